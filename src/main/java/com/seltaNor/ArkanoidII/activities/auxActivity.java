package com.seltaNor.ArkanoidII.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from the settings entry "GDPR": shows the consent form again and closes when it is
 * dismissed.
 */
public class auxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GDPR(this, new GDPRConsentListener() {
            @Override
            void onDismissConsent() {
                finish();
            }
        }).cargaConsent(false);
    }
}

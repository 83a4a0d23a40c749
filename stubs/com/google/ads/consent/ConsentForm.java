// Stand-in for the consent SDK's form (com.google.ads.consent.ConsentForm): a plain dialog with two
// choices that sets the consent status and tells the listener it closed.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;

    public ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage("¿Anuncios personalizados?")
                .setPositiveButton("PERSONALIZADOS", (d, w) -> cierra(ConsentStatus.PERSONALIZED))
                .setNegativeButton("NO PERSONALIZADOS", (d, w) -> cierra(ConsentStatus.NON_PERSONALIZED))
                .show();
    }

    private void cierra(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status);
    }
}

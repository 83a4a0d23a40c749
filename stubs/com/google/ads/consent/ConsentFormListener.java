// Stand-in for the consent SDK's form listener (com.google.ads.consent.ConsentFormListener).
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormClosed(ConsentStatus status);
}

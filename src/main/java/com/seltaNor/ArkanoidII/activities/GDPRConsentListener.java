package com.seltaNor.ArkanoidII.activities;

/**
 * Both methods default to doing nothing, so subclasses override only the consent notifications
 * they handle.
 */
abstract class GDPRConsentListener {
    /**
     * Se ha cerrado el formulario de consentimiento
     */
    void onDismissConsent() {
    }

    /**
     * Indica si el usuario se encuentra en la UE
     */
    void userInUE(boolean status) {
    }
}

// Stand-in for the ad SDK's ad request (com.google.android.gms.ads.AdRequest): only says whether
// the ads may be personalized.
package com.google.android.gms.ads;

public class AdRequest {

    public final boolean personalized;

    public AdRequest(boolean personalized) {
        this.personalized = personalized;
    }
}

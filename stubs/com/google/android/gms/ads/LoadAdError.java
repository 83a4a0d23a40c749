// Stand-in for the ad SDK's load error (com.google.android.gms.ads.LoadAdError): the stand-in ads
// never fail, so it is only a type.
package com.google.android.gms.ads;

public class LoadAdError {
}

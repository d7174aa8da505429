// Stand-in for the Facebook Audience Network interstitial. FrameSelect only declares a field of it.
package com.facebook.ads;

public class InterstitialAd {
}

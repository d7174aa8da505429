// Stand-in for the AdMob SDK's ad listener: the callbacks FrameSelect overrides. Nothing calls them here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

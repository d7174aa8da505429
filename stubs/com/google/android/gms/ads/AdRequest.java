// Stand-in for the AdMob SDK's ad request and its Builder, as FrameSelect builds them.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

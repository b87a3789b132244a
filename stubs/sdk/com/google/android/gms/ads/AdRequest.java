// Stand-in for Google Mobile Ads' AdRequest (an ad service that can't be had here): only what ShakeActivity calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

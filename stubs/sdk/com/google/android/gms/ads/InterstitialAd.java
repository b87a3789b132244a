// Stand-in for Google Mobile Ads' InterstitialAd (an ad service that can't be had here). There is no ad
// network: a load completes at once with a plain ad, and show() puts it up as a dialog and uses it up.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        new AlertDialog.Builder(context).setTitle("Advertisement")
                .setMessage("Advertisement (" + adUnitId + ")")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}

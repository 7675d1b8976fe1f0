// Stand-in for Google Mobile Ads, which can't be had here: events of a full-screen ad. No ad is ever
// served, so they never come.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}

// Stand-in for Google Mobile Ads' interstitial ad, which can't be had here: no ad is ever served,
// so no InterstitialAd is ever made; the type is here for the app's (always null) field.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}

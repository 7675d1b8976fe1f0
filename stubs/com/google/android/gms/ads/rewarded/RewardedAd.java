// Stand-in for Google Mobile Ads' rewarded ad, which can't be had here: no ad is ever served, so
// no RewardedAd is ever made; the type is here for the app's (always null) field.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}

// Stand-in for Google Mobile Ads, which can't be had here: called when MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    /**
     * Takes no argument here; the real method receives an InitializationStatus.
     */
    void onInitializationComplete();
}

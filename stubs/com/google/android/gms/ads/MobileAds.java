// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which can't be had here:
// there is no ad service, so initializing only reports that it is done.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, with no status; the real initialize calls back later with an
        // InitializationStatus.
        listener.onInitializationComplete();
    }
}

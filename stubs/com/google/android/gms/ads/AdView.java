// Stand-in for Google Mobile Ads' banner view, which can't be had here: no ad is ever served, so the
// view loads nothing and stays an empty frame (0 x 0 when wrapping its content).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Empty here; the real AdView requests an ad and shows it.
     */
    public void loadAd(AdRequest request) {
    }
}

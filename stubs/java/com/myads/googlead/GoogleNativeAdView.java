// A plain stand-in for the ads library's GoogleNativeAdView, not rebuilt: an empty view that
// shows no ad; only what this project calls.
package com.myads.googlead;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GoogleNativeAdView extends FrameLayout {
    public GoogleNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, String adId, int layoutType) {
    }

    public void setAdMargins(int left, int top, int right, int bottom) {
    }

    public void loadAd() {
    }
}

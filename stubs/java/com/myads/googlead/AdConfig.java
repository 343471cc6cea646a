// A plain stand-in for the ads library's AdConfig, not rebuilt: only what this project calls.
package com.myads.googlead;

import android.app.Activity;

public class AdConfig {
    /** Always true, as on a normal install, so the exit sheet is shown. */
    public static boolean canShowAds(Activity activity) {
        return true;
    }
}

/*
 * Stand-in for Google Mobile Ads (an ad service that cannot be had here): initialising it does
 * nothing, and no ad is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}

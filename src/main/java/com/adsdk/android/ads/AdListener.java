/*
 * Callbacks told when an AdView's full-screen option list opens and closes.
 */
package com.adsdk.android.ads;

public interface AdListener {
    public void onAdShown(AdView adView);
    public void onAdHidden(AdView adView);
}

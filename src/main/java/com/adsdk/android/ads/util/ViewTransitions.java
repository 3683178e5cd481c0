package com.adsdk.android.ads.util;

import android.view.View;

import com.adsdk.android.ads.AdView;
import com.adsdk.android.ads.view.AdContent;

/** Switches the banner from one content to another, and brings its current content back. */
public class ViewTransitions
{
    public static void transition(AdView adView, AdContent from, AdContent to)
    {
        // from is null when there is no previous content, but to must not be null.
        if(from != null) from.hide();
        to.show();
    }

    public static void restore(AdView adView)
    {
        // Only the banner's own visibility changes here, and each content keeps its own.
        adView.setVisibility(View.VISIBLE);
    }
}

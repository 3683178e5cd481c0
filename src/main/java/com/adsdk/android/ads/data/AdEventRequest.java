package com.adsdk.android.ads.data;

import android.content.Context;

import com.adsdk.android.ads.AdView;

/** An event report to the ad network: the event type (or the detail list's flags) and the session. */
public class AdEventRequest
{
    public final int eventType;
    /**
     * The session is read when the request is made, so a later applyData does not change it.
     */
    public final String sessionId = AdSettings.sessionId;

    public AdEventRequest(int eventType, Context context, AdView adView)
    {
        this.eventType = eventType;
    }
}

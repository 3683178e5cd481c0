package com.adsdk.android.ads.data;

import android.content.Context;

/** The banner's settings shared by all requests: session, refresh interval and size. */
public class AdSettings
{
    public static String sessionId = "";
    public static int refreshInterval = 0; // seconds, 0 = default
    public static int width = 0;
    public static int height = 0;
    static Context context = null;

    /**
     * Every later request takes the new ad's interval and session, even when that session is null.
     */
    public static void applyData(AdData data)
    {
        refreshInterval = data.refreshInterval;
        sessionId = data.sessionId;
    }

    public static void setScreenContext(Context context)
    {
        AdSettings.context = context;
    }
}

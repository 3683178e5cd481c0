package com.adsdk.android.ads.data;

/** A request for the next ad: first fetch or not, the session and the banner's size. */
public class AdFetchRequest
{
    public final boolean firstFetch;
    /**
     * Session and size are copied from AdSettings when the request is made, and later changes to
     * AdSettings are not seen.
     */
    public final String sessionId = AdSettings.sessionId;
    public final int width = AdSettings.width;
    public final int height = AdSettings.height;

    public AdFetchRequest(boolean firstFetch)
    {
        this.firstFetch = firstFetch;
    }
}

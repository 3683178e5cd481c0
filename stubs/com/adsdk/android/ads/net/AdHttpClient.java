package com.adsdk.android.ads.net;

import android.util.Log;

import com.adsdk.android.ads.data.AdData;
import com.adsdk.android.ads.data.AdEventRequest;
import com.adsdk.android.ads.data.AdFetchRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for the ad network: it calls no address. Fetches are answered with the ads of
 * ads.properties beside this class, in turn; event reports are logged and answered with nothing.
 */
public class AdHttpClient
{
    private final Properties ads = new Properties();
    private int next = 0;

    public AdHttpClient()
    {
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("ads.properties"), "UTF-8"))
        {
            ads.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public synchronized AdData execute(String url, AdFetchRequest request)
    {
        if (get("type") == null) next = 0;
        AdData data = new AdData();
        data.contentType = Integer.parseInt(get("type"));
        data.text = get("text");
        data.description = get("description");
        data.headerText = get("header");
        data.phone = get("phone");
        data.websiteUrl = get("website");
        data.bookmarkUrl = get("bookmark");
        data.voiceNumber = get("voice");
        data.smsText = get("smsText");
        data.smsNumber = get("smsNumber");
        if (get("banner") != null) data.imageUrl = getClass().getResource(get("banner")).toString();
        if (get("picture") != null) data.stream = getClass().getResourceAsStream(get("picture"));
        if (get("options") != null) data.options = Integer.parseInt(get("options"));
        if (get("refresh") != null) data.refreshInterval = Integer.parseInt(get("refresh"));
        data.sessionId = ads.getProperty("session");
        next++;
        return data;
    }

    public AdData execute(String url, AdEventRequest request)
    {
        Log.i("AdHttpClient", "event " + request.eventType);
        return null;
    }

    private String get(String key)
    {
        return ads.getProperty("ad." + next + "." + key);
    }
}

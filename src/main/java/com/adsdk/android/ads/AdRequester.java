/*
 * Builds AdContent views for fetched ad types and sends fetch and event requests through one
 * AdHttpClient. AdView owns one requester; its timer task calls createRequest, its UI task calls
 * createContent, and event reports go out through reportEvent. The context field is filled in by
 * the AdView constructors and passed into every event request.
 */
package com.adsdk.android.ads;

import android.content.Context;

import com.adsdk.android.ads.data.AdData;
import com.adsdk.android.ads.data.AdEventRequest;
import com.adsdk.android.ads.data.AdFetchRequest;
import com.adsdk.android.ads.net.AdHttpClient;
import com.adsdk.android.ads.view.AdContent;
import com.adsdk.android.ads.view.GifAdContent;
import com.adsdk.android.ads.view.ImageAdContent;
import com.adsdk.android.ads.view.TextAdContent;
import com.adsdk.android.ads.view.WebAdContent;

public class AdRequester{ 
    //广告内容实例
    public Context context = null;
    private TextAdContent textContent = null;
    private ImageAdContent imageContent = null;
    private WebAdContent webContent = null;
    private GifAdContent gifContent = null; 
    private AdHttpClient http = new AdHttpClient();
    public AdView adView;

    public AdRequester(AdView adView)
    {
        this.adView = adView;
    }
    
    //建立广告显示用的表面视图
    protected AdContent createContent(int type,AdView view)
    {
        AdContent content = null;
        switch(type)
        {
            case 3:
                textContent = new TextAdContent(view);
                content = textContent;
                break;
            case 1:
                imageContent = new ImageAdContent(view);
                content = imageContent;
                break;
            case 4:
                webContent = new WebAdContent(view);
                content = webContent;
                break;
            case 2:
                gifContent = new GifAdContent(view);
                content = gifContent;
        }
        return content;
    }
    
    //从网络装载广告内容
    protected AdData createRequest(boolean firstFetch)
    {    
        AdFetchRequest request = new AdFetchRequest(firstFetch);
        return http.execute("https://www.adnetwork.example/ad/", request);
    }
    
    /**
     * Sends an event of the given type, built from the context and this requester's AdView, to the
     * same endpoint used for fetches; any response is discarded.
     */
    public void reportEvent(int eventType)
    {
        AdEventRequest request = new AdEventRequest(eventType,context,this.adView);
        http.execute("https://www.adnetwork.example/ad/", request);
    }
    
}

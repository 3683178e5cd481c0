/*
 * Adds one WebView that fills the whole AdView and stays invisible until show. It never calls
 * setupText, so the inherited textView stays null here. setAdData loads the ad's text into the
 * page.
 */
package com.adsdk.android.ads.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.adsdk.android.ads.AdView;
import com.adsdk.android.ads.data.AdData;

/** A web ad: the ad's text shown as an HTML page. */
public class WebAdContent extends AdContent
{
    WebView webView;

    public WebAdContent(AdView adView)
    {
        super(adView);
        webView = new WebView(adView.getContext());
        webView.setVisibility(View.INVISIBLE);
        adView.addView(webView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public boolean setAdData(AdData data)
    {
        if(data.text == null) return false;
        // Both the base URL and the history URL are null, and the text is read as UTF-8 HTML;
        // false is returned only when the text is null.
        webView.loadDataWithBaseURL(null, data.text, "text/html", "utf-8", null);
        return true;
    }

    @Override
    public void show()
    {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide()
    {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void release()
    {
        this.adView.removeView(webView);
    }
}

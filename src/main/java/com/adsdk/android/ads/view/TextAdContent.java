/*
 * Holds only the centred text view from setupText. setAdData refuses a null text but accepts an
 * empty one, and show, hide and release act on that single view.
 */
package com.adsdk.android.ads.view;

import android.view.View;

import com.adsdk.android.ads.AdView;
import com.adsdk.android.ads.data.AdData;

/** A text ad: the ad's text in the AdView's text colour. */
public class TextAdContent extends AdContent
{
    public TextAdContent(AdView adView)
    {
        super(adView);
        this.setupText();
    }

    @Override
    public boolean setAdData(AdData data)
    {
        // Returning false leaves the view's earlier text unchanged.
        if(data.text == null) return false;
        this.textView.setText(data.text);
        return true;
    }

    @Override
    public void show()
    {
        this.textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide()
    {
        this.textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void release()
    {
        this.adView.removeView(this.textView);
    }
}

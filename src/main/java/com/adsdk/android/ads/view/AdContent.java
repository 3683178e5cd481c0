package com.adsdk.android.ads.view;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.android.ads.AdView;
import com.adsdk.android.ads.data.AdData;

/** One kind of banner content: the views it puts in the AdView and the ad data they show. */
public abstract class AdContent
{
    protected AdView adView;
    protected TextView textView;

    public AdContent(AdView adView)
    {
        this.adView = adView;
    }

    /**
     * Each call adds a new TextView, and only the last one stays in textView for show, hide and
     * release.
     */
    protected void setupText()
    {
        textView = new TextView(adView.getContext());
        textView.setTextColor(adView.getTextColor());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // The text stays hidden until show(), so a new content shows nothing while its data is
        // set.
        textView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams textProp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the text is centred vertically in the banner.
        textProp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // The view joins the AdView as soon as the content is built, and only release() takes it
        // out again.
        adView.addView(textView,textProp);
    }

    /** Takes the ad's data; false when this content cannot show it. */
    public abstract boolean setAdData(AdData data);

    public abstract void show();

    public abstract void hide();

    public abstract void release(); //removes its views from the AdView
}

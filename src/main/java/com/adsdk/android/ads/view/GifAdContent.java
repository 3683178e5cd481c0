/*
 * Ad content that plays an animated GIF decoded from the fetched data's stream, with the
 * description shown in the inherited text view. The GIF view starts invisible; show and hide
 * toggle both views, and release removes them from the AdView and stops the animation.
 */
package com.adsdk.android.ads.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adsdk.android.ads.AdView;
import com.adsdk.android.ads.data.AdData;

import java.io.InputStream;

public class GifAdContent extends AdContent{
    GifView gifView;
    
    public GifAdContent(AdView adView)
    {
        super(adView);
        this.setupView();
        this.setupText();        
    }

    /**
     * Full width and vertically centered in the AdView; kept invisible until show.
     */
    void setupView()
    {
        gifView = new GifView(this.adView.getContext());
        gifView.setScaleType(ImageView.ScaleType.CENTER);
        gifView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams viewProp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewProp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        adView.addView(gifView,viewProp);
    }
    
    /**
     * Returns false when there is no stream or decoding fails, and loadContent then discards this
     * content.
     */
    @Override
    public boolean setAdData(AdData data)
    {
        InputStream is = data.stream;
        if(is == null) return false;
        if(!gifView.loadGif(is)) return false;
        if(data.description!=null)  this.textView.setText(data.description);
        return true;
    }
    
    @Override
    public void show()
    {
        gifView.setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hide()
    {
        gifView.setVisibility(View.INVISIBLE);
        this.textView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Removes both views and stops the animation thread while recycling frames, so this instance
     * cannot be shown again.
     */
    public void release()
    {
        if(this.gifView!=null) this.adView.removeView(this.gifView);
        if(this.textView!=null) this.adView.removeView(this.textView);
        this.gifView.recycleFrames();
    }
    

    
}

/*
 * Puts an ImageView and then a text view into the AdView, both centred vertically and invisible,
 * so the text is drawn over the picture. setAdData decodes the ad's stream into the image, and
 * show, hide and release act on both views together.
 */
package com.adsdk.android.ads.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adsdk.android.ads.AdView;
import com.adsdk.android.ads.data.AdData;

/** An image ad: the picture sent with the ad, and its description as text. */
public class ImageAdContent extends AdContent
{
    ImageView imageView;

    public ImageAdContent(AdView adView)
    {
        super(adView);
        imageView = new ImageView(adView.getContext());
        // CENTER shows the picture at its own size in the middle of the view, with no scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams viewProp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewProp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        adView.addView(imageView,viewProp);
        this.setupText();
    }

    @Override
    public boolean setAdData(AdData data)
    {
        if(data.stream == null) return false;
        Bitmap bitmap = BitmapFactory.decodeStream(data.stream);
        // Null when the bytes are not a picture BitmapFactory can read; the image view then keeps
        // its earlier picture.
        if(bitmap == null) return false;
        imageView.setImageBitmap(bitmap);
        // A null description keeps whatever text the view showed before.
        if(data.description != null) this.textView.setText(data.description);
        return true;
    }

    @Override
    public void show()
    {
        imageView.setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide()
    {
        imageView.setVisibility(View.INVISIBLE);
        this.textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void release()
    {
        this.adView.removeView(imageView);
        this.adView.removeView(this.textView);
    }
}

/*
 * Vertical LinearLayout on the app's activity that reports exactly the size its measure specs
 * offer, whatever its children need.
 */
package app.graphics;

import android.widget.LinearLayout;

import app.midp.core.App;

public class ContentLayout extends LinearLayout
{
	public ContentLayout()
	{
		super(App.activity);
		setOrientation(LinearLayout.VERTICAL);
	}

	protected void onMeasure(int widthMeasureSpec,
		int heightMeasureSpec)
	{
		// The superclass still measures the children before the size is overridden.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}
}

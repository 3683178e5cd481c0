/*
 * Horizontal bar container built on the app's activity: it takes the full width its parent offers
 * but is always measured exactly 70 pixels tall.
 */
package app.graphics;

import android.widget.LinearLayout;

import app.midp.core.App;

public class BarLayout extends LinearLayout {

	public BarLayout() {
		super(App.activity);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
	    
	    // fixed bar height
	    this.setMeasuredDimension(parentWidth, 70);
	}
}

/*
 * Draws onto an Android Canvas through one shared Paint, turning anchor bit flags (centre
 * 0x01/0x02, left 0x04, right 0x08, top 0x10, bottom 0x20, and baseline 0x40 for text) into
 * top-left coordinates before each draw. Colour, fill or stroke style and text settings all live
 * in that Paint, so each shape method sets the style it needs just before drawing. When built with
 * a Bitmap, it also keeps a pixel buffer the size of that bitmap, which blitPixels uses to copy
 * one region of the bitmap onto another.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public final class CanvasPainter {

	/**
	 * Running total of all translate calls, kept alongside the translation applied to the canvas
	 * itself.
	 */
	int offsetX = 0, offsetY = 0;
	Paint paint = new Paint();
	public Canvas canvas;
	
	TextStyle textStyle;
	
	/**
	 * Scratch buffer of the bitmap's width*height, so any region blitPixels copies fits in it.
	 */
	int[] pixels;
	
	Bitmap bitmap = null;
	
	public CanvasPainter(Canvas source){
		canvas = source;
		paint.setAntiAlias(true);
		
		// A default style is installed so drawText never reads a null textStyle.
		setTextStyle(TextStyle.create(0, 0, 0));
	}
	
	public CanvasPainter(Canvas source, Bitmap b){
		canvas = source;
		paint.setAntiAlias(true);
		
		setTextStyle(TextStyle.create(0, 0, 0));
		
		bitmap = b;	
		pixels = new int[b.getWidth()*b.getHeight()];
	}
	
	/**
	 * Ignores the caller's alpha byte and forces full opacity, e.g. 0x80FF0000 becomes 0xFFFF0000.
	 */
	public final void setColor(int rgb) {
		int colorWithoutAlpha = rgb & 0x00FFFFFF;
		paint.setColor(0xFF000000|colorWithoutAlpha);		
	}

	public void translate(int offX, int offY) {
		offsetX += offX;
		offsetY += offY;
		canvas.translate(offX, offY);
	}

	
	public final void drawLine(int x1, int y1, int x2, int y2) {
		if(x1==x2 && y1==y2){
			canvas.drawPoint(x1, y1, paint);
		} else {
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}
	
	
	
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		RectF oval = new RectF();
		oval.left = x;
		oval.top = y;
		oval.right = x+width;
		oval.bottom = y+height;
		
		paint.setStyle(Paint.Style.FILL);
		// Passing useCenter as true makes this a filled pie slice inside the oval; angles are in
		// degrees.
		canvas.drawArc(oval, startAngle, arcAngle, true, paint);
	}
	
	
	
	/**
	 * Copies a width*height block starting at (sx, sy) of the painter's own bitmap to an anchored
	 * spot in that same bitmap, trimming whatever falls outside it. Does nothing without a bitmap.
	 */
	public void blitPixels(int sx, int sy, int width, int height, int x, int y, int anchor) {
		if(bitmap==null) return;
		
		bitmap.getPixels(pixels, 0, width, sx, sy, width, height);
		int xOff = 0;
		int yOff = 0;
		int destX = x;
		int destY = y;
		
		// each anchor flag positions relative to the requested point
		if((anchor&0x01)!=0) {
			destX = x-width/2;
		}
		if((anchor&0x02)!=0) {
			destY = y-height/2;
		}
		// Later flags win, so left or top set together with centre overrides the centring.
		if((anchor&0x04)!=0){
			destX = x;
		}
		if((anchor&0x08)!=0){
			destX = x-width;
		}
		if((anchor&0x10)!=0){
			destY = y;
		}
		if((anchor&0x20)!=0){
			destY = y-height;
		}
		
		//Crop image on offset and size.
		int drawWidth = width;
		// Left overhang: skip that many source columns and narrow the copy, e.g. destX -5 and
		// width 20 give xOff 5, drawWidth 15 and destX 0.
		if(destX<0){
			xOff += -destX;
			drawWidth += destX;
			destX = 0;	
		}
		if(destY<0){
			yOff += -destY;
			// Rows skipped above the bitmap become an index into the row-major buffer, whose
			// stride is width.
			yOff *= width;
			height += destY;
			destY = 0;	
		}
		
		// Right and bottom overhangs are trimmed to the bitmap's size.
		if((destX+drawWidth)>bitmap.getWidth()){
			drawWidth = bitmap.getWidth()-destX;
		}
		if((destY+height)>bitmap.getHeight()){
			height = bitmap.getHeight()-destY;
		}
		
		// The stride stays the original width so each row still starts at the right place in the
		// buffer.
		bitmap.setPixels(pixels, xOff + yOff, width, destX, destY, drawWidth, height);
	}
	
	/**
	 * Only typeface, fake bold and size are copied into the drawing Paint; the style object itself
	 * is kept for measuring.
	 */
	public void setTextStyle(TextStyle newStyle) {
		textStyle = newStyle;
		paint.setTypeface(textStyle.paint.getTypeface());
		paint.setFakeBoldText(textStyle.paint.isFakeBoldText());		
		paint.setTextSize(textStyle.paint.getTextSize());
	}

	
	public final void drawImage(Image img, int x, int y, int anchor) {
		final int width = img.getWidth();
		final int height = img.getHeight();
		int drawX = x;
		int drawY = y;
		if ((anchor & 0x01) != 0) {
			drawX = x - (width / 2); // horizontally centred
		}
		if ((anchor & 0x02) != 0) {
			drawY = y - (height / 2); // vertically centred
		}
		if ((anchor & 0x04) != 0) {
			drawX = x; // left
		}
		if ((anchor & 0x08) != 0) {
			drawX = x - width; // right
		}
		if ((anchor & 0x10) != 0) {
			drawY = y; // top
		}
		if ((anchor & 0x20) != 0) {
			drawY = y - height; // bottom
		}
		// The null Paint draws the bitmap unscaled and unaffected by the current colour.
		canvas.drawBitmap(img.bitmap, drawX, drawY, null);
	}
	
	
	/**
	 * With transform 0 the source rectangle is drawn directly; other values go through a Matrix
	 * from Image.rotationMatrix, with the destination clipped to the transformed region.
	 */
	public void drawImageRegion(Image img, int  x_src, int y_src, int width, int height, int transform, int x_dest, int  y_dest, int  anchor) {
		if(transform == 0){
			
			Rect clip = new Rect(x_src, y_src, x_src + width, y_src + height);
			int xDest = x_dest;
			int yDest = y_dest;
			
			if ((anchor & 0x01) != 0) {
				xDest -= (width / 2);
			}
			if ((anchor & 0x02) != 0) {
				yDest -= (height / 2);
			}
			// Left (0x04) and top (0x10) need no shift here, since the destination is already the
			// top-left corner.
			if ((anchor & 0x08) != 0) {
				xDest -= width;
			}
			if ((anchor & 0x20) != 0) {
				yDest -= height;
			}
			
			Rect imageDest = new Rect(
					xDest, 
					yDest, 
					xDest + width, 
					yDest+height
			);
			
			canvas.drawBitmap(img.bitmap, clip, imageDest, null);
			
		} else {
			// save and restore limit the clip below to this one draw.
			canvas.save();
			int transWidth = width;
			int transHeight = height;
			// negative sizes mark a flipped axis; the destination is moved to the far edge
			switch (transform) {
			default:
			case 0:
				break;
			case 1:
				y_dest += transHeight;
				transHeight = -transHeight;
				break;
			case 2:
				x_dest += transWidth;
				transWidth = -transWidth;
				break;
			case 3:
				x_dest += transWidth;
				y_dest += transHeight;
				transWidth = -transWidth;
				transHeight = -transHeight;
				break;
			// Cases 4 to 7 swap width and height because the region turns a quarter; e.g. case 5
			// with a 16x8 region gives transWidth -8, transHeight 16 and moves x_dest right by 8.
			case 4:
				int t = transWidth;
				transWidth = transHeight;
				transHeight = t;
				break;
			case 5:
				x_dest += transHeight;
				int temp = transWidth;
				transWidth = -transHeight;
				transHeight = temp;
				break;
			case 6:
				y_dest += transWidth;
				transWidth = -transWidth;
				int atemp = transHeight;
				transHeight = transWidth;
				transWidth = atemp;
				break;
			case 7:
				x_dest += transHeight;
				y_dest += transWidth;
				int ytemp = transWidth;
				transWidth = -transHeight;
				transHeight = -ytemp;
				break;
			}
			final Matrix matrix = Image.rotationMatrix(transform);
			if ((anchor & 0x01) != 0) {
				x_dest -= (Math.abs(transWidth) / 2);
			}
			if ((anchor & 0x02) != 0) {
				y_dest -= (Math.abs(transHeight) / 2);
			}
			if ((anchor & 0x08) != 0) {
				x_dest -= (Math.abs(transWidth));
			}
			if ((anchor & 0x20) != 0) {
				y_dest -= (Math.abs(transHeight));
			}
			// preTranslate moves the source corner (x_src, y_src) to the origin before the mirror
			// or rotation; postTranslate then places the result at the destination.
			matrix.preTranslate(-x_src, -y_src);
			matrix.postTranslate(x_dest, y_dest);
			int left;
			int top;
			int right;
			int bottom;
			// Example: case 2 with width 16 and x_dest 10 gives x_dest 26 and transWidth -16, so
			// the clip spans x 10 to 26.
			if (transWidth < 0) {
				// swap x-
				left = x_dest + transWidth;
				right = x_dest;
			} else {
				left = x_dest;
				right = x_dest + transWidth;
			}
			if (transHeight < 0) {
				// swap y-
				top = y_dest + transHeight;
				bottom = y_dest;
			} else {
				top = y_dest;
				bottom = y_dest + transHeight;
			}
			// The matrix draws the whole bitmap, so the clip is what limits it to the chosen
			// region.
			canvas.clipRect(left, top, right, bottom, Region.Op.INTERSECT);
			canvas.drawBitmap(img.bitmap, matrix, null);
			canvas.restore();
		}
	}
	
	
	public void drawText(String text, int x, int y, int anchor) {
		// Ascent is negative, so this moves y down by the font's ascent and the given y becomes
		// the top of the text; e.g. ascent -12 and y 10 give 22.
		y = y-(int)textStyle.paint.getFontMetrics().ascent;
		
		if(text==null) {
			text = "null";
		}
		
		int drawX = x;
		int drawY = y;
		if ((anchor & 0x01) != 0) {
			drawX = x - (textStyle.measureWidth(text) / 2); // horizontally centred
		}
		if ((anchor & 0x02) != 0) {
			drawY = y - (textStyle.getLineHeight() / 2); // vertically centred
		}
		if ((anchor & 0x04) != 0) {
			drawX = x; // left
		}
		if ((anchor & 0x08) != 0) {
			drawX = x - textStyle.measureWidth(text); // right
		}
		if ((anchor & 0x10) != 0) {
			drawY = y; // top
		}
		if ((anchor & 0x20) != 0) {
			drawY = y - textStyle.getLineHeight(); // bottom
		}
	
		// Baseline undoes the earlier shift and, being checked last, overrides top, bottom and
		// centre.
		if ((anchor & 0x40) != 0) {
			drawY = y + (int)textStyle.paint.getFontMetrics().ascent; // baseline
		}
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawText(text, drawX, drawY, paint);
	}
	

	public void drawRectOutline(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x+width, y+height, paint);
	}
	
	public void drawRoundRectOutline(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		RectF oval = new RectF();
		oval.left = x;
		oval.top = y;
		oval.right = x+width;
		oval.bottom = y+height;
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(oval, arcWidth, arcHeight, paint);
	}

	
	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x+width, y+height, paint);
	}
	
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		RectF oval = new RectF();
		oval.left = x;
		oval.top = y;
		oval.right = x+width;
		oval.bottom = y+height;
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(oval, arcWidth, arcHeight, paint);
	}

	public void clipRect(int x, int y, int width, int height) {
		// REPLACE discards the current clip instead of intersecting with it, unlike the clip in
		// drawImageRegion.
		canvas.clipRect(x, y, x+width, y+height, Region.Op.REPLACE);
	}


}

/*
 * Wraps an Android Bitmap, with factories for blank, cropped, decoded or asset-loaded images.
 * rotationMatrix turns a transform code from 0 to 7 into a Matrix, shared by cropBitmap and
 * CanvasPainter.drawImageRegion. getPainter lazily builds a single cached CanvasPainter over the
 * same bitmap, so drawing through it changes this image.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.InputStream;

import app.midp.core.Assets;

public final class Image {

    Bitmap bitmap;
    CanvasPainter painter = null;

    private Image(Bitmap b) {
		bitmap = b;
	}

	public static Image createBlank(int w, int h) {
		// ARGB_8888 keeps an alpha channel, so a blank image starts fully transparent.
		return new Image(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	public static Image cropBitmap(Image img, int crop_x1, int crop_y1, int width, int height, int transform) {
		Bitmap result = null;
		if(transform==0){
			result = Bitmap.createBitmap(img.bitmap, crop_x1, crop_y1, width, height);
		}else{
			Matrix matrix = rotationMatrix(transform);
			// Filtering smooths the pixels when the matrix resamples them.
			result = Bitmap.createBitmap(img.bitmap, crop_x1, crop_y1, width, height, matrix, true);
		}
		return new Image(result);
	}

	public static Image decodeStream(InputStream in) {
		return new Image(BitmapFactory.decodeStream(in));
	}

	public static Image load(String id) {
		InputStream res = null;
		try {
			res = Assets.open(id);
		} catch (Exception e) {
			// A missing or unopenable asset gives null rather than an exception.
			return null;
		}
		
		// If decoding fails, the Image wraps a null bitmap and its width and height read as 0.
		Image img = decodeStream(res);
		try {
			res.close();
		} catch (Exception e) {
		}
		return img;
	}
	
	public static Image decodeByteArray(byte[] data, int offset, int length) {
		return new Image(BitmapFactory.decodeByteArray(data, offset, length));
	}
	

	public static Matrix rotationMatrix(int transform) {
		final Matrix matrix = new Matrix();
		matrix.reset();
		switch (transform) {
		case 0:
			// never occurs in this function
			break;
		case 1: // mirror, rotate 180
			// A negative scale mirrors around the origin, so callers must translate the result
			// back into place.
			matrix.setScale(1f, -1f);
			break;
		case 2: // mirror
			matrix.setScale(-1f, 1f);
			break;
		case 3: // rotate 180
			matrix.setRotate(180f);
			break;
		case 4: // mirror, rotate 270
            matrix.setScale(-1f, 1f);
            // postRotate is applied after the mirror.
            matrix.postRotate(270f);
			break;
		case 5: // rotate 90
			matrix.setRotate(90f);
			break;
		case 6: // rotate 270
			matrix.setRotate(270f);
			break;
		case 7: // mirror, rotate 90
            matrix.setScale(-1f, 1f);
            matrix.postRotate(90f);
			break;
		}
		return matrix;
	}

	public CanvasPainter getPainter() {
		if(painter!=null) return painter;
		Canvas canvas = new Canvas(bitmap);
		painter = new CanvasPainter(canvas, bitmap);
		
		return painter;
	}


	public int getWidth() {
		return bitmap==null?0:bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap==null?0:bitmap.getHeight();
	}


}

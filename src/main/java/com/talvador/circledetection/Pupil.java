/*
 * Bridges Android bitmaps and camera frames to the native iris routines: it loads the native
 * library, copies bitmap pixels into row-major ARGB int arrays for the native calls, and wraps the
 * returned arrays back into bitmaps. Mask helpers first check that an extended box around a circle
 * fits inside the image. YUV420sp frames become ARGB either natively or by a Java fixed-point
 * path.
 */
package com.talvador.circledetection;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Pupil {

	static{
		System.loadLibrary("BISPLIrisSdk");
	}

	/**
	 * Limits are integer-divided by INT_CAPA first, e.g. min 90 and max 130 reach native code as
	 * 22 and 32.
	 */
	public static void setIrisMinRMaxR(int min, int max) {
		NativeFilterFunc.setIrisMinMaxR(min / INT_CAPA, max / INT_CAPA);
	}
	
	public static void setPupilMinRMaxR(int min, int max) {
		NativeFilterFunc.setPupilMinMaxR(min / INT_CAPA, max / INT_CAPA);
	}

	public static void setImageQulity(int QulityMeasurement, int QulityMeasurementHolizen) {
		NativeFilterFunc.setQuality(QulityMeasurement, QulityMeasurementHolizen);
	}

	public static void setThresold(int thresoldVlue) {
		NativeFilterFunc.setThresold(thresoldVlue);
	}

	/**
	 * Copies the whole bitmap with stride equal to width, so pixel (x, y) lands at index y * width
	 * + x.
	 */
	public static int[] ImageQuality(Bitmap bitmapIn) {
		int width = bitmapIn.getWidth();
		int height = bitmapIn.getHeight();
		int[] pixels = new int[width * height];
		bitmapIn.getPixels(pixels, 0, width, 0, 0, width, height);
		return NativeFilterFunc.imageQuality(pixels, width, height);
	}

	public static int[] Pupildetection(Bitmap bitmapIn) {
		int width = bitmapIn.getWidth();
		int height = bitmapIn.getHeight();
		int[] pixels = new int[width * height];
		bitmapIn.getPixels(pixels, 0, width, 0, 0, width, height);
		return NativeFilterFunc.findpupil(pixels, width, height, 1, 1);
	}
	
	/**
	 * The native result must hold at least width * height ints, or createBitmap throws.
	 */
	public static Bitmap getNBitmap(byte[] pixelData, int width, int height) {
		int[] pixels = NativeFilterFunc.getBitmap(pixelData, width, height);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Takes height before width; each axis scales separately, e.g. 640x480 to width 320 and height
	 * 240 gives 0.5 on both, without filtering.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	// The last argument is not used.
	public static Bitmap getMaskBitmap(Bitmap bitmapIn, int flag, int mpcols, int mprows, int center_x, int center_y, int radius, int setq) {
		Bitmap bmTemp = null;
		try {
			int width = bitmapIn.getWidth();
			int height = bitmapIn.getHeight();
			// The box widens the circle by 60% of radius per side horizontally and 20% vertically;
			// radius 100 gives a 320x240 box, and the strict bounds below reject a start at 0 or
			// an end at width or height.
			int maskextensionx = (int) (radius * 0.6);
			int maskextensiony = (int) (radius * 0.2);
			int maskwidth = 2 * radius + 2 * maskextensionx;
			int maskheight = 2 * radius + 2 * maskextensiony;
			int startpointx = center_x - radius - maskextensionx;
			int startpointy = center_y - radius - maskextensiony;
			int endpointx = center_x + radius + maskextensionx;
			int endpointy = center_y + radius + maskextensiony;
			if (startpointx > 0 && startpointy > 0 && endpointx < width && endpointy < height){
				int[] pixels = new int[width * height];
				bitmapIn.getPixels(pixels, 0, width, 0, 0, width, height);
				int[] mPixels = NativeFilterFunc.getMask(pixels, width, height, 15, flag, mpcols, mprows, center_x, center_y, radius);
				// The native array is wrapped at box size, so one shorter than maskwidth *
				// maskheight throws, which the catch logs before returning null.
				if (mPixels != null)
					bmTemp = Bitmap.createBitmap(mPixels, maskwidth, maskheight, Bitmap.Config.ARGB_8888);
				else
					return null;
				if (bmTemp != null)
				    return bmTemp;
				else {
					Log.i("Returnbmp", "null");
					return null;
				}
			}
		}catch (Exception e) {
			Log.i("Mask Error", e.toString());
		}
		return null;
	}

	public static int[] getMaskPixel(int[] pixels, int flag, int mpcols, int mprows, int center_x, int center_y, int radius, int width, int height) {
		int[] mPixels = null;
		int maskextensionx = (int) (radius * 0.6);
		int maskextensiony = (int) (radius * 0.2);
		int startpointx = center_x - radius - maskextensionx;
		int startpointy = center_y - radius - maskextensiony;
		int endpointx = center_x + radius + maskextensionx;
		int endpointy = center_y + radius + maskextensiony;
		// Same box test as getMaskBitmap, returning the raw native array; null covers
		// out-of-bounds input, native exceptions and null results alike.
		if (startpointx > 0 && startpointy > 0 && endpointx < width && endpointy < height){
			try {
				mPixels = NativeFilterFunc.getMask(pixels, width, height, 15, flag, mpcols, mprows, center_x, center_y, radius);
			}catch (Exception e) {
				Log.i("Mask Error pixel", e.toString());
			}
			if (mPixels != null)
				return mPixels;
			else
				return null;
		}
		return null;
	}

	public static int[] getMaskK3Pixel(int[] pixels, int mpcols, int mprows, int setq, int center_x, int center_y, int radius, int width, int height) {
		int[] mPixels = null;
		int maskextensionx = (int) (radius * 0.6);
		int maskextensiony = (int) (radius * 0.2);
		int startpointx = center_x - radius - maskextensionx;
		int startpointy = center_y - radius - maskextensiony;
		int endpointx = center_x + radius + maskextensionx;
		int endpointy = center_y + radius + maskextensiony;
		if (startpointx > 0 && startpointy > 0 && endpointx < width && endpointy < height){ 
			try {
				mPixels = NativeFilterFunc.getMaskK3(pixels, width, height, mpcols, mprows, setq, center_x, center_y, radius);
			}catch (Exception e) {
				Log.i("Mask Error pixel", e.toString());
			}
			if (mPixels != null)
				return mPixels;
			else
				return null;
		}
		return null;
	}

	/**
	 * No bounds check here, and the result is wrapped at full image size; a native exception is
	 * logged and yields null.
	 */
	public static Bitmap getMaskMatchPixel(int[] pixels, int flag, int mpcols, int mprows, int center_x, int center_y, int radius, int width, int height) {
		Bitmap bmTemp = null;
		int[] mPixels = null;
		try {
			mPixels = NativeFilterFunc.getMaskMatch(pixels, width, height, 15, flag, mpcols, mprows, center_x, center_y, radius);
		}catch (Exception e) {
			Log.i("Mask Error pixel", e.toString());
		}
		if (mPixels != null)
			bmTemp = Bitmap.createBitmap(mPixels, width, height, Bitmap.Config.ARGB_8888);
		return bmTemp;
	}
	
	/**
	 * Direct buffers in native byte order are used because JNI can address only direct buffer
	 * memory; output holds 4 bytes per pixel, read back through an int view.
	 */
	public static Bitmap decodeYuv420sp(byte[] yuv420sp, int width, int height, boolean isUsedNativeFunc){
		Bitmap bmp=null;
		int[] pixels = new int[width*height];
		if(isUsedNativeFunc){
			ByteBuffer bs = ByteBuffer.allocateDirect(pixels.length*4).order(ByteOrder.nativeOrder());
			ByteBuffer bbuf = ByteBuffer.allocateDirect(yuv420sp.length).order(ByteOrder.nativeOrder());
			bbuf.put(yuv420sp);
			NativeFilterFunc.nYuv420spToRgb(bs, bbuf, width, height);
			bs.asIntBuffer().get(pixels);
		}else{
			yuv420spToRgb(pixels, yuv420sp, width, height);
		}
		bmp=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.setPixels(pixels, 0, width , 0, 0, width, height);
		return bmp;
	}
	
	
	
	/**
	 * Channels are fixed-point with 10 fractional bits; clamping to 262143 (2^18 - 1) leaves 8
	 * integer bits for each shift below.
	 */
	private static final int RANGE_MIN=0;
	private static final int RANGE_MAX=262143;
	private final static int YUV_ELEMENT_MASK=0xff;
	private final static int RED_ELEMENT_MASK=0x00ff0000;
	private final static int RED_ELEMENT_SHIFT=6;
	private final static int GREEN_ELEMENT_MASK=0x0000ff00;
	private final static int GREEN_ELEMENT_SHIFT=2;
	private final static int BLUE_ELEMENT_MASK=0x000000ff;
	private final static int BLUE_ELEMENT_SHIFT=10;
	private final static int ALPHA_ELEMENT_FULL=0xff000000;
	/**
	 * Expects a width * height Y plane followed by interleaved V,U pairs shared by each 2x2 block,
	 * so at least width * height * 3 / 2 bytes. For width 4, height 2, both rows read chroma from
	 * index 8; pixels 0 and 2 use bytes 8-9 and 10-11.
	 */
	private final static void yuv420spToRgb(int[] out,byte[] yuv420sp,int width,int height) {
	  int uvp,up,vp,frameSize=width*height;
	  int yp=0;
	  for (int j=0; j < height; j++) {
	    uvp=frameSize+(j >> 1) * width;
	    up=0;
	    vp=0;
	    for (int i=0; i < width; i++) {
	      //YUV byte to RGB int
	      int y1=Math.max(0, (yuv420sp[yp] & YUV_ELEMENT_MASK) - 16);
	      // Chroma advances on even columns only; odd columns reuse the previous pair.
	      if ((i & 1)==0) {
	        vp=(yuv420sp[uvp++] & YUV_ELEMENT_MASK) - 128;
	        up=(yuv420sp[uvp++] & YUV_ELEMENT_MASK) - 128;
	      }
	      
	      out[yp++] = YUVtoRGB(y1,up,vp);
	      
	          
	    }
	  }
	}
	
	/**
	 * Coefficients are scaled by 1024; for y 219 and u = v = 0 each channel is 219 * 1192 =
	 * 261048, whose top 8 bits give 254, so the result is 0xFFFEFEFE.
	 */
	private static int YUVtoRGB(int y,int u,int v){
		y*=1192;
		int r=(y+1634 * v);
		int g=(y - 833 * v - 400 * u);
		int b=(y + 2066 * u);
		r=getRgbValueInRange(r);
		g=getRgbValueInRange(g);
		b=getRgbValueInRange(b);
		// Red moves bits 10-17 up to 16-23, green down to 8-15, blue down to 0-7; the masks drop
		// the leftover fractional bits.
		r<<=RED_ELEMENT_SHIFT;
		r&=RED_ELEMENT_MASK;
		g>>=GREEN_ELEMENT_SHIFT;
		g&=GREEN_ELEMENT_MASK;
		b>>=BLUE_ELEMENT_SHIFT;
		b&=BLUE_ELEMENT_MASK;
		return ALPHA_ELEMENT_FULL|r|g|b;
	}
	
	private static int getRgbValueInRange(int v){
		
		return Math.max(RANGE_MIN, Math.min(v, RANGE_MAX));
		
	}
	private static final int INT_CAPA = 4;
}

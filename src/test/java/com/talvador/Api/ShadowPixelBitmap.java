package com.talvador.Api;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Two pixel paths that Talvador takes and Robolectric's legacy Bitmap gets wrong: it reads the bytes
 * of copyPixelsFromBuffer as A, R, G, B where Android holds R, G, B, A, and it keeps no pixels for a
 * bitmap made through a Matrix (Talvador's half-size copy of each frame). A test that runs an iris
 * capture adds it: @Config(shadows = ShadowPixelBitmap.class).
 */
@Implements(Bitmap.class)
public class ShadowPixelBitmap extends ShadowLegacyBitmap {

	@Implementation
	protected void copyPixelsFromBuffer(Buffer src) {
		ByteBuffer bytes = (ByteBuffer) src;
		int[] argb = new int[bytes.remaining() / 4];
		for (int i = 0; i < argb.length; i++) {
			int rgba = bytes.getInt();
			argb[i] = rgba >>> 8 | rgba << 24;
		}
		super.copyPixelsFromBuffer(IntBuffer.wrap(argb));
	}

	/** Nearest neighbour, for the scale that Talvador's Matrix holds. */
	@Implementation
	protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
		RectF size = new RectF(0, 0, width, height);
		m.mapRect(size);
		int w = Math.round(size.width()), h = Math.round(size.height());
		int[] in = new int[width * height], out = new int[w * h];
		src.getPixels(in, 0, width, x, y, width, height);
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				out[j * w + i] = in[j * height / h * width + i * width / w];
		return Bitmap.createBitmap(out, w, h, src.getConfig());
	}
}

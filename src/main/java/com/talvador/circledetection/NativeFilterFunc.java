/*
 * Declares the JNI entry points for the iris image routines; their bodies must be bound from a
 * loaded native library, which Pupil loads in its static initializer before any of its wrappers
 * call here. The class is package-private, so code outside the package reaches these routines only
 * through Pupil. Arrays pass with cols as width and rows as height.
 */
package com.talvador.circledetection;

import java.nio.ByteBuffer;

class NativeFilterFunc {
    public static native int setIrisMinMaxR(int min, int max);
    public static native int setPupilMinMaxR(int min, int max);
    public static native int setQuality(int quality, int limit);
    public static native int setThresold(int Thresold);
    public static native int[] findpupil(int[] buf, int cols, int rows, int mode, double scale);
    public static native int[] imageQuality(int[] buf, int cols, int rows);
    public static native int[] getBitmap(byte[] buf, int cols, int rows);
    public static native int[] getMask(int[] buf, int cols, int rows, int flag, int mpcols, int mprows, int setq, int center_x, int center_y, int radius);
    public static native int[] getMaskK3(int[] buf, int cols, int rows, int mpcols, int mprows, int setq, int center_x, int center_y, int radius);
    public static native int[] getMaskMatch(int[] buf, int cols, int rows, int flag, int mpcols, int mprows, int setq, int center_x, int center_y, int radius);
    /**
     * Takes direct buffers, which is how Pupil allocates them.
     */
    public static final native void nYuv420spToRgb(ByteBuffer outBuffer,ByteBuffer inBuffer,int width,int height);
    public static native int[] blockFilter(int[] buf, int cols, int rows);
    public static native int[] discreteGaussianBlur(int[] buf, int cols, int rows, double scale);
}

/*
 * Stands in for the Talvador iris SDK's native library (libBISPLIrisSdk.so) with the functions of
 * com.talvador.circledetection.NativeFilterFunc that the app reaches (through Pupil, from Talvador).
 * The pupil is found as the dark disc and the iris as the darker disc around it (threshold, then
 * centroid and the radius of a disc of that area); the masks are crops around the iris.
 * Pixels are ARGB ints; the camera is monochrome, so the green byte is the grey level.
 */
#include <jni.h>
#include <math.h>

#define PUPIL_GREY 50
#define IRIS_GREY 160

/* The settings change nothing in the plain detection below. */
JNIEXPORT jint JNICALL Java_com_talvador_circledetection_NativeFilterFunc_setIrisMinMaxR(JNIEnv *env, jclass cls, jint min, jint max) { return 0; }
JNIEXPORT jint JNICALL Java_com_talvador_circledetection_NativeFilterFunc_setQuality(JNIEnv *env, jclass cls, jint quality, jint limit) { return 0; }
JNIEXPORT jint JNICALL Java_com_talvador_circledetection_NativeFilterFunc_setThresold(JNIEnv *env, jclass cls, jint thresold) { return 0; }

/* {pupil radius, pupil x, pupil y, iris radius, iris x, iris y, iris grey minus pupil grey}; all 0
 * when no pupil is found. */
JNIEXPORT jintArray JNICALL Java_com_talvador_circledetection_NativeFilterFunc_findpupil(JNIEnv *env, jclass cls, jintArray buf, jint cols, jint rows, jint mode, jdouble scale)
{
	jint *px = (*env)->GetIntArrayElements(env, buf, NULL);
	long n[2] = {0, 0}, sx[2] = {0, 0}, sy[2] = {0, 0}, sg[2] = {0, 0};
	for (int y = 0; y < rows; y++)
		for (int x = 0; x < cols; x++) {
			int grey = (px[y * cols + x] >> 8) & 0xff;
			for (int k = 0; k < 2; k++)
				if (grey < (k == 0 ? PUPIL_GREY : IRIS_GREY)) {
					n[k]++; sx[k] += x; sy[k] += y; sg[k] += grey;
				}
		}
	(*env)->ReleaseIntArrayElements(env, buf, px, JNI_ABORT);
	jint out[7] = {0, 0, 0, 0, 0, 0, 0};
	if (n[0] > 0) {
		for (int k = 0; k < 2; k++) {
			out[3 * k] = (jint) sqrt(n[k] / M_PI);
			out[3 * k + 1] = (jint) (sx[k] / n[k]);
			out[3 * k + 2] = (jint) (sy[k] / n[k]);
		}
		if (n[1] > n[0])
			out[6] = (jint) ((sg[1] - sg[0]) / (n[1] - n[0]) - sg[0] / n[0]);
	}
	jintArray result = (*env)->NewIntArray(env, 7);
	(*env)->SetIntArrayRegion(env, result, 0, 7, out);
	return result;
}

/* The box that Pupil checks and Talvador sizes: 0.6 radius beside the iris, 0.2 radius above and
 * below. */
static jintArray crop(JNIEnv *env, jintArray buf, jint cols, jint cx, jint cy, jint radius)
{
	int ex = (int) (radius * 0.6), ey = (int) (radius * 0.2);
	int w = 2 * radius + 2 * ex, h = 2 * radius + 2 * ey;
	int x0 = cx - radius - ex, y0 = cy - radius - ey;
	jintArray result = (*env)->NewIntArray(env, w * h);
	jint *px = (*env)->GetIntArrayElements(env, buf, NULL);
	for (int y = 0; y < h; y++)
		(*env)->SetIntArrayRegion(env, result, y * w, w, px + (y0 + y) * cols + x0);
	(*env)->ReleaseIntArrayElements(env, buf, px, JNI_ABORT);
	return result;
}

JNIEXPORT jintArray JNICALL Java_com_talvador_circledetection_NativeFilterFunc_getMask(JNIEnv *env, jclass cls, jintArray buf, jint cols, jint rows, jint flag, jint mpcols, jint mprows, jint setq, jint center_x, jint center_y, jint radius)
{
	return crop(env, buf, cols, center_x, center_y, radius);
}

JNIEXPORT jintArray JNICALL Java_com_talvador_circledetection_NativeFilterFunc_getMaskK3(JNIEnv *env, jclass cls, jintArray buf, jint cols, jint rows, jint mpcols, jint mprows, jint setq, jint center_x, jint center_y, jint radius)
{
	return crop(env, buf, cols, center_x, center_y, radius);
}

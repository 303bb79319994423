/*
 * Stands in for the Talvador iris SDK's JPEG 2000 native library (libBISPLJp2.so), which Talvador
 * loads. Nothing in the app declares a native method of it: the encoder stand-in,
 * org.openJpeg.OpenJPEGJavaEncoder, hands on to jai-imageio instead, so the library holds nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }

/*
 * Plain stand-in for the scanner SDK's proprietary colour-code libraries, which no package
 * provides: libColorCodeV1Decoder (ColorCodeV1Reader), libColorCodeV2Decoder (ColorCodeV2Reader)
 * and libColorCodeImgUtils (ImageProc). build.sh compiles this one file once per library with
 * -DCC_V1, -DCC_V2 or -DCC_IMGUTILS.
 *
 * decodeYUV420SP converts an NV21 frame to packed 0xffRRGGBB pixels for real. optimizeRGB hands
 * the pixels back unchanged. czDecoder finds no colour code: it always returns 0 (not found).
 * Every array argument is checked for null and for its length before use.
 */
#include <jni.h>

#if defined(CC_V1) || defined(CC_V2)

static int clamp(int v) {
	return v < 0 ? 0 : (v > 262143 ? 262143 : v);
}

/* NV21: width*height Y bytes, then width*height/2 bytes of interleaved V,U for each 2x2 block. */
static void nv21_to_rgb(JNIEnv *env, jbyteArray yuv420sp, jint width, jint height, jintArray rgb) {
	if (yuv420sp == NULL || rgb == NULL || width <= 0 || height <= 0) {
		return;
	}
	jsize frameSize = width * height;
	if ((*env)->GetArrayLength(env, yuv420sp) < frameSize + 2 * ((width + 1) / 2) * ((height + 1) / 2)
			|| (*env)->GetArrayLength(env, rgb) < frameSize) {
		return;
	}
	jbyte *yuv = (*env)->GetByteArrayElements(env, yuv420sp, NULL);
	jint *out = (*env)->GetIntArrayElements(env, rgb, NULL);
	if (yuv == NULL || out == NULL) {
		if (yuv != NULL) (*env)->ReleaseByteArrayElements(env, yuv420sp, yuv, JNI_ABORT);
		if (out != NULL) (*env)->ReleaseIntArrayElements(env, rgb, out, JNI_ABORT);
		return;
	}
	int stride = 2 * ((width + 1) / 2);
	for (int j = 0; j < height; j++) {
		int uvp = frameSize + (j >> 1) * stride;
		for (int i = 0; i < width; i++) {
			int y = (0xff & yuv[j * width + i]) - 16;
			if (y < 0) y = 0;
			int v = (0xff & yuv[uvp + (i & ~1)]) - 128;
			int u = (0xff & yuv[uvp + (i & ~1) + 1]) - 128;
			int y1192 = 1192 * y;
			int r = clamp(y1192 + 1634 * v);
			int g = clamp(y1192 - 833 * v - 400 * u);
			int b = clamp(y1192 + 2066 * u);
			out[j * width + i] = (jint) (0xff000000u | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
		}
	}
	(*env)->ReleaseByteArrayElements(env, yuv420sp, yuv, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, rgb, out, 0);
}

#endif

#ifdef CC_V1
JNIEXPORT void JNICALL Java_com_calneno_colorcode_ColorCodeV1Reader_decodeYUV420SP(JNIEnv *env, jobject self,
		jbyteArray yuv420sp, jint width, jint height, jintArray rgb) {
	nv21_to_rgb(env, yuv420sp, width, height, rgb);
}

JNIEXPORT jlong JNICALL Java_com_calneno_colorcode_ColorCodeV1Reader_czDecoder(JNIEnv *env, jobject self,
		jint width, jint height, jbyteArray rgb) {
	/* no decoder: no colour code is ever found */
	return 0;
}
#endif

#ifdef CC_V2
JNIEXPORT void JNICALL Java_com_calneno_colorcode_ColorCodeV2Reader_decodeYUV420SP(JNIEnv *env, jobject self,
		jbyteArray yuv420sp, jint width, jint height, jintArray rgb) {
	nv21_to_rgb(env, yuv420sp, width, height, rgb);
}

JNIEXPORT jlong JNICALL Java_com_calneno_colorcode_ColorCodeV2Reader_czDecoder(JNIEnv *env, jobject self,
		jint width, jint height, jbyteArray rgb) {
	/* no decoder: no colour code is ever found */
	return 0;
}
#endif

#ifdef CC_IMGUTILS
JNIEXPORT jbyteArray JNICALL Java_com_calneno_colorcode_ImageProc_optimizeRGB(JNIEnv *env, jclass cls,
		jbyteArray rgb, jint width, jint height) {
	/* no optimisation: the pixels are returned as they are (null stays null) */
	return rgb;
}
#endif

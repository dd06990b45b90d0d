/*
 * Exposes the native optimizeRGB filter from the ColorCodeImgUtils library.
 */
package com.calneno.colorcode;

public class ImageProc {
	public static native byte[] optimizeRGB(byte[] rgb, int width, int height);	
	static {
		System.loadLibrary("ColorCodeImgUtils");
	}
}

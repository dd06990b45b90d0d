package com.google.zxing.client.android.camera;

/**
 * 闪光灯模式：常开、按环境光自动、关闭
 */
public enum FrontLightMode {

	/** Always on. */
	ON,
	/** On only when ambient light is low. */
	AUTO,
	/** Always off. */
	OFF

}

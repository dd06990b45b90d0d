/*
 * Stands in for the scanner SDK's fork of zxing's LuminanceSource (the fork is served nowhere).
 * It is zxing core 3.5.4's class with the fork's getAllYuv(), getDataWidth() and getDataHeight()
 * added: the colour-code readers take the whole camera frame through them, not the cropped
 * luminance. It shadows the class of the served core jar.
 */
package com.google.zxing;

/**
 * The purpose of this class hierarchy is to abstract different bitmap implementations across
 * platforms into a standard interface for requesting greyscale luminance values.
 */
public abstract class LuminanceSource {

	private final int width;
	private final int height;

	protected LuminanceSource(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Fetches one row of luminance data from the underlying platform's bitmap. Values range from
	 * 0 (black) to 255 (white).
	 */
	public abstract byte[] getRow(int y, byte[] row);

	/**
	 * Fetches luminance data for the underlying bitmap. Values should be fetched using:
	 * {@code int luminance = array[y * width + x] & 0xff}
	 */
	public abstract byte[] getMatrix();

	/**
	 * The whole YUV420SP (NV21) frame this source was cut from. A source that holds no such frame
	 * returns null.
	 */
	public byte[] getAllYuv() {
		return null;
	}

	/**
	 * Width of the whole frame returned by getAllYuv(); here the width of this source.
	 */
	public int getDataWidth() {
		return width;
	}

	/**
	 * Height of the whole frame returned by getAllYuv(); here the height of this source.
	 */
	public int getDataHeight() {
		return height;
	}

	/**
	 * @return The width of the bitmap.
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * @return The height of the bitmap.
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * @return Whether this subclass supports cropping.
	 */
	public boolean isCropSupported() {
		return false;
	}

	/**
	 * Returns a new object with cropped image data. Only callable if isCropSupported() is true.
	 */
	public LuminanceSource crop(int left, int top, int width, int height) {
		throw new UnsupportedOperationException("This luminance source does not support cropping.");
	}

	/**
	 * @return Whether this subclass supports counter-clockwise rotation.
	 */
	public boolean isRotateSupported() {
		return false;
	}

	/**
	 * @return a wrapper of this {@code LuminanceSource} which inverts the luminances it returns
	 */
	public LuminanceSource invert() {
		return new InvertedLuminanceSource(this);
	}

	/**
	 * Returns a new object with rotated image data by 90 degrees counterclockwise. Only callable
	 * if isRotateSupported() is true.
	 */
	public LuminanceSource rotateCounterClockwise() {
		throw new UnsupportedOperationException("This luminance source does not support rotation by 90 degrees.");
	}

	/**
	 * Returns a new object with rotated image data by 45 degrees counterclockwise. Only callable
	 * if isRotateSupported() is true.
	 */
	public LuminanceSource rotateCounterClockwise45() {
		throw new UnsupportedOperationException("This luminance source does not support rotation by 45 degrees.");
	}

	@Override
	public final String toString() {
		byte[] row = new byte[width];
		StringBuilder result = new StringBuilder(height * (width + 1));
		for (int y = 0; y < height; y++) {
			row = getRow(y, row);
			for (int x = 0; x < width; x++) {
				int luminance = row[x] & 0xFF;
				char c;
				if (luminance < 0x40) {
					c = '#';
				} else if (luminance < 0x80) {
					c = '+';
				} else if (luminance < 0xC0) {
					c = '.';
				} else {
					c = ' ';
				}
				result.append(c);
			}
			result.append('\n');
		}
		return result.toString();
	}

}

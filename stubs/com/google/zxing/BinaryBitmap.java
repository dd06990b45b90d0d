/*
 * Stands in for the scanner SDK's fork of zxing's BinaryBitmap (the fork is served nowhere).
 * It is zxing core 3.5.4's class with getBinarizer() added, which the colour-code readers use to
 * reach the luminance source. It shadows the class of the served core jar.
 */
package com.google.zxing;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

/**
 * This class is the core bitmap class used by ZXing to represent 1 bit data. Reader objects
 * accept a BinaryBitmap and attempt to decode it.
 */
public final class BinaryBitmap {

	private final Binarizer binarizer;
	private BitMatrix matrix;

	public BinaryBitmap(Binarizer binarizer) {
		if (binarizer == null) {
			throw new IllegalArgumentException("Binarizer must be non-null.");
		}
		this.binarizer = binarizer;
	}

	/**
	 * @return The binarizer this bitmap was built with (added by the SDK's fork).
	 */
	public Binarizer getBinarizer() {
		return binarizer;
	}

	/**
	 * @return The width of the bitmap.
	 */
	public int getWidth() {
		return binarizer.getWidth();
	}

	/**
	 * @return The height of the bitmap.
	 */
	public int getHeight() {
		return binarizer.getHeight();
	}

	/**
	 * Converts one row of luminance data to 1 bit data. May actually do the conversion, or return
	 * cached data.
	 */
	public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
		return binarizer.getBlackRow(y, row);
	}

	/**
	 * Converts a 2D array of luminance data to 1 bit. The result is cached, as 2D readers may ask
	 * for it more than once.
	 */
	public BitMatrix getBlackMatrix() throws NotFoundException {
		if (matrix == null) {
			matrix = binarizer.getBlackMatrix();
		}
		return matrix;
	}

	/**
	 * @return Whether this bitmap can be cropped.
	 */
	public boolean isCropSupported() {
		return binarizer.getLuminanceSource().isCropSupported();
	}

	/**
	 * Returns a new object with cropped image data. Implementations may keep a reference to the
	 * original data rather than a copy. Only callable if isCropSupported() is true.
	 */
	public BinaryBitmap crop(int left, int top, int width, int height) {
		LuminanceSource newSource = binarizer.getLuminanceSource().crop(left, top, width, height);
		return new BinaryBitmap(binarizer.createBinarizer(newSource));
	}

	/**
	 * @return Whether this bitmap supports counter-clockwise rotation.
	 */
	public boolean isRotateSupported() {
		return binarizer.getLuminanceSource().isRotateSupported();
	}

	/**
	 * Returns a new object with rotated image data by 90 degrees counterclockwise. Only callable
	 * if isRotateSupported() is true.
	 */
	public BinaryBitmap rotateCounterClockwise() {
		LuminanceSource newSource = binarizer.getLuminanceSource().rotateCounterClockwise();
		return new BinaryBitmap(binarizer.createBinarizer(newSource));
	}

	/**
	 * Returns a new object with rotated image data by 45 degrees counterclockwise. Only callable
	 * if isRotateSupported() is true.
	 */
	public BinaryBitmap rotateCounterClockwise45() {
		LuminanceSource newSource = binarizer.getLuminanceSource().rotateCounterClockwise45();
		return new BinaryBitmap(binarizer.createBinarizer(newSource));
	}

	@Override
	public String toString() {
		try {
			return getBlackMatrix().toString();
		} catch (NotFoundException e) {
			return "";
		}
	}

}

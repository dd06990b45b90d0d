/*
 * Stands in for the scanner SDK's fork of zxing's BarcodeFormat (the fork is served nowhere).
 * It is zxing core 3.5.4's enum, same constants in the same order, with the SDK's two
 * colour-code formats added at the end. It shadows the class of the served core jar.
 */
package com.google.zxing;

/**
 * Enumerates barcode formats known to this package.
 */
public enum BarcodeFormat {

	/** Aztec 2D barcode format. */
	AZTEC,

	/** CODABAR 1D format. */
	CODABAR,

	/** Code 39 1D format. */
	CODE_39,

	/** Code 93 1D format. */
	CODE_93,

	/** Code 128 1D format. */
	CODE_128,

	/** Data Matrix 2D barcode format. */
	DATA_MATRIX,

	/** EAN-8 1D format. */
	EAN_8,

	/** EAN-13 1D format. */
	EAN_13,

	/** ITF (Interleaved Two of Five) 1D format. */
	ITF,

	/** MaxiCode 2D barcode format. */
	MAXICODE,

	/** PDF417 format. */
	PDF_417,

	/** QR Code 2D barcode format. */
	QR_CODE,

	/** RSS 14 */
	RSS_14,

	/** RSS EXPANDED */
	RSS_EXPANDED,

	/** UPC-A 1D format. */
	UPC_A,

	/** UPC-E 1D format. */
	UPC_E,

	/** UPC/EAN extension format. Not a stand-alone format. */
	UPC_EAN_EXTENSION,

	/** Colour code, version 1 (the SDK's ColorCodeV1Reader). */
	COLORCODE,

	/** Colour code, version 2 (the SDK's ColorCodeV2Reader). */
	COLORCODE_V2

}

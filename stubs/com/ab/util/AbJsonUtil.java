/*
 * Stands in for AndBase's com.ab.util.AbJsonUtil (the AndBase library is served by no Maven
 * registry). Only the two calls the app makes are here, both handed on to Gson with its default
 * settings (Java field names are the JSON keys, null fields are left out).
 */
package com.ab.util;

import com.google.gson.Gson;

public class AbJsonUtil {

	/** Turns the object into JSON text, or returns null if Gson cannot. */
	public static String toJson(Object src) {
		try {
			return new Gson().toJson(src);
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads JSON text into a new object of the given class, or returns null on bad input. */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}

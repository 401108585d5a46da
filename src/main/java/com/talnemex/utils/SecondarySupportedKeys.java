/*
 * Answers membership in a fixed set of four secondary keys filled once by the static block. Equal
 * constants collapse into one entry, and unlisted or null keys return false.
 */
package com.talnemex.utils;

import com.talnemex.app.AppConstants;

import java.util.HashSet;

public class SecondarySupportedKeys {

	private static final HashSet<String> keys = new HashSet<>();

	public static boolean isSupported(String key) {
		return keys.contains(key);
	}

	static {
		keys.add(AppConstants.FIRST_SECONDARY_KEY);
		keys.add(AppConstants.SECOND_SECONDARY_KEY);
		keys.add(AppConstants.THIRD_SECONDARY_KEY);
		keys.add(AppConstants.FOURTH_SECONDARY_KEY);
	}
}

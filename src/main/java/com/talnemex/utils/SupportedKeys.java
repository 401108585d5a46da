/*
 * Answers membership in a fixed set of seven supported keys from AppConstants, filled once by the
 * static block and not changed afterwards in this class. Unlisted or null keys return false, and
 * equal constants leave fewer entries.
 */
package com.talnemex.utils;

import com.talnemex.app.AppConstants;

import java.util.HashSet;

public class SupportedKeys {

	private static final HashSet<String> keys = new HashSet<>();

	public static boolean isSupported(String key) {
		return keys.contains(key);
	}

	static {
		keys.add(AppConstants.FIRST_SUPPORTED_KEY);
		keys.add(AppConstants.SECOND_SUPPORTED_KEY);
		keys.add(AppConstants.THIRD_SUPPORTED_KEY);
		keys.add(AppConstants.FOURTH_SUPPORTED_KEY);
		keys.add(AppConstants.FIFTH_SUPPORTED_KEY);
		keys.add(AppConstants.SIXTH_SUPPORTED_KEY);
		keys.add(AppConstants.SEVENTH_SUPPORTED_KEY);
	}
}

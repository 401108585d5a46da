/*
 * Compares two bundles shallowly: first the key counts, then each value by its own equals.
 */
package com.talnemex.utils;

import android.os.Bundle;

public class BundleUtils {

	public static boolean areEqual(Bundle b1, Bundle b2) {
		if (b1 == null && b2 == null) {
			return true;
		} else if (b1 == null || b2 == null) {
			return false;
		}
		if (b1.keySet().size() != b2.keySet().size()) return false;

		for (String key : b1.keySet()) {
			// A null value in b1 matches only a null or absent key in b2.
			if (b1.get(key) == null ? b2.get(key) != null : !b1.get(key).equals(b2.get(key))) return false;
		}
		return true;
	}
}

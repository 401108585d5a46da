/*
 * Republishes AuthBindingIds.bindingId under the name resourceId for this package.
 */
package com.talnemex.utils;

import com.talnemex.smartphone.AuthBindingIds;

public class ResourceIds {

	public static final int resourceId = AuthBindingIds.bindingId;
}

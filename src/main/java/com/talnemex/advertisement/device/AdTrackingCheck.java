/*
 * Reports the network type as an int code, derived from a connection prefix string that the device
 * utilities compute for the running application.
 */
package com.talnemex.advertisement.device;

import com.talnemex.advertisement.NetworkTypeProvider;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libdeviceutils.DeviceIdUtils;

public class AdTrackingCheck extends NetworkTypeProvider {

	@Override
	public int getNetworkType() {
		BaseApplication application = BaseApplication.requireInstance();
		// A missing application instance yields code 0, the same code that prefix "o" gives.
		if (application == null) {
			return 0;
		}
		final String connectionPrefix = DeviceIdUtils.getConnectionPrefix(application);
		// Only "w" and "o" are recognised; every other prefix returns 2.
		switch (connectionPrefix) {
			case "w":
				return 1;
			case "o":
				return 0;
			default:
				return 2;
		}
	}
}

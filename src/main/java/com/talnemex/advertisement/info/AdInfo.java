/*
 * Immutable pair of an advertising id and the limit-ad-tracking flag, whose id getter never
 * returns null.
 */
package com.talnemex.advertisement.info;

public class AdInfo {
	private String advertisingId;
	private boolean limitAdTrackingEnabled;

	public AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
		this.advertisingId = advertisingId;
		this.limitAdTrackingEnabled = limitAdTrackingEnabled;
	}

	public String getAdvertisingId() {
		// A null id comes back as an empty string, while toString still prints the raw null.
		return advertisingId == null ? "" : advertisingId;
	}

	public boolean isLimitAdTrackingEnabled() {
		return limitAdTrackingEnabled;
	}

	@Override
	public String toString() {
		return "AdInfo{" +
				"advertisingId='" + advertisingId + '\'' +
				", limitAdTrackingEnabled=" + limitAdTrackingEnabled +
				'}';
	}
}

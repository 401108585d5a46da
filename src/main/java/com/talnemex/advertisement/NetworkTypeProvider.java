/*
 * Source of the network type code returned by AdConfig.getNetworkType.
 */
package com.talnemex.advertisement;

public abstract class NetworkTypeProvider {
    public abstract int getNetworkType();
}

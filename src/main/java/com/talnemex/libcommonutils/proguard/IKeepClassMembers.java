package com.talnemex.libcommonutils.proguard;

/**
 * Marker for classes whose members must keep their names (read by reflection or native code).
 */
public interface IKeepClassMembers {
}

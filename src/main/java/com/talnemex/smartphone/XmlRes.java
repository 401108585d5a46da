/*
 * Holds four int constants with consecutive values from 2132017152 to 2132017155, ordered by name.
 */
package com.talnemex.smartphone;

public final class XmlRes {
  public static final int analytics = 2132017152;

  public static final int network_config = 2132017153;

  public static final int preferences = 2132017154;

  public static final int searchable = 2132017155;
}

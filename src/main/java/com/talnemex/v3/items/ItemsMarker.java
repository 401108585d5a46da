/*
 * Declares an empty public class with no fields or methods.
 */
package com.talnemex.v3.items;

public class ItemsMarker {}

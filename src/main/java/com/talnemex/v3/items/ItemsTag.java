/*
 * Declares an empty public class that has no members at all.
 */
package com.talnemex.v3.items;

public class ItemsTag {}

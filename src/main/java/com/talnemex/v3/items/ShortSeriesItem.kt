/*
 * Marks short series items and adds no members to ShortVodItem.
 */
package com.talnemex.v3.items

interface ShortSeriesItem : ShortVodItem

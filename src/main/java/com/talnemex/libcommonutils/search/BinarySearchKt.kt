package com.talnemex.libcommonutils.search

/**
 * Binary search over [from, to). [check] returns a negative value when the wanted index lies after
 * the probed one, a positive value when it lies before it, and zero on a match.
 */
inline fun binarySearch(
        from: Int,
        to: Int,
        check: (Int) -> Int
): Int {
    // On an empty range (to <= from) the loop never runs and from is returned.
    var start = from
    var end = to - 1
    var middle = start
    while (start <= end) {
        middle = (start + end) / 2
        val compareResult = check(middle)
        when {
            compareResult < 0 -> start = middle + 1
            // Moving middle along with end means a miss that ends on this branch returns one below
            // the last probe.
            compareResult > 0 -> end = --middle
            else -> return middle
        }
    }
    // On a miss this is the last probed index, or one less when that probe pointed earlier.
    return middle
}

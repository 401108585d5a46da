package com.talnemex.libmediaplayercommon.base.player.info

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionOperatorTest {

    /** A player filter's app version bound: a longer bound with a nonzero extra part is above the shorter version. */
    @Test
    fun extraPartsCount() {
        assertFalse(VersionOperator.parse(">=1.1.5").matches(intArrayOf(1, 1)))
        assertTrue(VersionOperator.parse(">=1.1.5").matches(intArrayOf(1, 1, 5, 0)))
    }
}

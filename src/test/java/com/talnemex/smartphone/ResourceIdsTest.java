package com.talnemex.smartphone;

import static org.junit.Assert.assertEquals;

import app.res.config.StringIds;

import org.junit.Test;

/** The linked R keeps the numbers that the code's id holders give. */
public class ResourceIdsTest {
    @Test
    public void rKeepsTheHoldersIds() {
        assertEquals(ViewIds.accessibility_custom_action_0, R.id.accessibility_custom_action_0);
        assertEquals(StringIds.abc_action_bar_home_description, R.string.abc_action_bar_home_description);
    }
}

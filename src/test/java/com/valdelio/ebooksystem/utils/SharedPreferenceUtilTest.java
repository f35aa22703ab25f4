/*
 * Checks that SharedPreferenceUtil.isFocusTagSelected is false before any focus tag is stored and
 * after an empty or null tag is stored, and true for a non-empty value such as "12,34".
 */
package com.valdelio.ebooksystem.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {

    @Test
    public void focusTagCountsAsSelectedOnlyWhenNotEmpty() {
        // Runs before any setFocusTag call in this test.
        assertFalse(SharedPreferenceUtil.isFocusTagSelected());
        SharedPreferenceUtil.setFocusTag("12,34");
        assertTrue(SharedPreferenceUtil.isFocusTagSelected());
        SharedPreferenceUtil.setFocusTag("");
        assertFalse(SharedPreferenceUtil.isFocusTagSelected());
        SharedPreferenceUtil.setFocusTag(null);
        assertFalse(SharedPreferenceUtil.isFocusTagSelected());
    }
}

/*
 * Checks that genRandomCharArray returns the requested count of distinct characters taken from the
 * source. When the count equals the source length (9 here), it returns the source array itself.
 */
package com.calrenor.utils.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecurityCodeUtilsTest {

    @Test
    public void genRandomCharArrayPicksFromSource() {
        char[] source = "一二三四五六七八九".toCharArray();
        String picked = new String(SecurityCodeUtils.genRandomCharArray(source, 4));
        assertEquals(4, picked.length());
        // A distinct count of 4 shows that no character is picked twice.
        assertEquals(4, picked.chars().distinct().count());
        for (char c : picked.toCharArray()) {
            assertTrue(new String(source).indexOf(c) >= 0);
        }
        assertSame(source, SecurityCodeUtils.genRandomCharArray(source, 9));
    }

}

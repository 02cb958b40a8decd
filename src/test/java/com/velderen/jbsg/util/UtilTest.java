/*
 * Checks Util.getMD5Str against fixed digests for an ASCII string and for a string with Chinese
 * characters encoded as UTF-8.
 */
package com.velderen.jbsg.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {
    @Test
    public void md5IsThirtyTwoLowercaseHexDigitsOfTheUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.getMD5Str("abc"));
        assertEquals("05c1bad7a487c7af6635ad9418c65188", Util.getMD5Str("订单21"));
    }
}

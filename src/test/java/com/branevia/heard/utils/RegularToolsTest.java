/*
 * Pins the accept and reject cases of RegularTools' mobile, password and IPv4 checks with boundary
 * strings. Each test covers one check, and the tests share no state.
 */
package com.branevia.heard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks that logins, registration and the speakers' IP settings rest on. */
public class RegularToolsTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneThenThreeToNine() {
        assertTrue(RegularTools.isMobile("13812345678"));
        assertTrue(RegularTools.isMobile("19912345678"));
        // The second digit 2 is outside 3 to 9, so otherwise valid eleven digits are rejected.
        assertFalse(RegularTools.isMobile("12812345678"));
        assertFalse(RegularTools.isMobile("1381234567"));
        assertFalse(RegularTools.isMobile("138123456789"));
        assertFalse(RegularTools.isMobile("1381234567a"));
        // A null must give false rather than throw.
        assertFalse(RegularTools.isMobile(null));
    }

    @Test
    public void passwordsAreSixToSixteenLettersAndDigits() {
        assertTrue(RegularTools.isPassword("abc123"));
        // Sixteen characters is the upper bound; the next assert adds one to reach 17.
        assertTrue(RegularTools.isPassword("abcdefgh12345678"));
        assertFalse(RegularTools.isPassword("abc12"));
        assertFalse(RegularTools.isPassword("abcdefgh123456789"));
        assertFalse(RegularTools.isPassword("abc 123"));
        // checkPassword returns "success" or a message, so these cases cover empty, length and
        // characters in turn.
        assertEquals("success", RegularTools.checkPassword("abc123"));
        assertEquals("密码不能为空", RegularTools.checkPassword(""));
        assertEquals("密码长度为6-16位", RegularTools.checkPassword("abc"));
        // The length is right but an underscore appears, so only the character rule can reject it.
        assertEquals("密码只能由字母和数字组成", RegularTools.checkPassword("abc_123"));
    }

    @Test
    public void ipAddressesHaveFourPartsFromZeroTo255() {
        assertTrue(RegularTools.isIPAddr("192.168.1.10"));
        assertTrue(RegularTools.isIPAddr("0.0.0.0"));
        assertTrue(RegularTools.isIPAddr("255.255.255.255"));
        assertFalse(RegularTools.isIPAddr("256.1.1.1"));
        assertFalse(RegularTools.isIPAddr("192.168.1"));
        // A part written with a leading zero is rejected even though its value is in range.
        assertFalse(RegularTools.isIPAddr("192.168.01.1"));
        assertFalse(RegularTools.isIPAddr(""));
    }
}

/*
 * Checks the packet lengths that AirKissEncoder produces for an SSID and a password by indexing
 * its encoded array. The array holds a leading field, a magic code, then repeated rounds of a
 * prefix code and data sequences.
 */
package com.branevia.heard.airkiss.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The packet lengths that AirKissActivity broadcasts for an SSID and password. */
public class AirKissEncoderTest {

    private static final int LEADING = 200;
    private static final int MAGIC = 80;

    @Test
    public void leadingAndMagicFieldsCarryLengthAndSsidCrc() {
        // CRC-8/MAXIM of "123456789" is 0xA1; data is 5 + 1 + 9 = 15 bytes.
        int[] data = new AirKissEncoder("123456789", "abcde").getEncodedData();
        for (int i = 0; i < LEADING; i++) {
            // The leading field cycles 1, 2, 3, 4 across its 200 values.
            assertEquals(i % 4 + 1, data[i]);
        }
        for (int i = 0; i < MAGIC; i += 4) {
            // Each magic group splits two bytes into nibbles tagged 0x00, 0x10, 0x20 and 0x30: the
            // length 15 = 0x0F gives 0x00 and 0x1F, and the CRC 0xA1 gives 0x2A and 0x31.
            assertEquals(0x00, data[LEADING + i]);
            assertEquals(0x10 | 15, data[LEADING + i + 1]);
            assertEquals(0x2A, data[LEADING + i + 2]);
            assertEquals(0x31, data[LEADING + i + 3]);
        }
    }

    @Test
    public void roundsSendPrefixThenSequencesOfPasswordRandomAndSsid() {
        String ssid = "net";
        String password = "abcde";
        int[] data = new AirKissEncoder(ssid, password).getEncodedData();
        // 9 data bytes make sequences of 4, 4 and 1 bytes, each with a 2-value header.
        int roundSize = 4 + 3 * 2 + 9;
        // 15 rounds of 19 values each: 200 + 80 + 285 = 565.
        assertEquals(LEADING + MAGIC + 15 * roundSize, data.length);

        int round = LEADING + MAGIC;
        assertEquals(0x40, data[round]);
        // The password length 5 is sent as 0x40 and 0x50 | 5.
        assertEquals(0x55, data[round + 1]);
        assertEquals(0x60, data[round + 2] & 0xF0);
        assertEquals(0x70, data[round + 3] & 0xF0);

        int seq0 = round + 4;
        assertEquals(0x80, data[seq0] & 0x80);
        assertEquals(0x80, data[seq0 + 1]);
        for (int i = 0; i < 4; i++) {
            assertEquals(0x100 | password.charAt(i), data[seq0 + 2 + i]);
        }
        int seq1 = seq0 + 6;
        assertEquals(0x81, data[seq1 + 1]);
        assertEquals(0x100 | 'e', data[seq1 + 2]);
        int randomByte = data[seq1 + 3] - 0x100;
        assertTrue(randomByte >= 0 && randomByte < 128);
        assertEquals(0x100 | 'n', data[seq1 + 4]);
        assertEquals(0x100 | 'e', data[seq1 + 5]);
        int seq2 = seq1 + 6;
        assertEquals(0x82, data[seq2 + 1]);
        assertEquals(0x100 | 't', data[seq2 + 2]);
        // The next round repeats the same values, random byte included.
        for (int i = 0; i < roundSize; i++) {
            assertEquals(data[round + i], data[round + roundSize + i]);
        }
        for (int value : data) {
            // Every value must be a possible UDP packet length, from 0 to 1500.
            assertTrue(value >= 0 && value <= 1500);
        }
    }
}

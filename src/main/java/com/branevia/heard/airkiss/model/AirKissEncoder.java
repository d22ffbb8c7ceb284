package com.branevia.heard.airkiss.model;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * AirKiss encoding of a Wi-Fi SSID and password. The device listens to broadcasts it cannot
 * decrypt and reads only their lengths, so each value of getEncodedData() is the length of one
 * UDP packet to send, in order:
 * <ol>
 * <li>leading field: 1, 2, 3, 4, repeated, from which the device learns the length offset;</li>
 * <li>magic code: 0x00|hi and 0x10|lo of the data length, 0x20|hi and 0x30|lo of the SSID's
 * CRC-8, repeated;</li>
 * <li>then rounds of the prefix code (0x40|hi and 0x50|lo of the password length, 0x60|hi and
 * 0x70|lo of that length's CRC-8) followed by the data in sequences of four bytes, each sequence
 * led by 0x80|(CRC-8 of its index and bytes, low 7 bits) and 0x80|index, each byte sent as
 * 0x100|byte.</li>
 * </ol>
 * The data is the password, one random byte, then the SSID. CRC-8 is the Dallas/Maxim one
 * (reflected polynomial 0x8C, initial value 0). The device answers with the random byte once it
 * has joined.
 */
public class AirKissEncoder {

    private static final int LEADING_REPEAT = 50;
    private static final int MAGIC_REPEAT = 20;
    private static final int DATA_ROUNDS = 15;
    private static final int SEQUENCE_SIZE = 4;

    private final int[] mEncodedData;
    private int mLength;

    public AirKissEncoder(String ssid, String password) {
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        byte random = (byte) new Random().nextInt(128);
        byte[] data = new byte[passwordBytes.length + 1 + ssidBytes.length];
        System.arraycopy(passwordBytes, 0, data, 0, passwordBytes.length);
        data[passwordBytes.length] = random;
        System.arraycopy(ssidBytes, 0, data, passwordBytes.length + 1, ssidBytes.length);

        int sequences = (data.length + SEQUENCE_SIZE - 1) / SEQUENCE_SIZE;
        mEncodedData = new int[LEADING_REPEAT * 4 + MAGIC_REPEAT * 4
                + DATA_ROUNDS * (4 + sequences * 2 + data.length)];

        for (int i = 0; i < LEADING_REPEAT; i++) {
            for (int value = 1; value <= 4; value++) {
                append(value);
            }
        }
        int ssidCrc = crc8(ssidBytes, 0, ssidBytes.length);
        for (int i = 0; i < MAGIC_REPEAT; i++) {
            append(0x00 | (data.length >>> 4 & 0xF));
            append(0x10 | (data.length & 0xF));
            append(0x20 | (ssidCrc >>> 4 & 0xF));
            append(0x30 | (ssidCrc & 0xF));
        }
        int passwordLength = passwordBytes.length;
        int passwordLengthCrc = crc8(new byte[]{(byte) passwordLength}, 0, 1);
        for (int round = 0; round < DATA_ROUNDS; round++) {
            append(0x40 | (passwordLength >>> 4 & 0xF));
            append(0x50 | (passwordLength & 0xF));
            append(0x60 | (passwordLengthCrc >>> 4 & 0xF));
            append(0x70 | (passwordLengthCrc & 0xF));
            for (int index = 0; index < sequences; index++) {
                int start = index * SEQUENCE_SIZE;
                int count = Math.min(SEQUENCE_SIZE, data.length - start);
                byte[] sequence = new byte[count + 1];
                sequence[0] = (byte) index;
                System.arraycopy(data, start, sequence, 1, count);
                append(0x80 | (crc8(sequence, 0, sequence.length) & 0x7F));
                append(0x80 | index);
                for (int i = 0; i < count; i++) {
                    append(0x100 | (data[start + i] & 0xFF));
                }
            }
        }
    }

    /** Packet lengths to send, in order. */
    public int[] getEncodedData() {
        return mEncodedData;
    }

    private void append(int value) {
        mEncodedData[mLength++] = value;
    }

    private static int crc8(byte[] bytes, int offset, int count) {
        int crc = 0;
        for (int i = offset; i < offset + count; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}

package com.garvotor.outsdk;

/**
 * Base64 decoder for Base64.decode, standard alphabet. Line breaks, spaces and tabs are skipped;
 * the '=' padding may be left out, so a last group of 2 or 3 characters gives 1 or 2 bytes.
 * The output goes into the buffer given, which must be large enough (3/4 of the input length).
 */
class Decoder extends Base64Coder {

    private static final int[] VALUES = new int[128];

    static {
        java.util.Arrays.fill(VALUES, -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            VALUES[alphabet.charAt(i)] = i;
        }
    }

    public Decoder(byte[] output) {
        buffer = output;
    }

    /**
     * Decodes the first len bytes of input into buffer from position 0. Returns false when the
     * input is not valid Base64: a foreign character, data after the padding, or a last group of
     * a single character.
     */
    public boolean process(byte[] input, int len) {
        position = 0;
        int bits = 0;
        int count = 0;
        boolean padded = false;
        for (int i = 0; i < len; i++) {
            int c = input[i] & 0xff;
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                continue;
            }
            if (c == '=') {
                if (count < 2) {
                    return false;
                }
                padded = true;
                continue;
            }
            int value = c < 128 ? VALUES[c] : -1;
            if (value < 0 || padded) {
                return false;
            }
            bits = (bits << 6) | value;
            count++;
            if (count == 4) {
                buffer[position++] = (byte) (bits >> 16);
                buffer[position++] = (byte) (bits >> 8);
                buffer[position++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 1) {
            return false;
        }
        if (count == 2) {
            buffer[position++] = (byte) (bits >> 4);
        } else if (count == 3) {
            buffer[position++] = (byte) (bits >> 10);
            buffer[position++] = (byte) (bits >> 2);
        }
        return true;
    }
}

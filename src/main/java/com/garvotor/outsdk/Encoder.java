package com.garvotor.outsdk;

/**
 * Base64 encoder for Base64.encode. The flags are those of android.util.Base64: 1 no padding,
 * 2 no line breaks, 4 CRLF line ends; 16 (no close) only concerns streams. Lines hold 76 characters (57 input bytes); the last line is ended too.
 * The caller allocates buffer at the exact output size.
 */
class Encoder extends Base64Coder {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int GROUPS_PER_LINE = 19;

    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;

    public Encoder(int flags) {
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
    }

    /**
     * Encodes the first len bytes of input into buffer from position 0.
     */
    public void process(byte[] input, int len) {
        position = 0;
        int groups = 0;
        for (int i = 0; i < len; i += 3) {
            int left = len - i;
            int bits = (input[i] & 0xff) << 16;
            if (left > 1) {
                bits |= (input[i + 1] & 0xff) << 8;
            }
            if (left > 2) {
                bits |= input[i + 2] & 0xff;
            }
            put(ALPHABET[(bits >> 18) & 0x3f]);
            put(ALPHABET[(bits >> 12) & 0x3f]);
            if (left > 1) {
                put(ALPHABET[(bits >> 6) & 0x3f]);
            } else if (doPadding) {
                put('=');
            }
            if (left > 2) {
                put(ALPHABET[bits & 0x3f]);
            } else if (doPadding) {
                put('=');
            }
            groups++;
            if (doNewline && groups == GROUPS_PER_LINE) {
                endLine();
                groups = 0;
            }
        }
        if (doNewline && groups > 0) {
            endLine();
        }
    }

    private void endLine() {
        if (doCr) {
            put('\r');
        }
        put('\n');
    }

    private void put(char c) {
        buffer[position++] = (byte) c;
    }
}

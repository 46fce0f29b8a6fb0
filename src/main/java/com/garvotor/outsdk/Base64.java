package com.garvotor.outsdk;

import java.io.UnsupportedEncodingException;

/**
 * Utility class for Base64 encoding and decoding.
 */
public class Base64 {
    private Base64() {} // don't make instances

    /**
     * Base64-encodes the given data and returns a newly allocated
     * String with the result.
     *
     * @param input  the data to encode
     * @param flags  controls certain features of the encoded output.
     */
    public static String encode(byte[] input, int flags) {
        try {
            int length = input.length;
            Encoder encoder = new Encoder(flags);
            int output_len = length / 3 * 4;

            // Account for padding.
            if (!encoder.doPadding) {
                switch (length % 3) {
                    case 1:
                        output_len += 2;
                        break;

                    case 2:
                        output_len += 3;
                        break;
                }
            } else if (length % 3 > 0) {
                output_len += 4;
            }

            // Account for newlines (57 input bytes per output line).
            if (encoder.doNewline && length > 0) {
                int lines = (length - 1) / 57 + 1;
                if (encoder.doCr) {
                    output_len += lines * 2;
                } else {
                    output_len += lines;
                }
            }

            encoder.buffer = new byte[output_len];
            encoder.process(input, length);

            assert (encoder.position == output_len);

            byte[] temp = encoder.buffer;
            return new String(temp, "US-ASCII");
        } catch (UnsupportedEncodingException uee) {
            throw new AssertionError(uee);
        }
    }

    /**
     * Decodes the Base-64 encoded input and returns a newly allocated
     * byte[] with the result.
     *
     * @param input the input String to decode, which is converted to
     *              bytes using the default charset
     * @throws IllegalArgumentException if the input is not valid Base64
     */
    public static byte[] decode(String input) {
        byte[] inputBytes = input.getBytes();
        int length = inputBytes.length;
        Decoder decoder = new Decoder(new byte[length * 3/4]);
        if (!decoder.process(inputBytes, length)) {
            throw new IllegalArgumentException("bad base-64");
        }
        byte[] output;
        if (decoder.position == decoder.buffer.length) {
            output = decoder.buffer;
        } else {
            output = new byte[decoder.position];
            System.arraycopy(decoder.buffer, 0, output, 0, decoder.position);
        }
        return output;
    }

}

package com.garvotor.outsdk;

/**
 * Base64 converter class.
 */
abstract class Base64Coder {

    // Encoder/decoder state:

    // The output buffer.
    public byte[] buffer;
    // The number of valid bytes in the output buffer.
    public int position;

}

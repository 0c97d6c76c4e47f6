/*
 * Stand-in for the vendor's camera SDK: one chunk of decoded audio.
 */
package com.android.audio;

public class AudioBuffer {

    public AudioBuffer(byte[] data, int size, boolean flag) {
    }
}

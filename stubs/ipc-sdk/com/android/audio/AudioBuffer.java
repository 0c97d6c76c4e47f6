/*
 * Stand-in for the vendor's camera SDK: one chunk of decoded audio.
 */
package com.android.audio;

public class AudioBuffer {

    public byte[] data;
    public int size;
    public boolean flag;

    public AudioBuffer(byte[] data, int size, boolean flag) {
        this.data = data;
        this.size = size;
        this.flag = flag;
    }
}

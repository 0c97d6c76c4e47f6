/*
 * Stand-in for the vendor's camera SDK: one decoded video frame.
 */
package com.android.opengles;

public class FrameBuffer {

    public byte[] fData;

    public FrameBuffer(int width, int height) {
    }
}

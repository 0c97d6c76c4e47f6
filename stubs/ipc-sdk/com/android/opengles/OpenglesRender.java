/*
 * Stand-in for the vendor's camera SDK: the video renderer of an OpenglesView. It draws nothing.
 */
package com.android.opengles;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenglesRender implements GLSurfaceView.Renderer {

    public OpenglesRender(OpenglesView view, int index) {
    }

    public void setVideoMode(int mode) {
    }

    public void start() {
    }

    public void updateView(FrameBuffer frame) {
    }

    public void destory() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}

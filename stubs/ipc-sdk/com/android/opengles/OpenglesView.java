/*
 * Stand-in for the vendor's camera SDK: the GL view the video is drawn into.
 */
package com.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OpenglesView extends GLSurfaceView {

    public OpenglesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

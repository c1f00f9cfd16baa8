package com.elririo.cydarex20.custom;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Clears the GL surface, to a transparent colour when translucent (so the blurred screen behind
 * shows through), else to black.
 */
public class TranslucentRenderer implements GLSurfaceView.Renderer {

	private final boolean translucent;

	public TranslucentRenderer(boolean translucent) {
		this.translucent = translucent;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, translucent ? 0f : 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}
}

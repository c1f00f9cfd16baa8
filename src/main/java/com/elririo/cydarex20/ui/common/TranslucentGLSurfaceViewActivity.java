/*
 * Shows a translucent OpenGL surface over a blurred background for about one second, then finishes
 * itself. onCreate builds the GLSurfaceView and starts a Timer; the timer thread posts a message
 * to the Handler, which calls finish on the main thread. onResume and onPause forward to the view
 * so rendering follows the activity lifecycle.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.elririo.cydarex20.custom.TranslucentRenderer;

import java.util.Timer;
import java.util.TimerTask;

public class TranslucentGLSurfaceViewActivity extends Activity {

    private GLSurfaceView glView;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * any message, whatever its what value, finishes the activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TranslucentGLSurfaceViewActivity.this.finish();
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND , WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		/* Create a GLSurfaceView instance and set it
		 * as the ContentView for this Activity. */
        glView = new GLSurfaceView(this);
        // Translucent and EGLConfigChooser
        glView.setEGLConfigChooser(8,8,8,8,16,0);

        // setEGLConfigChooser
        // must call before setRenderer, and following codes must after setRenderer
        glView.setRenderer(new TranslucentRenderer(true));
        // The surface holder must be translucent too, or the surface stays opaque despite the
        // alpha-capable config.
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        setContentView (glView);
        delayRefreashComplete();
    }
    public void delayRefreashComplete() {
        // The timer fires once after 1000 ms, sends the message, and cancels itself so its thread
        // ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 1000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
    }

}

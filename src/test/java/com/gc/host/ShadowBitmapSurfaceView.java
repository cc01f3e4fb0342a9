package com.gc.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Semaphore;

/**
 * The host's part (a stand-in for a device's screen): Robolectric's SurfaceView has no surface.
 * This holder hands out a Canvas on a Bitmap of the display's size, and once the view is attached
 * it calls surfaceCreated and surfaceChanged, so the view's own thread draws into that Bitmap.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
    public final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        DisplayMetrics dm = realView.getResources().getDisplayMetrics();
        holder.bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, dm.widthPixels, dm.heightPixels);
    }

    public static class Holder extends FakeSurfaceHolder {
        private final Semaphore surface = new Semaphore(1);
        // Each test sets up a new device: the surface of an earlier test's device is gone.
        private final Object device = RuntimeEnvironment.getTempDirectory();
        private Bitmap bitmap;
        public volatile int frames;

        @Override
        public Canvas lockCanvas() {
            if (device != RuntimeEnvironment.getTempDirectory()) {
                for (SurfaceHolder.Callback c : getCallbacks()) {
                    c.surfaceDestroyed(this);
                }
            }
            surface.acquireUninterruptibly();
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
            surface.release();
        }

        /** A copy of the last frame posted. */
        public Bitmap screen() {
            surface.acquireUninterruptibly();
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            surface.release();
            return copy;
        }
    }
}

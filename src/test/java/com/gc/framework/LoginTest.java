/*
 * Robolectric test checking that launching the game shows the title menu before play starts. It
 * checks that the screen corner is not black and that each title button has drawn something that
 * differs from both the background and black.
 */
package com.gc.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.gc.host.ShadowBitmapSurfaceView;
import com.gc.host.StartGame;
import com.gc.view.Menu;
import com.gc.view.PlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The qualifiers give an 800 by 480 dp landscape screen, and native graphics mode makes the drawn
 * bitmap carry real pixels to inspect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @Test
    public void startReachesPlayActivityAndDrawsTitleMenu() throws Exception {
        Bitmap screen = StartGame.launch().screen();
        assertFalse(PlayView.isStart);
        // The corner pixel is taken as the background colour that the menu bitmap drew.
        int background = screen.getPixel(1, 1);
        assertNotEquals(Color.BLACK, background);
        for (RectF button : Menu.mainButtons) {
            // Samples 6 pixels inside each button's left edge at its vertical middle, inside the
            // button bitmap, rather than on the centred label text.
            int pixel = screen.getPixel((int) button.left + 6, (int) button.centerY());
            assertNotEquals(background, pixel);
            assertNotEquals(Color.BLACK, pixel);
        }
    }
}

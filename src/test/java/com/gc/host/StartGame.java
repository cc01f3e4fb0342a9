package com.gc.host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.gc.db.DBProvider;
import com.gc.framework.Login;
import com.gc.framework.PlayActivity;
import com.gc.item.AttackDisplay;
import com.gc.util.Global;
import com.gc.view.Menu;
import com.gc.view.PlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The start: starts the game from the launcher activity as a phone would, lets PlayView draw on
 * a landscape display and writes what the screen shows to a PNG. Run: mvn -B -ntp test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    /** Login loads, fades and starts PlayActivity; returns PlayView's surface once it has drawn. */
    public static ShadowBitmapSurfaceView.Holder launch() throws Exception {
        // Tests share one JVM, a phone starts the game in a new process: these are set back first.
        Menu.isMain = true;
        Menu.isMenu = Menu.isSave = Menu.isLoad = Menu.isWin = false;
        Menu.point = -1;
        PlayView.isStart = false;
        Global.isLoad = Global.isDialogEvent = Global.isFlyNow = Global.isBattleWin = false;
        AttackDisplay.isOver = false;
        Field db = DBProvider.class.getDeclaredField("dbp");
        db.setAccessible(true);
        db.set(null, null);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Intent next = null;
        for (int i = 0; next == null && i < 400; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(PlayActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, next).setup().get();
        ViewGroup content = (ViewGroup) play.findViewById(android.R.id.content);
        ShadowBitmapSurfaceView view = Shadow.extract(content.getChildAt(0));
        for (int i = 0; view.holder.frames < 3 && i < 200; i++) {
            Thread.sleep(50);
        }
        return view.holder;
    }

    @Test
    public void start() throws Exception {
        File png = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        launch().screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + png);
    }
}

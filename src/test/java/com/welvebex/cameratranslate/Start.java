package com.welvebex.cameratranslate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welvebex.cameratranslate.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.WebServiceStandIn;

/**
 * The app's start: `mvn -B test -Dtest=Start`. Launches the app from the manifest's launcher activity
 * with the web service stand-in running, follows the activities it starts one after another, prints
 * each one's name and saves a PNG of each screen under target/screens/. Launched twice: as a fresh
 * install (splash, intro), then as a user who has been through the intro. Nothing is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File screens = new File("target/screens");
    private int shown = 0;

    @Test
    public void start() throws Exception {
        WebServiceStandIn server = WebServiceStandIn.start(0);
        System.setProperty("translate.host", server.getBaseUrl());
        System.setProperty("dictionary.host", server.getBaseUrl());
        screens.mkdirs();
        try {
            System.out.println("== first launch");
            launch();
            new PrefManager(app).setIsFirstTimeLaunch(false);
            System.out.println("== next launch (intro seen)");
            launch();
        } finally {
            server.stop();
        }
    }

    private void launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            System.out.println(cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (previous != null) {
                previous.pause();
            }
            controller.setup();
            if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            save(controller.get());
            // timers on the screen run out (the splash waits 4 s)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            previous = controller;
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, ++shown + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

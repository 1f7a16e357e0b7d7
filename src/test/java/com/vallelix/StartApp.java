package com.vallelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelix.ui.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as README says: the backend replacement (TestApplication starts it), then the app from
 * LauncherActivity under Robolectric; prints the screen it shows and saves a picture of it to target/start-screen.png.
 * Not a test (surefire runs it only when named: -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Read by position, as the printout shows: 0 is the api, 1 auth, 2 the emitter. The array
        // needs at least three entries.
        String[] backend = TestApplication.backend();
        System.out.println("backend api " + backend[0] + ", auth " + backend[1] + ", emitter " + backend[2]);
        // setup() takes the activity through create, start and resume and makes it visible.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Frames are paused (TestApplication): move the clock so that one runs and lays the screen out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View root = launcher.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getClass().getSimpleName());
        print(root, "");
        // Size comes from the laid-out decor view. Before layout it is 0, and createBitmap throws
        // IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException. PNG is lossless, so the quality argument 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        // getResourceEntryName throws for ids that have no resource entry. The numeric id is
        // printed instead.
        try {
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            id = " #" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Children are printed depth first, indented two more spaces per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}

/*
 * Runs as a JUnit test so the app's first screen can be seen without a device. The single test
 * method builds MainActivity, follows at most one redirect, forces a fixed screen size, then both
 * prints the texts through printTexts and draws the same view tree into a bitmap. Native graphics
 * mode on the class makes that drawing produce real pixels.
 */
package com.galmerix.vukasocial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerix.vukasocial.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backend stand-in, runs the app from MainActivity, follows
 * it to the screen it shows, prints that screen's texts and saves a PNG of it (start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("[start] backend stand-in at " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only one redirect is followed; passing the queued intent to buildActivity keeps its
        // extras for the next screen.
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // The decor view has no size until measured and laid out; EXACTLY specs force a 1080 by
        // 1920 pixel screen that matches the bitmap below, so the whole layout lands in the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("[start] screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property start.png sets the output path; the default is a relative name,
        // resolved against the working directory.
        File png = new File(System.getProperty("start.png", "start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png);
    }

    /**
     * Walks the view tree depth first and prints each visible TextView's text, falling back to its
     * hint when the text is empty.
     */
    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // String.valueOf turns a null hint into the text "null", which the next check drops,
            // so a view with neither text nor hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !"null".equals(shown)) {
                System.out.println("[start] text: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

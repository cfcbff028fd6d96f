/*
 * Runs one Robolectric test that seeds stored preferences and the profile table from system
 * properties, builds an intent for the named activity, and takes it through its full lifecycle. It
 * then gives background work time to post results to the main looper before reading anything from
 * the screen. printTexts walks the decor view depth first and prints what a reader would see. The
 * same decor view is then drawn into a bitmap and saved as a PNG.
 */
package com.prisazo.nhis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prisazo.nhis.database.DatabaseHelper;
import com.prisazo.nhis.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app, run by the README's start command only: it does the host's part. It sets the
 * preferences and profile rows that sign-in would leave (-Dstart.prefs=KEY=value,...,
 * -Dstart.profiles=uid:name:photo;...), starts -Dstart.activity (DashboardActivity when none) with the
 * string extras of -Dstart.extras=key=value,..., waits for the network answers, then prints the
 * screen's visible texts and writes it as target/start-<activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        for (String pair : System.getProperty("start.prefs", "").split(",")) {
            // split with a limit of 2 keeps every later '=' in the value, so "k=a=b" stores key
            // "k" with value "a=b". Pairs without '=' are skipped, including the single empty
            // string the default yields.
            if (pair.contains("=")) PrefUtils.putString(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        for (String row : System.getProperty("start.profiles", "").split(";")) {
            // Appending "::" and splitting with limit -1 keeps empty fields, and copyOf then trims
            // or pads to exactly three bind values. For example, "u1:x" gives ["u1","x",""], and
            // any fourth field is dropped. INSERT OR REPLACE lets a repeated uid overwrite its
            // row.
            if (row.contains(":")) new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                    .execSQL("INSERT OR REPLACE INTO profile (studentuid, studentname, studentphotoid) VALUES (?,?,?)", java.util.Arrays.copyOf((row + "::").split(":", -1), 3));
        }
        String name = System.getProperty("start.activity", "DashboardActivity");
        // The class is resolved inside com.prisazo.nhis.activity, so an unknown name throws
        // ClassNotFoundException and the test fails before anything starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.prisazo.nhis.activity." + name));
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Each of the 50 rounds runs every task queued on the paused main looper and then sleeps
        // 100 ms. This gives network callbacks about five seconds to arrive and be handled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Math.max keeps each side at least 1, because Bitmap.createBitmap rejects a zero width or
        // height when the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if that
        // target folder does not exist.
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view (INVISIBLE or GONE) ends the walk for its whole subtree, so hidden
        // children are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // For a WebView, the shadow exposes the HTML last passed to loadDataWithBaseURL, because
        // Robolectric renders no web content to read text from.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            System.out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

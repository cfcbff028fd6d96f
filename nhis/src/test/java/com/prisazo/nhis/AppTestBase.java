package com.prisazo.nhis;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisazo.nhis.activity.AddAssignamentActivity;
import com.prisazo.nhis.activity.AddWorkdoneActivity;
import com.prisazo.nhis.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each test has a MockWebServer on port 80: the API base and, through the JVM's hosts file, the upload host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final MockWebServer server = new MockWebServer();
    private String apiUrl;

    @Before
    public void startServer() throws Exception {
        server.start(80);
        apiUrl = ApiClient.BASE_URL;
        ApiClient.BASE_URL = server.url("/").toString();
        resetEditors();
    }

    @After
    public void stopServer() throws Exception {
        ApiClient.BASE_URL = apiUrl;
        server.shutdown();
    }

    /** A fresh start of each editor empties its statics. */
    protected static void resetEditors() {
        Robolectric.buildActivity(AddAssignamentActivity.class).create().destroy();
        Robolectric.buildActivity(AddWorkdoneActivity.class).create().destroy();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Queues a JSON answer, written with ' for ". */
    protected void answer(String json) {
        server.enqueue(new MockResponse().setBody(json.replace('\'', '"')));
    }

    protected static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper and its clock while background work goes on, until done (5 s at most). */
    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.call());
    }

    /** The activity's list, once it shows the given number of rows. */
    protected static RecyclerView rows(Activity activity, int count) throws Exception {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == count);
        return rows;
    }

    /** Scrolls the list down to its end, a little at a time, as a finger would. */
    protected static void scrollToEnd(RecyclerView rows) {
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, 40);
        }
    }

    /** Starts, with its real intent, the activity that the given one started last. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    protected static void sendConfirmed(Activity preview) {
        click(preview, R.id.btn_send_event);
        confirm();
    }

    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small file of the given name in the app's files. */
    protected static File file(String name) throws Exception {
        File file = new File(app().getFilesDir(), name);
        Files.write(file.toPath(), "png".getBytes());
        return file;
    }

    /** Picks each file with the editor's Attach button. */
    protected static void attach(Activity editor, File... files) {
        for (File file : files) {
            click(editor, R.id.btn_attach);
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file)));
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}

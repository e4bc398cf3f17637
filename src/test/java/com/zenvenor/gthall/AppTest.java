package com.zenvenor.gthall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvenor.gthall.util.QRCodeDecoder;
import com.zenvenor.gthall.util.SqlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stub.dangjian.Data;
import stub.dangjian.Module;
import stub.dangjian.Server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server for the whole run (Constants reads its address once),
 * reset to the seed data before each test; xUtils / Glide released after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test in the run. It is started once and never stopped.
     */
    private static Server server;

    protected Server server() {
        return server;
    }

    @Before
    public void startServer() throws IOException {
        // Started in the first @Before. The properties must be set before the app first reads its
        // addresses, and must keep the same values for the whole run. Port 0 picks a free port.
        if (server == null) {
            server = Server.start(0);
            System.setProperty("gthall.server", server.baseUrl());
            System.setProperty("gthall.oss", "http://127.0.0.1:" + server.port());
        }
        // Reset to the seed data before each test, so writes from one test never reach another.
        server.reset();
    }

    @After
    public void releaseLibraries() throws IOException {
        // The database is null in tests that never opened it.
        if (SqlUtil.db != null) {
            SqlUtil.db.close();
        }
        TestStatics.releaseLibraries();
    }

    /** Runs the main looper until the condition holds (HTTP callbacks arrive on it); fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so one that already holds returns almost at
        // once.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs the callbacks that HTTP threads posted. The sleep gives those threads
            // time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the last callback posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo network;

    /** The device loses its network: HttpUtil.isNetworkConnected answers false. */
    public static void offline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network is saved in a static so online() can restore it. Calling online() without an
        // earlier offline() sets null and leaves the device offline.
        network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The device has its network again. */
    public static void online() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** Runs what is queued on the main looper (fragment transactions, posted callbacks). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with the text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        TestStatics.allowNextClick();
        root.findViewById(id).performClick();
        // Idling lets the click's work finish, such as started screens and fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the group's child (a TextView) that shows the text, e.g. an entry of the modules tab. */
    public static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child must be a TextView, or the cast fails. The first child with matching
            // text is clicked.
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Starts the screen that the activity started last, as the system would. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call returns the
        // intent started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so extras such as "type" arrive. setup runs create, start
        // and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The first view of the type in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search, parent before children. The given view itself can match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list to its end and pulls up on the refresh layout around it: the next page loads. */
    public static void pullUp(AbsListView list) {
        // The list is scrolled to its end first, so the pull-up starts a load-more rather than a
        // scroll.
        list.setSelection(list.getCount() - 1);
        idle();
        // The list's direct parent must be the refresh layout.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Drags upward from y=300 to y=100 in two moves, 200 px in all, within 30 ms.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Pulls up the list and waits for the refresh layout around it to end the load-more. */
    public static void pullUpAndWait(AbsListView list) {
        pullUp(list);
        // If the pull never started a load-more, busy is false at once and this returns without
        // waiting.
        waitFor(() -> !busy((View) list.getParent()));
    }

    /** Whether the refresh layout still runs a refresh or a load-more (its spinner shows). */
    public static boolean busy(View refresh) {
        try {
            // Reads the layout's private fields by name. A library version without these names
            // fails with AssertionError.
            Field refreshing = TwinklingRefreshLayout.class.getDeclaredField("refreshing");
            Field loadingMore = TwinklingRefreshLayout.class.getDeclaredField("loadingMore");
            refreshing.setAccessible(true);
            loadingMore.setAccessible(true);
            return refreshing.getBoolean(refresh) || loadingMore.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the QR code the image view shows. */
    public static String qrCode(ImageView code) {
        // A one-element array lets the callback store the result. Decoding is synchronous, so the
        // value is set on return. It is null if no code was found.
        String[] text = new String[1];
        QRCodeDecoder.decodeQRCode(((BitmapDrawable) code.getDrawable()).getBitmap(), new QRCodeDecoder.Delegate() {
            @Override
            public void onDecodeQRCodeSuccess(String result) {
                text[0] = result;
            }

            @Override
            public void onDecodeQRCodeFailure() {
            }
        });
        return text[0];
    }

    /** Waits for the file screen to have downloaded the server's file into the cache and shown its pages. */
    public static void assertDownloaded(Activity screen, String name, int pages) throws IOException {
        // Waits until the page label shows something other than empty or "下载中…".
        waitFor(() -> !text(screen, R.id.page_tv).isEmpty() && !text(screen, R.id.page_tv).equals("下载中…"));
        // The cached copy must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Server.DATA_DIR, "files/" + name).toPath()),
                Files.readAllBytes(new File(screen.getCacheDir(), name).toPath()));
        assertPagesShown(screen, pages);
    }

    /** The file screen says how many pages the file has and each page row shows the page drawn on white. */
    public static void assertPagesShown(Activity screen, int pages) {
        assertEquals("共" + pages + "页", text(screen, R.id.page_tv));
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(pages, list.getCount());
        for (int i = 0; i < pages; i++) {
            // getView with a null convertView builds a fresh row for each page.
            Bitmap page = ((BitmapDrawable) ((ImageView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.page_iv)).getDrawable()).getBitmap();
            int[] pixels = new int[page.getWidth() * page.getHeight()];
            page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
            // Each page needs both white and non-white pixels, so a blank page and a fully covered
            // one both fail.
            assertTrue("page " + (i + 1) + " is not drawn on white", Arrays.stream(pixels).anyMatch(p -> p != Color.WHITE)
                    && Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));
        }
    }

    /** The stub server's in-memory data behind the module, for a test that needs more or other records. */
    protected Data data(String module) throws ReflectiveOperationException {
        // Returns the object the server itself uses. Changes show in its answers until the next
        // reset.
        Field field = Module.class.getDeclaredField("data");
        field.setAccessible(true);
        return (Data) field.get(server().module(module));
    }

    /** Asks the stub server directly: the response's data. */
    protected JsonObject post(String path, String json) throws IOException {
        return answer(path, json).getAsJsonObject("data");
    }

    /** Asks the stub server directly: its whole answer (ret, msg, data). */
    protected JsonObject answer(String path, String json) throws IOException {
        // For example, path "a" posts to base URL + "rest/a.cs".
        HttpURLConnection connection = (HttpURLConnection) new URL(server().baseUrl() + "rest/" + path + ".cs").openConnection();
        connection.setDoOutput(true);
        // Writing a body makes HttpURLConnection send a POST. The body is UTF-8, and no content
        // type is set.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for an HTTP error status, so such answers never come
        // back as JSON.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}

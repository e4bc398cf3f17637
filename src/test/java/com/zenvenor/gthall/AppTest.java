package com.zenvenor.gthall;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvenor.gthall.util.SqlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.dangjian.Server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server for the whole run (Constants reads its address once),
 * reset to the seed data before each test; xUtils / Glide released after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Server server;

    protected Server server() {
        return server;
    }

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("gthall.server", server.baseUrl());
            System.setProperty("gthall.oss", "http://127.0.0.1:" + server.port());
        }
        server.reset();
    }

    @After
    public void releaseLibraries() throws IOException {
        if (SqlUtil.db != null) {
            SqlUtil.db.close();
        }
        TestStatics.releaseLibraries();
    }

    /** Runs the main looper until the condition holds (HTTP callbacks arrive on it); fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}

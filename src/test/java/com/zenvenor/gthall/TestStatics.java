package com.zenvenor.gthall;

import java.lang.reflect.Field;
import org.xutils.x;

/**
 * Robolectric builds a fresh Application for every test, but library singletons
 * survive between tests in the same sandbox:
 *  - x.Ext.init(app) only stores the app when x.Ext.app is still null, so without this
 *    x.app() keeps the FIRST test's Application (stale context, DBs in its data dir);
 *  - Glide.get(ctx) keeps its first singleton (bound to the first test's context).
 * Cleared after each test, so that the next test's GTHallAplication.onCreate binds them anew.
 */
final class TestStatics {
    private TestStatics() {}

    static void releaseLibraries() {
        try {
            // Private static fields are looked up by name: if a library renames one, every test
            // fails here with an AssertionError instead of keeping a stale singleton.
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);

            Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** xUtils drops an @Event click that comes within 300 ms of the last one (a static time): a test clicks faster. */
    static void allowNextClick() {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Zero puts the last click far in the past, so the next click passes the 300 ms check.
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

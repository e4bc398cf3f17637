package com.zenvenor.gthall.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvenor.gthall.AppTest;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.LoginActivity;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.SqlUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stub.dangjian.Server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home tab's tests. */
public abstract class HomeTest extends AppTest {

    /** Logs in through the login screen (every seed account has the password 123456). */
    protected static void login(String account) throws Exception {
        SqlUtil.db.dropTable(UserBean.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.idcard_et, account);
        type(login.getWindow().getDecorView(), R.id.pwd_et, "123456");
        click(login.getWindow().getDecorView(), R.id.login_btn);
        waitFor(login::isFinishing);
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    protected static void grantStorage() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The screen the activity started last (and forgets it), checked to be of the class. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the activity started last. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the list to show n items. */
    protected static <T extends AbsListView> T waitForItems(Activity activity, int id, int n) {
        T list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && (n == 0 || list.getAdapter().getItem(n - 1) != null));
        return list;
    }

    /** The text of the view of the list's row at the position. */
    protected static String rowText(AbsListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    protected static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static void pickYear(Activity activity, String year) {
        pickYear(activity, R.id.year, year);
    }

    /** Picks the year in the year window that the view opens. */
    protected static void pickYear(Activity activity, int view, String year) {
        click(root(activity), view);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView years = window.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            if (years.getAdapter().getItem(i).equals(year)) {
                years.getAdapter().getView(i, null, years).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no year " + year);
    }

    /** Scrolls the list of the refresh layout to its end and pulls up there: the next page loads. */
    protected static void pullUp(Activity activity, ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        View refresh = activity.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Waits for the file screen to have downloaded the server's file into the cache and handed it on. */
    protected static void assertDownloaded(Activity screen, String name) throws IOException {
        waitFor(() -> !text(screen, R.id.page_tv).isEmpty() && !text(screen, R.id.page_tv).equals("下载中…"));
        assertArrayEquals(Files.readAllBytes(new File(Server.DATA_DIR, "files/" + name).toPath()),
                Files.readAllBytes(new File(screen.getCacheDir(), name).toPath()));
    }
}

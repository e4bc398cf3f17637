package com.zenvenor.gthall.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home tab's tests. */
public abstract class HomeTest extends AppTest {

    /** Logs in through the login screen (every seed account has the password 123456). */
    protected static void login(String account) throws Exception {
        // The stored user table is dropped first, so no earlier login is left when this account
        // logs in.
        SqlUtil.db.dropTable(UserBean.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.idcard_et, account);
        type(login.getWindow().getDecorView(), R.id.pwd_et, "123456");
        click(login.getWindow().getDecorView(), R.id.login_btn);
        // Login counts as done only once the login screen finishes.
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
        // getNextStartedActivity also consumes the intent, so each started screen can be checked
        // only once. A missing intent fails as "expected class, got null" rather than throwing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the activity started last. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Waits for the list to show n items. */
    protected static <T extends AbsListView> T waitForItems(Activity activity, int id, int n) {
        T list = activity.findViewById(id);
        // The last item must also be non-null, so a count reached before its rows are filled does
        // not pass. When n is 0 that check is skipped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && (n == 0 || list.getAdapter().getItem(n - 1) != null));
        return list;
    }

    /** The text of the view of the list's row at the position. */
    protected static String rowText(AbsListView list, int position, int id) {
        // A null convert view makes the adapter build a fresh row from its data, rather than reuse
        // a shown one.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The texts of the view in the list's rows. */
    protected static List<String> rows(AbsListView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(rowText(list, i, id));
        }
        return rows;
    }

    /**
     * The screen's first page shows 10 items; a load-more that the server fails and one pulled without
     * a network both end, and the next pull up loads page 2: the list then shows n items.
     */
    protected void loadMoreAfterFailures(Activity screen, int id, int n) {
        AbsListView list = waitForItems(screen, id, 10);
        server().down = true;
        pullUp(list);
        // The progress dialog closing marks the end of the failed load. The server is brought back
        // only after that, so the retry is a new request.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server().down = false;
        // A pull up without a network must also end without changing the list, before the online
        // pull loads page 2.
        offline();
        pullUp(list);
        online();
        pullUp(list);
        waitForItems(screen, id, n);
    }

    protected static void tapRow(AbsListView list, int position) {
        // The position doubles as the row id. idle then runs the work that the click posts.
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
            // Years are matched by the adapter item equal to the text, for example "2026年". If no
            // item matches, the assertion below fails.
            if (years.getAdapter().getItem(i).equals(year)) {
                years.getAdapter().getView(i, null, years).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no year " + year);
    }
}

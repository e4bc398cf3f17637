package com.zenvenor.gthall.mine;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.home.HomeTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the mine tab's tests. */
public abstract class MineTest extends HomeTest {

    /** 张伟: user 3, a member of branch 2 第一党支部, with messages. */
    static final String MEMBER = "110101199007203456";

    /** Logs in and shows the mine tab of the main screen. */
    static ActivityController<MainActivity> mine(String account) throws Exception {
        login(account);
        // This drains the activity the login started, so the tests' later started() checks see
        // only their own.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Later steps expect the mine tab's views to be the ones shown.
        click(root(main.get()), R.id.rb_my);
        return main;
    }
}

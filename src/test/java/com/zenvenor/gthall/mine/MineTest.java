package com.zenvenor.gthall.mine;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.home.HomeTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the mine tab's tests. */
public abstract class MineTest extends HomeTest {

    /** 张伟: user 3, a member of branch 2 第一党支部, with messages. */
    static final String MEMBER = "110101199007203456";

    /** Logs in and shows the mine tab of the main screen. */
    static ActivityController<MainActivity> mine(String account) throws Exception {
        login(account);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(root(main.get()), R.id.rb_my);
        return main;
    }

    static List<String> rows(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }

    static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}

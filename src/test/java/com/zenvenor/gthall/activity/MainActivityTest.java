package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.zenvenor.gthall.AppTest;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.fragment.ModulesFragment;
import com.zenvenor.gthall.util.SqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static boolean shown(MainActivity activity, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTabsSwitchAndShowFragmentOneIsHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.main_rg);
        assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
        assertFalse(shown(activity, ModulesFragment.class));

        click(activity.getWindow().getDecorView(), R.id.rb_modules);
        assertTrue(shown(activity, ModulesFragment.class));

        activity.showFragment(1);
        idle();
        assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
        assertFalse(shown(activity, ModulesFragment.class));
    }

    @Test
    public void aGuestOnTheMineTabIsSentToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.getWindow().getDecorView(), R.id.rb_my);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.rb_home, ((RadioGroup) activity.findViewById(R.id.main_rg)).getCheckedRadioButtonId());
    }
}

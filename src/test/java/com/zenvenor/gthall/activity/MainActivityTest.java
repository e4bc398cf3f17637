/*
 * Checks the main screen's bottom tabs and that every activity class is declared in the manifest.
 * The tab test switches once by click and once through showFragment, and checks that the radio
 * group and the visible fragment agree both times. The manifest test lists compiled classes on
 * disk and looks each one up in the package manager. The guest test expects the mine tab to send a
 * user without a saved login to the login screen.
 */
package com.zenvenor.gthall.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RadioGroup;

import com.zenvenor.gthall.AppTest;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.fragment.ModulesFragment;
import com.zenvenor.gthall.util.SqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Only a visible fragment of exactly that class counts, so a hidden one that is still held by
     * the manager reads as not shown.
     */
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

        // A programmatic switch must move the checked radio button too; index 1 is the home tab,
        // as the assertion on rb_home shows.
        activity.showFragment(1);
        idle();
        assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
        assertFalse(shown(activity, ModulesFragment.class));
    }

    /** A screen missing from the manifest can't be started on a device (ActivityNotFoundException). */
    @Test
    public void everyScreenIsDeclaredInTheManifest() throws Exception {
        // Reads the Maven output folder relative to the working directory; nested and anonymous
        // classes, whose file names contain $, are skipped.
        File[] classes = new File("target/classes/com/zenvenor/gthall/activity").listFiles((d, name) -> !name.contains("$"));
        for (File f : classes) {
            Class<?> type = Class.forName("com.zenvenor.gthall.activity." + f.getName().replace(".class", ""));
            if (Activity.class.isAssignableFrom(type) && type != BaseActivity.class) {
                // getActivityInfo throws NameNotFoundException for an undeclared component, which
                // fails the test; the returned info itself is unused.
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            }
        }
    }

    @Test
    public void aGuestOnTheMineTabIsSentToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.getWindow().getDecorView(), R.id.rb_my);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Home stays checked because the guest is redirected to login instead of being shown the
        // mine page.
        assertEquals(R.id.rb_home, ((RadioGroup) activity.findViewById(R.id.main_rg)).getCheckedRadioButtonId());
    }
}

/*
 * Launches the app as a device would and prints what it shows. It resolves the manifest's launcher
 * intent, builds that activity under Robolectric and prints the visible texts of its view tree.
 * When the account property is set, it logs in. If login fails it prints the toast and stops; if
 * login succeeds it shows the screen that login started.
 */
package com.zenvenor.gthall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the stub server on a loopback port, the manifest's launcher activity under
 * Robolectric, and the texts its screen shows. With -Daccount=… -Dpwd=… it logs in through the
 * login screen and shows the main screen. Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stub server at " + server().baseUrl());
        // getLaunchIntentForPackage reads the manifest, so the screen opened is whichever activity
        // declares the launcher filter.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launch);
        String account = System.getProperty("account");
        if (account != null) {
            type(screen.getWindow().getDecorView(), R.id.idcard_et, account);
            type(screen.getWindow().getDecorView(), R.id.pwd_et, System.getProperty("pwd", ""));
            click(screen.getWindow().getDecorView(), R.id.login_btn);
            // Success finishes the login screen and failure shows a toast, so waiting for either
            // one keeps a rejected password from hanging the run.
            waitFor(() -> screen.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
            if (!screen.isFinishing()) {
                System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                return;
            }
            show(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The intent only names its component, so the class is loaded by name; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // A hidden or gone view is skipped with its whole subtree, so texts in unselected or
        // collapsed parts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field prints its hint, so an untouched input still shows what it expects; a
            // view with neither text nor hint prints nothing.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

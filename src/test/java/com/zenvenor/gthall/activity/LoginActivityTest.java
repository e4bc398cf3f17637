/*
 * Drives the login and password-reset screens against the stub server. Each test fills the fields
 * and taps a button, then checks the local user table and which screen was started next. The login
 * helper returns right after the click, so tests that need the server's answer first wait for the
 * screen to finish, for a toast or for a stored user.
 */
package com.zenvenor.gthall.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenvenor.gthall.AppTest;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.SqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.sqlite.SqlInfo;

import stub.dangjian.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Returns without waiting, because the request runs asynchronously and each caller waits for
     * the outcome it expects.
     */
    private LoginActivity login(String account, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity.getWindow().getDecorView(), R.id.idcard_et, account);
        type(activity.getWindow().getDecorView(), R.id.pwd_et, pwd);
        click(activity.getWindow().getDecorView(), R.id.login_btn);
        return activity;
    }

    /**
     * Returns null when nothing was started, so assertNull can prove no navigation happened;
     * getNextStartedActivity consumes the intent it returns.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensTheHub() throws Exception {
        LoginActivity activity = login("110101198203152345", "123456");
        // A successful login is observed as the screen finishing, after which the main screen's
        // intent is queued.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        UserBean user = SqlUtil.getUser();
        assertEquals("李红", user.getName());
        assertEquals("102", user.getCode());
        assertEquals("1982-03-15", user.getBrithday());
        assertEquals("2", user.getDuty());
        // the password is not kept on the device
        assertNull(SqlUtil.db.findDbModelFirst(new SqlInfo("SELECT password FROM user")).getString("password"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() {
        LoginActivity activity = login("110101198203152345", "654321");
        waitForToast("账号或密码错误");
        assertNull(SqlUtil.getUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyAccountShowsTheHintAndSendsNothing() {
        LoginActivity activity = login("", "123456");
        // An empty account is refused before any request: the hint string comes back as a toast,
        // no dialog appears and no screen is started.
        assertEquals(activity.getString(R.string.idcard_hint), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(activity));
    }

    @Test
    public void aSavedUserSkipsTheLoginScreen() {
        login("110101199007203456", "123456");
        // This first login is awaited through the stored user, because the second launch only
        // depends on that row.
        waitFor(() -> SqlUtil.getUser() != null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a user already saved, LoginActivity finishes during setup and forwards straight to
        // the main screen.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void theGuestButtonEntersWithoutAUser() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The assertions run right after the click with no wait, so the guest path starts the main
        // screen without a server round trip.
        click(activity.getWindow().getDecorView(), R.id.unlogin);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertNull(SqlUtil.getUser());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToThePhone() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget.getWindow().getDecorView(), R.id.phone_et, "13800000003");
        click(forget.getWindow().getDecorView(), R.id.get_code_tv);
        UserModule users = server().module("user");
        // The stub's user module records the code it would text to the phone, so the test reads it
        // there; polling covers the asynchronous request.
        waitFor(() -> users.codeFor("13800000003") != null);

        // The leading x makes the code wrong on purpose: the mismatch must be refused with a toast
        // and the screen must stay open.
        type(forget.getWindow().getDecorView(), R.id.code_et, "x" + users.codeFor("13800000003"));
        type(forget.getWindow().getDecorView(), R.id.pwd_et, "newpass");
        click(forget.getWindow().getDecorView(), R.id.commit_btn);
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());

        // The password field still holds newpass from the failed attempt, so only the code is
        // retyped.
        type(forget.getWindow().getDecorView(), R.id.code_et, users.codeFor("13800000003"));
        click(forget.getWindow().getDecorView(), R.id.commit_btn);
        waitFor(forget::isFinishing);

        // Logging in with the new password proves the reset reached the server.
        LoginActivity activity = login("110101199007203456", "newpass");
        waitFor(activity::isFinishing);
        assertEquals("张伟", SqlUtil.getUser().getName());
    }
}

/*
 * Tests the settings screen opened from the mine tab. A file written into the app's folder sets
 * the shown cache size, and clearing it needs the storage permission and a confirmation. The
 * version check compares the app's version name with the server's and either offers an update or
 * reports it is up to date, and offline it only toasts. Logging out clears the stored user and
 * starts login. The last test changes the password and uploads an avatar to the test server's OSS
 * store. It then logs in again from an empty user table to show that the server kept both.
 */
package com.zenvenor.gthall.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.LoginActivity;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.MeetingsTest;
import com.zenvenor.gthall.activity.ModifyUserInfoActivity;
import com.zenvenor.gthall.activity.SettingActivity;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.SqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the cache's size and clearing, the version check, logging out. */
public class SettingsTest extends MineTest {

    /**
     * Opens settings through the mine tab's item5 entry and returns the screen it starts.
     */
    private static SettingActivity settings(MainActivity main) {
        click(root(main), R.id.item5);
        return open(main, SettingActivity.class);
    }

    /**
     * Reads a text view found by id in one of the app's own dialogs.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheClearedNewVersionOfferedAndLogout() throws Exception {
        MainActivity main = mine(MEMBER).get();
        File cached = new File(Constants.BASE_PATH, "images/head.jpg");
        cached.getParentFile().mkdirs();
        // 1536 bytes at 1024 bytes per KB is 1.5, shown with two decimals as 1.50KB.
        Files.write(cached.toPath(), new byte[1536]);
        SettingActivity settings = settings(main);
        assertEquals("V1.0", text(settings, R.id.version_code));
        assertEquals("1.50KB", text(settings, R.id.cache_textview));

        // without the storage permission it is asked for; with it, a confirmed clearing empties the folder
        click(root(settings), R.id.item2);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        // Once the permission is granted, the same tap shows the confirm dialog instead of a
        // request.
        grantStorage();
        click(root(settings), R.id.item2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要清理本地缓存吗？", text(confirm, R.id.message));
        ((ViewGroup) confirm.findViewById(R.id.buttonLayout)).getChildAt(0).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("0B", text(settings, R.id.cache_textview));
        assertFalse(cached.exists());

        // the server has 1.1: its notes, and 立即更新 opens a browser at its url
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        ShadowPackageManager packages = shadowOf(settings.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        click(root(settings), R.id.item1);
        // The check is a server request, so the wait is for a dialog that has the notes view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_tv) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1 版本：优化消息提醒，修正已知问题。", text(update, R.id.content_tv));
        update.findViewById(R.id.sure_dialog).performClick();
        // The started intent is a chooser wrapping the view intent, so the url is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(server().baseUrl() + "files/dangjian-1.1.apk",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        click(root(settings), R.id.logout_btn);
        assertNull(SqlUtil.getUser());
        assertTrue(settings.isFinishing());
        // Login is started with FLAG_ACTIVITY_CLEAR_TOP alone, and settings finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(settings, LoginActivity.class).getFlags());
    }

    @Test
    public void theNewestVersionIsToldItIsUpToDate() throws Exception {
        MainActivity main = mine(MEMBER).get();
        // Giving the package the server's version name, 1.1, makes the check find nothing newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
        SettingActivity settings = settings(main);
        click(root(settings), R.id.item1);
        waitForToast("已是最新版本");
    }

    @Test
    public void theVersionCheckOfflineSaysSoAndLeavesTheScreenFree() throws Exception {
        SettingActivity settings = settings(mine(MEMBER).get());
        offline();
        click(root(settings), R.id.item1);
        waitForToast(settings.getString(R.string.no_net));
        // Offline, the latest dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void modifyingMyInformationChangesThePasswordAndTheAvatar() throws Exception {
        MainActivity main = mine(MEMBER).get();
        SettingActivity settings = settings(main);
        click(root(settings), R.id.modify_userinfo);
        ModifyUserInfoActivity modify = open(settings, ModifyUserInfoActivity.class);

        // A wrong old password is refused with its message; the right one then succeeds.
        type(root(modify), R.id.old_pwd_et, "654321");
        type(root(modify), R.id.new_pwd_et, "newpass");
        click(root(modify), R.id.change_pwd_btn);
        waitForToast("原密码错误");
        type(root(modify), R.id.old_pwd_et, "123456");
        click(root(modify), R.id.change_pwd_btn);
        waitForToast("成功");

        // the avatar: the photo window's gallery button, the picture uploaded to OSS, its url saved
        MeetingsTest.pictures(modify, "face.png");
        click(root(modify), R.id.head_layout);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.photos_btn);
        // The stored user's image url ends with the object key once upload and save finish, and
        // the bucket must then hold bytes under that key.
        waitFor(() -> SqlUtil.getUser().getImg().endsWith("pic/avatar/face.png"));
        assertTrue(server().oss().object("sample-bucket", "pic/avatar/face.png").length > 0);

        // the new password logs in, and the server keeps the avatar
        SqlUtil.db.dropTable(UserBean.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(root(login), R.id.idcard_et, MEMBER);
        type(root(login), R.id.pwd_et, "newpass");
        click(root(login), R.id.login_btn);
        waitFor(login::isFinishing);
        assertEquals(Constants.OSS_FILE_URL + "pic/avatar/face.png", SqlUtil.getUser().getImg());
    }
}

/*
 * Covers the home page of the main screen: what it shows from the server, where each row and
 * button leads, how a guest is sent to log in, and how the scanner's permission request and its
 * return refresh the unread count. home() builds the main screen and returns only once the first
 * notice row is visible, and every test starts reading from that point. Navigation is checked
 * through the intents the screen starts. Each check takes the next one, so the clicks and the
 * checks must stay paired in order.
 */
package com.zenvenor.gthall.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.DangFengLianZhengPdfActivity;
import com.zenvenor.gthall.activity.FileDisplayActivity;
import com.zenvenor.gthall.activity.FileDisplayActivity2;
import com.zenvenor.gthall.activity.LoginActivity;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.NewsActivity;
import com.zenvenor.gthall.activity.NoticeActivity;
import com.zenvenor.gthall.activity.PartyDynamicInfoActivity;
import com.zenvenor.gthall.activity.PlayVideoActivity;
import com.zenvenor.gthall.activity.VideoActivity;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends HomeTest {

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first notice row becomes visible only after the home data arrives, so waiting on it
        // ensures every later read sees loaded content.
        waitFor(() -> main.findViewById(R.id.notice_rl1).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void theHomePageShowsTheServersNewestItemsAndEachOpensItsScreen() throws Exception {
        login("110101199007203456");
        MainActivity main = home();
        // A logged-in user sees the two newest notices and an unread count of 10.
        assertEquals("关于开展2026年度党员民主评议的通知", text(main, R.id.notice_name_tv1));
        assertEquals("机关党委2026年第四季度党费收缴情况公告", text(main, R.id.notice_name_tv2));
        assertEquals("10", text(main, R.id.unread));
        ListView news = main.findViewById(R.id.listview);
        GridView videos = main.findViewById(R.id.gridview);
        GridView documents = main.findViewById(R.id.gridview1);
        // The home page shows a few items of each kind: 3 news items, 4 lessons and 4 documents.
        assertEquals(3, news.getAdapter().getCount());
        assertEquals("学习贯彻党的二十届四中全会精神宣讲会举行", rowText(news, 0, R.id.name_tv));
        assertEquals("2026-12-08", rowText(news, 0, R.id.count_tv));
        assertEquals(4, videos.getAdapter().getCount());
        assertEquals("微党课：党章学习第一讲", rowText(videos, 0, R.id.name_tv));
        assertEquals(4, documents.getAdapter().getCount());
        assertEquals("党支部工作规范", rowText(documents, 0, R.id.name_tv));

        grantStorage();
        click(root(main), R.id.notice_rl2);
        assertEquals("2", started(main, FileDisplayActivity.class).getStringExtra("id"));
        click(root(main), R.id.more_notice_rl);
        started(main, NoticeActivity.class);
        click(root(main), R.id.trend_rl);
        started(main, NewsActivity.class);
        click(root(main), R.id.ketang_rl);
        started(main, VideoActivity.class);
        click(root(main), R.id.video_rl);
        // The video block opens the document grid with type 8, the same category as the home
        // document tiles.
        assertEquals(8, started(main, DangFengLianZhengPdfActivity.class).getIntExtra("type", 0));
        tapRow(news, 0);
        assertEquals("1", started(main, PartyDynamicInfoActivity.class).getStringExtra("id"));
        tapRow(news, 2);
        // The third news row opens the file viewer with the file's full address on the stub server
        // instead of a detail by id.
        assertEquals(server().baseUrl() + "files/news.pdf", started(main, FileDisplayActivity2.class).getStringExtra("url"));
        tapRow(videos, 1);
        // A video row passes its whole bean, whose file address is already absolute.
        DangFengLianZhengEveryBean video = (DangFengLianZhengEveryBean) started(main, PlayVideoActivity.class).getSerializableExtra("bean");
        assertEquals("微党课：党的光辉历程", video.getTitle());
        assertEquals(server().baseUrl() + "files/lesson2.mp4", video.getFileurl());
        tapRow(documents, 0);
        Intent document = started(main, FileDisplayActivity.class);
        assertEquals("4", document.getStringExtra("id"));
        assertEquals(8, document.getIntExtra("type", 0));
    }

    @Test
    public void aGuestSeesTheHomePageButIsSentToLoginForTheNotices() {
        MainActivity main = home();
        // Without a login the unread badge is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.unread).getVisibility());
        grantStorage();
        // Both the notice list and a single notice send a guest to the login screen.
        click(root(main), R.id.more_notice_rl);
        started(main, LoginActivity.class);
        click(root(main), R.id.notice_rl1);
        started(main, LoginActivity.class);
    }

    @Test
    public void theScannerOpensWithTheCameraAllowedAndTheHomePageRefreshesWhenItReturns() throws Exception {
        login("110101199007203456");
        MainActivity main = home();
        assertEquals("10", text(main, R.id.unread));
        // The camera has not been granted yet.
        click(root(main), R.id.scan_iv);
        // without the camera the permissions are asked for, no scanner
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root(main), R.id.scan_iv);
        Intent scan = started(main, CaptureActivity.class);
        // meanwhile the user read a notice
        FileDisplayActivity notice = Robolectric.buildActivity(FileDisplayActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> text(notice, R.id.title).equals("关于开展2026年度党员民主评议的通知"));

        // When the scanner returns, the home page reloads and the badge drops from 10 to 9.
        shadowOf(main).receiveResult(scan, 1, null);
        waitFor(() -> text(main, R.id.unread).equals("9"));
    }
}

/*
 * Exercises the notice screens: the year picker and paging of the notice list, opening a notice
 * through its category, read colors per user, and the messages for an unknown notice or a missing
 * file. titleColor reads a row's title color from a freshly built row view. Which rows are red
 * depends on the logged-in user. The last test also calls the download utility directly to check
 * its failure callback.
 */
package com.zenvenor.gthall.home;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.FileDisplayActivity;
import com.zenvenor.gthall.activity.MoreNoticeActivity;
import com.zenvenor.gthall.activity.NoticeActivity;
import com.zenvenor.gthall.activity.NoticeChildActivity;
import com.zenvenor.gthall.bean.MoreNoticeItem;
import com.zenvenor.gthall.util.DownloadUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class NoticeTest extends HomeTest {

    private static int titleColor(ListView list, int position) {
        // Red marks a notice this user has not opened, and grey one that he has, as the per-user
        // test shows.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void noticesOfAYearPageAndOpenByCategory() throws Exception {
        login("110101199007203456");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.listview);
        // the year's first page first: a later answer for it would replace the picked year's
        waitFor(() -> list.getAdapter() != null);
        // The year 2025 has 3 notices, which fit on a single page.
        pickYear(notices, "2025年");
        waitForItems(notices, R.id.listview, 3);
        assertEquals("关于开展2025年度党员民主评议的通知", rowText(list, 0, R.id.title));
        assertEquals("2025-12-02", rowText(list, 0, R.id.time));
        pickYear(notices, "2026年");
        // The year 2026 fills the first page of 10, and a pull adds the last 2, for 12.
        waitForItems(notices, R.id.listview, 10);
        // For this user the newest notice is unread and the second one is already read.
        assertEquals(Color.RED, titleColor(list, 0));
        assertEquals(Color.parseColor("#666666"), titleColor(list, 1));
        pullUp(list);
        waitForItems(notices, R.id.listview, 12);
        assertEquals("2026年度发展党员工作计划公告", rowText(list, 11, R.id.title));

        click(root(notices), R.id.view_more);
        MoreNoticeActivity more = open(notices, MoreNoticeActivity.class);
        // The category screen lists 3 types, and row 1's id 2 is passed to the child list as an
        // object extra.
        ListView types = waitForItems(more, R.id.listview, 3);
        assertEquals("公告", rowText(types, 1, R.id.name_tv));
        tapRow(types, 1);
        Intent category = started(more, NoticeChildActivity.class);
        assertEquals("2", ((MoreNoticeItem) category.getSerializableExtra("obj")).getId());
        NoticeChildActivity child = Robolectric.buildActivity(NoticeChildActivity.class, category).setup().get();
        assertEquals("公告", text(child, R.id.title));
        // The child list also needs a year, and 2026 has 4 notices in this category.
        pickYear(child, "2026年");
        ListView childList = waitForItems(child, R.id.listview, 4);
        assertEquals("机关党委2026年第四季度党费收缴情况公告", rowText(childList, 0, R.id.title));
        click(root(child), R.id.view_more);
        started(child, MoreNoticeActivity.class);

        grantStorage();
        tapRow(childList, 1);
        FileDisplayActivity file = open(child, FileDisplayActivity.class);
        waitFor(() -> text(file, R.id.title).equals("第一党支部换届选举结果公告"));
        assertDownloaded(file, "notice.pdf", 1);
    }

    @Test
    public void aNoticeIsReadOnlyForTheUserWhoOpenedIt() throws Exception {
        // Another user opens notice 1, and afterwards his list shows that row in grey.
        login("110101198203152345");
        FileDisplayActivity file = Robolectric.buildActivity(FileDisplayActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> text(file, R.id.title).equals("关于开展2026年度党员民主评议的通知"));
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        pickYear(notices, "2026年");
        ListView list = waitForItems(notices, R.id.listview, 10);
        assertEquals(Color.parseColor("#666666"), titleColor(list, 0));
        assertEquals(Color.RED, titleColor(list, 1));

        // After switching back to the first user, the rows show his colors again, so read state is
        // kept per user.
        login("110101199007203456");
        notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        pickYear(notices, "2026年");
        list = waitForItems(notices, R.id.listview, 10);
        assertEquals(Color.RED, titleColor(list, 0));
        assertEquals(Color.parseColor("#666666"), titleColor(list, 1));
    }

    @Test
    public void anUnknownNoticeOrAMissingFileIsSaid() {
        // Id 99 gives a toast and leaves the page counter empty.
        FileDisplayActivity unknown = Robolectric.buildActivity(FileDisplayActivity.class,
                new Intent().putExtra("id", "99")).setup().get();
        waitForToast("通知不存在");
        assertEquals("", text(unknown, R.id.page_tv));
        // FileDisplayActivity2 can be held in a FileDisplayActivity variable, and a URL the server
        // answers with 404 ends in the failure text on the page counter.
        FileDisplayActivity missing = Robolectric.buildActivity(com.zenvenor.gthall.activity.FileDisplayActivity2.class,
                new Intent().putExtra("url", server().baseUrl() + "files/gone.pdf")).setup().get();
        waitFor(() -> text(missing, R.id.page_tv).equals("文件下载失败"));

        // The reference holds whichever callback fires, either a marker for success or the error
        // text.
        AtomicReference<String> said = new AtomicReference<>();
        File saved = new File(missing.getCacheDir(), "saved.pdf");
        DownloadUtil.download(server().baseUrl() + "files/gone.pdf", saved.getPath(), new DownloadUtil.OnDownloadListener() {
            public void onDownloadSuccess(String path) {
                said.set("saved");
            }

            public void onDownloading(int progress) {
            }

            public void onDownloadFailed(String errMsg) {
                said.set(errMsg);
            }
        });
        waitFor(() -> said.get() != null);
        // The failure message carries the HTTP status, and no file is left at the target path.
        assertEquals("HTTP 404", said.get());
        assertFalse(saved.exists());
    }
}

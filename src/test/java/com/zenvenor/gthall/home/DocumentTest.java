/*
 * Checks that documents open from two entry points, the type 8 document grid and the party
 * building window on the modules tab, and that each one is downloaded into the file screen. A
 * second test checks that the grid's load-more recovers after a server failure and after an
 * offline pull.
 */
package com.zenvenor.gthall.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.DangFengLianZhengPdfActivity;
import com.zenvenor.gthall.activity.FileDisplayActivity;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.MoreNoticeActivity;
import com.zenvenor.gthall.activity.PartyBuildPdfActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DocumentTest extends HomeTest {

    @Test
    public void aDocumentOfTheGridOrOfThePartyBuildingWindowIsDownloadedAndShown() throws Exception {
        // Type 8 selects the document category whose title and tiles are asserted below.
        Intent type8 = new Intent().putExtra("type", 8);
        DangFengLianZhengPdfActivity documents = Robolectric.buildActivity(DangFengLianZhengPdfActivity.class, type8).setup().get();
        assertEquals("党建之窗", text(documents, R.id.title));
        GridView grid = waitForItems(documents, R.id.gridview, 10);
        assertEquals("主题党日活动指引", rowText(grid, 4, R.id.name_tv));
        // Storage permissions are granted before any document is opened.
        grantStorage();
        tapRow(grid, 0);
        FileDisplayActivity file = open(documents, FileDisplayActivity.class);
        waitFor(() -> text(file, R.id.title).equals("党支部工作规范"));
        assertDownloaded(file, "document.pdf", 2);

        // A logged-in user reaches the same kind of documents from the modules tab, clicking the
        // window's label.
        login("110101199007203456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.rb_modules);
        clickText(main.findViewById(R.id.modules_layout), "党建之窗");
        PartyBuildPdfActivity window = open(main, PartyBuildPdfActivity.class);
        GridView tiles = waitForItems(window, R.id.gridview1, 3);
        // The third tile's cover is taken from a freshly built row view, and a non-null bitmap
        // shows that its image was loaded.
        ImageView cover = tiles.getAdapter().getView(2, null, tiles).findViewById(R.id.imageview);
        assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());
        click(root(window), R.id.view_more);
        started(window, MoreNoticeActivity.class);
        tapRow(tiles, 2);
        assertDownloaded(open(window, FileDisplayActivity.class), "notice.pdf", 1);
    }

    @Test
    public void aFailedLoadMoreOfDocumentsIsPulledAgainAndLoadsTheNextPage() {
        // The first page shows 10 documents, and after the failed pulls page 2 adds one more, for
        // 11.
        loadMoreAfterFailures(Robolectric.buildActivity(DangFengLianZhengPdfActivity.class,
                new Intent().putExtra("type", 8)).setup().get(), R.id.gridview, 11);
    }
}

/*
 * Walks the news screens from the categories to a paged list, then into a detail or a file. It
 * also checks that a detail destroyed before its answer arrives leaves its title empty.
 */
package com.zenvenor.gthall.home;

import android.content.Intent;
import android.widget.ListView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.FileDisplayActivity2;
import com.zenvenor.gthall.activity.NewsActivity;
import com.zenvenor.gthall.activity.NewsListActivity;
import com.zenvenor.gthall.activity.PartyDynamicInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class NewsTest extends HomeTest {

    @Test
    public void newsCategoriesPageAndOpenAsDetailOrFile() throws Exception {
        NewsActivity categories = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView types = waitForItems(categories, R.id.listview, 3);
        assertEquals("党建要闻", rowText(types, 0, R.id.title));
        // The first category holds 11 items: a page of 10, then 1 more after a pull up.
        assertEquals("11个", rowText(types, 0, R.id.num));
        assertEquals("3个", rowText(types, 1, R.id.num));
        tapRow(types, 0);
        NewsListActivity news = open(categories, NewsListActivity.class);
        assertEquals("党建要闻", text(news, R.id.title));
        ListView list = waitForItems(news, R.id.listview, 10);
        pullUp(list);
        waitForItems(news, R.id.listview, 11);
        assertEquals("党建工作经验做法汇编发布", rowText(list, 10, R.id.title));
        assertEquals("2026-06-15", rowText(list, 10, R.id.readnum));

        // Row 0 opens a detail by id, while row 1 opens a file instead.
        tapRow(list, 0);
        PartyDynamicInfoActivity detail = open(news, PartyDynamicInfoActivity.class);
        waitFor(() -> text(detail, R.id.news_title).equals("学习贯彻党的二十届四中全会精神宣讲会举行"));
        assertEquals("2026-12-08", text(detail, R.id.time));
        assertEquals("机关党委", text(detail, R.id.type));

        tapRow(list, 1);
        assertDownloaded(open(news, FileDisplayActivity2.class), "news.pdf", 3);
    }

    @Test
    public void aNewsDetailLeftBeforeItsAnswerTakesNoAnswer() {
        PartyDynamicInfoActivity detail;
        synchronized (server()) { // the stub server answers only after the page is gone
            detail = Robolectric.buildActivity(PartyDynamicInfoActivity.class, new Intent().putExtra("id", "1"))
                    .setup().pause().stop().destroy().get();
        }
        // Once the progress dialog closes the answer has come, and the destroyed page's title has
        // stayed empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(detail, R.id.news_title));
    }
}

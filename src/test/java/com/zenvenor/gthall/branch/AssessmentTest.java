/*
 * Robolectric tests of the statistics screen, whose person tab and branch tab are fragments found
 * by tag. They check the ranked names and scores, the user's own score and rank, the entry list
 * that a score opens, the assessment notice and the rules PDF. A member can open their own entries
 * and their branch's entries, while the committee account sees the branches without a rank and
 * cannot open a personal entry list. One test recreates the screen and checks that only one tab is
 * visible, both before and after a tab switch.
 */
package com.zenvenor.gthall.branch;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.FileDisplayActivity2;
import com.zenvenor.gthall.activity.InspectionStandardActivity;
import com.zenvenor.gthall.activity.StatisticalAnalysisActivity;
import com.zenvenor.gthall.activity.StoreInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The quantified assessment: personal and branch scores and ranks, a score's entries, the notice and the rules. */
public class AssessmentTest extends BranchTest {

    /**
     * Returns the view of the fragment under that tag; if no fragment is found this throws.
     */
    private static View tab(StatisticalAnalysisActivity screen, String tag) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scoresRanksEntriesTheNoticeAndTheRules() throws Exception {
        StatisticalAnalysisActivity screen = open(module(MEMBER, "统计分析"), StatisticalAnalysisActivity.class);
        View user = tab(screen, "statisticsAnalysisUserFragment");
        // The person list comes in descending score order, with zeros last, and the member's own
        // score of 8 ranks second.
        ListView people = waitForItems(screen, R.id.listview, 6);
        assertEquals(List.of("李红", "张伟", "朱琳", "赵敏", "孙浩", "胡军"), rows(people, R.id.name));
        assertEquals(List.of("11", "8", "7", "5", "0", "0"), rows(people, R.id.store));
        assertEquals("8", text(user, R.id.store));
        assertEquals("2", text(user, R.id.rank));
        // For a member, tapping a person row starts nothing.
        tapRow(people, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(user, R.id.my_store_layout);
        // The member's score row opens their own entries, each with an upload date and points.
        StoreInfoActivity mine = open(screen, StoreInfoActivity.class);
        ListView entries = waitForItems(mine, R.id.listview, 2);
        assertEquals(List.of("撰写学习心得体会", "参加支部集中学习"), rows(entries, R.id.name));
        assertEquals("上传时间：2025.05.20", rowText(entries, 0, R.id.date));
        assertEquals("3", rowText(entries, 0, R.id.store));

        click(root(screen), R.id.radio2);
        View branch = tab(screen, "statisticsAnalysisBranchFragment");
        ListView branches = branch.findViewById(R.id.listview);
        waitFor(() -> branches.getAdapter() != null);
        assertEquals(List.of("第一党支部", "第二党支部", "第三党支部"), rows(branches, R.id.name));
        assertEquals("16", text(branch, R.id.store));
        assertEquals("1", text(branch, R.id.rank));
        click(branch, R.id.my_store_layout);
        // The branch score row starts the entry list with an int extra type of 1.
        Intent ofBranch = started(screen, StoreInfoActivity.class);
        assertEquals(1, ofBranch.getIntExtra("type", 0));
        StoreInfoActivity branchEntries = Robolectric.buildActivity(StoreInfoActivity.class, ofBranch).setup().get();
        ListView three = waitForItems(branchEntries, R.id.listview, 3);
        assertEquals("党费收缴不及时", rowText(three, 0, R.id.name));
        assertEquals("-2", rowText(three, 0, R.id.store));
        assertEquals("对象：赵敏", rowText(three, 0, R.id.duixiang));
        // 赵敏's row used again for an entry of no member shows no member
        View row = three.getAdapter().getView(0, null, three);
        assertEquals("", text(three.getAdapter().getView(1, row, three), R.id.duixiang));

        click(root(screen), R.id.kaohetongbao);
        InspectionStandardActivity notice = open(screen, InspectionStandardActivity.class);
        waitFor(() -> text(notice, R.id.notice_title).equals("2025年上半年党支部量化考核情况通报"));
        assertEquals("2025-07-10", text(notice, R.id.time));

        click(root(screen), R.id.save);
        // Without storage permission, the save button requests it instead of opening the rules.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        grantStorage();
        click(root(screen), R.id.save);
        FileDisplayActivity2 rules = open(screen, FileDisplayActivity2.class);
        // The viewer's url extra is a local file path whose bytes equal the bundled asset.
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/kaohexizenew1.pdf").toPath()),
                Files.readAllBytes(new File(rules.getIntent().getStringExtra("url")).toPath()));
        assertPagesShown(rules, 1);
    }

    @Test
    public void turnedTheScreenShowsOneTabAtATime() throws Exception {
        login(MEMBER);
        ActivityController<StatisticalAnalysisActivity> controller = Robolectric.buildActivity(StatisticalAnalysisActivity.class).setup();
        waitForItems(controller.get(), R.id.listview, 6);
        // recreate rebuilds the screen and restores its fragments, and the person list must load
        // again.
        StatisticalAnalysisActivity turned = controller.recreate().get();
        waitForItems(turned, R.id.listview, 6);
        // tabsShown must count exactly one visible tab, both after the rebuild and after switching
        // tabs.
        assertEquals(1, tabsShown(turned));
        click(root(turned), R.id.radio2);
        assertEquals(1, tabsShown(turned));
    }

    @Test
    public void theCommitteeSeesEveryBranchsEntriesAndIsNotRanked() throws Exception {
        StatisticalAnalysisActivity screen = open(module(LEADER, "统计分析"), StatisticalAnalysisActivity.class);
        View user = tab(screen, "statisticsAnalysisUserFragment");
        // The committee's person list holds thirteen people drawn from all branches.
        waitForItems(screen, R.id.listview, 13);
        assertEquals(View.VISIBLE, user.findViewById(R.id.leader).getVisibility());
        // The committee's own score row is hidden, and its score row starts nothing.
        assertEquals(View.GONE, user.findViewById(R.id.user_store_layout).getVisibility());
        click(user, R.id.my_store_layout);
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(root(screen), R.id.radio2);
        ListView branches = tab(screen, "statisticsAnalysisBranchFragment").findViewById(R.id.listview);
        waitFor(() -> branches.getAdapter() != null);
        // The branch tab shows a dash in place of a rank.
        assertEquals("-", text(tab(screen, "statisticsAnalysisBranchFragment"), R.id.rank));
        tapRow(branches, 2);
        Intent entries = started(screen, StoreInfoActivity.class);
        // Tapping branch row 2 opens that branch's entries with string id 4 and type 1.
        assertEquals("4", entries.getStringExtra("id"));
        assertEquals(1, entries.getIntExtra("type", 0));
    }
}

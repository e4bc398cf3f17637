/*
 * Opens both ranking entries as a member and checks how the one AnalysisSortActivity lays itself
 * out for each. The branch page hides person_belong_rg; the personal page shows it and hides
 * branch_sort_layout. Each list is awaited at exactly ten rows, and the place label is read from
 * branch_sort_tv on one page and sort_tv on the other.
 */
package com.zenvenor.gthall.branch;

import android.view.View;
import android.widget.ListView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.AnalysisSortActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The branch and personal ranking pages, as the code builds them: ten places each. */
public class RankingTest extends BranchTest {

    @Test
    public void theBranchAndPersonalRankingPages() throws Exception {
        AnalysisSortActivity branches = open(module(MEMBER, "支部排名"), AnalysisSortActivity.class);
        assertEquals("支部排名", text(branches, R.id.title));
        assertEquals(View.GONE, branches.findViewById(R.id.person_belong_rg).getVisibility());
        ListView list = waitForItems(branches, R.id.listview, 10);
        assertEquals("第 1 名", rowText(list, 0, R.id.branch_sort_tv));
        assertEquals("第 10 名", rowText(list, 9, R.id.branch_sort_tv));

        AnalysisSortActivity people = open(module(MEMBER, "个人排名"), AnalysisSortActivity.class);
        assertEquals("个人排名", text(people, R.id.title));
        assertEquals(View.VISIBLE, people.findViewById(R.id.person_belong_rg).getVisibility());
        assertEquals(View.GONE, people.findViewById(R.id.branch_sort_layout).getVisibility());
        // Row index 1 must read second place, so places count from 1 in row order.
        assertEquals("第 2 名", rowText(waitForItems(people, R.id.listview, 10), 1, R.id.sort_tv));
    }
}

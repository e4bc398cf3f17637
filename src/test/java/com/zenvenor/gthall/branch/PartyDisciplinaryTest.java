/*
 * Checks that a branch's rewards and punishments screen, built with a BranchItem of id "2", counts
 * only that branch and the groups under it. Once the counts appear, the personal pie's labels are
 * compared, and a slice is selected through the inherited select helper to start the reward list.
 * The list's single row then opens its detail. Finally radio2 switches the same screen to
 * punishments and the counts and labels are checked again. Each later screen is built from the
 * intent the one before it started.
 */
package com.zenvenor.gthall.branch;

import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.JiangLiInfoActivity;
import com.zenvenor.gthall.activity.JiangLiListActivity;
import com.zenvenor.gthall.activity.PartyDisciplinaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A branch's rewards and punishments: counted for the branch and the groups under it, and listed for it. */
public class PartyDisciplinaryTest extends BranchTest {

    @Test
    public void aBranchsRewardsAndPunishmentsAreItsOwn() throws Exception {
        login(LEADER);
        PartyDisciplinaryActivity screen = Robolectric.buildActivity(PartyDisciplinaryActivity.class,
                new Intent().putExtra("obj", branch("2", "第一党支部"))).setup().get();
        // The counts arrive asynchronously, so the test waits until item1 has any text before
        // comparing exact strings.
        waitFor(() -> !text(screen, R.id.item1).isEmpty());
        assertEquals("单位奖励:2  个", text(screen, R.id.item1));
        assertEquals("个人奖励:3  个", text(screen, R.id.item2));
        PieChart persons = screen.findViewById(R.id.mPieChart2);
        assertEquals(List.of("省级奖励1个", "市级奖励1个", "其他奖励1个"), labels(persons));

        // the 市级 reward of a member of branch 3 is not branch 2's
        select(persons, "市级奖励1个");
        // The started list intent must carry isUser 0, and the list screen is built from that same
        // intent, so its query matches what the slice sent.
        Intent rewards = started(screen, JiangLiListActivity.class);
        assertEquals(0, rewards.getIntExtra("isUser", -1));
        JiangLiListActivity list = Robolectric.buildActivity(JiangLiListActivity.class, rewards).setup().get();
        // Exactly one row is expected, which proves the list is limited to the branch like the
        // slice count that led to it.
        ListView rows = waitForItems(list, R.id.listview, 1);
        assertEquals("市级优秀共产党员", rowText(rows, 0, R.id.title));
        tapRow(rows, 0);
        JiangLiInfoActivity info = open(list, JiangLiInfoActivity.class);
        assertEquals("奖励详情", text(info, R.id.title));
        assertEquals("姓名：张伟", text(info, R.id.item1));
        assertEquals("隶属党组织：第一党支部", text(info, R.id.item2));
        assertEquals("奖励级别：市级", text(info, R.id.item3));

        click(root(screen), R.id.radio2);
        // The wait is on item2, the personal punishment count; item1 is checked only after it,
        // since it may still hold the reward text until the reload ends.
        waitFor(() -> text(screen, R.id.item2).equals("个人惩罚:1  个"));
        assertEquals("单位惩罚:0  个", text(screen, R.id.item1));
        assertEquals(List.of("行政处分1个"), labels(persons));
    }
}

/*
 * Drives the party statistics screens against the stub server's seed data: a branch's counts and
 * age pie, a slice's member list, the second branch screen's three tabs, and the personal records
 * reached from it. Each test enters through a module, a login or a screen built directly from its
 * intent extras, then waits for the asynchronous answers before asserting. Pie totals are checked
 * against the count captions so the chart and the numbers agree. Slices are tapped and the intent
 * they start is followed into the list screen. One test edits the branch data before the screen
 * asks for it, to move users from one party code to another.
 */
package com.zenvenor.gthall.branch;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.google.gson.JsonElement;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.PartyInfoActivity;
import com.zenvenor.gthall.activity.PartyInfoActivity2;
import com.zenvenor.gthall.activity.PartyInfoTotalPieActivity;
import com.zenvenor.gthall.activity.PieChartListActivity;
import com.zenvenor.gthall.activity.UserInfoActivity;
import com.zenvenor.gthall.activity.UserListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Party statistics: a branch's counts and pies, the members of a slice, a branch's tabs and a member's information. */
public class StatisticsTest extends BranchTest {

    @Test
    public void aBranchsStatisticsInformationAndMembers() throws Exception {
        // The secretary opens the branch statistics module, and the screen shows the user's own
        // branch; the list intent below confirms it is branch 2.
        MainActivity main = module(SECRETARY, "支部统计");
        PartyInfoActivity own = open(main, PartyInfoActivity.class);
        assertEquals("第一党支部", text(own, R.id.branch_name_tv));
        // The counts arrive asynchronously, so the member count must be filled before any of the
        // captions are read.
        waitFor(() -> !text(own, R.id.partyer_num_tv).isEmpty());
        // branch 2 with its groups 5 and 6: 8 people, 6 members, 1 activist, 1 non-member
        assertEquals("6", text(own, R.id.partyer_num_tv));
        assertEquals("1", text(own, R.id.party_joininger_num_tv));
        assertEquals("1", text(own, R.id.unpartyer_num_tv));
        assertEquals("0", text(own, R.id.other_partyer_num_tv));
        PieChart ages = own.findViewById(R.id.mPieChart);
        // The age pie counts everyone in the branch: 6 + 1 + 1 + 0 = 8, the sum of the four
        // captions above.
        assertEquals(8, total(ages));
        // The second radio button narrows the pie to members, so its total drops to the member
        // count of 6.
        click(root(own), R.id.radio2);
        assertEquals(6, total(ages));
        // The first slice is tapped by its label, and its value is the number of rows the member
        // list must show.
        PieEntry slice = ages.getData().getDataSet().getEntries().get(0);
        select(ages, slice.getLabel());
        Intent list = started(own, PieChartListActivity.class);
        // The list screen receives the branch as a string extra, here the secretary's branch 2.
        assertEquals("2", list.getStringExtra("branchId"));
        // The list screen is built from the captured intent, so it sees exactly the extras that
        // the slice tap set.
        PieChartListActivity members = Robolectric.buildActivity(PieChartListActivity.class, list).setup().get();
        assertEquals(slice.getLabel(), text(members, R.id.title));
        waitForItems(members, R.id.listview, (int) slice.getValue());

        // The second branch screen takes its branch as an object extra instead of coming from a
        // module; here it is branch 3.
        PartyInfoActivity2 party = Robolectric.buildActivity(PartyInfoActivity2.class,
                new Intent().putExtra("obj", branch("3", "第二党支部"))).setup().get();
        assertEquals("第二党支部", text(party, R.id.branch_name_tv));
        waitFor(() -> !text(party, R.id.partyer_num_tv).isEmpty());
        assertEquals("3", text(party, R.id.partyer_num_tv));
        // Branch 3 has one person of another party, where the first branch reported 0.
        assertEquals("1", text(party, R.id.other_partyer_num_tv));
        click(root(party), R.id.radio2);
        // idle() lets the tab switch run before the test waits for the information fields to fill.
        idle();
        waitFor(() -> "杨帆".equals(text(party, R.id.shuji)));
        // The information tab shows a headcount of 4 and 3 members, the latter matching the counts
        // tab.
        assertEquals("4", text(party, R.id.xianyourenshu));
        assertEquals("3", text(party, R.id.dangyuan));
        assertEquals("2023-12-22", text(party, R.id.huanjietime));
        click(root(party), R.id.radio3);
        idle();
        // The third tab lists all 4 people of branch 3, matching the headcount, in the asserted
        // order.
        ListView users = waitForItems(party, R.id.listview, 4);
        assertEquals(List.of("刘芳", "陈静", "杨帆", "郭颖"), rows(users, R.id.name));
        assertEquals("第二党支部", rowText(users, 1, R.id.branch));
        tapRow(users, 1);
        UserInfoActivity user = open(party, UserInfoActivity.class);
        // The record screen fills asynchronously, so the name is awaited before the other fields
        // are read.
        waitFor(() -> "陈静".equals(text(user, R.id.name_tv)));
        assertEquals("第二党支部", text(user, R.id.branch_tv));
        assertEquals("女", text(user, R.id.gender_tv));
        assertEquals("1992-04-18", text(user, R.id.birthday_tv));
        assertEquals("党员", text(user, R.id.party_tv));
        assertEquals("2016-06-20", text(user, R.id.join_time_tv));
        assertEquals("正常", text(user, R.id.party_status_tv));
    }

    @Test
    public void aBranchsTabsKeepTheirDataWhenTheirViewsOrTheScreenAreMadeAgain() throws Exception {
        login(SECRETARY);
        // The screen is kept behind its controller so that it can be recreated later in the test.
        ActivityController<PartyInfoActivity2> controller = Robolectric.buildActivity(PartyInfoActivity2.class,
                new Intent().putExtra("obj", branch("3", "第二党支部"))).setup();
        PartyInfoActivity2 party = controller.get();
        waitFor(() -> !text(party, R.id.partyer_num_tv).isEmpty());
        // The first load's age total is kept to compare with the reload after the fragment's view
        // is rebuilt.
        int people = total(party.findViewById(R.id.mPieChart));
        // the counts' view made again (as a back stack or a pager does) loads them again: the same slices
        FragmentManager fm = party.getSupportFragmentManager();
        Fragment counts = fm.findFragmentByTag("partyInfoFragment");
        // Detaching and then attaching with commitNow destroys and recreates the fragment's view
        // at once, while the fragment object itself remains.
        fm.beginTransaction().detach(counts).commitNow();
        fm.beginTransaction().attach(counts).commitNow();
        // The chart must be looked up again in the new view, because the earlier reference belongs
        // to the destroyed one.
        PieChart ages = counts.getView().findViewById(R.id.mPieChart);
        // The chart's data stays null until the reload answers.
        waitFor(() -> ages.getData() != null);
        assertEquals(people, total(ages));

        // turned on the members' tab: each tab once, the branch's information and members still of branch 3
        click(root(party), R.id.radio2);
        waitFor(() -> !text(party, R.id.xianyourenshu).isEmpty());
        // The headcount is kept as text so that the recreated activity can be compared against it.
        String total = text(party, R.id.xianyourenshu);
        click(root(party), R.id.radio3);
        waitForItems(party, R.id.listview, 4);
        // recreate() returns a new activity instance, so every assertion after it reads from
        // turned and not from party.
        PartyInfoActivity2 turned = controller.recreate().get();
        ListView users = waitForItems(turned, R.id.listview, 4);
        assertEquals(List.of("刘芳", "陈静", "杨帆", "郭颖"), rows(users, R.id.name));
        // Exactly one tab is showing after the rebuild.
        assertEquals(1, tabsShown(turned));
        waitFor(() -> total.equals(text(turned, R.id.xianyourenshu)));
    }

    @Test
    public void theTotalsPiesCountEveryoneAndASliceListsItsMembersPageByPage() throws Exception {
        // The leader sees the whole party: the four party slices add up to the actual headcount,
        // 13 + 1 + 2 + 1 = 17.
        PartyInfoTotalPieActivity total = open(module(LEADER, "党员统计"), PartyInfoTotalPieActivity.class);
        waitFor(() -> !text(total, R.id.item1).isEmpty());
        assertEquals("实际人数:  17人", text(total, R.id.item1));
        PieChart parties = total.findViewById(R.id.mPieChart1);
        assertEquals(List.of("党员13人", "入党积极分子1人", "非党员2人", "其他党派人士1人"), labels(parties));
        assertEquals(17, total(total.findViewById(R.id.mPieChart2)));
        // The join-time pie counts only the 13 members, not all 17 people.
        assertEquals("入党时间统计:  13人", text(total, R.id.item3));
        assertEquals(13, total(total.findViewById(R.id.mPieChart3)));
        // one member has no education given: counted in the caption, in no slice
        assertEquals("学历统计:  17人", text(total, R.id.item4));
        assertEquals(16, total(total.findViewById(R.id.mPieChart4)));

        // Tapping the members slice starts the list with the key party2 instead of a branch id.
        select(parties, "党员13人");
        Intent slice = started(total, PieChartListActivity.class);
        assertEquals("party2", slice.getStringExtra("key"));
        PieChartListActivity members = Robolectric.buildActivity(PieChartListActivity.class, slice).setup().get();
        // The first page holds 10 of the 13 members.
        ListView list = waitForItems(members, R.id.listview, 10);
        // a load-more that failed is loaded again by the next one
        server().down = true;
        // The failed attempt is waited out while the server is still down.
        pullUpAndWait(list);
        server().down = false;
        pullUp(list);
        // The retried page adds the last 3 members, and a set of 13 distinct names shows that no
        // row was loaded twice.
        waitForItems(members, R.id.listview, 13);
        assertEquals(13, new HashSet<>(rows(list, R.id.name_tv)).size());
        assertEquals("预备党员", rowText(list, 3, R.id.right_tv));
        // A further pull finds nothing, so the toast appears and the count stays at 13.
        pullUp(list);
        waitForToast("没有更多了");
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void probationaryMembersAloneStillMakeTheMembersSlice() throws Exception {
        // Every user in the branch data whose party code is 2 is rewritten to code 1 before the
        // screen loads.
        for (JsonElement user : data("branch").list("users")) {
            if (user.getAsJsonObject().get("party").getAsString().equals("2")) {
                user.getAsJsonObject().addProperty("party", "1");
            }
        }
        PartyInfoTotalPieActivity total = open(module(LEADER, "党员统计"), PartyInfoTotalPieActivity.class);
        waitFor(() -> !text(total, R.id.item1).isEmpty());
        // The members slice still counts 13, so users carrying code 1 alone fill it just as the
        // unchanged data did.
        assertEquals("党员13人", labels(total.findViewById(R.id.mPieChart1)).get(0));
    }

    @Test
    public void aMemberOpensOnlyHisOwnInformation() throws Exception {
        // A plain member opens branch 2's list directly, and all 8 people are listed.
        login(MEMBER);
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class,
                new Intent().putExtra("branchId", "2")).setup().get();
        ListView list = waitForItems(users, R.id.listview, 8);
        assertEquals("李红", rowText(list, 0, R.id.name));
        // Tapping another person's row shows a toast and starts nothing.
        tapRow(list, 0);
        assertEquals("只能查看本人信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(users).getNextStartedActivity());
        // Row 1 is the member's own record, and it starts with his integer user id, 3.
        tapRow(list, 1);
        assertEquals(3, started(users, UserInfoActivity.class).getIntExtra("userId", 0));

        // An unknown id reaches the record screen and ends in a toast instead of a record.
        Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("userId", 99)).setup();
        waitForToast("用户不存在");
    }
}

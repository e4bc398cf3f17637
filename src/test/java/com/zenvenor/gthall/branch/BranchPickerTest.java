/*
 * Drives the branch pickers under Robolectric and checks where a picked branch leads. Each test
 * enters a screen through a module entry of the main screen. It waits for the picker's fragment
 * list to fill, taps rows, and then checks either the intent of the screen that was started or the
 * result the picker set. Tapping a branch that has groups refreshes the same list in place;
 * tapping a leaf starts a screen or returns a result. The loop over types 2 to 7 shows that the
 * picker's "type" extra alone chooses the destination.
 */
package com.zenvenor.gthall.branch;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.BranchInfoActivity;
import com.zenvenor.gthall.activity.DangjianHuodongActivity;
import com.zenvenor.gthall.activity.NewsInfoActivity;
import com.zenvenor.gthall.activity.PartyDisciplinaryActivity;
import com.zenvenor.gthall.activity.PartyInfoActivity2;
import com.zenvenor.gthall.activity.PartyInfoTotalPieActivity;
import com.zenvenor.gthall.activity.SelectBranchListActivity;
import com.zenvenor.gthall.activity.SelectBranchListActivity2;
import com.zenvenor.gthall.activity.ThreeMeetOneClassActivity;
import com.zenvenor.gthall.activity.UserListActivity;
import com.zenvenor.gthall.bean.BranchItem;
import com.zenvenor.gthall.bean.ThemePartyDayItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The branch pickers: the tree from a root, a branch opened, and what a picked branch leads to. */
public class BranchPickerTest extends BranchTest {

    /**
     * Finds the list inside the fragment with the given tag and waits until its adapter holds
     * exactly n rows and row n - 1 is not null, so no assertion reads a half-loaded list. n must
     * be at least 1, because the check reads item n - 1; a tree with more or fewer rows keeps
     * waiting.
     */
    private static ListView tree(SelectBranchListActivity picker, String tag, int n) {
        ListView list = picker.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getAdapter().getItem(n - 1) != null);
        return list;
    }

    /**
     * Builds the picker straight from an intent, with no main screen, so the account logged in
     * last still holds. setup() takes it through create, start and resume, so its fragment has
     * begun loading before tree is called.
     */
    private static SelectBranchListActivity picker(Intent intent) {
        return Robolectric.buildActivity(SelectBranchListActivity.class, intent).setup().get();
    }

    @Test
    public void theWholeTreeOpensEachTargetForThePickedBranch() throws Exception {
        // The root shows three branches; row 1 is the second one, and its info screen is expected
        // to show that branch's name.
        SelectBranchListActivity info = open(module(LEADER, "支部信息"), SelectBranchListActivity.class);
        ListView tree = tree(info, "branchListFragment1", 3);
        assertEquals(List.of("第一党支部", "第二党支部", "第三党支部"), rows(tree, R.id.title));
        tapRow(tree, 1);
        BranchInfoActivity branch = open(info, BranchInfoActivity.class);
        // The secretary field fills only after the info loads, so the test waits on it before
        // checking the name, which is set at once.
        waitFor(() -> "杨帆".equals(text(branch, R.id.shuji)));
        assertEquals("第二党支部", text(branch, R.id.name));

        // a branch with groups opens in place; the second tab is the tree under branch 2
        SelectBranchListActivity members = open(module(LEADER, "党员名册"), SelectBranchListActivity.class);
        // The tree variable is reused because tapping row 0, a branch with groups, swaps the same
        // list's rows for its two groups instead of starting a screen.
        tree = tree(members, "branchListFragment1", 3);
        tapRow(tree, 0);
        assertEquals(List.of("第一党小组", "第二党小组"), rows(tree, R.id.title));
        tapRow(tree, 1);
        UserListActivity users = open(members, UserListActivity.class);
        assertEquals(List.of("朱琳", "胡军"), rows(waitForItems(users, R.id.listview, 2), R.id.name));
        // radio2 shows the second tab, whose fragment is tagged branchListFragment2 and holds two
        // rows; picking row 0 must pass branchId "5".
        click(root(members), R.id.radio2);
        tapRow(tree(members, "branchListFragment2", 2), 0);
        assertEquals("5", started(members, UserListActivity.class).getStringExtra("branchId"));

        // The theme day item carries only an id and is passed as the "obj" extra. targets is
        // indexed by type - 2, so type 2 maps to PartyInfoActivity2 and type 7 to
        // ThreeMeetOneClassActivity; the null at index 4 is type 6, which starts nothing.
        ThemePartyDayItem day = new Gson().fromJson("{\"id\":\"1\"}", ThemePartyDayItem.class);
        Class<?>[] targets = {PartyInfoActivity2.class, PartyDisciplinaryActivity.class, NewsInfoActivity.class,
                DangjianHuodongActivity.class, null, ThreeMeetOneClassActivity.class};
        for (int type = 2; type <= 7; type++) {
            SelectBranchListActivity picker = picker(new Intent().putExtra("type", type).putExtra("obj", day));
            // Row 2 is the third root branch; every type checks that its id, "4", reaches the next
            // screen.
            tapRow(tree(picker, "branchListFragment1", 3), 2);
            Intent next = shadowOf(picker).getNextStartedActivity();
            // Type 6 is checked before next is used, because it starts no screen: it sets result
            // code 1 with the branch name and finishes.
            if (type == 6) {
                assertEquals(1, shadowOf(picker).getResultCode());
                assertEquals("第三党支部", shadowOf(picker).getResultIntent().getStringExtra("name"));
                assertTrue(picker.isFinishing());
                continue;
            }
            assertEquals(targets[type - 2].getName(), next.getComponent().getClassName());
            // Types 2 and 3 hand over the whole BranchItem as the serializable "obj" extra; the
            // other types pass only its id as the "branchId" string.
            String id = type == 2 || type == 3 ? ((BranchItem) next.getSerializableExtra("obj")).getId() : next.getStringExtra("branchId");
            assertEquals("4", id);
        }

        // With type 8, the first tap on row 0 opens the first branch's groups and the second tap
        // picks the first group. The picker then finishes with RESULT_OK, the ids "1,2,5" and the
        // group's name.
        SelectBranchListActivity choose = picker(new Intent().putExtra("type", 8));
        tree = tree(choose, "branchListFragment1", 3);
        tapRow(tree, 0);
        tapRow(tree, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("1,2,5", shadowOf(choose).getResultIntent().getStringExtra("ids"));
        assertEquals("第一党小组", shadowOf(choose).getResultIntent().getStringExtra("name"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void theModulesTabPicksABranchForItsMeetingsAndItsActivities() throws Exception {
        // A plain member's meetings entry uses the same picker; row 1 must send branchId "3" to
        // the meetings screen.
        SelectBranchListActivity meetings = open(module(MEMBER, "支部三会一课"), SelectBranchListActivity.class);
        tapRow(tree(meetings, "branchListFragment1", 3), 1);
        assertEquals("3", started(meetings, ThreeMeetOneClassActivity.class).getStringExtra("branchId"));

        SelectBranchListActivity activities = open(module(MEMBER, "支部党建活动"), SelectBranchListActivity.class);
        tapRow(tree(activities, "branchListFragment1", 3), 1);
        // Here the started screen is built and checked: its list holds only the one activity of
        // the picked branch.
        DangjianHuodongActivity list = open(activities, DangjianHuodongActivity.class);
        assertEquals(List.of("第二党支部主题教育"), rows(waitForItems(list, R.id.listview, 1), R.id.name));
    }

    @Test
    public void theTotalsLeadEachDutyToItsBranches() throws Exception {
        // For the leader, bottom_tv only starts the whole-tree picker with type 2; the test reads
        // that intent and does not build the screen.
        PartyInfoTotalPieActivity total = open(module(LEADER, "党员统计"), PartyInfoTotalPieActivity.class);
        click(root(total), R.id.bottom_tv);
        Intent whole = started(total, SelectBranchListActivity.class);
        assertEquals(2, whole.getIntExtra("type", 0));

        // The secretary gets SelectBranchListActivity2 instead, which opens on three rows. Tapping
        // row 0 expands the group list in place, and tapping the first group opens its info with a
        // count of 1.
        total = open(module(SECRETARY, "党员统计"), PartyInfoTotalPieActivity.class);
        click(root(total), R.id.bottom_tv);
        SelectBranchListActivity2 under = open(total, SelectBranchListActivity2.class);
        ListView list = waitForItems(under, R.id.listview, 3);
        tapRow(list, 0);
        assertEquals(List.of("第一党小组", "第二党小组"), rows(list, R.id.title));
        tapRow(list, 0);
        PartyInfoActivity2 group = open(under, PartyInfoActivity2.class);
        assertEquals("第一党小组", text(group, R.id.branch_name_tv));
        waitFor(() -> "1".equals(text(group, R.id.partyer_num_tv)));

        // A plain member skips any picker: bottom_tv opens the info of the member's own branch
        // directly.
        total = open(module(MEMBER, "党员统计"), PartyInfoTotalPieActivity.class);
        click(root(total), R.id.bottom_tv);
        PartyInfoActivity2 own = open(total, PartyInfoActivity2.class);
        assertEquals("第一党支部", text(own, R.id.branch_name_tv));
    }
}

/*
 * Exercises the rewards and punishments screens against the in-process server of the base classes:
 * the totals pie, the upload form, the approval lists and a member's own list. Tests log in as
 * fixed accounts, build each screen with Robolectric, and hand a started screen's result back to
 * its caller with receiveResult. Paging tests grow the server's deserves records with copies, then
 * set server().down or go offline so that one load-more fails, and check that the next pull still
 * loads the next page. Private helpers fill the upload form, wait for the list of the tab on show
 * to reach n rows, and drive an approval from its detail screen back to its list.
 */
package com.zenvenor.gthall.branch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.DangJianHuoDongInfoActivity;
import com.zenvenor.gthall.activity.JiangChengSPInfoActivity;
import com.zenvenor.gthall.activity.JiangLiInfoActivity;
import com.zenvenor.gthall.activity.JiangLiListActivity;
import com.zenvenor.gthall.activity.JiangLiShiXiangActivity;
import com.zenvenor.gthall.activity.MeetingDetailActivity;
import com.zenvenor.gthall.activity.MyActivityActivity;
import com.zenvenor.gthall.activity.MyRewardPunishmentActivity;
import com.zenvenor.gthall.activity.PartyDisciplinaryPieActivity;
import com.zenvenor.gthall.activity.QingJiaInfoActivity;
import com.zenvenor.gthall.activity.SelectBranchListActivity;
import com.zenvenor.gthall.activity.UploadActivity;
import com.zenvenor.gthall.activity.MeetingsTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rewards and punishments (党内奖惩): totals, uploading a reward, approvals, my rewards and punishments. */
public class RewardsTest extends BranchTest {

    /** 吴强: user 35, a member of branch 4, with a punishment and a refused reward. */
    static final String WU_QIANG = "11010119791224135X";

    /**
     * The leader sees the totals for everything: three unit and four personal rewards.
     */
    @Test
    public void theTotalsCountTheRecordsAndASliceListsThem() throws Exception {
        PartyDisciplinaryPieActivity pie = open(module(LEADER, "党内奖惩"), PartyDisciplinaryPieActivity.class);
        waitFor(() -> !text(pie, R.id.item1).isEmpty());
        assertEquals("单位奖励:3  个", text(pie, R.id.item1));
        assertEquals("个人奖励:4  个", text(pie, R.id.item2));
        PieChart persons = pie.findViewById(R.id.mPieChart2);
        assertEquals(List.of("省级奖励", " 市级奖励", "其他奖励"), labels(persons));

        // The second label starts with a space, and select compares labels with equals, so the
        // same spaced string must be used or select throws.
        select(persons, " 市级奖励");
        JiangLiListActivity list = open(pie, JiangLiListActivity.class);
        ListView rows = waitForItems(list, R.id.listview, 2);
        tapRow(rows, 0);
        JiangLiInfoActivity info = open(list, JiangLiInfoActivity.class);
        assertEquals("姓名：张伟", text(info, R.id.item1));
        assertEquals("奖励级别：市级", text(info, R.id.item3));
        assertEquals("奖励事项：市级优秀共产党员", text(info, R.id.item5));

        // radio2 switches the pie to punishments. The wait is on the new personal text, whose
        // spacing differs from the reward text, and then the save button must be gone.
        click(root(pie), R.id.radio2);
        waitFor(() -> text(pie, R.id.item2).equals("个人惩罚: 2 个"));
        assertEquals(View.GONE, pie.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void aSlicesRecordsLoadTheNextPageAfterAFailedLoad() throws Exception {
        // Nine copies of record 5 raise the slice's list from the two rows seen above to 11, so
        // the first page shows 10 and a second page must bring the 11th.
        copies("5", 9);
        PartyDisciplinaryPieActivity pie = open(module(LEADER, "党内奖惩"), PartyDisciplinaryPieActivity.class);
        waitFor(() -> !text(pie, R.id.item1).isEmpty());
        select(pie.findViewById(R.id.mPieChart2), " 市级奖励");
        JiangLiListActivity list = open(pie, JiangLiListActivity.class);
        ListView rows = waitForItems(list, R.id.listview, 10);
        // With the server down the pull-up fails, and pullUpAndWait waits for that failed load to
        // end. The pull made with the server back must still ask for page two: a count of exactly
        // 11 rules out both a skipped page and a repeated first page.
        server().down = true;
        pullUpAndWait(rows);
        server().down = false;
        pullUp(rows);
        waitForItems(list, R.id.listview, 11);
    }

    @Test
    public void aRewardIsUploadedWithItsPhotoAndWaitsForApproval() throws Exception {
        PartyDisciplinaryPieActivity pie = open(module(SECRETARY, "党内奖惩"), PartyDisciplinaryPieActivity.class);
        // Each commit of the empty form stops at the first missing field, in this order: the item,
        // the year, then the content. Each toast is met before that field is filled.
        click(root(pie), R.id.save);
        UploadActivity upload = open(pie, UploadActivity.class);
        assertEquals("李红", text(upload, R.id.name_tv));
        click(root(upload), R.id.commit);
        waitForToast("请选择奖励事项");

        // radio2 chooses the unit kind, so the item list offers four collective honours.
        click(root(upload), R.id.radio2);
        click(root(upload), R.id.level);
        Intent pick = started(upload, JiangLiShiXiangActivity.class);
        JiangLiShiXiangActivity items = Robolectric.buildActivity(JiangLiShiXiangActivity.class, pick).setup().get();
        ListView list = waitForItems(items, R.id.listview, 4);
        assertEquals(List.of("全国先进基层党组织", "省级先进基层党组织", "市级先进党支部", "其他集体荣誉"), rows(list, R.id.name));
        tapRow(list, 2);
        // The picker's result code and intent are passed back by hand; the upload screen then
        // shows the chosen item.
        shadowOf(upload).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        assertEquals("市级先进党支部", text(upload, R.id.level));
        click(root(upload), R.id.commit);
        waitForToast("请选择奖励年度");
        pickYear(upload, R.id.date, "2024年");
        click(root(upload), R.id.commit);
        waitForToast("请填写奖励内容");
        type(root(upload), R.id.title_tv, "先进党支部");
        type(root(upload), R.id.content_tv, "党建工作考核第一名");

        // The upload starts the picker with type 6, so the picked group comes back as a result
        // with its name, which the form then shows.
        click(root(upload), R.id.select_branch);
        Intent branches = started(upload, SelectBranchListActivity.class);
        assertEquals(6, branches.getIntExtra("type", 0));
        SelectBranchListActivity picker = Robolectric.buildActivity(SelectBranchListActivity.class, branches).setup().get();
        ListView tree = shown(picker, 3);
        tapRow(tree, 0);
        tapRow(tree, 0);
        shadowOf(upload).receiveResult(branches, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("第一党小组", text(upload, R.id.select_branch));
        // pictures prepares p1.png; tapping the first child of photo_layout adds the photo as a
        // new child, so the layout grows from one child to two.
        File photo = MeetingsTest.pictures(upload, "p1.png").get(0);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LinearLayout photos = upload.findViewById(R.id.photo_layout);
        photos.getChildAt(0).performClick();
        assertEquals(2, photos.getChildCount());

        // the store answers nothing while the server is held: the click must not wait for it
        CountDownLatch held = new CountDownLatch(1);
        // The holder thread keeps the server's monitor for 1.5 seconds, and the latch makes sure
        // the lock is taken before the click. If the commit waited on the store, click would
        // return only after the lock was freed and the object would already exist at the null
        // check.
        Thread holder = new Thread(() -> {
            synchronized (server()) {
                held.countDown();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        holder.start();
        held.await();
        click(root(upload), R.id.commit);
        assertNull(server().oss().object("sample-bucket", "pic/deserves/p1.png"));
        // After the holder ends, the upload goes through; the stored object must equal the photo's
        // bytes.
        holder.join();
        waitForToast("上传成功");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server().oss().object("sample-bucket", "pic/deserves/p1.png"));

        // The new reward appears at row index 1 with its pending status, and its detail shows the
        // picked group and the level that goes with the chosen item.
        MyRewardPunishmentActivity mine = Robolectric.buildActivity(MyRewardPunishmentActivity.class).setup().get();
        ListView rewards = shown(mine, 2);
        assertEquals("先进党支部", rowText(rewards, 1, R.id.name));
        assertEquals("审核中", rowText(rewards, 1, R.id.status));
        tapRow(rewards, 1);
        JiangLiInfoActivity info = open(mine, JiangLiInfoActivity.class);
        assertEquals("隶属党组织：第一党小组", text(info, R.id.item2));
        assertEquals("奖励级别：市级", text(info, R.id.item3));
        assertEquals(6, ((ViewGroup) info.findViewById(R.id.foot)).getChildCount());

        // the group's upload waits on its branch's approvals screen
        MyActivityActivity approvals = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        // radio3 is the 其他 tab. The upload now waits there with three other rows, four in all.
        click(root(approvals), R.id.radio3);
        assertEquals(List.of("李红", "赵敏", "张伟", "张伟"), rows(shown(approvals, 4), R.id.name));
    }

    @Test
    public void aRewardWithoutAPhotoIsUploaded() throws Exception {
        // No photo is picked, and the commit still succeeds and closes the form.
        UploadActivity upload = filledUpload();
        click(root(upload), R.id.commit);
        waitForToast("上传成功");
        assertTrue(upload.isFinishing());
    }

    @Test
    public void aRewardWhosePhotoFailedIsSentAgainWithEveryPhoto() throws Exception {
        // p0 is a copy of p1 added as a second photo, so the layout holds two photos plus the add
        // slot.
        UploadActivity upload = filledUpload();
        File p1 = MeetingsTest.pictures(upload, "p1.png").get(0);
        File p0 = new File(p1.getParentFile(), "p0.png");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LinearLayout photos = upload.findViewById(R.id.photo_layout);
        photos.getChildAt(0).performClick();
        Files.copy(p1.toPath(), p0.toPath());
        photos.getChildAt(1).performClick();
        assertEquals(3, photos.getChildCount());
        // the second photo is gone while it uploads: the first is stored, the second fails
        Files.delete(p0.toPath());
        click(root(upload), R.id.commit);
        waitForToast("网络异常，或文件异常，上传失败");
        assertNull(server().oss().object("sample-bucket", "pic/deserves/p0.png"));
        // p0 is put back and the form is sent again with both photos; the stored p0 must hold p1's
        // bytes, since it was a copy.
        Files.copy(p1.toPath(), p0.toPath());
        click(root(upload), R.id.commit);
        waitForToast("上传成功");
        assertArrayEquals(Files.readAllBytes(p1.toPath()), server().oss().object("sample-bucket", "pic/deserves/p0.png"));
    }

    @Test
    public void myRewardsLoadEachPageAfterAFailedLoad() throws Exception {
        // pagesAfterFailures waits for 21 rows, so the member's list must already hold three
        // before the 18 copies are added.
        copies("5", 18);
        login(MEMBER);
        pagesAfterFailures(Robolectric.buildActivity(MyRewardPunishmentActivity.class).setup().get());
    }

    @Test
    public void theApprovalsLoadEachPageAfterAFailedLoad() throws Exception {
        // The secretary's 其他 tab holds three rows, as the approvals test shows; 18 copies of
        // record 12 make the same 21.
        copies("12", 18);
        login(SECRETARY);
        MyActivityActivity approvals = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        click(root(approvals), R.id.radio3);
        pagesAfterFailures(approvals);
    }

    @Test
    public void theBranchAdminApprovesOneRewardAndRefusesAnotherAndOnlyTheApprovedCounts() throws Exception {
        login(SECRETARY);
        // a reward message opens the approvals on their 其他 tab
        MyActivityActivity approvals = Robolectric.buildActivity(MyActivityActivity.class,
                new Intent().putExtra("id", "13")).setup().get();
        assertEquals("审批", text(approvals, R.id.title));
        ListView list = shown(approvals, 3);
        assertEquals(List.of("赵敏", "张伟", "张伟"), rows(list, R.id.name));
        assertEquals(List.of("待审批", "待审批", "已拒绝"), rows(list, R.id.status));

        // Approving row 0 and refusing row 1 each go through decide; the list's statuses change
        // only after the result is received.
        JiangChengSPInfoActivity info = decide(approvals, list, 0, JiangChengSPInfoActivity.class, R.id.agree);
        assertEquals("奖励事项：市级三八红旗手", text(info, R.id.item5));
        waitFor(() -> rows(list, R.id.status).get(0).equals("已同意"));
        decide(approvals, list, 1, JiangChengSPInfoActivity.class, R.id.reject);
        waitFor(() -> rows(list, R.id.status).equals(List.of("已同意", "已拒绝", "已拒绝")));

        // A fresh pie must read five personal rewards, one more than the four seen before: the
        // refused reward is not counted.
        PartyDisciplinaryPieActivity pie = Robolectric.buildActivity(PartyDisciplinaryPieActivity.class).setup().get();
        waitFor(() -> text(pie, R.id.item2).equals("个人奖励:5  个"));
    }

    @Test
    public void theBranchAdminDecidesLeaveForAnActivityAndForAMeeting() throws Exception {
        login(SECRETARY);
        MyActivityActivity approvals = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        // The first tab holds the one pending leave request for an activity.
        ListView activities = shown(approvals, 1);
        assertEquals("赵敏", rowText(activities, 0, R.id.name));
        assertEquals("家中有事", rowText(activities, 0, R.id.content));
        QingJiaInfoActivity refused = decide(approvals, activities, 0, QingJiaInfoActivity.class, R.id.reject);
        assertEquals("参观红色教育基地", text(refused, R.id.act_name));
        waitFor(() -> rowText(activities, 0, R.id.status).equals("已拒绝"));
        // a refused leave counts as not signed in
        DangJianHuoDongInfoActivity activity = Robolectric.buildActivity(DangJianHuoDongInfoActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        // After the refusal the activity counts three not signed in and nobody on leave.
        waitFor(() -> text(activity, R.id.nosign_tv).equals("3人"));
        assertEquals("0人", text(activity, R.id.qjry_tv));

        // radio2 shows the meeting leave. Once it is approved, meeting 16 must list the member as
        // a leaver.
        click(root(approvals), R.id.radio2);
        ListView meetings = shown(approvals, 1);
        assertEquals("待审批", rowText(meetings, 0, R.id.status));
        QingJiaInfoActivity info = decide(approvals, meetings, 0, QingJiaInfoActivity.class, R.id.agree);
        assertEquals("专题党课", text(info, R.id.act_name));
        assertEquals("张伟", text(info, R.id.name));
        waitFor(() -> rowText(meetings, 0, R.id.status).equals("已同意"));
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class,
                new Intent().putExtra("id", "16")).setup().get();
        waitFor(() -> text(detail, R.id.meeting_leaver_tv).equals("张伟"));
    }

    @Test
    public void myRewardsAndPunishmentsOpenTheirDetails() throws Exception {
        login(WU_QIANG);
        // This account has exactly one reward, refused, and one punishment, passed, so each tab is
        // awaited at one row.
        MyRewardPunishmentActivity mine = Robolectric.buildActivity(MyRewardPunishmentActivity.class).setup().get();
        assertEquals("我的奖惩", text(mine, R.id.title));
        ListView rewards = shown(mine, 1);
        assertEquals("省级优秀共产党员", rowText(rewards, 0, R.id.name));
        assertEquals("拒绝", rowText(rewards, 0, R.id.status));
        tapRow(rewards, 0);
        assertEquals("奖励详情", text(open(mine, JiangLiInfoActivity.class), R.id.title));

        click(root(mine), R.id.radio2);
        ListView punishments = shown(mine, 1);
        assertEquals("党内警告处分", rowText(punishments, 0, R.id.name));
        assertEquals("通过", rowText(punishments, 0, R.id.status));
        tapRow(punishments, 0);
        JiangLiInfoActivity info = open(mine, JiangLiInfoActivity.class);
        // The same detail screen titles itself for a punishment when opened from the second tab.
        assertEquals("惩罚详情", text(info, R.id.title));
        assertEquals("惩罚级别：党纪处分", text(info, R.id.item3));
    }

    /** The upload screen of the secretary, filled in but for the photos. */
    private static UploadActivity filledUpload() throws Exception {
        // Only the content is typed, not the title; aRewardWithoutAPhotoIsUploaded succeeds with
        // this form, so the title is not required.
        login(SECRETARY);
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        click(root(upload), R.id.radio2);
        click(root(upload), R.id.level);
        Intent pick = started(upload, JiangLiShiXiangActivity.class);
        JiangLiShiXiangActivity items = Robolectric.buildActivity(JiangLiShiXiangActivity.class, pick).setup().get();
        // Row 0 takes the first of the four unit honours.
        tapRow(waitForItems(items, R.id.listview, 4), 0);
        shadowOf(upload).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        pickYear(upload, R.id.date, "2024年");
        type(root(upload), R.id.content_tv, "党建工作考核第一名");
        return upload;
    }

    /** The tab on show loads its 21 rows (pages of 10, 10, 1), each page after a load-more that failed. */
    private void pagesAfterFailures(Activity host) throws Exception {
        // The first page gives 10 rows. A pull with the server down fails and the next pull brings
        // 20; a pull while offline fails too, and the next brings the last single row, for 21.
        // This covers both a server failure and no network.
        ListView list = shown(host, 10);
        server().down = true;
        pullUpAndWait(list);
        server().down = false;
        pullUp(list);
        shown(host, 20);
        offline();
        pullUpAndWait(list);
        online();
        pullUp(list);
        shown(host, 21);
    }

    /** The list of the tab on show, once it has n rows. */
    private static ListView shown(Activity host, int n) {
        // Only the first child of fragment_content that is visible is used. Its list is awaited
        // like tree in the picker tests, with exactly n rows and a loaded last row, and n must be
        // at least 1.
        ViewGroup tabs = host.findViewById(R.id.fragment_content);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                ListView list = tabs.getChildAt(i).findViewById(R.id.listview);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getAdapter().getItem(n - 1) != null);
                return list;
            }
        }
        throw new AssertionError("no tab on show");
    }

    /** Taps the row: its detail opens, where the button (agree or reject) decides; the result goes back to the list. */
    private static <T extends Activity> T decide(Activity host, ListView list, int row, Class<T> detail, int button) {
        // The decision bar shenpi_layout must be visible before the button and gone after it, and
        // the detail must stay open. Its result code goes back to the host with null data, which
        // makes the host reload its list.
        tapRow(list, row);
        Intent intent = started(host, detail);
        T screen = Robolectric.buildActivity(detail, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shenpi_layout).getVisibility());
        click(root(screen), button);
        waitFor(() -> screen.findViewById(R.id.shenpi_layout).getVisibility() == View.GONE);
        assertFalse(screen.isFinishing());
        shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), null);
        return screen;
    }
}

/*
 * Robolectric tests that drive the party activity, theme party day and party lecture screens by
 * clicking through the UI against the stub server, and then read the results back from list rows,
 * text views and toasts. Most tests begin with login, which drops any stored user before signing
 * in with a new account, so a test can switch users halfway through. Several tests change server
 * state, such as sign-ins, leave requests or a new activity, and then reload or rebuild a screen
 * to see the change. When a screen is started for a result, the test builds that screen from the
 * recorded intent and hands its result back with receiveResult.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvenor.gthall.AppTest;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.SqlUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.ex.DbException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Party activities (党建活动), theme party days (主题党日) and party lectures (党课) against the stub server. */
public class PartyActivitiesTest extends AppTest {

    /** 李红: user 2, admin (duty "2") of branch 2. */
    private static final String LI_HONG = "110101198203152345";
    /** 张伟: user 3, member of branch 2. */
    private static final String ZHANG_WEI = "110101199007203456";
    /** 刘芳: user 4, member of branch 3. */
    private static final String LIU_FANG = "110101199512094567";

    @Test
    public void theActivitiesPageAndOneOpens() throws IOException {
        login(ZHANG_WEI);
        DangjianHuodongActivity list = activities();
        List<String> names = rows(list, R.id.listview);
        // The first page holds ten rows, and after the pull-up index 12 is read, so the second
        // page was appended below the first.
        assertEquals(10, names.size());
        assertEquals(List.of("参观红色教育基地", "警示教育专题片观看", "2025年11月集中学习"), names.subList(0, 3));
        // statuses reads only the first three rows, which carry three different states: open for
        // sign-up, closed, and finished.
        assertEquals(List.of("报名中", "已截止", "已结束"), statuses(list));
        pullUp(list);
        assertEquals("2025年1月集中学习", rows(list, R.id.listview).get(12));

        ListView listView = list.findViewById(R.id.listview);
        // The expected deadline comes from asking the server for the same first page directly, so
        // the row's label is compared with the server's millisecond value formatted as yyyy-MM-dd
        // HH:mm rather than with a fixed time.
        long deadline = post("activity/getListNew", "{\"page\":1,\"id\":3}").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("apply_enddate").getAsLong();
        assertEquals("报名截止日期：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(deadline),
                ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.time)).getText().toString());
        // An item click with a null view at position 0 starts the detail screen, and next gives a
        // controller for that started screen.
        listView.performItemClick(null, 0, 0);
        DangJianHuoDongInfoActivity detail = next(list, DangJianHuoDongInfoActivity.class).get();
        loaded(detail);
        assertEquals("参观红色教育基地", text(detail, R.id.name_tv));
        assertEquals("市革命纪念馆", text(detail, R.id.place_tv));
    }

    @Test
    public void anActivityIsCreatedWithATypePeopleAndAFutureTime() {
        login(LI_HONG);
        DangjianHuodongActivity list = activities();
        // The list's create button leads first to the result screen, and that screen's own create
        // button opens the form.
        click(root(list), R.id.create);
        ViewActivityResultActivity result = next(list, ViewActivityResultActivity.class).get();
        loaded(result);
        // The unsigned tab carries its count in parentheses: two before, and three after the new
        // activity with its two chosen people is saved, which matches the three names read back
        // later.
        assertEquals("未签到（2）", text(result, R.id.radio3));
        click(root(result), R.id.create);
        CreatePartyActiveActivity create = next(result, CreatePartyActiveActivity.class).get();

        // The first name is a first-level type, and tapping it opens its second level; only the
        // second-level name ends up in the type field.
        choose(create, R.id.type_layout, "学习", "专题学习");
        assertEquals("专题学习", text(create, R.id.type_tv));
        // A commit with no name is refused with a toast, and the form stays open.
        click(root(create), R.id.commit_tv);
        waitForToast("请输入活动名称");
        type(root(create), R.id.name_et, "学习新党章");
        choose(create, R.id.people_layout, "张伟", "赵敏");
        // Two chosen people are shown joined by a comma with no space.
        assertEquals("张伟,赵敏", text(create, R.id.people_tv));
        type(root(create), R.id.address_et, "三楼党员活动室");

        // the picker offers the coming year
        click(root(create), R.id.time_layout);
        // The time row opens a dialog whose year picker tops out at the year after the current
        // one.
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.year_pv);
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertEquals(next, year.getMaxValue());
        // NumberPicker.setValue does not notify the listener, so the listener is called by hand
        // with the old value next - 1 to make the dialog take the new year.
        year.setValue(next);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, next - 1, next);
        picker.findViewById(R.id.ok_tv).performClick();
        // The first four characters of the time text are the chosen year, so the picked year
        // reaches the form.
        assertEquals(String.valueOf(next), text(create, R.id.time_tv).substring(0, 4));

        click(root(create), R.id.commit_tv);
        waitFor(create::isFinishing);
        // The result screen had started the form for a result; handing back result code 1 with no
        // data is followed by a fresh load, which shows the new count.
        shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivityForResult().intent, 1, null);
        loaded(result);
        assertEquals("未签到（3）", text(result, R.id.radio3));
        assertEquals(List.of("李红", "张伟", "赵敏"), userNames(result));
        ((TwinklingRefreshLayout) list.findViewById(R.id.refresh)).startRefresh();
        // The list does not change by itself, so a manual refresh is started and awaited, after
        // which the new activity is the first row and open for sign-up.
        waitFor(() -> !busy(list.findViewById(R.id.refresh)));
        assertEquals("学习新党章", rows(list, R.id.listview).get(0));
        assertEquals("报名中", statuses(list).get(0));
    }

    @Test
    public void aMemberSignsInAndAnotherAsksForLeaveAndTheListsFollow() {
        login(ZHANG_WEI);
        // detail opens activity 12 directly from an intent, as one of its listed people.
        DangJianHuoDongInfoActivity detail = detail("12");
        assertEquals("参观红色教育基地", text(detail, R.id.name_tv));
        assertEquals("红色教育基地参观", text(detail, R.id.type_tv));
        assertEquals("李红,张伟,赵敏", text(detail, R.id.people_tv));
        // counts reads signed, unsigned and on-leave in that order: at first none signed, two
        // unsigned and one on leave.
        assertEquals(List.of("0人", "2人", "1人"), counts(detail));

        // Signing in moves this member from unsigned to signed, so the counts become one, one and
        // one.
        click(root(detail), R.id.sign_btn);
        waitFor(() -> "1人".equals(text(detail, R.id.sign_tv)));
        assertEquals(List.of("1人", "1人", "1人"), counts(detail));
        assertEquals(List.of("张伟"), people(detail, R.id.sign_layout));

        // The second user gets a detail screen built through a controller, so that it can later be
        // paused and resumed.
        login(LI_HONG);
        ActivityController<DangJianHuoDongInfoActivity> controller = Robolectric.buildActivity(DangJianHuoDongInfoActivity.class,
                new Intent().putExtra("id", "12")).setup();
        DangJianHuoDongInfoActivity again = controller.get();
        loaded(again);
        click(root(again), R.id.leave_btn);
        QingJiaActivity leave = next(again, QingJiaActivity.class).get();
        type(root(leave), R.id.reson, "参加上级培训");
        click(root(leave), R.id.confirm);
        waitFor(leave::isFinishing);
        // After the leave screen finishes, pausing and resuming the screen makes it load again;
        // the admin then moves from unsigned to leave, giving one, zero and two.
        controller.pause().resume();
        loaded(again);
        assertEquals(List.of("1人", "0人", "2人"), counts(again));
        assertEquals(List.of("李红", "赵敏"), people(again, R.id.qjry_layout));
        // An unsigned list with nobody in it reads back as an empty list, because rows skips null
        // adapter items.
        assertEquals(List.of(), people(again, R.id.nosign_layout));
    }

    @Test
    public void myRecordOfAnActivityShowsItsQrCode() {
        login(ZHANG_WEI);
        DangJianHuoDongInfoActivity detail = detail("12");
        click(root(detail), R.id.code_btn);
        MyActivityInfoActivity mine = next(detail, MyActivityInfoActivity.class).get();
        loaded(mine);
        assertEquals("参观红色教育基地", text(mine, R.id.name));
        assertEquals("红色教育基地参观", text(mine, R.id.type));
        assertEquals("市革命纪念馆", text(mine, R.id.adress));
        assertEquals("李红,张伟,赵敏", text(mine, R.id.renyuan));
        // The code view holds the same text that the scanner test types in to sign in to activity
        // 12.
        assertEquals("0,12", qrCode(mine.findViewById(R.id.code)));
    }

    @Test
    public void themePartyDaysOfAYearADaysBranchesAndDocumentsAndABranchReport() throws IOException {
        login(LI_HONG);
        // themePartyDays switches the screen to the given year before returning the list.
        ThemePartyDayActivity list = themePartyDays("2025年");
        assertEquals(List.of("“七一”主题党日", "“学习二十大 奋进新征程”主题党日"), rows(list, R.id.listview));
        ListView listView = list.findViewById(R.id.listview);
        // Position 1, the second day, is opened with an item click and a null view.
        listView.performItemClick(null, 1, 1);
        ThemePartyDayNewActivity day = next(list, ThemePartyDayNewActivity.class).get();
        loaded(day);
        assertEquals("学习党的二十大报告", text(day, R.id.name2));
        // One branch held this day and four did not; the held list shows only that one branch.
        assertEquals("已开展支部（1）", text(day, R.id.radio1));
        assertEquals("未开展支部（4）", text(day, R.id.radio2));
        assertEquals(List.of("第二党支部"), rows(day, R.id.listview1));
        ((RadioButton) day.findViewById(R.id.radio2)).setChecked(true);
        // Checking the second radio button switches the screen to its not-held list, which loads
        // on its own, so the test waits again.
        loaded(day);
        assertEquals(List.of("第一党支部", "第三党支部", "第一党小组", "第二党小组"), rows(day, R.id.listview2));

        // Storage permissions are granted before the document buttons are pressed, so that each
        // one opens the file viewer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root(day), R.id.bt1);
        // The notice, the report and a held branch's file each open in the file viewer under their
        // own file name.
        assertDownloaded(next(day, FileDisplayActivity2.class).get(), "partyday_notice.pdf", 1);
        click(root(day), R.id.bt2);
        assertDownloaded(next(day, FileDisplayActivity2.class).get(), "partyday_report.pdf", 1);
        ListView branches = day.findViewById(R.id.listview1);
        branches.performItemClick(null, 0, 0);
        assertDownloaded(next(day, FileDisplayActivity2.class).get(), "partyday_branch.pdf", 1);

        // a long press on the day opens the branch picker, whose branch leads to its report
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 1);
        SelectBranchListActivity picker = next(list, SelectBranchListActivity.class).get();
        // The picker holds the branch tree in a fragment tagged branchListFragment1, and its list
        // is read from that fragment's view.
        ListView tree = picker.getSupportFragmentManager().findFragmentByTag("branchListFragment1").getView()
                .findViewById(R.id.listview);
        // The test waits until the adapter exists and has three entries before tapping one.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        tree.performItemClick(null, 1, 1);
        // Tapping the second entry starts the report screen with the day id 1 and the branch id 3
        // as string extras; that intent is then built by hand.
        Intent toReport = shadowOf(picker).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), toReport.getComponent().getClassName());
        assertEquals("1", toReport.getStringExtra("id"));
        assertEquals("3", toReport.getStringExtra("branchId"));
        NewsInfoActivity report = Robolectric.buildActivity(NewsInfoActivity.class, toReport).setup().get();
        loaded(report);
        // The report body is the HTML last handed to the WebView through loadDataWithBaseURL.
        assertEquals("<p>第二党支部组织全体党员集中学习党的二十大报告，并开展交流研讨。</p>",
                shadowOf((WebView) report.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void partyLecturesPageAndALectureOpens() {
        login(ZHANG_WEI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.rb_modules);
        // The lecture module is reached from the modules tab by its label, in the same way as the
        // other modules.
        clickText(main.findViewById(R.id.modules_layout), "党课");
        PartyClassActivity list = next(main, PartyClassActivity.class).get();
        loaded(list);
        assertEquals(10, rows(list, R.id.listview).size());
        assertEquals("牢记初心使命", rows(list, R.id.listview).get(0));
        // The pull-up adds one more lecture, eleven in all.
        pullUp(list);
        assertEquals(11, rows(list, R.id.listview).size());

        ListView listView = list.findViewById(R.id.listview);
        // getView builds a fresh row; clicking the row itself, not an item click on the list,
        // opens the lecture, so the row's own click listener does the opening.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("33", ((TextView) row.findViewById(R.id.readnum)).getText().toString());
        row.performClick();
        PartyClassDetailActivity detail = next(list, PartyClassDetailActivity.class).get();
        loaded(detail);
        assertEquals("牢记初心使命", text(detail, R.id.news_title));
        assertEquals("2025-11-20 15:00", text(detail, R.id.time));
    }

    @Test
    public void theScannerSignsInToTheActivityOfTheCodeAndTheListRefreshes() {
        login(ZHANG_WEI);
        DangjianHuodongActivity list = activities();
        // Camera and storage permissions are granted first; the share button then starts the
        // scanner for a result with request code 100.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root(list), R.id.share);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        // The scanner is built from the recorded intent; the code text goes into an EditText found
        // in it, and a Button found in it submits the text.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        find(root(scanner), EditText.class).setText("0,12");
        find(root(scanner), Button.class).performClick();
        waitFor(scanner::isFinishing);
        // The scanner's result code is handed back with no data; the list reacts by starting a
        // refresh, and a new detail screen shows the sign-in in its counts.
        shadowOf(list).receiveResult(started.intent, shadowOf(scanner).getResultCode(), null);
        assertTrue(busy(list.findViewById(R.id.refresh)));
        assertEquals(List.of("1人", "1人", "1人"), counts(detail("12")));
    }

    @Test
    public void aDayWithoutAReportSaysSoAndABranchThatDidNotHoldItHasNone() {
        login(LI_HONG);
        ThemePartyDayActivity list = themePartyDays("2025年");
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ThemePartyDayNewActivity day = next(list, ThemePartyDayNewActivity.class).get();
        loaded(day);
        // On the first day no branch held it, so all five branches are in the not-held list.
        assertEquals("未开展支部（5）", text(day, R.id.radio2));
        // A day with no report shows a toast instead of opening the viewer.
        click(root(day), R.id.bt2);
        waitForToast("暂无活动通报");

        // A report screen built for a branch that did not hold the day shows a toast saying so.
        Robolectric.buildActivity(NewsInfoActivity.class, new Intent().putExtra("id", "1").putExtra("branchId", "4")).setup();
        waitForToast("该支部尚未开展");
    }

    @Test
    public void onlyAParticipantSignsInOnceToAnActivityNotOver() {
        // A member of another branch is refused as someone who is not taking part.
        login(LIU_FANG);
        click(root(detail("12")), R.id.sign_btn);
        waitForToast("您不是活动参与人员");
        login(ZHANG_WEI);
        // Activity 1 is already over, so signing in to it is refused.
        click(root(detail("1")), R.id.sign_btn);
        waitForToast("活动已结束");
        DangJianHuoDongInfoActivity open = detail("12");
        click(root(open), R.id.sign_btn);
        waitForToast("成功");
        // A second sign-in is refused, and so is leave after signing in, and the leave screen
        // stays open.
        click(root(open), R.id.sign_btn);
        waitForToast("您已签到");
        click(root(open), R.id.leave_btn);
        QingJiaActivity leave = next(open, QingJiaActivity.class).get();
        type(root(leave), R.id.reson, "临时有事");
        click(root(leave), R.id.confirm);
        waitForToast("您已签到，不能请假");
        assertFalse(leave.isFinishing());
    }

    @Test
    public void offlineTheListsStopRefreshingAndADaysButtonsOpenNothing() {
        // Offline, both list screens must leave their refresh layout not busy, so a failed first
        // load still ends the refresh.
        offline();
        assertFalse(busy(Robolectric.buildActivity(DangjianHuodongActivity.class).setup().get().findViewById(R.id.refresh)));
        assertFalse(busy(Robolectric.buildActivity(ThemePartyDayActivity.class).setup().get().findViewById(R.id.refresh)));

        ThemePartyDayNewActivity day = Robolectric.buildActivity(ThemePartyDayNewActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root(day), R.id.bt1);
        // With no network, the notice button starts nothing, while the report button shows the
        // same no-report toast as a day that has no report.
        assertNull(shadowOf(day).getNextStartedActivity());
        click(root(day), R.id.bt2);
        waitForToast("暂无活动通报");
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws IOException {
        login(LI_HONG);
        ThemePartyDayActivity days = themePartyDays("2024年");
        assertEquals(10, rows(days, R.id.listview).size());
        // A pull-up while the server is down fails; the next one must ask for the same page, so
        // row 10 is the first row of page two.
        server().down = true;
        pullUp(days);
        server().down = false;
        pullUp(days);
        assertEquals("2024年1月主题党日", rows(days, R.id.listview).get(10));

        // 11 members of a new activity of branch 2 ask for leave: 12 requests to approve, two pages
        String joiners = "1,3,4,12,31,32,33,34,37,39,40";
        // The activity saved here is expected to get id 15, which each leave request below uses.
        ask("activity/saveActivity", "{\"typeid\":\"9\",\"typepid\":\"3\",\"name\":\"专题学习\",\"joinuser\":\"" + joiners
                + "\",\"place\":\"三楼党员活动室\",\"startdate\":\"2099-01-01 09:00:00\",\"userid\":\"2\",\"branchId\":\"2\"}");
        // Each joiner sends its own leave request straight to the server, with the same reason.
        for (String user : joiners.split(",")) {
            ask("activity/apply", "{\"id\":\"15\",\"userId\":\"" + user + "\",\"type\":2,\"reason\":\"出差\"}");
        }
        // The approvals screen loads a first page of ten; after a failed pull-up and a retry it
        // holds all twelve, with none lost or read twice.
        MyActivityActivity approvals = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        waitFor(() -> !busy(approvals.findViewById(R.id.refresh)));
        assertEquals(10, rows(approvals, R.id.listview).size());
        server().down = true;
        pullUp(approvals);
        server().down = false;
        pullUp(approvals);
        assertEquals(12, rows(approvals, R.id.listview).size());
    }

    // ---- helpers

    /** The modules tab's 党建活动, loaded. */
    private static DangjianHuodongActivity activities() {
        // The module is opened from the main screen's modules tab by its label; the first load
        // counts as over once the refresh layout is no longer busy.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.rb_modules);
        clickText(main.findViewById(R.id.modules_layout), "党建活动");
        DangjianHuodongActivity list = next(main, DangjianHuodongActivity.class).get();
        waitFor(() -> !busy(list.findViewById(R.id.refresh)));
        return list;
    }

    /**
     * Reads the status label of rows 0 to 2 only, so the list needs at least three rows.
     */
    private static List<String> statuses(DangjianHuodongActivity list) {
        ListView listView = list.findViewById(R.id.listview);
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            statuses.add(((TextView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.status)).getText().toString());
        }
        return statuses;
    }

    /** The modules tab's 主题党日, for the year. */
    private static ThemePartyDayActivity themePartyDays(String year) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.rb_modules);
        clickText(main.findViewById(R.id.modules_layout), "主题党日");
        ThemePartyDayActivity list = next(main, ThemePartyDayActivity.class).get();
        waitFor(() -> !busy(list.findViewById(R.id.refresh)));
        // The year label starts at the current year, so this check follows the device clock.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(list, R.id.year));
        click(root(list), R.id.year);
        // The year list lives in a popup window and is read from the latest popup's content view.
        ListView years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            // Each adapter item is compared with the year text by equals; a year that is not
            // offered clicks nothing, and the list keeps the current year.
            if (year.equals(years.getAdapter().getItem(i))) {
                years.getAdapter().getView(i, null, years).performClick();
            }
        }
        // idle lets the work posted by the click run before the wait for the reload.
        idle();
        waitFor(() -> !busy(list.findViewById(R.id.refresh)));
        return list;
    }

    private static void login(String account) {
        // A stored user is dropped before signing in again; a DbException is turned into an
        // AssertionError, so the test fails at that point.
        if (SqlUtil.getUser() != null) {
            try {
                SqlUtil.db.dropTable(UserBean.class);
            } catch (DbException e) {
                throw new AssertionError(e);
            }
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(root(login), R.id.idcard_et, account);
        type(root(login), R.id.pwd_et, "123456");
        click(root(login), R.id.login_btn);
        // The wait ends only when the stored user's id number equals the account, so an earlier
        // login with another account cannot satisfy it.
        waitFor(() -> SqlUtil.getUser() != null && account.equals(SqlUtil.getUser().getIdNo()));
    }

    private static void loaded(BaseActivity activity) {
        // A screen with no loading dialog, or with one that is no longer showing, counts as
        // loaded.
        waitFor(() -> activity.loadingDialog == null || !activity.loadingDialog.isShowing());
    }

    private static DangJianHuoDongInfoActivity detail(String id) {
        // Builds the detail screen straight from an intent that carries the activity id as a
        // string, without going through the list.
        DangJianHuoDongInfoActivity detail = Robolectric.buildActivity(DangJianHuoDongInfoActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        loaded(detail);
        return detail;
    }

    /** 已签到, 未签到, 请假. */
    private static List<String> counts(DangJianHuoDongInfoActivity detail) {
        return List.of(text(detail, R.id.sign_tv), text(detail, R.id.nosign_tv), text(detail, R.id.qjry_tv));
    }

    /** The people list that a count row opens. */
    private static List<String> people(DangJianHuoDongInfoActivity detail, int row) {
        // Clicking a count row opens the people list for that count, and its rows are read once
        // its refresh has settled.
        click(root(detail), row);
        HuoDongUserListActivity list = next(detail, HuoDongUserListActivity.class).get();
        waitFor(() -> !busy(list.findViewById(R.id.refresh)));
        return rows(list, R.id.listview);
    }

    /** The texts of the rows' first TextView (R.id.title, R.id.name or R.id.name_tv), "暂无数据" left out. */
    private static List<String> rows(Activity activity, int listId) {
        ListView listView = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A row is read only when its adapter item is not null.
            if (listView.getAdapter().getItem(i) != null) {
                View row = listView.getAdapter().getView(i, null, listView);
                // The first of the three ids that the row contains decides the text; a row with
                // none of them adds nothing, so the result can be shorter than the number of
                // items.
                for (int id : new int[]{R.id.title, R.id.name, R.id.name_tv}) {
                    if (row.findViewById(id) != null) {
                        names.add(((TextView) row.findViewById(id)).getText().toString());
                        break;
                    }
                }
            }
        }
        return names;
    }

    /** Asks the stub server directly; it must answer ret 1. */
    private void ask(String path, String json) throws IOException {
        assertEquals(1, answer(path, json).get("ret").getAsInt());
    }

    /** A pull up at the end of the list, and the next page loaded. */
    private static void pullUp(Activity activity) {
        pullUpAndWait(activity.findViewById(R.id.listview));
    }

    private static List<String> userNames(ViewActivityResultActivity result) {
        // idle runs pending work first, so the list has been filled after the reload.
        idle();
        return rows(result, R.id.listview);
    }

    /** Opens the chooser from the row, taps the names (a first-level type opens its second level), confirms. */
    private static void choose(Activity from, int row, String... names) {
        click(root(from), row);
        // The chooser was started for a result; it is built from that intent, and its result code
        // and result intent are handed back to the caller by hand.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        MeetingChooseActivity chooser = Robolectric.buildActivity(MeetingChooseActivity.class, started.intent).setup().get();
        for (String name : names) {
            loaded(chooser);
            ListView listView = chooser.findViewById(R.id.listview);
            // The name's index among the rows that were read serves as the adapter position, which
            // holds only if no null item comes before it; a missing name gives -1.
            int i = rows(chooser, R.id.listview).indexOf(name);
            listView.getAdapter().getView(i, null, listView).performClick();
            // A tap may load a second level, so the loop waits for loading before each name.
            idle();
        }
        click(root(chooser), R.id.save);
        shadowOf(from).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }
}

/*
 * Exercises the meetings screens against the stub server's meeting module and its object store:
 * the yearly, paged list; creating, signing in to, ending and repealing a meeting; photo upload;
 * leave requests; and the rule pages. Every test except the banner and Sunday tests first logs in
 * through the real login screen, then checks either what a screen shows or what the server returns
 * through post. The private helpers wrap the gestures. loaded waits out a screen's loading dialog,
 * choose runs the people chooser and hands its result back, and pictures with addPhotos stock the
 * gallery folder and tap the add tile. The detail tests reuse the seeded meetings 14 and 15.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvenor.gthall.AppTest;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.MeetingItemBean;
import com.zenvenor.gthall.bean.PeopleBean;
import com.zenvenor.gthall.util.DateUtil;
import com.zenvenor.gthall.util.SqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meetings module (三会一课) against the stub server's meeting module and OSS store. */
public class MeetingsTest extends AppTest {

    /** 李红: user 2, branch admin (duty "2") of branch 2, opened the seed meetings 14 to 16. */
    private static final String LI_HONG = "110101198203152345";
    /** 张伟: user 3, member of branch 2. */
    private static final String ZHANG_WEI = "110101199007203456";

    /**
     * Reaches the list through the modules tab and the hub, so the navigation is tested too. The
     * year filter starts on the current year.
     */
    @Test
    public void theListOfABranchFiltersByYearAndPages() {
        login(LI_HONG);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(root(main.get()), R.id.rb_modules);
        clickText(main.get().findViewById(R.id.modules_layout), "三会一课");
        ThreeMeetOneClassActivity hub = next(main.get(), ThreeMeetOneClassActivity.class).get();
        click(root(hub), R.id.item1);
        ActivityController<MeetingListActivity> controller = next(hub, MeetingListActivity.class);
        MeetingListActivity list = controller.get();
        loaded(list);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(list, R.id.filter_1));

        // The 2025 data comes back newest first, ten to a page: the first page holds ten rows, and
        // pulling up appends an eleventh, the first meeting of that year.
        chooseYear(list, "2025年");
        List<String> names = names(list);
        assertEquals(10, names.size());
        assertEquals("2025年第11次支部委员会", names.get(0));
        pullUp(list.findViewById(R.id.listview));
        loaded(list);
        assertEquals(11, names(list).size());
        assertEquals("2025年第1次支部委员会", names(list).get(10));

        // back from a meeting, the list shows its first page again, no row twice
        clickRow(list, 0);
        assertEquals(MeetingDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming makes the list reload; comparing with the saved first page checks
        // that reloading replaces the rows instead of appending them.
        controller.pause().resume();
        loaded(list);
        assertEquals(names.subList(0, 10), names(list));

        chooseYear(list, "2024年");
        // 2024 holds only two meetings, so a single page shows them all.
        assertEquals(List.of("2024年第12次支部委员会", "2024年第11次支部委员会"), names(list));
    }

    @Test
    public void aMeetingOpenedWithPeopleAndADateIsInTheList() {
        login(LI_HONG);
        // Opens the list with type 1 directly; for the branch admin the add button must be
        // visible.
        ActivityController<MeetingListActivity> controller = Robolectric.buildActivity(MeetingListActivity.class,
                new Intent().putExtra("type", 1)).setup();
        loaded(controller.get());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.add_meeting_tv).getVisibility());
        click(root(controller.get()), R.id.add_meeting_tv);
        AddMeetingActivity add = next(controller.get(), AddMeetingActivity.class).get();
        assertEquals("支部委员会", text(add, R.id.meeting_type_tv));

        // The submits on an empty form and then a partly filled one show the validation order: the
        // address is checked first, and the people only after the text fields are filled.
        click(root(add), R.id.commit_tv);
        waitForToast("会议地址不能为空");
        type(root(add), R.id.meeting_address_et, "三楼党员活动室");
        type(root(add), R.id.meeting_name_et, "12月支部委员会");
        type(root(add), R.id.meeting_title_et, "研究年终工作");
        type(root(add), R.id.meeting_content_et, "讨论支部年度工作总结。");
        click(root(add), R.id.commit_tv);
        waitForToast("参会人员不能为空");

        // Each choose call opens the chooser, taps the names and passes the result back; a
        // multi-person field joins the names with commas.
        choose(add, R.id.meeting_people_layout, "张伟", "赵敏");
        choose(add, R.id.meeting_host_layout, "李红");
        choose(add, R.id.meeting_recorder_layout, "张伟");
        assertEquals("张伟,赵敏", text(add, R.id.meeting_people_tv));
        assertEquals("李红", text(add, R.id.meeting_host_tv));

        // The picker opens on today: the day range runs from today's day of month to the month's
        // last day, so earlier days of this month can't be picked.
        click(root(add), R.id.meeting_time_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        NumberPicker day = picker.findViewById(R.id.day_pv);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), day.getMinValue());
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), day.getMaxValue());
        // The expected text is rebuilt from the picker's values as yyyy-MM-dd HH:mm, so a picked
        // 2025, 6, 3, 9, 5 must appear as 2025-06-03 09:05.
        String time = String.format("%d-%02d-%02d %02d:%02d", ((NumberPicker) picker.findViewById(R.id.year_pv)).getValue(),
                ((NumberPicker) picker.findViewById(R.id.month_pv)).getValue(), day.getValue(),
                ((NumberPicker) picker.findViewById(R.id.hour_pv)).getValue(), ((NumberPicker) picker.findViewById(R.id.minute_pv)).getValue());
        // Only the date part is compared with today, since the hour and minute start on whatever
        // the picker sets.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), time.substring(0, 10));
        picker.findViewById(R.id.ok_tv).performClick();
        assertEquals(time, text(add, R.id.meeting_time_tv));

        click(root(add), R.id.commit_tv);
        waitFor(add::isFinishing);
        // After the add screen finishes, the list reloads on resume and the new meeting must come
        // first.
        controller.pause().resume();
        loaded(controller.get());
        assertEquals("12月支部委员会", names(controller.get()).get(0));
    }

    @Test
    public void theOrganiserSignsInUploadsThePhotosAndEndsTheMeeting() throws IOException {
        login(LI_HONG);
        MeetingDetailActivity detail = detail("15");
        assertEquals("党小组会", text(detail, R.id.meeting_type_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commit_tv).getVisibility());
        // The code image must decode to the text 1,15; qrCode reads it back from the image view.
        assertEquals("1,15", qrCode(detail.findViewById(R.id.er_code_iv)));

        // A long press on the code signs the organiser in, as the signed list checked later shows;
        // the toast confirms the server's answer.
        detail.findViewById(R.id.er_code_iv).performLongClick();
        waitForToast("成功");

        // the gallery hands out the first 2 pictures as site photos, all 3 as record photos
        List<File> pictures = pictures(detail, "p1.png", "p2.png", "p3.png");
        addPhotos(detail, R.id.photo_layout);
        addPhotos(detail, R.id.metting_log_photo_layout);
        LinearLayout photos = detail.findViewById(R.id.photo_layout);
        assertEquals(2, photos.getChildCount());
        // The record row holds three photos plus its trailing add tile, while the site row has
        // exactly two children.
        assertEquals(3 + 1, ((LinearLayout) detail.findViewById(R.id.metting_log_photo_layout)).getChildCount());
        // Tapping the second site photo opens the viewer on page index 1 titled 2/2: the index is
        // zero-based and the title one-based.
        photos.getChildAt(1).findViewById(R.id.image_view).performClick();
        TaskBigImgActivity big = next(detail, TaskBigImgActivity.class).get();
        assertEquals(1, ((ViewPager) big.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("2/2", text(big, R.id.title));

        click(root(detail), R.id.commit_tv);
        waitFor(detail::isFinishing);

        // The stored objects are fetched back over HTTP and compared byte for byte with their
        // sources: imgs2 holds the site photos (index 1 is p2) and imgs holds the record photos
        // (index 2 is p3).
        JsonObject info = post("meeting/getInfo", "{\"id\":\"15\",\"userId\":2}");
        assertArrayEquals(Files.readAllBytes(pictures.get(1).toPath()), get(info.get("imgs2").getAsString().split(",")[1]));
        assertArrayEquals(Files.readAllBytes(pictures.get(2).toPath()), get(info.get("imgs").getAsString().split(",")[2]));
        // Reopening shows the ended state: the signed and absent names are filled in, the bottom
        // bar is gone, and the site row shows two children.
        MeetingDetailActivity ended = detail("15");
        assertEquals("李红", text(ended, R.id.meeting_sign_tv));
        assertEquals("张伟,赵敏", text(ended, R.id.meeting_absent_tv));
        assertEquals(View.GONE, ended.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(2, ((LinearLayout) ended.findViewById(R.id.photo_layout)).getChildCount());
    }

    @Test
    public void aMeetingNotYetStartedIsRepealedWithAReason() throws IOException {
        login(LI_HONG);
        // Meeting 14 has not started, so the repeal action is shown to its organiser.
        MeetingDetailActivity detail = detail("14");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chexiao_tv).getVisibility());

        // An empty reason is refused with a toast and the screen stays open; the real reason is
        // then accepted.
        repeal(detail, "");
        waitForToast("请填写撤销原因");
        assertFalse(detail.isFinishing());
        repeal(detail, "与上级会议时间冲突");
        waitFor(detail::isFinishing);
        // Success is read from the meeting's delete flag on the server.
        assertTrue(post("meeting/getInfo", "{\"id\":\"14\",\"userId\":2}").get("delete").getAsBoolean());
    }

    @Test
    public void aMemberAsksForLeaveFromAMeeting() throws IOException {
        login(ZHANG_WEI);
        MeetingDetailActivity detail = detail("14");
        // For a plain member this button reads as the leave request.
        assertEquals("请假", text(detail, R.id.save));
        click(root(detail), R.id.save);
        QingJiaActivity leave = next(detail, QingJiaActivity.class).get();

        click(root(leave), R.id.confirm);
        waitForToast("请填写请假事由");
        type(root(leave), R.id.reson, "外出培训");
        click(root(leave), R.id.confirm);
        waitFor(leave::isFinishing);

        // The first entry of page 1 of the branch's leave list must be the new request, with
        // status 0.
        JsonObject asked = post("meeting/getQingjiaApplyList", "{\"page\":1,\"branchId\":\"2\"}")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("支部党员大会", asked.get("actvName").getAsString());
        assertEquals("张伟", asked.get("name").getAsString());
        assertEquals("外出培训", asked.get("reason").getAsString());
        assertEquals(0, asked.get("qingjia_status").getAsInt());
        // A fresh detail screen hides the leave button once the request exists.
        assertEquals(View.GONE, detail("14").findViewById(R.id.save).getVisibility());
    }

    @Test
    public void eachRulePageOpensWithItsText() {
        login(LI_HONG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.rb_modules);
        clickText(main.findViewById(R.id.modules_layout), "三会一课制度");
        ThreeMeetOneClassSystemActivity system = next(main, ThreeMeetOneClassSystemActivity.class).get();
        click(root(system), R.id.item1);
        SystemDetailActivity intro = next(system, SystemDetailActivity.class).get();
        assertEquals("三会一课简介", text(intro, R.id.content_title_tv));
        assertEquals(intro.getString(R.string.system_introduce), text(intro, R.id.content_tv));

        ThreeMeetOneClassActivity hub = Robolectric.buildActivity(ThreeMeetOneClassActivity.class).setup().get();
        click(root(hub), R.id.item6);
        assertEquals(hub.getString(R.string.zuzhi_live_system), text(next(hub, SystemDetailActivity.class).get(), R.id.content_tv));
        click(root(hub), R.id.item7);
        SystemDetailActivity minzhu = next(hub, SystemDetailActivity.class).get();
        assertEquals("民主生活会制度", text(minzhu, R.id.content_title_tv));
        assertEquals(hub.getString(R.string.minzhu_live_system), text(minzhu, R.id.content_tv));
    }

    @Test
    public void theChooserPreselectsExactlyThePeopleChosenBefore() {
        login(LI_HONG);
        AddMeetingActivity add = Robolectric.buildActivity(AddMeetingActivity.class).setup().get();
        choose(add, R.id.meeting_people_layout, "赵敏");
        choose(add, R.id.meeting_people_layout);
        assertEquals("赵敏", text(add, R.id.meeting_people_tv));
    }

    @Test
    public void theActivityTypeChooserOpensASecondLevel() {
        login(LI_HONG);
        // The type1 extra opens the activity-type tree; tapping a first-level row reloads the same
        // screen with its children, and save returns result code 101 with the chosen leaf.
        MeetingChooseActivity chooser = Robolectric.buildActivity(MeetingChooseActivity.class,
                new Intent().putExtra("type", "type1")).setup().get();
        loaded(chooser);
        assertEquals(List.of("教育", "参观", "学习", "会议"), rowNames(chooser));
        clickRow(chooser, "学习");
        loaded(chooser);
        assertEquals(List.of("集中学习", "专题学习"), rowNames(chooser));
        clickRow(chooser, "专题学习");
        click(root(chooser), R.id.save);
        assertEquals(101, shadowOf(chooser).getResultCode());
        assertEquals("9", ((com.zenvenor.gthall.bean.ActiveType) shadowOf(chooser).getResultIntent()
                .getSerializableExtra("type")).getId());
    }

    @Test
    public void theUploadRunsOffTheScreensThread() throws Exception {
        login(LI_HONG);
        MeetingDetailActivity detail = detail("15");
        pictures(detail, "site1.png");
        addPhotos(detail, R.id.photo_layout);
        addPhotos(detail, R.id.metting_log_photo_layout);

        // the store answers nothing while the server is held: the click must not wait for it
        CountDownLatch held = new CountDownLatch(1);
        // The latch makes sure the holder owns the server's monitor before the click, so the click
        // always meets a stalled store for about 2 s.
        Thread holder = new Thread(() -> {
            synchronized (server()) {
                held.countDown();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        holder.start();
        held.await();
        click(root(detail), R.id.commit_tv);
        // The object is still missing right after the click returns, which shows the click did not
        // wait for the upload.
        assertNull(server().oss().object("sample-bucket", "pic/metting/site1.png"));
        // Once the hold ends, the pending upload goes through and the screen finishes.
        holder.join();
        waitFor(detail::isFinishing);
        assertTrue(server().oss().object("sample-bucket", "pic/metting/site1.png").length > 0);
    }

    @Test
    public void anEmptyPhotoIsNotUploadedAndTheMeetingGoesOn() throws IOException {
        login(LI_HONG);
        MeetingDetailActivity detail = detail("15");
        File empty = pictures(detail, "site1.png").get(0);
        // The PNG is rewritten with zero bytes after it is created, so the gallery hands out an
        // empty file.
        Files.write(empty.toPath(), new byte[0]);
        addPhotos(detail, R.id.photo_layout);
        addPhotos(detail, R.id.metting_log_photo_layout);
        click(root(detail), R.id.commit_tv);
        waitForToast("网络异常，或文件异常，上传失败");
        assertFalse(detail.isFinishing());
        // An empty enddate on the server shows the meeting was not ended after the failed upload.
        assertEquals("", post("meeting/getInfo", "{\"id\":\"15\",\"userId\":2}").get("enddate").getAsString());
    }

    @Test
    public void endingAgainAfterTheEndFailedSendsEachPhotoOnce() throws IOException {
        login(LI_HONG);
        MeetingDetailActivity detail = detail("15");
        pictures(detail, "p1.png");
        addPhotos(detail, R.id.photo_layout);
        addPhotos(detail, R.id.metting_log_photo_layout);
        // With the server down, the first end fails with the HTTP error toast; the retry then runs
        // with the server back up.
        server().down = true;
        click(root(detail), R.id.commit_tv);
        waitForToast(detail.getString(R.string.http_error));
        server().down = false;
        click(root(detail), R.id.commit_tv);
        waitFor(detail::isFinishing);
        // The URL is built from the stub's loopback port and bucket path; each field equals a
        // single URL, so the retry stored the photo once, not twice.
        String photo = "http://127.0.0.1:" + server().port() + "/sample-bucket/pic/metting/p1.png";
        JsonObject info = post("meeting/getInfo", "{\"id\":\"15\",\"userId\":2}");
        assertEquals(photo, info.get("imgs").getAsString());
        assertEquals(photo, info.get("imgs2").getAsString());
    }

    @Test
    public void theHubsBannerStopsWithTheScreen() throws InterruptedException {
        ActivityController<ThreeMeetOneClassActivity> hub = Robolectric.buildActivity(ThreeMeetOneClassActivity.class).setup();
        hub.pause().stop().destroy();
        Thread.sleep(4500); // the banner moves every 4 s
        // Sleeping past one 4 s period means a timer still running would have queued another
        // message by now; after destroy none may be pending.
        assertFalse(hub.get().handler.hasMessages(ThreeMeetOneClassActivity.SET_VIEWPAGER));
    }

    @Test
    public void sundaysAreCountedWhateverTheDevicesLanguage() {
        Locale locale = Locale.getDefault();
        // The count must not follow the locale's rules. 5 matches June 2025, whose Sundays are the
        // 1st, 8th, 15th, 22nd and 29th, so the month is 1-based.
        Locale.setDefault(Locale.US);
        try {
            assertEquals(5, new DateUtil().getSundays(2025, 6));
        } finally {
            // Restored in finally so later tests in the same JVM keep their default locale.
            Locale.setDefault(locale);
        }
    }

    // ---- helpers

    private static void login(String account) {
        // Every seeded account uses this password. The helper waits for the stored user, which the
        // later screens read, not for the login screen to finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(root(login), R.id.idcard_et, account);
        type(root(login), R.id.pwd_et, "123456");
        click(root(login), R.id.login_btn);
        waitFor(() -> SqlUtil.getUser() != null);
    }

    /** Waits until the screen's loading dialog is gone. */
    private static void loaded(BaseActivity activity) {
        // A screen that never created a dialog has a null loadingDialog and counts as loaded at
        // once, so the dialog must already be showing when this runs.
        waitFor(() -> activity.loadingDialog == null || !activity.loadingDialog.isShowing());
    }

    private static MeetingDetailActivity detail(String id) {
        // The meeting id is passed as a String extra.
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        loaded(detail);
        return detail;
    }

    private static List<String> names(MeetingListActivity list) {
        ListView listView = list.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        // Null items are skipped, so the list can be shorter than the adapter's count.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            MeetingItemBean item = (MeetingItemBean) listView.getAdapter().getItem(i);
            if (item != null) {
                names.add(item.getName());
            }
        }
        return names;
    }

    private static void clickRow(Activity activity, int position) {
        ListView listView = activity.findViewById(R.id.listview);
        // The row view is built fresh from the adapter and clicked, which fires the row's own
        // listener and not the ListView's item click.
        listView.getAdapter().getView(position, null, listView).performClick();
        idle();
    }

    private static List<String> rowNames(Activity activity) {
        ListView listView = activity.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Names are read from each row's name_tv view, not from the items.
            names.add(((TextView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.name_tv)).getText().toString());
        }
        return names;
    }

    private static void clickRow(Activity activity, String name) {
        // An unknown name gives indexOf -1, which is then passed on as the position.
        clickRow(activity, rowNames(activity).indexOf(name));
    }

    private static void chooseYear(MeetingListActivity list, String year) {
        click(root(list), R.id.filter_layout);
        // The filter opens a popup, and Robolectric records the latest popup window on the
        // application's shadow, where its year list is found.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView years = popup.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            // Items are compared as strings such as 2025年, and every row that matches is clicked.
            if (year.equals(years.getAdapter().getItem(i))) {
                years.getAdapter().getView(i, null, years).performClick();
            }
        }
        idle();
        loaded(list);
        // The filter label must now read the chosen year, showing the choice was applied.
        assertEquals(year, text(list, R.id.filter_1));
    }

    /** Opens the people chooser from the row, taps the names, confirms, and hands the result back. */
    private static void choose(Activity from, int row, String... names) {
        click(root(from), row);
        // The chooser was started for a result, so it is built from that same intent. Its result
        // code and data are then delivered to the caller with receiveResult, as the system would
        // do.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        MeetingChooseActivity chooser = Robolectric.buildActivity(MeetingChooseActivity.class, started.intent).setup().get();
        loaded(chooser);
        ListView listView = chooser.findViewById(R.id.listview);
        for (String name : names) {
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                // Matching is by exact name, and every row with that name is tapped.
                if (((PeopleBean) listView.getAdapter().getItem(i)).getName().equals(name)) {
                    listView.getAdapter().getView(i, null, listView).performClick();
                }
            }
        }
        click(root(chooser), R.id.save);
        // Save must finish the chooser, or there is no result to hand back.
        assertTrue(chooser.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Puts small PNG files, and nothing else, in the folder the gallery hands out (in name order). */
    public static List<File> pictures(Activity activity, String... names) throws IOException {
        // The app's own pictures folder is emptied first, so only the named files remain for the
        // gallery.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (File old : dir.listFiles()) {
            old.delete();
        }
        List<File> files = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Each file is a 4 by 4 image whose first pixel depends on its index (0x102030 for the
            // first, 0x204060 for the second), so the files' bytes differ and byte comparisons can
            // tell them apart.
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 0x102030 * (i + 1));
            File file = new File(dir, names[i]);
            ImageIO.write(image, "png", file);
            files.add(file);
        }
        return files;
    }

    /** Taps the "+" tile at the end of the photo row: the gallery hands back the pictures. */
    private static void addPhotos(MeetingDetailActivity detail, int row) {
        // Both permissions are granted up front, so the tap goes straight to picking without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        LinearLayout photos = detail.findViewById(row);
        // The last child of the row is the add tile.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        idle();
    }

    /** Taps 撤销, types the reason and confirms. */
    private static void repeal(MeetingDetailActivity detail, String reason) {
        click(root(detail), R.id.chexiao_tv);
        // The reason is typed into the dialog's one EditText, found by type, and the positive
        // button submits it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static byte[] get(String url) throws IOException {
        // Reads the whole object at the URL, so stored photos can be compared with their source
        // files.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}

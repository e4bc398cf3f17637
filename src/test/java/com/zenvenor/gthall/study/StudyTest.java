/*
 * Opens each study hub from the modules tab after a login. It checks what each grid loads from the
 * test server and which rows open the file viewer, the video player or a list screen. It also
 * checks the type number each list screen is started with. Document opens first grant storage, and
 * a separate test shows that without storage only a permission request starts. The last tests
 * watch the banner: its first automatic slide and the dot that follows it, and that each hub's
 * java.util.Timer thread is gone once the hub is destroyed.
 */
package com.zenvenor.gthall.study;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.DangFengLianZhengActivity;
import com.zenvenor.gthall.activity.DangFengLianZhengPdfActivity;
import com.zenvenor.gthall.activity.FileDisplayActivity;
import com.zenvenor.gthall.activity.GuiZhangZhiDuActivity;
import com.zenvenor.gthall.activity.JingZhongChangMingActivity;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.PlayVideoActivity;
import com.zenvenor.gthall.activity.VideoActivity;
import com.zenvenor.gthall.activity.ZhuanTiJiaoYuActivity;
import com.zenvenor.gthall.home.HomeTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The study hubs: integrity (党风廉政), rules (规章制度) and thematic education (专题教育). */
public class StudyTest extends HomeTest {

    /** Logs in and opens the module of the modules tab. */
    private static <T extends Activity> T openModule(String name, Class<T> screen) throws Exception {
        // Logs in with the same account string as the mine tests' member, then taps the module by
        // its label.
        login("110101199007203456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.rb_modules);
        clickText(main.findViewById(R.id.modules_layout), name);
        return open(main, screen);
    }

    private static String videoUrl(PlayVideoActivity play) {
        return shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoURIString();
    }

    @Test
    public void theIntegrityHubShowsItsSectionsAndOpensTheirDocumentsListsAndWarningVideos() throws Exception {
        DangFengLianZhengActivity hub = openModule("党风廉政", DangFengLianZhengActivity.class);
        assertEquals(4, ((ViewPager) hub.findViewById(R.id.scrollimg)).getAdapter().getCount());
        // Each grid is awaited at its full count, because the sections load separately.
        GridView rules = waitForItems(hub, R.id.horizontal_listview, 3);
        GridView videos = waitForItems(hub, R.id.gridview, 4);
        GridView clean = waitForItems(hub, R.id.horizontal_listview1, 3);
        assertEquals("中国共产党纪律处分条例学习辅导", rowText(rules, 0, R.id.name_tv));
        assertEquals("警示教育片：贪欲之害", rowText(videos, 0, R.id.name_tv));
        assertEquals("清风国土：基层廉政典型事迹", rowText(clean, 2, R.id.name_tv));

        // Storage is granted first; without it, a document tap only asks for the permission, as
        // withoutStorageADocumentAsksForItAndOpensNothing shows.
        grantStorage();
        tapRow(clean, 2);
        FileDisplayActivity file = open(hub, FileDisplayActivity.class);
        // The viewer sets its title from its own request, so the title is awaited before the
        // download is checked.
        waitFor(() -> text(file, R.id.title).equals("清风国土：基层廉政典型事迹"));
        assertDownloaded(file, "notice.pdf", 1);

        click(root(hub), R.id.dangfengdangji_rl);
        DangFengLianZhengPdfActivity more = open(hub, DangFengLianZhengPdfActivity.class);
        assertEquals("党风党纪", text(more, R.id.title));
        assertEquals("党风廉政建设责任制规定", rowText(waitForItems(more, R.id.gridview, 4), 3, R.id.name_tv));
        click(root(hub), R.id.qingfengguotu_rl);
        // The more-lists share one activity told apart by the type extra: 3 here, 6 for party
        // rules, and 4, 9, 10 and 8 for the thematic sections.
        assertEquals(3, started(hub, DangFengLianZhengPdfActivity.class).getIntExtra("type", 0));

        tapRow(videos, 0);
        assertEquals(server().baseUrl() + "files/warning1.mp4", videoUrl(open(hub, PlayVideoActivity.class)));
        click(root(hub), R.id.jingzhongchangming_rl);
        JingZhongChangMingActivity warning = open(hub, JingZhongChangMingActivity.class);
        // The full warning list's first page is awaited at ten rows before row 2 is tapped.
        tapRow(waitForItems(warning, R.id.gridview, 10), 2);
        PlayVideoActivity play = open(warning, PlayVideoActivity.class);
        assertEquals("警示教育片：蜕变的轨迹", text(play, R.id.title_tv));
        assertEquals(server().baseUrl() + "files/warning3.mp4", videoUrl(play));
    }

    @Test
    public void theRulesHubShowsTheNewestPartyRulesAndOpensOne() throws Exception {
        GuiZhangZhiDuActivity hub = openModule("规章制度", GuiZhangZhiDuActivity.class);
        assertEquals("党章党规", text(hub, R.id.title));
        assertEquals(4, ((ViewPager) hub.findViewById(R.id.scrollimg)).getAdapter().getCount());
        GridView rules = waitForItems(hub, R.id.horizontal_listview, 3);
        assertEquals("中国共产党章程", rowText(rules, 0, R.id.name_tv));
        grantStorage();
        tapRow(rules, 1);
        FileDisplayActivity file = open(hub, FileDisplayActivity.class);
        waitFor(() -> text(file, R.id.title).equals("中国共产党支部工作条例（试行）"));
        assertDownloaded(file, "notice.pdf", 1);
        click(root(hub), R.id.dangzhangdanggui_rl);
        assertEquals(6, started(hub, DangFengLianZhengPdfActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void thematicEducationShowsItsSectionsAndThePartyBuildingDocumentsOpensADocumentAndPlaysALecture() throws Exception {
        ZhuanTiJiaoYuActivity hub = openModule("专题教育", ZhuanTiJiaoYuActivity.class);
        GridView theory = waitForItems(hub, R.id.horizontal_listview, 3);
        GridView daily = waitForItems(hub, R.id.rmrb_horizontal_listview, 2);
        GridView mission = waitForItems(hub, R.id.xjpzyls_horizontal_listview, 2);
        GridView lectures = waitForItems(hub, R.id.gridview, 4);
        GridView window = waitForItems(hub, R.id.gridview1, 4);
        assertEquals("党组理论学习中心组学习规则", rowText(theory, 0, R.id.name_tv));
        assertEquals("人民日报评论：全面从严治党永远在路上", rowText(daily, 1, R.id.name_tv));
        assertEquals("2026-09-18", rowText(lectures, 2, R.id.time_tv));
        assertEquals("三会一课制度汇编", rowText(window, 3, R.id.name_tv));

        grantStorage();
        tapRow(mission, 1);
        FileDisplayActivity file = open(hub, FileDisplayActivity.class);
        waitFor(() -> text(file, R.id.title).equals("不忘初心 牢记使命 主题教育学习材料"));
        assertDownloaded(file, "notice.pdf", 1);
        tapRow(window, 0);
        Intent document = started(hub, FileDisplayActivity.class);
        // The window row starts the viewer with the document's id as a string and type 8.
        assertEquals("4", document.getStringExtra("id"));
        assertEquals(8, document.getIntExtra("type", 0));

        tapRow(lectures, 2);
        PlayVideoActivity play = open(hub, PlayVideoActivity.class);
        assertEquals("微党课：新时代党员的责任担当", text(play, R.id.title_tv));
        assertEquals(server().baseUrl() + "files/lesson3.mp4", videoUrl(play));

        click(root(hub), R.id.ketang_rl);
        // The lecture hall's more button starts the video list, not the shared list screen.
        started(hub, VideoActivity.class);
        // Pairs each section's more button with the type its list screen must receive.
        int[][] more = {{R.id.lilunxuexi_rl, 4}, {R.id.renminribao_rl, 9}, {R.id.xjpzyls_rl, 10}, {R.id.video_rl, 8}};
        for (int[] section : more) {
            click(root(hub), section[0]);
            assertEquals(section[1], started(hub, DangFengLianZhengPdfActivity.class).getIntExtra("type", 0));
        }
    }

    @Test
    public void aFailedLoadMoreOfWarningVideosIsPulledAgainAndLoadsTheNextPage() {
        // Runs the shared load-more recovery on the warning list, which must reach eleven rows
        // once page two arrives.
        loadMoreAfterFailures(Robolectric.buildActivity(JingZhongChangMingActivity.class).setup().get(), R.id.gridview, 11);
    }

    @Test
    public void withoutStorageADocumentAsksForItAndOpensNothing() {
        GuiZhangZhiDuActivity hub = Robolectric.buildActivity(GuiZhangZhiDuActivity.class).setup().get();
        tapRow(waitForItems(hub, R.id.horizontal_listview, 3), 0);
        // Without storage, the hub asks with request code 10086, and the permission screen is the
        // only activity started.
        assertEquals(10086, shadowOf(hub).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(hub).getNextStartedActivity().getAction());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void theBannerSlidesByItselfAndItsDotFollows() {
        // the first slide comes 1 s after the hub is created: look at the dots before the rest of its start
        ActivityController<ZhuanTiJiaoYuActivity> controller = Robolectric.buildActivity(ZhuanTiJiaoYuActivity.class).create();
        ViewGroup dots = controller.get().findViewById(R.id.pointline);
        assertEquals(R.mipmap.point0, dot(dots, 0));
        ViewPager banner = controller.start().resume().visible().get().findViewById(R.id.scrollimg);
        // Waits for the timer to move the pager to page 1; the first dot then shows point1 and the
        // second point0.
        waitFor(() -> banner.getCurrentItem() == 1);
        assertEquals(R.mipmap.point1, dot(dots, 0));
        assertEquals(R.mipmap.point0, dot(dots, 1));
    }

    @Test
    public void leavingAHubEndsItsBannerTimer() {
        // Timer threads already alive are recorded first, so only threads the hubs start are
        // judged.
        Set<Thread> before = timers();
        for (Class<? extends Activity> hub : List.of(DangFengLianZhengActivity.class, GuiZhangZhiDuActivity.class, ZhuanTiJiaoYuActivity.class)) {
            // Each hub goes through its whole life to destroy; the wait passes once no Timer
            // thread remains beyond those recorded.
            Robolectric.buildActivity(hub).setup().pause().stop().destroy();
        }
        waitFor(() -> before.containsAll(timers()));
    }

    /** The live threads of java.util.Timer (a hub's banner slides on one). */
    private static Set<Thread> timers() {
        // java.util.Timer names its thread "Timer-" followed by a number, and the filter matches
        // that prefix.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    private static int dot(ViewGroup dots, int i) {
        // Reads back the resource id that the dot's drawable was created from.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
}

/*
 * Checks the mine tab's screen and what it opens, for the seeded member. It covers the header with
 * name, branch, join date and party age, each entry row and the activity it starts, and
 * MyFragment's party-age arithmetic called directly on fixed dates. It also covers the branch
 * screen with its officers, counts and members by kind, and the collection, pay log, sign-in
 * records and information form. The header's party-age values are computed here with java.time
 * from the stored join time, so they follow the current day.
 */
package com.zenvenor.gthall.mine;

import android.app.Activity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.MessageActivity;
import com.zenvenor.gthall.activity.MyActivityActivity;
import com.zenvenor.gthall.activity.MyCollectionActivity;
import com.zenvenor.gthall.activity.MyPartyBranchActivity;
import com.zenvenor.gthall.activity.MyPayLogActivity;
import com.zenvenor.gthall.activity.MyRewardPunishmentActivity;
import com.zenvenor.gthall.activity.MySigninActivity;
import com.zenvenor.gthall.activity.PerfectSelfInfoActivity;
import com.zenvenor.gthall.activity.SettingActivity;
import com.zenvenor.gthall.activity.UserInfoActivity;
import com.zenvenor.gthall.fragment.MyFragment;
import com.zenvenor.gthall.util.SqlUtil;

import org.junit.Test;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** My page, its entries, my branch, my collection, pay log, sign-in records and the information form. */
public class MyPageTest extends MineTest {

    @Test
    public void myPageShowsTheMemberAndOpensEachEntry() throws Exception {
        MainActivity main = mine(MEMBER).get();
        assertEquals("张伟", text(main, R.id.name));
        assertEquals("第一党支部", text(main, R.id.level));
        // The stored join time is epoch milliseconds, turned into a local day in the system zone.
        LocalDate joined = Instant.ofEpochMilli(SqlUtil.getUser().getJoinDate()).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate today = LocalDate.now();
        // Whole years come from Period.between. The days are counted from the join day plus those
        // years, so when this year's anniversary is still ahead, the days run from last year's.
        int years = Period.between(joined, today).getYears();
        assertEquals("入党时间：" + joined.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(main, R.id.join_time));
        assertEquals("" + years, text(main, R.id.year));
        assertEquals("" + ChronoUnit.DAYS.between(joined.plusYears(years), today), text(main, R.id.day));
        // The unread badge fills after its own request, so it is awaited.
        waitFor(() -> "3".equals(text(main, R.id.unread_number)));

        // items and screens are parallel: the entry at index i must start the class at index i, so
        // both must change together.
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item7, R.id.item8, R.id.message};
        List<Class<? extends Activity>> screens = Arrays.asList(MyPartyBranchActivity.class, MyCollectionActivity.class,
                MyPayLogActivity.class, UserInfoActivity.class, SettingActivity.class, MyRewardPunishmentActivity.class,
                MyActivityActivity.class, MessageActivity.class);
        for (int i = 0; i < items.length; i++) {
            click(root(main), items[i]);
            // Only the personal-information entry carries the user id, 3 for this member.
            if (items[i] == R.id.item4) {
                assertEquals("3", started(main, screens.get(i)).getStringExtra("userId"));
            } else {
                started(main, screens.get(i));
            }
        }
        // The back button here switches the main screen to the home tab.
        click(root(main), R.id.back);
        assertEquals(R.id.rb_home, ((RadioGroup) main.findViewById(R.id.main_rg)).getCheckedRadioButtonId());
    }

    /** Party age: whole years and the days since the last anniversary, through the right months. */
    @Test
    public void partyAgeCountsYearsAndTheDaysOfTheRightMonths() {
        // The fragment is never attached; dayComparePrecise is called on it directly and returns
        // years then days.
        MyFragment fragment = new MyFragment();
        // in January before the anniversary's day: 13 years (not 14), 296 days from 2023-03-20
        assertArrayEquals(new int[]{13, 296}, fragment.dayComparePrecise(date(2010, 3, 20), date(2024, 1, 10)));
        // back through February 2024, not 2023
        assertArrayEquals(new int[]{13, 218}, fragment.dayComparePrecise(date(2010, 8, 20), date(2024, 3, 25)));
        // from a 31st: the borrowed month is February 2023, not the March that "February 29" overflows into
        assertArrayEquals(new int[]{13, 57}, fragment.dayComparePrecise(date(2010, 1, 31), date(2023, 3, 29)));
    }

    /**
     * clear resets every field, milliseconds included. Noon keeps an hour's daylight-saving shift
     * from moving the instant to another day. The month is 1-based here and turned into Calendar's
     * 0-based month.
     */
    private static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTime();
    }

    @Test
    public void myBranchShowsItsOfficersAndMembersByKind() throws Exception {
        MainActivity main = mine(MEMBER).get();
        click(root(main), R.id.item1);
        MyPartyBranchActivity branch = open(main, MyPartyBranchActivity.class);
        // The branch loads from the server, so its name is awaited before the other fields.
        waitFor(() -> "第一党支部".equals(text(branch, R.id.name)));
        assertEquals("李红", text(branch, R.id.branch_secretary));
        assertEquals("张伟", text(branch, R.id.branch_org_member));
        assertEquals("赵敏", text(branch, R.id.publicity_commissary));
        assertEquals("8", text(branch, R.id.branch__now_num));
        assertEquals("6", text(branch, R.id.member_num));
        assertEquals("2023-12-20", text(branch, R.id.change_time));
        assertEquals("2001-07-01", text(branch, R.id.create_time));
        GridView grid = branch.findViewById(R.id.gridview);
        // The first tab lists six people, officers first; the second and third tabs each hold one.
        assertEquals(List.of("李红", "张伟", "赵敏", "孙浩", "朱琳", "胡军"), rows(grid, R.id.name_tv));
        LinearLayout tabs = branch.findViewById(R.id.type_layout);
        tabs.getChildAt(1).performClick();
        assertEquals(List.of("徐丽"), rows(grid, R.id.name_tv));
        tabs.getChildAt(2).performClick();
        assertEquals(List.of("马超"), rows(grid, R.id.name_tv));
        // no member of another party: the server leaves the list out, and the grid is empty
        tabs.getChildAt(3).performClick();
        assertEquals(List.of(), rows(grid, R.id.name_tv));
    }

    @Test
    public void collectionPayLogSigninRecordsAndTheInformationForm() throws Exception {
        MainActivity main = mine(MEMBER).get();
        click(root(main), R.id.item2);
        MyCollectionActivity collection = open(main, MyCollectionActivity.class);
        assertEquals("我的收藏", text(collection, R.id.title));
        // No wait is made here, so the collection's rows must be present as soon as the screen
        // opens.
        assertEquals(List.of("党支部工作条例学习要点", "发展党员工作流程"), rows(collection.findViewById(R.id.listview), R.id.title));
        click(root(main), R.id.item3);
        MyPayLogActivity payLog = open(main, MyPayLogActivity.class);
        assertEquals("缴费记录", text(payLog, R.id.title));
        ListView payments = payLog.findViewById(R.id.listview);
        // With no payments, the adapter's row 0 is itself a TextView holding the empty-list text.
        assertEquals("暂无数据", ((TextView) payments.getAdapter().getView(0, null, payments)).getText().toString());

        click(root(main), R.id.rb_modules);
        // Sign-in records and the information form are reached from the modules tab by their
        // labels.
        clickText(main.findViewById(R.id.modules_layout), "签到记录");
        MySigninActivity signin = open(main, MySigninActivity.class);
        ListView records = signin.findViewById(R.id.listview);
        assertEquals(List.of("2025年第11次支部委员会", "2025年10月集中学习", "2025年第10次支部委员会"), rows(records, R.id.name));
        // Row 1 is the late sign-in, and each row names the member.
        assertEquals("迟到", rowText(records, 1, R.id.status));
        assertEquals("张伟", rowText(records, 1, R.id.user));
        clickText(main.findViewById(R.id.modules_layout), "完善信息");
        PerfectSelfInfoActivity perfect = open(main, PerfectSelfInfoActivity.class);
        // The form's fields are filled in from the logged-in member.
        assertEquals("张伟", text(perfect, R.id.name_et));
        assertEquals("第一党支部", text(perfect, R.id.branch_name_et));
        assertEquals("正常", text(perfect, R.id.party_status_et));
    }
}

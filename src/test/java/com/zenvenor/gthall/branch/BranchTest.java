package com.zenvenor.gthall.branch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.JsonObject;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.bean.BranchItem;
import com.zenvenor.gthall.home.HomeTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.dangjian.Data;

import static org.robolectric.Shadows.shadowOf;


/** Helpers of the tests of branches, statistics and assessment. */
public abstract class BranchTest extends HomeTest {

    /** 王建国: user 1, duty "1" (the party committee), branch 1 机关党委. */
    static final String LEADER = "110101197501011234";
    /** 李红: user 2, duty "2", secretary of branch 2 第一党支部. */
    static final String SECRETARY = "110101198203152345";
    /** 张伟: user 3, a member of branch 2. */
    static final String MEMBER = "110101199007203456";

    /** Logs in through the login screen, and forgets the main screen that it starts. */
    protected static void login(String account) throws Exception {
        // The login leaves the main screen queued as the next started activity. Popping it keeps
        // later started() checks from reading it.
        HomeTest.login(account);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in and opens the entry of the modules tab: the main screen then starts its screen. */
    static MainActivity module(String account, String name) throws Exception {
        login(account);
        // Built after the login, so the main screen starts as the logged-in user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.rb_modules);
        // The search stays inside modules_layout, so only the module grid's label can match.
        clickText(main.findViewById(R.id.modules_layout), name);
        return main;
    }

    static BranchItem branch(String id, String name) {
        BranchItem branch = new BranchItem();
        branch.setId(id);
        branch.setName(name);
        return branch;
    }

    static List<String> labels(PieChart chart) {
        List<String> labels = new ArrayList<>();
        // Keeps the data set's entry order. This needs chart data to be set already.
        for (PieEntry entry : chart.getData().getDataSet().getEntries()) {
            labels.add(entry.getLabel());
        }
        return labels;
    }

    /** The sum of the chart's slice values. */
    static int total(PieChart chart) {
        int total = 0;
        for (PieEntry entry : chart.getData().getDataSet().getEntries()) {
            // Each value is cut to an int before it is added, so fractions are lost slice by
            // slice: 1.5 + 1.5 gives 2, not 3.
            total += (int) entry.getValue();
        }
        return total;
    }

    /** Reports the slice with the label to the chart's listener, as a tap on it does. */
    static void select(PieChart chart, String label) throws ReflectiveOperationException {
        // Reads PieChart's private field "listener" by reflection. If that field is renamed,
        // getDeclaredField throws.
        Field listener = PieChart.class.getDeclaredField("listener");
        listener.setAccessible(true);
        List<PieEntry> entries = chart.getData().getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            // The first slice whose label is exactly equal wins, so labels with a leading space
            // must be passed as they are.
            if (entries.get(i).getLabel().equals(label)) {
                ((OnChartValueSelectedListener) listener.get(chart)).onValueSelected(entries.get(i), new Highlight());
                // Runs the work the listener queued before the caller checks its effects.
                idle();
                return;
            }
        }
        // Names the labels that do exist, to show why the match failed.
        throw new AssertionError("no slice " + label + " in " + labels(chart));
    }

    /** The number of tabs (the fragments' views) on show in the screen's fragment_content. */
    static int tabsShown(Activity screen) {
        ViewGroup tabs = screen.findViewById(R.id.fragment_content);
        int shown = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Only VISIBLE children count; INVISIBLE and GONE tabs are both left out.
            shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** Adds n copies (with new ids) of the server's deserves record with the id: lists of more pages. */
    void copies(String id, int n) throws ReflectiveOperationException {
        Data data = data("deserves");
        for (int i = 0; i < n; i++) {
            // Each copy is a deep copy, so changing its id leaves the original record untouched.
            JsonObject copy = data.find("deserves", "id", id).deepCopy();
            // nextId is asked once per copy, so n copies get n distinct ids.
            copy.addProperty("id", data.nextId("deserves"));
            data.list("deserves").add(copy);
        }
    }

}

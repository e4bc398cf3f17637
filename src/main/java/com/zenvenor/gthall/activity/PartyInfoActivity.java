/*
 * Shows party statistics for one branch: four member counts in text views and a pie chart that
 * switches between age, join-time and education breakdowns. initView takes the branch id from the
 * "obj" intent extra, or else from the stored user, then configures the chart, wires the radio
 * group and calls getData. getData posts the branch id, and on a successful reply initData fills
 * the three shared entry lists and setData draws the age list. Each later radio change redraws the
 * chart from one of those lists, and tapping a slice opens PieChartListActivity with the branch
 * id, the slice's key string and its label.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BranchCountBean;
import com.zenvenor.gthall.bean.BranchItem;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_party_info)
public class PartyInfoActivity extends BaseActivity implements OnChartValueSelectedListener {
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.partyer_num_tv)
    private TextView partyerNumTv;
    @ViewInject(R.id.party_joininger_num_tv)
    private TextView partyJoinerNumTv;
    @ViewInject(R.id.unpartyer_num_tv)
    private TextView unpartyerNumTv;
    @ViewInject(R.id.other_partyer_num_tv)
    private TextView otherPartyerNumTv;
    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;
    @ViewInject(R.id.branch_name_tv)
    private TextView branchNameTv;

    /**
     * Branch passed in by the caller; when it is null, the logged-in user's own branch is shown
     * instead.
     */
    private BranchItem itemBean;
    private UserBean userBean;
    /**
     * Entry lists for the three breakdowns, filled by initData when the reply arrives and reused
     * by every radio change, so switching tabs does not refetch; before the reply they are empty
     * and a radio change draws an empty chart.
     */
    private ArrayList<PieEntry> ages = new ArrayList<>();
    private ArrayList<PieEntry> joinTimes = new ArrayList<>();
    private ArrayList<PieEntry> edus = new ArrayList<>();

    /**
     * Sent as the request body and passed on to the detail list when a slice is tapped.
     */
    private String branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        itemBean = (BranchItem) getIntent().getSerializableExtra("obj");
        userBean = SqlUtil.getUser();
        // The intent extra wins; userBean is read only when there is no "obj" extra, and in that
        // case it must not be null.
        if (itemBean != null) {
            branchId = itemBean.getId();
            branchNameTv.setText(itemBean.getName());
        } else {
            branchId = userBean.getBranchId();
            branchNameTv.setText(userBean.getBranchName());
        }
        titleTv.setText("党内统计");
        // The chart is styled once here, and setData later only swaps in a data set.
        initPie();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the checked button; any id other than the three listed leaves the
                // chart as it is.
                switch (i) {
                    case R.id.radio1:
                        setData(ages);
                        break;
                    case R.id.radio2:
                        setData(joinTimes);
                        break;
                    case R.id.radio3:
                        setData(edus);
                        break;
                }
            }
        });
        // Called last so the views and the radio listener exist before the asynchronous reply
        // reaches initData and setData.
        getData();
    }

    private void initPie() {
        // Slice values become shares of the total, so counts of 3 and 1 are shown as 75 and 25
        // percent.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mPieChart.setOnChartValueSelectedListener(this);

        // Slices grow in over 1400 ms with an ease-in-out curve.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPieChart.getLegend();
        //改变图示在右边
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // With the legend off, the alignment settings above have no visible effect; each slice's
        // label carries its name and count instead.
        l.setEnabled(false);

        // entry label styling
        mPieChart.setEntryLabelColor(Color.BLACK);
        mPieChart.setEntryLabelTextSize(12f);

    }

    /**
     * Each breakdown adds a slice only for a non-zero count, so each list holds at most four
     * entries. For example, age30 = 12 gives value 12, label "30岁以下12人" and data "age30", and that
     * data string is later sent as "key". The lists are appended to, not cleared.
     */
    private void initData(BranchCountBean data) {
        // The parentheses make the two counts add before the string is joined, so 3 and 4 show "7"
        // rather than "34".
        partyerNumTv.setText((data.getData().getParty1() + data.getData().getParty2()) + "");
        partyJoinerNumTv.setText(data.getData().getParty0() + "");
        unpartyerNumTv.setText(data.getData().getParty3() + "");
        otherPartyerNumTv.setText(data.getData().getParty4() + "");

        if (data.getData().getAge30() != 0) {
            ages.add(new PieEntry(data.getData().getAge30(), "30岁以下" + data.getData().getAge30() + "人", "age30"));
        }
        if (data.getData().getAge34() != 0) {
            ages.add(new PieEntry(data.getData().getAge34(), "30-40岁" + data.getData().getAge34() + "人", "age34"));
        }
        if (data.getData().getAge45() != 0) {
            ages.add(new PieEntry(data.getData().getAge45(), "40-50岁" + data.getData().getAge45() + "人", "age45"));
        }
        if (data.getData().getAge50() != 0) {
            ages.add(new PieEntry(data.getData().getAge50(), "50岁以上" + data.getData().getAge50() + "人", "age50"));
        }

        if (data.getData().getJoin5() != 0) {
            joinTimes.add(new PieEntry(data.getData().getJoin5(), "5年以下" + data.getData().getJoin5() + "人", "join5"));
        }
        if (data.getData().getJoin51() != 0) {
            joinTimes.add(new PieEntry(data.getData().getJoin51(), "5-10年" + data.getData().getJoin51() + "人", "join51"));
        }
        if (data.getData().getJoin12() != 0) {
            joinTimes.add(new PieEntry(data.getData().getJoin12(), "10-20年" + data.getData().getJoin12() + "人", "join12"));
        }
        if (data.getData().getJoin20() != 0) {
            joinTimes.add(new PieEntry(data.getData().getJoin20(), "20年以上" + data.getData().getJoin20() + "人", "join20"));
        }

        if (data.getData().getEducation4() != 0) {
            edus.add(new PieEntry(data.getData().getEducation4(), "大专以下" + data.getData().getEducation4() + "人", "education4"));
        }
        if (data.getData().getEducation3() != 0) {
            edus.add(new PieEntry(data.getData().getEducation3(), "大专" + data.getData().getEducation3() + "人", "education3"));
        }
        if (data.getData().getEducation2() != 0) {
            edus.add(new PieEntry(data.getData().getEducation2(), "本科" + data.getData().getEducation2() + "人", "education2"));
        }
        if (data.getData().getEducation1() != 0) {
            edus.add(new PieEntry(data.getData().getEducation1(), "硕士及以上" + data.getData().getEducation1() + "人", "education1"));
        }
    }


    @ViewInject(R.id.mPieChart)
    private PieChart mPieChart;

    /**
     * Removes zero-valued entries from the passed list, builds a data set with a fixed color order
     * and value lines drawn outside the slices, then installs the click listener that opens the
     * detail list.
     */
    private void setData(ArrayList<PieEntry> entries) {
        Iterator<PieEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            PieEntry e = iterator.next();
            // Removal goes through the iterator to avoid a ConcurrentModificationException;
            // because the list is one of the shared fields, removed entries stay gone for later
            // redraws.
            if (e.getValue() == 0.0f)
                iterator.remove();
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // These four colors come first and slices take colors by index, so with at most four
        // slices per breakdown, only these four are used.
        colors.add(ColorTemplate.rgb("#f66060"));
        colors.add(ColorTemplate.rgb("#ff793e"));
        colors.add(ColorTemplate.rgb("#fd9d48"));
        colors.add(ColorTemplate.rgb("#ffcc1e"));
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.5f);
        dataSet.setValueLineColor(Color.BLACK);
        dataSet.setValueLineVariableLength(true);
        dataSet.setValueLineWidth(1f);
        // Both the slice label and the percentage are drawn outside the slice, joined to it by a
        // black line whose first part starts at 80 percent of the radius.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Appends "%" to the percentages produced by setUsePercentValues.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);
        // A new listener is set on each call, so it always sees the current branchId.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {//点击进入详细列表
                Intent intent = new Intent(context, PieChartListActivity.class);
                intent.putExtra("branchId", branchId);
                // getData() is the key string set in initData, such as "age30", and the label,
                // such as "30岁以下12人", becomes the title of the list screen.
                intent.putExtra("key", e.getData().toString());
                intent.putExtra("title", ((PieEntry) e).getLabel());
                enterActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // undo all highlights
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Event(value = R.id.back, type = View.OnClickListener.class)
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitActivity();
                break;
        }
    }

    private void getData() {
        // With no network an error is shown and no request is made, so the progress dialog is
        // never opened.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        // The body is a single-field object, {"branchId": <id>}.
        JSONObject ob = new JSONObject();
        try {
            ob.put("branchId", branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), PartyInfoActivity.this, Constants.BRANCH_COUNT), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);

                // Gson returns null for an empty body, which leads to httpDataError below.
                BranchCountBean bean = new Gson().fromJson(result, BranchCountBean.class);
                if (bean != null) {
                    // A ret of 1 means success; any other value shows the server's message and
                    // leaves the lists empty.
                    if (bean.getRet() == 1) {
                        initData(bean);
                        setData(ages);
                    } else {
                        ToastUtils.showToast(bean.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialogDismiss();
            }

            // onFinished runs after success, error or cancel, so dialogDismiss is called twice on
            // each path and must tolerate repeated calls.
            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }
}

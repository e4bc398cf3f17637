/*
 * Shows party membership statistics as four pie charts, and each chart opens a drill-down list
 * when a slice is tapped. onCreate styles the charts, then getData posts a branch-count request.
 * On a successful reply, initData fills four entry lists and the summary lines from the
 * BranchCountBean, and setData turns each list into chart data. The four lists are fields shared
 * by these two methods, so initData must run before the setData calls. A tapped slice passes its
 * data tag as "key" and its label as "title" to PieChartListActivity.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BranchCountBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.widget.MyPieChart;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 党员信息统计
 */

@ContentView(R.layout.activity_party_info_total_pie)
public class PartyInfoTotalPieActivity extends BaseActivity implements OnChartValueSelectedListener {
    @ViewInject(R.id.title)
    private TextView titleTv;


    @ViewInject(R.id.mPieChart1)
    private MyPieChart mPieChart1;
    @ViewInject(R.id.mPieChart2)
    private MyPieChart mPieChart2;
    @ViewInject(R.id.mPieChart3)
    private MyPieChart mPieChart3;
    @ViewInject(R.id.mPieChart4)
    private MyPieChart mPieChart4;

    @ViewInject(R.id.item1)
    private TextView item1;
    @ViewInject(R.id.item2)
    private TextView item2;
    @ViewInject(R.id.item3)
    private TextView item3;
    @ViewInject(R.id.item4)
    private TextView item4;


    /**
     * Each list holds one PieEntry per non-zero category. The entry's data object is a tag string
     * such as "age30", which the tap handler forwards as the list key. initData appends to these
     * lists and setData reads them.
     */
    private ArrayList<PieEntry> ages = new ArrayList<>();
    private ArrayList<PieEntry> joinTimes = new ArrayList<>();
    private ArrayList<PieEntry> edus = new ArrayList<>();
    private ArrayList<PieEntry> partys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initView, because the chart and text fields stay null until
        // xUtils fills them.
        x.view().inject(this);
        initView();

        // The request is asynchronous, so the charts stay empty until the success callback calls
        // setData.
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("党内统计");
        initPieChart(mPieChart1);
        initPieChart(mPieChart2);
        initPieChart(mPieChart3);
        initPieChart(mPieChart4);


    }

    /**
     * Fills the four summary lines and the four entry lists from the reply. The headcount is the
     * plain sum of party0 to party4: for example party0=2, party1=3, party2=5, party3=0 and
     * party4=1 give "实际人数:  11人". A zero count gets no entry, so an empty category has no slice.
     * The order of the adds sets the slice order, and through it the color each slice gets.
     */
    private void initData(BranchCountBean bean) {
        int count = bean.getData().getParty0() + bean.getData().getParty1() + bean.getData().getParty2() + bean.getData().getParty3() + bean.getData().getParty4();
        item1.setText("实际人数:  " + count + "人");

        // These totals come from their own categories, not from count, so the four lines need not
        // show the same number.
        item2.setText("年龄统计:  " + (bean.getData().getAge34()+bean.getData().getAge30()+bean.getData().getAge45()+bean.getData().getAge50()) + "人");
        item3.setText("入党时间统计:  " + (bean.getData().getJoin5()+bean.getData().getJoin12()+bean.getData().getJoin20()+bean.getData().getJoin51()) + "人");
        item4.setText("学历统计:  " + (bean.getData().getEducation1()+bean.getData().getEducation2()+bean.getData().getEducation3()+bean.getData().getEducation4()+bean.getData().getEducation5()) + "人");


        if(bean.getData().getAge30()!=0){
            // The label embeds the count, so age30=7 gives "30岁以下7人". The third argument "age30"
            // is the key sent when the slice is tapped.
            ages.add(new PieEntry(bean.getData().getAge30(), "30岁以下" + bean.getData().getAge30() + "人", "age30"));
        }

        if(bean.getData().getAge34()!=0){
            ages.add(new PieEntry(bean.getData().getAge34(), "30-40岁" + bean.getData().getAge34() + "人", "age34"));
        }
        if(bean.getData().getAge45()!=0){
            ages.add(new PieEntry(bean.getData().getAge45(), "40-50岁" + bean.getData().getAge45() + "人", "age45"));
        }

        if(bean.getData().getAge50()!=0){
            ages.add(new PieEntry(bean.getData().getAge50(), "50岁以上" + bean.getData().getAge50() + "人", "age50"));
        }


        if(bean.getData().getJoin5()!=0){
            joinTimes.add(new PieEntry(bean.getData().getJoin5(), "5年以下" + bean.getData().getJoin5() + "人", "join5"));
        }


        if(bean.getData().getJoin51()!=0){
            joinTimes.add(new PieEntry(bean.getData().getJoin51(), "5-10年" + bean.getData().getJoin51() + "人", "join51"));
        }

        if(bean.getData().getJoin12()!=0){
            joinTimes.add(new PieEntry(bean.getData().getJoin12(), "10-20年" + bean.getData().getJoin12() + "人", "join12"));
        }

        if(bean.getData().getJoin20()!=0){
            joinTimes.add(new PieEntry(bean.getData().getJoin20(), "20年以上" + bean.getData().getJoin20() + "人", "join20"));
        }


        // Education slices are added from education4 up to education1, so the chart runs from the
        // lowest level to the highest. education5 counts only toward the item4 total.
        if(bean.getData().getEducation4()!=0){
            edus.add(new PieEntry(bean.getData().getEducation4(), "大专以下" + bean.getData().getEducation4() + "人", "education4"));
        }
        if(bean.getData().getEducation3()!=0){
            edus.add(new PieEntry(bean.getData().getEducation3(), "大专" + bean.getData().getEducation3() + "人", "education3"));
        }

        if(bean.getData().getEducation2()!=0){
            edus.add(new PieEntry(bean.getData().getEducation2(), "本科" + bean.getData().getEducation2() + "人", "education2"));
        }

        if(bean.getData().getEducation1()!=0){
            edus.add(new PieEntry(bean.getData().getEducation1(), "硕士及以上" + bean.getData().getEducation1() + "人", "education1"));
        }

        // The "党员" slice adds party1 to party2 and shows when that sum is not 0.
        if(bean.getData().getParty2()+bean.getData().getParty1()!=0){
            partys.add(new PieEntry(bean.getData().getParty2()+bean.getData().getParty1(), "党员" + (bean.getData().getParty2()+bean.getData().getParty1()) + "人", "party2"));
        }

        if(bean.getData().getParty0()!=0){
            partys.add(new PieEntry(bean.getData().getParty0(), "入党积极分子" + bean.getData().getParty0() + "人", "party0"));
        }

        if(bean.getData().getParty3()!=0){
            partys.add(new PieEntry(bean.getData().getParty3(), "非党员" + bean.getData().getParty3() + "人", "party3"));
        }

        if(bean.getData().getParty4()!=0){
            partys.add(new PieEntry(bean.getData().getParty4(), "其他党派人士" + bean.getData().getParty4() + "人", "party4"));
        }

    }

    /**
     * Applies shared styling to one chart.
     */
    private void initPieChart(MyPieChart pieChart) {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setExtraOffsets(40.f, 40.f, 40.f, 40.f);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(10f);
        pieChart.setTransparentCircleRadius(10f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(90);

        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setOnChartValueSelectedListener(this);

        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setEnabled(false);

        // entry label styling
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        // A chart holds a single selection listener, so this anonymous one is what handles taps on
        // the slices.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A tap opens PieChartListActivity with an empty branchId, the entry's tag (for
                // example "join12") as key, and its visible label as title. The cast holds because
                // initData only adds PieEntry objects.
                Intent intent = new Intent(context, PieChartListActivity.class);
                intent.putExtra("branchId", "");
                PieEntry entry = (PieEntry) e;
                intent.putExtra("key",entry.getData().toString());
                intent.putExtra("title",entry.getLabel());
                enterActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {


    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Drops zero-valued entries from the passed list in place, then wraps what is left in one
     * PieDataSet. Removing through the iterator avoids a ConcurrentModificationException. Because
     * the field itself is changed, the same list object backs the chart.
     */
    private void setData(ArrayList<PieEntry> list, PieChart pieChart) {
        for (Iterator<PieEntry> iterator = list.iterator(); iterator.hasNext(); ) {
            PieEntry pieEntry = iterator.next();
            if(pieEntry.getValue()==0){
                iterator.remove();
            }
        }
        PieDataSet dataSet = new PieDataSet(list, "");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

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
        // Both the percentage and the label are drawn outside the slice and joined to it by the
        // black value lines set above. The extra offsets of 40 in initPieChart leave room for
        // them.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


        PieData data = new PieData(dataSet);
        // PercentFormatter adds a "%" sign to values that setUsePercentValues has already turned
        // into percentages.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();
    }


    /**
     * The bottom button routes by the stored user's duty. With no stored user it opens
     * LoginActivity. Duty "1" opens SelectBranchListActivity with type 2. Duty "2" opens
     * SelectBranchListActivity2 with type 2 and the user's qxBranchId. Any other duty, including
     * an empty one, opens PartyInfoActivity2.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.bottom_tv})
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitActivity();
                break;
            case R.id.bottom_tv:
                if (SqlUtil.getUser() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("1")) {
                    Intent intent = new Intent(this, SelectBranchListActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("2")) {
                    Intent intent = new Intent(this, SelectBranchListActivity2.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("id", SqlUtil.getUser().getQxBranchId());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, PartyInfoActivity2.class));
                }
                break;
        }
    }


    /**
     * With no network connection, it reports the error and returns before the progress dialog is
     * shown. The request body is a JSON object whose branchId is an empty string, and
     * Tool.getParams wraps it for the BRANCH_COUNT endpoint.
     */
    private void getData() {

        if (!HttpUtil.isNetworkConnected(PartyInfoTotalPieActivity.this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            ob.put("branchId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this,Constants.BRANCH_COUNT), new CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                MyLog.e(TAG, "result ===>" + result);
                // A reply with ret 1 fills and draws all four charts. Any other ret shows the
                // server's msg as a toast. A null parse result is handled as a data error.
                BranchCountBean bean = new Gson().fromJson(result, BranchCountBean.class);
                if (bean != null) {
                    if (bean.getRet() == 1) {
                        initData(bean);
                        // The pairing puts party status on mPieChart1, age on mPieChart2, join
                        // time on mPieChart3 and education on mPieChart4, in the same order as the
                        // summary lines item1 to item4.
                        setData(partys,mPieChart1);
                        setData(ages,mPieChart2);
                        setData(joinTimes,mPieChart3);
                        setData(edus,mPieChart4);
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

            // onFinished runs after success, error or cancellation, so the dialog is closed here
            // whatever the outcome.
            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

}

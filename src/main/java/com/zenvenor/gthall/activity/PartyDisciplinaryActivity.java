/*
 * Shows a branch's reward or punishment counts as two pie charts: one for units, one for
 * individuals. A radio group switches between rewards and punishments, and each switch reloads the
 * counts from the server. Tapping a slice opens JiangLiListActivity for that category. The current
 * type is read at tap time, and the chart fixes whether it is the unit or the person chart.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BranchItem;
import com.zenvenor.gthall.bean.DeserveBean;
import com.zenvenor.gthall.bean.DeserveItem;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.github.mikephil.charting.charts.PieChart;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支部的党内奖惩：obj（BranchItem）支部的单位、个人奖励或惩罚，点击扇区进入奖惩列表（同 PartyDisciplinaryPieActivity，按支部）
 */
@ContentView(R.layout.activity_party_disciplinary)
public class PartyDisciplinaryActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.branch_name_tv)
    private TextView branchNameTv;
    @ViewInject(R.id.item1)
    private TextView groupTv;
    @ViewInject(R.id.item2)
    private TextView personTv;
    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;
    @ViewInject(R.id.mPieChart1)
    private PieChart mPieChart1;
    @ViewInject(R.id.mPieChart2)
    private PieChart mPieChart2;

    /**
     * Read from the "obj" extra in onCreate. It must be present, because initView and every
     * request use its name and id.
     */
    private BranchItem branch;
    private int type = 1;//1 奖励 2 惩罚

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // branch is read before initView, which displays its name.
        branch = (BranchItem) getIntent().getSerializableExtra("obj");
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("党内奖惩");
        branchNameTv.setText(branch.getName());
        // The first chart always receives unit items and the second receives person items (see
        // getData). The isUser flag given here must agree with that.
        initPieChart(mPieChart1, 1);
        initPieChart(mPieChart2, 0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any button other than radio1 counts as punishment. The counts are refetched for
                // the new type.
                type = i == R.id.radio1 ? 1 : 2;
                getData();
            }
        });
    }

    /** isUser：1 单位（chart1），0 个人（chart2），与 PartyDisciplinaryPieActivity 相同 */
    private void initPieChart(PieChart mPieChart, final int isUser) {
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setRotationAngle(0);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.getLegend().setEnabled(true);
        mPieChart.setEntryLabelColor(Color.BLACK);
        mPieChart.setEntryLabelTextSize(12f);
        // The listener reads the type field when the slice is tapped, so it follows the latest
        // radio choice. isUser is fixed per chart when the chart is set up.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent intent = new Intent(context, JiangLiListActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("isUser", isUser);
                // The entry's data is the DeserveItem attached when the PieEntry was built in
                // getData, so every slice carries its own item.
                intent.putExtra("bean", (DeserveItem) e.getData());
                enterActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Replaces the chart's whole data set on every call; previous slices are not kept. With
     * isDrawValue false, no value labels are drawn on the slices.
     */
    private void setData(ArrayList<PieEntry> data, PieChart mPieChart, boolean isDrawValue) {
        PieDataSet dataSet = new PieDataSet(data, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        // Four fixed colours come first, followed by the library's VORDIPLOM template colours. The
        // data set reuses these colours in order when there are more slices than colours.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ColorTemplate.rgb("#f66060"));
        colors.add(ColorTemplate.rgb("#ff793e"));
        colors.add(ColorTemplate.rgb("#fd9d48"));
        colors.add(ColorTemplate.rgb("#ffcc1e"));
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        dataSet.setColors(colors);
        PieData mPieData = new PieData(dataSet);
        // The chart uses percent values, so each slice shows its share of the total. For example,
        // counts 3 and 2 display as 60% and 40%.
        mPieData.setValueFormatter(new PercentFormatter());
        mPieData.setValueTextSize(14f);
        mPieData.setDrawValues(isDrawValue);
        mPieData.setValueTextColor(Color.BLACK);
        mPieChart.setData(mPieData);
        // Clears any highlight left from a tap on the previous data, so stale slices do not stay
        // raised after a reload.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.back})
    private void onBtnClick(View view) {
        exitActivity();
    }

    /**
     * Posts the branch id and the reward or punishment type to the DESERVES_COUNT endpoint. It
     * fills both charts and both total labels from the reply. Without a network connection it
     * reports the error and sends nothing.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            // The server expects 1 for reward and 2 for punishment, which matches the type field.
            ob.put("deserve", type);//1 奖 2 惩
            ob.put("branchId", branch.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.DESERVES_COUNT), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                DeserveBean bean = new Gson().fromJson(result, DeserveBean.class);
                if (bean == null) {
                    httpDataError();
                } else if (bean.getRet() == 1) {
                    ArrayList<PieEntry> group = new ArrayList<>();
                    ArrayList<PieEntry> person = new ArrayList<>();
                    int groupTotal = 0;
                    int personTotal = 0;
                    // An item with type 1 goes to the unit chart. Every other type value goes to
                    // the person chart.
                    for (DeserveItem item : bean.getData()) {
                        if (item.getType() == 1) {//单位
                            groupTotal += item.getNum();
                            // The label is the category name followed by the count. For example,
                            // deserve 11 with num 3 gives "国家级奖励3个". The item itself is attached
                            // for the tap handler.
                            group.add(new PieEntry(item.getNum(), deserveToName(item.getDeserve()) + item.getNum() + "个", item));
                        } else {
                            personTotal += item.getNum();
                            person.add(new PieEntry(item.getNum(), deserveToName(item.getDeserve()) + item.getNum() + "个", item));
                        }
                    }
                    // Value labels are drawn only when a chart's total is above zero.
                    setData(group, mPieChart1, groupTotal > 0);
                    setData(person, mPieChart2, personTotal > 0);
                    String name = type == 1 ? "奖励" : "惩罚";
                    // For example, unit items with counts 3 and 2 under rewards give "单位奖励:5  个".
                    groupTv.setText("单位" + name + ":" + groupTotal + "  个");
                    personTv.setText("个人" + name + ":" + personTotal + "  个");
                } else {
                    ToastUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                httpError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // xUtils calls onFinished after success, error or cancellation, so the progress dialog
            // is closed on every outcome.
            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

    /**
     * Codes in the 10s are reward levels and codes in the 20s are punishment kinds. Any other code
     * gives an empty name, so the slice label shows only the count.
     */
    private String deserveToName(int num) {
        switch (num) {
            case 11:
                return "国家级奖励";
            case 12:
                return "省级奖励";
            case 13:
                return "市级奖励";
            case 14:
                return "其他奖励";
            case 21:
                return "党纪处分";
            case 22:
                return "行政处分";
            default:
                return "";
        }
    }
}

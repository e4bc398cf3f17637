/*
 * Shows a branch's member statistics as counts and a switchable pie chart. One request posts the
 * branch id, and a successful reply fills four count labels and three slice lists: age, years
 * since joining and education. The radio group picks which list is drawn, and the age list is
 * drawn after each load. Tapping a slice opens a list screen with the branch id, the slice's key
 * and its label. The branch id must be set before the view is created, because onCreateView sends
 * the request straight away.
 */
package com.zenvenor.gthall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.PieChartListActivity;
import com.zenvenor.gthall.bean.BranchCountBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_party_info)
public class PartyInfoFragment extends BaseFragment implements OnChartValueSelectedListener {
    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;
    @ViewInject(R.id.mPieChart)
    private PieChart mPieChart;
    @ViewInject(R.id.partyer_num_tv)
    private TextView partyerNumTv;
    @ViewInject(R.id.party_joininger_num_tv)
    private TextView partyJoinerNumTv;
    @ViewInject(R.id.unpartyer_num_tv)
    private TextView unpartyerNumTv;
    @ViewInject(R.id.other_partyer_num_tv)
    private TextView otherPartyerNumTv;
    /**
     * Each list holds only the buckets whose count is non-zero. initData empties and refills these
     * lists, so a second successful load (the view made again) shows the same slices.
     */
    private ArrayList<PieEntry> ages = new ArrayList<>();
    private ArrayList<PieEntry> joinTimes = new ArrayList<>();
    private ArrayList<PieEntry> edus = new ArrayList<>();
    /**
     * Stays empty until setBranchId is called. It goes into the request body and into the
     * slice-tap intent, so if it is never set it is sent as an empty string.
     */
    private String branchId = "";
    /**
     * Call this before the view is created, because onCreateView reads the id when it starts the
     * request. A later change still reaches the slice-tap intent, since that reads the field at
     * tap time.
     */
    public void setBranchId(String branchId){
        this.branchId = branchId;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up from the inflated layout here, and initPie must run after these
        // lookups because it configures mPieChart.
        View v = inflater.inflate(R.layout.fragment_party_info, container, false);
        radioGroup = (RadioGroup) v.findViewById(R.id.radio_group);
        mPieChart = (PieChart) v.findViewById(R.id.mPieChart);
        partyerNumTv = (TextView) v.findViewById(R.id.partyer_num_tv);
        partyJoinerNumTv = (TextView) v.findViewById(R.id.party_joininger_num_tv);
        unpartyerNumTv = (TextView) v.findViewById(R.id.unpartyer_num_tv);
        otherPartyerNumTv = (TextView) v.findViewById(R.id.other_partyer_num_tv);
        initPie();
        // Each button redraws the chart from one of the three lists. Before the first successful
        // reply all three lists are empty, so switching then draws no slices.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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
        // The load starts last, once the chart and listener are ready, because a successful reply
        // draws into mPieChart at once.
        getData();
        return v;
    }
private void initPie() {
    // Slices show their share of the list total rather than raw counts, so counts of 12, 24 and 12
    // are labelled 25, 50 and 25 percent.
    mPieChart.setUsePercentValues(true);
    mPieChart.getDescription().setEnabled(false);
    mPieChart.setExtraOffsets(5, 10, 5, 5);
    mPieChart.setDragDecelerationFrictionCoef(0.95f);
    // With the hole turned off, the hole and transparent-circle settings that follow are not
    // drawn.
    mPieChart.setDrawHoleEnabled(false);
    mPieChart.setHoleColor(Color.WHITE);
    mPieChart.setTransparentCircleColor(Color.WHITE);
    mPieChart.setTransparentCircleAlpha(110);
    mPieChart.setHoleRadius(58f);
    mPieChart.setTransparentCircleRadius(61f);
    mPieChart.setDrawCenterText(true);
    mPieChart.setRotationAngle(0);
    mPieChart.setRotationEnabled(true);
    mPieChart.setHighlightPerTapEnabled(true);
    // This listener only applies until the first setData, which installs its own in its place.
    mPieChart.setOnChartValueSelectedListener(this);
    mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    Legend l = mPieChart.getLegend();
    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
    l.setOrientation(Legend.LegendOrientation.VERTICAL);
    l.setDrawInside(false);
    l.setXEntrySpace(7f);
    l.setYEntrySpace(0f);
    l.setYOffset(0f);
    // The legend is turned off, so the alignment and spacing set above go unused; slice labels
    // carry the bucket names instead.
    l.setEnabled(false);
    mPieChart.setEntryLabelColor(Color.BLACK);
    mPieChart.setEntryLabelTextSize(12f);
}
    /**
     * Copies one reply into the labels and the three slice lists but draws nothing, so setData
     * must follow for the chart to change.
     */
    private void initData(BranchCountBean bean) {
        // The first label shows party1 and party2 added together, so 3 and 5 give "8"; the other
        // three labels each show a single field.
        partyerNumTv.setText("" + (bean.getData().getParty1() + bean.getData().getParty2()));
        partyJoinerNumTv.setText("" + bean.getData().getParty0());
        unpartyerNumTv.setText("" + bean.getData().getParty3());
        otherPartyerNumTv.setText("" + bean.getData().getParty4());
        ages.clear();
        joinTimes.clear();
        edus.clear();
        // A slice's value is the count, and its label joins the bucket text, the count and 人, so
        // age30 = 12 gives "30岁以下12人". Its data string is the key later sent to the list screen.
        if (bean.getData().getAge30() != 0) {
            ages.add(new PieEntry(bean.getData().getAge30(), "30岁以下" + bean.getData().getAge30() + "人", "age30"));
        }
        if (bean.getData().getAge34() != 0) {
            ages.add(new PieEntry(bean.getData().getAge34(), "30-40岁" + bean.getData().getAge34() + "人", "age34"));
        }
        if (bean.getData().getAge45() != 0) {
            ages.add(new PieEntry(bean.getData().getAge45(), "40-50岁" + bean.getData().getAge45() + "人", "age45"));
        }
        if (bean.getData().getAge50() != 0) {
            ages.add(new PieEntry(bean.getData().getAge50(), "50岁以上" + bean.getData().getAge50() + "人", "age50"));
        }
        if (bean.getData().getJoin5() != 0) {
            joinTimes.add(new PieEntry(bean.getData().getJoin5(), "5年以下" + bean.getData().getJoin5() + "人", "join5"));
        }
        if (bean.getData().getJoin51() != 0) {
            joinTimes.add(new PieEntry(bean.getData().getJoin51(), "5-10年" + bean.getData().getJoin51() + "人", "join51"));
        }
        if (bean.getData().getJoin12() != 0) {
            joinTimes.add(new PieEntry(bean.getData().getJoin12(), "10-20年" + bean.getData().getJoin12() + "人", "join12"));
        }
        if (bean.getData().getJoin20() != 0) {
            joinTimes.add(new PieEntry(bean.getData().getJoin20(), "20年以上" + bean.getData().getJoin20() + "人", "join20"));
        }
        // Education slices are added from the lowest level up, starting with education4, so slice
        // order runs opposite to the field numbering.
        if (bean.getData().getEducation4() != 0) {
            edus.add(new PieEntry(bean.getData().getEducation4(), "大专以下" + bean.getData().getEducation4() + "人", "education4"));
        }
        if (bean.getData().getEducation3() != 0) {
            edus.add(new PieEntry(bean.getData().getEducation3(), "大专" + bean.getData().getEducation3() + "人", "education3"));
        }
        if (bean.getData().getEducation2() != 0) {
            edus.add(new PieEntry(bean.getData().getEducation2(), "本科" + bean.getData().getEducation2() + "人", "education2"));
        }
        if (bean.getData().getEducation1() != 0) {
            edus.add(new PieEntry(bean.getData().getEducation1(), "硕士及以上" + bean.getData().getEducation1() + "人", "education1"));
        }


    }

    /**
     * Draws the given list as the pie, replacing any data already set. The list itself becomes the
     * data set's entries, so any removal here also changes the field it came from.
     */
    private void setData(ArrayList<PieEntry> list) {
        Iterator<PieEntry> iterator = list.iterator();
        while (iterator.hasNext()){
            PieEntry entry = iterator.next();
            // Zero-valued entries are removed through the iterator, which is the only way to
            // remove items during this loop without a ConcurrentModificationException.
            if(entry.getValue() == 0){
                iterator.remove();
            }
        }
        // The empty data-set label never shows, because the legend is disabled.
        PieDataSet dataSet = new PieDataSet(list, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        // Colors go to slices by position. Each list holds at most four entries, so only the four
        // hex colors added first are used.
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
        // These settings shape the lines that lead from each slice to the labels placed outside it
        // below.
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.5f);
        dataSet.setValueLineColor(Color.BLACK);
        dataSet.setValueLineVariableLength(true);
        dataSet.setValueLineWidth(1f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // With percent values on, PercentFormatter turns a share of 25 into text such as "25.0 %".
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);
        // This replaces the listener set in initPie, so the fragment's own onValueSelected is no
        // longer called once data is shown.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent intent = new Intent(getContext(), PieChartListActivity.class);
                intent.putExtra("branchId",branchId);
                // The key is the data string given in initData, such as "age30". The title is the
                // slice label, count included.
                intent.putExtra("key",((PieEntry)e).getData().toString());
                intent.putExtra("title",((PieEntry)e).getLabel());
                enterActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // undo all highlights
        mPieChart.highlightValues(null);

        // Forces a redraw so the new data and the cleared highlight show at once.
        mPieChart.invalidate();
    }

    /**
     * Left empty: it only receives taps while initPie's listener is active, which ends at the
     * first setData.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Posts the branch id. On ret 1 it fills and draws the age chart; any other ret shows the
     * reply's message, and a null parse result does nothing.
     */
    private void getData() {
        // With no connection it reports the error and returns before the progress dialog is shown,
        // so nothing needs dismissing.
        if (!HttpUtil.isNetworkConnected(getContext())) {
            noNetError();
            return;
        }
        dialogShow();
        final JSONObject ob = new JSONObject();
        try {
            ob.put("branchId", branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), getContext(), Constants.BRANCH_COUNT), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog closes before parsing, so it goes away whatever the reply holds.
                dialogDismiss();
                BranchCountBean bean = new Gson().fromJson(result, BranchCountBean.class);
                if (bean != null) {
                    if (bean.getRet() == 1) {
                        initData(bean);
                        // After each successful load the age list is drawn, whichever radio button
                        // is checked.
                        setData(ages);
                    } else {
                        ToastUtils.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A failed request shows a generic error toast and leaves the chart as it was.
                ToastUtils.showToast(R.string.http_error);
                dialogDismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                // onFinished closes the dialog again, so it is dismissed whichever of the other
                // callbacks ran.
                dialogDismiss();
            }
        });
    }
}

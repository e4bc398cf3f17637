/*
 * Shows reward or punishment counts as two pie charts, one for items of type 1 (labelled as units)
 * and one for all other items (labelled as individuals), switched with a radio group. onCreate
 * injects the views, sets up both charts and loads data, and each radio change updates the shared
 * `type` field and loads again. getData posts `type` to the counts endpoint and splits the
 * returned items by their type into two entry lists. It pads an empty list with equal placeholder
 * slices and hands each list to setData. Tapping a slice opens JiangLiListActivity with the
 * current type, a flag telling which chart was tapped, and the DeserveItem stored in that slice.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.DeserveBean;
import com.zenvenor.gthall.bean.DeserveItem;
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

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_party_disciplinary_pie)
public class PartyDisciplinaryPieActivity extends BaseActivity implements OnChartValueSelectedListener {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.null_tv1)
    private TextView nullTv1;
    @ViewInject(R.id.null_tv2)
    private TextView nullTv2;
    @ViewInject(R.id.save)
    private TextView save;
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
     * Sent as "deserve" in the request and also read inside the response callback and the tap
     * handler, so those see the value current when they run, not the value at the time the request
     * was sent.
     */
    private int type = 1;//1 奖励 2 惩罚



    private boolean isDrawValue = true;


    /**
     * These lists are rebuilt from scratch on every reward load (good1, good2) or punishment load
     * (bad1, bad2); each PieEntry carries its DeserveItem as data so a tap can pass it on.
     */
    private ArrayList<PieEntry> good1;
    private ArrayList<PieEntry> good2;
    private ArrayList<PieEntry> bad1;
    private ArrayList<PieEntry> bad2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before initView, which dereferences the injected fields; in the
        // other order those fields would still be null.
        x.view().inject(this);
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("党内奖惩");
        save.setText("上传");
        initPieChart(mPieChart1);
        initPieChart(mPieChart2);
        // radio1 selects rewards and shows the upload button, radio2 selects punishments and hides
        // it; both branches refetch so the charts always match `type`.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio1:
                        type = 1;
                        save.setVisibility(View.VISIBLE);
                        getData();
                        break;
                    case R.id.radio2:
                        type = 2;
                        save.setVisibility(View.GONE);
                        getData();
                        break;
                }
            }
        });

    }

    /**
     * Applies the same look and tap behaviour to either chart; percent mode makes slice values
     * show each entry's share of the chart total rather than raw counts.
     */
    private void initPieChart(final PieChart mPieChart) {
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(20f);
        mPieChart.setTransparentCircleRadius(20f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);
        // Plays a 1400 ms growth animation on the Y axis when the chart is first drawn.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setEnabled(true);
        mPieChart.setEntryLabelColor(Color.BLACK);
        mPieChart.setEntryLabelTextSize(12f);

        // This listener takes the place of the one registered a few lines above, so taps on these
        // charts reach only this code.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The captured parameter is compared with the field to tell the charts apart: the
                // first chart sends isUser 1, the second sends isUser 0.
                if (mPieChart == mPieChart1) {
                    Intent intent = new Intent(context, JiangLiListActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("isUser", 1);
                    // getData() returns the DeserveItem attached when the entry was built; the
                    // cast throws ClassCastException if that object is not Serializable.
                    intent.putExtra("bean", (Serializable) e.getData());
                    enterActivity(intent);
                } else {
                    Intent intent = new Intent(context, JiangLiListActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("isUser", 0);
                    intent.putExtra("bean", (Serializable) e.getData());
                    enterActivity(intent);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Left empty; taps on the charts are handled by the per-chart listeners set in initPieChart.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Wraps the entries in a dataset and attaches it to the given chart, replacing any earlier
     * data. isDrawValue switches the percentage labels on slices; callers pass false for
     * placeholder data so equal dummy slices don't show misleading shares.
     */
    private void setData(ArrayList<PieEntry> data, PieChart mPieChart, boolean isDrawValue) {
        PieDataSet dataSet = new PieDataSet(data, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        // Four fixed colours come first, then several library palettes and holo blue; slices take
        // colours in list order, so the first four slices always get the fixed reds and oranges.
        ArrayList<Integer> colors = new ArrayList<>();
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
        PieData mPieData = new PieData(dataSet);
        // With percent values on, five placeholder slices of value 1 would each read 20.0 %, which
        // is why callers hide values when the total is zero.
        mPieData.setValueFormatter(new PercentFormatter());
        mPieData.setValueTextSize(14f);
        mPieData.setDrawValues(isDrawValue);
        mPieData.setValueTextColor(Color.BLACK);

        mPieChart.setData(mPieData);
        // Clears any slice left raised by an earlier tap so the new data starts unselected.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();


    }


    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.save})
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回键
                exitActivity();
                break;
            case R.id.save:
                startActivity(new Intent(this, UploadActivity.class));
                break;

        }
    }

    /**
     * Returns without sending anything when there is no network. Otherwise it shows the progress
     * dialog and posts the current `type` to the counts endpoint.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }

        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            // A failed put is only logged, so the request still goes out, without the "deserve"
            // field.
            ob.put("deserve", type);//1 奖 2 惩
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.DESERVES_COUNT), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                // Gson returns null for an empty body, which falls through to httpDataError below.
                DeserveBean bean = new Gson().fromJson(result, DeserveBean.class);
                if (bean != null) {
                    // ret 1 means success; any other value shows the server's message and leaves
                    // the charts and totals unchanged.
                    if (bean.getRet() == 1) {
                        //成功
                        if (type == 1) {
                            //奖励
                            good1 = new ArrayList<>();
                            good2 = new ArrayList<>();

                            // Totals add up item counts per chart and drive both the summary texts
                            // and whether slice values are drawn.
                            int grounTotal = 0;
                            int personTotal = 0;
                            for (int i = 0; i < bean.getData().size(); i++) {
                                DeserveItem item = bean.getData().get(i);
                                // Only type 1 goes to the first chart; every other type value,
                                // including unexpected ones, lands in the second.
                                if (item.getType() == 1) {//单位
                                    grounTotal += item.getNum();
                                    good1.add(new PieEntry(item.getNum(), deserveToName(item.getDeserve()), item));
                                } else {
                                    personTotal += item.getNum();
                                    good2.add(new PieEntry(item.getNum(), deserveToName(item.getDeserve()), item));
                                }
                            }

                            // With no unit items, five slices of value 1 labelled with zero counts
                            // keep the chart from rendering empty; they share one DeserveItem that
                            // has only its type set, and that item is what a tap on them passes
                            // on.
                            if (good1.size() == 0) {
                                DeserveItem item = new DeserveItem();
                                item.setType(1);
                                good1.add(new PieEntry(1, "国家级奖励0个", item));
                                good1.add(new PieEntry(1, "省级奖励0个", item));
                                good1.add(new PieEntry(1, "省级奖励0个", item));
                                good1.add(new PieEntry(1, "市级奖励0个", item));
                                good1.add(new PieEntry(1, "其他奖励0个", item));
                            }

                            if (good2.size() == 0) {
                                DeserveItem item = new DeserveItem();
                                item.setType(2);
                                good2.add(new PieEntry(1, "国家级奖励0个", item));
                                good2.add(new PieEntry(1, "省级奖励0个", item));
                                good2.add(new PieEntry(1, "省级奖励0个", item));
                                good2.add(new PieEntry(1, "市级奖励0个", item));
                                good2.add(new PieEntry(1, "其他奖励0个", item));
                            }

                            // A zero total hides slice values. This also holds when real entries
                            // exist but all have num 0, for example two items with num 0 give a
                            // total of 0 and no labels.
                            if (grounTotal == 0) {
                                setData(good1, mPieChart1, false);
                            } else {
                                setData(good1, mPieChart1, true);
                            }
                            if (personTotal == 0) {
                                setData(good2, mPieChart2, false);
                            } else {
                                setData(good2, mPieChart2, true);
                            }
                            groupTv.setText("单位奖励:" + grounTotal + "  个");
                            personTv.setText("个人奖励:" + personTotal + "  个");
                        } else {
                            //惩罚
                            bad1 = new ArrayList<>();
                            bad2 = new ArrayList<>();

                            int grounTotal = 0;
                            int personTotal = 0;
                            for (int i = 0; i < bean.getData().size(); i++) {
                                DeserveItem item = bean.getData().get(i);
                                if (item.getType() == 1) {//单位
                                    grounTotal += item.getNum();
                                    bad1.add(new PieEntry(item.getNum(), deserveToName(item.getDeserve()), item));
                                } else {
                                    personTotal += item.getNum();
                                    bad2.add(new PieEntry(item.getNum(), deserveToName(item.getDeserve()), item));
                                }
                            }

                            // Two placeholder slices of value 1 each; with values shown they would
                            // read 50.0 % apiece, so the zero total below hides them.
                            if (bad1.size() == 0) {
                                DeserveItem item = new DeserveItem();
                                item.setType(1);
                                bad1.add(new PieEntry(1, "党纪处分0个", item));
                                bad1.add(new PieEntry(1, "行政处分0个", item));
                            }

                            if (bad2.size() == 0) {
                                DeserveItem item = new DeserveItem();
                                item.setType(2);
                                bad2.add(new PieEntry(1, "党纪处分0个", item));
                                bad2.add(new PieEntry(1, "行政处分0个", item));
                            }

                            if (grounTotal == 0) {
                                setData(bad1, mPieChart1, false);
                            } else {
                                setData(bad1, mPieChart1, true);
                            }
                            if (personTotal == 0) {
                                setData(bad2, mPieChart2, false);
                            } else {
                                setData(bad2, mPieChart2, true);
                            }
                            groupTv.setText("单位惩罚:" + grounTotal + "  个");
                            personTv.setText("个人惩罚: " + personTotal + " 个");

                        }
                    } else {
                        ToastUtils.showToast(bean.getMsg());
                    }
                } else {
                    httpDataError();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reports the failure through the base class and closes the progress dialog.
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

    /**
     * Maps a deserve code to a label: 11–14 are reward levels and 21–22 are the two punishment
     * kinds; any other code yields an empty label, so that slice is drawn without a name.
     */
    private String deserveToName(int num) {
        String msg = "";
        switch (num) {
            case 11:
                msg = "国家级奖励";
                break;
            case 12:
                msg = "省级奖励";
                break;
            case 13:
                msg = " 市级奖励";
                break;
            case 14:
                msg = "其他奖励";
                break;

            //惩罚
            case 21:
                msg = "党纪处分";
                break;
            case 22:
                msg = "行政处分";
                break;

        }
        return msg;
    }


}

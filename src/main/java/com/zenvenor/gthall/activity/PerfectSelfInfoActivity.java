/*
 * Lets the logged-in user review a profile form prefilled from the locally stored user and pick
 * three dates. initView first builds the date picker, then copies fields from SqlUtil.getUser()
 * into the views. Tapping a date row records which field is being edited in timeType and opens the
 * shared picker. The picker's callback then writes the chosen date into that field.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_perfect_self_info)
public class PerfectSelfInfoActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleTv;

    @ViewInject(R.id.name_et)
    private EditText nameEt;
    @ViewInject(R.id.brithday_tv)
    private TextView brithdayTv;
    @ViewInject(R.id.gender_tv)
    private TextView genderTv;
    @ViewInject(R.id.nation_tv)
    private TextView nationTv;
    @ViewInject(R.id.phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.edu_tv)
    private TextView eduTv;
    @ViewInject(R.id.branch_name_et)
    private EditText branchNameEt;
    @ViewInject(R.id.job_et)
    private EditText jobEt;
    @ViewInject(R.id.administrative_et)
    private EditText administrativeEt;
    @ViewInject(R.id.join_time_tv)
    private TextView joinTimeTv;
    @ViewInject(R.id.join_time2_tv)
    private TextView joinTime2Tv;
    @ViewInject(R.id.party_administrative_et)
    private EditText partyAdministrativeEt;
    @ViewInject(R.id.party_status_et)
    private EditText partyStatusEt;

    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("完善信息");
        initDatePicker();
        // A stored user is required here: if getUser() returns null, the next line throws a
        // NullPointerException.
        userBean = SqlUtil.getUser();
        nameEt.setText(userBean.getName());
        branchNameEt.setText(userBean.getBranchName());
        phoneEt.setText(userBean.getPhone());
        // Sex code 1 shows "男", and every other value shows "女".
        genderTv.setText(userBean.getSex() == 1 ? "男" : "女");
        nationTv.setText(userBean.getNationality());
        eduTv.setText(userBean.getEducation());
        brithdayTv.setText(userBean.getBrithday());
        // Concatenating with "" turns the join and conversion dates into text, so a null date
        // would display as the word "null".
        joinTimeTv.setText("" + userBean.getJoinDate());
        joinTime2Tv.setText("" + userBean.getConversionDate());
        jobEt.setText(userBean.getJob());
        administrativeEt.setText(userBean.getAdministrativeDuty());
        partyAdministrativeEt.setText(userBean.getPartyDuty());
        partyStatusEt.setText(getPartyStatus(userBean.getPartyStatus()));

    }

    /**
     * Maps status codes 1, 2 and 3 to 正常, 失联 and 外迁, and any other number to 异常. Integer.valueOf
     * throws NumberFormatException for null or non-numeric text: "2" gives 失联, but "" throws.
     */
    private String getPartyStatus(String partyStatus) {
        switch (Integer.valueOf(partyStatus)) {
            case 1:

                return "正常";
            case 2:

                return "失联";
            case 3:

                return "外迁";
            default:

                return "异常";

        }
    }

    /**
     * Each of the three date rows sets timeType before it opens the picker at today's date, so the
     * callback knows which field to fill.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.join_time_layout, R.id.read_btn, R.id.brithday_layout, R.id.edu_layout, R.id.join_time2_layout, R.id.gender_layout, R.id.nation_layout})
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitActivity();
                break;
            case R.id.brithday_layout:
                timeType = 1;
                customDatePicker2.show(now);
                break;
            case R.id.join_time_layout:
                timeType = 2;
                customDatePicker2.show(now);
                break;
            case R.id.join_time2_layout:
                timeType = 3;
                customDatePicker2.show(now);
                break;
            default:
                break;
        }
    }

    /**
     * initDatePicker and onBtnClick set these three fields, and the picker callback reads them.
     * timeType values 1, 2 and 3 stand for birthday, join date and conversion date.
     */
    private CustomDatePicker customDatePicker2;
    private String now;
    private int timeType = 1;

    /**
     * Must run before any date row is tapped, and initView ensures this by calling it first. Dates
     * use the yyyy-MM-dd format, and the picker only allows 1950-01-01 through today. For example,
     * with timeType 3 a chosen "2010-07-01" goes into joinTime2Tv.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        now = sdf.format(new Date());


        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                if (timeType == 1) {
                    brithdayTv.setText(time);
                } else if (timeType == 2) {
                    joinTimeTv.setText(time);
                } else if (timeType == 3) {
                    joinTime2Tv.setText(time);
                }

            }
        }, "1950-01-01", now);
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }

}

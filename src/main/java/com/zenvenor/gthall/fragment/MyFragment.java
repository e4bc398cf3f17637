package com.zenvenor.gthall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.MainActivity;
import com.zenvenor.gthall.activity.MessageActivity;
import com.zenvenor.gthall.activity.MyActivityActivity;
import com.zenvenor.gthall.activity.MyCollectionActivity;
import com.zenvenor.gthall.activity.MyPartyBranchActivity;
import com.zenvenor.gthall.activity.MyPayLogActivity;
import com.zenvenor.gthall.activity.MyRewardPunishmentActivity;
import com.zenvenor.gthall.activity.SettingActivity;
import com.zenvenor.gthall.activity.UserInfoActivity;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Profile page. It shows the stored user's name, branch and join date with elapsed years and days,
 * an unread message badge, and links to the personal screens.
 */
public class MyFragment extends BaseFragment {
    private TextView unread_number;
    private CircleImageView head_img;
    private TextView join_time;
    private TextView year;
    private TextView day;
    private View item8_line;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        item8_line = view.findViewById(R.id.item8_line);
        TextView item1 = (TextView) view.findViewById(R.id.item1);
        TextView item2 = (TextView) view.findViewById(R.id.item2);
        TextView item3 = (TextView) view.findViewById(R.id.item3);
        TextView item4 = (TextView) view.findViewById(R.id.item4);
        TextView item5 = (TextView) view.findViewById(R.id.item5);
        TextView item7 = (TextView) view.findViewById(R.id.item7);
        TextView item8 = (TextView) view.findViewById(R.id.item8);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView level = (TextView) view.findViewById(R.id.level);
        TextView message = (TextView) view.findViewById(R.id.message);
        join_time = (TextView) view.findViewById(R.id.join_time);
        year = (TextView) view.findViewById(R.id.year);
        day = (TextView) view.findViewById(R.id.day);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        unread_number = (TextView) view.findViewById(R.id.unread_number);
        head_img = (CircleImageView) view.findViewById(R.id.head_img);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item7.setOnClickListener(this);
        item8.setOnClickListener(this);
        message.setOnClickListener(this);
        name.setOnClickListener(this);
        back.setOnClickListener(this);

        name.setText(SqlUtil.getUser().getName());
        level.setText(SqlUtil.getUser().getBranchName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

        // A join date of zero or less is treated as unset. The date text and year/day counters
        // then keep their layout defaults.
        if(SqlUtil.getUser().getJoinDate() > 0) {
            Date startDate = new Date();
            Date endDate = new Date();
            endDate.setTime(System.currentTimeMillis());
            startDate.setTime(SqlUtil.getUser().getJoinDate());

            // values[0] is whole years and values[1] the remaining days since joining, both
            // measured up to the current time.
            int[] values = dayComparePrecise(startDate,endDate);

            join_time.setText("入党时间："+format.format(SqlUtil.getUser().getJoinDate()));
            year.setText(""+values[0]);
            day.setText(""+values[1]);

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads on every resume, so the avatar and unread badge follow the stored user and
        // the server each time the page comes back into view.
        Glide.with(getActivity())
                .load(SqlUtil.getUser().getImg())
                .centerCrop()
                .placeholder(R.mipmap.head_img)
                .error(R.mipmap.head_img)
                .into(head_img);

        getUnReadNumber();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.item1:
                enterActivity(new Intent(getContext(), MyPartyBranchActivity.class));
                break;
            case R.id.item2:
                intent = new Intent();
                intent.setClass(getContext(),MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.item3:
                intent = new Intent();
                intent.setClass(getContext(), MyPayLogActivity.class);
                startActivity(intent);
                break;
            case R.id.item4:
                intent = new Intent();
                // The id is sent as a String extra, not a number.
                intent.putExtra("userId",""+SqlUtil.getUser().getId());
                intent.setClass(getContext(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.item5:
                intent = new Intent();
                intent.setClass(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.item7:
                intent = new Intent();
                intent.setClass(getContext(), MyRewardPunishmentActivity.class);
                startActivity(intent);
                break;
            case R.id.item8:
                intent = new Intent();
                intent.setClass(getContext(), MyActivityActivity.class);
                startActivity(intent);
                break;
            case R.id.message:
                intent = new Intent();
                intent.setClass(getContext(), MessageActivity.class);
                startActivity(intent);
                break;
            // This requires the fragment to be hosted by MainActivity; any other host throws
            // ClassCastException on the cast.
            case R.id.back:
                ((MainActivity)getActivity()).showFragment(1);
                break;
        }
    }

    // Returns {whole years, remaining days} between fromDate and toDate.
    public int[] dayComparePrecise(Date fromDate,Date toDate){
        Calendar from  =Calendar.getInstance();
        from.setTime(fromDate);
        Calendar to  =Calendar.getInstance();
        to.setTime(toDate);

        int yearFrom  =  from.get(Calendar.YEAR);
        int monthFrom  =  from.get(Calendar.MONTH);
        int dayFrom  =  from.get(Calendar.DAY_OF_MONTH);

        int yearTo  =  to.get(Calendar.YEAR);
        int dayTo  =  to.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 before stepping back months keeps the month arithmetic from rolling
        // over. For example, 31 March minus one month would otherwise land in early March rather
        // than February.
        to.set(Calendar.DAY_OF_MONTH, 1);

        // Example: from 20 Mar 2010 to 10 Jan 2024 gives d = -10. December 2023's 31 days are
        // borrowed (d = 21) and yearTo becomes 2023.
        int d  =  dayTo  -  dayFrom;
        if(d < 0) {
            to.set(Calendar.MONTH, to.get(Calendar.MONTH) - 1);
            d  +=  to.getActualMaximum(Calendar.DAY_OF_MONTH);
            yearTo  =  to.get(Calendar.YEAR);
        }
        // Continuing the example: m = 11 - 2 = 9 months, March to December.
        int m  =  to.get(Calendar.MONTH) - monthFrom;
        // A negative month gap means the anniversary in yearTo has not been reached, so one year
        // is taken back.
        if(m < 0) {
            m  +=  12;
            yearTo  =  to.get(Calendar.YEAR) - 1;
        }
        // This adds the lengths of the m months before to's month, walking backwards. In the
        // example, March to November 2023 add 275, giving 296 days and a result of {13, 296}.
        for(int i = 0;i < m;i++) {
            to.set(Calendar.MONTH, to.get(Calendar.MONTH) - 1);
            d  +=  to.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        return  new int[]{yearTo - yearFrom,d};
    }

    /**
     * Asks the server for the current user's unread message count. Without a network it reports
     * the error and leaves the badge as it is.
     */
    private void getUnReadNumber() {
        if (!HttpUtil.isNetworkConnected(getActivity())) {
            noNetError();
            return;
        }
        JSONObject ob = new JSONObject();
        try {
            ob.put("userId", SqlUtil.getUser().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        org.xutils.http.RequestParams requestparams = Tool.getParams(ob.toString(),getActivity(), Constants.MESSAGE_COUNT_MY_MSG);
        x.http().post(requestparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseBean bean = BaseBean.praseJSONObject(s);
                if(bean != null) {
                    if(bean.getRet() == 1) {
                        if(!TextUtils.isEmpty(bean.getData())) {
                            // The data field is expected to hold a decimal integer string. Empty
                            // data leaves the badge unchanged.
                            int number = Integer.parseInt(bean.getData());
                            // The badge appears only for a positive count; zero or less hides it.
                            if(number>0){
                                unread_number.setText(number+"");
                                unread_number.setVisibility(View.VISIBLE);
                            }else{
                                unread_number.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

}

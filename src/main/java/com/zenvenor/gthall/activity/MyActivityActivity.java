/*
 * Shows the approval screen by reusing the reward-and-punishment tab screen with three other tab
 * fragments. It only swaps the fragment list and the title. When opened with an "id" extra, it
 * preselects the third tab and passes that id to setReaded.
 */
package com.zenvenor.gthall.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.fragment.HuoDongLeaveFragment;
import com.zenvenor.gthall.fragment.MeetingLeaveFragment;
import com.zenvenor.gthall.fragment.OtherApprovalFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 审批：活动请假、会议请假、其他（奖励）三个标签，标签页的切换同我的奖惩。支部管理员审批本支部的申请，其他人看自己的申请。
 * 我的页 item8 进入；奖惩消息（"id"）进入时显示“其他”。
 */
@ContentView(R.layout.activity_my_activity)
public class MyActivityActivity extends MyRewardPunishmentActivity {

    /**
     * Called from the parent's onCreate before initView. The order must match the three radio
     * buttons, so radio3 opens OtherApprovalFragment.
     */
    @Override
    protected Fragment[] tabs() {
        return new Fragment[]{new HuoDongLeaveFragment(), new MeetingLeaveFragment(), new OtherApprovalFragment()};
    }

    @Override
    protected void initView() {
        // The button is checked before super.initView, because the parent then shows whichever
        // button is checked. Checking it later would first add the default tab and then switch.
        if (getIntent().getStringExtra("id") != null) {
            ((RadioGroup) findViewById(R.id.radiogroup)).check(R.id.radio3);
            setReaded(getIntent().getStringExtra("id"));
        }
        super.initView();
        ((TextView) findViewById(R.id.title)).setText("审批");
    }
}

/*
 * Holds one set of tab fragments and shows the fragment whose index equals the checked radio
 * button's position in the radio group. Subclasses change the tabs by overriding tabs(). Fragments
 * are added on first selection and afterwards only hidden or shown, so each one keeps its state
 * while the screen lives.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.fragment.MyPunishmentFragment;
import com.zenvenor.gthall.fragment.MyRewardFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的奖惩：奖励、惩罚两个标签（我的页 item7 进入）
 */
@ContentView(R.layout.activity_my_reward_punishment)
public class MyRewardPunishmentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.radiogroup)
    private RadioGroup radioGroup;

    /** 标签页，与 radiogroup 中按钮的次序相同 */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // fragments must be filled before initView, because initView immediately shows the checked
        // tab. A subclass's overridden initView also runs from here.
        fragments = tabs();
        initView();
    }

    /**
     * The array's order must follow the order of the radio buttons inside the group, since the
     * index comes from indexOfChild.
     */
    protected Fragment[] tabs() {
        return new Fragment[]{new MyRewardFragment(), new MyPunishmentFragment()};
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("我的奖惩");
        radioGroup.setOnCheckedChangeListener(this);
        // The listener does not fire for the button that is already checked, so the first tab is
        // shown by calling the handler directly.
        onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's child index in the group becomes the fragment index. For example, a
        // third button gives index 2.
        showFragment(group.indexOfChild(group.findViewById(checkedId)));
    }

    public void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every added fragment is hidden first, so only one tab is visible afterwards.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fragment_content, fragments[index]);
        }
        // Allowing state loss lets a tab switch be committed even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    @Event(type = View.OnClickListener.class, value = R.id.back)
    private void onBackClick(View view) {
        exitActivity();
    }
}

/*
 * Lets the user pick a branch from two tabs, each a branch list fragment that receives the same
 * "type" extra. The fragments are created lazily on first selection and then only hidden or shown,
 * so each keeps its list state. setResult returns the chosen branch to the caller and closes the
 * screen.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.fragment.BranchListFragment1;
import com.zenvenor.gthall.fragment.BranchListFragment2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择支部（整个党组织）：两个标签页 BranchListFragment1（branchId 1 之下）、BranchListFragment2（branchId 2 之下），
 * 点中支部后做什么由 "type" 决定（见 BranchListFragment1）；type 8 选中的支部由 setResult(ids, name) 返回
 */
@ContentView(R.layout.activity_select_branch_list)
public class SelectBranchListActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;

    /**
     * Both stay null until their tab is first shown. The null checks in showFragment depend on
     * this.
     */
    private BranchListFragment1 fragment1;
    private BranchListFragment2 fragment2;
    private FragmentManager fm;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("选择支部");
        fm = getSupportFragmentManager();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only radio1 maps to the first tab; any other checked id shows the second.
                showFragment(checkedId == R.id.radio1 ? 0 : 1);
            }
        });
        // The first tab is shown directly at startup, because the change listener does not fire
        // for the initial state.
        showFragment(0);
    }

    @Event(value = R.id.back, type = View.OnClickListener.class)
    private void onBtnClick(View view) {
        exitActivity();
    }

    /**
     * position 0 selects fragment1 and any other value selects fragment2. Both existing fragments
     * are hidden first, so only the chosen one is visible.
     */
    public void showFragment(int position) {
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment1 != null) {
            ft.hide(fragment1);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
        }
        if (position == 0) {
            // type must be set before the fragment is added, so the fragment has it when it loads.
            if (fragment1 == null) {
                fragment1 = new BranchListFragment1();
                fragment1.setType(type);
                ft.add(R.id.fragment_content, fragment1, "branchListFragment1");
            } else {
                ft.show(fragment1);
            }
        } else {
            if (fragment2 == null) {
                fragment2 = new BranchListFragment2();
                fragment2.setType(type);
                ft.add(R.id.fragment_content, fragment2, "branchListFragment2");
            } else {
                ft.show(fragment2);
            }
        }
        // Allows the commit even after the activity state has been saved, at the cost of losing
        // the change if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /** type 8：选中的支部，ids 为从根到它的 id 路径（如 "1,2,5"） */
    public void setResult(String ids, String name) {
        Intent intent = new Intent();
        intent.putExtra("ids", ids);
        intent.putExtra("name", name);
        // This overload takes two strings, so it does not replace Activity.setResult. The result
        // always carries RESULT_OK and closes the activity.
        setResult(RESULT_OK, intent);
        finish();
    }
}

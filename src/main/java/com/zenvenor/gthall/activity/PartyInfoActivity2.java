/*
 * Hosts three statistics tabs for one branch in a single container, switched by a radio group.
 * initView finds the branch id the same way as the chart screen (the intent "obj" extra, or else
 * the stored user). It looks up existing fragments by tag so that instances restored by the
 * FragmentManager are reused, then shows the first tab. showFragment hides every existing fragment
 * and then, in the same transaction, either adds the chosen one on first use or shows it.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BranchItem;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.fragment.BranchInfoFragment;
import com.zenvenor.gthall.fragment.PartyInfoFragment;
import com.zenvenor.gthall.fragment.UserInfoFragment;
import com.zenvenor.gthall.util.SqlUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_party_info2)
public class PartyInfoActivity2 extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;
    @ViewInject(R.id.branch_name_tv)
    private TextView branchNameTv;
    /**
     * Each field stays null until its tab is first shown or a restored instance is found by tag;
     * showFragment and hideFragment treat null as "not yet added".
     */
    private PartyInfoFragment partyInfoFragment;
    private BranchInfoFragment branchInfoFragment;
    private UserInfoFragment userInfoFragment;
    private BranchItem itemBean;
    private FragmentManager fm;
    private UserBean userBean;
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
        fm=getSupportFragmentManager();
        // After recreation the FragmentManager restores fragments that were already added; finding
        // them by tag keeps showFragment from adding a second copy over them.
        partyInfoFragment = (PartyInfoFragment) fm.findFragmentByTag("partyInfoFragment");
        branchInfoFragment = (BranchInfoFragment) fm.findFragmentByTag("branchInfoFragment");
        userInfoFragment = (UserInfoFragment) fm.findFragmentByTag("userInfoFragment");
        itemBean = (BranchItem) getIntent().getSerializableExtra("obj");
        userBean = SqlUtil.getUser();
        if (itemBean != null) {
            branchId = itemBean.getId();
            branchNameTv.setText(itemBean.getName());
        } else {
            branchId = userBean.getBranchId();
            branchNameTv.setText(userBean.getBranchName());
        }
        titleTv.setText("党内统计");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radio1:
                        showFragment(0);
                        break;
                    case R.id.radio2:
                        showFragment(1);
                        break;
                    case R.id.radio3:
                        showFragment(2);
                        break;
                }
            }
        });

        // Shows the first tab directly, because setting up the listener fires no change event.
        showFragment(0);
    }


    @Event(value = R.id.back, type = View.OnClickListener.class)
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitActivity();
                break;
        }
    }


    /**
     * position 0 to 2 selects a tab; any other value only hides all of them.
     */
    public void showFragment(int position) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        switch (position) {
            case 0:
                if (partyInfoFragment == null) {
                    partyInfoFragment = new PartyInfoFragment();
                    ft.add(R.id.fragment_content, partyInfoFragment, "partyInfoFragment");
                } else {
                    ft.show(partyInfoFragment);
                }
                // Called each time, including when the fragment is reused, whereas the other two
                // fragments get the branch id only through their constructors.
                partyInfoFragment.setBranchId(branchId);
                break;
            case 1:
                if (branchInfoFragment == null) {
                    branchInfoFragment = new BranchInfoFragment(branchId);
                    ft.add(R.id.fragment_content, branchInfoFragment, "branchInfoFragment");
                } else {
                    ft.show(branchInfoFragment);
                }
                break;
            case 2:
                if (userInfoFragment == null) {
                    userInfoFragment = new UserInfoFragment(branchId);
                    ft.add(R.id.fragment_content, userInfoFragment, "userInfoFragment");
                } else {
                    ft.show(userInfoFragment);
                }
                break;
        }
        // Lets the commit go through even after the activity state has been saved, at the risk of
        // the change being lost if the activity is restored.
        ft.commitAllowingStateLoss();


    }

    /**
     * Hides every fragment that exists, including the one about to be shown; the later show in the
     * same transaction makes it visible again.
     */
    public void hideFragment(FragmentTransaction ft) {
        if (null != partyInfoFragment)
            ft.hide(partyInfoFragment);
        if (null != branchInfoFragment)
            ft.hide(branchInfoFragment);
        if (null != userInfoFragment)
            ft.hide(userInfoFragment);


    }
}

/*
 * Shows a ranking screen listing ten numbered placeholder rows, either for branches (type 1, the
 * default) or for individuals (any other type). initView reads the type extra once, reveals the
 * matching header layout and binds the matching adapter to the shared ListView; the back button
 * closes the screen.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BranchSortBean;
import com.zenvenor.gthall.bean.PersonSortBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_analysis_sort)
public class AnalysisSortActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.branch_sort_layout)
    private View branchSortLayout;
    @ViewInject(R.id.person_sort_layout)
    private View personSortLayout;
    @ViewInject(R.id.person_belong_rg)
    private RadioGroup radioGroup1;

    /**
     * Used only in the branch variant, and adapter1 only in the person variant, so one of the two
     * stays null.
     */
    private AAComAdapter<BranchSortBean> adapter;
    private AAComAdapter<PersonSortBean> adapter1;

    /**
     * Read from the intent in initView; it decides which list, adapter and layouts are used.
     */
    private int type = 1;

    private List<BranchSortBean> list1 = new ArrayList<>();
    private List<PersonSortBean> list2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        type = getIntent().getIntExtra("type",1);

        // Type 1 hides the person header and its second radio group; any other value shows them
        // and uses the person layout instead.
        if(type == 1) {
            titleTv.setText("支部排名");
            branchSortLayout.setVisibility(View.VISIBLE);
            personSortLayout.setVisibility(View.GONE);
            radioGroup1.setVisibility(View.GONE);

            adapter = new AAComAdapter<BranchSortBean>(context,R.layout.branch_sort_list_item) {
                @Override
                public void convert(AAViewHolder holder, BranchSortBean item) {
                    // The rank text comes from the row position, not the bean, so row 0 reads "第 1
                    // 名" and the last of ten reads "第 10 名".
                    holder.setText(R.id.branch_sort_tv,"第 "+(holder.getPosition()+1)+" 名");
                }
            };
            listView.setAdapter(adapter);
            // Ten empty beans give ten rows; the adapter takes the list through resetData, and
            // notifyDataSetChanged redraws it.
            for(int i=0;i<10;i++) {
                BranchSortBean item = new BranchSortBean();
                list1.add(item);
            }
            adapter.resetData(list1);
            adapter.notifyDataSetChanged();
        } else {
            titleTv.setText("个人排名");
            branchSortLayout.setVisibility(View.GONE);
            personSortLayout.setVisibility(View.VISIBLE);
            radioGroup1.setVisibility(View.VISIBLE);

            adapter1 = new AAComAdapter<PersonSortBean>(context,R.layout.person_sort_list_item) {
                @Override
                public void convert(AAViewHolder holder, PersonSortBean item) {
                    // Uses the same position-based numbering as the branch list, over the ten
                    // person placeholders.
                    holder.setText(R.id.sort_tv,"第 "+(holder.getPosition()+1)+" 名");
                }
            };
            listView.setAdapter(adapter1);
            for(int i=0;i<10;i++) {
                PersonSortBean item = new PersonSortBean();
                list2.add(item);
            }
            adapter1.resetData(list2);
            adapter1.notifyDataSetChanged();
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }

    @Event(type = View.OnClickListener.class,value ={R.id.back })
    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitActivity();
                break;
        }
    };
}

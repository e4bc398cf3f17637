/*
 * Presents DangJianHuoDongUser entries in a ListView, each row holding name, branch name and a
 * round head image. The list arrives through setList, and onCreateView must run after that, since
 * it hands the stored reference to a new adapter. Per row, convert copies one entry's fields into
 * the views.
 */
package com.zenvenor.gthall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.DangJianHuoDongUser;
import com.zenvenor.gthall.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HuoDongUserFragment4 extends BaseFragment{
    private AAComAdapter mAdapter;
    private ListView mListView;
    private ArrayList<DangJianHuoDongUser> list;
    /**
     * Keeps the reference as given. Calling it after the view exists does not reach the adapter,
     * which holds the old reference.
     */
    public void setList(ArrayList<DangJianHuoDongUser> list){
        this.list = list;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list2,container,false);
        mListView = (ListView) view.findViewById(R.id.listview);
        // The adapter binds the huodong_person_item layout to the list as set before this call.
        mAdapter = new AAComAdapter<DangJianHuoDongUser>(getContext(),R.layout.huodong_person_item,list) {
            @Override
            public void convert(AAViewHolder holder, DangJianHuoDongUser user) {
                TextView name_tv = holder.getTextView(R.id.name);
                TextView branch_tv = holder.getTextView(R.id.branch);
                CircleImageView headimg_civ = (CircleImageView) holder.getView(R.id.head_img);

                name_tv.setText(user.getName());
                branch_tv.setText(user.getBranch_name());
                // Using the activity with Glide ties this request to the activity's lifecycle, and
                // the image goes into the row's round view.
                Glide.with(getActivity()).load(user.getImg())
                        .into(headimg_civ);
            }
        };
        mListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * No work beyond the base class; views are built in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

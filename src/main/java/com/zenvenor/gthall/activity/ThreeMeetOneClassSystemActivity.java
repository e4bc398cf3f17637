/*
 * Shows a static menu of the "三会一课制度" pages. xUtils injects the layout and title and routes clicks
 * to onBtnClick, where back leaves the screen and items 1 to 5 open SystemDetailActivity through
 * goDetail.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvenor.gthall.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_three_meet_one_class_system)
public class ThreeMeetOneClassSystemActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleTv.setText("三会一课制度");
    }

    @Event(type = View.OnClickListener.class,value = {R.id.back,R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5})
    private void onBtnClick(View view){
        switch (view.getId()){
            case R.id.back:
                exitActivity();
                break;
            case R.id.item1:
                goDetail(1);
                break;
            case R.id.item2:
                goDetail(2);
                break;
            case R.id.item3:
                goDetail(3);
                break;
            case R.id.item4:
                goDetail(4);
                break;
            case R.id.item5:
                goDetail(5);
                break;
        }
    }

    /**
     * The item number becomes the "type" extra, for example item3 opens SystemDetailActivity with
     * type 3, and enterActivity starts it.
     */
    private void goDetail(int type){
        Intent intent = new Intent(context,SystemDetailActivity.class);
        intent.putExtra("type",type);
        enterActivity(intent);
    }
}

package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class MainActivity extends Activity {
    private TextView tabBar1, tabBar2, tabBar3;
    private int pageIndex = 0;//0首页 1订单 2我的

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        tabBar1 = (TextView) findViewById(R.id.main_tab1);
        tabBar1.setTag(0);
        tabBar1.setOnClickListener(new tabBarOnClick());
        tabBar2 = (TextView) findViewById(R.id.main_tab2);
        tabBar2.setTag(1);
        tabBar2.setOnClickListener(new tabBarOnClick());
        tabBar3 = (TextView) findViewById(R.id.main_tab3);
        tabBar3.setTag(2);
        tabBar3.setOnClickListener(new tabBarOnClick());

        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        reloadView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pageIndex = intent.getIntExtra("pageIndex", 0);
        reloadView();
    }

    public void reloadView() {
        TextView[] tabBars = {tabBar1, tabBar2, tabBar3};
        for (int i = 0; i < tabBars.length; i++) {
            tabBars[i].setSelected(i == pageIndex);
            tabBars[i].setTextColor(Helper.getColor(this, i == pageIndex ? R.color.applicationmaincolor : R.color.textcolorhuise));
        }

        Fragment fragment;
        switch (pageIndex) {
            case 1 :
                fragment = new FragmentMainActivityOrders();
                break;
            case 2 :
                fragment = new FragmentMainActivityUserinfo();
                break;
            default :
                fragment = new FragmentMainActivityMain();
        }
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    class tabBarOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            pageIndex = (int) v.getTag();
            reloadView();
        }
    }
}

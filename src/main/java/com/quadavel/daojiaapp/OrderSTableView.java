package com.quadavel.daojiaapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class OrderSTableView extends Activity {
    private static final String[] titles = {"订单编号", "订单状态", "联系人", "客户", "联系电话", "服务项目", "金额", "付款方式", "服务类型", "服务时间", "服务地址", "美容师", "美容师电话", "备注", "下单时间", "评价次数", "服务态度", "服务质量", "评价内容"};
    private static final String[] keys = {"BillNum", "WFStateName", "ContractName", "CustName", "ContractNum", "ObjectName", "Amount", "PayTypeName", "TradeTypeName", "DeliveryDatetime", "SalesAddr", "SalesUserName", "SalesUserTel", "Remark", "BuildDate", "PingJiaCount", "PingJiaValue", "PingJiaValue1", "PingJiaContent"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_orderstableview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        //返回按钮
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new fanHuiOnClick());
        //标题
        TextView actionBar_Title = (TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_orderstableview));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int viewJianJu = dm.widthPixels / 30;

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.firstlayout);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        scrollView.setVerticalScrollBarEnabled(false);
        layout.addView(scrollView);
        LinearLayout scrollViewContent = new LinearLayout(this);
        scrollViewContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollViewContent);

        Bundle b = getIntent().getExtras();
        for (int i = 0; i < titles.length; i++) {
            String value = b.getString(keys[i]);
            if (keys[i].equals("Amount")) value = "¥ " + value;
            if (keys[i].equals("SalesAddr")) value = value + b.getString("SalesAddr1");
            //一行：标题 + 值
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, 1, 0, 0);
            LinearLayout row = new LinearLayout(this);
            row.setLayoutParams(rowLayoutParams);
            row.setPadding(viewJianJu, viewJianJu, viewJianJu, viewJianJu);
            row.setBackgroundColor(Helper.getColor(this, R.color.viewbackgroundcolor));
            scrollViewContent.addView(row);

            TextView title = new TextView(this);
            title.setLayoutParams(new LinearLayout.LayoutParams(viewJianJu * 8, LinearLayout.LayoutParams.WRAP_CONTENT));
            title.setText(titles[i]);
            title.setTextSize(Helper.getContentFontSize());
            title.setTextColor(Helper.getColor(this, R.color.textcolorhuise));
            row.addView(title);

            TextView valueView = new TextView(this);
            valueView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            valueView.setText(value);
            valueView.setTextSize(Helper.getContentFontSize());
            valueView.setTextColor(Helper.getColor(this, R.color.textcolorheise));
            row.addView(valueView);
        }
    }

    //返回按钮单击事件
    class fanHuiOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}

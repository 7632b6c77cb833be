/*
 * Lists entries fetched from the GetDiYongList service as tappable rows in a scroll view, lets the
 * user highlight one, and in "insert" mode posts the chosen row against the soNum bill to
 * OrderSPayListInsert. onCreate reads the intent extras and stored credentials, adds the bottom
 * confirm button only in insert mode, and starts the list request. The list callback builds one
 * DiYongCell per array element, tagged with its index. cellOnClick fills the selection fields that
 * btnOKOnClick reads, and btnOKOnClick posts only after some row has been tapped.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiYongActivity extends Activity {
    /**
     * Holds the last list response, and the cell tags index into it; it is set to null when the
     * request fails.
     */
    private JSONArray jsonDiYong;
    /**
     * The currently highlighted row, null until the first tap; btnOKOnClick tests it to decide
     * between the alert and the post.
     */
    private DiYongCell selectedCell;
    /**
     * The empty defaults let the equals checks run when no extras are passed. selectedPayWay stays
     * "99" because nothing in this class reassigns it, and the two selected values are filled only
     * by cellOnClick.
     */
    private String viewState="",soNum="",selectedPayWay="99",selectedDiYongNum="",selectedAmount="";
    private String userCode="",password="";
    /**
     * Screen size in pixels, set in onCreate; the button and row heights are derived from the
     * width.
     */
    int viewWidth=0,viewHeight=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView or Android throws; setFeatureInt then installs the
        // custom title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_diyong);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        ImageView imageView=(ImageView)findViewById(R.id.fanhui);
        imageView.setOnClickListener(new fanHuiOnClick());
        TextView actionBar_Title=(TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_diyong));

        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewWidth=dm.widthPixels;viewHeight=dm.heightPixels;

        // Without extras viewState stays "", so no confirm button is built and the list is
        // view-only.
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().containsKey("viewState")){
                viewState=getIntent().getExtras().getString("viewState");
            }
            if(getIntent().getExtras().containsKey("soNum")){
                soNum=getIntent().getExtras().getString("soNum");
            }
        }

        // In insert mode the button spans the full width and is one tenth of it tall, so a 1080 px
        // wide screen gives a 1080 x 108 button pinned to the bottom by ALIGN_PARENT_BOTTOM.
        int btnOKTopX=0,btnOKTopY=viewHeight,btnOKWidth=viewWidth,btnOKHeight=0;
        Button btnOK=new Button(this);
        if(viewState.equals("insert")) {
            btnOKHeight = viewWidth / 10;
            RelativeLayout.LayoutParams btnOKLayoutParams = new RelativeLayout.LayoutParams(btnOKWidth, btnOKHeight);
            btnOKLayoutParams.setMargins(btnOKTopX, 0, 0, 0);
            btnOKLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnOK.setLayoutParams(btnOKLayoutParams);
            btnOK.setText("确定");
            btnOK.setBackgroundColor(Helper.getColor(this, R.color.buttonbackgroundcolor));
            btnOK.setTextColor(Color.WHITE);
            btnOK.setTextSize(Helper.getButtonFontSize());
            btnOK.setPadding(1, 1, 1, 1);
            btnOK.getPaint().setFakeBoldText(true);
            btnOK.setOnClickListener(new btnOKOnClick());
        }

        // A ScrollView holds a single child, so rows go into this RelativeLayout by top margin,
        // and its WRAP_CONTENT height lets the scroll range grow with the row count.
        ScrollView scrollView=(ScrollView)findViewById(R.id.scrollview);
        RelativeLayout.LayoutParams scrollViewContentLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout scrollViewContentLayout=new RelativeLayout(this);
        scrollViewContentLayout.setLayoutParams(scrollViewContentLayoutParams);
        scrollView.addView(scrollViewContentLayout);

        RelativeLayout layout=(RelativeLayout)findViewById(R.id.firstlayout_diyong);
        if(viewState.equals("insert")){
            layout.addView(btnOK);
        }

        // Missing keys give empty strings, which are still sent in both requests.
        SharedPreferences pref=getSharedPreferences(Helper.getRunSettingFileName(),MODE_PRIVATE);
        userCode=pref.getString("usercode","");
        password=pref.getString("password","");

        // The parameters are joined into the path with "=" and ";" rather than a query string;
        // only the password is URI-encoded.
        String serviceAddr=Helper.getServiceAddrByJobBill()+"/GetDiYongList"+"/password="+Uri.encode(password)+";usercode="+userCode;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                jsonDiYong=response;

                // Row height is one seventh of the width and the gap is 0, so on a 1080 px screen
                // rows are 154 px tall and row 3 starts at (154+0)*3 = 462.
                int cellTopX=0,cellTopY=0,cellJianJu=0,cellWidth=viewWidth,cellHeight=viewWidth/7;
                int rows=jsonDiYong.length();
                for(int row=0;row<rows;row++){
                    cellTopY=(cellHeight+cellJianJu)*row;
                    DiYongCell cell=new DiYongCell(DiYongActivity.this,cellWidth,cellHeight);
                    RelativeLayout.LayoutParams cellLayoutParams=new RelativeLayout.LayoutParams(cellWidth,cellHeight);
                    cellLayoutParams.setMargins(cellTopX,cellTopY,0,0);
                    cell.setLayoutParams(cellLayoutParams);
                    // If Amount or DaoQiDate is missing, the exception skips the remaining text
                    // and the cell is still added and clickable.
                    try {
                        cell.cellAmount.setText("¥"+" "+jsonDiYong.getJSONObject(row).getString("Amount"));
                        cell.cellDaoQiDate.setText(jsonDiYong.getJSONObject(row).getString("DaoQiDate")+" 到期");
                    }catch (Exception e){}
                    cell.setOnClickListener(new cellOnClick());
                    // The array index goes in the tag so cellOnClick can look up the same element.
                    cell.setTag(row);
                    scrollViewContentLayout.addView(cell);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                // Clearing the array means later row lookups throw inside cellOnClick's try block
                // instead of reading stale data.
                jsonDiYong=null;
                UserLoginActivity.showNotif(DiYongActivity.this, "操作错误。");
            }
        });
    }

    class fanHuiOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class cellOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The tag was stored as an int in the list callback, so this cast unboxes it back to
            // the row index.
            int row= (int) v.getTag();
            // Clearing the old background keeps a single highlighted row, and tapping the same row
            // again leaves it highlighted.
            if(selectedCell!=null){
                selectedCell.setBackground(null);
            }
            selectedCell= (DiYongCell) v;
            selectedCell.setBackgroundColor(Helper.getColor(getBaseContext(),R.color.lineColor));
            try {
                selectedDiYongNum = jsonDiYong.getJSONObject(row).getString("DiYongNum");
                selectedAmount=jsonDiYong.getJSONObject(row).getString("Amount");
            }catch (Exception e){}
        }
    }

    class btnOKOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(selectedCell==null){
                AlertDialog.Builder builder=new AlertDialog.Builder(DiYongActivity.this);
                builder.setTitle(getResources().getString(R.string.dialog_title));
                builder.setPositiveButton(getResources().getString(R.string.dialog_notif),null);
                builder.setMessage("请选择抵用券。");
                builder.show();
            }
            else{
                // The body carries the credentials, the bill number, a fixed Item of 0, the pay
                // way and the selected row's Amount and DiYongNum.
                String serviceAddr=Helper.getServiceAddrByJobBill()+"/OrderSPayListInsert";
                try {
                    AsyncHttpClient client = new AsyncHttpClient();
                    JSONObject orderSPayList = new JSONObject();
                    orderSPayList.put("UserCode",userCode);
                    orderSPayList.put("Password",password);
                    orderSPayList.put("BillNum",soNum);
                    orderSPayList.put("Item",0);
                    orderSPayList.put("PayWay", selectedPayWay);
                    orderSPayList.put("Amount", selectedAmount);
                    orderSPayList.put("DiYongNum",selectedDiYongNum);
                    // The JSON is encoded as UTF-8 and sent with an application/json content type.
                    StringEntity stringEntity = new StringEntity(orderSPayList.toString(), "utf-8");
                    client.post(DiYongActivity.this, serviceAddr, stringEntity, "application/json",new JsonHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try{
                                // Code 0 closes the screen. Any other code shows the response's
                                // Name field, falling back to the fixed error text when Name is
                                // absent.
                                if(response.getInt("Code")==0){
                                    finish();
                                }
                                else{
                                    AlertDialog.Builder builder=new AlertDialog.Builder(DiYongActivity.this);
                                    builder.setTitle(getResources().getString(R.string.dialog_title));
                                    builder.setPositiveButton(getResources().getString(R.string.dialog_notif),null);
                                    try{
                                        builder.setMessage(response.getString("Name"));
                                    }catch (Exception e){
                                        builder.setMessage("操作错误。");
                                    }
                                    builder.show();
                                }
                            }catch (Exception e){}
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                            super.onSuccess(statusCode, headers, response);
                        }
                    });
                }catch (Exception e){}
            }
        }
    }
}

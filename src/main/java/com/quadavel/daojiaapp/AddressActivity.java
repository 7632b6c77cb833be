package com.quadavel.daojiaapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AddressActivity extends Activity {
    private EditText editFieldAddr;
    private EditText editFieldAddr1;
    private SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = UserLoginActivity.loadTitle(this, R.layout.activity_address, R.string.app_name_address);
        int viewWidth = UserLoginActivity.getViewWidth(this);
        settings = getSharedPreferences(Helper.getRunSettingFileName(), Activity.MODE_PRIVATE);
        String addr = settings.getString("addr", "");
        String addr1 = settings.getString("addr1", "");

        //当前地址
        int cellHeight = viewWidth / 5;
        AddressCell addressCell = new AddressCell(this, viewWidth, cellHeight);
        addressCell.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, cellHeight));
        addressCell.cellName.setText(settings.getString("username", "") + "  " + settings.getString("usercode", ""));
        addressCell.cellAddress.setText(addr + addr1);
        layout.addView(addressCell);

        //修改地址
        editFieldAddr = UserLoginActivity.addEditText(layout, viewWidth, cellHeight, "请输入地址", InputType.TYPE_CLASS_TEXT);
        editFieldAddr.setText(addr);
        editFieldAddr1 = UserLoginActivity.addEditText(layout, viewWidth, cellHeight + viewWidth / 5, "请输入门牌号", InputType.TYPE_CLASS_TEXT);
        editFieldAddr1.setText(addr1);
        UserLoginActivity.addButton(layout, viewWidth, cellHeight + viewWidth / 5 * 2, "保存").setOnClickListener(v -> save());
    }

    private void save() {
        final String addr = editFieldAddr.getText().toString();
        final String addr1 = editFieldAddr1.getText().toString();
        String serviceAddr = Helper.getServiceAddrBySecurityBaseInfo() + "/UpdateUserKeHuByAppJSON";
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("Code", settings.getString("usercode", ""));
            jsonParams.put("Password", settings.getString("password", ""));
            jsonParams.put("Addr", addr);
            jsonParams.put("Addr1", addr1);
            StringEntity entity = new StringEntity(jsonParams.toString(), "utf-8");
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(this, serviceAddr, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        if (response.getInt("Code") == 0) {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("addr", addr);
                            editor.putString("addr1", addr1);
                            editor.apply();
                            AddressActivity.this.finish();
                        } else {
                            UserLoginActivity.showNotif(AddressActivity.this, response.getString("Name"));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}

package com.quadavel.daojiaapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class UserRegisterActivity extends Activity {
    private EditText editFieldUserCode;
    private EditText editFieldName;
    private EditText editFieldPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = UserLoginActivity.loadTitle(this, R.layout.activity_userregister, R.string.app_name_userregister);
        int viewWidth = UserLoginActivity.getViewWidth(this);
        editFieldUserCode = UserLoginActivity.addEditText(layout, viewWidth, 0, "请输入手机号码", InputType.TYPE_CLASS_NUMBER);
        editFieldName = UserLoginActivity.addEditText(layout, viewWidth, viewWidth / 5, "请输入姓名", InputType.TYPE_CLASS_TEXT);
        editFieldPassword = UserLoginActivity.addEditText(layout, viewWidth, viewWidth / 5 * 2, "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        UserLoginActivity.addButton(layout, viewWidth, viewWidth / 5 * 3, "注册").setOnClickListener(v -> {
            if (editFieldUserCode.getText().length() == 0) {
                Toast.makeText(UserRegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            } else if (editFieldName.getText().length() == 0) {
                Toast.makeText(UserRegisterActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
            } else if (editFieldPassword.getText().length() == 0) {
                Toast.makeText(UserRegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                register();
            }
        });
    }

    private void register() {
        final String userCode = editFieldUserCode.getText().toString();
        final String password = editFieldPassword.getText().toString();
        String serviceAddr = Helper.getServiceAddrBySecurityBaseInfo() + "/InsertUserKeHuByAppJSON";
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("Code", userCode);
            jsonParams.put("Name", editFieldName.getText().toString());
            jsonParams.put("Password", password);
            StringEntity entity = new StringEntity(jsonParams.toString(), "utf-8");
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(this, serviceAddr, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        if (response.getInt("Code") == 0) {
                            UserLoginActivity.login(UserRegisterActivity.this, userCode, password);
                        } else {
                            UserLoginActivity.showNotif(UserRegisterActivity.this, response.getString("Name"));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}

/*
 * Confirms payment of an order with a numeric payment password. onCreate reads the order number,
 * pay type and amount from the intent, reuses the UserLoginActivity helpers to build the title,
 * amount banner, password field and pay button, and keeps the button disabled and greyed while the
 * field is empty. pay() sends the stored login credentials, the order data and the entered
 * password to the bill service's OrderSPay endpoint. A Code of 0 or 1 returns to MainActivity on
 * page 1; any other answer re-enables the button and shows the server's message.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class PasswordZhiFuActivity extends Activity {
    private EditText editFieldPassword;
    private RoundButton btnPay;
    private String soNum = "";
    private String payType = "";
    private double payAmt = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = UserLoginActivity.loadTitle(this, R.layout.activity_passwordzhifu, R.string.app_name_passwordzhifu);
        int viewWidth = UserLoginActivity.getViewWidth(this);
        // The three extras are read without checks, so the caller must supply soNum, payType and
        // payAmt.
        soNum = getIntent().getExtras().getString("soNum");
        payType = getIntent().getExtras().getString("payType");
        payAmt = getIntent().getExtras().getDouble("payAmt");

        //支付金额
        int amtViewHeight = viewWidth / 8;
        TextView amtView = new TextView(this);
        amtView.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, amtViewHeight));
        // String.valueOf on a double prints Java's default form, such as 198.0 for 198.
        amtView.setText("支付金额：¥" + String.valueOf(payAmt));
        amtView.setGravity(Gravity.CENTER);
        amtView.setBackground(Helper.getDrawable(this, R.drawable.style_textview_border));
        amtView.setTextSize(Helper.getTitleFontSize());
        amtView.setTextColor(Helper.getColor(this, R.color.orangeColor));
        layout.addView(amtView);

        //支付密码及确认付款
        editFieldPassword = UserLoginActivity.addEditText(layout, viewWidth, amtViewHeight, "请输入支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        btnPay = UserLoginActivity.addButton(layout, viewWidth, amtViewHeight + viewWidth / 5, "确认付款");
        btnPay.setBackgroundColor(Helper.getColor(this, R.color.buttonbackgroundunabledcolor));
        // Starts disabled because the field is empty; before a request is sent, afterTextChanged
        // is the only place that enables it.
        btnPay.setEnabled(false);
        btnPay.setOnClickListener(v -> pay());
        editFieldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables and recolours the button together so its look always matches whether
                // anything has been typed.
                btnPay.setEnabled(s.length() > 0);
                btnPay.setBackgroundColor(Helper.getColor(PasswordZhiFuActivity.this, s.length() > 0 ? R.color.buttonbackgroundcolor : R.color.buttonbackgroundunabledcolor));
            }
        });
    }

    private void pay() {
        // Reads the credentials that UserLoginActivity.login saved to the same preferences file.
        SharedPreferences settings = getSharedPreferences(Helper.getRunSettingFileName(), Activity.MODE_PRIVATE);
        // Both passwords are URI-encoded so that characters such as '/' and ';' stay inside their
        // path segment; the user code, bill number and pay type are appended unchanged.
        String serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSPay/" +
                "usercode=" + settings.getString("usercode", "") +
                ";password=" + Uri.encode(settings.getString("password", ""));
        serviceAddr += ";billnum=" + soNum;
        serviceAddr += ";paytype=" + payType;
        // The amount is sent in the same default double form shown on screen.
        serviceAddr += ";payamt=" + String.valueOf(payAmt);
        serviceAddr += ";passwordzhifu=" + Uri.encode(editFieldPassword.getText().toString());

        // Disabled while the request runs so a second tap cannot send another payment; every
        // outcome except success re-enables it.
        btnPay.setEnabled(false);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Codes 0 and 1 are both treated as success.
                    if ((response.getInt("Code") == 0) || (response.getInt("Code") == 1)) {
                        Intent intent = new Intent(PasswordZhiFuActivity.this, MainActivity.class);
                        // With CLEAR_TOP, an existing MainActivity in the task is brought back and
                        // the screens above it are closed, landing on pageIndex 1.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle b = new Bundle();
                        b.putInt("pageIndex", 1);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        btnPay.setEnabled(true);
                        UserLoginActivity.showNotif(PasswordZhiFuActivity.this, response.getString("Name"));
                    }
                } catch (Exception e) {
                    // A response without Code or Name ends up here and only re-enables the button,
                    // with no message.
                    btnPay.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                btnPay.setEnabled(true);
                // HTTP and network failures show a generic error message.
                UserLoginActivity.showNotif(PasswordZhiFuActivity.this, "操作错误。");
            }
        });
    }
}

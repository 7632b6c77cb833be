/*
 * Logs a member in by phone number and password, and holds static layout helpers that other
 * screens reuse. onCreate builds two input rows and a button with those helpers; the button checks
 * each field for emptiness in order and only then calls login. login queries the security
 * base-info service and, when the returned member reports a successful login, stores the
 * credentials and member details in the run-setting preferences and finishes the calling activity;
 * otherwise it shows a dialog. The helpers place views in a RelativeLayout by absolute top margins
 * derived from the screen width, so callers pass the top offset of each row.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UserLoginActivity extends Activity {
    private EditText editFieldUserCode;
    private EditText editFieldPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = loadTitle(this, R.layout.activity_userlogin, R.string.app_name_userlogin);
        int viewWidth = getViewWidth(this);
        editFieldUserCode = addEditText(layout, viewWidth, 0, "请输入手机号码", InputType.TYPE_CLASS_NUMBER);
        // Rows are one fifth of the screen width tall, so the second field starts at width/5 and
        // the button at 2 × width/5: 216 and 432 px on a 1080 px screen.
        editFieldPassword = addEditText(layout, viewWidth, viewWidth / 5, "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addButton(layout, viewWidth, viewWidth / 5 * 2, "登入").setOnClickListener(v -> {
            String userCode = editFieldUserCode.getText().toString();
            String password = editFieldPassword.getText().toString();
            // The phone number is checked first, so with both fields empty only its prompt is
            // shown.
            if (userCode.length() == 0) {
                Toast.makeText(UserLoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            } else if (password.length() == 0) {
                Toast.makeText(UserLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                login(UserLoginActivity.this, userCode, password);
            }
        });
    }

    //登入：读取会员信息，成功则保存设置并关闭界面（注册界面也调用）
    static void login(final Activity activity, final String userCode, final String password) {
        // The password is URI-encoded so characters such as '/', ';' or a space stay inside its
        // path segment; the user code is appended unchanged.
        String serviceAddr = Helper.getServiceAddrBySecurityBaseInfo() + "/GetUserKeHuByApp/" + userCode + "/" + Uri.encode(password);
        new FinalHttp().get(serviceAddr, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The raw response is parsed with Gson into the member model, and its isLogin flag
                // decides the outcome.
                Security_Model_UserByKeHu user = new Gson().fromJson(t.toString(), Security_Model_UserByKeHu.class);
                if (user.getIsLogin()) {
                    // Stores the values under the keys other screens read, such as usercode and
                    // password for later service calls; apply writes to disk asynchronously.
                    SharedPreferences.Editor editor = activity.getSharedPreferences(Helper.getRunSettingFileName(), Activity.MODE_PRIVATE).edit();
                    editor.putString("usercode", userCode);
                    editor.putString("password", password);
                    editor.putString("username", user.getName());
                    editor.putString("addr", user.getAddr());
                    editor.putString("addr1", user.getAddr1());
                    editor.putString("userbilltype", user.getBillType());
                    editor.putBoolean("islogin", true);
                    editor.apply();
                    // Finishes whichever activity was passed in, not necessarily this class.
                    activity.finish();
                } else {
                    showNotif(activity, "手机号或密码不正确。");
                }
            }
        });
    }

    //以下为登入、注册、常用地址、支付密码界面共用
    static int getViewWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display, which addEditText and addButton take as their
        // layout unit.
        return dm.widthPixels;
    }

    //自定义标题，返回主层
    static RelativeLayout loadTitle(final Activity activity, int layoutId, int titleId) {
        // Must run before setContentView, so callers invoke loadTitle first in onCreate, right
        // after super.onCreate.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layoutId);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        // The back button finishes the given activity.
        activity.findViewById(R.id.fanhui).setOnClickListener(v -> activity.finish());
        TextView actionBar_Title = (TextView)activity.findViewById(R.id.actionbar_title);
        actionBar_Title.setText(activity.getResources().getString(titleId));
        // Returns the view with id firstlayout, so every layout passed in must contain a
        // RelativeLayout with that id.
        RelativeLayout layout = (RelativeLayout)activity.findViewById(R.id.firstlayout);
        layout.setBackgroundColor(Helper.getColor(activity, R.color.applicationbackgroundcolor));
        return layout;
    }

    //输入框及下方分隔线，高度为屏宽的1/5
    static EditText addEditText(RelativeLayout layout, int viewWidth, int topY, String hint, int inputType) {
        // A twentieth of the width is the unit: the field is 3 units tall and inset one unit on
        // each side. At 1080 px, 54 px units give a 162 px field starting 27 px below topY.
        int hAndWBase = viewWidth / 20;
        EditText editText = new EditText(layout.getContext());
        RelativeLayout.LayoutParams editTextLayoutParams = new RelativeLayout.LayoutParams(viewWidth - hAndWBase * 2, hAndWBase * 3);
        editTextLayoutParams.setMargins(hAndWBase, topY + hAndWBase / 2, 0, 0);
        editText.setLayoutParams(editTextLayoutParams);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setBackground(null);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layout.addView(editText);

        View lineView = new View(layout.getContext());
        RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(viewWidth, 2);
        // The 2 px line sits at the bottom of the row, at topY + width/5 − 2: at 1080 px and topY
        // 0 it is drawn at 214, which is why callers step rows by width/5.
        lineViewLayoutParams.setMargins(0, topY + viewWidth / 5 - 2, 0, 0);
        lineView.setLayoutParams(lineViewLayoutParams);
        lineView.setBackgroundColor(Helper.getColor(layout.getContext(), R.color.lineColor));
        layout.addView(lineView);
        return editText;
    }

    static RoundButton addButton(RelativeLayout layout, int viewWidth, int topY, String text) {
        int hAndWBase = viewWidth / 20;
        RoundButton button = new RoundButton(layout.getContext(), 10, 10);
        // The button is 2.5 units tall with one unit of space above it: at 1080 px it is 135 px
        // tall and starts 54 px below topY.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(viewWidth - hAndWBase * 2, hAndWBase * 5 / 2);
        buttonLayoutParams.setMargins(hAndWBase, topY + hAndWBase, 0, 0);
        button.setLayoutParams(buttonLayoutParams);
        button.setBackgroundColor(Helper.getColor(layout.getContext(), R.color.buttonbackgroundcolor));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(Helper.getButtonFontSize());
        // Fake bold thickens the stroke of the current typeface without needing a bold font.
        button.getPaint().setFakeBoldText(true);
        layout.addView(button);
        return button;
    }

    static void showNotif(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.dialog_title));
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(activity.getResources().getString(R.string.dialog_notif), null);
        builder.setMessage(message);
        builder.show();
    }
}

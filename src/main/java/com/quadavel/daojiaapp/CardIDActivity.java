/*
 * Builds a screen for binding or unbinding a membership card for the signed-in user, then sends
 * that request to the service. onCreate reads the stored user code and password and an optional
 * "cardID" extra, and lays out two number fields, two dividers and a submit button with pixel
 * positions scaled from the screen width. If a card ID is passed in, the screen is in unbind mode:
 * the card field is locked and the button starts enabled. Otherwise the text watcher enables the
 * button only while both fields hold text. A click asks for confirmation, then sends a GET whose
 * runcode is 1 to bind or 2 to unbind; a reply Code of 0 closes the screen, and any other outcome
 * shows a dialog.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class CardIDActivity extends Activity {
    private EditText editFieldUserCode;
    private EditText editFieldCardID;
    private RoundButton btnBinding;

    /**
     * Filled from shared preferences in onCreate and sent in the request URL; both fall back to an
     * empty string when nothing is stored.
     */
    private String userCode="";
    private String password="";
    /**
     * The card ID passed in by the caller, never the edited text; a non-empty value puts the
     * screen in unbind mode and picks runcode 2.
     */
    private String cardID="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, and the custom
        // title layout can only be set after it, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.activity_cardid);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);

        //返回按钮
        ImageView imageView = (ImageView)this.findViewById(R.id.fanhui);
        imageView.setOnClickListener(new fanHuiOnClick());

        //详细信息
        TextView actionBar_Title=(TextView)this.findViewById(R.id.actionbar_title);
        actionBar_Title.setText(this.getResources().getString(R.string.app_name_cardid));

        //获取常用视图尺寸
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Every size below comes from hAndWBase, which is one twentieth of the screen width, so
        // the form scales with the device.
        int hAndWBase = 0;
        int viewWidth = dm.widthPixels;
        int currentTopX = 0;
        int currentTopY = 0;
        int currentHeight = 0;
        int currentWidth = 0;

        //读取用户信息
        SharedPreferences settings = getSharedPreferences(Helper.getRunSettingFileName(), MODE_PRIVATE);
        userCode = settings.getString("usercode", "");
        password = settings.getString("password", "");

        //获取传递信息
        if (this.getIntent().getExtras()!=null) {
            if (this.getIntent().getExtras().containsKey("cardID")) cardID = this.getIntent().getExtras().getString("cardID");
        }

        RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.firstlayout_cardid);
        layout.setBackgroundColor(Helper.getColor(this, R.color.applicationbackgroundcolor));

        //------------------------
        //显示手机号码
        currentTopX = viewWidth / 20;
        currentTopY = currentTopX / 4;
        currentWidth = viewWidth - currentTopX*2;
        hAndWBase = currentTopX;
        currentHeight = currentTopX * 3;
        this.editFieldUserCode = new EditText(this);
        RelativeLayout.LayoutParams editFieldUserCodeLayoutParams = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        editFieldUserCodeLayoutParams.setMargins(currentTopX, currentTopY, 0, 0);
        this.editFieldUserCode.setLayoutParams(editFieldUserCodeLayoutParams);
        this.editFieldUserCode.setHint("请输入手机号码");
        this.editFieldUserCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.editFieldUserCode.setBackground(null);
        this.editFieldUserCode.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        this.editFieldUserCode.setText(userCode);
        // The phone field only shows the stored user code and cannot be edited; its watcher still
        // counts its length when deciding whether to enable the button.
        this.editFieldUserCode.setEnabled(false);
        this.editFieldUserCode.addTextChangedListener(new editTextOnChanged());

        //分隔符
        currentTopX = 0;
        // Continuing the 720 px example: the divider sits at 9 + 108 + 9 = 126 and is 2 px tall
        // across the full width.
        currentTopY = currentTopY + currentHeight + hAndWBase/4;
        currentWidth = viewWidth;
        currentHeight = 2;
        View lineImageView = new View(this);
        RelativeLayout.LayoutParams lineImageViewLayoutParams = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        lineImageViewLayoutParams.setMargins(currentTopX, currentTopY, 0, 0);
        lineImageView.setLayoutParams(lineImageViewLayoutParams);
        lineImageView.setBackgroundColor(Helper.getColor(this, R.color.lineColor));

        //------------------------
        //显示会员卡号
        currentTopX = hAndWBase;
        // The card field's top is 126 + 2 + 9 = 137, with the same 36 px margin and 108 px height
        // as the phone field.
        currentTopY = currentTopY + currentHeight + hAndWBase/4;
        currentWidth = viewWidth - currentTopX*2;
        currentHeight = hAndWBase * 3;
        this.editFieldCardID = new EditText(this);
        RelativeLayout.LayoutParams editFieldCardIDLayoutParams = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        editFieldCardIDLayoutParams.setMargins(currentTopX, currentTopY, 0, 0);
        this.editFieldCardID.setLayoutParams(editFieldCardIDLayoutParams);
        this.editFieldCardID.setHint("请输入会员卡号");
        this.editFieldCardID.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.editFieldCardID.setBackground(null);
        this.editFieldCardID.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        this.editFieldCardID.setText(cardID);
        // Locking the field in unbind mode means the request sends exactly the card that was
        // passed in.
        if (cardID.length() > 0) this.editFieldCardID.setEnabled(false);
        this.editFieldCardID.addTextChangedListener(new editTextOnChanged());

        //分隔符
        currentTopX = 0;
        // The second divider's top is 137 + 108 + 9 = 254.
        currentTopY = currentTopY + currentHeight + hAndWBase/4;
        currentWidth = viewWidth;
        currentHeight = 2;
        View line1ImageView = new View(this);
        RelativeLayout.LayoutParams line1ImageViewLayoutParams = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        line1ImageViewLayoutParams.setMargins(currentTopX, currentTopY, 0, 0);
        line1ImageView.setLayoutParams(line1ImageViewLayoutParams);
        line1ImageView.setBackgroundColor(Helper.getColor(this, R.color.lineColor));

        //------------------------
        //输入部分
        currentTopX = 0;
        // The container's height is the bottom of the last divider (254 + 2 = 256). Top is then
        // reset to 0, because the children's margins are measured inside this container.
        currentHeight = currentTopY + currentHeight;
        currentTopY = 0;
        currentWidth = viewWidth;
        RelativeLayout viewRegister = new RelativeLayout(this);
        RelativeLayout.LayoutParams viewRegisterLayoutParams = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        viewRegisterLayoutParams.setMargins(currentTopX, currentTopY, 0, 0);
        viewRegister.setLayoutParams(viewRegisterLayoutParams);
        layout.addView(viewRegister);

        //增加视图
        viewRegister.addView(this.editFieldUserCode);
        viewRegister.addView(this.editFieldCardID);
        viewRegister.addView(lineImageView);
        viewRegister.addView(line1ImageView);

        //-----------------------------
        //提交按钮
        currentTopX = (hAndWBase/4)*4;
        currentTopY = currentTopY + currentHeight + currentTopX;
        currentWidth = viewWidth - currentTopX*2;
        currentHeight = (hAndWBase/4)*10;
        this.btnBinding = new RoundButton(this, 10, 10);
        RelativeLayout.LayoutParams btnBindingLayoutParams = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        btnBindingLayoutParams.setMargins(currentTopX, currentTopY, 0, 0);
        this.btnBinding.setLayoutParams(btnBindingLayoutParams);
        // The background color and the enabled state both follow cardID: in bind mode the card
        // field starts empty, so the button starts greyed out and disabled.
        this.btnBinding.setBackgroundColor(Helper.getColor(this, cardID.length() > 0 ? R.color.buttonbackgroundcolor : R.color.buttonbackgroundunabledcolor));
        if (cardID.length() == 0)
            this.btnBinding.setText("绑定会员卡");
        else
            this.btnBinding.setText("取消绑定");
        btnBinding.setTextColor(Color.WHITE);
        btnBinding.setTextSize(Helper.getButtonFontSize());
        btnBinding.getPaint().setFakeBoldText(true);
        btnBinding.setEnabled(cardID.length() > 0);
        btnBinding.setOnClickListener(new btnBindingOnClick());
        layout.addView(btnBinding);
    }

    class fanHuiOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes this screen without sending anything.
            CardIDActivity.this.finish();
        }
    }

    //EditText监听器
    class editTextOnChanged implements TextWatcher {
        /**
         * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
         * empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A single instance logic is shared by both fields, so a change in either one
            // re-checks both lengths. The enabled state and the background color are always set
            // together.
            if (CardIDActivity.this.editFieldUserCode.getText().length() > 0 &&
                    CardIDActivity.this.editFieldCardID.getText().length() > 0 ) {
                CardIDActivity.this.btnBinding.setEnabled(true);
                CardIDActivity.this.btnBinding.setBackgroundColor(Helper.getColor(CardIDActivity.this, R.color.buttonbackgroundcolor));
            } else {
                CardIDActivity.this.btnBinding.setEnabled(false);
                CardIDActivity.this.btnBinding.setBackgroundColor(Helper.getColor(CardIDActivity.this, R.color.buttonbackgroundunabledcolor));
            }
        }
    }

    //btnBinding监听器
    class btnBindingOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The button's current label ("绑定会员卡" or "取消绑定") is put into the confirmation
            // question, so the dialog matches the mode.
            final Button btn = (Button)v;
            AlertDialog.Builder builder = new AlertDialog.Builder(CardIDActivity.this);
            builder.setMessage("您确定要" + btn.getText() + "吗？");
            builder.setTitle(CardIDActivity.this.getResources().getString(R.string.dialog_title));
            builder.setPositiveButton(CardIDActivity.this.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Disabling the button before the request stops it from being sent twice. Both
                    // the success and failure callbacks turn it back on.
                    CardIDActivity.this.btnBinding.setEnabled(false);
                    CardIDActivity.this.btnBinding.setBackgroundColor(Helper.getColor(CardIDActivity.this, R.color.buttonbackgroundunabledcolor));

                    //判断操作
                    String runCode = "1";
                    // The mode comes from the passed-in card ID field, not from the typed text: 1
                    // when the screen opened without a card, 2 when it opened with one.
                    if (CardIDActivity.this.cardID.length() > 0) runCode = "2";

                    //开始调用服务
                    String cardID = CardIDActivity.this.editFieldCardID.getText().toString();
                    // Parameters are sent as one path segment of name=value pairs joined by
                    // semicolons, e.g.
                    // ".../BindingCardID/usercode=U;password=P;cardid=C;runcode=1"; only the
                    // password goes through Uri.encode.
                    String serviceAddr = Helper.getServiceAddrBySecurityBaseInfo() + "/BindingCardID/usercode=" + CardIDActivity.this.userCode + ";password=" + Uri.encode(CardIDActivity.this.password);
                    serviceAddr = serviceAddr + ";cardid=" + cardID + ";runcode=" + runCode;
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // The button is re-enabled before the reply is examined, so it is
                            // usable again even when the reply cannot be parsed.
                            CardIDActivity.this.btnBinding.setEnabled(true);
                            CardIDActivity.this.btnBinding.setBackgroundColor(Helper.getColor(CardIDActivity.this, R.color.buttonbackgroundcolor));

                            try {
                                // Code 0 means the operation succeeded and the screen closes. For
                                // any other code, the reply's "Name" text is shown as the message.
                                if (response.getInt("Code") == 0) {
                                    CardIDActivity.this.finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CardIDActivity.this);
                                    builder.setTitle(CardIDActivity.this.getResources().getString(R.string.dialog_title));
                                    builder.setPositiveButton(CardIDActivity.this.getResources().getString(R.string.dialog_notif), null);
                                    builder.setMessage(response.getString("Name"));
                                    builder.show();
                                }
                            } catch (Exception e) {
                                // getInt or getString throws if "Code" or "Name" is missing, and
                                // that exception's message is shown instead.
                                AlertDialog.Builder builder = new AlertDialog.Builder(CardIDActivity.this);
                                builder.setTitle(CardIDActivity.this.getResources().getString(R.string.dialog_title));
                                builder.setPositiveButton(CardIDActivity.this.getResources().getString(R.string.dialog_notif), null);
                                builder.setMessage(e.getMessage());
                                builder.show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                            // Called on HTTP or network failure; it restores the button and shows
                            // the failure's message.
                            CardIDActivity.this.btnBinding.setEnabled(true);
                            CardIDActivity.this.btnBinding.setBackgroundColor(Helper.getColor(CardIDActivity.this, R.color.buttonbackgroundcolor));
                            AlertDialog.Builder builder = new AlertDialog.Builder(CardIDActivity.this);
                            builder.setTitle(CardIDActivity.this.getResources().getString(R.string.dialog_title));
                            builder.setPositiveButton(CardIDActivity.this.getResources().getString(R.string.dialog_notif), null);
                            builder.setMessage(e.getMessage());
                            builder.show();
                        }
                    });
                }
            });
            // Cancel only closes the dialog; no request is sent and the button state is left
            // unchanged.
            builder.setNegativeButton(CardIDActivity.this.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }
}

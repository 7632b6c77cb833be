/*
 * Lets a member reset their payment password by confirming an SMS code. onCreate sets a custom
 * title bar and calls reloadView, which reads the stored user code and builds every widget at
 * absolute positions derived from the screen width. Tapping the send label asks the server to text
 * a code to the stored user code and starts a 30-second countdown, driven by a Handler that
 * re-posts a Runnable each second. timerFlag is the shared counter that the send click, the
 * countdown, the confirm dialog and onPause all read or reset. The reset button is enabled only
 * while the code field has text; after confirmation it sends the code for validation and closes
 * the screen when the reply's Code is 0, otherwise it clears the field.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class ForgotPasswordZhiFuActivity extends Activity {

    /**
     * Plain TextView acting as the send button; its enabled state, colour and text are switched by
     * the countdown.
     */
    private TextView btnDuanXin;
    /**
     * Disabled until the code field holds text, and disabled again as soon as a reset is
     * confirmed.
     */
    private RoundButton btnDuanXinYanZheng;
    private EditText editFieldDuanXin;
    /**
     * Filled from shared preferences in reloadView (empty string if absent) and sent as phonenum
     * in both server requests.
     */
    private String userCode = "";
    private String password = "";
    /**
     * Seconds left before another SMS may be sent; 0 means no countdown is running.
     */
    int timerFlag = 0;

    /**
     * Created while the activity is constructed on the main thread, so the posted Runnable runs on
     * the UI thread and may touch views.
     */
    Handler handler=new Handler();
    /**
     * Each run updates the label and re-posts itself one second later while timerFlag is still
     * positive; once it hits 0 the label is already restored and nothing is re-posted.
     */
    Runnable updateThread=new Runnable(){
        public void run(){
            changeBtnYanZhengMaTitle();
            if (timerFlag>0)
            {
                handler.postDelayed(updateThread, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why the title layout is installed only
        // afterwards with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_forgotpasswordzhifu);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        ImageView fanhui=(ImageView)(findViewById(R.id.fanhui));
        fanhui.setOnClickListener(new fanHuiOnClick());
        TextView actionBar_Title=(TextView)findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_forgotpasswordzhifu));
        reloadView();
    }


    /**
     * Clears the layout and rebuilds everything, so a second call replaces the code field (losing
     * its text) and leaves the reset button disabled again.
     */
    public void reloadView(){
    // 获取手机屏幕尺寸
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int viewWidth=dm.widthPixels;			//获取屏幕宽度

    SharedPreferences sp=getSharedPreferences(Helper.getRunSettingFileName(), MODE_PRIVATE);
    userCode=sp.getString("usercode","");
    password=sp.getString("password","");

    RelativeLayout layout=(RelativeLayout)(findViewById(R.id.firstlayout_forgotpasswordzhifu));
    layout.setBackgroundColor(Helper.getColor(this,R.color.applicationbackgroundcolor));
    // Without this, each call would stack a second copy of every widget.
    layout.removeAllViews();

        int TitleViewTopX=0;
        int TitleViewTopY = 0;
        int TitleViewWidth=viewWidth;
        // Title bar height is an eighth of the width, e.g. 135 px on a 1080 px screen.
        int TitleViewHeight=viewWidth / 8;
        RelativeLayout.LayoutParams TitleViewLayoutParams=new RelativeLayout.LayoutParams(TitleViewWidth, TitleViewHeight);
        TitleViewLayoutParams.setMargins(TitleViewTopX, TitleViewTopY, 0, 0);
        TextView titleView=new TextView(this);
        titleView.setLayoutParams(TitleViewLayoutParams);
        titleView.setText("短信重置会员支付密码");
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackground(Helper.getDrawable(this,R.drawable.style_textview_border));
        titleView.setTextSize(Helper.getTitleFontSize());
        titleView.setTextColor(Helper.getColor(this,R.color.textcolorheise));
        layout.addView(titleView);

    // One twentieth of the width is the spacing unit: on 1080 px it is 54, so the field sits at y
    // = 135 + 27 = 162, is (1080 - 108) / 2 = 486 wide and 162 tall.
    int EditFieldDuanXinTopX = viewWidth / 20;
    int EditFieldDuanXinTopY = TitleViewTopY + TitleViewHeight + EditFieldDuanXinTopX / 2;
    int EditFieldDuanXinWidth = (viewWidth - EditFieldDuanXinTopX * 2) / 2;
    int EditFieldDuanXinHeight = EditFieldDuanXinTopX * 3;
    editFieldDuanXin = new EditText(this);
    RelativeLayout.LayoutParams EditFieldDuanXinLayoutParams = new RelativeLayout.LayoutParams(EditFieldDuanXinWidth, EditFieldDuanXinHeight);
    EditFieldDuanXinLayoutParams.setMargins(EditFieldDuanXinTopX, EditFieldDuanXinTopY, 0, 0);
    editFieldDuanXin.setLayoutParams(EditFieldDuanXinLayoutParams);
    editFieldDuanXin.setHint( "输入验证码");
    editFieldDuanXin.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_NORMAL);
    editFieldDuanXin.setBackground(null);
    editFieldDuanXin.setGravity(Gravity.LEFT | Gravity.CENTER);
    editFieldDuanXin.addTextChangedListener(new editTextOnChanged());
    layout.addView(editFieldDuanXin);

    // Two-pixel divider placed right after the field; with the numbers above it sits at x = 540.
    int Line2_TopX=EditFieldDuanXinTopX+EditFieldDuanXinWidth;
    int Line2_TopY=EditFieldDuanXinTopY;
    int Line2_Height=EditFieldDuanXinHeight;
    int Line2_Width=2;
    View line2ImageView=new View(this);
    RelativeLayout.LayoutParams line2ImageViewLayoutParams=new RelativeLayout.LayoutParams(Line2_Width,Line2_Height);
    line2ImageViewLayoutParams.setMargins(Line2_TopX, Line2_TopY, 0, 0);
    line2ImageView.setLayoutParams(line2ImageViewLayoutParams);
    line2ImageView.setBackgroundColor(Helper.getColor(this, R.color.lineColor));
    layout.addView(line2ImageView);

    // The send label starts just past the divider (x = 542) and has the field's size, so on 1080
    // px it ends at 1028.
    int BtnDuanXinTopX = Line2_TopX+Line2_Width;
    int BtnDuanXinTopY = EditFieldDuanXinTopY;
    int BtnDuanXinWidth = EditFieldDuanXinWidth;
    int BtnDuanXinHeight = EditFieldDuanXinHeight;
        btnDuanXin = new TextView(this);
        RelativeLayout.LayoutParams BtnDuanXinLayoutParams = new RelativeLayout.LayoutParams(BtnDuanXinWidth, BtnDuanXinHeight);
        BtnDuanXinLayoutParams.setMargins(BtnDuanXinTopX, BtnDuanXinTopY, 0, 0);
        btnDuanXin.setLayoutParams(BtnDuanXinLayoutParams);
        btnDuanXin.setText("发送验证码");
        btnDuanXin.setTextColor(Helper.getColor(this, R.color.buttoncolor));
        btnDuanXin.setTextSize(Helper.getTitleFontSize());
        btnDuanXin.setGravity(Gravity.CENTER);
        btnDuanXin.setOnClickListener(new btnDuanXinOnClick());
        layout.addView(btnDuanXin);

    int Line_TopX =  EditFieldDuanXinTopX;
    // Horizontal rule half a unit below the field row: 162 + 162 + 27 = 351 on a 1080 px screen.
    int Line_TopY = EditFieldDuanXinTopY+EditFieldDuanXinHeight +EditFieldDuanXinTopX/2;
    int Line_Width = viewWidth;
    int Line_Height = 2;
    View lineImageView=new View(this);
    RelativeLayout.LayoutParams lineImageViewLayoutParams=new RelativeLayout.LayoutParams(Line_Width, Line_Height);
    lineImageViewLayoutParams.setMargins(Line_TopX, Line_TopY, 0, 0);
    lineImageView.setLayoutParams(lineImageViewLayoutParams);
    lineImageView.setBackgroundColor(Helper.getColor(this, R.color.lineColor));
    layout.addView(lineImageView);

        int BtnDuanXinYanZhengTopX = EditFieldDuanXinTopX;
        int BtnDuanXinYanZhengWidth = viewWidth - BtnDuanXinYanZhengTopX * 2;
        // Reset button one unit below the rule: 351 + 2 + 54 = 407, two units (108) tall and 972
        // wide on 1080 px.
        int BtnDuanXinYanZhengTopY = Line_TopY + Line_Height + BtnDuanXinYanZhengTopX;
        int BtnDuanXinYanZhengHeight = BtnDuanXinYanZhengTopX * 2;
        btnDuanXinYanZheng = new RoundButton(this,10,10);
        RelativeLayout.LayoutParams BtnDuanXinYanZhengLayoutParams = new RelativeLayout.LayoutParams(BtnDuanXinYanZhengWidth, BtnDuanXinYanZhengHeight);
        BtnDuanXinYanZhengLayoutParams.setMargins(BtnDuanXinYanZhengTopX, BtnDuanXinYanZhengTopY, 0, 0);
        btnDuanXinYanZheng.setLayoutParams(BtnDuanXinYanZhengLayoutParams);
        btnDuanXinYanZheng.setBackgroundColor(Helper.getColor(this,R.color.buttonbackgroundunabledcolor));
        btnDuanXinYanZheng.setText("重置支付密码");
        btnDuanXinYanZheng.setTextColor(Color.WHITE);
        btnDuanXinYanZheng.setTextSize(Helper.getButtonFontSize());
        btnDuanXinYanZheng.getPaint().setFakeBoldText(true);    //加粗显示
        // Starts disabled; only editFieldEditingChanged enables it.
        btnDuanXinYanZheng.setEnabled(false);
        btnDuanXinYanZheng.setPadding(1, 1, 1, 1);
        btnDuanXinYanZheng.setOnClickListener(new btnDuanXinYanZhengOnClick());
        layout.addView(btnDuanXinYanZheng);
    }

    class fanHuiOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ForgotPasswordZhiFuActivity.this.finish();
        }
    }


    /**
     * Called after every text change and after the field is cleared; non-empty text enables the
     * reset button with the active colour, empty text disables it with the greyed colour.
     */
    private void editFieldEditingChanged(){
        if(editFieldDuanXin.getText().length()>0) {
            btnDuanXinYanZheng.setEnabled(true);
            btnDuanXinYanZheng.setBackgroundColor(Helper.getColor(this, R.color.buttonbackgroundcolor));
        }
        else {
            btnDuanXinYanZheng.setEnabled(false);
            btnDuanXinYanZheng.setBackgroundColor(Helper.getColor(this, R.color.buttonbackgroundunabledcolor));
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by the interface.
     */
    class editTextOnChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editFieldEditingChanged();
        }
    }



    /**
     * Posts without delay, so the first tick shows the starting value at once.
     */
    public void addTimerYanZheng(){    // 发送验证码按钮定时器 ，定时器开启
        handler.post(updateThread);
    }
    /**
     * Re-enables sending, shows the resend text and cancels any pending tick, so calling it twice
     * is harmless.
     */
    public void removeTimerYanZheng(){
        btnDuanXin.setEnabled(true);
        btnDuanXin.setTextColor(Helper.getColor(this,R.color.buttoncolor));
        btnDuanXin.setText("重新发送");
        handler.removeCallbacks(updateThread);
    }

    /**
     * Trace from 30: a tick shows 30 and leaves 29, and so on; the tick that shows 1 drops it to 0
     * and immediately restores the label, so 30 down to 2 are seen and sending reopens about 29
     * seconds after the tap. If timerFlag is already 0 the label is restored straight away.
     */
    public void changeBtnYanZhengMaTitle(){
        if (timerFlag>0) {
            btnDuanXin.setText("等待（"+String.valueOf(timerFlag)+"）秒");
            timerFlag--;
        }
        if (timerFlag==0)
            removeTimerYanZheng();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zeroing the counter makes the next pending tick restore the send label and stop
        // re-posting, so leaving the screen ends the countdown.
        timerFlag=0;
    }

    class btnDuanXinOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The number is the stored user code, not anything typed on this screen.
            String phonenum=ForgotPasswordZhiFuActivity.this.userCode;
            // The reply is handled by a default handler, so the countdown starts whether or not
            // the request succeeds.
            new AsyncHttpClient().get(Helper.getServiceAddrBySecurityBaseInfo() + "/SendSMSResetPasswordZhiFu/phonenum=" + phonenum, new JsonHttpResponseHandler());
            timerFlag=30;    // 30秒内不能重复发送
            btnDuanXin.setEnabled(false);
            btnDuanXin.setTextColor(Helper.getColor(ForgotPasswordZhiFuActivity.this,R.color.buttonunablecolor));

            addTimerYanZheng();
        }
    }

    class btnDuanXinYanZhengOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // This listener is attached only to the reset button, whose caption is put into the
            // confirmation question.
            Button b=(Button)v;
            AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordZhiFuActivity.this);
            builder.setMessage("您确定要"+b.getText()+"吗？");
            builder.setTitle(getResources().getString(R.string.dialog_title));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // With more than 2 seconds left the countdown is stopped and sending reopened
                    // at once; with 2 or fewer it is left to finish by itself.
                    if (timerFlag>2) {
                        timerFlag=0;
                        removeTimerYanZheng();
                    }

                    // Disabled while the check is in flight; it comes back only when the user
                    // types again, because every outcome below clears the field.
                    btnDuanXinYanZheng.setEnabled(false);
                    btnDuanXinYanZheng.setBackgroundColor(Helper.getColor(ForgotPasswordZhiFuActivity.this,R.color.buttonbackgroundunabledcolor));

                    String duanXinMa=editFieldDuanXin.getText().toString();
                    //验证短信验证码，错误则提示
                    String url=Helper.getServiceAddrBySecurityBaseInfo()+ "/ValidateSMSResetPasswordZhiFu/phonenum=" + userCode +";validatecode="+duanXinMa;

                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(url, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // A Code of 0 means the code was accepted and the screen closes;
                                // any other value shows the error dialog. A reply without Code
                                // throws and lands in the catch, which clears the field with no
                                // message.
                                if (response.getInt("Code")==0){
                                    ForgotPasswordZhiFuActivity.this.finish();    // 关掉此界面
                                }
                                else
                                {
                                    AlertDialog.Builder info=new AlertDialog.Builder(ForgotPasswordZhiFuActivity.this);
                                    info.setTitle(getResources().getString(R.string.dialog_title));
                                    info.setPositiveButton(getResources().getString(R.string.dialog_notif),null);
                                    info.setMessage("验证码不正确。");
                                    info.show();
                                    // Clearing the text also fires the watcher; the explicit call
                                    // that follows repeats the same button update.
                                    editFieldDuanXin.setText("");
                                    editFieldEditingChanged();
                                }
                            }
                            catch (Exception ex) {
                                editFieldDuanXin.setText("");
                                editFieldEditingChanged();
                            }
                        }
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                            editFieldDuanXin.setText("");
                            editFieldEditingChanged();
                        }
                    });
                }
            });
            // Cancelling just closes the dialog; the reset button stays enabled and the countdown
            // keeps running.
            builder.setNegativeButton(getResources().getString(R.string.dialog_cancel),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


}

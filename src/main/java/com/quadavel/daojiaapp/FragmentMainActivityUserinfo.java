/*
 * Builds the "user info" tab entirely in code each time the fragment resumes, placing every child
 * with absolute margins inside a RelativeLayout. It reads the login flag and credentials from
 * shared preferences. When logged in, it requests the customer record over HTTP; the success
 * callback fills the header, saves name and addresses back to preferences, and adds a scroll view
 * with five menu rows, a logout button and a spacer. When logged out, only login and register
 * buttons are drawn in the header. The inner click classes start other activities, and logout
 * clears the stored login and calls reloadView again.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Fragment whose whole layout is rebuilt by reloadView; the fields below carry screen sizes and
 * the fetched member data between reloadView, its HTTP callback and the click handlers.
 */
public class FragmentMainActivityUserinfo extends Fragment {
	//定义全局变量
	private View view;
	/**
	 * Origin of the header block; nothing in this class reassigns these, so the header always sits
	 * at 0,0.
	 */
	private int iTopX = 0;
	private int iTopY = 0;
	/**
	 * Derived from the screen width at the start of every reloadView, so they follow rotation or
	 * size changes on the next resume.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int viewJianJu = 0;
	private int centerTopX = 0;
	private int headerHeight = 0;
	/**
	 * Written only by the HTTP success callback; cardID is read later by the card click handler,
	 * and cardAmt fills the balance row.
	 */
	private double cardAmt = 0;
	private String cardID = "";
	private String userName = "";
	//重写onCreateView函数
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// The inflated root is kept in the field because reloadView looks up its container by id
		// on every call.
		view = inflater.inflate(R.layout.fragment_mainactivity_userinfo, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume means returning from the login, register or card activities
		// shows the current stored state without extra signalling.
		this.reloadView();
	}

	//自定义函数
	public void reloadView(){
		//获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Needs an attached activity; both callers run while the fragment is attached.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		//基本全局变量初始化
		viewWidth = dm.widthPixels;headerHeight = viewWidth * 350 / 720;
		// With 720 px width, viewHeight is 240 and viewJianJu 24; viewJianJu is the right-hand gap
		// for the card label.
		viewHeight = viewWidth / 3;
		viewJianJu = viewHeight / 10;
		centerTopX = viewWidth / 2;
		//初始化主层
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.firstlayout_userinfo);
		// Clearing first stops repeated calls from stacking layouts, and it also detaches the
		// previous headerView, which the callback uses to drop stale responses.
		layout.removeAllViews();
		//定义头层
		int headerViewTopX = iTopX;
		int headerViewTopY = iTopY;
		int headerViewWidth = viewWidth;
		int headerViewHeight = headerHeight;
		// This one LayoutParams object is shared with the background image below, so the image
		// exactly covers the header.
		LayoutParams layoutParamsHeader = new LayoutParams(headerViewWidth,headerViewHeight);
		layoutParamsHeader.setMargins(headerViewTopX, headerViewTopY, 0, 0);
		final RelativeLayout headerView = new RelativeLayout(getActivity());
		headerView.setLayoutParams(layoutParamsHeader);
		layout.addView(headerView);
		//定义头层背景图片
		ImageView headerImageView = new ImageView(getActivity());
		headerImageView.setLayoutParams(layoutParamsHeader);
		headerImageView.setImageDrawable(Helper.getDrawable(getActivity(), R.drawable.headerimage));
	    // FIT_XY stretches the picture to the header box regardless of its own aspect ratio.
	    headerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    headerView.addView(headerImageView);
	    //判断是否登录
	    final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Helper.getRunSettingFileName(), Activity.MODE_PRIVATE);
	    boolean isLogin = sharedPreferences.getBoolean("islogin", false);
	    String userCode = sharedPreferences.getString("usercode", "");
	    String password = sharedPreferences.getString("password", "");
	    if (isLogin == true){
	    	//调用WebService,获取会员信息
	        String serviceAddr = Helper.getServiceAddrBySecurityBaseInfo() + "/GetUserKeHuByApp/" + userCode + "/" + Uri.encode(password);
	        FinalHttp finalHttp = new FinalHttp();
	        // Nothing below the header is drawn until this request succeeds, so the scroll area
	        // appears only after the response arrives.
	        finalHttp.get(serviceAddr, new AjaxCallBack<Object>() {
	        	//定义成功返回事件
	        	@Override
		        public void onSuccess(Object t) {
		            super.onSuccess(t);
		            //界面已离开或已重新加载（头层已移除）时不处理
		            if (getActivity() == null || headerView.getParent() == null) return;
		            //获得返回数据
		            Gson gson = new Gson();
		            // The response body is taken as text and parsed by Gson into the member model;
		            // the getters below must return non-null values, since getCardID().length() is
		            // called directly.
		            String str = t.toString();
		            Security_Model_UserByKeHu security_model_userByKeHu = gson.fromJson(str, new TypeToken<Security_Model_UserByKeHu>(){}.getType());
		            //赋值全局变量
		            userName = security_model_userByKeHu.getName();
		            cardAmt = security_model_userByKeHu.getCardAmt();
		            //保存会员姓名和地址
		            SharedPreferences.Editor editor = sharedPreferences.edit();
		            editor.putString("username", security_model_userByKeHu.getName());
		            editor.putString("addr", security_model_userByKeHu.getAddr());
		            editor.putString("addr1", security_model_userByKeHu.getAddr1());
		            // apply writes in the background; the logout handler later blanks these same
		            // three keys.
		            editor.apply();
		            //会员姓名
		            int userCodeWidth = headerViewWidth;
		            // Each header text line is one fifth of header height; at 350 px this gives
		            // height 70 and top 100 (350 / 3.5).
		            int userCodeHeight = headerViewHeight / 5;
		            int userCodeTopX = 0;
		            int userCodeTopY = (int)(headerViewHeight / 3.5);
		            LayoutParams userCodeLayoutParams = new LayoutParams(userCodeWidth,userCodeHeight);
		            userCodeLayoutParams.setMargins(userCodeTopX, userCodeTopY, 0, 0);
		            TextView userCodeTextView = new TextView(getActivity());
		            userCodeTextView.setLayoutParams(userCodeLayoutParams);
		            userCodeTextView.setText(userName);
		            userCodeTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		            userCodeTextView.setTextSize(Helper.getTitleFontSize());
		            userCodeTextView.getPaint().setFakeBoldText(true);
		            userCodeTextView.setTextColor(Color.rgb(108, 108, 108));
		            headerView.addView(userCodeTextView);
		            //会员姓名下划线
		            int userCodeLineWidth = headerViewWidth / 3;
		            int userCodeLineHeight = 2;
		            // A centred bar one third of the width, e.g. width 240 at x 240 on a 720 px
		            // screen, placed right under the name at y 170.
		            int userCodeLineTopX = (headerViewWidth - userCodeLineWidth) / 2;
		            int userCodeLineTopY = userCodeTopY + userCodeHeight;
		            LayoutParams userCodeLineLayoutParams = new LayoutParams(userCodeLineWidth,userCodeLineHeight);
		            userCodeLineLayoutParams.setMargins(userCodeLineTopX, userCodeLineTopY, 0, 0);
		            TextView userCodeLineTextView = new TextView(getActivity());
		            userCodeLineTextView.setLayoutParams(userCodeLineLayoutParams);
		            userCodeLineTextView.setBackgroundColor(Color.rgb(160, 210, 0));
		            headerView.addView(userCodeLineTextView);
		            //会员账号
		            int userCode1Width = headerViewWidth;
		            int userCode1Height = headerViewHeight / 5;
		            int userCode1TopX = 0;
		            // Account line starts just below the 2 px bar, e.g. y 172, and shows the
		            // stored user code rather than a server value.
		            int userCode1TopY = userCodeLineTopY + userCodeLineHeight;
		            LayoutParams userCode1LayoutParams = new LayoutParams(userCode1Width,userCode1Height);
		            userCode1LayoutParams.setMargins(userCode1TopX, userCode1TopY, 0, 0);
		            TextView userCode1TextView = new TextView(getActivity());
		            userCode1TextView.setLayoutParams(userCode1LayoutParams);
		            userCode1TextView.setText(userCode);
		            userCode1TextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		            userCode1TextView.setTextSize(Helper.getTitleFontSize());
		            userCode1TextView.getPaint().setFakeBoldText(true);
		            userCode1TextView.setTextColor(Color.rgb(108, 108, 108));
		            headerView.addView(userCode1TextView);
		            //绑定会员卡或显示会员卡号
		            int btnHuiYuanKaWidth = 0;
		            // A bound card gets a full-width label, otherwise half width. At 720 px: bound
		            // gives x = 720 - 720 - 24 = -24, unbound gives x = 336; both end 24 px from
		            // the right, since text is right-aligned.
		            if (security_model_userByKeHu.getCardID().length() > 0){
		                btnHuiYuanKaWidth = headerViewWidth;
		                cardID = security_model_userByKeHu.getCardID();
		            } else{
		                btnHuiYuanKaWidth = headerViewWidth / 2;
		                cardID = "";
		            }
		            int btnHuiYuanKaHeight = headerViewHeight / 5;
		            int btnHuiYuanKaTopX = headerViewWidth - btnHuiYuanKaWidth - viewJianJu;
		            // Bottom-aligned inside the header: 350 - 70 = 280.
		            int btnHuiYuanKaTopY = headerViewHeight - btnHuiYuanKaHeight;
		            LayoutParams btnHuiYuanKaLayoutParams = new LayoutParams(btnHuiYuanKaWidth,btnHuiYuanKaHeight);
		            btnHuiYuanKaLayoutParams.setMargins(btnHuiYuanKaTopX, btnHuiYuanKaTopY, 0, 0);
		            TextView btnHuiYuanKaTextView = new TextView(getActivity());
		            btnHuiYuanKaTextView.setLayoutParams(btnHuiYuanKaLayoutParams);
		            btnHuiYuanKaTextView.getPaint().setFakeBoldText(true);
		            btnHuiYuanKaTextView.setTextColor(Helper.getColor(getActivity(), R.color.applicationlinkcolor));
		            btnHuiYuanKaTextView.setTextSize(Helper.getSystemFontSize());
		            btnHuiYuanKaTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		            // Only the unbound case is clickable, so CardIDActivity is reached from here
		            // only with an empty cardID.
		            if (cardID.length() == 0){
		                btnHuiYuanKaTextView.setText("绑定会员卡");
		                btnHuiYuanKaTextView.setOnClickListener(new btnHuiYuanKaTextViewOnClick());
		            } else{
		                btnHuiYuanKaTextView.setText("会员卡号：" + cardID);
		            }
		            headerView.addView(btnHuiYuanKaTextView);
		            //定义底层滚动项
		            int scrollViewTopX = 0;
		            // Scroll area starts directly below the header, y 350 at 720 px; MATCH_PARENT
		            // lets it take the remaining space of the container.
		            int scrollViewTopY = headerViewTopY + headerViewHeight;
		            int scrollViewWidth = viewWidth;
		            int scrollViewHeight = (viewHeight - scrollViewTopY);
		            LayoutParams scrollViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		            scrollViewLayoutParams.setMargins(scrollViewTopX, scrollViewTopY, 0, 0);
		            final ScrollView scrollView = new ScrollView(getActivity());
		            scrollView.setLayoutParams(scrollViewLayoutParams);
		            scrollView.setVerticalScrollBarEnabled(false);
		            layout.addView(scrollView);
		            //滚动项层内容
		            LayoutParams scrollViewContentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		            // WRAP_CONTENT height means the scrollable extent is set by the lowest child,
		            // which is the bottom spacer added last.
		            final RelativeLayout scrollViewContentLayout = new RelativeLayout(getActivity());
		            scrollViewContentLayout.setLayoutParams(scrollViewContentLayoutParams);
		            scrollView.addView(scrollViewContentLayout);
		            //配置项
		            int userInfoViewWidth = viewWidth;
		            // Row height is width / 7 with integer division, e.g. 720 / 7 = 102; rows are
		            // stacked by top margin 102 * i rather than by layout rules.
		            int userInfoViewHeight = userInfoViewWidth / 7;
		            int rows = 5;
		            for (int i = 0; i < rows ; i++) {
		                int userInfoViewTopY = userInfoViewHeight * i;
		                LayoutParams userInfoViewLayoutParams = new LayoutParams(userInfoViewWidth,userInfoViewHeight);
		                userInfoViewLayoutParams.setMargins(0, userInfoViewTopY, 0, 0);
		                RelativeLayout userInfoView = new RelativeLayout(getActivity());
		                userInfoView.setLayoutParams(userInfoViewLayoutParams);
		                // The row index is kept as the tag so the shared click handler can tell
		                // rows apart.
		                userInfoView.setTag(i);
		                userInfoView.setOnClickListener(new userInfoViewOnClick());
		                //图标
		                int userInfoViewImageTopX = viewWidth / 20;
		                int userInfoViewImageHeight = userInfoViewHeight / 2;
		                int userInfoViewImageWidth = userInfoViewImageHeight;
		                int userInfoViewImageTopY = (userInfoViewHeight - userInfoViewImageHeight) / 2;
		                LayoutParams userInfoViewImageLayoutParams = new LayoutParams(userInfoViewImageWidth,userInfoViewImageHeight);
		                userInfoViewImageLayoutParams.setMargins(userInfoViewImageTopX, userInfoViewImageTopY, 0, 0);
		                ImageView userInfoViewImage = new ImageView(getActivity());
		                userInfoViewImage.setLayoutParams(userInfoViewImageLayoutParams);
		                userInfoViewImage.setScaleType(ImageView.ScaleType.FIT_XY);
		                userInfoView.addView(userInfoViewImage);
		                //标题
		                int userInfoViewTitleTopX = userInfoViewImageTopX + userInfoViewImageWidth + userInfoViewImageTopX;
		                int userInfoViewTitleWidth = userInfoViewWidth - userInfoViewTitleTopX;
		                int userInfoViewTitleHeight = userInfoViewHeight;
		                int userInfoViewTitleTopY = (userInfoViewHeight - userInfoViewTitleHeight) / 2;
		                LayoutParams userInfoViewTitleLayoutParams = new LayoutParams(userInfoViewTitleWidth,userInfoViewTitleHeight);
		                userInfoViewTitleLayoutParams.setMargins(userInfoViewTitleTopX, userInfoViewTitleTopY, 0, 0);
		                TextView userInfoViewTitle = new TextView(getActivity());
		                userInfoViewTitle.setLayoutParams(userInfoViewTitleLayoutParams);
		                userInfoViewTitle.setTextSize(Helper.getTitleFontSize());
		                userInfoViewTitle.setTextColor(Helper.getColor(getActivity(), R.color.textcolorheise));
		                userInfoViewTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		                userInfoView.addView(userInfoViewTitle);
		                //右图标
		                int userInfoViewRightImageHeight = userInfoViewImageHeight;
		                int userInfoViewRightImageWidth = userInfoViewRightImageHeight;
		                int userInfoViewRightImageTopY = (userInfoViewHeight - userInfoViewRightImageHeight) / 2;
		                // Arrow sits width / 30 from the right edge: 720 - 51 - 24 = 645.
		                int userInfoViewRightImageTopX = viewWidth - userInfoViewRightImageWidth - viewWidth / 30;
		                LayoutParams userInfoViewRightImageLayoutParams = new LayoutParams(userInfoViewRightImageWidth,userInfoViewRightImageHeight);
		                userInfoViewRightImageLayoutParams.setMargins(userInfoViewRightImageTopX, userInfoViewRightImageTopY, 0, 0);
		                ImageView userInfoViewRightImage = new ImageView(getActivity());
		                userInfoViewRightImage.setLayoutParams(userInfoViewRightImageLayoutParams);
		                userInfoViewRightImage.setScaleType(ImageView.ScaleType.FIT_XY);
		                userInfoViewRightImage.setImageDrawable(Helper.getDrawable(getActivity(),R.drawable.rightimage));
		                userInfoView.addView(userInfoViewRightImage);
		                //值
		                int userInfoViewValueWidth = userInfoViewRightImageTopX - userInfoViewTitleTopX;
		                int userInfoViewValueTopX = userInfoViewRightImageTopX - userInfoViewValueWidth - viewWidth / 30;
		                int userInfoViewValueHeight = userInfoViewTitleHeight;
		                int userInfoViewValueTopY = userInfoViewTitleTopY;
		                LayoutParams userInfoViewValueLayoutParams = new LayoutParams(userInfoViewValueWidth,userInfoViewValueHeight);
		                userInfoViewValueLayoutParams.setMargins(userInfoViewValueTopX, userInfoViewValueTopY, 0, 0);
		                TextView userInfoViewValue = new TextView(getActivity());
		                userInfoViewValue.setLayoutParams(userInfoViewValueLayoutParams);
		                userInfoViewValue.setTextSize(Helper.getTitleFontSize());
		                userInfoViewValue.setTextColor(Helper.getColor(getActivity(),R.color.orangeColor));
		                userInfoViewValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		                userInfoView.addView(userInfoViewValue);
		                //下划线
		                if (i < 4) {
		                    int userInfoViewLineTopX = userInfoViewImageTopX;
		                    int userInfoViewLineWidth = userInfoViewWidth - userInfoViewLineTopX;
		                    int userInfoViewLineHeight = 2;
		                    int userInfoViewLineTopY = userInfoViewHeight - userInfoViewLineHeight;
		                    LayoutParams userInfoViewLineLayoutParams = new LayoutParams(userInfoViewLineWidth,userInfoViewLineHeight);
		                    userInfoViewLineLayoutParams.setMargins(userInfoViewLineTopX, userInfoViewLineTopY, 0, 0);
		                    View userInfoViewLine = new View(getActivity());
		                    userInfoViewLine.setLayoutParams(userInfoViewLineLayoutParams);
		                    userInfoViewLine.setBackgroundColor(Helper.getColor(getActivity(),R.color.lineColor));
		                    userInfoView.addView(userInfoViewLine);
		                }
		                //赋值
		                if (i == 0) {
		                    userInfoViewImage.setImageDrawable(Helper.getDrawable(getActivity(),R.drawable.yueimage));
		                    userInfoViewTitle.setText("余额");
		                    userInfoViewValue.setText(Double.toString(cardAmt));
		                }
		                if (i == 1) {
		                    userInfoViewImage.setImageDrawable(Helper.getDrawable(getActivity(),R.drawable.shoucangimage));
		                    userInfoViewTitle.setText("收藏");
		                }
		                if (i == 2) {
		                    userInfoViewImage.setImageDrawable(Helper.getDrawable(getActivity(),R.drawable.addimage));
		                    userInfoViewTitle.setText("常用地址");
		                }
		                if (i == 3) {
		                    userInfoViewImage.setImageDrawable(Helper.getDrawable(getActivity(),R.drawable.diyongimage));
		                    userInfoViewTitle.setText("抵用券");
		                }
		                if (i == 4) {
		                    userInfoViewImage.setImageDrawable(Helper.getDrawable(getActivity(),R.drawable.mimaimage));
		                    userInfoViewTitle.setText("支付密码");
		                }
		                //加入
		                scrollViewContentLayout.addView(userInfoView);
		            }
		            //退出登入按钮
		            int btnLogoutTopX = 0;
		            // Placed under all rows: 102 * 5 = 510, with height 720 / 8 = 90.
		            int btnLogoutTopY = userInfoViewHeight * rows;
		            int btnLogoutHeight = userInfoViewWidth / 8;
		            int btnLogoutWidth = userInfoViewWidth;
		            LayoutParams btnLogoutLayoutParams = new LayoutParams(btnLogoutWidth,btnLogoutHeight);
		            btnLogoutLayoutParams.setMargins(btnLogoutTopX, btnLogoutTopY, 0, 0);
		            Button btnLogout = new Button(getActivity());
		            btnLogout.setLayoutParams(btnLogoutLayoutParams);
		            btnLogout.setBackgroundColor(Helper.getColor(getActivity(),  R.color.buttonbackgroundcolor));
		            btnLogout.setText("退出登入");
		            btnLogout.setTextSize(Helper.getButtonFontSize());
		            btnLogout.setTextColor(Color.WHITE);
		            btnLogout.getPaint().setFakeBoldText(true);
		            btnLogout.setOnClickListener(new btnLogoutOnClick());
		            scrollViewContentLayout.addView(btnLogout);
		            //底部留白
		            int bottomViewTopX = 0;
		            // Empty view of half the width (360 px at 720) starting at y 600; it enlarges
		            // the wrap-content height so the list can scroll well past the button.
		            int bottomViewTopY = btnLogoutTopY + btnLogoutHeight;
		            int bottomViewHeight = userInfoViewWidth / 2;
		            int bottomViewWidth = userInfoViewWidth;
		            LayoutParams bottomViewLayoutParams = new LayoutParams(bottomViewWidth,bottomViewHeight);
		            bottomViewLayoutParams.setMargins(bottomViewTopX, bottomViewTopY, 0, 0);
		            View bottomView = new View(getActivity());
		            bottomView.setLayoutParams(bottomViewLayoutParams);
		            scrollViewContentLayout.addView(bottomView);
		        }
		    });
	    }else {
	    	//登录和注册按钮的定义
	        int btnLoginWidth = headerViewWidth / 5;
	        int btnLoginHeight = headerViewHeight / 5;
	        // Login ends one sixth of a button width left of centre: 360 - 144 - 24 = 192.
	        int btnLoginTopX = headerViewWidth / 2 - btnLoginWidth - (btnLoginWidth / 6);
	        int btnLoginTopY = headerViewHeight / 2 - (btnLoginHeight / 2);
	        LayoutParams btnLoginLayoutParams = new LayoutParams(btnLoginWidth, btnLoginHeight);
	        btnLoginLayoutParams.setMargins(btnLoginTopX, btnLoginTopY, 0, 0);
	        Button btnLogin = new Button(getActivity());
	        btnLogin.setLayoutParams(btnLoginLayoutParams);
	        btnLogin.setText("登入");
	        btnLogin.setTextSize(Helper.getPriceFontSize());
	        btnLogin.getPaint().setFakeBoldText(true);
	        btnLogin.setTextColor(Helper.getColor(getActivity(),R.color.applicationmaincolor));
	        btnLogin.setBackgroundResource(R.drawable.style_button);
	        btnLogin.setGravity(Gravity.CENTER);
	        btnLogin.setOnClickListener(new btnLoginOnClick());
	        headerView.addView(btnLogin);
	
	        // Register starts the same distance right of centre, 360 + 24 = 384, giving a
	        // symmetric 48 px gap between the two buttons.
	        int btnRegisterTopX = headerViewWidth / 2 + (btnLoginWidth / 6);
	        LayoutParams btnRegisterLayoutParams = new LayoutParams(btnLoginWidth, btnLoginHeight);
	        btnRegisterLayoutParams.setMargins(btnRegisterTopX, btnLoginTopY, 0, 0);
	        Button btnRegister = new Button(getActivity());
	        btnRegister.setLayoutParams(btnRegisterLayoutParams);
	        btnRegister.setText("注册");
	        btnRegister.setTextSize(Helper.getPriceFontSize());
	        btnRegister.getPaint().setFakeBoldText(true);
	        btnRegister.setTextColor(Helper.getColor(getActivity(), R.color.applicationmaincolor));
	        btnRegister.setBackgroundResource(R.drawable.style_button);
	        btnRegister.setGravity(Gravity.CENTER);
	        btnRegister.setOnClickListener(new btnRegisterOnClick());
	        headerView.addView(btnRegister);
	    }
	}
	
	//自定义类
	class btnHuiYuanKaTextViewOnClick implements OnClickListener{

        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putString("cardID", cardID);
            Intent intent = new Intent(getActivity(),CardIDActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }

    }
	
	/**
	 * Opens registration; the new account shows here after the next onResume.
	 */
	class btnRegisterOnClick implements OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),UserRegisterActivity.class);
            startActivity(intent);
        }

    }
	
	/**
	 * Opens login; on return onResume rebuilds the view from the updated preferences.
	 */
	class btnLoginOnClick implements OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),UserLoginActivity.class);
            startActivity(intent);
        }

    }
	
	/**
	 * Confirms, then logs out by clearing stored credentials and rebuilding the view in place.
	 */
	class btnLogoutOnClick implements OnClickListener{

        @Override
        public void onClick(View v) {
            // Cast holds because this listener is attached only to the logout Button; its text
            // makes the prompt read "您确定要退出登入吗？".
            Button btn = (Button)v;
            AlertDialog.Builder builder = new Builder(getActivity());
            builder.setMessage("您确定要" + btn.getText() + "吗？");
            builder.setTitle(getResources().getString(R.string.dialog_title));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Requires the fragment to still be attached when the dialog is confirmed,
                    // since getActivity is used to open preferences.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Helper.getRunSettingFileName(), Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("username", "");
                    editor.putString("addr","");
                    editor.putString("addr1","");
                    editor.putString("usercode","");
                    editor.putString("password", "");
                    // userbilltype is cleared here although this class never writes it, so logout
                    // resets it along with the login keys.
                    editor.putString("userbilltype", "");
                    editor.putBoolean("islogin", false);
                    editor.apply();
                    // Rebuilding at once swaps the member header for the login and register
                    // buttons without waiting for a resume.
                    reloadView();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }
	
	/**
	 * Routes row taps by index: 1 favourites, 2 addresses, 3 vouchers, 4 payment password.
	 */
	class userInfoViewOnClick implements OnClickListener{

        @Override
        public void onClick(View v) {
            // Tag was stored as an Integer, so toString then valueOf gives back the row index.
            int i = Integer.valueOf(v.getTag().toString());
            // Row 0 (balance) matches no branch, so tapping it does nothing.
            if (i == 1) {
                Intent intent = new Intent(getActivity(),ShouCangActivity.class);
                startActivity(intent);
            }
            if  (i == 2) {
                Intent intent = new Intent(getActivity(),AddressActivity.class);
                startActivity(intent);
            }
            if (i == 3){
                Intent intent = new Intent(getActivity(),DiYongActivity.class);
                startActivity(intent);
            }
            if (i == 4){
                Intent intent = new Intent(getActivity(),ForgotPasswordZhiFuActivity.class);
                startActivity(intent);
            }
        }

    }
}

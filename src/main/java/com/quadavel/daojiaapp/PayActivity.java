/*
 * Shows one service order's payment screen and settles it. onResume calls reloadData, which
 * fetches the order by SONum and builds a card with the SalesUser image, item, time, contract and
 * address. It then fetches the order's payment rows and draws each one, plus a total whose amount
 * becomes payAmt. A positive payAmt offers member-card payment, handed to PasswordZhiFuActivity,
 * or Alipay; otherwise a settlement button appears. The Alipay path builds and RSA-signs an order
 * string, runs PayTask on a worker thread and routes the result through mHandler, which calls Pay
 * to record the payment on the server.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayActivity extends Activity {	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FinalBitmap is created before any view exists because reloadData's response handler
		// calls finalBitmap.display; the noimage drawable is configured as the picture shown while
		// a remote image loads.
		finalBitmap = FinalBitmap.create(this);     
		finalBitmap.configLoadingImage(R.drawable.noimage);

	    //使用自定义ActionBar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        
		//加载主界面view
		setContentView(R.layout.activity_pay);
        
        //将自定义actionbar_standard.xml引入activity_pay.xml
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
		
        //设置返回按键事件
		ImageView imageView = (ImageView)findViewById(R.id.fanhui);
		imageView.setOnClickListener(new fanHuiOnClick());
        //设置标题文字
        TextView actionBar_Title = (TextView)findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_payview));
        
        // Screen width in pixels is the base for all later layout math: every position and size
        // below is derived from viewWidth, so the layout scales with the device.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewWidth = dm.widthPixels;
        
        // SONum stays empty when the extra is absent; reloadData then queries with an empty
        // filtercode and replaces SONum with the BillNum the server returns.
        if ((this.getIntent().getExtras() != null) && (this.getIntent().getExtras().containsKey("SONum"))){
        	SONum = this.getIntent().getExtras().getString("SONum");
        }		
			
		//设置共享信息（取得usercode和password）
		SharedPreferences setting = this.getSharedPreferences(Helper.getRunSettingFileName(), MODE_PRIVATE); 
		// Credentials saved in the run-settings preferences are appended to every service URL
		// built in this class; missing entries give empty strings.
		userCode = setting.getString("usercode", "");	
	    password = setting.getString("password", "");
		
		// Alipay merchant values come from Helper and are read by getOrderInfo and sign when an
		// Alipay payment starts; they are set here, before any click can reach zhiFuBao.
		PARTNER = Helper.getZhiFuBaoPartner();
		SELLER = Helper.getZhiFuBaoSeller();
		RSA_PRIVATE = Helper.getZhiFuBaoPrivateKey();
        
        RelativeLayout parent=(RelativeLayout)findViewById(R.id.firstlayout);	
        
        ////添加ScrollView,作为scrollViewContent的父组件/////
		int topX = 0, topY = 0;
		// viewJianJu10 is the spacing unit used throughout: for a 1080-pixel-wide screen it is 36,
		// so a height of viewJianJu10 * 4 becomes 144 pixels.
		viewJianJu10 = viewWidth / 30;
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		scrollViewLayoutParams.setMargins(topX, topY, 0 , 0);
		// The ScrollView fills the parent layout and holds a single RelativeLayout,
		// scrollViewContent; all order views are placed in that child with absolute top/left
		// margins, so the whole page scrolls as one block.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		scrollView.setVerticalScrollBarEnabled(false);
		parent.addView(scrollView);
		
		RelativeLayout.LayoutParams scrollViewContentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollViewContent = new RelativeLayout(this);
		scrollViewContent.setLayoutParams(scrollViewContentLayoutParams);
		scrollView.addView(scrollViewContent);		
	}
	
	@Override
	public void onResume () { 
		super.onResume(); 

        // Refreshing here, rather than only in onCreate, redraws the page each time the activity
        // returns to the foreground, e.g. after PasswordZhiFuActivity or DiYongActivity finishes,
        // so changes made there appear.
        reloadData();
	}
	
	private FinalBitmap finalBitmap;
	/**
	 * Recreated on every reloadData and placed between the order card and the payment rows.
	 */
	DiYongView diYongView;
	/**
	 * jsonOrderS holds the OrderSSelect response, of which only index 0 is read; jsonWillPayList
	 * holds the GetOrderSWillPayList response, whose indices are also the tags of the delete
	 * images.
	 */
	private JSONArray jsonOrderS;
	private JSONArray jsonPayType,jsonWillPayList;
	RoundRelativeLayout orderSView;
	RelativeLayout scrollViewContent;
	private String userCode = "";
	private String password = "";
	private String SONum = "";
	/**
	 * Set by the click handlers just before their dialog opens and read later by Pay and by the
	 * card-payment intent; the settlement and member-card handlers both set "01", the Alipay
	 * handler "02".
	 */
	private String selectedPayType = ""; //选中的支付方式
	private String selectedPayTypeName = "";
	/**
	 * Filled from the order response in reloadData and used as the Alipay subject and body in
	 * zhiFuBao.
	 */
	private String objectName = "";
	private String objectDes = "";
	/**
	 * Assigned only from the "total" row of the payment list. It decides between the pay images
	 * and the settlement button, and it is the amount sent to Pay, the card screen and Alipay.
	 * Without a total row it keeps its earlier value.
	 */
	private double payAmt = 0; //支付金额
	/**
	 * orderSViewWidth equals viewWidth and orderSViewHeight is half of it, both set at the start
	 * of reloadData; for 1080 pixels the card is 1080 by 540.
	 */
	int viewWidth = 0,orderSViewWidth = 0,orderSViewHeight = 0;
	int viewJianJu10 = 10;
	
	//加载actionbar中返回按钮
	class fanHuiOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			//返回
			finish();
		}
	}
	
	///删除已付款项///////////////////////////////////////////////////////////////////////////////////////////////
	class willPayDeleteBtnOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			// The tag is the row index i set when the delete image was created, so it indexes the
			// same jsonWillPayList the image was drawn from.
			int row = (int)v.getTag();
			
			// The service URL carries its parameters as ';'-separated key=value pairs after the
			// method path; only the password goes through Uri.encode.
			String serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSPayListDelete/" + 
                    "usercode=" + userCode +
                    ";password=" + Uri.encode(password);
            serviceAddr += ";billnum=" + SONum;
            // If the row or its KeyCode cannot be read, the exception is ignored and the request
            // is sent without a keycode pair.
            try {
            	serviceAddr += ";keycode=" + jsonWillPayList.getJSONObject(row).getString("KeyCode");
			} catch (Exception e1) {
			}            

			AsyncHttpClient client = new AsyncHttpClient();
			// Success and failure both reload the page, so the list shown afterwards comes from
			// the server rather than from a local removal.
			client.get(serviceAddr, new TextHttpResponseHandler() {
	        	//成功返回
	        	@Override
	        	public void onSuccess(int statusCode, Header[] headers, String response) {
	        		reloadData();
	        	}
	    	    //失败调用
	    	    @Override
	    	    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
	    	    	reloadData();
	    	    }
	    	});
		}
	}
	
	//结算
	class payTypeView0OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			// The settlement button uses the same pay type code, "01", as the member-card button;
			// Pay sends it as paytype.
			selectedPayType = "01";
			// Nothing is sent until the user confirms: the positive button dismisses the dialog
			// and calls Pay, and the negative one only dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
            builder.setMessage("\u7ed3\u7b97\u540e\u4e0d\u80fd\u53d6\u6d88\uff0c\u60a8\u786e\u5b9a\u7ed3\u7b97\u5417\uff1f");
            builder.setTitle(getResources().getString(R.string.dialog_title));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Pay();
                                }
                            });
            builder.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();                                    
                                }
                            });
            builder.create().show();
		}
	}
	
	class payTypeView02OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			// Pay type "02" stays in selectedPayType while Alipay runs, so the Pay call made from
			// mHandler after a successful result reports this type.
			selectedPayType = "02";
			AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
            builder.setMessage("\u4ed8\u6b3e\u540e\u4e0d\u80fd\u53d6\u6d88\uff0c\u60a8\u786e\u5b9a\u4f7f\u7528\u652f\u4ed8\u5b9d\u4ed8\u6b3e\u5417\uff1f");
            builder.setTitle(getResources().getString(R.string.dialog_title));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // zhiFuBao returns right after starting its worker thread; the
                                    // outcome arrives later through mHandler.
                                    zhiFuBao();
                                }
                            });
            builder.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();                                    
                                }
                            });
            builder.create().show();
		}
	}
	
	//会员卡付款
	class payTypeView01OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			selectedPayType = "01";
			AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
            builder.setMessage("\u4ed8\u6b3e\u540e\u4e0d\u80fd\u53d6\u6d88\uff0c\u60a8\u786e\u5b9a\u4f7f\u7528\u4f1a\u5458\u5361\u4ed8\u6b3e\u5417\uff1f");
            builder.setTitle(getResources().getString(R.string.dialog_title));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    
                        			// Card payment is delegated to PasswordZhiFuActivity with the
                        			// order number, pay type, amount and isPay=true; this activity
                        			// stays underneath and reloads in onResume when that screen
                        			// closes.
                        			Intent intent = new Intent(PayActivity.this, PasswordZhiFuActivity.class);
                     				Bundle b = new Bundle();
                     				b.putString("soNum", SONum);
                     				b.putString("payType", selectedPayType);
                     				b.putDouble("payAmt", payAmt);
                     				b.putBoolean("isPay", true);
                     				intent.putExtras(b);
                     				startActivity(intent);
                                }
                            });
            builder.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();                                    
                                }
                            });
            builder.create().show();
		}
	}
	
	class diYongViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Bundle b = new Bundle();
			// DiYongActivity is opened in "insert" mode for the current SONum; any change made
			// there is picked up by reloadData in onResume.
			b.putString("viewState", "insert");
			b.putString("soNum", SONum);
			Intent intent = new Intent(PayActivity.this, DiYongActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Rebuilds the whole page from two chained requests: OrderSSelect fills the order card, and
	 * only on its success is GetOrderSWillPayList requested, using the SONum just read from the
	 * response. Views are removed first, so a failed first request leaves the page empty.
	 */
	private void reloadData() {
        /////////////////////添加美容师信息控件//////////////////////////////////////////////////////////////

        scrollViewContent.removeAllViews();  //全清空
        
		orderSViewWidth = viewWidth;
		orderSViewHeight = viewWidth / 2;
		// The card is filled with children first and only added to scrollViewContent after every
		// field has been read; if any field is missing, the exception stops that and the error
		// toast appears instead.
		orderSView = new RoundRelativeLayout(this);
		RelativeLayout.LayoutParams orderSViewLayoutParams = new RelativeLayout.LayoutParams(orderSViewWidth, orderSViewHeight);
		orderSViewLayoutParams.setMargins(0, 0, 0, 0);
		orderSView.setLayoutParams(orderSViewLayoutParams);
        
		String serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSSelect/" +
                             "usercode=" + userCode +
                             ";password=" + Uri.encode(password);
		serviceAddr += ";filtercode=" + SONum;
        
		//加载美容师信息
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(serviceAddr, new JsonHttpResponseHandler() {
        	//成功返回
        	@Override
        	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        		jsonOrderS = response;
        		try {
        			// SONum is replaced by the BillNum of the first row; later requests,
        			// getOutTradeNo, and the card and DiYong screens all use this value. An empty
        			// array throws here and shows the error toast.
        			SONum = jsonOrderS.getJSONObject(0).getString("BillNum");
        						
        			// Image column at viewWidth 1080: spacing 36, card height 540 and name-label
        			// height 108, so the square image is 540 - 72 - 108 = 360 pixels and fits
        			// above the label inside the card.
        			int topX = viewJianJu10, topY = viewJianJu10, textViewHeight = viewJianJu10 * 3, height = orderSViewHeight - topY*2 - textViewHeight, width = height;
					// RoundAngleImageView gets half of the image's width and half of its height,
					// each converted with Helper.pxTodp.
					RoundAngleImageView boundImageView = new RoundAngleImageView(PayActivity.this, Helper.pxTodp(PayActivity.this, width)/2, Helper.pxTodp(PayActivity.this, height)/2);
					RelativeLayout.LayoutParams boundImageViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
					boundImageViewLayoutParams.setMargins(topX, topY, 0, 0);
					boundImageView.setLayoutParams(boundImageViewLayoutParams);
					
					// The image URL is the SalesUser value plus ".png" under
					// Helper.getImagePathBySalesUsers(); finalBitmap.display fills the view once
					// the image loads and shows the placeholder until then.
					String salesUsers = jsonOrderS.getJSONObject(0).getString("SalesUser") + ".png";
					String imagePathAll = Helper.getImagePathBySalesUsers() + "/" + salesUsers;
					 
					finalBitmap.display(boundImageView, imagePathAll);
    	    		orderSView.addView(boundImageView);
					
					// The name label sits directly under the image and has the image's width: at
					// 1080 pixels it starts at y = 36 + 360 = 396 and is 108 high, ending 36 above
					// the card's 540-pixel bottom.
					topY += height;int textViewWidth = width;
					TextView textView = new TextView(PayActivity.this);
					RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(textViewWidth, textViewHeight);
					textViewLayoutParams.setMargins(topX, topY, 0, 0);
					textView.setLayoutParams(textViewLayoutParams);
					textView.setTextColor(Helper.getColor(PayActivity.this, R.color.applicationmaincolor));
					textView.setText(jsonOrderS.getJSONObject(0).getString("SalesUserName"));
					textView.setPadding(1, 1, 1, 1);
					textView.setGravity(Gravity.CENTER  | Gravity.CENTER_VERTICAL);
					textView.setTextSize(Helper.getSystemFontSize());
					orderSView.addView(textView);
					
					// objectDes starts with a prefix and the SalesUserName; the service time is
					// appended further down, and the result becomes the Alipay body.
					objectDes = "\u7f8e\u5bb9\u5e08\uff1a" + jsonOrderS.getJSONObject(0).getString("SalesUserName");
    	    		
					////商品详细标题///////////////////////////////////////////////////////////////////////////////
        			topX = topX +boundImageViewLayoutParams.width + topX;
        			// The right column starts after the image plus spacing on both sides: at 1080
        			// pixels x = 36 + 360 + 36 = 432 and width = 1080 - 432 - 36 = 612, and the
        			// title is 1080 / 12 = 90 high.
        			topY = viewJianJu10;
        			height = orderSViewWidth / 12;
        			width = orderSViewWidth - topX - topY;
        			TextView textView01 = new TextView(PayActivity.this);
					RelativeLayout.LayoutParams textView01LayoutParams = new RelativeLayout.LayoutParams(width, height);
					textView01LayoutParams.setMargins(topX, topY, 0, 0);
					textView01.setLayoutParams(textView01LayoutParams);
					textView01.setTextColor(Helper.getColor(PayActivity.this, R.color.textcolorheise));
					textView01.setTextSize(Helper.getTitleFontSize());  //设置字体大小    					
					textView01.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView01.setPadding(1, 1, 1, 1);   //设置填充高度padding
	            	objectName = jsonOrderS.getJSONObject(0).getString("ObjectName");
	            	textView01.setText(objectName);
	            	orderSView.addView(textView01); 
	            	
	            	// The 2-pixel divider goes directly under the title, at y = 36 + 90 = 126 on a
	            	// 1080 screen.
	            	topY = topY + height ;
					//分割线
					View htLine = new View(PayActivity.this);
					RelativeLayout.LayoutParams htLineLayoutParams = new RelativeLayout.LayoutParams(width, 2);
					htLineLayoutParams.setMargins(topX, topY, 0, 0);
					htLine.setLayoutParams(htLineLayoutParams);
					htLine.setBackgroundColor(Helper.getColor(PayActivity.this, R.color.lineColor));
					orderSView.addView(htLine);
					
					// Integer division runs left to right: 1080 / 15 / 6 = 72 / 6 = 12, so the
					// next row starts at 126 + 2 + 12 = 140, and each of the three info rows is
					// 1080 / 20 = 54 high.
					topY += 2 + orderSViewWidth / 15/6; height = orderSViewWidth / 20; textViewWidth = width;					
					TextView textView001 = new TextView(PayActivity.this);
					RelativeLayout.LayoutParams textView001LayoutParams = new RelativeLayout.LayoutParams(textViewWidth, height);
					textView001LayoutParams.setMargins(topX, topY, 0, 0);
					textView001.setLayoutParams(textView001LayoutParams);
					textView001.setTextColor(Helper.getColor(PayActivity.this, R.color.textcolorheise));
					textView001.setTextSize(Helper.getContentFontSize());  //设置字体大小
					textView001.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView001.setPadding(1, 1, 1, 1);   //设置填充高度padding
					textView001.setText("\u9014\u5f84\uff1a" + jsonOrderS.getJSONObject(0).getString("TradeTypeName"));	
					orderSView.addView(textView001);	
					
					/////附加商品或服务的信息//////////////////////////
					topY += height;
					TextView textView02 = new TextView(PayActivity.this);
					RelativeLayout.LayoutParams textView02LayoutParams = new RelativeLayout.LayoutParams(textViewWidth, height);
					textView02LayoutParams.setMargins(topX, topY, 0, 0);
					textView02.setLayoutParams(textView02LayoutParams);
					textView02.setTextColor(Color.RED);
					textView02.setTextSize(Helper.getContentFontSize());  //设置字体大小
					textView02.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView02.setPadding(1, 1, 1, 1);   //设置填充高度padding
					textView02.setText("\u65f6\u95f4\uff1a" + jsonOrderS.getJSONObject(0).getString("DeliveryDatetime"));	
					orderSView.addView(textView02);	
					
					// The same DeliveryDatetime that is shown in red is also appended to
					// objectDes.
					objectDes += " \u670d\u52a1\u65f6\u95f4\uff1a" + jsonOrderS.getJSONObject(0).getString("DeliveryDatetime");
					
					///附加合同信息//////////////////////////////////////////////////////
					topY += height;
					TextView textView003 = new TextView(PayActivity.this);
					RelativeLayout.LayoutParams textView003LayoutParams = new RelativeLayout.LayoutParams(textViewWidth, height);
					textView003LayoutParams.setMargins(topX, topY, 0, 0);
					textView003.setLayoutParams(textView003LayoutParams);
					textView003.setTextColor(Helper.getColor(PayActivity.this, R.color.textcolorheise));
					textView003.setTextSize(Helper.getContentFontSize());  //设置字体大小					
					textView003.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView003.setPadding(1, 1, 1, 1);   //设置填充高度padding
					textView003.setText(jsonOrderS.getJSONObject(0).getString("ContractName") + "(" + jsonOrderS.getJSONObject(0).getString("ContractNum") + ")");	
					orderSView.addView(textView003);					
					
					//地址
					topY = topY + height + 2; height = orderSViewHeight - topY; 					
					// The address takes what remains of the card: the rows end at 140 + 3 × 54 =
					// 302, plus 2 gives y = 304, so height = 540 - 304 = 236 at 1080 pixels.
					// SalesAddr and SalesAddr1 are joined with a space.
					String strSalesAddr = jsonOrderS.getJSONObject(0).getString("SalesAddr") + " " + jsonOrderS.getJSONObject(0).getString("SalesAddr1");
					TextView textView03 = new TextView(PayActivity.this);
					RelativeLayout.LayoutParams textView03LayoutParams = new RelativeLayout.LayoutParams(textViewWidth, height);
					textView03LayoutParams.setMargins(topX, topY, 0, 0);
					textView03.setLayoutParams(textView03LayoutParams);
					textView03.setTextColor(Helper.getColor(PayActivity.this, R.color.textcolorhuise));
					textView03.setTextSize(Helper.getContentFontSize());  //设置字体大小
					textView03.setGravity(Gravity.TOP | Gravity.LEFT);
					textView03.setPadding(1, 1, 1, 1);   //设置填充高度padding
					textView03.setText(strSalesAddr);					
					orderSView.addView(textView03);
					
					scrollViewContent.addView(orderSView);
					///分割线////////////////////////////////////////////////////////////////////
	        		View lineView = new View(PayActivity.this);
	        		// The full-width divider starts where the address ends, which is the card's
	        		// bottom edge: 304 + 236 = 540.
	        		topX = 0; topY = topY + height;
	        		height = 2; width = orderSViewWidth;
					RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
					lineViewLayoutParams.setMargins(topX, topY, 0, 0);
					lineView.setLayoutParams(lineViewLayoutParams);
					lineView.setBackgroundColor(Helper.getColor(PayActivity.this, R.color.lineColor));
					scrollViewContent.addView(lineView);
					
					////抵用////////////////////////////////////////////
	        		topX = viewJianJu10 ; topY = topY + height + viewJianJu10;
	        		// The DiYong row sits one spacing unit below the divider (540 + 2 + 36 = 578)
	        		// and is inset by 36 on each side: 1008 wide and 144 high at 1080 pixels.
	        		height = viewJianJu10 * 4; width = viewWidth-topX*2;
					diYongView = new DiYongView(PayActivity.this, width, height);
					// Declared final because the payment-list handler below reads its topMargin
					// and height to place each payment row.
					final RelativeLayout.LayoutParams diYongViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
					diYongViewLayoutParams.setMargins(topX, topY, 0, 0);
					diYongView.setLayoutParams(diYongViewLayoutParams);
					diYongView.setOnClickListener(new diYongViewOnClick());  //添加图片点击事件
					scrollViewContent.addView(diYongView);	

					////加载已付款信息/////////////////////////////////////////////////////////////////////////////////
	        		String serviceAddrWillPayList = Helper.getServiceAddrByJobBill() + "/GetOrderSWillPayList/" +
	        						"usercode=" + userCode +
	                                 ";password=" + Uri.encode(password);
	        		// Uses the SONum just replaced with BillNum, so the list matches the order
	        		// shown on the card.
	        		serviceAddrWillPayList += ";sonum=" + SONum;            //订单编号
	        		
	        		AsyncHttpClient clientWillPayList= new AsyncHttpClient();
	        		clientWillPayList.get(serviceAddrWillPayList, new JsonHttpResponseHandler() {
	        			//成功返回
	        			@Override
	        			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
	        				jsonWillPayList = response;
	        				
	        				int row = jsonWillPayList.length();
	        				String willPayName,willPayAmount,willPayPayWay;
	        				// Rows are 2 units high and the total amount 4 units. If no total row
	        				// arrives, totalAmountTopY stays 0 and the buttons are placed from y =
	        				// 0 + 144 + 36 = 180 at 1080 pixels.
	        				int amountTopY = 0, amountHeight = viewJianJu10 * 2;  //付款行的位置和高度
	        				int totalAmountTopY = 0, totalAmountHeight = viewJianJu10 * 4;  //合计金额的位置和高度
	                	    // Each row is read on its own; a row that fails to parse is skipped
	                	    // without stopping the loop.
	                	    for(int i=0;i<row;i++){
	                	    	try {
	                	    		willPayName = jsonWillPayList.getJSONObject(i).getString("Name");
	                	    		willPayPayWay = jsonWillPayList.getJSONObject(i).getString("PayWay");
	                	    		willPayAmount = "\u00a5 " + jsonWillPayList.getJSONObject(i).getString("Amount");
	                	    		
	                	    		// The row named "total" draws a divider, a label and the
	                	    		// amount instead of a payment line. Its position comes from
	                	    		// the amountTopY left by the last earlier non-total row, so it
	                	    		// lands below the rows only when the server lists it after
	                	    		// them; listed first, it starts from amountTopY 0.
	                	    		if (willPayName.equals("total")){  //合计
	                	    			////分割线////////////////////////
	                					int topX = amountHeight;
	                	                // At 1080 pixels, with the last row i = 1 at amountTopY
	                	                // 884, the divider has x = 72 (amountHeight reused as x),
	                	                // y = 884 + 72 + 36 = 992 and width 1080 - 144 = 936.
	                	                int topY = amountTopY + amountHeight + orderSViewWidth / 30;
	                					
	                					//分割线
	                					View lineView = new View(PayActivity.this);
	                					int width = viewWidth - topX*2, height = 2;
	                					RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
	                					lineViewLayoutParams.setMargins(topX, topY, 0, 0);
	                					lineView.setLayoutParams(lineViewLayoutParams);
	                					lineView.setBackgroundColor(Helper.getColor(PayActivity.this, R.color.lineColor));
	                					scrollViewContent.addView(lineView);
	                					
	                	    			///合计标题//////////////
		                	    		topX += viewJianJu10; width = 5 * viewJianJu10; topY = topY + height + orderSViewWidth / 30; height = viewJianJu10*2;
		                	    		// The label has x = 72 + 36 = 108, width 180, y = 992 + 2
		                	    		// + 36 = 1030 and height 72. The amount then starts at x =
		                	    		// 288 with width 1080 - 288 - 216 = 576 and the taller
		                	    		// totalAmountHeight of 144.
		                	    		TextView textView011 = new TextView(PayActivity.this);
		                	    		RelativeLayout.LayoutParams textView011LayoutParams = new RelativeLayout.LayoutParams(width, height);
		                	    		textView011LayoutParams.setMargins(topX, topY, 0, 0);
		                	    		textView011.setLayoutParams(textView011LayoutParams);
		                	    		textView011.setTextColor(Color.RED);
		                	    		textView011.setTextSize(Helper.getSystemFontSize());  //设置字体大小
		                	    		textView011.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		                	    		textView011.setPadding(1, 1, 1, 1);   //设置填充高度padding
		                	    		textView011.setText("\u5408\u8ba1\uff1a");
		                	    		scrollViewContent.addView(textView011);
		                	    		
		                	    		topX = topX + width;
		                	    		width = viewWidth-topX-viewJianJu10*6; totalAmountTopY = topY;
		                	    		TextView textView03 = new TextView(PayActivity.this);
		                	    		RelativeLayout.LayoutParams textView03LayoutParams = new RelativeLayout.LayoutParams(width, totalAmountHeight);
		                	    		textView03LayoutParams.setMargins(topX, totalAmountTopY, 0, 0);
		                	    		textView03.setLayoutParams(textView03LayoutParams);
		                	    		textView03.setTextColor(Color.RED);
		                	    		textView03.setTextSize(Helper.getBigTitleFontSize());  //设置字体大小
		                	    		textView03.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		                	    		textView03.setPadding(1, 1, 1, 1);   //设置填充高度padding
		                	    		textView03.setText(willPayAmount);
		                	    		scrollViewContent.addView(textView03);
		                	    		
		                	    		// payAmt is parsed as a double from the same Amount field
		                	    		// that is shown as text; this is the only place it is
		                	    		// assigned.
		                	    		payAmt = jsonWillPayList.getJSONObject(i).getDouble("Amount");
	                	    		}else{
	                	    			//可删除图标//////////////
			                	    	//button
		                	    		int width = amountHeight + viewJianJu10*2;
			                	    	// Delete image at 1080 pixels: width 72 + 72 = 144, height
			                	    	// 72 - 24 = 48, x = 1080 - 144 = 936, and y = 578 + 144 +
			                	    	// 72 + 90·i + 12. For the first row that is 806, 12 pixels
			                	    	// below the row's text top of 794.
			                	    	int height = amountHeight - orderSViewWidth / 45;
			                	    	int topY = diYongViewLayoutParams.topMargin + diYongViewLayoutParams.height + orderSViewWidth / 30*2 +
		                	    				(orderSViewWidth / 60 + amountHeight)*i + orderSViewWidth / 90;
		                	    		int topX = viewWidth - width;
		                	    		// Only rows whose PayWay is "99" get a delete image; its
		                	    		// tag records the row index read back by
		                	    		// willPayDeleteBtnOnClick.
		                	    		if (willPayPayWay.equals("99")){
				                	    	ImageView imageViewDeleteBtn = new ImageView(PayActivity.this);
					                		RelativeLayout.LayoutParams imageViewDeleteBtnLayoutParams = new RelativeLayout.LayoutParams(width, height);
					                		imageViewDeleteBtnLayoutParams.setMargins(topX, topY, 0, 0);
					                		imageViewDeleteBtn.setLayoutParams(imageViewDeleteBtnLayoutParams);
					                		imageViewDeleteBtn.setImageDrawable(Helper.getDrawable(PayActivity.this, R.drawable.deleteimage));
					                		imageViewDeleteBtn.setScaleType(ScaleType.FIT_CENTER);
					                		imageViewDeleteBtn.setTag(i); //设置tag
					                		imageViewDeleteBtn.setOnClickListener(new willPayDeleteBtnOnClick());
					        				scrollViewContent.addView(imageViewDeleteBtn);	
					        				Helper.addImageButtonText(imageViewDeleteBtn, "删除");
		                	    		}
			                	    	
				                	    /////付款子标题//////////////
				                		width = viewJianJu10*7; topX = viewWidth - width - orderSViewWidth * 35 /300;
				                		// Row text top is 578 + 144 + 72 + 90·i, so rows are 90
				                		// pixels apart (72 high plus an 18-pixel gap). The amount
				                		// column is 7 units (252) wide at x = 1080 - 252 - 126 =
				                		// 702, leaving room for the delete image at 936.
				                		amountTopY = diYongViewLayoutParams.topMargin + diYongViewLayoutParams.height + viewJianJu10*2 +
	                	    				(orderSViewWidth / 60 + amountHeight)*i; 
				                		TextView textViewCatchTtile3 = new TextView(PayActivity.this);
						        		RelativeLayout.LayoutParams textViewCatchTtile3layoutParams = new RelativeLayout.LayoutParams(width, amountHeight);
						        		textViewCatchTtile3layoutParams.setMargins(topX, amountTopY, 0, 0);
						        		textViewCatchTtile3.setLayoutParams(textViewCatchTtile3layoutParams);
						        		// PayWay "00" rows use the normal text colour; every other
						        		// pay way is shown in red, for both the amount and the
						        		// name.
						        		if (willPayPayWay.equals("00")){
						        			textViewCatchTtile3.setTextColor(Helper.getColor(PayActivity.this, R.color.textcolorheise));
						        		} else {
						        			textViewCatchTtile3.setTextColor(Color.RED);
						        		}
						        		textViewCatchTtile3.setTextSize(Helper.getSystemFontSize());  //设置字体大小
						        		textViewCatchTtile3.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
						        		textViewCatchTtile3.setPadding(1, 1, 1, 1);   //设置填充高度padding
						        		textViewCatchTtile3.setText(willPayAmount);
						        		scrollViewContent.addView(textViewCatchTtile3);
						        		
						        		////付款标题子标题 start////////////////////
				                		width = topX - viewJianJu10 * 3;
				                		// The name fills the gap from x = 108 up to the amount
				                		// column: width = 702 - 108 = 594 at 1080 pixels.
				                		topX = viewJianJu10 * 3;
				                		TextView textViewCatchTtile4 = new TextView(PayActivity.this);
						        		RelativeLayout.LayoutParams textViewCatchTtile4layoutParams = new RelativeLayout.LayoutParams(width, amountHeight);
						        		textViewCatchTtile4layoutParams.setMargins(topX, amountTopY, 0, 0);
						        		textViewCatchTtile4.setLayoutParams(textViewCatchTtile4layoutParams);
						        		if (willPayPayWay.equals("00")){
						        			textViewCatchTtile4.setTextColor(Helper.getColor(PayActivity.this, R.color.textcolorheise));
						        		} else {
						        			textViewCatchTtile4.setTextColor(Color.RED);
						        		}
						        		textViewCatchTtile4.setTextSize(Helper.getSystemFontSize());  //设置字体大小
						        		textViewCatchTtile4.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						        		textViewCatchTtile4.setPadding(1, 1, 1, 1);   //设置填充高度padding
						        		textViewCatchTtile4.setText(willPayName);
						        		scrollViewContent.addView(textViewCatchTtile4);
						        		////付款标题子标题 end////////////////////
	                	    		}
	                	    	}catch(Exception e){
	                	    		
	                	    	}
	                	    }
	        				
	                	    //是否有必要显示支付按钮
	                	    if (payAmt > 0){
		                	    // Three equal slots fit in the width minus six units: (1080 - 216)
		                	    // / 3 = 288, with height 288 × 76 / 200 = 109 after integer
		                	    // division. topX centres three slots plus two gaps, (1080 - 864 -
		                	    // 72) / 2 = 72, though only two images are placed.
		                	    int width = (viewWidth - viewJianJu10*6) / 3;
			            		int height = width * 76 / 200;

			            		// The buttons go one unit below the total amount block, using the
			            		// totalAmountTopY recorded in the total row.
			            		int topY = totalAmountTopY + totalAmountHeight + viewJianJu10;
	                	    	int topX = (viewWidth - width*3 - viewJianJu10*2) / 2;
	                	    	ImageView imageViewPayType01 = new ImageView(PayActivity.this);
				        		RelativeLayout.LayoutParams imageViewPayType01layoutParams = new RelativeLayout.LayoutParams(width, height);
				        		imageViewPayType01layoutParams.setMargins(topX, topY, 0, 0);
				        		imageViewPayType01.setLayoutParams(imageViewPayType01layoutParams);
				        		imageViewPayType01.setOnClickListener(new payTypeView01OnClick());  //添加图片点击事件
				        		imageViewPayType01.setImageDrawable(Helper.getDrawable(PayActivity.this, R.drawable.paytype01image));
				     	    	imageViewPayType01.setScaleType(ScaleType.FIT_XY);
				        		scrollViewContent.addView(imageViewPayType01);
				        		Helper.addImageButtonText(imageViewPayType01, "会员卡支付");
				        		
				        		// The second image follows the first after one spacing unit: 72 +
				        		// 288 + 36 = 396.
				        		topX = topX + width+viewJianJu10;
				        		ImageView imageViewPayType02 = new ImageView(PayActivity.this);
				        		RelativeLayout.LayoutParams imageViewPayType02layoutParams = new RelativeLayout.LayoutParams(width, height);
				        		imageViewPayType02layoutParams.setMargins(topX, topY, 0, 0);
				        		imageViewPayType02.setLayoutParams(imageViewPayType02layoutParams);
				        		imageViewPayType02.setOnClickListener(new payTypeView02OnClick());  //添加图片点击事件
				        		imageViewPayType02.setImageDrawable(Helper.getDrawable(PayActivity.this, R.drawable.paytype02image));
				     	    	imageViewPayType02.setScaleType(ScaleType.FIT_XY);
				        		scrollViewContent.addView(imageViewPayType02);
				        		Helper.addImageButtonText(imageViewPayType02, "支付宝支付");
			        		}else{
				        		//结算button
		                	    int width = viewWidth - viewJianJu10*2;
		                	    // With nothing left to pay, a single full-width settlement button
		                	    // (1008 × 144 at 1080 pixels) replaces the two payment images; it
		                	    // still reaches Pay through payTypeView0OnClick's dialog.
		                	    int topX = viewJianJu10;
		                	    int topY = totalAmountTopY + totalAmountHeight + viewJianJu10;
		                	    int height = viewJianJu10 * 4;
			        			Button buttonOk = new Button(PayActivity.this);
					        	RelativeLayout.LayoutParams buttonOkLayoutParams = new RelativeLayout.LayoutParams(width, height);
					        	buttonOkLayoutParams.setMargins(topX, topY, 0, 0);
					        	buttonOk.setLayoutParams(buttonOkLayoutParams);
					        	buttonOk.setText("\u7ed3\u7b97");
					        	buttonOk.setBackgroundColor(Helper.getColor(PayActivity.this, R.color.buttonbackgroundcolor));
					        	buttonOk.setTextColor(Color.WHITE);
					        	buttonOk.setTextSize(Helper.getTitleFontSize());
					        	buttonOk.getPaint().setFakeBoldText(true); //加粗文字
					        	buttonOk.setPadding(1, 1, 1, 1);   //设置填充高度padding
					        	buttonOk.setOnClickListener(new payTypeView0OnClick());
					        	scrollViewContent.addView(buttonOk);
			        		}
	        			}
	        			//失败调用
	        			@Override
	        			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
	    		            // A failed list request only clears jsonOrderS; the order card and
	    		            // DiYong row already added stay visible, without payment rows or
	    		            // buttons.
	    		            jsonOrderS = null;
	        			}
	        		});
				} catch (Exception e) {
					Toast.makeText(PayActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
				}
        	}
        	//失败调用
        	@Override	
        	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
	            // A failed order request leaves scrollViewContent empty, because it was cleared
	            // before the request.
	            jsonOrderS = null;
        	}
        });     
	}
	
	///支付结算//////////////////////////////////////////////////////////////////
    private void zhiFuBao(){
    	// objectName and objectDes from the last reload become the subject and body, and payAmt is
    	// passed in its String.valueOf form, e.g. 120.0 becomes "120.0".
    	String orderInfo = getOrderInfo(objectName, objectDes, String.valueOf(payAmt));
        //对订单做RSA 签名
        String sign = sign(orderInfo);
        // The signature is computed over orderInfo exactly as it is sent, so orderInfo must not
        // change after signing; payInfo then appends the quoted, URL-encoded sign and the
        // sign_type pair.
        try {
            //仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        
        // PayTask.pay returns its result string only when the payment interaction ends, so it runs
        // on a new thread; the string is wrapped in a Message tagged SDK_PAY_FLAG and handed to
        // mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
	
    /**
     * Records a payment or settlement on the server using the current SONum, selectedPayType and
     * payAmt. It is called after the settlement dialog is confirmed and after Alipay reports
     * status "9000".
     */
    private void Pay() {
		//参数
		String serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSPay/" +
                             "usercode=" + userCode +
                             ";password=" + Uri.encode(password);
		serviceAddr += ";billnum=" + SONum;
		serviceAddr += ";paytype=" + selectedPayType;
		serviceAddr += ";payamt=" + String.valueOf(payAmt);
		
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler's onSuccess receives a JSON object; onFailure gets the body as text and only
        // shows a toast.
        client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {
        	//成功返回
        	@Override
        	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Codes 0 and 1 both count as success and return to MainActivity; any other
					// code shows the response's Name in a dialog and keeps this screen open.
					if ((response.getInt("Code") == 0) || (response.getInt("Code") == 1)) {
						Intent intent = new Intent(PayActivity.this, MainActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an
						// existing MainActivity, so this payment screen is removed; pageIndex 1 is
						// passed as an extra.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle b = new Bundle();
						b.putInt( "pageIndex", 1 );
						intent.putExtras(b);
						startActivity(intent);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
						builder.setTitle(getResources().getString(R.string.dialog_title));
						builder.setPositiveButton(getResources().getString(R.string.dialog_notif),null);
						builder.setMessage(response.getString("Name"));
						builder.show();
					}
				} catch (Exception e) {
				}
        	}
    	    //失败调用
    	    @Override
    	    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
    	    	Toast.makeText(PayActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
    	    }
    	});
	}
    
    
    // 商户PID
    String PARTNER = "";
    // 商户收款账号
    String SELLER = "";
    // 商户私钥
    String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";
    
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the pay result string, and SDK_CHECK_FLAG
     * carries the Boolean from check.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created as an instance field while the activity is constructed on the main thread, so
     * handleMessage runs on that thread and can show toasts and start Pay for results posted from
     * worker threads.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签
                        String resultInfo = payResult.getResult();

                        // Only resultStatus decides the branch. "9000" calls Pay, which records
                        // the payment with pay type "02"; every other status only shows a toast
                        // and sends nothing to the server.
                        String resultStatus = payResult.getResultStatus();
                        
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                    		// Pay runs here on the main thread; it only starts an asynchronous
                    		// request.
                    		Pay();
                        } else {
                                // “8000”代表支付结果还在等待确认
                                if (TextUtils.equals(resultStatus, "8000")) {
                                        Toast.makeText(PayActivity.this, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT).show();
                                
                                } else {
                                        // 其他值判断为支付失败
                                        Toast.makeText(PayActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();

                                }
                        }
                        break;
                }
                case SDK_CHECK_FLAG: {
                        // msg.obj is the Boolean posted by check, turned into text by string
                        // concatenation.
                        Toast.makeText(PayActivity.this, "\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
                default:
                        break;
                }
        };
    };

    /**
     * 检查支付宝账户是否存在
     *
     */
    public void check(View v) {
        // checkAccountIfExist runs on a new thread, like pay, and its Boolean result is posted
        // with SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(PayActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();
                
                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };
        
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
        
    }
    
    /**
     * get the sdk version. 获取SDK版本号
     * 
     */
    public void getSDKVersion() {
        // Runs on the calling thread and shows the version string returned by PayTask in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }


    /**
     * create the order info. 创建订单信息
     *
     */
    public String getOrderInfo(String subject, String body, String price) {

            // 签约合作者身份ID
            String orderInfo = "partner=" + "\"" + PARTNER + "\"";

            // 签约卖家支付宝账号
            orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

            // 商户网站唯一订单号
            orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

            // 商品名称
            orderInfo += "&subject=" + "\"" + subject + "\"";

            // 商品详情
            orderInfo += "&body=" + "\"" + body + "\"";

            // 商品金额
            orderInfo += "&total_fee=" + "\"" + price + "\"";

            // 服务器异步通知页面路径
            orderInfo += "&notify_url=" + "\"" + Helper.getServiceAddrByZhiFuBaoNotifUrl() + "\"";

            // 服务接口名称， 固定值
            orderInfo += "&service=\"mobile.securitypay.pay\"";

            // 支付类型， 固定值
            orderInfo += "&payment_type=\"1\"";

            // 参数编码， 固定值
            orderInfo += "&_input_charset=\"utf-8\"";

            // 设置未付款交易的超时时间
            orderInfo += "&it_b_pay=\"30m\"";

            // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
            orderInfo += "&return_url=\"m.alipay.com\"";

            // Returns partner, seller, order number, subject, body, amount and the fixed values in
            // this order, as &-joined key="value" pairs; sign signs this exact string.
            return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 商户订单号，取订单编号
     *
     */
    public String getOutTradeNo() {
            // The merchant order number is SONum, i.e. the BillNum set by the last successful
            // reloadData.
            return SONum;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
            // Signing uses the RSA_PRIVATE loaded from Helper in onCreate; SignUtils produces the
            // signature.
            return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
            // Appended unsigned after the sign pair in zhiFuBao, so it forms the end of payInfo.
            return "sign_type=\"RSA\"";
    }	    
}

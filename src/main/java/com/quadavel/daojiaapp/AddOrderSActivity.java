/*
 * Builds the booking form for one service object and submits it as a new order. onCreate reads the
 * login from shared preferences and the object, sales user, flow and company values from the
 * launching intent, then creates a full-width scroll view. Three builder methods place their cards
 * and rows inside it by pixel margins, all derived from the screen width. The two card builders
 * each fire a GET that fills text in after the views exist, and the object request's callbacks
 * dismiss the progress dialog that onCreate shows. Tapping the time row opens a date-and-time
 * picker whose result, received in onActivityResult, supplies the booking date that the submit
 * button requires before it POSTs the order and opens the payment screen with the returned order
 * number.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

//选择到家的对象，填写服务所需信息的Activity
public class AddOrderSActivity extends Activity{
	/**
	 * Created in onCreate and shared by both card builders, which hand it an image view and a URL
	 * to load; the noimage drawable is configured as the placeholder shown while loading.
	 */
	private FinalBitmap finalBitmap;//图片加载器
	
	/**
	 * Read from the intent extra "objectCode". It names the object image file, is part of the GET
	 * path for the object details, and is posted as ObjectCode.
	 */
	private String objectCode = "";//正在操作的对象编号
	private String objectName = "";//正在操作的对象名称
	private String objectClass = "";//正在操作的对象小类别
	private String objectClassName = "";//正在操作的对象小类别名称
	
	/**
	 * Passed to the time picker as "salesUser", used for the sales user image and detail request,
	 * and posted as SalesUser.
	 */
	private String salesUserCode = "";//立即预约的到家经理编号
	private String salesUserName = "";//立即预约的到家经理名称
	/**
	 * When this equals "02", the address field is prefilled from companyAddress and the
	 * door-number field from companyName instead of from saved preferences. It is also passed to
	 * the picker and posted as BillType.
	 */
	private String flowClass = "";//流程类别，02时使用所选公司的地址
	/**
	 * Posted as SalesCompanyCode. Like the other intent-backed fields, it stays "" when the
	 * launching intent lacks the key.
	 */
	private String companyCode = "";//由运营商的用户选择的公司编号
	private String companyName = "";//由运营商的用户选择的公司名称
	private String companyAddress = "";//由运营商的用户选择的公司地址
	/**
	 * Set from the Description field of a response whose Code is 0, and reset to "" when the
	 * response carries any other code.
	 */
	private String soNum = "";//生成后的到家单号

	/**
	 * Read from preference key "usercode". It is posted as UserCode, BuildUser and CustCode, is
	 * appended to the object detail URL, and is the initial text of the phone field.
	 */
	private String userCode = "";//当前正在操作的用户
	private String password = "";//当前正在操作的用户密码
	
	/**
	 * Stays "" until the picker returns a result with result code 1; the submit handler refuses to
	 * send while this is empty.
	 */
	private String ydDate = "";//预约日期
	private String ydTime = "";//预约开始时间
	private String ydTimeEnd = "";//预约结束的时间
	
	/**
	 * Opened in onCreate on the file named by Helper.getRunSettingFileName(). This class only
	 * reads from it: the keys usercode, password, addr, addr1 and username.
	 */
	SharedPreferences sharedPreferences;//声明属性文件
	
	/**
	 * Callbacks dismiss whatever dialog this field holds when they run. The submit handler assigns
	 * a new dialog to it, so the latest dialog is the one those callbacks close.
	 */
	ProgressDialog progressDialog;
	int viewWidth = 0;//视图宽度
	int viewHeight = 0;//视图高度
	/**
	 * One thirtieth of the screen width, used as the unit for every margin and size in the form.
	 * For example, a 1080-pixel-wide screen gives 36.
	 */
	int viewJianJu = 0;//视图间距
	
	/**
	 * A RelativeLayout with wrapped height. Its children are positioned only by top and left
	 * margins, so its height reaches down to the lowest child.
	 */
	RelativeLayout scrollViewContent;//视图的最大容器
	
	EditText addrViewValue;//地址
	EditText addr1ViewValue;//门牌号
	TextView timeViewValue;//预约时间
	EditText phoneViewValue;//手机号
	EditText nameViewValue;//用户名
	/**
	 * The quantity control. Submit parses its getValueText() as a float and posts it as Quantity.
	 */
	IntValueSelector quantityViewValue ;//购买数量
	EditText remarkViewValue;//备注
    @Override
	public void onCreate(Bundle savedInstanceState)  
    {  
		super.onCreate(savedInstanceState);
		// The loader must exist before loadObjectModelView and loadSalesUserView run, because both
		// call display on it.
		this.finalBitmap = FinalBitmap.create(this);  
        this.finalBitmap.configLoadingImage(R.drawable.noimage);
        
        // requestWindowFeature has to come before setContentView for the custom title feature to
        // take effect. setFeatureInt can then install the action bar layout that holds the back
        // button and title.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.activity_addorders);  
    	this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
    	ImageView imageView = (ImageView)this.findViewById(R.id.fanhui);
    	imageView.setOnClickListener(new fanHuiOnClick());//返回事件
    	TextView textView = (TextView)this.findViewById(R.id.actionbar_title);
    	textView.setText(this.getResources().getString(R.string.app_name_addorders));
    	// The stored login is read before the builders run, because the object detail URL and the
    	// phone field prefill both use userCode.
    	this.sharedPreferences = this.getSharedPreferences(Helper.getRunSettingFileName(), Context.MODE_PRIVATE);
    	this.userCode = sharedPreferences.getString("usercode", "");
    	this.password = sharedPreferences.getString("password","");
    	
    	DisplayMetrics dm = new DisplayMetrics();  
    	this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
    	this.viewWidth = dm.widthPixels;
    	this.viewHeight = dm.heightPixels;
    	// Example: 1080 px wide gives 36, the unit that every later position is a multiple or
    	// fraction of.
    	this.viewJianJu = this.viewWidth/30;
    	
    	// Each extra is copied only when its key is present. A missing key leaves the field at "",
    	// so the flowClass.equals("02") checks work without a null check.
    	if(this.getIntent().getExtras() != null)
    	{
    		if(this.getIntent().getExtras().containsKey("objectClass"))this.objectClass = this.getIntent().getExtras().getString("objectClass");
    		if(this.getIntent().getExtras().containsKey("objectClassName"))this.objectClassName = this.getIntent().getExtras().getString("objectClassName");
    		if(this.getIntent().getExtras().containsKey("objectCode"))this.objectCode = this.getIntent().getExtras().getString("objectCode");
    		if(this.getIntent().getExtras().containsKey("objectName"))this.objectName = this.getIntent().getExtras().getString("objectName");
    		if(this.getIntent().getExtras().containsKey("salesUserCode"))this.salesUserCode = this.getIntent().getExtras().getString("salesUserCode");
    		if(this.getIntent().getExtras().containsKey("salesUserName"))this.salesUserName = this.getIntent().getExtras().getString("salesUserName");
    		if(this.getIntent().getExtras().containsKey("flowClass"))this.flowClass = this.getIntent().getExtras().getString("flowClass");
    		if(this.getIntent().getExtras().containsKey("companyCode"))this.companyCode = this.getIntent().getExtras().getString("companyCode");
    		if(this.getIntent().getExtras().containsKey("companyName"))this.companyName = this.getIntent().getExtras().getString("companyName");
    		if(this.getIntent().getExtras().containsKey("companyAddress"))this.companyAddress = this.getIntent().getExtras().getString("companyAddress");
    	}
    	 
    	// The root layout from activity_addorders. The scroll view is added here as its only child
    	// in code.
    	RelativeLayout firstLayout = (RelativeLayout)this.findViewById(R.id.firstlayout);
    	 
    	
	    int scrollViewTopX = 0;
	    int scrollViewTopY = 0;
	    // The scroll view fills the root, and the vertical scroll bar is hidden.
	    LayoutParams srcollViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        srcollViewLayoutParams.setMargins(scrollViewTopX,scrollViewTopY, 0, 0);
	    ScrollView scrollView = new ScrollView(this);
	    scrollView.setLayoutParams(srcollViewLayoutParams);
	    scrollView.setVerticalScrollBarEnabled(false);
	    firstLayout.addView(scrollView);
        
        // Matches the parent's width and wraps its height, so the amount of scrolling is set by
        // the lowest absolutely placed child: the spacer at the bottom of loadOrderSView.
        LayoutParams layoutParamsscrollViewContent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.scrollViewContent = new RelativeLayout(this);
        scrollViewContent.setLayoutParams(layoutParamsscrollViewContent);
        scrollView.addView(scrollViewContent);
        
        // Shown before the builders start, because the object detail callbacks call dismiss on
        // this field. It is not cancelable, so it stays until one of those callbacks runs.
        this.progressDialog =  ProgressDialog.show(AddOrderSActivity.this,"","请稍候...",true,false);
        
        // The call order matches the stacking: the object card sits at the top, the sales user
        // card below it, then the form rows. Each method hard-codes its own Y offsets rather than
        // measuring the one before it.
        this.loadObjectModelView();
        
        this.loadSalesUserView();
        
        this.loadOrderSView();
    }
    
    /**
     * Adds seven label-and-value rows (address, door number, time, phone, name, quantity, remark),
     * then the submit button, then a blank spacer. All rows share the size and inner offsets
     * computed for the address row.
     */
    public void loadOrderSView()
    {
    	//添加地址
    	int addrViewTopX = this.viewJianJu;
    	// Twenty-two units places the rows below both cards: the object card ends at 0.5+10 units
    	// and the sales card at 11+10 units, leaving a one-unit gap. At 36 px this is y=792.
    	int addrViewTopY = this.viewJianJu*22;
    	int addrViewWidth = this.viewWidth - addrViewTopX*2;
    	// Each row is 4 units tall and spans the width minus one unit on each side. At 36 px that
    	// is 144 px tall and 1008 px wide.
    	int addrViewHeight = this.viewJianJu*4;
    	
    	RelativeLayout addrView = new RelativeLayout(this);
    	LayoutParams layoutParamSaddrView = new LayoutParams(addrViewWidth, addrViewHeight);
    	layoutParamSaddrView.setMargins(addrViewTopX, addrViewTopY, 0, 0);
    	addrView.setLayoutParams(layoutParamSaddrView);
    	addrView.setBackground(Helper.getDrawable(this, R.drawable.addorders_shape3));
    	this.scrollViewContent.addView(addrView);
    	
    	int addrViewTitleTopX = this.viewJianJu;
    	int addrViewTitleHeight = this.viewJianJu*3;
    	// Centres the 3-unit label vertically in the 4-unit row: (144-108)/2 = 18 px.
    	int addrViewTitleTopY = (addrViewHeight -addrViewTitleHeight)/2;
    	int addrViewTitleWidth = this.viewJianJu*7;
    	
    	LayoutParams layoutParamsaddrViewTitle = new LayoutParams(addrViewTitleWidth, addrViewTitleHeight);
    	layoutParamsaddrViewTitle.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0, 0);
    	TextView addrViewTitle = new TextView(this);
    	addrViewTitle.setText("地址 :");
    	addrViewTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	addrViewTitle.setTextSize(Helper.getSystemFontSize());
    	addrViewTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	addrViewTitle.setLayoutParams(layoutParamsaddrViewTitle);
    	addrViewTitle.setPadding(1, 1, 1, 1);
    	addrView.addView(addrViewTitle);
    	
    	// The value starts right after the 7-unit label and stops one unit before the row's right
    	// edge. At 36 px: x = 36+252 = 288, width = 1008-288-36 = 684.
    	int addrViewValueTopX = addrViewTitleTopX+addrViewTitleWidth;
    	int addrViewValueHeight = this.viewJianJu*3;
    	int addrViewValueTopY = (addrViewHeight -addrViewValueHeight)/2;
    	int addrViewValueWidth = addrViewWidth - addrViewValueTopX - this.viewJianJu;
    	LayoutParams layoutParamsaddrViewValue = new LayoutParams(addrViewValueWidth, addrViewValueHeight);
    	layoutParamsaddrViewValue.setMargins(addrViewValueTopX, addrViewValueTopY, 0, 0);
    	addrViewValue = new EditText(this);
    	addrViewValue.setHint("请填写地址");
    	addrViewValue.setBackground(null);
    	addrViewValue.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	addrViewValue.setHintTextColor(Helper.getColor(this, R.color.textcolorhuise));
    	
    	String addrText = "";
        // Under flow "02" the address comes from the company passed in; otherwise it comes from
        // the last saved "addr" preference, which may be "".
        if(this.flowClass.equals("02"))addrText = this.companyAddress;
        else addrText = sharedPreferences.getString("addr", "");
	   	addrViewValue.setText(addrText);
    	addrViewValue.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	addrViewValue.setTextSize(Helper.getSystemFontSize());
    	addrViewValue.setLayoutParams(layoutParamsaddrViewValue);
    	addrViewValue.setPadding(1, 1, 1, 1);
    	addrView.addView(addrViewValue);
    	
    	//添加门牌号
    	int addr1ViewTopY = addrViewTopY+addrViewHeight+ (this.viewJianJu/2);
    	// Every following row sits one row height plus half a unit below the previous one. Door
    	// number: 792+144+18 = 954; then time at 1116, phone at 1278, name at 1440, quantity at
    	// 1602 and remark at 1764.
    	LayoutParams layoutParamsaddr1View = new LayoutParams(addrViewWidth, addrViewHeight);
    	layoutParamsaddr1View.setMargins(addrViewTopX, addr1ViewTopY,0, 0);
    	RelativeLayout addr1View = new RelativeLayout(this);
    	addr1View.setBackground(Helper.getDrawable(this, R.drawable.addorders_shape3));
    	addr1View.setLayoutParams(layoutParamsaddr1View);
    	this.scrollViewContent.addView(addr1View);
    	
    	LayoutParams layoutParamsaddr1View1 = new LayoutParams(addrViewTitleWidth, addrViewTitleHeight);
    	layoutParamsaddr1View1.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0, 0);
    	TextView addr1ViewTitle = new TextView(this);
    	addr1ViewTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	addr1ViewTitle.setText("门牌 :");
    	addr1ViewTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	addr1ViewTitle.setTextSize(Helper.getSystemFontSize());
    	addr1ViewTitle.setPadding(1, 1, 1, 1);
    	addr1ViewTitle.setLayoutParams(layoutParamsaddr1View1);
    	addr1View.addView(addr1ViewTitle);
    	
    	LayoutParams layoutParamsaddr1ViewValue = new LayoutParams(addrViewValueWidth, addrViewValueHeight);
    	layoutParamsaddr1ViewValue.setMargins(addrViewValueTopX, addrViewValueTopY, 0, 0);
    	addr1ViewValue = new EditText(this);
    	addr1ViewValue.setHint("填写#栋#单元#室");
    	addr1ViewValue.setBackground(null);
    	addr1ViewValue.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	addr1ViewValue.setHintTextColor(Helper.getColor(this, R.color.textcolorhuise));
    	addr1ViewValue.setPadding(1, 1, 1, 1);
    	String addr1Text = "";
        // Under flow "02" the door-number field is filled with the company name rather than a
        // saved door number.
        if(this.flowClass.equals("02"))addr1Text = this.companyName;
        else addr1Text =  sharedPreferences.getString("addr1", "");
    	addr1ViewValue.setText(addr1Text);
    	addr1ViewValue.setTextSize(Helper.getSystemFontSize());
    	addr1ViewValue.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	addr1ViewValue.setLayoutParams(layoutParamsaddr1ViewValue);
    	addr1View.addView(addr1ViewValue);
    	
    	//添加预约时间
    	int timeViewTopY = addr1ViewTopY+addrViewHeight+ (this.viewJianJu/2);
    	LayoutParams layoutParamstimeView = new LayoutParams(addrViewWidth, addrViewHeight);
    	layoutParamstimeView.setMargins(addrViewTopX, timeViewTopY,0, 0);
    	RelativeLayout timeView = new RelativeLayout(this);
    	timeView.setBackground(Helper.getDrawable(this, R.drawable.addorders_shape3));
    	timeView.setLayoutParams(layoutParamstimeView);
    	// The whole row is the tap target. There is no editable field here, and the shown text
    	// comes only from onActivityResult.
    	timeView.setOnClickListener(new timeViewOnClick());
    	this.scrollViewContent.addView(timeView);
    	
    	LayoutParams layoutParamsaddrtimeView = new LayoutParams(addrViewTitleWidth, addrViewTitleHeight);
    	layoutParamsaddrtimeView.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0, 0);
    	TextView timeViewTitle = new TextView(this);
    	timeViewTitle.setText("时间 :");
    	timeViewTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	timeViewTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	timeViewTitle.setTextSize(Helper.getSystemFontSize());
    	timeViewTitle.setPadding(1, 1, 1, 1);
    	timeViewTitle.setLayoutParams(layoutParamsaddrtimeView);
    	timeView.addView(timeViewTitle);
    	
    	// A square arrow one unit smaller than the label, centred vertically and right-aligned one
    	// unit from the edge. At 36 px: 72 px square at y=36, x = 1008-36-72 = 900.
    	int rightImageHeight = (addrViewTitleHeight-this.viewJianJu);
    	int rightImageTopY = (addrViewHeight-rightImageHeight)/2;
    	int rightImageWidth = rightImageHeight;
    	int rightImageTopX = addrViewWidth - this.viewJianJu - rightImageWidth;
    	LayoutParams layoutParamsrightImage = new LayoutParams(rightImageWidth,rightImageHeight);
    	layoutParamsrightImage.setMargins(rightImageTopX, rightImageTopY, 0, 0);
    	ImageView rightImage = new ImageView(this);
    	rightImage.setImageResource(R.drawable.rightimage);
    	rightImage.setLayoutParams(layoutParamsrightImage);
    	timeView.addView(rightImage);
    	
    	// Starts empty. onActivityResult writes the picker's dateTimeTitle into it, so the row
    	// shows a value only after a successful selection.
    	int timeViewValueWidth = addrViewWidth-rightImageWidth;
    	LayoutParams layoutParamstimeViewValue = new LayoutParams(timeViewValueWidth, addrViewValueHeight);
    	layoutParamstimeViewValue.setMargins(addrViewValueTopX, addrViewValueTopY, 0, 0);
    	timeViewValue = new TextView(this);
    	timeViewValue.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	timeViewValue.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	timeViewValue.setTextSize(Helper.getSystemFontSize());
    	timeViewValue.setPadding(1, 1, 1, 1);
    	timeViewValue.setLayoutParams(layoutParamstimeViewValue);
    	timeView.addView(timeViewValue);
    	
    	//添加手机号
    	int phoneViewTopY = timeViewTopY+addrViewHeight+ (this.viewJianJu/2);
    	LayoutParams layoutParamsphoneView = new LayoutParams(addrViewWidth, addrViewHeight);
    	layoutParamsphoneView.setMargins(addrViewTopX, phoneViewTopY,0, 0);
    	RelativeLayout phoneView = new RelativeLayout(this);
    	phoneView.setBackground(Helper.getDrawable(this, R.drawable.addorders_shape3));
    	phoneView.setLayoutParams(layoutParamsphoneView);
    	this.scrollViewContent.addView(phoneView);
    	
    	LayoutParams layoutParamsphoneViewTitle = new LayoutParams(addrViewTitleWidth, addrViewTitleHeight);
    	layoutParamsphoneViewTitle.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0, 0);
    	TextView phoneViewTitle = new TextView(this);
    	phoneViewTitle.setText("手机号 :");
    	phoneViewTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	phoneViewTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	phoneViewTitle.setTextSize(Helper.getSystemFontSize());
    	phoneViewTitle.setPadding(1, 1, 1, 1);
    	phoneViewTitle.setLayoutParams(layoutParamsphoneViewTitle);
    	phoneView.addView(phoneViewTitle);
    	
    	LayoutParams layoutParamsphoneViewValue = new LayoutParams(addrViewValueWidth, addrViewValueHeight);
    	layoutParamsphoneViewValue.setMargins(addrViewValueTopX, addrViewValueTopY, 0, 0);
    	phoneViewValue = new EditText(this);
    	phoneViewValue.setHint("请填写手机号码");
    	phoneViewValue.setHintTextColor(Helper.getColor(this, R.color.textcolorhuise));
    	phoneViewValue.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	phoneViewValue.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	// Prefilled with the stored user code. The number input type limits the soft keyboard to
    	// digits.
    	phoneViewValue.setText(this.userCode);
    	phoneViewValue.setInputType(InputType.TYPE_CLASS_NUMBER);
    	phoneViewValue.setTextSize(Helper.getSystemFontSize());
    	phoneViewValue.setBackground(null);
    	phoneViewValue.setPadding(1, 1, 1, 1);
    	phoneViewValue.setLayoutParams(layoutParamsphoneViewValue);
    	phoneView.addView(phoneViewValue);
    	
    	//添加购买人用户名
    	int nameViewTopY = phoneViewTopY + addrViewHeight + (this.viewJianJu/2);
    	LayoutParams layoutParamsnameView = new LayoutParams(addrViewWidth, addrViewHeight);
    	layoutParamsnameView.setMargins(addrViewTopX, nameViewTopY, 0, 0);
    	RelativeLayout nameView = new RelativeLayout(this);
    	nameView.setBackground(Helper.getDrawable(this, R.drawable.addorders_shape3));
    	nameView.setLayoutParams(layoutParamsnameView);
    	this.scrollViewContent.addView(nameView);
    	
    	LayoutParams layoutParamsnameViewTit = new LayoutParams(addrViewTitleWidth, addrViewTitleHeight);
    	layoutParamsnameViewTit.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0, 0);
    	TextView nameViewTitle = new TextView(this);
    	nameViewTitle.setText("姓名：");
    	nameViewTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	nameViewTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	nameViewTitle.setTextSize(Helper.getSystemFontSize());
    	nameViewTitle.setPadding(1, 1, 1, 1);
    	nameViewTitle.setLayoutParams(layoutParamsnameViewTit);
    	nameView.addView(nameViewTitle);
    	
    	LayoutParams layoutParamsnameViewValue = new LayoutParams(addrViewValueWidth, addrViewValueHeight);
    	layoutParamsnameViewValue.setMargins(addrViewValueTopX, addrViewValueTopY, 0, 0);
    	nameViewValue = new EditText(this);
    	nameViewValue.setHint("请填写您的姓名");
    	nameViewValue.setBackground(null);
    	nameViewValue.setPadding(1, 1, 1, 1);
    	nameViewValue.setHintTextColor(Helper.getColor(this, R.color.textcolorhuise));
    	nameViewValue.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	nameViewValue.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	// Prefilled from the saved "username" preference, which defaults to "".
    	nameViewValue.setText(sharedPreferences.getString("username", ""));
    	nameViewValue.setTextSize(Helper.getSystemFontSize());
    	nameViewValue.setLayoutParams(layoutParamsnameViewValue);
    	nameView.addView(nameViewValue);
    	
    	//购买数量
    	int quantityViewTopY = nameViewTopY + addrViewHeight + (this.viewJianJu/2);
    	LayoutParams quantityViewLayoutParams = new LayoutParams(addrViewWidth, addrViewHeight);
    	quantityViewLayoutParams.setMargins(addrViewTopX , quantityViewTopY, 0, 0);
    	RelativeLayout quantityView = new RelativeLayout(this);
    	quantityView.setBackground(Helper.getDrawable(this, R.drawable.addorders_shape3));
    	quantityView.setLayoutParams(quantityViewLayoutParams);
    	this.scrollViewContent.addView(quantityView);
    	
    	LayoutParams quantityViewTitleLayoutParams = new LayoutParams(addrViewTitleWidth, addrViewTitleHeight);
    	quantityViewTitleLayoutParams.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0, 0);
    	TextView quantityViewTitle = new TextView(this);
    	quantityViewTitle.setText("数量：");
    	quantityViewTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	quantityViewTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	quantityViewTitle.setTextSize(Helper.getSystemFontSize());
    	quantityViewTitle.setPadding(1, 1, 1, 1);
    	quantityViewTitle.setLayoutParams(quantityViewTitleLayoutParams);
    	quantityView.addView(quantityViewTitle);
    	
    	int quantityViewValueTopX = addrViewValueTopX;
    	// The selector is half the value width and inset a third of a unit from the top and bottom
    	// of the row. At 36 px: 342 px wide, y=12, height 144-24 = 120.
    	int quantityViewValueWidth = addrViewValueWidth/2;
    	int quantityViewValueTopY = this.viewJianJu/3;
    	int quantityViewValueHeight = addrViewHeight - quantityViewValueTopY*2;
    	// The selector receives its pixel size both in its constructor and through layout params
    	// set to the same values.
    	this.quantityViewValue = new IntValueSelector(this, quantityViewValueWidth,quantityViewValueHeight);
    	RelativeLayout.LayoutParams quantityViewValueLayoutParams = new RelativeLayout.LayoutParams(quantityViewValueWidth, quantityViewValueHeight);
    	quantityViewValueLayoutParams.setMargins(quantityViewValueTopX, quantityViewValueTopY, 0, 0);
    	this.quantityViewValue.setLayoutParams(quantityViewValueLayoutParams);
    	quantityView.addView(quantityViewValue);
    	
    	//添加备注
    	int remarkViewTopY = quantityViewTopY + addrViewHeight + (this.viewJianJu/2);
    	LayoutParams layoutParamsremarkView = new LayoutParams(addrViewWidth, addrViewHeight);
    	layoutParamsremarkView.setMargins(addrViewTopX, remarkViewTopY,0, 0);
    	RelativeLayout remarkView = new RelativeLayout(this);
    	remarkView.setBackground(Helper.getDrawable(this, R.drawable.addorders_shape3));
    	remarkView.setLayoutParams(layoutParamsremarkView);
    	this.scrollViewContent.addView(remarkView);
    	
    	LayoutParams layoutParamsremarkViewTit = new LayoutParams(addrViewTitleWidth, addrViewTitleHeight);
    	layoutParamsremarkViewTit.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0, 0);
    	TextView remarkViewTit = new TextView(this);
    	remarkViewTit.setText("备注：");
    	remarkViewTit.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	remarkViewTit.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	remarkViewTit.setTextSize(Helper.getSystemFontSize());
    	remarkViewTit.setPadding(1, 1, 1, 1);
    	remarkViewTit.setLayoutParams(layoutParamsremarkViewTit);
    	remarkView.addView(remarkViewTit);
    	
    	LayoutParams layoutParamsremarkViewValue = new LayoutParams(addrViewValueWidth, addrViewValueHeight);
    	layoutParamsremarkViewValue.setMargins(addrViewValueTopX, addrViewValueTopY, 0, 0);
    	remarkViewValue = new EditText(this);
    	// Remark is the only text field that the submit handler does not check, so it may be
    	// posted empty.
    	remarkViewValue.setHint("我们需要注意什么？");
    	remarkViewValue.setBackground(null);
    	remarkViewValue.setPadding(1, 1, 1, 1);
    	remarkViewValue.setHintTextColor(Helper.getColor(this, R.color.textcolorhuise));
    	remarkViewValue.setTextColor(Helper.getColor(this, R.color.textcolorheise));
    	remarkViewValue.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
    	remarkViewValue.setTextSize(Helper.getSystemFontSize());
    	remarkViewValue.setLayoutParams(layoutParamsremarkViewValue);
    	remarkView.addView(remarkViewValue);
    	//添加立即预约按钮
    	int btnYDTopX = 0;
    	int btnYDHeight = this.viewJianJu*4;
    	// The button sits one full unit below the remark row and spans the full screen width with
    	// no side margin. At 36 px: y = 1764+144+36 = 1944, height 144.
    	int btnYDTopY = remarkViewTopY+ addrViewHeight +this.viewJianJu;
    	int btnYDWidth = this.viewWidth;
    	LayoutParams layoutParamsbtnYD = new LayoutParams(btnYDWidth, btnYDHeight);
    	layoutParamsbtnYD.setMargins(btnYDTopX, btnYDTopY,0, 0);
    	Button btnYD = new Button(AddOrderSActivity.this);
    	btnYD.setText("立即预订");
    	btnYD.setPadding(1, 1, 1, 1);
    	btnYD.setOnClickListener(new btnYDOnClick());
    	btnYD.setTextSize(Helper.getButtonFontSize());
    	btnYD.setTextColor(Color.WHITE);
    	btnYD.setBackgroundColor(Helper.getColor(AddOrderSActivity.this, R.color.buttonbackgroundcolor));
    	btnYD.setGravity(Gravity.CENTER);
    	btnYD.setLayoutParams(layoutParamsbtnYD);
    	this.scrollViewContent.addView(btnYD);
    	
    	// A blank view half the screen height tall, placed under the button. The content layout
    	// wraps to include it, so the view can scroll past the button.
    	int viewBottomTopY = btnYDTopY + btnYDHeight;
    	int viewBottomHeight = this.viewHeight/2;
    	int viewBottomWidth = this.viewWidth;
    	int viewBottomTopX = 0;
    	View viewBottom = new View(this);
    	 LayoutParams layoutParamsviewBottom = new LayoutParams(viewBottomWidth, viewBottomHeight);
	     layoutParamsviewBottom.setMargins(viewBottomTopX,viewBottomTopY, 0, 0);
	     viewBottom.setLayoutParams(layoutParamsviewBottom);
         this.scrollViewContent.addView(viewBottom);
    }
    
	/**
	 * Opens the date-and-time picker with the sales user and flow class as extras. Request code 1
	 * is the value onActivityResult checks before accepting a result.
	 */
	class timeViewOnClick implements View.OnClickListener
    {
    	public void onClick(View v)
    	{
    		Bundle b = new Bundle();
        	b.putString("salesUser", AddOrderSActivity.this.salesUserCode);
        	b.putString("flowClass", AddOrderSActivity.this.flowClass);
        	Intent intent = new Intent(AddOrderSActivity.this, DateAndTimeSelectorActivity.class);
        	intent.putExtras(b);
        	AddOrderSActivity.this.startActivityForResult(intent, 1);
    	}
    }
    
    /**
     * Checks fields in a fixed order (booking date, name, phone, address, door number) and toasts
     * the first one that is missing. Only when all are present does it build the JSON order and
     * POST it.
     */
    class btnYDOnClick implements View.OnClickListener
    {
    	public void onClick(View v)
    	{
    		
    		// The date is empty until a picker result has been accepted, so this is the first
    		// thing checked, before any typed field.
    		if(AddOrderSActivity.this.ydDate.length() == 0)
    		{
    			Toast.makeText(AddOrderSActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			if(nameViewValue.getText().toString().length() == 0)
    			{
    				Toast.makeText(AddOrderSActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
    			}
    			else if(phoneViewValue.getText().toString().length() == 0)
    			{
    				Toast.makeText(AddOrderSActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
    			}
    			else if(addrViewValue.getText().toString().length() == 0)
    			{
    				Toast.makeText(AddOrderSActivity.this, "请填写地址", Toast.LENGTH_SHORT).show();
    			}
    			else if(addr1ViewValue.getText().toString().length() == 0)
    			{
    				Toast.makeText(AddOrderSActivity.this, "请填写门牌", Toast.LENGTH_SHORT).show();
    			}
    			else
    			{
    				// The quantity is parsed before the dialog is shown and outside the try block
    				// below.
    				float quantity = Float.valueOf(quantityViewValue.getValueText());
    				// A new non-cancelable dialog replaces the field. Each of the three response
    				// callbacks dismisses it.
    				AddOrderSActivity.this.progressDialog =  ProgressDialog.show(AddOrderSActivity.this,"","请稍候...",true,false);
    				String serviceAddr = Helper.getServiceAddrByJobBill()+"/OrderSInsert";
                    try {
                    	AsyncHttpClient client = new AsyncHttpClient();
                    	JSONObject jsonParams = new JSONObject();
                        // Credentials go in the request body along with the order fields, and the
                        // stored user code fills three roles: UserCode, BuildUser and CustCode.
                        jsonParams.put("UserCode", AddOrderSActivity.this.userCode);
                        jsonParams.put("Password", AddOrderSActivity.this.password);
                        jsonParams.put("Remark", AddOrderSActivity.this.remarkViewValue.getText().toString());
                        jsonParams.put("BuildUser", AddOrderSActivity.this.userCode);
                        jsonParams.put("CustCode", AddOrderSActivity.this.userCode);
                        jsonParams.put("DeliveryDate", AddOrderSActivity.this.ydDate);
                        jsonParams.put("DeliveryTime", AddOrderSActivity.this.ydTime);
                        jsonParams.put("DeliveryTimeEnd", AddOrderSActivity.this.ydTimeEnd);
                        jsonParams.put("SalesAddr", AddOrderSActivity.this.addrViewValue.getText().toString());
                        jsonParams.put("SalesAddr1", AddOrderSActivity.this.addr1ViewValue.getText().toString());
                        jsonParams.put("SalesUser", AddOrderSActivity.this.salesUserCode);
                        // The phone field becomes ContractNum and the name field becomes
                        // ContractName.
                        jsonParams.put("ContractNum",AddOrderSActivity.this.phoneViewValue.getText().toString());
                        jsonParams.put("ContractName",AddOrderSActivity.this.nameViewValue.getText().toString());
                        jsonParams.put("ObjectCode",AddOrderSActivity.this.objectCode);
                        // The flow class travels as BillType, and the company chosen upstream
                        // travels as SalesCompanyCode; both are "" when the intent did not provide
                        // them.
                        jsonParams.put("BillType",AddOrderSActivity.this.flowClass);
                        jsonParams.put("SalesCompanyCode",AddOrderSActivity.this.companyCode);
                        jsonParams.put("Quantity",quantity);
                        
                        // The body is the JSON text encoded as UTF-8 so that Chinese names and
                        // addresses survive. The content type is set to application/json on the
                        // post call.
                        StringEntity strEntity = new StringEntity(jsonParams.toString(),"utf-8");
                        // The handler overrides both JSON shapes and the text failure path, and
                        // each one dismisses the dialog.
                        client.post(AddOrderSActivity.this, serviceAddr, strEntity, "application/json", new TextFailureJsonHttpResponseHandler() {  
                        	@Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                AddOrderSActivity.this.progressDialog.dismiss();
                                try
                                {
                                	// Code 0 means the order was created. Any other code shows the
                                	// response's Name field as a toast and clears soNum.
                                	if(response.getInt("Code") == 0)
	                                {
                                		// On success Description carries the new order number,
                                		// which is forwarded as "SONum".
                                		soNum = response.getString("Description");//到家单编号
                                		
                                		Bundle b = new Bundle();
                                    	b.putString("SONum", soNum);
                                    	
		                            	// The payment screen is started on top of this one without
		                            	// finishing it, so going back returns to the filled-in
		                            	// form.
		                            	Intent intent = new Intent(AddOrderSActivity.this, PayActivity.class);
		                            	intent.putExtras(b);
		                            	startActivity(intent);
	                                }
	                                else { soNum = "";Toast.makeText(AddOrderSActivity.this, response.getString("Name"), Toast.LENGTH_SHORT).show();}
                                }catch(Exception e1){AddOrderSActivity.this.progressDialog.dismiss();}
                                
                            }  
                              
                            // An array response is not handled as an order result; it only closes
                            // the dialog.
                            @Override  
                            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {  
                                super.onSuccess(statusCode, headers, response);  
                                AddOrderSActivity.this.progressDialog.dismiss();
                            }
                            // On a failure only the dialog is closed. No message is shown, and the
                            // form keeps its values for another try.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                AddOrderSActivity.this.progressDialog.dismiss();
                            }
                        });
                    }catch(Exception e) {AddOrderSActivity.this.progressDialog.dismiss();}
    			}
    		}
    	}
    } 
    
	/**
	 * The back arrow in the custom title closes this screen.
	 */
	class fanHuiOnClick implements View.OnClickListener
    {
    	public void onClick(View v)
    	{
    		AddOrderSActivity.this.finish();
    	}
    }
    //添加数据视图
    public void loadObjectModelView()
    {
    	
    	// Builds the top card for the object being booked: a rounded image, the object name, and
    	// an introduction and price filled in later by a GET to GetObjectModelForApp. Its
    	// callbacks are what close the dialog from onCreate.
    	int objectViewTopX = this.viewJianJu;
        // The card starts half a unit from the top and is ten units tall, so it ends at 10.5
        // units, which the form rows' 22-unit start stays clear of.
        int objectViewTopY = (this.viewJianJu/2);
        
        int objectViewWidth = this.viewWidth- objectViewTopX*2;
        int objectViewHeight = (this.viewJianJu*10);
        
        LayoutParams layoutParamsobjectView = new LayoutParams(objectViewWidth, objectViewHeight);
        layoutParamsobjectView.setMargins(objectViewTopX, objectViewTopY, 0, 0);
        RelativeLayout objectView = new RelativeLayout(this);
        objectView.setLayoutParams(layoutParamsobjectView);
        objectView.setBackground( Helper.getDrawable(this, R.drawable.addorders_shape3));
        this.scrollViewContent.addView(objectView);
        
        //小视图的内部元素
        int objectImageTopX = this.viewJianJu;
        int objectImageTopY = (this.viewJianJu/2);
        // The image is square and fills the card height minus half a unit above and below. At 36
        // px: 360-36 = 324 px.
        int objectImageHeight = (objectViewHeight - objectImageTopY*2);
        int objectImageWidth = objectImageHeight;
        
        LayoutParams layoutParamsobjectImage = new LayoutParams(objectImageWidth, objectImageHeight);
        layoutParamsobjectImage.setMargins(objectImageTopX, objectImageTopY, 0,0);
        // Fixed corner values of 10,10, unlike the sales user image, which derives its values from
        // its size.
        RoundAngleImageView objectImage = new RoundAngleImageView(this, 10,10);//圆角图片设置圆角度数
        // The image file is named after the object code with a .png suffix, in the folder returned
        // by Helper.getImagePathByObjects().
        String imageName = this.objectCode +".png";
    	String imageUrl = Helper.getImagePathByObjects()+"/"+imageName;

        this.finalBitmap.display(objectImage,imageUrl);  
        objectImage.setBackground( Helper.getDrawable(this, R.drawable.addorders_shape3));
        objectImage.setLayoutParams(layoutParamsobjectImage);
        objectView.addView(objectImage);
        
        // The text column starts two units to the right of the image. At 36 px: x = 36+324+72 =
        // 432, width = 1008-432-36 = 540.
        int objectTitleTopX  = objectImageTopX + objectImageWidth+(2*this.viewJianJu);
        int objectTitleTopY = objectImageTopY;
        // The title takes 3/10 of the image height using integer division: 324*3/10 = 97 px.
        int objectTitleHeight = (objectImageHeight*3/10);
        int objectTitleWidth = objectViewWidth - objectTitleTopX- this.viewJianJu;
        LayoutParams layoutParamsobjectTitle = new LayoutParams(objectTitleWidth, objectTitleHeight);
        layoutParamsobjectTitle.setMargins(objectTitleTopX, objectTitleTopY, 0, 0);
        TextView objectTitle = new TextView(this);
        objectTitle.setText(this.objectName);
        objectTitle.setTextSize(Helper.getTitleFontSize());
        objectTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
        objectTitle.setPadding(1,1,1,1);
        objectTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
        objectTitle.setLayoutParams(layoutParamsobjectTitle);
        objectView.addView(objectTitle);
        
        int objectIntroduceTopX = objectTitleTopX;
        int objectIntroduceTopY = objectTitleTopY + objectTitleHeight;
        // The introduction sits directly under the title and takes 5/11 of the image height:
        // 324*5/11 = 147 px, starting at y = 18+97 = 115.
        int objectIntroduceHeight = objectImageHeight*5/11;
        int objectIntroduceWidth = objectTitleWidth;
        LayoutParams layoutParamsobjectIntroduce = new LayoutParams(objectIntroduceWidth, objectIntroduceHeight);
        layoutParamsobjectIntroduce.setMargins(objectIntroduceTopX, objectIntroduceTopY, 0, 0);
        final TextView objectIntroduce = new TextView(this);
        objectIntroduce.setTextSize(Helper.getContentFontSize());
        objectIntroduce.setTextColor(Helper.getColor(this, R.color.textcolorhuise));
        objectIntroduce.setLayoutParams(layoutParamsobjectIntroduce);
        objectIntroduce.setPadding(1,1,1,1);
        objectView.addView(objectIntroduce);
        
        int objectPriceTopX = objectTitleTopX;
        // The price sits 3/10 of a unit below the introduction and fills the rest of the card
        // except 8/10 of a unit at the bottom. At 36 px: y = 115+147+10 = 272, height = 360-272-28
        // = 60, width 270.
        int objectPriceTopY = objectIntroduceTopY + objectIntroduceHeight + (this.viewJianJu*3/10);
        int objectPriceHeight = objectViewHeight - objectPriceTopY- (this.viewJianJu*8/10);
        int objectPriceWidth = objectIntroduceWidth/2;
        
        LayoutParams layoutParamsobjectPrice = new LayoutParams(objectPriceWidth, objectPriceHeight);
        layoutParamsobjectPrice.setMargins(objectPriceTopX, objectPriceTopY, 0, 0);
        final TextView objectPricetextview = new TextView(this);
        objectPricetextview.setTextSize(Helper.getPriceFontSize());
        objectPricetextview.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
        objectPricetextview.setTextColor(Color.RED);
        objectPricetextview.setPadding(1,1,1,1);
        objectPricetextview.setLayoutParams(layoutParamsobjectPrice);
        objectView.addView(objectPricetextview);
        
        // The code and user code are concatenated directly into the path as
        // "code=...;usercode=...", with no encoding step.
        String serviceAddr = Helper.getServiceAddrByJobBaseInfo() + "/GetObjectModelForApp/code="+this.objectCode+";usercode="+this.userCode;
    	AsyncHttpClient client = new AsyncHttpClient();
    	// The introduction and price text views are final locals so that these callbacks can write
    	// into them after the method has returned.
    	client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {  
        	@Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                try
                {
                	// Only the first array element is read. An empty array or a missing key
                	// throws, and the exception is swallowed, leaving both texts blank.
                	objectIntroduce.setText(response.getJSONObject(0).getString("Introduce"));
                	objectPricetextview.setText("¥ "+response.getJSONObject(0).getString("Price"));
                }catch(Exception e){}

            	// The dismiss runs after the try block, so the dialog closes even when parsing
            	// failed.
            	AddOrderSActivity.this.progressDialog.dismiss();
            }  
            @Override  
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {  
                AddOrderSActivity.this.progressDialog.dismiss();
            } 
            // An object-shaped response carries no data this screen uses, but it still closes the
            // dialog so the screen does not stay blocked.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                AddOrderSActivity.this.progressDialog.dismiss();
            }
        });
    }
    
	/**
	 * Receives the picker's result. It stores the start date, start time and end time for the
	 * submit handler, and shows the picker's display title in the time row.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1 (from the time row) combined with result code 1 is accepted. Any
		// other result code leaves the earlier selection in place.
		if(requestCode == 1 && resultCode == 1)
		{  
			// The date, start time, end time and display title are all read from the extras of the
			// returned intent.
			Bundle bundle = data.getExtras();
			this.ydDate = bundle.getString("theDate"); //输出取回 的数据
			this.ydTime = bundle.getString("theTime");//预约开始时间
			this.ydTimeEnd = bundle.getString("theTimeEnd");//预约结束时间
			// The display text is shown as the picker supplied it; the three stored values above
			// are what get posted.
			this.timeViewValue.setText(bundle.getString("dateTimeTitle"));
			
		}
	}
	
    
    /**
     * Builds the second card for the chosen sales user: an image, the name from the intent, and a
     * description text filled in by a GET to GetSalesUserUsedForApp. Unlike the object card, its
     * callbacks never touch the progress dialog.
     */
    public void loadSalesUserView()
    {
    	int objectViewTopX = this.viewJianJu;
        // Starts at eleven units, half a unit below where the ten-unit object card ends. At 36 px:
        // y = 396, ending at 756.
        int objectViewTopY = this.viewJianJu*11;
        
        int objectViewWidth = this.viewWidth-objectViewTopX*2;
        int objectViewHeight = (this.viewJianJu*10);
        
        LayoutParams layoutParamsobjectView = new LayoutParams(objectViewWidth, objectViewHeight);
        layoutParamsobjectView.setMargins(objectViewTopX, objectViewTopY, 0, 0);
        RelativeLayout objectView = new RelativeLayout(this);
        objectView.setLayoutParams(layoutParamsobjectView);
        objectView.setBackground( Helper.getDrawable(this, R.drawable.addorders_shape3));
        this.scrollViewContent.addView(objectView);
        
        //小视图的内部元素
        int objectImageTopX = this.viewJianJu;
        int objectImageTopY = (this.viewJianJu/2);
        int objectImageHeight =(objectViewHeight - objectImageTopY*2);
        int objectImageWidth = objectImageHeight;
        
        LayoutParams layoutParamsobjectImage = new LayoutParams(objectImageWidth, objectImageHeight);
        layoutParamsobjectImage.setMargins(objectImageTopX, objectImageTopY, 0,0);
        // The corner values are half the image side converted from px to dp, for both width and
        // height, rather than the fixed 10 used on the object card.
        RoundAngleImageView objectImage = new RoundAngleImageView(this, Helper.pxTodp(this, objectImageWidth)/2,Helper.pxTodp(this, objectImageHeight)/2);
        String imageName = this.salesUserCode +".png";
    	String imageUrl = Helper.getImagePathBySalesUsers()+"/"+imageName;

        this.finalBitmap.display(objectImage,imageUrl);  
        
        objectImage.setLayoutParams(layoutParamsobjectImage);
        objectView.addView(objectImage);
        
        int objectTitleTopX  = objectImageTopX + objectImageWidth+(2*this.viewJianJu);
        int objectTitleTopY = objectImageTopY;
        int objectTitleHeight = (objectImageHeight*3/10);
        int objectTitleWidth = objectViewWidth - objectTitleTopX- this.viewJianJu;
        LayoutParams layoutParamsobjectTitle = new LayoutParams(objectTitleWidth, objectTitleHeight);
        layoutParamsobjectTitle.setMargins(objectTitleTopX, objectTitleTopY, 0, 0);
        TextView objectTitle = new TextView(this);
        objectTitle.setPadding(1,1,1,1);
        objectTitle.setTextSize(Helper.getTitleFontSize());
        objectTitle.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
        objectTitle.setTextColor(Helper.getColor(this, R.color.textcolorheise));
        objectTitle.setLayoutParams(layoutParamsobjectTitle);
        objectTitle.setText(this.salesUserName);
        objectView.addView(objectTitle);
        
        int objectIntroduceTopX = objectTitleTopX;
        int objectIntroduceTopY = objectTitleTopY + objectTitleHeight;
        // With no price row, the description fills everything below the title except 8/10 of a
        // unit. At 36 px: 360-115-28 = 217 px tall.
        int objectIntroduceHeight = objectViewHeight-objectIntroduceTopY - (this.viewJianJu*8/10);
        int objectIntroduceWidth = objectTitleWidth;
        LayoutParams layoutParamsobjectIntroduce = new LayoutParams(objectIntroduceWidth, objectIntroduceHeight);
        layoutParamsobjectIntroduce.setMargins(objectIntroduceTopX, objectIntroduceTopY, 0, 0);
        final TextView objectIntroduce1 = new TextView(this);
        objectIntroduce1.setTextSize(Helper.getContentFontSize());
        objectIntroduce1.setTextColor(Helper.getColor(this, R.color.textcolorhuise));
        objectIntroduce1.setLayoutParams(layoutParamsobjectIntroduce);
        objectIntroduce1.setPadding(1,1,1,1);
        objectView.addView(objectIntroduce1);
        
        // The sales user code is appended directly after "salesuser=" in the path.
        String serviceAddr = Helper.getServiceAddrByJobBaseInfo() + "/GetSalesUserUsedForApp/salesuser="+this.salesUserCode;
    	AsyncHttpClient client = new AsyncHttpClient();
    	// A plain JSON handler. Only an array success is overridden, and failure does nothing, so
    	// the description simply stays blank when the request fails.
    	client.get(serviceAddr, new JsonHttpResponseHandler() {  
        	@Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                try
                {
                	// The first element's ShanChang field becomes the description. An empty array
                	// or missing key is swallowed and leaves the text blank.
                	objectIntroduce1.setText(response.getJSONObject(0).getString("ShanChang"));
                }catch(Exception e){}
            }  
            @Override  
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {  
            } 
        });
    }
    
}

/*
 * Builds a booking form for an in-store appointment and posts it as a JSON order. onCreate reads
 * the saved login from shared preferences and the store and sales-user details from the intent
 * extras, then sends a GET that returns a comma-separated list of option names. Only when that GET
 * succeeds does it build the form in code: loadSalesUserView adds the store header card and
 * loadOrderSView adds the input rows, each placed by absolute top margins derived from the screen
 * width. The time comes back from DateAndTimeSelectorActivity through onActivityResult, the option
 * switches write into objectsSelected, and btnYDOnClick validates the fields, joins the options
 * and remark, and posts the order.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state is kept in fields shared between the layout builders and the click handlers, so the
 * handlers depend on loadOrderSView having run and assigned the view fields.
 */
public class AddOrderSDDActivity extends Activity {

	/**
	 * Loads the sales user's picture from a URL in loadSalesUserView, showing the noimage drawable
	 * until the download finishes.
	 */
	private FinalBitmap finalBitmap;

	/**
	 * Read for "usercode" and "password" in onCreate and for "username" when the name field is
	 * prefilled.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Reassigned for each network call, the option GET and then each order POST, so every callback
	 * dismisses the dialog shown most recently.
	 */
	ProgressDialog progressDialog;
	/**
	 * Null until the option GET succeeds; every header and form view is added into this single
	 * container and positioned only by its top and left margins.
	 */
	RelativeLayout scrollViewContent;

	/**
	 * Option names from the server, in response order; the index of each name is also the switch
	 * tag and the index into objectsSelected.
	 */
	String[] objects;

	/**
	 * Each of these keeps its empty default unless the matching intent extra is present.
	 */
	private String objectCode = "";
	private String objectName = "";
	private String objectClass = "";
	private String objectClassName = "";
	private String salesUserCode = "";
	private String salesUserName = "";
	private String flowClass = "";

	/**
	 * Shown in the header card and sent in the order body as SalesCompanyCode, SalesAddr1 and
	 * SalesAddr.
	 */
	private String companyCode = "";
	private String companyName = "";
	private String companyTel = "";
	private String companyAddress = "";

	private String soNum = "";
	/**
	 * Prefills the phone field and is sent as UserCode, BuildUser and CustCode in the order body.
	 */
	private String userCode = "";
	private String password = "";

	/**
	 * Set only by onActivityResult; while ydDate is empty the submit handler refuses to send.
	 */
	private String ydDate = "";
	private String ydTime = "";
	private String ydTimeEnd = "";

	/**
	 * Kept the same length as objects: one false entry is added per option before any switch
	 * exists, and each switch overwrites its own index.
	 */
	List<Boolean> objectsSelected = new ArrayList<Boolean>();

	/**
	 * Screen size in pixels; viewJianJu is the base unit that every width, height and margin on
	 * the form is multiplied from.
	 */
	int viewWidth = 0;
	int	viewHeight = 0;
	int viewJianJu = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.noimage);

		// The custom-title feature must be requested before setContentView, otherwise Android
		// rejects the request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_addordersdd);

		// The custom title layout supplies the fanhui and actionbar_title views, so they can only
		// be found after this call.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_standard);

		ImageView imageView = (ImageView)findViewById(R.id.fanhui);
		imageView.setOnClickListener(new fanHuiOnClick());

		TextView textView = (TextView) findViewById(R.id.actionbar_title);
		textView.setText(this.getResources().getString(R.string.app_name_addordersdd));

		sharedPreferences = getSharedPreferences(Helper.getRunSettingFileName(),
				MODE_PRIVATE);
		userCode = sharedPreferences.getString("usercode", "");
		password = sharedPreferences.getString("password", "");

		// 获取屏幕宽度和高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		viewWidth	= dm.widthPixels;
		viewHeight = dm.heightPixels;

		// Integer division, so the unit is truncated: 1080 px wide gives 36, 1000 px wide gives
		// 33.
		viewJianJu = viewWidth / 30;

		// Each key is checked separately, so a caller can pass any subset of these extras.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("objectClass")) {
				objectClass = getIntent().getExtras().getString("objectClass");
			}
			if (getIntent().getExtras().containsKey("objectClassName")) {
				objectClassName = getIntent().getExtras().getString("objectClassName");
			}
			if (getIntent().getExtras().containsKey("objectCode")) {
				objectCode = getIntent().getExtras().getString("objectCode");
			}
			if (getIntent().getExtras().containsKey("objectName")) {
				objectName = getIntent().getExtras().getString("objectName");
			}
			if (getIntent().getExtras().containsKey("salesUserCode")) {
				salesUserCode = getIntent().getExtras().getString("salesUserCode");
			}
			if (getIntent().getExtras().containsKey("salesUserName")) {
				salesUserName = getIntent().getExtras().getString("salesUserName");
			}
			if (getIntent().getExtras().containsKey("flowClass")) {
				flowClass = getIntent().getExtras().getString("flowClass");
			}
			if (getIntent().getExtras().containsKey("companyCode")) {
				companyCode = getIntent().getExtras().getString("companyCode");
			}
			if (getIntent().getExtras().containsKey("companyName")) {
				companyName = getIntent().getExtras().getString("companyName");
			}
			if (getIntent().getExtras().containsKey("companyAddress")) {
				companyAddress = getIntent().getExtras().getString("companyAddress");
			}
			if (getIntent().getExtras().containsKey("companyTel")) {
				companyTel = getIntent().getExtras().getString("companyTel");
			}
		}

		// Indeterminate and not cancelable, so the user cannot use the screen until the GET
		// returns.
		progressDialog = ProgressDialog.show(this, "", "请稍候...", true, false);

		String serviceAddr = Helper.getServiceAddrByGlobalBase() + "/GetSelectorForRemark";

		AsyncHttpClient client = new AsyncHttpClient();

		// The response is handled as plain text rather than JSON and parsed by hand below.
		client.get(serviceAddr, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {

				// All double quotes are removed before splitting, so a body such as "A","B"
				// becomes A,B and then ["A", "B"]; names that contain commas would be split apart.
				responseString = responseString.replace("\"", "");
				objects = responseString.split(",");

				// Must run before loadOrderSView, because the switches created there index
				// straight into this list.
				for (int iRow = 0; iRow < objects.length; iRow++) {

					objectsSelected.add(false);

				}

				// The ScrollView fills the layout's firstlayout container; a ScrollView holds only
				// one child, so all rows go into the single RelativeLayout created below.
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.firstlayout);

				int scrollViewTopX = 0;
				int scrollViewTopY = 0;
				int scrollViewWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
				int scrollViewHeight = RelativeLayout.LayoutParams.MATCH_PARENT;

				RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
						scrollViewWidth, scrollViewHeight);
				scrollViewLayoutParams.setMargins(scrollViewTopX, scrollViewTopY, 0,
						0);

				ScrollView scrollView = new ScrollView(AddOrderSDDActivity.this);

				scrollView.setLayoutParams(scrollViewLayoutParams);
				scrollView.setVerticalScrollBarEnabled(false);

				layout.addView(scrollView);

				int scrollViewContentWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
				int scrollViewContentHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;

				RelativeLayout.LayoutParams scrollViewContentLayoutParams = new RelativeLayout.LayoutParams(
						scrollViewContentWidth, scrollViewContentHeight);

				scrollViewContent = new RelativeLayout(AddOrderSDDActivity.this);
				scrollViewContent.setLayoutParams(scrollViewContentLayoutParams);

				scrollView.addView(scrollViewContent);

				// Both builders add to scrollViewContent, which has just been set; loadOrderSView
				// also needs objects, so neither may run before this point.
				loadSalesUserView();

				loadOrderSView();

				// Dismissed only after the whole form exists, so the user never sees a half-built
				// screen.
				progressDialog.dismiss();

			}

			// On failure no form, button or view fields are created; the screen keeps only its
			// title bar and the error toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseBody, Throwable error) {
				progressDialog.dismiss();
				Toast.makeText(AddOrderSDDActivity.this, "操作错误。",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Stacks the time, phone, name and quantity rows, then one switch row per option, the remark
	 * row, the submit button and a blank spacer. Each row's top margin is the previous row's top
	 * plus one row height plus half a unit.
	 */
	public void loadOrderSView() {

		// With a 36 px unit on a 1080 px screen: each row is 1008 wide and 144 tall, its 108 px
		// title is centred at y 18 and is 252 wide, and the value area starts at x 288 and is 684
		// wide.
		int addrViewTopX = viewJianJu;
		int addrViewWidth = viewWidth - addrViewTopX * 2;
		int addrViewHeight = viewJianJu * 4;

		int addrViewTitleTopX = viewJianJu;
		int addrViewTitleHeight = viewJianJu * 3;
		int addrViewTitleTopY = (addrViewHeight - addrViewTitleHeight) / 2;

		int addrViewTitleWidth = viewJianJu * 7;

		int addrViewValueTopX = addrViewTitleTopX + addrViewTitleWidth;
		int addrViewValueWidth = addrViewWidth - addrViewValueTopX - viewJianJu;
		int addrViewValueHeight = viewJianJu * 3;
		int addrViewValueTopY = (addrViewHeight - addrViewValueHeight) / 2;

		// 预约时间
		int timeViewTopY = viewJianJu * 16;

		RelativeLayout.LayoutParams layoutParamstimeView = new RelativeLayout.LayoutParams(
				addrViewWidth, addrViewHeight);
		layoutParamstimeView.setMargins(addrViewTopX, timeViewTopY, 0, 0);

		RelativeLayout timeView = new RelativeLayout(AddOrderSDDActivity.this);

		timeView.setBackground(Helper.getDrawable(AddOrderSDDActivity.this,
				R.drawable.addorders_shape3));

		timeView.setLayoutParams(layoutParamstimeView);

		// The whole row is clickable, not just the arrow, and opens the date and time picker.
		timeView.setOnClickListener(new timeViewOnClick());

		scrollViewContent.addView(timeView);

		RelativeLayout.LayoutParams layoutParamsaddrtimeView = new RelativeLayout.LayoutParams(
				addrViewTitleWidth, addrViewTitleHeight);
		layoutParamsaddrtimeView.setMargins(addrViewTitleTopX, addrViewTitleTopY,
				0, 0);

		TextView timeViewTitle = new TextView(AddOrderSDDActivity.this);
		timeViewTitle.setText("时间 :");
		timeViewTitle.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		timeViewTitle.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		timeViewTitle.setTextSize(Helper.getSystemFontSize());
		timeViewTitle.setPadding(1, 1, 1, 1);
		timeViewTitle.setLayoutParams(layoutParamsaddrtimeView);

		timeView.addView(timeViewTitle);

		// The arrow is a square two units on a side, centred vertically and one unit in from the
		// right edge: with a 36 px unit it is 72 px and sits at x 900, y 36.
		int rightImageHeight = addrViewTitleHeight - viewJianJu;
		int rightImageTopY = (addrViewHeight - rightImageHeight) / 2;
		int rightImageWidth = rightImageHeight;
		int rightImageTopX = addrViewWidth - viewJianJu - rightImageWidth;

		RelativeLayout.LayoutParams layoutParamsrightImage = new RelativeLayout.LayoutParams(
				rightImageWidth, rightImageHeight);
		layoutParamsrightImage.setMargins(rightImageTopX, rightImageTopY, 0, 0);

		ImageView rightImage = new ImageView(AddOrderSDDActivity.this);
		rightImage.setImageResource(R.drawable.rightimage);
		rightImage.setLayoutParams(layoutParamsrightImage);

		timeView.addView(rightImage);

		int timeViewValueWidth = addrViewWidth - rightImageWidth;

		RelativeLayout.LayoutParams layoutParamstimeViewValue = new RelativeLayout.LayoutParams(
				timeViewValueWidth, addrViewValueHeight);
		layoutParamstimeViewValue.setMargins(addrViewValueTopX, addrViewValueTopY,
				0, 0);

		// A read-only TextView; its text is set only by onActivityResult from the picker's
		// dateTimeTitle.
		timeViewValue = new TextView(AddOrderSDDActivity.this);
		timeViewValue.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		timeViewValue.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		timeViewValue.setTextSize(Helper.getSystemFontSize());
		timeViewValue.setPadding(1, 1, 1, 1);
		timeViewValue.setLayoutParams(layoutParamstimeViewValue);

		timeView.addView(timeViewValue);

		// 手机号码
		int phoneViewTopY = timeViewTopY + addrViewHeight + viewJianJu / 2;

		RelativeLayout.LayoutParams layoutParamsphoneView = new RelativeLayout.LayoutParams(
				addrViewWidth, addrViewHeight);
		layoutParamsphoneView.setMargins(addrViewTopX, phoneViewTopY, 0, 0);

		RelativeLayout phoneView = new RelativeLayout(AddOrderSDDActivity.this);

		phoneView.setBackground(Helper.getDrawable(AddOrderSDDActivity.this,
				R.drawable.addorders_shape3));

		phoneView.setLayoutParams(layoutParamsphoneView);

		scrollViewContent.addView(phoneView);

		RelativeLayout.LayoutParams layoutParamsphoneViewTitle = new RelativeLayout.LayoutParams(
				addrViewTitleWidth, addrViewTitleHeight);
		layoutParamsphoneViewTitle.setMargins(addrViewTitleTopX, addrViewTitleTopY,
				0, 0);

		TextView phoneViewTitle = new TextView(AddOrderSDDActivity.this);
		phoneViewTitle.setText("手机号 :");
		phoneViewTitle.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		phoneViewTitle.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		phoneViewTitle.setTextSize(Helper.getSystemFontSize());
		phoneViewTitle.setPadding(1, 1, 1, 1);
		phoneViewTitle.setLayoutParams(layoutParamsphoneViewTitle);

		phoneView.addView(phoneViewTitle);

		RelativeLayout.LayoutParams layoutParamsphoneViewValue = new RelativeLayout.LayoutParams(
				addrViewValueWidth, addrViewValueHeight);
		layoutParamsphoneViewValue.setMargins(addrViewValueTopX, addrViewValueTopY,
				0, 0);

		phoneViewValue = new EditText(AddOrderSDDActivity.this);
		phoneViewValue.setHint("请填写手机号码");
		phoneViewValue.setHintTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorhuise));
		phoneViewValue.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		phoneViewValue.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		// Prefilled with the stored user code, and limited to a numeric keyboard.
		phoneViewValue.setText(userCode);
		phoneViewValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneViewValue.setTextSize(Helper.getSystemFontSize());
		phoneViewValue.setBackground(null);
		phoneViewValue.setPadding(1, 1, 1, 1);
		phoneViewValue.setLayoutParams(layoutParamsphoneViewValue);

		phoneView.addView(phoneViewValue);

		// 姓名
		int nameViewTopY = phoneViewTopY + addrViewHeight + viewJianJu / 2;

		RelativeLayout.LayoutParams layoutParamsnameView = new RelativeLayout.LayoutParams(
				addrViewWidth, addrViewHeight);
		layoutParamsnameView.setMargins(addrViewTopX, nameViewTopY, 0, 0);

		RelativeLayout nameView = new RelativeLayout(AddOrderSDDActivity.this);

		nameView.setBackground(Helper.getDrawable(AddOrderSDDActivity.this,
				R.drawable.addorders_shape3));

		nameView.setLayoutParams(layoutParamsnameView);

		scrollViewContent.addView(nameView);

		RelativeLayout.LayoutParams layoutParamsnameViewTit = new RelativeLayout.LayoutParams(
				addrViewTitleWidth, addrViewTitleHeight);
		layoutParamsnameViewTit.setMargins(addrViewTitleTopX, addrViewTitleTopY, 0,
				0);

		TextView nameViewTitle = new TextView(AddOrderSDDActivity.this);
		nameViewTitle.setText("姓名：");
		nameViewTitle.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		nameViewTitle.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		nameViewTitle.setTextSize(Helper.getSystemFontSize());
		nameViewTitle.setPadding(1, 1, 1, 1);
		nameViewTitle.setLayoutParams(layoutParamsnameViewTit);

		nameView.addView(nameViewTitle);

		RelativeLayout.LayoutParams layoutParamsnameViewValue = new RelativeLayout.LayoutParams(
				addrViewValueWidth, addrViewValueHeight);
		layoutParamsnameViewValue.setMargins(addrViewValueTopX, addrViewValueTopY,
				0, 0);

		nameViewValue = new EditText(AddOrderSDDActivity.this);
		nameViewValue.setHint("请填写您的姓名");
		nameViewValue.setBackground(null);
		nameViewValue.setPadding(1, 1, 1, 1);
		nameViewValue.setHintTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorhuise));
		nameViewValue.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		nameViewValue.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		// Prefilled with the stored username, or left empty when none is saved.
		nameViewValue.setText(sharedPreferences.getString("username", ""));
		nameViewValue.setTextSize(Helper.getSystemFontSize());
		nameViewValue.setLayoutParams(layoutParamsnameViewValue);

		nameView.addView(nameViewValue);

		// 人数
		int quantityViewTopY = nameViewTopY + addrViewHeight + viewJianJu / 2;

		RelativeLayout.LayoutParams quantityViewLayoutParams = new RelativeLayout.LayoutParams(
				addrViewWidth, addrViewHeight);
		quantityViewLayoutParams.setMargins(addrViewTopX, quantityViewTopY, 0, 0);

		RelativeLayout quantityView = new RelativeLayout(AddOrderSDDActivity.this);

		quantityView.setBackground(Helper.getDrawable(AddOrderSDDActivity.this,
				R.drawable.addorders_shape3));

		quantityView.setLayoutParams(quantityViewLayoutParams);

		scrollViewContent.addView(quantityView);

		RelativeLayout.LayoutParams quantityViewTitleLayoutParams = new RelativeLayout.LayoutParams(
				addrViewTitleWidth, addrViewTitleHeight);
		quantityViewTitleLayoutParams.setMargins(addrViewTitleTopX,
				addrViewTitleTopY, 0, 0);

		TextView quantityViewTitle = new TextView(AddOrderSDDActivity.this);
		quantityViewTitle.setText("人数：");
		quantityViewTitle.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		quantityViewTitle.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		quantityViewTitle.setTextSize(Helper.getSystemFontSize());
		quantityViewTitle.setPadding(1, 1, 1, 1);
		quantityViewTitle.setLayoutParams(quantityViewTitleLayoutParams);

		quantityView.addView(quantityViewTitle);

		// The selector is half the value width and inset a third of a unit top and bottom: with a
		// 36 px unit it is 342 by 120 at y 12.
		int quantityViewValueTopX = addrViewValueTopX;
		int quantityViewValueWidth = addrViewValueWidth / 2;
		int quantityViewValueTopY = viewJianJu / 3;
		int quantityViewValueHeight = addrViewHeight - quantityViewValueTopY * 2;

		quantityViewValue = new IntValueSelector(
				AddOrderSDDActivity.this, quantityViewValueWidth,
				quantityViewValueHeight);
		RelativeLayout.LayoutParams quantityViewValueLayoutParams = new RelativeLayout.LayoutParams(
				quantityViewValueWidth, quantityViewValueHeight);
		quantityViewValueLayoutParams.setMargins(quantityViewValueTopX,
				quantityViewValueTopY, 0, 0);

		quantityViewValue.setLayoutParams(quantityViewValueLayoutParams);

		quantityView.addView(quantityViewValue);

		// Holds the top of the last option row so the remark row can sit below it; if objects is
		// empty the loop never runs and this stays 0.
		int objectsViewTopY = 0;

		int objectsViewTopY1 = quantityViewTopY + addrViewHeight +  viewJianJu / 2;

		for (int iRow = 0; iRow < objects.length; iRow++)
		{
			// Row i sits i row-plus-gap steps below the first option row: with a 36 px unit the
			// first is at 1224 and row 2 is at 1224 + 2 × 162 = 1548.
			objectsViewTopY = objectsViewTopY1 + (viewJianJu / 2 + addrViewHeight)  * iRow;

			RelativeLayout.LayoutParams objectsViewLayoutParams = new RelativeLayout.LayoutParams(
					addrViewWidth, addrViewHeight);
			objectsViewLayoutParams.setMargins(addrViewTopX, objectsViewTopY, 0, 0);

			RelativeLayout objectsView = new RelativeLayout(AddOrderSDDActivity.this);

			objectsView.setBackground(Helper.getDrawable(AddOrderSDDActivity.this,
					R.drawable.addorders_shape3));

			objectsView.setLayoutParams(objectsViewLayoutParams);

			scrollViewContent.addView(objectsView);

			RelativeLayout.LayoutParams objectsViewTitleLayoutParams = new RelativeLayout.LayoutParams(
					addrViewTitleWidth, addrViewTitleHeight);
			objectsViewTitleLayoutParams.setMargins(addrViewTitleTopX,
					addrViewTitleTopY, 0, 0);

			TextView objectsViewTitle = new TextView(AddOrderSDDActivity.this);
			objectsViewTitle.setText(objects[iRow] + " :");
			objectsViewTitle.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
					R.color.textcolorheise));
			objectsViewTitle.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			objectsViewTitle.setTextSize(Helper.getSystemFontSize());
			objectsViewTitle.setPadding(1, 1, 1, 1);
			objectsViewTitle.setLayoutParams(objectsViewTitleLayoutParams);

			objectsView.addView(objectsViewTitle);

			// The switch takes a third of the value width (228 px with a 36 px unit) and uses the
			// same one-third-unit inset as the quantity selector.
			int objectsViewValueWidth = addrViewValueWidth / 3;
			int objectsViewValueX = addrViewValueTopX;
			int objectsViewValueY = viewJianJu / 3;
			int objectsViewValueHeight = addrViewHeight - objectsViewValueY * 2;

			UISwitchButton objectsViewValue = new UISwitchButton(AddOrderSDDActivity.this,
					objectsViewValueWidth,objectsViewValueHeight);

			RelativeLayout.LayoutParams objectsViewValueLayoutParams = new RelativeLayout.LayoutParams(
					objectsViewValueWidth, objectsViewValueHeight);
			objectsViewValueLayoutParams.setMargins(objectsViewValueX, objectsViewValueY, 0, 0);

			objectsViewValue.setLayoutParams(objectsViewValueLayoutParams);

			objectsViewValue.setChecked(false);
			// The tag carries the row index back to objectsViewValueOnClick, which uses it to
			// update objectsSelected.
			objectsViewValue.setTag(iRow);

			objectsViewValue.setOnCheckedChangeListener(new objectsViewValueOnClick());

			objectsView.addView(objectsViewValue);

		}

		int remarkViewTopY = objectsViewTopY + addrViewHeight + viewJianJu / 2;

		RelativeLayout.LayoutParams layoutParamsremarkView = new RelativeLayout.LayoutParams(
				addrViewWidth, addrViewHeight);
		layoutParamsremarkView.setMargins(addrViewTopX, remarkViewTopY, 0, 0);

		RelativeLayout remarkView = new RelativeLayout(AddOrderSDDActivity.this);

		remarkView.setBackground(Helper.getDrawable(AddOrderSDDActivity.this,
				R.drawable.addorders_shape3));

		remarkView.setLayoutParams(layoutParamsremarkView);

		scrollViewContent.addView(remarkView);

		int remarkViewValueWidth = addrViewWidth - addrViewTitleTopX * 2;

		RelativeLayout.LayoutParams layoutParamsremarkViewValue = new RelativeLayout.LayoutParams(
				addrViewValueWidth, addrViewValueHeight);
		// The remark row has no title label, so its text field starts where the titles start on
		// the other rows.
		layoutParamsremarkViewValue.setMargins(addrViewTitleTopX, addrViewValueTopY,
				0, 0);

		remarkViewValue = new EditText(AddOrderSDDActivity.this);
		remarkViewValue.setHint("预约其它项目？");
		remarkViewValue.setBackground(null);
		remarkViewValue.setPadding(1, 1, 1, 1);
		remarkViewValue.setHintTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorhuise));
		remarkViewValue.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		remarkViewValue.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		remarkViewValue.setTextSize(Helper.getSystemFontSize());
		remarkViewValue.setLayoutParams(layoutParamsremarkViewValue);

		remarkView.addView(remarkViewValue);

		int btnYDTopX = 0;
		int btnYDWidth = viewWidth;
		int btnYDHeight = viewJianJu * 4;
		// The button spans the full screen width with no side margin and sits one full unit below
		// the remark row.
		int btnYDTopY = remarkViewTopY + addrViewHeight  + viewJianJu;

		RelativeLayout.LayoutParams layoutParamsbtnYD = new RelativeLayout.LayoutParams(
				btnYDWidth, btnYDHeight);
		layoutParamsbtnYD.setMargins(btnYDTopX, btnYDTopY, 0, 0);

		btnYD = new Button(AddOrderSDDActivity.this);
		btnYD.setText("立即预订");
		btnYD.setPadding(1, 1, 1, 1);
		btnYD.setOnClickListener(new btnYDOnClick());
		btnYD.setTextSize(Helper.getButtonFontSize());
		btnYD.setTextColor(Color.WHITE);
		btnYD.setBackgroundColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.buttonbackgroundcolor));
		btnYD.setGravity(Gravity.CENTER);
		btnYD.setLayoutParams(layoutParamsbtnYD);

		scrollViewContent.addView(btnYD);

		// 最底部
		int viewBottomTopY = btnYDTopY + btnYDHeight;
		// An empty view half a screen tall below the button adds extra scrollable space after the
		// last control.
		int viewBottomHeight = viewHeight  / 2;
		int viewBottomWidth  = viewWidth;
		int viewBottomTopX   = 0 ;

		View viewBottom = new View(AddOrderSDDActivity.this);

		RelativeLayout.LayoutParams viewBottomLayoutParams = new RelativeLayout.LayoutParams(
				viewBottomWidth, viewBottomHeight);
		viewBottomLayoutParams.setMargins(viewBottomTopX, viewBottomTopY, 0, 0);

		viewBottom.setLayoutParams(viewBottomLayoutParams);

		scrollViewContent.addView(viewBottom);

	}

	/**
	 * Fills the 15-unit header card. The square picture plus its name label and one-unit margins
	 * top and bottom use the full height, giving a picture 15 − 2 − 3 = 10 units (360 px with a 36
	 * px unit). The text column starts one unit right of the picture.
	 */
	public void loadSalesUserView() {
		int orderSViewTopX = viewJianJu;
		int orderSViewTopY = viewJianJu / 2;
		int orderSViewWidth = viewWidth - orderSViewTopX * 2;
		int orderSViewHeight = viewJianJu * 15;

		RelativeLayout.LayoutParams orderSViewLayoutParams = new RelativeLayout.LayoutParams(
				orderSViewWidth, orderSViewHeight);
		orderSViewLayoutParams.setMargins(orderSViewTopX, orderSViewTopY, 0, 0);

		RelativeLayout orderSView = new RelativeLayout(AddOrderSDDActivity.this);
		orderSView.setLayoutParams(orderSViewLayoutParams);
		orderSView.setBackground(Helper.getDrawable(AddOrderSDDActivity.this,
				R.drawable.addorders_shape3));
		scrollViewContent.addView(orderSView);

		int salesUserImageTopX = viewJianJu;
		int salesUserImageTopY = viewJianJu;
		int salesUserNameLabelHeight = viewJianJu * 3;
		int salesUserImageHeight = orderSViewHeight - salesUserImageTopY * 2
				- salesUserNameLabelHeight;
		int salesUserImageWidth = salesUserImageHeight;

		RelativeLayout.LayoutParams salesUserImageLayoutParams = new RelativeLayout.LayoutParams(
				salesUserImageWidth, salesUserImageHeight);
		salesUserImageLayoutParams.setMargins(salesUserImageTopX, salesUserImageTopY, 0, 0);

		// The two corner arguments are half of the picture's width and height, converted from
		// pixels to dp by Helper.pxTodp.
		RoundAngleImageView salesUserImage = new RoundAngleImageView(AddOrderSDDActivity.this,
				Helper.pxTodp(AddOrderSDDActivity.this, salesUserImageWidth) / 2,
				Helper.pxTodp(AddOrderSDDActivity.this, salesUserImageHeight) / 2);
		// 写入图片
		String imageName = salesUserCode + ".png";

		// The picture is looked up by the sales user code with a .png suffix under the image path
		// from Helper.
		String imageUrl = Helper.getImagePathBySalesUsers() + "/" + imageName;
		finalBitmap.display(salesUserImage, imageUrl);

		salesUserImage.setLayoutParams(salesUserImageLayoutParams);
		orderSView.addView(salesUserImage);

		int salesUserNameLabelWidth = salesUserImageWidth;
		int salesUserNameLabelTopX = salesUserImageTopX;
		int salesUserNameLabelTopY = salesUserImageTopY + salesUserImageHeight;

		RelativeLayout.LayoutParams salesUserNameLabelLayoutParams = new RelativeLayout.LayoutParams(
				salesUserNameLabelWidth, salesUserNameLabelHeight);
		salesUserNameLabelLayoutParams.setMargins(salesUserNameLabelTopX,
				salesUserNameLabelTopY, 0, 0);

		TextView salesUserNameLabel = new TextView(AddOrderSDDActivity.this);
		salesUserNameLabel.setPadding(1, 1, 1, 1);
		salesUserNameLabel.setTextSize(Helper.getSystemFontSize());
		salesUserNameLabel.setGravity(Gravity.CENTER);
		salesUserNameLabel.setTextColor(Helper.getColor(
				AddOrderSDDActivity.this, R.color.applicationmaincolor));
		salesUserNameLabel.setLayoutParams(salesUserNameLabelLayoutParams);
		salesUserNameLabel.setText(salesUserName);
		orderSView.addView(salesUserNameLabel);

		// The text column starts at 1 + 10 + 1 = 12 units (432 px) and runs to one unit from the
		// card's right edge: 1008 − 432 − 36 = 540 px wide with a 36 px unit.
		int objectNameLabelTopX = salesUserImageTopX + salesUserImageWidth
				+ viewJianJu;
		int objectNameLabelTopY = salesUserImageTopY ;
		int objectNameLabelHeight = viewJianJu * 4;
		int objectNameLabelWidth = orderSViewWidth - objectNameLabelTopX - viewJianJu;

		RelativeLayout.LayoutParams objectNameLabelLayoutParams = new RelativeLayout.LayoutParams(
				objectNameLabelWidth, objectNameLabelHeight);
		objectNameLabelLayoutParams.setMargins(objectNameLabelTopX,
				objectNameLabelTopY, 0, 0);

		TextView objectNameLabel = new TextView(AddOrderSDDActivity.this);
		objectNameLabel.setTextSize(Helper.getTitleFontSize());
		objectNameLabel.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		objectNameLabel.setLayoutParams(objectNameLabelLayoutParams);
		objectNameLabel.setPadding(1, 1, 1, 1);
		objectNameLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		objectNameLabel.setText(companyName);
		orderSView.addView(objectNameLabel);

		int objectNameLineTopX = objectNameLabelTopX;
		// A 2 px divider directly under the company name; with a 36 px unit it lies at y 36 + 144
		// = 180.
		int objectNameLineTopY = objectNameLabelTopY + objectNameLabelHeight;
		int objectNameLineHeight = 2;
		int objectNameLineWidth = objectNameLabelWidth;

		RelativeLayout.LayoutParams objectNameLineLayoutParams = new RelativeLayout.LayoutParams(
				objectNameLineWidth, objectNameLineHeight);
		objectNameLineLayoutParams.setMargins(objectNameLineTopX,
				objectNameLineTopY, 0, 0);

		View objectNameLine = new View(AddOrderSDDActivity.this);
		objectNameLine.setLayoutParams(objectNameLineLayoutParams);
		objectNameLine.setBackgroundColor(Helper.getColor(
				AddOrderSDDActivity.this, R.color.lineColor));

		orderSView.addView(objectNameLine);

		int tradeTypeLabelTopX = objectNameLabelTopX;
		// The text lines run down from the divider: route at 180 + 2 + 18 = 200 (72 tall), phone
		// at 272, then the address at 272 + 72 + 2 = 346, which takes the remaining 540 − 346 =
		// 194 px of the card.
		int tradeTypeLabelTopY = objectNameLineTopY + objectNameLineHeight + viewJianJu/2;
		int tradeTypeLabelHeight = viewJianJu * 2;
		int tradeTypeLabelWidth = objectNameLabelWidth;

		RelativeLayout.LayoutParams tradeTypeLabelLayoutParams = new RelativeLayout.LayoutParams(
				tradeTypeLabelWidth, tradeTypeLabelHeight);
		tradeTypeLabelLayoutParams.setMargins(tradeTypeLabelTopX,
				tradeTypeLabelTopY, 0, 0);

		TextView tradeTypeLabel = new TextView(AddOrderSDDActivity.this);
		tradeTypeLabel.setTextSize(Helper.getContentFontSize());
		tradeTypeLabel.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorheise));
		tradeTypeLabel.setLayoutParams(tradeTypeLabelLayoutParams);
		tradeTypeLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		tradeTypeLabel.setPadding(1, 1, 1, 1);
		tradeTypeLabel.setText("途径：到店预约");
		orderSView.addView(tradeTypeLabel);

		int contractLabelTopX = objectNameLabelTopX;
		int contractLabelTopY = tradeTypeLabelTopY + tradeTypeLabelHeight;
		int contractLabelHeight = tradeTypeLabelHeight;
		int contractLabelWidth = objectNameLabelWidth;

		RelativeLayout.LayoutParams contractLabelLayoutParams = new RelativeLayout.LayoutParams(
				contractLabelWidth, contractLabelHeight);
		contractLabelLayoutParams.setMargins(contractLabelTopX, contractLabelTopY,
				0, 0);

		TextView contractLabel = new TextView(AddOrderSDDActivity.this);
		contractLabel.setTextSize(Helper.getContentFontSize());
		contractLabel.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorhuise));
		contractLabel.setLayoutParams(contractLabelLayoutParams);
		contractLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		contractLabel.setPadding(1, 1, 1, 1);
		contractLabel.setText("电话：" + companyTel);
		orderSView.addView(contractLabel);

		int salesAddrLabelTopX = objectNameLabelTopX;
		int salesAddrLabelTopY = contractLabelTopY + contractLabelHeight + 2;
		int salesAddrLabelHeight = orderSViewHeight - salesAddrLabelTopY;
		int salesAddrLabelWidth = objectNameLabelWidth;

		RelativeLayout.LayoutParams salesAddrLabelLayoutParams = new RelativeLayout.LayoutParams(
				salesAddrLabelWidth, salesAddrLabelHeight);
		salesAddrLabelLayoutParams.setMargins(salesAddrLabelTopX, salesAddrLabelTopY,
				0, 0);

		TextView salesAddrLabel = new TextView(AddOrderSDDActivity.this);
		salesAddrLabel.setTextSize(Helper.getContentFontSize());
		salesAddrLabel.setTextColor(Helper.getColor(AddOrderSDDActivity.this,
				R.color.textcolorhuise));
		salesAddrLabel.setLayoutParams(salesAddrLabelLayoutParams);
		salesAddrLabel.setPadding(1, 1, 1, 1);
		salesAddrLabel.setText("地址："  + companyAddress);
		orderSView.addView(salesAddrLabel);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the launch in timeViewOnClick, and result code 1 is what this
		// screen expects back from the picker. Any other result, such as RESULT_CANCELED (0) from
		// a back press, leaves the earlier time unchanged.
		if(requestCode == 1 && resultCode == 1) {
			Bundle bundle = data.getExtras();

			ydDate = bundle.getString("theDate");
			ydTime = bundle.getString("theTime");
			ydTimeEnd = bundle.getString("theTimeEnd");

			// The raw date and time values are stored for the order body, while only the picker's
			// display title is shown in the row.
			timeViewValue.setText(bundle.getString("dateTimeTitle"));
		}

	}

	class fanHuiOnClick implements View.OnClickListener {
		public void onClick(View v) {
			AddOrderSDDActivity.this.finish();
		}
	}

	/**
	 * The checks run in the order time, name, phone; the first one that fails shows a toast and
	 * returns before any dialog or request starts.
	 */
	class btnYDOnClick implements View.OnClickListener {
		public void onClick(View v) {

			if (ydDate.length() == 0) {
				Toast.makeText(AddOrderSDDActivity.this, "请选择时间", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (nameViewValue.getText().toString().length() == 0) {
				Toast.makeText(AddOrderSDDActivity.this, "请填写姓名", Toast.LENGTH_SHORT)
						.show();
				return;

			}

			if (phoneViewValue.getText().toString().length() == 0)
			{
				Toast.makeText(AddOrderSDDActivity.this, "请填写手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			progressDialog = ProgressDialog.show(AddOrderSDDActivity.this, "",
					"请稍候...", true, false);

			// The button is disabled and greyed while the request is in flight; every error path
			// below re-enables it, but after a successful order it stays disabled.
			AddOrderSDDActivity.this.btnYD.setEnabled(false);
			AddOrderSDDActivity.this.btnYD.setBackgroundColor(Helper.getColor(AddOrderSDDActivity.this,
					R.color.buttonbackgroundunabledcolor));

			// Quantity is sent as a float parsed from the selector's displayed text.
			float quantity =  Float.valueOf(quantityViewValue.getValueText());

			String remarkText = remarkViewValue.getText().toString();

			String remark = "";

			// Selected option names are joined with commas in list order, then the free-text
			// remark is appended. For example, options A, B, C with A and C switched on and remark
			// "x" give "A,C,x"; with nothing switched on the result is just "x"; with neither it
			// is empty.
			for (int iRow = 0; iRow < objects.length; iRow++)
			{
				if (objectsSelected.get(iRow) == true)
				{
					if (remark.length() == 0)
					{
						remark = objects[iRow];
					}
					else
					{
						remark = remark + "," + objects[iRow];
					}
				}
			}

			if (remark.length() == 0)
			{
				remark = remarkText;
			}
			else if (remarkText.length() > 0)
			{
				remark = remark + "," + remarkText;
			}

			String serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSInsert";

			try {

				AsyncHttpClient client = new AsyncHttpClient();

				JSONObject orderS = new JSONObject();

				// The stored credentials travel in the body of each order request alongside the
				// booking fields.
				orderS.put("UserCode", userCode);
				orderS.put("Password", password);

				orderS.put("Remark", remark);
				orderS.put("BuildUser", AddOrderSDDActivity.this.userCode);
				orderS.put("CustCode", AddOrderSDDActivity.this.userCode);
				orderS.put("DeliveryDate", AddOrderSDDActivity.this.ydDate);
				orderS.put("DeliveryTime", AddOrderSDDActivity.this.ydTime);
				orderS.put("DeliveryTimeEnd", AddOrderSDDActivity.this.ydTimeEnd);

				orderS.put("SalesAddr", AddOrderSDDActivity.this.companyAddress);
				orderS.put("SalesAddr1", AddOrderSDDActivity.this.companyName);
				orderS.put("SalesUser", AddOrderSDDActivity.this.salesUserCode);

				orderS.put("ContractNum", phoneViewValue.getText().toString());
				orderS.put("ContractName", nameViewValue.getText().toString());

				orderS.put("ObjectCode", "");

				// The flow class from the intent is sent as BillType, the same value the time
				// picker received.
				orderS.put("BillType", AddOrderSDDActivity.this.flowClass);
				orderS.put("SalesCompanyCode", AddOrderSDDActivity.this.companyCode);

				orderS.put("Quantity", quantity);

				// The body is encoded as UTF-8 so the Chinese form text reaches the server intact.
				StringEntity stringEntity = new StringEntity(orderS.toString(),
						"utf-8");

				client.post(AddOrderSDDActivity.this, serviceAddr, stringEntity,
						"application/json", new TextFailureJsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
												  Header[] headers, JSONObject json) {
								super.onSuccess(statusCode, headers, json);

								progressDialog.dismiss();
								try {

									// Code 0 means the order was accepted. MainActivity opens on
									// page index 1, and FLAG_ACTIVITY_CLEAR_TOP removes any
									// activities above an existing MainActivity in the task,
									// including this one.
									if (json.getInt("Code") == 0) {

										Intent intent = new Intent(
												AddOrderSDDActivity.this,
												MainActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

										Bundle b = new Bundle();
										b.putInt("pageIndex", 1);
										intent.putExtras(b);

										AddOrderSDDActivity.this
												.startActivity(intent);
									} else {
										// A non-zero Code shows the server's Name text as the
										// message and lets the user try again.
										soNum = "";
										Toast.makeText(AddOrderSDDActivity.this,
												json.getString("Name"),
												Toast.LENGTH_SHORT).show();
										AddOrderSDDActivity.this.btnYD.setEnabled(true);
										AddOrderSDDActivity.this.btnYD.setBackgroundColor(
												Helper.getColor(AddOrderSDDActivity.this,
													R.color.buttonbackgroundcolor));
									}
								} catch (Exception ex) {
									AddOrderSDDActivity.this.btnYD.setEnabled(true);
									AddOrderSDDActivity.this.btnYD.setBackgroundColor(
											Helper.getColor(AddOrderSDDActivity.this,
												R.color.buttonbackgroundcolor));
								}
							}

							// A JSON array reply is not treated as success: no navigation happens
							// and the button is simply re-enabled.
							@Override
							public void onSuccess(int statusCode,
												  Header[] headers,
												  JSONArray response) {
								super.onSuccess(statusCode, headers, response);

								AddOrderSDDActivity.this.progressDialog.dismiss();
								AddOrderSDDActivity.this.btnYD.setEnabled(true);
								AddOrderSDDActivity.this.btnYD.setBackgroundColor(
										Helper.getColor(AddOrderSDDActivity.this,
												R.color.buttonbackgroundcolor));
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
												  String responseBody, Throwable error) {
								AddOrderSDDActivity.this.progressDialog.dismiss();
								AddOrderSDDActivity.this.btnYD.setEnabled(true);
								AddOrderSDDActivity.this.btnYD.setBackgroundColor(
										Helper.getColor(AddOrderSDDActivity.this,
												R.color.buttonbackgroundcolor));
							}
						});
			} catch (Exception ex) {

				AddOrderSDDActivity.this.progressDialog.dismiss();
				AddOrderSDDActivity.this.btnYD.setEnabled(true);
				AddOrderSDDActivity.this.btnYD.setBackgroundColor(
						Helper.getColor(AddOrderSDDActivity.this,
								R.color.buttonbackgroundcolor));
			}
		}
	}

	/**
	 * These view fields are assigned in loadOrderSView and stay null until the option GET has
	 * succeeded.
	 */
	TextView timeViewValue;
	EditText nameViewValue;
	EditText remarkViewValue;

	IntValueSelector quantityViewValue;
	EditText phoneViewValue;
	EditText addr1ViewValue;
	EditText addrViewValue;


	Button btnYD;

	class objectsViewValueOnClick implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton compoundButton,
									 boolean isChecked) {
			// The tag was stored as an Integer row index in loadOrderSView, so the cast unboxes it
			// back into the objectsSelected index.
			int objectsIndex = (int)compoundButton.getTag();

			if (isChecked)
			{
				objectsSelected.set(objectsIndex, true);
			}
			else
			{
				objectsSelected.set(objectsIndex, false);
			}

			}
	}

	/**
	 * Passes the sales user and flow class to the picker and uses request code 1, which
	 * onActivityResult checks for before reading the chosen time.
	 */
	class timeViewOnClick implements View.OnClickListener {
		public void onClick(View v) {
			Bundle b = new Bundle();
			b.putString("salesUser",AddOrderSDDActivity.this.salesUserCode);
			b.putString("flowClass",AddOrderSDDActivity.this.flowClass);

			Intent intent = new Intent(AddOrderSDDActivity.this,
					DateAndTimeSelectorActivity.class);
			intent.putExtras(b);
			startActivityForResult(intent, 1);
		}
	}
}

/*
 * Shows a rating form for one order. onCreate reads the stored user code and password and the
 * SONum extra, then requests that order from the job-bill service. On success it builds the whole
 * form in code, using absolute margins inside a scroll view. Every size is a multiple of
 * viewJianJu, one thirtieth of the screen width, so the layout scales with the display. Below the
 * order header sit two rating bars, a message box and a submit button. Submitting posts the
 * ratings and message as JSON with the order's BillNum and, when the reply's Code is 0, returns to
 * MainActivity on page 1.
 */
package com.quadavel.daojiaapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its fields are declared on both sides of the methods and inner listeners, but all are instance
 * fields set up when the activity is constructed, so every one has its initial value before
 * onCreate runs.
 */
public class PingJiaActivity extends Activity {
	/**
	 * Both credentials stay empty strings when the run-settings preferences hold no value; they
	 * are sent with the order query and again in the submit body.
	 */
	private String userCode = "";
	private String password = "";
	/**
	 * Starts as the SONum intent extra and serves as the query filter, then is replaced by the
	 * BillNum of the first returned row, so the submit sends the server's value.
	 */
	private String SONum = "";
	private FinalBitmap finalBitmap;

	/**
	 * Suppresses lint's warnings about APIs newer than the minimum SDK inside this method.
	 */
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader fills the sales user's photo asynchronously, showing the noimage drawable
		// until the image arrives.
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.noimage);

		// Window features must be requested before setContentView; requesting them afterwards
		// makes Android throw.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pingjia);
		// This installs the custom title layout, which holds the fanhui and actionbar_title views
		// looked up next.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_standard);

		ImageView imageView = (ImageView) findViewById(R.id.fanhui);
		// Returning works through a touch listener rather than a click listener; see
		// FanHuiOnTouchListener.
		imageView.setOnTouchListener(new FanHuiOnTouchListener());

		TextView actionBar_Title = (TextView) findViewById(R.id.actionbar_title);
		actionBar_Title.setText(this.getResources().getString(
				R.string.app_name_pingjia));

		// Reads the credentials saved under the file name Helper provides; getString falls back to
		// "" when a key is missing.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				Helper.getRunSettingFileName(), Context.MODE_PRIVATE);
		userCode = sharedPreferences.getString("usercode", "");
		password = sharedPreferences.getString("password", "");

		// 自适应屏幕
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Spacing is integer-divided from the pixel width: a 1080 px screen gives viewJianJu 36,
		// and a 720 px screen gives 24. Every size below uses the 1080 px case as its example.
		viewWidth = dm.widthPixels;
		viewJianJu = viewWidth / 30;

		// Without the extra, SONum stays "" and the query is sent with an empty filtercode.
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().containsKey("SONum")) {
			SONum = this.getIntent().getExtras().getString("SONum");
		}

		// ScrollView
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.firstlayout);
		LayoutParams layoutParamsscrollView = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParamsscrollView.setMargins(0, 0, 0, 0);
		// The scroll view holds a single child, scrollViewContent; with the scroll bar hidden,
		// only the content shows.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(layoutParamsscrollView);
		scrollView.setVerticalScrollBarEnabled(false);
		layout.addView(scrollView);
		// ScrollView里的模板
		// RelativeLayout
		LayoutParams layoutParamsmoban = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamsmoban.setMargins(0, 0, 0, 0);
		// Its height is WRAP_CONTENT, so it grows to the lowest child. Each child sits at its
		// top-left margin, which means every Y below must be computed from the rows above it.
		scrollViewContent = new RelativeLayout(this);
		scrollViewContent.setLayoutParams(layoutParamsmoban);
		scrollView.addView(scrollViewContent);

		orderSViewWidth = viewWidth;
		// The order header is 15 spacings tall, for example 36 * 15 = 540 px, and as wide as the
		// screen.
		orderSViewHeight = viewJianJu * 15;
		orderSView = new RoundRelativeLayout(this);
		LayoutParams orderSViewLayoutParams = new LayoutParams(orderSViewWidth,
				orderSViewHeight);
		orderSViewLayoutParams.setMargins(0, 0, 0, 0);
		orderSView.setLayoutParams(orderSViewLayoutParams);

		// The dialog is indeterminate and cannot be cancelled, so it stays until one of the
		// response callbacks dismisses it.
		progressDialog = ProgressDialog.show(PingJiaActivity.this, "", "请稍候...",
				true, false);

		// The query path packs its parameters as semicolon-separated key=value pairs. The password
		// is percent-encoded so that characters such as ';' or '/' cannot split the segment.
		String serviceAddr = Helper.getServiceAddrByJobBill()
				+ "/OrderSSelect/usercode=" + userCode + ";password="
				+ Uri.encode(password);
		serviceAddr += ";filtercode=" + SONum;

		AsyncHttpClient client = new AsyncHttpClient();
		// AsyncHttpClient delivers these callbacks through the looper of the thread that started
		// the request, here the main thread, which is why the handler can create and add views
		// directly.
		client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				jsonOrderS = response;

				try {
					// Only the first row of the array is read. An empty array makes
					// getJSONObject(0) throw, and the catch below then shows the error toast with
					// an empty form.
					SONum = jsonOrderS.getJSONObject(0).getString("BillNum");

					int salesUserImageTopX = viewJianJu;
					int salesUserImageTopY = viewJianJu;
					int salesUserNameLabelHeight = viewJianJu * 3;
					// The photo is a square filling the header height minus top and bottom spacing
					// and the name label: 540 - 72 - 108 = 360 px on each side, placed at (36,
					// 36).
					int salesUserImageHeight = orderSViewHeight - viewJianJu
							* 2 - salesUserNameLabelHeight;
					int salesUserImageWidth = salesUserImageHeight;

					// 业务员头像
					RoundAngleImageView salesUserImage = new RoundAngleImageView(
							PingJiaActivity.this);
					LayoutParams salesUserImageLayoutParams = new LayoutParams(
							salesUserImageWidth, salesUserImageHeight);
					salesUserImageLayoutParams.setMargins(salesUserImageTopX,
							salesUserImageTopY, 0, 0);
					salesUserImage
							.setLayoutParams(salesUserImageLayoutParams);
					salesUserImage.setPadding(1, 1, 1, 1);
					salesUserImage.setBackgroundColor(Helper.getColor(
							PingJiaActivity.this,
							R.color.applicationmaincolor));

					// The photo file is named after the SalesUser value plus ".png", under the
					// sales-user image directory Helper provides.
					String imageName = jsonOrderS.getJSONObject(0).getString(
							"SalesUser")
							+ ".png";
					String imagePath = Helper.getImagePathBySalesUsers() + "/"
							+ imageName;
					finalBitmap.display(salesUserImage, imagePath);
					salesUserImage.setScaleType(ScaleType.FIT_XY);
					orderSView.addView(salesUserImage);

					int salesUserNameLabelWidth = salesUserImageWidth;
					int salesUserNameLabelTopX = salesUserImageTopX;
					// The name label sits directly under the photo, at Y = 36 + 360 = 396, and
					// matches its width so the text centers beneath it.
					int salesUserNameLabelTopY = salesUserImageTopY
							+ salesUserImageHeight;

					TextView salesUserNameLabel = new TextView(
							PingJiaActivity.this);
					LayoutParams salesUserNameLabelLayoutParams = new LayoutParams(
							salesUserNameLabelWidth, salesUserNameLabelHeight);
					salesUserNameLabelLayoutParams
							.setMargins(salesUserNameLabelTopX,
									salesUserNameLabelTopY, 0, 0);
					salesUserNameLabel
							.setLayoutParams(salesUserNameLabelLayoutParams);
					salesUserNameLabel.setTextColor(Helper.getColor(
							PingJiaActivity.this,
							R.color.applicationmaincolor));
					salesUserNameLabel.setText(jsonOrderS.getJSONObject(0)
							.getString("SalesUserName"));
					salesUserNameLabel.setPadding(1, 1, 1, 1);
					salesUserNameLabel.setGravity(Gravity.CENTER);
					salesUserNameLabel.setTextSize(Helper.getSystemFontSize());
					orderSView.addView(salesUserNameLabel);

					// The text column starts one spacing to the right of the photo (36 + 360 + 36
					// = 432) and ends one spacing before the right edge, giving 1080 - 432 - 36 =
					// 612 px.
					int objectNameLabelTopX = salesUserImageTopX
							+ salesUserImageWidth + salesUserImageTopX;
					int objectNameLabelTopY = salesUserImageTopY;
					int objectNameLabelHeight = viewJianJu * 3;
					int objectNameLabelWidth = orderSViewWidth
							- objectNameLabelTopX - viewJianJu;
					TextView objectNameLabel = new TextView(
							PingJiaActivity.this);
					LayoutParams objectNameLabelLayoutParams = new LayoutParams(
							objectNameLabelWidth, objectNameLabelHeight);
					objectNameLabelLayoutParams.setMargins(objectNameLabelTopX,
							objectNameLabelTopY, 0, 0);
					objectNameLabel
							.setLayoutParams(objectNameLabelLayoutParams);
					objectNameLabel.setTextColor(Helper.getColor(
							PingJiaActivity.this, R.color.textcolorheise));
					objectNameLabel.setTextSize(Helper.getTitleFontSize());
					objectNameLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					objectNameLabel.setPadding(1, 1, 1, 1);
					objectNameLabel.setText(jsonOrderS.getJSONObject(0)
							.getString("ObjectName"));
					orderSView.addView(objectNameLabel);

					int objectNameLineTopX = objectNameLabelTopX;
					// A 2 px divider sits directly under the object name, at Y = 36 + 108 = 144.
					int objectNameLineTopY = objectNameLabelTopY
							+ objectNameLabelHeight;
					int objectNameLineHeight = 2;
					int objectNameLineWidth = objectNameLabelWidth;
					View objectNameLine = new View(PingJiaActivity.this);
					LayoutParams objectNameLineLayoutParams = new LayoutParams(
							objectNameLineWidth, objectNameLineHeight);
					objectNameLineLayoutParams.setMargins(objectNameLineTopX,
							objectNameLineTopY, 0, 0);
					objectNameLine.setLayoutParams(objectNameLineLayoutParams);
					objectNameLine.setBackgroundColor(Helper.getColor(
							PingJiaActivity.this, R.color.lineColor));
					orderSView.addView(objectNameLine);

					int tradeTypeLabelTopX = objectNameLabelTopX;
					// The trade-type row begins half a spacing below the divider: 144 + 2 + 18 =
					// 164.
					int tradeTypeLabelTopY = objectNameLineTopY
							+ objectNameLineHeight + viewJianJu / 2;
					// Integer arithmetic gives 1.8 spacings: 36 * 18 / 10 = 648 / 10 = 64 px. The
					// delivery-time and contract rows reuse this height.
					int tradeTypeLabelHeight = viewJianJu * 18 / 10;
					int tradeTypeLabelWidth = objectNameLabelWidth;
					TextView tradeTypeLabel = new TextView(PingJiaActivity.this);
					LayoutParams tradeTypeLabelLayoutParams = new LayoutParams(
							tradeTypeLabelWidth, tradeTypeLabelHeight);
					tradeTypeLabelLayoutParams.setMargins(tradeTypeLabelTopX,
							tradeTypeLabelTopY, 0, 0);
					tradeTypeLabel.setLayoutParams(tradeTypeLabelLayoutParams);
					tradeTypeLabel.setTextColor(Helper.getColor(
							PingJiaActivity.this, R.color.textcolorheise));
					tradeTypeLabel.setTextSize(Helper.getContentFontSize());
					tradeTypeLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tradeTypeLabel.setPadding(1, 1, 1, 1);
					tradeTypeLabel.setText("途径："
							+ jsonOrderS.getJSONObject(0).getString(
									"TradeTypeName"));
					orderSView.addView(tradeTypeLabel);

					int deliveryDatetimeLabelTopX = objectNameLabelTopX;
					// Each row's Y is the previous row's Y plus its height, so delivery time lands
					// at 228 and the contract at 292.
					int deliveryDatetimeLabelTopY = tradeTypeLabelTopY
							+ tradeTypeLabelHeight;
					int deliveryDatetimeLabelHeight = tradeTypeLabelHeight;
					int deliveryDatetimeLabelWidth = objectNameLabelWidth;
					TextView deliveryDatetimeLabel = new TextView(
							PingJiaActivity.this);
					LayoutParams deliveryDatetimeLabelLayoutParams = new LayoutParams(
							deliveryDatetimeLabelWidth,
							deliveryDatetimeLabelHeight);
					deliveryDatetimeLabelLayoutParams.setMargins(
							deliveryDatetimeLabelTopX,
							deliveryDatetimeLabelTopY, 0, 0);
					deliveryDatetimeLabel
							.setLayoutParams(deliveryDatetimeLabelLayoutParams);
					deliveryDatetimeLabel.setTextColor(Color.RED);
					deliveryDatetimeLabel.setTextSize(Helper
							.getContentFontSize());
					deliveryDatetimeLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					deliveryDatetimeLabel.setPadding(1, 1, 1, 1);
					deliveryDatetimeLabel.setText("时间："
							+ jsonOrderS.getJSONObject(0).getString(
									"DeliveryDatetime"));
					orderSView.addView(deliveryDatetimeLabel);

					int contractLabelTopX = objectNameLabelTopX;
					int contractLabelTopY = deliveryDatetimeLabelTopY
							+ deliveryDatetimeLabelHeight;
					int contractLabelHeight = tradeTypeLabelHeight;
					int contractLabelWidth = objectNameLabelWidth;
					TextView contractLabel = new TextView(PingJiaActivity.this);
					LayoutParams contractLabelLayoutParams = new LayoutParams(
							contractLabelWidth, contractLabelHeight);
					contractLabelLayoutParams.setMargins(contractLabelTopX,
							contractLabelTopY, 0, 0);
					contractLabel.setLayoutParams(contractLabelLayoutParams);
					contractLabel.setTextColor(Helper.getColor(
							PingJiaActivity.this, R.color.textcolorhuise));
					contractLabel.setTextSize(Helper.getContentFontSize());
					contractLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					contractLabel.setPadding(1, 1, 1, 1);
					// Shows the contract name with its number in parentheses.
					contractLabel.setText(jsonOrderS.getJSONObject(0)
							.getString("ContractName")
							+ "("
							+ jsonOrderS.getJSONObject(0).getString(
									"ContractNum") + ")");
					orderSView.addView(contractLabel);

					int salesAddrLabelTopX = objectNameLabelTopX;
					// The address starts 2 px below the contract row, at 292 + 64 + 2 = 358, and
					// takes whatever height the 540 px header has left, 182 px. That is why its
					// gravity is TOP, so long addresses wrap downward.
					int salesAddrLabelTopY = contractLabelTopY
							+ contractLabelHeight + 2;
					int salesAddrLabelHeight = orderSViewHeight - salesAddrLabelTopY;
					int salesAddrLabelWidth = objectNameLabelWidth;
					String strSalesAddr = jsonOrderS.getJSONObject(0)
							.getString("SalesAddr")
							+ " "
							+ jsonOrderS.getJSONObject(0).getString(
									"SalesAddr1");
					TextView salesAddrLabel = new TextView(PingJiaActivity.this);
					LayoutParams salesAddrLabelLayoutParams = new LayoutParams(
							salesAddrLabelWidth, salesAddrLabelHeight);
					salesAddrLabelLayoutParams.setMargins(salesAddrLabelTopX,
							salesAddrLabelTopY, 0, 0);
					salesAddrLabel.setLayoutParams(salesAddrLabelLayoutParams);
					salesAddrLabel.setTextColor(Helper.getColor(
							PingJiaActivity.this, R.color.textcolorhuise));
					salesAddrLabel.setTextSize(Helper.getContentFontSize());
					salesAddrLabel.setGravity(Gravity.LEFT | Gravity.TOP);
					salesAddrLabel.setPadding(1, 1, 1, 1);
					salesAddrLabel.setText(strSalesAddr);
					orderSView.addView(salesAddrLabel);

					// The header is added only after all its children, with zero margins, so it
					// sits at the top of the scroll content.
					scrollViewContent.addView(orderSView);

					// OrderS线
					int orderSViewLineTopX = 0;
					// A full-width 2 px line marks the bottom of the header, at Y =
					// orderSViewHeight.
					int orderSViewLineTopY = orderSViewHeight;
					int orderSViewLineHeight = 2;
					int orderSViewLineWidth = orderSViewWidth;
					View orderSViewLine = new View(PingJiaActivity.this);
					LayoutParams orderSViewLineLayoutParams = new LayoutParams(
							orderSViewLineWidth, orderSViewLineHeight);
					orderSViewLineLayoutParams.setMargins(orderSViewLineTopX,
							orderSViewLineTopY, 0, 0);
					orderSViewLine
							.setLayoutParams(orderSViewLineLayoutParams);
					orderSViewLine.setBackgroundColor(Helper.getColor(
							PingJiaActivity.this, R.color.lineColor));
					scrollViewContent.addView(orderSViewLine);

					// 评分1 Title--value
					int pingFenViewTopX = viewJianJu;
					// The first rating row starts one spacing below that line, at 540 + 36 + 2 =
					// 578. Rows are 4 spacings (144 px) tall and inset one spacing on each side,
					// which makes them 1008 px wide.
					int pingFenViewTopY = orderSViewLineTopY + viewJianJu
							+ orderSViewLineHeight;
					int pingFenViewHeight = viewJianJu * 4;
					int pingFenViewWidth = viewWidth - pingFenViewTopX * 2;
					LayoutParams pingFenViewLayoutParams = new LayoutParams(
							pingFenViewWidth, pingFenViewHeight);
					pingFenViewLayoutParams.setMargins(pingFenViewTopX,
							pingFenViewTopY, 0, 0);
					RelativeLayout pingFenView = new RelativeLayout(
							PingJiaActivity.this);
					pingFenView.setLayoutParams(pingFenViewLayoutParams);
					scrollViewContent.addView(pingFenView);

					int pingFenTitleTopX = viewJianJu / 2;
					int pingFenTitleHeight = viewJianJu * 3;
					// The title is vertically centered in the row: (144 - 108) / 2 = 18.
					int pingFenTitleTopY = (pingFenViewHeight - pingFenTitleHeight) / 2;
					int pingFenTitleWidth = viewJianJu * 9;
					LayoutParams layoutParamspingFenTitle = new LayoutParams(
							pingFenTitleWidth, pingFenTitleHeight);
					layoutParamspingFenTitle.setMargins(pingFenTitleTopX,
							pingFenTitleTopY, 0, 0);
					TextView pingFenTitle = new TextView(PingJiaActivity.this);
					pingFenTitle.setText("服务态度");
					pingFenTitle.setTextSize(Helper.getSystemFontSize());
					pingFenTitle.setTextColor(Helper.getColor(
							PingJiaActivity.this, R.color.textcolorheise));
					pingFenTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					pingFenTitle.setLayoutParams(layoutParamspingFenTitle);
					pingFenView.addView(pingFenTitle);

					// The rating bar starts one spacing after the 9-spacing title (18 + 324 + 36 =
					// 378) and stops half a spacing before the row's end, giving 1008 - 378 - 18 =
					// 612 px.
					int pingFenValueTopX = pingFenTitleTopX + pingFenTitleWidth
							+ viewJianJu;
					int pingFenValueWidth = pingFenViewWidth - pingFenValueTopX
							- viewJianJu / 2;
					int pingFenValueTopY = pingFenTitleTopY;
					int pingFenValueHeight = pingFenTitleHeight;
					LayoutParams pingFenValueLayoutParams = new LayoutParams(
							pingFenValueWidth, pingFenValueHeight);
					pingFenValueLayoutParams.setMargins(pingFenValueTopX,
							pingFenValueTopY, 0, 0);
					// The bar is given its pixel size in the constructor as well as in its layout
					// params, and it is kept in a field so the submit listener can read it.
					pingFenValue = new YCRatingBar(PingJiaActivity.this,
							pingFenValueWidth, pingFenValueHeight);
					pingFenValue.setLayoutParams(pingFenValueLayoutParams);
					pingFenView.addView(pingFenValue);

					// 评分2 Title--value
					int pingFenView1TopY = pingFenViewTopY + pingFenViewHeight
							+ viewJianJu;

					LayoutParams pingFenView1LayoutParams = new LayoutParams(
							pingFenViewWidth, pingFenViewHeight);
					pingFenView1LayoutParams.setMargins(pingFenViewTopX,
							pingFenView1TopY, 0, 0);
					RelativeLayout pingFenView1 = new RelativeLayout(
							PingJiaActivity.this);
					pingFenView1.setLayoutParams(pingFenView1LayoutParams);
					scrollViewContent.addView(pingFenView1);

					LayoutParams layoutParamspingFen1Title = new LayoutParams(
							pingFenTitleWidth, pingFenTitleHeight);
					layoutParamspingFen1Title.setMargins(pingFenTitleTopX,
							pingFenTitleTopY, 0, 0);
					TextView pingFenTitle1 = new TextView(PingJiaActivity.this);
					pingFenTitle1.setText("服务质量");
					pingFenTitle1.setTextSize(Helper.getSystemFontSize());
					pingFenTitle1.setTextColor(Helper.getColor(
							PingJiaActivity.this, R.color.textcolorheise));
					pingFenTitle1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					pingFenTitle1.setLayoutParams(layoutParamspingFen1Title);
					pingFenView1.addView(pingFenTitle1);

					LayoutParams layoutParamspingFenValue1 = new LayoutParams(
							pingFenValueWidth, pingFenValueHeight);
					layoutParamspingFenValue1.setMargins(pingFenValueTopX,
							pingFenValueTopY, 0, 0);
					pingFenValue1 = new YCRatingBar(PingJiaActivity.this,
							pingFenValueWidth, pingFenValueHeight);
					pingFenValue1.setLayoutParams(layoutParamspingFenValue1);
					pingFenView1.addView(pingFenValue1);

					int pingJiaTitleTopX = viewJianJu + viewJianJu / 2;
					// The message label starts one spacing below the second row (758 + 144 + 36 =
					// 938), with an x offset of 1.5 spacings (54 px).
					int pingJiaTitleTopY = pingFenView1TopY
							+ pingFenViewHeight + viewJianJu;
					int pingJiaTitleHeight = viewJianJu * 3;
					int pingJiaTitleWidth = viewJianJu * 6;
					LayoutParams layoutParamspingJiaTitle = new LayoutParams(
							pingJiaTitleWidth, pingJiaTitleHeight);
					layoutParamspingJiaTitle.setMargins(pingJiaTitleTopX,
							pingJiaTitleTopY, 0, 0);
					TextView pingJiaTitle = new TextView(PingJiaActivity.this);
					pingJiaTitle.setText("留言：");
					pingJiaTitle.setTextColor(Helper.getColor(
							PingJiaActivity.this, R.color.textcolorheise));
					pingJiaTitle.setTextSize(Helper.getSystemFontSize());
					pingJiaTitle.setLayoutParams(layoutParamspingJiaTitle);
					scrollViewContent.addView(pingJiaTitle);

					int pingJiaContentTopX = pingJiaTitleTopX;
					int pingJiaContentTopY = pingJiaTitleTopY
							+ pingJiaTitleHeight;
					// Subtracting the offset twice keeps the box symmetric: 1080 - 108 = 972 px
					// wide. It is 360 px tall and starts at 938 + 108 = 1046.
					int pingJiaContentWidth = viewWidth - pingJiaContentTopX
							* 2;
					int pingJiaContentHeight = viewJianJu * 10;
					LayoutParams layoutParamspingJiaContent = new LayoutParams(
							pingJiaContentWidth, pingJiaContentHeight);
					layoutParamspingJiaContent.setMargins(pingJiaContentTopX,
							pingJiaContentTopY, 0, 0);
					// The text box is kept in a field because the submit listener reads its text.
					pingJiaContent = new EditText(PingJiaActivity.this);
					pingJiaContent.setBackground(null);
					pingJiaContent.setGravity(Gravity.LEFT | Gravity.TOP);
					pingJiaContent
							.setBackground(Helper.getDrawable(PingJiaActivity.this,R.drawable.pingjia_shape));
					pingJiaContent
							.setLayoutParams(layoutParamspingJiaContent);
					scrollViewContent.addView(pingJiaContent);

					// 提交按钮
					int btnSubmitTopX = 0;
					int btnSubmitHeight = viewJianJu * 4;
					// The full-width button sits one spacing below the message box: 1046 + 360 +
					// 36 = 1442.
					int btnSubmitTopY = pingJiaContentTopY
							+ pingJiaContentHeight + viewJianJu;
					int btnSubmitWidth = viewWidth;
					LayoutParams layoutParamsbtnSubmit = new LayoutParams(
							btnSubmitWidth, btnSubmitHeight);
					layoutParamsbtnSubmit.setMargins(btnSubmitTopX,
							btnSubmitTopY, 0, 0);
					Button btnSubmit = new Button(PingJiaActivity.this);
					btnSubmit.setText("提交");
					btnSubmit.setTextSize(Helper.getTitleFontSize());
					btnSubmit.setOnClickListener(new btnSubmitOnClickListener());
					btnSubmit.setTextColor(Color.WHITE);
					btnSubmit.setBackgroundColor(Helper.getColor(
							PingJiaActivity.this, R.color.buttonbackgroundcolor));
					btnSubmit.setLayoutParams(layoutParamsbtnSubmit);
					scrollViewContent.addView(btnSubmit);

					// The dialog is dismissed only once the whole form is built, so the user
					// cannot interact with a half-built screen.
					progressDialog.dismiss();
				} catch (Exception ex) {
					progressDialog.dismiss();
					Toast.makeText(PingJiaActivity.this, "操作错误。",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				// On a failed request the dialog closes without any message, and the scroll area
				// stays empty.
				jsonOrderS = null;
				progressDialog.dismiss();
			}

		});
	}

	/**
	 * Both containers are built in onCreate; the order header is filled by the success callback.
	 */
	RelativeLayout scrollViewContent;
	RoundRelativeLayout orderSView;
	/**
	 * Holds the order rows from the last successful query, or null after a failed one.
	 */
	private JSONArray jsonOrderS;
	/**
	 * These defaults are always overwritten from the rating bars when submit is clicked.
	 */
	private int selectedRating = 5;
	private int selectedRating1 = 5;

	/**
	 * The submit button exists only after both rating bars and the text box have been built, so
	 * those fields are set whenever this listener runs.
	 */
	class btnSubmitOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Reads both ratings at click time, so the values sent are the ones shown when the
			// button is pressed.
			selectedRating = pingFenValue.getCurrentRating();
			selectedRating1 = pingFenValue1.getCurrentRating();

			String serviceAddr = Helper.getServiceAddrByJobBill()
					+ "/OrderSPingJia";
			// A new non-cancellable dialog replaces the reference to the first one; each callback
			// below dismisses it.
			progressDialog = ProgressDialog.show(PingJiaActivity.this, "",
					"请稍候...", true, false);

			AsyncHttpClient client = new AsyncHttpClient();
			// The request body carries the credentials, the BillNum-derived SONum, the two ratings
			// and the message text.
			JSONObject pingJia = new JSONObject();// 声明一个JSONObject对象
			try {
				pingJia.put("UserCode", userCode);
				pingJia.put("Password", password);
				pingJia.put("BillNum", SONum);
				pingJia.put("PingJiaValue", selectedRating);
				pingJia.put("PingJiaValue1", selectedRating1);
				pingJia.put("PingJiaContent", pingJiaContent.getText()
						.toString());
				// Encoding the entity as UTF-8 keeps Chinese message text intact; the JSON content
				// type is passed separately to post.
				StringEntity se = new StringEntity(pingJia.toString(), "utf-8");// 将JSONObject添加到实体

				client.post(PingJiaActivity.this, serviceAddr, se,
						"application/json", new TextFailureJsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								progressDialog.dismiss();
								try {
									// A Code of 0 counts as success. In both branches the server's
									// Name field is shown as the toast.
									if (response.getInt("Code") == 0) {
										Toast.makeText(PingJiaActivity.this,
												response.getString("Name"),
												Toast.LENGTH_SHORT).show();

										Intent intent = new Intent(
												PingJiaActivity.this,
												MainActivity.class);
										// 清除目标activity之上的activity
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										Bundle b = new Bundle();
										// pageIndex 1 is passed so MainActivity can pick which
										// page to show.
										b.putInt("pageIndex", 1);
										intent.putExtras(b);
										startActivity(intent);
									} else {
										Toast.makeText(PingJiaActivity.this,
												response.getString("Name"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception ex) {
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseBody,
									Throwable e) {
								// Any HTTP or parse failure closes the dialog and shows the
								// generic error toast.
								progressDialog.dismiss();
								Toast.makeText(PingJiaActivity.this, "操作错误。",
										Toast.LENGTH_SHORT).show();
							}
						});
			} catch (Exception ex) {
				progressDialog.dismiss();
			}
		}
	}

	YCRatingBar pingFenValue;
	YCRatingBar pingFenValue1;
	private EditText pingJiaContent;

	/**
	 * Returning is driven by a touch listener, so the activity finishes on the first touch event
	 * it receives, such as the initial press, without waiting for release.
	 */
	class FanHuiOnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			PingJiaActivity.this.finish();
			// Returning false leaves the event unconsumed.
			return false;
		}
	}

	/**
	 * Shared by the load and submit flows; each flow assigns a new dialog before its request.
	 */
	ProgressDialog progressDialog;
	int viewWidth = 0;
	int orderSViewWidth = 0;
	int orderSViewHeight = 0;
	/**
	 * The initial 10 is replaced in onCreate by one thirtieth of the screen width before any view
	 * is sized.
	 */
	int viewJianJu = 10;
}

/*
 * Shows the signed-in customer's service orders in three tabs, fetches each tab's list as a JSON
 * array from a remote service, and draws it as a stack of cells. onResume shows a progress dialog
 * and calls reloadView. reloadView reads credentials from shared preferences, rebuilds the scroll
 * container and sends the request for the tab held in loadIndex. Which buttons a cell shows
 * depends on the order's workflow state, the user's bill type and whether the user created the
 * order. A button either opens another screen or, after a confirmation, sets processIndex and
 * selectedSONum and calls ProcessOrders, which sends the action and then reloads the list.
 */
package com.quadavel.daojiaapp;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMainActivityOrders extends Fragment {
	private View view;
	/**
	 * The three tab headers and the container that reloadView empties and refills on every load.
	 */
	private FrameLayout tabBar1,tabBar2,tabBar3,content;
	private ImageView tabBar1_BottomImage,tabBar2_BottomImage,tabBar3_BottomImage;

	/**
	 * Created anew on each onResume and dismissed by whichever list callback answers first.
	 */
	ProgressDialog progressDialog;
	/**
	 * Loads cell images in the background, showing the noimage drawable until each image arrives.
	 */
	public FinalBitmap finalBitmap;

	/**
	 * Latest order list from the list request; every cell and button stores its row index as a tag
	 * that points into this array. It is set to null on failure, so click handlers then throw
	 * inside their try blocks and do nothing.
	 */
	private JSONArray json;

	/**
	 * Replaced on every reloadView; the list callbacks compare against it to tell whether their
	 * response still belongs to the cells on screen.
	 */
	RelativeLayout scrollViewContent;
	/**
	 * Bill number picked by the last tapped button; ProcessOrders appends it as billnum.
	 */
	private String selectedSONum = "";
	private String userCode = "";
	private String password = "";
	/**
	 * Role code from preferences; the button rules compare it against "02", "03" and "04".
	 */
	private String userBillType = "";

	/**
	 * Screen width in pixels; each cell is this wide and half as tall, so a 1080-pixel screen
	 * gives cells 540 pixels high.
	 */
	private int viewWidth = 0;
	/**
	 * Selects the endpoint in ProcessOrders: 0 is delete, and 3, 4, 5 or 99 match the workflow
	 * state being advanced; -1 means no action is pending.
	 */
	private int processIndex = -1;
	private int loadIndex = 1; //默认加载进行中的服务单 2为评价结束的服务单 3为完成的服务单

	/**
	 * Inflates the layout, prepares the image loader and measures the display. Each tab gets tag
	 * 1, 2 or 3, which tabBarOnClick copies straight into loadIndex.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mainacitvity_orders, null);
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadingImage(R.drawable.noimage);

		DisplayMetrics dm = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		viewWidth = dm.widthPixels;

		tabBar1 = (FrameLayout)view.findViewById(R.id.tabbar_content_tab1);
		tabBar1.setTag(1);
		tabBar1.setOnClickListener(new tabBarOnClick());

		tabBar2 = (FrameLayout)view.findViewById(R.id.tabbar_content_tab2);
		tabBar2.setTag(2);
		tabBar2.setOnClickListener(new tabBarOnClick());
		tabBar3 = (FrameLayout)view.findViewById(R.id.tabbar_content_tab3);
		tabBar3.setTag(3);
		tabBar3.setOnClickListener(new tabBarOnClick());

		tabBar1_BottomImage = (ImageView)view.findViewById(R.id.tabbar_content_tab1_bottomimage);
		tabBar2_BottomImage = (ImageView)view.findViewById(R.id.tabbar_content_tab2_bottomimage);
		tabBar3_BottomImage = (ImageView)view.findViewById(R.id.tabbar_content_tab3_bottomimage);
		content = (FrameLayout)view.findViewById(R.id.content);

		return view;
	}

	/**
	 * Runs on each return to this fragment, for example after PayActivity or PingJiaActivity
	 * closes, so the list always refreshes. The dialog is indeterminate and cannot be cancelled by
	 * the user.
	 */
	@Override
	public void onResume() {
		super.onResume();

		progressDialog = ProgressDialog.show(getActivity(), "", "请稍候...", true, false);

		reloadView();
	}

	/**
	 * Highlights the tab for loadIndex, then rebuilds the list from scratch. A value outside 1–3
	 * highlights the first tab, while the request below asks for finished orders.
	 */
	public void reloadView() {
		tabBar1.setSelected(false);
		tabBar1_BottomImage.setSelected(false);
		tabBar2.setSelected(false);
		tabBar2_BottomImage.setSelected(false);
		tabBar3.setSelected(false);
		tabBar3_BottomImage.setSelected(false);

		switch (loadIndex) {
			case 1 :
				tabBar1.setSelected(true);
				tabBar1_BottomImage.setSelected(true);
				break;
			case 2 :
				tabBar2.setSelected(true);
				tabBar2_BottomImage.setSelected(true);
				break;
			case 3 :
				tabBar3.setSelected(true);
				tabBar3_BottomImage.setSelected(true);
				break;
			default :
				tabBar1.setSelected(true);
				tabBar1_BottomImage.setSelected(true);
		}

		// Credentials are read again on each reload; a missing key yields an empty string.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Helper.getRunSettingFileName(), Context.MODE_PRIVATE);
		userCode = sharedPreferences.getString("usercode", "");
		password = sharedPreferences.getString("password", "");
		userBillType = sharedPreferences.getString("userbilltype", "");

		// Removing the old ScrollView drops the previous tab's cells; the new RelativeLayout
		// becomes scrollViewContent and the cells are placed in it.
		this.content.removeAllViews();

		int scrollViewTopX = 0;
		int scrollViewTopY = 0;

		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollViewLayoutParams.setMargins(scrollViewTopX, scrollViewTopY, 0, 0);
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.setLayoutParams(scrollViewLayoutParams);
		scrollView.setVerticalScrollBarEnabled(false);
		this.content.addView(scrollView);

		RelativeLayout.LayoutParams scrollViewContentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollViewContent = new RelativeLayout(getActivity());
		scrollViewContent.setLayoutParams(scrollViewContentLayoutParams);
		scrollView.addView(scrollViewContent);

		// Parameters travel as semicolon-separated key=value pairs inside the path; only the
		// password is URI-encoded.
		String serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSSelect/usercode=" + userCode + ";password=" + Uri.encode(password);

		serviceAddr += ";filtercode=" + userCode + ";selecttype=customer";
		// loadIndex 1 asks for "jinxing", 2 for "pingjia", and any other value for "finish".
		switch (loadIndex) {
			case 1 :
				serviceAddr += ";orderstate=jinxing";
				break;
			case 2 :
				serviceAddr += ";orderstate=pingjia";
				break;
			default :
				serviceAddr += ";orderstate=finish";
		}

		// 本次请求的容器，已切换页签后到达的旧应答不再处理
		final RelativeLayout requestContent = scrollViewContent;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {

			// 当返回JSONArray时使用该回调函数
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				if (getActivity() == null || requestContent != scrollViewContent) return;
				json = response;

				// Cells are placed absolutely through top margins. With cellJianJu at 0 the cells
				// touch, and row 2 on a 1080-pixel screen starts at (0 + 540) * 2 = 1080.
				int cellHeight = viewWidth / 2;
				int cellTopX = 0;
				int cellWidth = viewWidth;
				int cellJianJu = 0;

				int rows = json.length();
				for(int row=0;row<rows;row++) {

					int cellTopY = (cellJianJu + cellHeight) * row;

					OrdersCell cell = new OrdersCell(getActivity(), cellWidth, cellHeight);

					RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
					cellLayoutParams.setMargins(cellTopX, cellTopY, 0, 0);
					cell.setLayoutParams(cellLayoutParams);

					// A missing key throws JSONException, which skips the rest of this cell's
					// setup. The cell is still added, showing whatever was filled in before the
					// failure.
					try {
						String imageName = "";
						String imagePath = "";

						// Rows with TradeType "02" show a fixed label instead of an amount, use
						// the two address fields as text, and take the image from the company code
						// with a "_1.png" suffix. All other rows use the sales user's image.
						if(!json.getJSONObject(row).getString("TradeType").equals("02")) {
							imageName = json.getJSONObject(row).getString("SalesUser") + ".png";
							imagePath = Helper.getImagePathBySalesUsers() + "/" + imageName;
							cell.amountValue.setText("金额：¥ " + json.getJSONObject(row).getString("Amount"));
							cell.objectNameValue.setText(json.getJSONObject(row).getString("ObjectName"));
							cell.contractNumValue.setText(json.getJSONObject(row).getString("ContractName") + "(" + json.getJSONObject(row).getString("ContractNum") + ")");
						} else {
							imageName = json.getJSONObject(row).getString("SalesCompanyCode") + "_1.png";
							imagePath = Helper.getImagePathByCompany() + "/" + imageName;
							cell.amountValue.setText("到店预约");
							cell.objectNameValue.setText(json.getJSONObject(row).getString("SalesAddr1"));
							cell.contractNumValue.setText(json.getJSONObject(row).getString("SalesAddr"));
						}

						finalBitmap.display(cell.objectImage, imagePath);

						cell.billNumValue.setText(json.getJSONObject(row).getString("BillNum"));
						cell.billStateValue.setText(json.getJSONObject(row).getString("WFStateName"));
						cell.salesUserValue.setText("美容师：" + json.getJSONObject(row).getString("SalesUserName"));
						cell.deliveryDatetimeValue.setText("服务时间：" + json.getJSONObject(row).getString("DeliveryDatetime"));

						// The row index lets btnPassOnClick look up BillNum and WFState in json.
						cell.btnPass.setTag(row);
						cell.btnPass.setOnClickListener(new btnPassOnClick());

						String buildUser = json.getJSONObject(row).getString("BuildUser");
						String wfState = json.getJSONObject(row).getString("WFState");
						String tradeType = json.getJSONObject(row).getString("TradeType");

						// Both buttons start hidden and the switch reveals them by state; a state
						// not listed keeps both hidden.
						cell.btnPass.setVisibility(View.INVISIBLE);
						cell.btnDelete.setVisibility(View.INVISIBLE);

						// For state 2, user type 02 or the order's creator gets pay and delete.
						// State 3 is for type 04. States 4 and 6 are for type 02 or the creator.
						// In state 5, type 03 gets a start or end label depending on trade type,
						// and the creator of a "02" trade can cancel. State 99 offers
						// re-evaluation and delete.
						switch (wfState) {
							case "2" :
								if(userBillType.equals("02") || buildUser.equals(userCode)) {
									cell.btnPass.setText("付款");
									cell.btnPass.setVisibility(View.VISIBLE);
									cell.btnDelete.setVisibility(View.VISIBLE);
								}

								break;
							case "3" :
								if(userBillType.equals("04")) {
									cell.btnPass.setText("商家确认");
									cell.btnPass.setVisibility(View.VISIBLE);
								}

								break;
							case "4" :
								if(userBillType.equals("02") || buildUser.equals(userCode)) {
									cell.btnPass.setText("服务开始");
									cell.btnPass.setVisibility(View.VISIBLE);
								}

								break;
							case "5" :
								if(userBillType.equals("03")) {
									if(tradeType.equals("02")) {
										cell.btnPass.setText("服务开始");
									} else {
										cell.btnPass.setText("服务结束");
									}

									cell.btnPass.setVisibility(View.VISIBLE);
								}

								if(tradeType.equals("02") && buildUser.equals(userCode)) {
									cell.btnDelete.setText("取消预约");
									cell.btnDelete.setVisibility(View.VISIBLE);
								}
								break;
							case "6" :
								if(userBillType.equals("02") || buildUser.equals(userCode)) {
									cell.btnPass.setText("评价");
									cell.btnPass.setVisibility(View.VISIBLE);
								}

								break;
							case "99" :
								if(userBillType.equals("02") || buildUser.equals(userCode)) {
									// getBoolean throws if the key is absent, which jumps to the
									// catch and skips the delete button and its listener for this
									// row.
									boolean isPingJiaEnd = json.getJSONObject(row).getBoolean("IsPingJiaEnd");
									if(!isPingJiaEnd) {
										cell.btnPass.setText("重新评价");
										cell.btnPass.setVisibility(View.VISIBLE);
									}
									cell.btnDelete.setText("删除");
									cell.btnDelete.setVisibility(View.VISIBLE);
								}

								break;
						}

						// Attached on every row, even while hidden. Whatever its label, the
						// handler always sends the delete action.
						cell.btnDelete.setTag(row);
						cell.btnDelete.setOnClickListener(new btnDeleteOnClick());
					} catch(Exception e) {
					}

					// A tap anywhere on the cell outside the buttons opens the full order details.
					cell.setOnClickListener(new cellOnClick());
					cell.setTag(row);

					scrollViewContent.addView(cell);
				}

				// Reached only after every row has been added, so the dialog stays up during
				// layout.
				progressDialog.dismiss();
			}
			
			// 当请求失败时
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
				if (getActivity() == null || requestContent != scrollViewContent) return;
				// The container is still the empty one built by reloadView, so there are no cells
				// left that would use the cleared array.
				json = null;

				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Response of the last order action; only the success callback reads it.
	 */
	JSONObject jsonResult;

	/**
	 * Chooses one endpoint by processIndex, and every endpoint receives billnum=selectedSONum. Any
	 * other processIndex leaves serviceAddr empty. Both callbacks end by calling reloadView, so
	 * the current tab shows the order's new state.
	 */
	private void ProcessOrders() {
		String serviceAddr = "";

		if(processIndex == 0) {
			serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSDelete/usercode=" + userCode + ";password=" + Uri.encode(password);
			serviceAddr += ";billnum=" + selectedSONum;
		}

		if(processIndex == 3) {
			serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSShangJiaQueRen/usercode=" + userCode + ";password=" + Uri.encode(password);
			serviceAddr += ";billnum=" + selectedSONum;
		}

		if(processIndex == 4) {
			serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSBeginFuWu/usercode=" + userCode + ";password=" + Uri.encode(password);
			serviceAddr += ";billnum=" + selectedSONum;
		}

		if(processIndex == 5) {
			serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSEndFuWu/usercode=" + userCode + ";password=" + Uri.encode(password);
			serviceAddr += ";billnum=" + selectedSONum;
		}

		if(processIndex == 99) {
			serviceAddr = Helper.getServiceAddrByJobBill() + "/OrderSPingJiaBack/usercode=" + userCode + ";password=" + Uri.encode(password);
			serviceAddr += ";billnum=" + selectedSONum;
		}

		// 日志中隐藏密码
		Log.i("url", serviceAddr.replace(";password=" + Uri.encode(password), ";password=***"));

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {

			// 当返回JSONObject时使用该回调函数
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				// No stale check is needed here, because the response only feeds a dialog and a
				// fresh reload.
				if (getActivity() == null) return;
				jsonResult = jsonObject;
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setPositiveButton(getResources().getString(R.string.dialog_notif), null);

				try {
					// The server's "Name" text is shown as the result; a missing key falls back to
					// a generic error message.
					builder.setMessage(jsonResult.getString("Name"));
				} catch(Exception e) {
					builder.setMessage("操作错误。");
				}
				builder.show();

				reloadView();
			}

			// 当请求失败时
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
				if (getActivity() == null) return;
				jsonResult = null;
				Toast.makeText(getActivity(), "操作错误。", Toast.LENGTH_SHORT).show();

				reloadView();
			}
		});
	}

	/**
	 * Copies twenty fields of the tapped row into a Bundle as strings and opens OrderSTableView.
	 * If any key is missing, the catch swallows the exception and no screen opens.
	 */
	class cellOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the boxed Integer set in onSuccess; the cast unboxes it.
			int row = (int) v.getTag();

			try {
				String BillNum = json.getJSONObject(row).getString("BillNum");
				String WFStateName = json.getJSONObject(row).getString("WFStateName");
				String ContractName = json.getJSONObject(row).getString("ContractName");
				String CustName = json.getJSONObject(row).getString("CustName");
				String ContractNum = json.getJSONObject(row).getString("ContractNum");
				String ObjectName = json.getJSONObject(row).getString("ObjectName");
				String Amount = json.getJSONObject(row).getString("Amount");
				String PayTypeName = json.getJSONObject(row).getString("PayTypeName");
				String TradeTypeName = json.getJSONObject(row).getString("TradeTypeName");
				String DeliveryDatetime = json.getJSONObject(row).getString("DeliveryDatetime");
				String SalesAddr = json.getJSONObject(row).getString("SalesAddr");
				String SalesAddr1 = json.getJSONObject(row).getString("SalesAddr1");
				String SalesUserName = json.getJSONObject(row).getString("SalesUserName");
				String SalesUserTel = json.getJSONObject(row).getString("SalesUserTel");
				String Remark = json.getJSONObject(row).getString("Remark");
				String BuildDate = json.getJSONObject(row).getString("BuildDate");
				String PingJiaCount = json.getJSONObject(row).getString("PingJiaCount");
				String PingJiaValue = json.getJSONObject(row).getString("PingJiaValue");
				String PingJiaValue1 = json.getJSONObject(row).getString("PingJiaValue1");
				String PingJiaContent = json.getJSONObject(row).getString("PingJiaContent");

				Bundle b = new Bundle();
				b.putString("BillNum",BillNum);
				b.putString("WFStateName",WFStateName);
				b.putString("ContractName",ContractName);
				b.putString("CustName",CustName);
				b.putString("ContractNum",ContractNum);
				b.putString("ObjectName",ObjectName);
				b.putString("Amount",Amount);
				b.putString("PayTypeName",PayTypeName);
				b.putString("TradeTypeName",TradeTypeName);
				b.putString("DeliveryDatetime",DeliveryDatetime);
				b.putString("SalesAddr",SalesAddr);
				b.putString("SalesAddr1",SalesAddr1);
				b.putString("SalesUserName",SalesUserName);
				b.putString("SalesUserTel",SalesUserTel);
				b.putString("Remark",Remark);
				b.putString("BuildDate",BuildDate);
				b.putString("PingJiaCount",PingJiaCount);
				b.putString("PingJiaValue",PingJiaValue);
				b.putString("PingJiaValue1",PingJiaValue1);
				b.putString("PingJiaContent",PingJiaContent);

				Intent intent = new Intent(getActivity(), OrderSTableView.class);
				intent.putExtras(b);
				startActivity(intent);
			} catch(Exception e) {
			}
		}
	}

	/**
	 * Reads the button's current label into the question, so the same handler confirms both delete
	 * and cancel-appointment. Both send processIndex 0.
	 */
	class btnDeleteOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int row = (int)v.getTag();
			Button btn = (Button)v;
			String btnTitle = btn.getText().toString();

			try {
				selectedSONum = json.getJSONObject(row).getString("BillNum");

			} catch(Exception e) {
				// Without a bill number there is nothing to send, so no dialog appears.
				return;
			}

			processIndex = -1;

			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("您确定要" + btnTitle + "吗？");
			processIndex = 0;

			builder.setTitle(getResources().getString(R.string.dialog_title));
			// ProcessOrders reads processIndex and selectedSONum when OK is pressed, not when the
			// dialog is built.
			builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ProcessOrders();
				}
			});
			// Cancelling clears the pending action so a later ProcessOrders call does not reuse
			// it.
			builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					processIndex = -1;
				}
			});
			builder.create().show();
		}
	}

	/**
	 * State 2 opens PayActivity and state 6 opens PingJiaActivity, each with the bill number as
	 * SONum. States 3, 4, 5 and 99 ask for confirmation and then call ProcessOrders with
	 * processIndex equal to the state. State 5 always maps to the end-service endpoint, whatever
	 * label the button shows.
	 */
	class btnPassOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int row = (int)v.getTag();
			String wfState = "";

			try {
				selectedSONum = json.getJSONObject(row).getString("BillNum");
				wfState = json.getJSONObject(row).getString("WFState");
			} catch(Exception e) {
				return;
			}

			// Cleared first, so any state other than 3, 4, 5 or 99 reaching the dialog leaves no
			// action pending.
			processIndex = -1;
			if(wfState.equals("2")) {
				Bundle b = new Bundle();
				b.putString("SONum", selectedSONum);
				Intent intent = new Intent(getActivity(), PayActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			} else if(wfState.equals("6")) {
				Bundle b = new Bundle();
				b.putString("SONum", selectedSONum);
				Intent intent = new Intent(getActivity(), PingJiaActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			} else {
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				if (wfState.equals("3")) {
					builder.setMessage("商家确认？");
					processIndex = 3;
				}

				if (wfState.equals("4")) {
					builder.setMessage("您确定可以开始了吗？");
					processIndex = 4;
				}

				if (wfState.equals("5")) {
					builder.setMessage("您确定已经结束了吗？");
					processIndex = 5;
				}

				if(wfState.equals("99")) {
					builder.setMessage("您确定要重新评价吗？");
					processIndex = 99;
				}

				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ProcessOrders();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						processIndex = -1;
					}
				});
				builder.create().show();
			}
		}
	}

	/**
	 * Switching tabs reloads without showing a new progress dialog. Responses still in flight for
	 * the previous tab are ignored by the requestContent check in reloadView.
	 */
	class tabBarOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			loadIndex = (int)v.getTag();

			reloadView();
		}
	}
}

/*
 * Shows the user's favourite service items as a scrolling list of cells, each of which can be
 * favourited, unfavourited or opened. onCreateView reads the stored user code and password and
 * builds a ScrollView that wraps a RelativeLayout. It then shows a progress dialog and requests
 * the favourite list. The success handler keeps the JSON array in jsonfwxm and places one
 * ObjectsCell per row at a computed top margin. Each cell and its favourite button carry their row
 * index as tag, and both listener classes use that index to read back into jsonfwxm, so the array
 * is the state shared between list building and clicks.
 */
package com.quadavel.daojiaapp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;

public class FragmentShouCangFWXM   extends Fragment {
	
	public FinalBitmap finalBitmap;
	/**
	 * Rows from the last successful list request; row i backs the cell and button tagged i. It is
	 * set to null on failure, and the favourite listener writes each confirmed IsFavorite change
	 * back into it.
	 */
	private  JSONArray jsonfwxm;

	
	//屏幕宽与高
	int  viewWidth=0;
	int  viewHeight=0;

	private String userCode = "";
	private String password = "";
	private String selectedObjectClass = "";
	private String selectedObjectClassName = "";
	private String selectedObjectCode = "";
	private String selectedObjectName = "";
	private String selectedSalesUserCode="";
	private String selectedSalesUserName=""; 
	private String selectedFlowClass = "01";
	private String selectedCompanyCode = "";
	private String selectedCompanyName = "";
	private String selectedCompanyAddress="";
	private String selectedCompanyTel="";


	/**
	 * Shown as non-cancelable while the list loads, and dismissed when the request finishes or the
	 * view is destroyed.
	 */
	ProgressDialog progressDialog;

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SharedPreferences settings = getActivity()
				.getSharedPreferences(Helper.getRunSettingFileName(), Context.MODE_PRIVATE);

		userCode = settings.getString("usercode", "");
		password = settings.getString("password", "");

		View view = inflater.inflate(R.layout.fragment_shoucangactivity_fwxm, container, false);

		
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadingImage(R.drawable.noimage);

		
		//---------------取分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		viewWidth = dm.widthPixels;
		viewHeight = dm.heightPixels;
		// Base unit for the cell geometry, one thirty-fifth of the screen width in pixels; with
		// integer division, 720 px gives 20.
		int biaozhuen=viewWidth/35;
		
		
		//1、进度信息对话框
		progressDialog = ProgressDialog.show(getActivity(), "", "请稍候...", true, false);

		final RelativeLayout firstlayout = (RelativeLayout) view.findViewById(R.id.firstlayout);

		RelativeLayout.LayoutParams scrollViewLayoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		
		//先建立一个Scrollview作为容器
		ScrollView scrollView=new ScrollView(getActivity());
		scrollView.setLayoutParams(scrollViewLayoutParams2);
		scrollView.setVerticalScrollBarEnabled(false);//隐藏垂直滚动
		firstlayout.addView(scrollView);
		
		//只能再有一个RelativeLayout作为容器了
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);	
		RelativeLayout scrollViewContent= new RelativeLayout(getActivity());
		scrollViewContent.setLayoutParams(scrollViewLayoutParams);
		// Cells are placed by top margin inside this RelativeLayout, and its WRAP_CONTENT height
		// lets the ScrollView scroll over all of them.
		scrollView.addView(scrollViewContent);

		String urlString = Helper.getServiceAddrByJobBaseInfo()
				+ "/GetObjectsUsedSimpleForApp/runcode=favorite;usercode=" + userCode;
		Log.i("url", urlString);
		AsyncHttpClient client = new AsyncHttpClient();
		// The callback runs after onCreateView has already returned the view, so the cells are
		// added to scrollViewContent later.
		client.get(urlString, new TextFailureJsonHttpResponseHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				// The response can arrive after the fragment has left its activity; without this
				// guard, the Context-based calls below would have no activity to use.
				if (getActivity() == null) return;
				
				//将json转换为数组，保存起来
				jsonfwxm=response;
				
				//按屏幕算service单元的宽度
				int cellNoTagHeight=biaozhuen+2+13*biaozhuen;
				// Worked example at 720 px wide: biaozhuen is 20, so each cell is 20+2+13*20 = 282
				// px tall and spans the full screen width.
				int viewCellheight=cellNoTagHeight;
				int viewCellWidth=viewWidth;
				int topX=0;		
				//topY计算，先要有一个间距，最上面有一个间距
				int jianju=biaozhuen/35;
				int topY=0;
				//--------topX=0;topY=jianju;jianju2=间距；为下一次做准备
				int jianju2=jianju;
				
				//逐行建立cell，添加到容器
				ObjectsCell ocell=null;
				RelativeLayout.LayoutParams cellLayoutParams=null;
				int rows=jsonfwxm.length();
				for(int i=0;i<rows;i++){
					// Row i starts after the top gap plus i whole cells and gaps; at 720 px, row 2
					// gets topY 0+2*(0+282) = 564.
					topY=jianju2+i*(jianju+viewCellheight);
					//建立cell服务单元
					ocell=new ObjectsCell(getActivity(),viewCellWidth,viewCellheight);
					//加到scrollViewContect容器中
					cellLayoutParams = new RelativeLayout.LayoutParams(viewCellWidth, viewCellheight);						
					cellLayoutParams.setMargins(topX, topY, 0, 0);
					ocell.setLayoutParams(cellLayoutParams);
					//加上数据---图像、
					try {
						// If a row lacks a field, the rest of this block is skipped for that row,
						// but the cell is still tagged, given its touch listener and added.
						if(jsonfwxm.getJSONObject(i).getBoolean("IsFavorite"))
							ocell.btnShouCang.setImageResource(R.drawable.shoucang2image);
						else
							ocell.btnShouCang.setImageResource(R.drawable.shoucang1image);	
						
						String imgName=jsonfwxm.getJSONObject(i).getString("Code")+".png";
						String imgurlString =Helper.getImagePathByObjects()+"/"+imgName;
						// FinalBitmap loads the image named after the row's Code in the background
						// and shows the noimage drawable until it arrives.
						finalBitmap.display(ocell.objectsImage, imgurlString);
						
						ocell.objectsName.setText(jsonfwxm.getJSONObject(i).getString("Name"));
						ocell.btnShouCang.setOnClickListener(new shouCangOnClickListener());
						// Row index that shouCangOnClickListener uses to find this row in
						// jsonfwxm.
						ocell.btnShouCang.setTag(i);
						
						
						ocell.objectsIntroduce.setText(jsonfwxm.getJSONObject(i).getString("Introduce"));
						ocell.objectsPrice.setText("¥"+jsonfwxm.getJSONObject(i).getString("Price"));
						ocell.objectsSalesQty.setText(jsonfwxm.getJSONObject(i).getString("SalesQty"));
						
					}catch(Exception ex){
						Log.i("ex",ex.getMessage());
					}
										
					ocell.setOnTouchListener( new cellOnTouchListener());	
					ocell.setTag(i);
					scrollViewContent.addView(ocell);
				}

				// Dismissed only after every row's cell has been added.
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (getActivity() == null) return;
				jsonfwxm=null;
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "操作错误。", Toast.LENGTH_SHORT).show();
			}
		});

		return view;
		
	}

	//离开时关闭进度信息对话框
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the dialog if the view goes away while the list request is still pending.
		progressDialog.dismiss();
	}

	// 4、收藏点击
	class shouCangOnClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				final ImageView shoucang = (ImageView) v;
				final int tag = (Integer) v.getTag();
				try {
					String objectCode = jsonfwxm.getJSONObject(tag).getString("Code");
					final boolean isFavorite = jsonfwxm.getJSONObject(tag).getBoolean("IsFavorite");//按发出请求时的状态更新
					String urlString = Helper.getServiceAddrByJobBaseInfo();
					if (isFavorite) {
						urlString += "/DeleteFavorite";
					} else {
						urlString += "/AddFavorite";
					}
					urlString += "/" + userCode;
					// Uri.encode keeps characters such as '/' in the password inside one path
					// segment; the full path is base/AddFavorite or
					// DeleteFavorite/user/password/1/code.
					urlString += "/" + Uri.encode(password);
					urlString += "/" + "1"; // objectclass
					urlString += "/" + objectCode;

					AsyncHttpClient client = new AsyncHttpClient();
					client.get(getActivity(), urlString,
							new TextHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String responseString) {
									// Only a body equal to true, ignoring case, counts as success;
									// any other body leaves the flag and image unchanged and shows
									// no message.
									@SuppressWarnings("unused")
									Boolean res = responseString.toLowerCase()
											.equals("true");
									try {
										if (res) {
											if (isFavorite) {
												// Writing the flipped flag back means the next tap
												// on this button sends the opposite request.
												jsonfwxm.getJSONObject(tag).put("IsFavorite", false);
												shoucang.setImageResource(R.drawable.shoucang1image);
												Toast.makeText(getActivity(), "取消收藏",Toast.LENGTH_SHORT).show();
											} 
											else 
											{
												jsonfwxm.getJSONObject(tag).put("IsFavorite", true);
												shoucang.setImageResource(R.drawable.shoucang2image);
												Toast.makeText(getActivity(), "已收藏",
														Toast.LENGTH_SHORT).show();
											}
										}
									} catch (Exception ex) {

									}
								}

								@Override
								public void onFailure(int statusCode,Header[] headers,	String responseString, Throwable throwable) {
									if (getActivity() == null) return;
									Toast.makeText(getActivity(), "操作错误。", Toast.LENGTH_SHORT).show();
								}
							});
				} catch (Exception ex) {
					Toast.makeText(getActivity(), "操作错误。", Toast.LENGTH_SHORT).show();
				}

			}

	}


	
	

	// 5、服务项目单元点击--相当于动作：我要“足疗人体捏脚”------------
	class cellOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean  onTouch(View cell,  MotionEvent event) {
			// Consuming the down and move events of a gesture is what keeps the matching up event
			// coming to this listener.
			if (event.getAction() != MotionEvent.ACTION_UP) return true; // 手指抬起才算点击，按下、滑动不打开
			int tag = (Integer) cell.getTag();
			try {
				selectedObjectCode = jsonfwxm.getJSONObject(tag).getString("Code");
				selectedObjectName = jsonfwxm.getJSONObject(tag).getString("Name"); 
				selectedObjectClass = jsonfwxm.getJSONObject(tag).getString("ObjectClass");
				selectedObjectClassName = jsonfwxm.getJSONObject(tag).getString("ObjectClassName");
			} catch (Exception ex) {
				// If any of the four fields is missing, nothing is launched.
				return false;
			}
			selectedFlowClass = "01"; // 01服务

			Bundle bundle= new Bundle();
			bundle.putString("objectCode",selectedObjectCode);
			bundle.putString("objectName",selectedObjectName);
			bundle.putString("objectClass",selectedObjectClass);
			bundle.putString("objectClassName",selectedObjectClassName);
			bundle.putString("flowClass",selectedFlowClass);	
			
				
			Intent intent = new Intent(getActivity(),ObjectViewActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		
			return false;
		}
	}

}

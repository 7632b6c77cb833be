/*
 * Shows the user's favourite shops as a scrolling list of inset cards, each with an image, name,
 * address, a tappable phone number and a favourite toggle. onCreateView reads the stored
 * credentials, builds a ScrollView that wraps a RelativeLayout and requests the favourite list.
 * The success handler keeps the array in jsonmd and places one CompanyCell per row. Cards,
 * favourite buttons and phone labels all carry their row index as tag, and the three listener
 * classes read jsonmd through that index to toggle the favourite, open the shop's sales users
 * screen or start the dialer.
 */
package com.quadavel.daojiaapp;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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

public class FragmentShouCangMD extends Fragment {
	
	public  FinalBitmap finalBitmap;
	
	/**
	 * Rows from the last successful list request, indexed by the tags on each card and its
	 * controls; it is null after a failed request.
	 */
	private  JSONArray jsonmd;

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
	private String selectedFlowClass = "02";
	private String selectedCompanyCode = "";
	private String selectedCompanyName = "";
	private String selectedCompanyAddress="";
	private String selectedCompanyTel="";
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoucangactivity_md, container, false);

		SharedPreferences settings = getActivity()
				.getSharedPreferences(Helper.getRunSettingFileName(), Context.MODE_PRIVATE);
		userCode = settings.getString("usercode", "");
		password = settings.getString("password", "");

		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configLoadingImage(R.drawable.noimagekuan);

		//---------------取分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		viewWidth = dm.widthPixels;
		viewHeight = dm.heightPixels;
		int biaozhuen=viewWidth/35;

		final RelativeLayout thirdlylayout= (RelativeLayout) view.findViewById(R.id.thirdlylayout);
		RelativeLayout.LayoutParams scrollViewLayoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	
		
		//先建立一个Scrollview作为容器
		ScrollView scrollView=new ScrollView(getActivity());
		scrollView.setLayoutParams(scrollViewLayoutParams2);
		scrollView.setVerticalScrollBarEnabled(false);//隐藏垂直滚动
		thirdlylayout.addView(scrollView);
		
		//再有一个RelativeLayout作为容器了
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);	
		RelativeLayout scrollViewContent= new RelativeLayout(getActivity());
		scrollViewContent.setLayoutParams(scrollViewLayoutParams);
		scrollView.addView(scrollViewContent);


		// The shop list comes from the global base address, while the favourite toggle below posts
		// to the job base address.
		String urlString = Helper.getServiceAddrByGlobalBase()	+ "/GetCompanyUsedForApp/runcode=favorite;usercode=" + userCode;
		Log.i("url", urlString); 
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(urlString, new TextFailureJsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				// The response can arrive after the fragment has left its activity, and the calls
				// below need it as their Context.
				if (getActivity() == null) return;
				
				//将json转换为数组，保存起来
				jsonmd=response;
				
				//按屏幕算service单元的宽度
				int viewCellheight=viewWidth*250/720+viewWidth/35*10;		
				// At 720 px this gives 680 px, leaving 20 px on each side; topX applies the left
				// one.
				int viewCellWidth=viewWidth-viewWidth/35*2;
				int topX=viewWidth/35;
				//topY计算，先要有一个间距，最上面有一个间距
				int jianju=viewWidth/35;
				int topY=0;
				int jianju2=jianju;
				
				//逐行建立cell，添加到容器
				CompanyCell ccell=null;
				RelativeLayout.LayoutParams cellLayoutParams=null;
				int rows=jsonmd.length();
				for(int i=0;i<rows;i++){
					// At 720 px, card i starts at 20 + i*(20+450), so each card follows the
					// previous one after a 20 px gap.
					topY=jianju2+i*(jianju+viewCellheight);
					//建立cell服务单元
					ccell=new CompanyCell(getActivity(),viewCellWidth,viewCellheight);
					//加到scrollViewContect容器中
					cellLayoutParams = new RelativeLayout.LayoutParams(viewCellWidth, viewCellheight);						
					cellLayoutParams.setMargins(topX, topY, 0, 0);
					ccell.setLayoutParams(cellLayoutParams);
					//加上数据---图像、列表高 、名称		
					try {
						
						// If a field is missing, the rest of this block is skipped for that row;
						// the card keeps what was already set and is still tagged, given its click
						// listener and added.
						String imgName=jsonmd.getJSONObject(i).getString("Code")+".png";
						String imgurlString =Helper.getImagePathByCompany()+"/"+imgName;
						// Loaded in the background, with noimagekuan shown until the image
						// arrives.
						finalBitmap.display(ccell.companyImage, imgurlString);
								
						ccell.setBackground(Helper.getDrawable(getActivity(), R.drawable.shape1));
						if(jsonmd.getJSONObject(i).getBoolean("IsFavorite")) 
							ccell.btnShouCang.setImageResource(R.drawable.shoucang2image);
						else
							ccell.btnShouCang.setImageResource(R.drawable.shoucang1image);	
						//收藏点击监听
						ccell.btnShouCang.setOnClickListener(new shouCangOnClickListener());
						ccell.btnShouCang.setTag(i);
						
						
						ccell.companyName.setText(jsonmd.getJSONObject(i).getString("Name"));
						
		
						ccell.companyAddress.setText("地址："+jsonmd.getJSONObject(i).getString("Address"));
						
						
						ccell.companyTel.setText("电话："+jsonmd.getJSONObject(i).getString("Tel")+"(点击拨打)");
			
				
						// The phone label gets its own listener and row tag, so a tap on it dials
						// the number instead of opening the shop.
						ccell.companyTel.setOnClickListener(new dianhuaOnClickListener());
						ccell.companyTel.setTag(i);				
						
						
					}catch(Exception ex){
						
					}
										
					ccell.setOnClickListener(new cellOnClickListener());	
					ccell.setTag(i);
					scrollViewContent.addView(ccell);
				}			
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (getActivity() == null) return;
				jsonmd=null;
				Toast.makeText(getActivity(), "操作错误。", Toast.LENGTH_SHORT).show();
			}
		});

		return view;
	}


	// 4、收藏点击
	class shouCangOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final ImageView shoucang = (ImageView) v;
			final int tag = (Integer) v.getTag();
			try {
				String objectCode = jsonmd.getJSONObject(tag).getString("Code");
				final boolean isFavorite = jsonmd.getJSONObject(tag).getBoolean("IsFavorite");//按发出请求时的状态更新
				String urlString = Helper.getServiceAddrByJobBaseInfo();
				if (isFavorite) {
					urlString += "/DeleteFavorite";
				} else {
					urlString += "/AddFavorite";
				}
				urlString += "/" + userCode;
				// Encoded so that the password stays within one path segment; the full path is
				// base/AddFavorite or DeleteFavorite/user/password/3/code.
				urlString += "/" + Uri.encode(password);
				urlString += "/" + "3"; // objectclass
				urlString += "/" + objectCode;

				AsyncHttpClient client = new AsyncHttpClient();
				client.get(getActivity(), urlString,
						new TextHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseString) {
								// Only a body equal to true, ignoring case, changes anything; any
								// other body leaves the flag and image unchanged and shows no
								// message.
								@SuppressWarnings("unused")
								Boolean res = responseString.toLowerCase()
										.equals("true");
								try {
									if (res) {
										if (isFavorite) {
											// Writing the flipped flag back means the next tap on
											// this button sends the opposite request.
											jsonmd.getJSONObject(tag).put("IsFavorite", false);
											shoucang.setImageResource(R.drawable.shoucang1image);
											Toast.makeText(getActivity(), "取消收藏",	Toast.LENGTH_SHORT).show();
										} else {
											jsonmd.getJSONObject(tag).put("IsFavorite", true);
											shoucang.setImageResource(R.drawable.shoucang2image);
											Toast.makeText(getActivity(), "已收藏",Toast.LENGTH_SHORT).show();
										}
									}
								} catch (Exception ex) {

								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								if (getActivity() == null) return;
								Toast.makeText(getActivity(), "操作错误。", Toast.LENGTH_SHORT).show();
							}
						});
			} catch (Exception ex) {
				Toast.makeText(getActivity(), "操作错误。", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	// 2.cell单击
	class cellOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View cell) {
			int tag = (Integer) cell.getTag();
			try {
				selectedCompanyCode = jsonmd.getJSONObject(tag).getString("Code");											
				selectedCompanyName = jsonmd.getJSONObject(tag).getString("Name");
				selectedCompanyAddress = jsonmd.getJSONObject(tag).getString("Address");
				selectedCompanyTel = jsonmd.getJSONObject(tag).getString("Tel");
			} catch (Exception ex) {
				// If any of the four fields is missing, nothing is launched.
				return;
			}

			selectedFlowClass = "02"; // 02销售
		
			Bundle bundle= new Bundle();
			bundle.putString("objectClass", selectedObjectClass);
			bundle.putString("objectClassName", selectedObjectClassName);		
			bundle.putString("flowClass", selectedFlowClass);
			bundle.putString("companyCode", selectedCompanyCode);
			bundle.putString("companyName", selectedCompanyName);		
			bundle.putString("companyAddress", selectedCompanyAddress);
			bundle.putString("companyTel", selectedCompanyTel);
			bundle.putBoolean("isAddOrderS", true);
			
			Intent intent = new Intent(getActivity(),
					SalesUsersActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	// 3.商家点击“电话”-------------
	class dianhuaOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			try {
				String  dianhua=jsonmd.getJSONObject(tag).getString("Tel");
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + dianhua));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// If the row or its Tel is missing, the exception is caught and the tap does
				// nothing.
				startActivity(intent);
			} catch (Exception ex) {
			

			}

		}
	}

}

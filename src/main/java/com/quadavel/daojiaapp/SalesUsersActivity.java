/*
 * Shows a scrolling list of staff for a chosen service object and company and lets a logged-in
 * user mark them as favourites or pick one for an order. onCreate reads the login state from
 * shared preferences and the order context from intent extras, then shows a progress dialog and
 * requests the staff list as a JSON array. The success callback keeps that array in jsonmrs and
 * builds one SalesUsersCell per row, placed by top margins inside a scroll view. Each cell and
 * each favourite button stores its row index as the view tag, and the two click listeners use that
 * index to read the matching object from jsonmrs.
 */
package com.quadavel.daojiaapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;

public class SalesUsersActivity extends Activity {
	/**
	 * Sent to the service as objectcode and passed on unchanged to the order screen.
	 */
	private String objectCode="";//上记页商家
	private String objectName="";
	private String objectClass="";//上记页商家分类
	private String objectClassName="";
	
	private String city="";
	private String area="";
	
	/**
	 * Only when this is true does a cell tap open an order screen; it stays false when the extra
	 * is absent.
	 */
	private Boolean isAddOrderS=false;
	private String selectedSalesUserCode="";//被选中的员工代码
	private String selectedSalesUserName="";//被选中的员工名称
	private String companyCode="";
	private String companyName="";
	private String companyAddress="";
	private String companyTel="";
	private String flowClass="";
	private String userCode="";
	private String password="";
	/**
	 * Read once in onCreate; both click listeners check it before doing anything else.
	 */
	private Boolean isLogin=false;
	
	public FinalBitmap finalBitmap;
	ProgressDialog progressDialog = null;
	/**
	 * Row data from the last successful request, indexed by the view tags; set to null by the
	 * failure callback, in which case no cells exist to click.
	 */
	private JSONArray jsonmrs;
	
	/**
	 * Screen size in pixels, filled in onCreate before the request so the callback can size the
	 * cells from it.
	 */
	int viewWidth=0;
	int viewHeight=0;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each missing preference falls back to an empty string or false, so a user who has never
		// logged in is treated as not logged in.
		SharedPreferences share = getSharedPreferences(Helper.getRunSettingFileName(), Context.MODE_PRIVATE);
		userCode = share.getString("usercode", "");
		password = share.getString("password", "");
		isLogin = share.getBoolean("islogin", false);
		
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// can only install the title layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题栏
        setContentView(R.layout.activity_objectclass);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        ImageView fanHui=(ImageView)findViewById(R.id.fanhui);
        fanHui.setOnTouchListener(new SalesUsersViewFanHuiOnTouchListener());
        
        TextView actionBar_Title=(TextView)findViewById(R.id.actionbar_title);
        
        actionBar_Title.setText(getResources().getString(R.string.app_name_salesuser));
        
        // Each extra is copied only when present; any missing key keeps its empty or false
        // default.
        if(getIntent().getExtras()!=null)
        {
	        if(getIntent().getExtras().containsKey("objectClass"))
	        {
	        	objectClass=getIntent().getExtras().getString("objectClass");
	        }	        
	        if(getIntent().getExtras().containsKey("objectClassName"))
	        {
	        	objectClassName=getIntent().getExtras().getString("objectClassName");
	        }
	        if(getIntent().getExtras().containsKey("flowClass"))
	        {
	        	flowClass=getIntent().getExtras().getString("flowClass");
	        }	        
	        if(getIntent().getExtras().containsKey("companyCode"))
	        {
	        	companyCode=getIntent().getExtras().getString("companyCode");
	        }
	        if(getIntent().getExtras().containsKey("companyName"))
	        {
				companyName = getIntent().getExtras().getString("companyName");
	        }
	        if(getIntent().getExtras().containsKey("companyAddress"))
	        {
				companyAddress = getIntent().getExtras().getString("companyAddress");
	        }
	        if(getIntent().getExtras().containsKey("isAddOrderS"))
	        {
				isAddOrderS = getIntent().getExtras().getBoolean("isAddOrderS");
	        }
	        if(getIntent().getExtras().containsKey("companyTel"))
	        {
				companyTel = getIntent().getExtras().getString("companyTel");
	        }
	        if(getIntent().getExtras().containsKey("objectCode"))
	        {
				objectCode = getIntent().getExtras().getString("objectCode");
	        }
	        if(getIntent().getExtras().containsKey("objectName"))
	        {
				objectName = getIntent().getExtras().getString("objectName");
	        }
        }     
        

        
        // Images load asynchronously, and the noimage drawable shows while each one is being
        // fetched.
        finalBitmap=FinalBitmap.create(this);  
        finalBitmap.configLoadingImage(R.drawable.noimage);

        // The dialog is indeterminate and cannot be cancelled, so only the success or failure
        // callback closes it.
        progressDialog = ProgressDialog.show(this, "", "请稍候...", true, false);

        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewWidth= dm.widthPixels;
        viewHeight = dm.heightPixels;
        
        // Sizing unit of one thirty-fifth of the screen width, e.g. 1080 px gives 30.
        int biaozhuen=viewWidth/35;
        
        RelativeLayout object = (RelativeLayout)findViewById(R.id.object);
                        
    	// The scroll view fills the container, while the inner layout wraps its content, so it
    	// grows as cells are added lower down and becomes scrollable.
    	RelativeLayout.LayoutParams layoutParamsS=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	ScrollView sV=new ScrollView(this);
    	sV.setLayoutParams(layoutParamsS);
    	sV.setVerticalScrollBarEnabled(false);

    	object.addView(sV);
    	RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	RelativeLayout r=new RelativeLayout(this);//滚动容器中的内容容器
    	
    	r.setLayoutParams(layoutParams);
    	sV.addView(r);
    	
        // Parameters go into the path as semicolon-separated key=value pairs without encoding, so
        // the values must not contain characters that break the URL.
        String serviceAddr= Helper.getServiceAddrByJobBaseInfo()+"/GetSalesUserUsedForApp/objectcode="+objectCode+";usercode="+userCode+";city="+city+";area="+area;
		serviceAddr=serviceAddr+";companycode="+companyCode;

        AsyncHttpClient client=new AsyncHttpClient();
        client.get(serviceAddr,new TextFailureJsonHttpResponseHandler(){
        public void onSuccess(int statusCode, Header[] headers, JSONArray response){
        	
        	jsonmrs=response;
        	
       	    int rightX=0;
       	    int topY=0;
       	    
       	    int viewRectangleWidth=viewWidth-2*rightX;//view宽
       	    // Cell height is 13 units plus 2 px, e.g. a unit of 30 gives 12*30+30+2 = 392.
       	    int viewRectangleHeight=12*biaozhuen+biaozhuen+2;//view高
       	    
       	    int width=0;
       	    int height=0;
       	    int left=0;
       	    int top=0;
       	    
       	    // Integer division makes the gap 0 for any unit below 35, i.e. screens narrower than
       	    // 1225 px, so there the cells touch.
       	    int jianju=biaozhuen/35;
        	int mrs=jsonmrs.length();
    		for(int i=0;i<mrs;i++){//每行加入一个cell

        		// Rows are stacked by absolute top margin, e.g. height 392 and gap 0 put row 2 at
        		// 784; with a unit of 41 the gap is 1 and row 2 sits at 2*(1+535)+1 = 1073.
        		topY=(jianju+viewRectangleHeight)*i+jianju;
        		width=viewRectangleWidth;
        		height=viewRectangleHeight;
        		left=rightX;
        		top=topY;          					
        		SalesUsersCell cellR=new SalesUsersCell(SalesUsersActivity.this,width,height);
            	RelativeLayout.LayoutParams layoutParamsR=new RelativeLayout.LayoutParams(width,height);
        		layoutParamsR.setMargins(left, top, 0, 0);
            	cellR.setLayoutParams(layoutParamsR);
            	
            	// A missing key or a wrong type stops filling the rest of this cell, and the
            	// exception is swallowed, but the cell is still added with its click listener and
            	// tag.
            	try {
					if(jsonmrs.getJSONObject(i).getBoolean("IsFavorite"))
						cellR.btnShouCang.setImageResource(R.drawable.shoucang2image);
					else
						cellR.btnShouCang.setImageResource(R.drawable.shoucang1image);
					cellR.btnShouCang.setOnClickListener(new shouCangOnClickListener());
					// The row index lets the favourite listener find this row's object in jsonmrs.
					cellR.btnShouCang.setTag(i);
	            					
                	String fileNameR;
    				
					// The photo is looked up by the staff Code with a .png suffix under the staff
					// image path.
					fileNameR = jsonmrs.getJSONObject(i).getString("Code")+".png";
                    String imageURLR = Helper.getImagePathBySalesUsers()+ "/" + fileNameR;
                    finalBitmap.display(cellR.salesUsersImage, imageURLR);
            		
                    cellR.salesUsersGongLing.setText(jsonmrs.getJSONObject(i).getString("GongLing")+"年工作经验");
                    cellR.salesUsersName.setText(jsonmrs.getJSONObject(i).getString("Name"));
                    cellR.salesUsersIntroduce.setText(jsonmrs.getJSONObject(i).getString("ShanChang"));
                    cellR.salesUsersCiShu.setText(jsonmrs.getJSONObject(i).getString("CiShu"));
                    cellR.salesUsersHaoPin.setText(jsonmrs.getJSONObject(i).getString("HaoPin"));                
    				
            	} catch ( Exception e) {
            	}
            	cellR.setOnClickListener(new cellOnClickListener());
            	cellR.setTag(i);
            	r.addView(cellR);   
    		}
    		
    	    // Closed only after every row has been added.
    	    progressDialog.dismiss();

        }
        public void onFailure(int statusCode, Header[] headers, String responseBody, java.lang.Throwable error){  
            //网络访问失败处理方法  
        	
        	jsonmrs=null;    
        	progressDialog.dismiss();
        	Toast.makeText(SalesUsersActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
        	
        }
        });        
	}
	
	
    /**
     * Finishes the activity on any touch event, including the first down event, and returns false.
     */
    class SalesUsersViewFanHuiOnTouchListener implements View.OnTouchListener { 
    	@Override 
    	public boolean onTouch(View view, MotionEvent event) { 
    		finish();
    		return false; 
    	} 
    } 

    
    
    
	/**
	 * Opens an order screen for the tapped staff member when login and the isAddOrderS flag allow
	 * it.
	 */
	class cellOnClickListener implements View.OnClickListener {
        //主要目的是获取到单击的对象的编码，传给下级   
	    public void onClick(View v) {
	    	if(!isLogin){//如果没登录，则不进行后续判断
				Toast.makeText(SalesUsersActivity.this, "需要到个人中心登入后才能预定", Toast.LENGTH_SHORT).show();		    		
				return;
	    	}
	    	
            // The tag is the row index set when the cell was built.
            int intTag = (Integer)v.getTag(); //取出tag中存放的内容值
            
            
            try {
				// If the row lacks Code or Name, the tap is ignored without a message.
				selectedSalesUserCode=jsonmrs.getJSONObject(intTag).getString("Code");
				selectedSalesUserName=jsonmrs.getJSONObject(intTag).getString("Name");
			} catch (Exception e1) {
				return;
			}
            
            // When isAddOrderS is false, the tap only records the selected code and name in the
            // fields.
            if(isAddOrderS){
	            Bundle b=new Bundle();
	            b.putString("objectClass", objectClass);
	            b.putString("objectClassName", objectClassName);
	            b.putString("objectCode", objectCode);
	            b.putString("objectName", objectName);
	            b.putString("salesUserCode", selectedSalesUserCode);
	            b.putString("salesUserName", selectedSalesUserName);
	            b.putString("flowClass", flowClass);
	            b.putString("companyCode", companyCode);
				b.putString("companyName", companyName);
				b.putString("companyAddress", companyAddress);
				b.putString("companyTel", companyTel);
	
	            Intent intent=null;
	            
	            // A flowClass of exactly "01" opens AddOrderSActivity; any other value, including
	            // the empty default, opens AddOrderSDDActivity.
	            if(flowClass.equals("01"))
	            	intent=new Intent(SalesUsersActivity.this,AddOrderSActivity.class);
	            else
	            	intent=new Intent(SalesUsersActivity.this,AddOrderSDDActivity.class);
	            
	            intent.putExtras(b);
        
	            startActivity(intent);
            }
	    }   
	}
	
	
	/**
	 * Toggles a staff member's favourite status on the server and, once the server confirms, in
	 * the stored row and the button icon.
	 */
	class shouCangOnClickListener implements View.OnClickListener {
        //切换所单击员工的收藏状态
	    public void onClick(View v) {
	    	if(!isLogin){//如果没登录，则不进行后续判断
		Toast.makeText(SalesUsersActivity.this, "需要到个人中心登入后才能收藏", Toast.LENGTH_SHORT).show();
	    	}else{
	    	
	        final ImageView shoucang = (ImageView) v;
            final int intTag = (Integer)v.getTag(); //取出tag中存放的内容值
            
            try {
            	String selectedItemCode=jsonmrs.getJSONObject(intTag).getString("Code");
            	// The state at the moment of sending decides both the endpoint and how the reply
            	// is applied, since the captured value is used inside the callback.
            	final boolean isFavorite=jsonmrs.getJSONObject(intTag).getBoolean("IsFavorite");//按发出请求时的状态更新
            	String serviceAddrFavorite="";
            	if(isFavorite)
            		serviceAddrFavorite=Helper.getServiceAddrByJobBaseInfo()+"/DeleteFavorite";
            	else
            		serviceAddrFavorite=Helper.getServiceAddrByJobBaseInfo()+"/AddFavorite";
            	// Path segments in order: user code, URL-encoded password, a fixed 2, then the
            	// staff code.
            	serviceAddrFavorite=serviceAddrFavorite+"/"+userCode;
            	serviceAddrFavorite=serviceAddrFavorite+"/"+Uri.encode(password);
            	serviceAddrFavorite=serviceAddrFavorite+"/"+2;
            	serviceAddrFavorite=serviceAddrFavorite+"/"+selectedItemCode;
            	AsyncHttpClient clientFavorite=new AsyncHttpClient();
            	// Passing the activity as context ties the request to this screen.
            	clientFavorite.get(SalesUsersActivity.this,serviceAddrFavorite,new TextHttpResponseHandler(){

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody, java.lang.Throwable error) {
						Toast.makeText(SalesUsersActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {
						// Only a case-insensitive "true" counts as success; any other reply leaves
						// the stored flag and icon unchanged, with no message.
						boolean result= response.toLowerCase().equals("true");
			        	try {
							if(result){
								if(isFavorite){
									// Writing the new flag back into jsonmrs makes the next tap
									// send the opposite request.
									jsonmrs.getJSONObject(intTag).put("IsFavorite", false);
									shoucang.setImageResource(R.drawable.shoucang1image);
									Toast.makeText(SalesUsersActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
								}else{
									jsonmrs.getJSONObject(intTag).put("IsFavorite", true);
									shoucang.setImageResource(R.drawable.shoucang2image);
									Toast.makeText(SalesUsersActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
								}														
			        		} 
							}catch (Exception e) {
			        	}
		        }              	
            });
        } catch (Exception e) {
        	// Reached when the row lacks Code or IsFavorite or the request cannot be built, so no
        	// request is sent.
        	Toast.makeText(SalesUsersActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
        }	  }	
	}
	
	}
	 
}

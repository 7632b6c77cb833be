/*
 * Shows a scrollable list of companies fetched from the service for the object class passed in the
 * starting intent and the user saved in shared preferences. onCreate reads the extras and the
 * saved login, builds a ScrollView holding a RelativeLayout, and requests the list. On success the
 * callback stores the JSON array in jsonmd and adds one CompanyCell per entry. Each cell, its
 * favorite button and its phone text carry the row index as a tag, which the click listeners use
 * to read data back from jsonmd. Tapping a cell opens SalesUsersActivity with that company's
 * fields; the favorite button sends a second request and updates jsonmd when it succeeds.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;

public class CompanysActivity extends Activity{
    /**
     * userCode, password and isLogin are read once in onCreate from the run-settings preferences;
     * they build the request URLs and decide whether favoriting is allowed.
     */
    private String userCode="";
    private String password="";
    private Boolean isLogin=false;
    /**
     * These stay empty strings when the starting intent lacks the matching extra; they are sent to
     * the server and forwarded unchanged to the next activity.
     */
    private String objectClass = "";
    private String objectClassName = "";
    private String selectedCompanyCode="";//选中的物业公司编号
    private String selectedCompanyName="";//选中的物业公司名称
    private String selectedCompanyAddress="";//选中的物业公司地址
    private String selectedCompanyTel="";//选中的物业公司电话
    private String salesUserCode="";//选中的客服人员
    private String salesUserName="";//选中的客服人员
    private String flowClass="";//窗口数据流向

    public FinalBitmap finalBitmap;
    private List<Global_Model_Company> global_model_companyList;
    /**
     * Row data shared by all listeners. Cells and their listeners are created only inside the
     * success callback, so a listener always runs after this has been set.
     */
    private JSONArray jsonmd;//公司列表
    /**
     * Screen size in pixels, captured in onCreate; the width drives every cell's size and
     * position.
     */
    int viewWidth=0;
    int viewHeight=0;
    ProgressDialog progressDialog;
    /**
     * Android requires requestWindowFeature before setContentView, and setFeatureInt after it, for
     * the custom title layout to take effect.
     */
    @SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_companys);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.actionbar_standard);//标题栏自定义布局文件
        ImageView imageView=(ImageView) findViewById(R.id.fanhui);
        imageView.setOnTouchListener(new FanHuiOnTouchListener());
        TextView actionBar_Title=(TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_compays)); //修改actionbar上的标题内容
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("objectClass")) {
                objectClass = getIntent().getExtras().getString("objectClass");
            }
            if (getIntent().getExtras().containsKey("objectClassName")) {
                objectClassName = getIntent().getExtras().getString("objectClassName");
            }
            if (getIntent().getExtras().containsKey("flowClass")) {
                flowClass = getIntent().getExtras().getString("flowClass");
            }
        }
                SharedPreferences sharedPreferences=getSharedPreferences(Helper.getRunSettingFileName(),Context.MODE_PRIVATE);//首参数为存储路径，次参数为当前APP模式为私有
        userCode=sharedPreferences.getString("usercode", "");
        password=sharedPreferences.getString("password","");
        isLogin=sharedPreferences.getBoolean("islogin", false);
        finalBitmap = FinalBitmap.create(this);
        finalBitmap.configLoadingImage(R.drawable.noimagekuan);//默认加载图片
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewWidth=dm.widthPixels;
        viewHeight=dm.heightPixels;
        int jianxi=viewWidth/35;
        // Indeterminate and not cancelable (last argument false); both request callbacks dismiss
        // it, so the screen stays blocked until the list request finishes.
        progressDialog= ProgressDialog.show(this,"","请稍候...", true, false);
        RelativeLayout layout= (RelativeLayout) findViewById(R.id.firstlayout);
        // The content layout wraps its height, so the scroll range grows with the top margins of
        // the cells placed inside it.
        RelativeLayout.LayoutParams scrollViewLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        ScrollView scrollView=new ScrollView(this);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        scrollView.setVerticalScrollBarEnabled(false);
        layout.addView(scrollView);
        RelativeLayout.LayoutParams scrollViewContentLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout scrollViewContent=new RelativeLayout(this);
        scrollViewContent.setLayoutParams(scrollViewContentLayoutParams);
        scrollView.addView(scrollViewContent);
        // Parameters go in the path, separated by semicolons, with objectClass and userCode
        // inserted as they are.
        String url=Helper.getServiceAddrByGlobalBase()+"/GetCompanyUsedForApp/objectclass="+objectClass+";usercode="+userCode;
        AsyncHttpClient client=new AsyncHttpClient();
        client.get(url,new TextFailureJsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                jsonmd=response;
                // With a 720-pixel-wide screen: jianxi=24, viewheight=192+648*250/720+12=429,
                // viewleft=36, and viewwidth=648, giving equal 36-pixel side margins.
                int jianxi=viewWidth/30;
                int viewheight=jianxi*8+(viewWidth-jianxi*3)*250/720+jianxi/2;
                int viewleft=jianxi+jianxi/2;
                int viewwidth=viewWidth-viewleft*2;
                for (int i=0;i<jsonmd.length();i++) {
                    // The RelativeLayout has no stacking rules, so each cell is placed by its top
                    // margin: row 0 at 48, row 1 at 48+477=525 in the example above, leaving a
                    // 2*jianxi gap between cells.
                    int viewtop=(jianxi*2+viewheight)*i+jianxi*2;
                    CompanyCell layoutcell=new CompanyCell(CompanysActivity.this,viewwidth,viewheight);
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(viewwidth,viewheight);
                    layoutParams.setMargins(viewleft,viewtop,0,0);
                    layoutcell.setLayoutParams(layoutParams);
                    try {
                        // The company image is looked up as Code plus ".png" under the company
                        // image path; FinalBitmap loads it asynchronously and shows the configured
                        // loading image until then.
                        String key=jsonmd.getJSONObject(i).getString("Code")+".png";
                        String path = Helper.getImagePathByCompany()+"/" +key;
                        finalBitmap.display(layoutcell.companyImage,path);

                        layoutcell.setBackground(Helper.getDrawable(CompanysActivity.this, R.drawable.shape1));
                        // The initial icon reflects the server's IsFavorite flag; the favorite
                        // listener later flips both the icon and this flag.
                        if(jsonmd.getJSONObject(i).getBoolean("IsFavorite"))
                        {
                            layoutcell.btnShouCang.setImageResource(R.drawable.shoucang2image);
                        }
                        else
                        {
                            layoutcell.btnShouCang.setImageResource(R.drawable.shoucang1image);
                        }
                        layoutcell.btnShouCang.setOnClickListener(new shouCangOnClickListener());
                        // The row index in the tag is how the favorite listener finds the matching
                        // JSON entry.
                        layoutcell.btnShouCang.setTag(i);
                        layoutcell.companyName.setText(jsonmd.getJSONObject(i).getString("Name"));
                        layoutcell.companyAddress.setText("地址："+jsonmd.getJSONObject(i).getString("Address"));
                        layoutcell.companyTel.setText("电话："+jsonmd.getJSONObject(i).getString("Tel")+"(点击拨打)");
                        layoutcell.companyTel.setOnClickListener(new dianhuaOnClickListener());
                        layoutcell.companyTel.setTag(i);

                    } catch (Exception e) {
                    }
                    layoutcell.setOnClickListener(new cellOnClick());
                    layoutcell.setTag(i);
                    scrollViewContent.addView(layoutcell);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure no cells are added, so the screen shows only the empty scroll view
                // after the message.
                jsonmd=null;
                progressDialog.dismiss();
                Toast.makeText(CompanysActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Closes the activity on the first touch event of any kind on the back image; returning false
     * does not consume the event.
     */
    class FanHuiOnTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            finish();
            return false;
        }
    }
    class shouCangOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            // Not logged in: only a message is shown and no request is sent.
            if(!isLogin)
            {
                Toast.makeText(CompanysActivity.this, "需要到个人中心登入后才能收藏", Toast.LENGTH_SHORT).show();
            }
            else
            {
                final ImageView shoucang=(ImageView)view;
                // The tag holds the row index set when the cell was built.
                final int row=(int)view.getTag();
                try
                {
                    String code=jsonmd.getJSONObject(row).getString("Code");
                    final boolean isFavorite=jsonmd.getJSONObject(row).getBoolean("IsFavorite");//按发出请求时的状态更新
                    String url=Helper.getServiceAddrByJobBaseInfo();
                    // The request-time flag picks the endpoint: a current favorite is deleted,
                    // otherwise one is added.
                    if(isFavorite)
                    {
                        url+="/DeleteFavorite";
                    }
                    else
                    {
                        url+="/AddFavorite";
                    }
                    // Path order is userCode, URL-encoded password, the fixed category 3, then the
                    // company code; only the password is encoded.
                    url+="/"+userCode;
                    url+="/"+Uri.encode(password);
                    url+="/3";//类别
                    url+="/"+code;
                    AsyncHttpClient client=new AsyncHttpClient();
                    // Passing the activity as context ties the request to this screen in the
                    // client library.
                    client.get(CompanysActivity.this,url,new TextHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // Only a body equal to "true" ignoring case counts as success; any
                            // other body changes nothing and shows no message.
                            boolean success=responseString.toLowerCase().equals("true");
                            try
                            {
                                if(success)
                                {
                                    // Flipping the stored flag makes the next tap on this button
                                    // send the opposite request.
                                    if(isFavorite)
                                    {
                                        jsonmd.getJSONObject(row).put("IsFavorite",false);
                                        shoucang.setImageResource(R.drawable.shoucang1image);
                                        Toast.makeText(CompanysActivity.this, "取消收藏",Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        jsonmd.getJSONObject(row).put("IsFavorite",true);
                                        shoucang.setImageResource(R.drawable.shoucang2image);
                                        Toast.makeText(CompanysActivity.this, "已收藏",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception ex)
                            {

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(CompanysActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                catch (Exception ex)
                {
                    // Reached when the row or its Code or IsFavorite field cannot be read, before
                    // any request is sent.
                    Toast.makeText(CompanysActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }
    class dianhuaOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            // Uses the row index stored in the phone text's tag.
            int row=(int)view.getTag();
            try
            {
                String dianhua=jsonmd.getJSONObject(row).getString("Tel");
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+dianhua));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            catch (Exception ex)
            {

            }
        }
    }
    class cellOnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            int row=(int)view.getTag();
            try
            {
                // All four fields must be read for navigation to happen; if any is missing the
                // method returns and the screen stays as it is.
                selectedCompanyCode=jsonmd.getJSONObject(row).getString("Code");
                selectedCompanyName=jsonmd.getJSONObject(row).getString("Name");
                selectedCompanyAddress=jsonmd.getJSONObject(row).getString("Address");
                selectedCompanyTel=jsonmd.getJSONObject(row).getString("Tel");
            }
            catch (Exception ex)
            {
                return;
            }
            // Forwards the intent's original values along with the chosen company; isAddOrderS is
            // always true from this screen.
            Intent intent=new Intent(CompanysActivity.this,SalesUsersActivity.class);
            Bundle b=new Bundle();
            b.putString("objectClass",objectClass);
            b.putString("objectClassName",objectClassName);
            b.putString("flowClass",flowClass);
            b.putString("companyCode",selectedCompanyCode);
            b.putString("companyName",selectedCompanyName);
            b.putString("companyAddress",selectedCompanyAddress);
            b.putBoolean("isAddOrderS",true);
            b.putString("companyTel",selectedCompanyTel);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
}

/*
 * Shows a scrollable list of items of one class, fetched as a JSON array from the job-info service
 * and drawn as one ObjectsCell per row. onCreate reads login data from shared preferences and
 * context values from the intent, then starts the request; its success callback positions the
 * cells by absolute top margins. Each cell and its btnShouCang carry their row index as a tag, and
 * the listeners use that index to read jsonfwxm. A released tap opens ObjectViewActivity with the
 * context values, and btnShouCang sends AddFavorite or DeleteFavorite and then updates both the
 * row's IsFavorite and the icon.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class ObjectsActivity extends Activity {
    private String objectClass = "";//项目类id
    private String objectClassName = "";//项目类名称
    private String selectedObjectCode = "";//当前选择项目id
    private String selectedObjectName = "";//当前选择项目名称
    private String salesUserCode = "";//营销员uid
    private String salesUserName = "";//营销员姓名
    private String companyCode = "";//归属公司id
    private String companyName = "";//归属公司名称
    private String companyAddress = "";//归属公司地址
    private String flowClass = "";//营销流程分类
    private String userCode = "";//用户id
    private String password = "";//用户密码
    private Boolean isLogin = false;//是否登入
    /**
     * Rows from the last successful load, in cell order; every cell tag indexes into it, and
     * onFailure sets it to null.
     */
    private JSONArray jsonfwxm;
    public FinalBitmap finalBitmap;
    int viewWidth = 0;
    int viewHeight = 0;
    ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取得参数设置参数
        SharedPreferences preferences = getSharedPreferences(Helper.getRunSettingFileName(), MODE_PRIVATE);
        // Read once per creation, so isLogin is not refreshed while this page stays open; userCode
        // goes into both request URLs, password only into the favorite URL.
        isLogin = preferences.getBoolean("islogin", false);
        userCode = preferences.getString("usercode", "");
        password = preferences.getString("password", "");

        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_objectclass);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        //返回按钮
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnTouchListener(new ObjectsFanHuiOnTouchListener());
        //标题
        TextView actionBar_Title = (TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_objectsactivity));
        //取得相关参数
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("objectClass")) {
                objectClass = getIntent().getExtras().getString("objectClass");
            }
            if (getIntent().getExtras().containsKey("objectClassName")) {
                objectClassName = getIntent().getExtras().getString("objectClassName");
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
        }
        //加载静态图片库
        finalBitmap = FinalBitmap.create(this);
        finalBitmap.configLoadingImage(R.drawable.noimage);
        //取得屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewWidth = dm.widthPixels;
        viewHeight = dm.heightPixels;
        // Integer division sets the unit every cell size derives from; for a 1080 px wide screen
        // it is 30.
        int biaozhuen = viewWidth / 35;//标准尺
        //弹出遮罩
        progressDialog = ProgressDialog.show(this, "", "请稍候...", true, false);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.object);
        //滚动层
        RelativeLayout.LayoutParams objectScrollViewlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ScrollView objectScrollView = new ScrollView(this);
        objectScrollView.setLayoutParams(objectScrollViewlayoutParams);
        objectScrollView.setVerticalScrollBarEnabled(false);
        relativeLayout.addView(objectScrollView);
        //滚动内容
        RelativeLayout.LayoutParams objectScrollViewContentlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout objectScrollViewContent = new RelativeLayout(this);
        objectScrollViewContent.setLayoutParams(objectScrollViewContentlayoutParams);
        // The content layout wraps its height, so it grows to hold the cells stacked by top margin
        // and gives the ScrollView something to scroll.
        objectScrollView.addView(objectScrollViewContent);
        //调取服务项目信息
        String prex = Helper.getServiceAddrByJobBaseInfo();
        // Parameters are joined into the path with ';' separators, and empty values are still
        // included as "key=".
        String url = prex + "/GetObjectsUsedSimpleForApp/objectclass=" + objectClass + ";usercode=" + userCode + ";flowclass=" + flowClass + ";company=" + companyCode;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextFailureJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonarray) {
                jsonfwxm = jsonarray;
                //单元格高
                int cellViewHeight = biaozhuen * 12 + biaozhuen + 2;
                //单元格X
                int cellViewTopX = 0;
                //单元格Y
                int cellViewTopY = 0;
                //单元格宽
                int cellViewWidth = viewWidth;
                //单元格间距
                int cellViewJianJu = biaozhuen / 35;
                int rowcount = jsonfwxm.length();
                for (int i = 0; i < rowcount; i++) {
                    // Y = i*(gap+height)+gap; with height 392 and gap 0 the third cell (i=2)
                    // starts at 784.
                    cellViewTopY = (i * (cellViewJianJu + cellViewHeight)) + cellViewJianJu;
                    ObjectsCell cell = new ObjectsCell(ObjectsActivity.this, cellViewWidth, cellViewHeight);
                    RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(cellViewWidth, cellViewHeight);
                    cellLayoutParams.setMargins(cellViewTopX, cellViewTopY, 0, 0);
                    cell.setLayoutParams(cellLayoutParams);
                    // A missing or mistyped key stops filling the rest of that row's views, but
                    // the cell is still tagged, given its listener and added.
                    try {
                        if (jsonfwxm.getJSONObject(i).getBoolean("IsFavorite"))
                            cell.btnShouCang.setImageResource(R.drawable.shoucang2image);
                        else
                            cell.btnShouCang.setImageResource(R.drawable.shoucang1image);
                        String imagefilename = jsonfwxm.getJSONObject(i).getString("Code") + ".png";
                        String imageurl = Helper.getImagePathByObjects() + "/" + imagefilename;
                        // The thumbnail URL is the row's Code plus ".png" under the objects image
                        // path; noimage shows while it loads.
                        finalBitmap.display(cell.objectsImage, imageurl);//加载缩略图
                        cell.objectsName.setText(jsonfwxm.getJSONObject(i).getString("Name"));
                        cell.btnShouCang.setOnClickListener(new shouCangOnClickListener());
                        cell.btnShouCang.setTag(i);
                        cell.objectsIntroduce.setText(jsonfwxm.getJSONObject(i).getString("Introduce"));
                        cell.objectsPrice.setText("¥" + jsonfwxm.getJSONObject(i).getString("Price"));
                        cell.objectsSalesQty.setText(jsonfwxm.getJSONObject(i).getString("SalesQty"));
                    } catch (Exception ex) {
                        Log.i("ex", ex.getMessage());
                    }
                    cell.setOnTouchListener(new cellOnTouchListener());
                    cell.setTag(i);
                    objectScrollViewContent.addView(cell);
                }
                // Runs after the loop even for an empty array, leaving an empty list.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                jsonfwxm = null;
                progressDialog.dismiss();
                Toast.makeText(ObjectsActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
            }

        });

    }
    //单元格触摸事件
    class cellOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true on DOWN and MOVE keeps the gesture coming to this cell so ACTION_UP
            // can arrive; a drag taken over by the ScrollView ends in ACTION_CANCEL, not UP, so
            // scrolling never opens a detail page.
            if (event.getAction() != MotionEvent.ACTION_UP) return true;//手指抬起才算点击，按下、滑动不打开
            int i = (int) view.getTag();
            try {
                // If the row cannot be read, for example after a failed load left jsonfwxm null,
                // the method returns without navigating.
                selectedObjectCode = jsonfwxm.getJSONObject(i).getString("Code");
                selectedObjectName = jsonfwxm.getJSONObject(i).getString("Name");
            } catch (Exception e) {
                return false;
            }
            //打开项目详情页面
            Bundle b = new Bundle();
            b.putString("objectCode", selectedObjectCode);
            b.putString("objectName", selectedObjectName);
            b.putString("objectClass", objectClass);
            b.putString("objectClassName", objectClassName);
            b.putString("flowClass", flowClass);
            b.putString("salesUserCode", salesUserCode);
            b.putString("salesUserName", salesUserName);
            b.putString("companyCode", companyCode);
            b.putString("companyName", companyName);
            b.putString("companyAddress", companyAddress);
            Intent intent = new Intent(getBaseContext(), ObjectViewActivity.class);
            intent.putExtras(b);
            startActivity(intent);
            return false;
        }
    }

    //返回按钮单击事件
    class ObjectsFanHuiOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Runs on the first touch event delivered, normally ACTION_DOWN, so the page closes on
            // press rather than on release.
            finish();
            return false;
        }
    }

    //收藏按钮点击事件
    class shouCangOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Uses isLogin as read in onCreate.
            if (!isLogin) {
                Toast.makeText(ObjectsActivity.this, "需要到个人中心登入后才能收藏", Toast.LENGTH_SHORT).show();
                return;
            }

            final ImageView shoucang = (ImageView) v;
            final int i = (int) v.getTag();
            try {
                final String objectcode = jsonfwxm.getJSONObject(i).getString("Code");
                // Captured as final at click time; the response handler uses this value, not the
                // current one, to decide which way to flip.
                final boolean isFavorite = jsonfwxm.getJSONObject(i).getBoolean("IsFavorite");//按发出请求时的状态更新
                //服务参数：已收藏则删除收藏，否则添加收藏
                String prex = Helper.getServiceAddrByJobBaseInfo();
                // Example path for a row not yet favorited:
                // prefix/AddFavorite/userCode/encodedPassword/1/Code.
                if (isFavorite)
                    prex += "/DeleteFavorite";
                else
                    prex += "/AddFavorite";
                prex += "/" + userCode;
                // Uri.encode keeps characters such as '/' in the password from splitting the path
                // segment.
                prex += "/" + Uri.encode(password);
                prex += "/" + "1";//固定值1
                prex += "/" + objectcode;
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(ObjectsActivity.this, prex, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Only a body equal to "true" in any letter case counts as success; any
                        // other body changes nothing and shows no message.
                        boolean success = responseString.toLowerCase().equals("true");
                        if (success) {
                            try {
                                // Flipping the stored flag makes the next click send the opposite
                                // request.
                                if (isFavorite) {
                                    jsonfwxm.getJSONObject(i).put("IsFavorite", false);
                                    shoucang.setImageResource(R.drawable.shoucang1image);
                                    Toast.makeText(ObjectsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                } else {
                                    jsonfwxm.getJSONObject(i).put("IsFavorite", true);
                                    shoucang.setImageResource(R.drawable.shoucang2image);
                                    Toast.makeText(ObjectsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(ObjectsActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception ex) {
                // Reached when the row's Code or IsFavorite cannot be read, before any request is
                // sent.
                Toast.makeText(ObjectsActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
            }
        }

    }
}

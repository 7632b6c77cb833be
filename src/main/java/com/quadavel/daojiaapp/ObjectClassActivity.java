/*
 * Shows a scrollable list of service categories fetched from the job base-info service for the
 * group and flow class passed in the intent, and opens the item list for a tapped category.
 * onCreate sets up the custom title bar, reads the extras, measures the screen width, shows a
 * blocking progress dialog and starts the request. The asynchronous success callback parses the
 * JSON array with Gson into the list field, builds one cell per entry and dismisses the dialog.
 * Each cell's tag is its list index, which the click listener uses to look the category up again
 * in that same field.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class ObjectClassActivity extends Activity {
    private String flowClass = "";//营销流程分类
    private String groupClass = "";//项目类分组
    /**
     * Filled by the success callback and read by cellOnClickListener by index; set to null when
     * the request fails.
     */
    private List<Job_Model_ObjectClass> job_model_objectClassList;
    /**
     * Screen width in pixels, measured in onCreate and used as the full width of each cell.
     */
    int viewWidth = 0;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The custom title feature has to be requested before setContentView; the title layout is
        // set only once the content view exists.
        setContentView(R.layout.activity_objectclass);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        //返回按钮
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new fanHuiOnClick());
        //标题
        TextView actionBar_Title = (TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_objectclass));
        //取得相关参数
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("flowClass")) {
                flowClass = getIntent().getExtras().getString("flowClass");
            }
            if (getIntent().getExtras().containsKey("groupClass")) {
                groupClass = getIntent().getExtras().getString("groupClass");
            }
        }
        //取得屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewWidth = dm.widthPixels;
        // One 35th of the screen width is the unit for all cell sizes: at 1080 px it is 30 px,
        // giving 180 px cells, 30 px side margins and two 90 px text rows.
        final int biaozhuen = viewWidth / 35;//标准尺
        //弹出遮罩
        progressDialog = ProgressDialog.show(this, "", "请稍候...", true, false);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.object);
        //滚动层
        ScrollView objectScrollView = new ScrollView(this);
        objectScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        objectScrollView.setVerticalScrollBarEnabled(false);
        relativeLayout.addView(objectScrollView);
        //滚动内容
        final RelativeLayout objectScrollViewContent = new RelativeLayout(this);
        objectScrollViewContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        objectScrollView.addView(objectScrollViewContent);
        //调取项目分类信息
        String url = Helper.getServiceAddrByJobBaseInfo() + "/GetObjectClassUsedForApp/groupclass=" + groupClass + ";flowclass=" + flowClass;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextFailureJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonarray) {
                // The anonymous TypeToken subclass keeps the List element type available to Gson
                // at runtime; the result replaces the list the click listener reads.
                job_model_objectClassList = new Gson().fromJson(jsonarray.toString(), new TypeToken<List<Job_Model_ObjectClass>>(){}.getType());
                int cellViewHeight = biaozhuen * 6;
                for (int i = 0; i < job_model_objectClassList.size(); i++) {
                    RelativeLayout cell = new RelativeLayout(ObjectClassActivity.this);
                    RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(viewWidth, cellViewHeight);
                    // Cells are placed by top margin rather than by layout rules: cell i starts at
                    // i × (height + 1), leaving a 1 px gap between cells; with 180 px cells the
                    // third starts at 2 × 181 = 362.
                    cellLayoutParams.setMargins(0, i * (cellViewHeight + 1), 0, 0);
                    cell.setLayoutParams(cellLayoutParams);
                    cell.setBackgroundColor(Helper.getColor(ObjectClassActivity.this, R.color.viewbackgroundcolor));
                    //分类名称
                    TextView name = new TextView(ObjectClassActivity.this);
                    // The name fills the upper half of the cell and is aligned to its bottom edge,
                    // so it sits just above the description in the lower half.
                    RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(viewWidth - biaozhuen * 2, biaozhuen * 3);
                    nameLayoutParams.setMargins(biaozhuen, 0, 0, 0);
                    name.setLayoutParams(nameLayoutParams);
                    name.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    name.setText(job_model_objectClassList.get(i).getName());
                    name.setTextSize(Helper.getTitleFontSize());
                    name.setTextColor(Helper.getColor(ObjectClassActivity.this, R.color.textcolorheise));
                    cell.addView(name);
                    //分类说明
                    TextView des = new TextView(ObjectClassActivity.this);
                    RelativeLayout.LayoutParams desLayoutParams = new RelativeLayout.LayoutParams(viewWidth - biaozhuen * 2, biaozhuen * 3);
                    // Starts three units down, directly below the name row; single-line mode keeps
                    // a long description within its row.
                    desLayoutParams.setMargins(biaozhuen, biaozhuen * 3, 0, 0);
                    des.setLayoutParams(desLayoutParams);
                    des.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    des.setSingleLine(true);
                    des.setText(job_model_objectClassList.get(i).getDes());
                    des.setTextSize(Helper.getContentFontSize());
                    des.setTextColor(Helper.getColor(ObjectClassActivity.this, R.color.textcolorhuise));
                    cell.addView(des);

                    // The index tag links the cell to its entry in job_model_objectClassList for
                    // the click listener.
                    cell.setTag(i);
                    cell.setOnClickListener(new cellOnClickListener());
                    objectScrollViewContent.addView(cell);
                }
                // Dismissed only after all cells have been added.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure no cells are built, but the dialog must still be dismissed or the
                // screen stays blocked.
                job_model_objectClassList = null;
                progressDialog.dismiss();
            }
        });
    }

    //单元格点击事件：打开服务项目列表
    class cellOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Unboxes the Integer index stored when the cell was built and reads that entry from
            // the current list.
            Job_Model_ObjectClass objectClass = job_model_objectClassList.get((int) view.getTag());
            Bundle b = new Bundle();
            // Passes the category code and name, plus this screen's flow class, on to
            // ObjectsActivity.
            b.putString("objectClass", objectClass.getCode());
            b.putString("objectClassName", objectClass.getName());
            b.putString("flowClass", flowClass);
            Intent intent = new Intent(ObjectClassActivity.this, ObjectsActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    //返回按钮单击事件
    class fanHuiOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closing the activity returns to the previous screen.
            finish();
        }
    }
}

/*
 * Shows bookable time slots fetched from the server, grouped into up to three date tabs, and
 * returns the chosen date and time range to the caller. onCreate wires the tab bar, reads the
 * intent extras and stored login values, then calls reloadView. reloadView builds three stacked
 * containers and requests a JSON array; its success handler turns distinct dates into tab titles
 * and lays out one button per slot. btnTimeClick keeps the selection as a start and end button
 * whose tags are indexes into json and timeButtons, and the booking button packs those entries
 * into a result intent. When flowClass is "01" only one slot can be picked; any other value allows
 * a same-day range, and "02" also insists that the range covers more than one slot.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Selection state lives in selectorButton and selectorButtonEnd; both stay null until the first
 * enabled slot is picked, after which both are always set together.
 */
public class DateAndTimeSelectorActivity extends Activity {
    private String userCode = "";
    private String password = "";
    private FrameLayout tabBar1;
    private FrameLayout tabBar2;
    private FrameLayout tabBar3;
    private TextView tabBar1_txt;
    private TextView tabBar2_txt;
    private TextView tabBar3_txt;
    private ImageView tabBar1_BottomImage;
    private ImageView tabBar2_BottomImage;
    private ImageView tabBar3_BottomImage;
    /**
     * Start of the selected range; its tag is the json index of the first selected slot.
     */
    private Button selectorButton;
    /**
     * End of the selected range; equals selectorButton when a single slot is picked.
     */
    private Button selectorButtonEnd;
    /**
     * Defaults to "01" (single-slot mode) when the caller passes no "flowClass" extra.
     */
    private String flowClass="01";
    /**
     * Server response kept for the whole screen; button tags index into it, and it is set to null
     * when the request fails.
     */
    private JSONArray json;
    /**
     * Distinct "TheDate" values in response order; entry n is the date shown on tab n+1.
     */
    private List<String> dateValues=new ArrayList<String>();
    /**
     * Slot buttons added in json index order, so btnTimeClick can fetch a button by the index
     * stored in another button's tag.
     */
    private List<Button> timeButtons=new ArrayList<Button>();
    private String salesUser="";
    /**
     * Holds the three per-tab containers stacked on top of each other; only their visibility
     * decides which tab's grid is shown.
     */
    RelativeLayout scrollViewContent;
    RelativeLayout scrollViewContent1;
    RelativeLayout scrollViewContent2;
    RelativeLayout scrollViewContent3;
    private FrameLayout content;

    int viewWidth=0;
    /**
     * Base spacing unit for the slot grid, one thirtieth of the screen width.
     */
    int viewJianJu=0;
    /**
     * Number of date tabs filled by the success handler; matches the three containers and tab bar
     * entries.
     */
    private int tabCount=3;
    /**
     * Tab currently shown, 1 to 3, taken from the tag of the tapped tab.
     */
    private int loadIndex=1;
    /**
     * Setup order matters: the tab views must be found before reloadView, because reloadView calls
     * tabBarPageChange on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_dateandtimeselector);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);


        //返回事件
        ImageView fanhui=(ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new fanHuiOnClick());
        //标题
        TextView actionBar_Title = (TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(this.getResources().getString(R.string.app_name_dateandtimeselector));

        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        viewWidth=dm.widthPixels;
        // For a 1080 px wide screen this gives 36 px, which the slot grid uses for margins and
        // gaps.
        viewJianJu = viewWidth / 30;

        //获取传递对象信息
        if(getIntent().getExtras()!=null){
            // Both extras are optional; without them salesUser stays empty and flowClass keeps
            // "01".
            if (getIntent().getExtras().containsKey("salesUser")) {
                salesUser = getIntent().getExtras().getString("salesUser");
            }
            if (getIntent().getExtras().containsKey("flowClass")) {
                flowClass = getIntent().getExtras().getString("flowClass");
            }
        }

        Log.i("flowClass",flowClass);

        tabBar1=(FrameLayout) findViewById(R.id.tabbar_content_tab1);
        // The tag is the tab number that tabBarOnClick copies into loadIndex.
        tabBar1.setTag(1);
        tabBar1.setOnClickListener(new tabBarOnClick());
        tabBar2=(FrameLayout) findViewById(R.id.tabbar_content_tab2);
        tabBar2.setTag(2);
        tabBar2.setOnClickListener(new tabBarOnClick());
        tabBar3=(FrameLayout) findViewById(R.id.tabbar_content_tab3);
        tabBar3.setTag(3);
        tabBar3.setOnClickListener(new tabBarOnClick());

        tabBar1_txt=(TextView) findViewById(R.id.tabbar_content_tab1_txt);
        tabBar2_txt=(TextView) findViewById(R.id.tabbar_content_tab2_txt);
        tabBar3_txt=(TextView) findViewById(R.id.tabbar_content_tab3_txt);

        tabBar1_BottomImage=(ImageView) findViewById(R.id.tabbar_content_tab1_bottomimage);
        tabBar2_BottomImage=(ImageView) findViewById(R.id.tabbar_content_tab2_bottomimage);
        tabBar3_BottomImage=(ImageView) findViewById(R.id.tabbar_content_tab3_bottomimage);
        content=(FrameLayout) findViewById(R.id.content);

        //获取登陆用户信息
        SharedPreferences share_reader = this.getSharedPreferences(Helper.getRunSettingFileName(), MODE_PRIVATE);
        // Missing preferences read as empty strings.
        userCode = share_reader.getString("usercode", "");
        password = share_reader.getString("password","");

        //预订事件
        Button btnYD=(Button) findViewById(R.id.btnYD);
        btnYD.setOnClickListener(new btnYDOnClick());

        // Builds the containers and starts the slot request; the buttons appear only when the
        // asynchronous response arrives.
        reloadView();
    }

    /**
     * Clears the content frame, adds a scroll view with one wrapper holding three overlapping
     * containers, shows the current tab, then asks the server for the slot list.
     */
    public void reloadView(){

        // Drops any views from an earlier build so that content holds a single scroll view.
        content.removeAllViews();
        int scrollViewTopX=0,scrollViewTopY=0;
        RelativeLayout.LayoutParams scrollViewLayoutParams =new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollViewLayoutParams.setMargins(scrollViewTopX,scrollViewTopY,0,0);
        ScrollView scrollView=new ScrollView(this);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        scrollView.setVerticalScrollBarEnabled(false);
        content.addView(scrollView);

        RelativeLayout.LayoutParams scrollViewContentLayoutParams =new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollViewContent=new RelativeLayout(this);
        scrollViewContent.setLayoutParams(scrollViewContentLayoutParams);
        scrollView.addView(scrollViewContent);

        scrollViewContent1=new RelativeLayout(this);
        scrollViewContent1.setLayoutParams(scrollViewContentLayoutParams);
        scrollViewContent2=new RelativeLayout(this);
        scrollViewContent2.setLayoutParams(scrollViewContentLayoutParams);
        scrollViewContent3=new RelativeLayout(this);
        scrollViewContent3.setLayoutParams(scrollViewContentLayoutParams);

        // With no layout rules the three containers overlap at the top-left of the wrapper.
        scrollViewContent.addView(scrollViewContent1);
        scrollViewContent.addView(scrollViewContent2);
        scrollViewContent.addView(scrollViewContent3);
        // Must run after the three containers exist, since it sets their visibility.
        this.tabBarPageChange();
        //获取预订信息
        String serviceAddr = Helper.getServiceAddrByGlobalBase()
                + "/GetDateAndTimeSelector/salesuser=" + salesUser;
        // The request runs asynchronously; both callbacks come back on the main thread and can
        // touch views directly.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(serviceAddr, new TextFailureJsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
                // First pass collects dates, second pass builds the buttons; both read the same
                // response array.
                json = response;
                String dateValue="";
                List<String> dateTitles=new ArrayList<String>();
                // A date counts as new only when it differs from the one just before it, so the
                // response is read as already grouped by date.
                for(int d=0;d<json.length();d++) {
                    //获取日期
                    try{
                        String tmpDateValue=json.getJSONObject(d).getString("TheDate");
                        // Example: dates A, A, B, B, C give dateValues [A, B, C], and each first
                        // row's "TheDateTitle" becomes a tab label.
                        if(!tmpDateValue.equals(dateValue)){
                            dateValue=tmpDateValue;
                            dateValues.add(dateValue);

                            String dateTitle=json.getJSONObject(d).getString("TheDateTitle");
                            dateTitles.add(dateTitle);
                        }
                    }
                    catch(Exception ex){

                    }
                }

                // Tabs keep their layout text when the response has fewer than three dates.
                if(dateTitles.size()>0){
                    tabBar1_txt.setText(dateTitles.get(0));
                }
                if(dateTitles.size()>1){
                    tabBar2_txt.setText(dateTitles.get(1));
                }
                if(dateTitles.size()>2){
                    tabBar3_txt.setText(dateTitles.get(2));
                }

                //数据组装
                int btnTimeWidth = viewWidth / 5 - (viewJianJu * 6 / 10);
                // Example at 1080 px: width = 216 - 21 = 195 px and height = 97 px, so five
                // buttons plus gaps fit in one row.
                int btnTimeHeight = btnTimeWidth / 2;

                // item is shared by all tabs: each tab's inner loop stops at the first item of
                // another date, and the next tab resumes from that item.
                int item=0;
                int itemCount=json.length();
                // Tab 0 fills scrollViewContent1, tab 1 fills scrollViewContent2 and tab 2 fills
                // scrollViewContent3.
                for(int tab=0;tab<tabCount;tab++){
                    RelativeLayout scrollViewContentTemp;
                    switch (tab){
                        case 1:
                            scrollViewContentTemp=scrollViewContent2;
                            break;
                        case 2:
                            scrollViewContentTemp=scrollViewContent3;
                            break;

                        default:
                            scrollViewContentTemp=scrollViewContent1;
                            break;
                    }

                    int row=0;
                    int col=0;
                    // row and col restart for each tab, so every tab's grid begins at the
                    // top-left.
                    for(;item<itemCount;item++){
                        try{
                            String tmpDateValue=json.getJSONObject(item).getString("TheDate");
                            // A different date ends this tab's group through the break below; item
                            // is left pointing at it for the next tab.
                            if(tmpDateValue.equals(dateValues.get(tab))){
                                // With 36 px spacing and 195 x 97 buttons: x = 28 + 205*col (28,
                                // 233, 438, ...) and y = 72 + 107*row.
                                int btnTimeTopX = viewJianJu * 8 / 10 + (viewJianJu * 3 / 10 + btnTimeWidth) * col;
                                int btnTimeTopY = viewJianJu * 2 + (viewJianJu * 3 / 10 + btnTimeHeight) * row;

                                Button btnTime = new Button(DateAndTimeSelectorActivity.this);
                                RelativeLayout.LayoutParams btnTimeLayoutParams = new RelativeLayout.LayoutParams(
                                        btnTimeWidth, btnTimeHeight);
                                btnTimeLayoutParams.setMargins(btnTimeTopX, btnTimeTopY, 0, 0);
                                btnTime.setLayoutParams(btnTimeLayoutParams);
                                String title=json.getJSONObject(item).getString("TheTimeTitle");
                                btnTime.setText(title);
                                btnTime.setPadding(1, 1, 1, 1);
                                btnTime.setGravity(Gravity.CENTER);//居中
                                btnTime.setTextSize(Helper.getPriceFontSize());

                                boolean isEnabled=json.getJSONObject(item).getBoolean("IsEnabled");
                                if(isEnabled){
                                    btnTime.setBackground(getEnabledButtonDrawable());
                                    btnTime.setTextColor(Helper.getColor(DateAndTimeSelectorActivity.this,R.color.applicationmaincolor));
                                }
                                else{
                                    btnTime.setBackground(getUnabledButtonDrawable());
                                    btnTime.setTextColor(Helper.getColor(DateAndTimeSelectorActivity.this,R.color.textcolorhuise));
                                }
                                // The tag is the json index, which btnTimeClick and the booking
                                // handler use to read the slot's fields.
                                btnTime.setTag(item);
                                btnTime.setOnClickListener(new btnTimeOnClick());
                                scrollViewContentTemp.addView(btnTime);
                                timeButtons.add(btnTime);
                                // Preselects the first slot as the response loads; btnTimeClick
                                // ignores it when that slot is disabled.
                                if(item==0)
                                    btnTimeClick(btnTime);
                                //每行5个，满行换行
                                row=row+(col+1)/5;
                                // Together with the row update above, the sixth slot moves to the
                                // next row: at col 4, row grows by 1 and col wraps to 0.
                                col=(col+1)%5;
                            }
                            else
                                break;//不属于本组数据
                        }
                        catch(Exception ex){
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Nothing is built on failure, so selectorButton stays null and booking only shows
                // the pick-a-time prompt.
                json = null;
                Toast.makeText(DateAndTimeSelectorActivity.this, "操作错误。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class fanHuiOnClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class btnYDOnClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // No slot has been picked yet, because the list failed to load or every click hit a
            // disabled slot.
            if(selectorButton == null){
                Toast.makeText(DateAndTimeSelectorActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
            }
            else if((flowClass.equals("02"))&&((int)selectorButton.getTag()==(int)selectorButtonEnd.getTag()))
            {
                // In flowClass "02" a single slot is rejected; the user must extend the range to
                // pick an end time.
                Toast.makeText(DateAndTimeSelectorActivity.this, "请选择预计结束时间", Toast.LENGTH_SHORT).show();
            }
            else{
                Intent intent=new Intent();
                Bundle bundle=new Bundle();

                // A JSON error here stops filling the bundle but the result is still returned,
                // with only the keys written before the failure.
                try{
                    //日期
                    bundle.putString("theDate",json.getJSONObject((int)selectorButton.getTag()).getString("TheDate"));
                    //开始时间
                    bundle.putString("theTime", json.getJSONObject((int) selectorButton.getTag()).getString("TheTime"));
                    //结束时间
                    bundle.putString("theTimeEnd",json.getJSONObject((int)selectorButtonEnd.getTag()).getString("TheTime"));
                    //时间显示标题
                    String dateTimeTitle=json.getJSONObject((int) selectorButton.getTag()).getString("DateTimeTitle");
                    // Example: a range from a slot titled "X" to one whose time title is "Y" gives
                    // "X至Y"; a single slot keeps its own DateTimeTitle.
                    if((int)selectorButton.getTag()!=(int)selectorButtonEnd.getTag()){
                        dateTimeTitle=dateTimeTitle+"至"+json.getJSONObject((int) selectorButtonEnd.getTag()).getString("TheTimeTitle");
                    }
                    bundle.putString("dateTimeTitle",dateTimeTitle);
                }
                catch(Exception ex){
                }
                intent.putExtras(bundle);
                // Returns result code 1 with theDate, theTime, theTimeEnd and dateTimeTitle extras
                // to the calling activity.
                setResult(1,intent);
                finish();
            }
        }
    }
    class btnTimeOnClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Button btn=(Button)view;
            btnTimeClick(btn);
        }
    }

    /**
     * Updates the selected range for a tapped slot and repaints it; disabled slots are ignored and
     * any JSON or index error is swallowed.
     */
    private void btnTimeClick(Button btn){
        int item=(int)btn.getTag();
        try{
            // Reads the live json array, so this only works after the success handler has stored a
            // response.
            boolean isEnabled=json.getJSONObject(item).getBoolean("IsEnabled");
            if(isEnabled){
                // Only the first pick takes the branch below, which simply sets start and end to
                // the clicked slot.
                if(selectorButton!=null){
                    int beginItem=(int)selectorButton.getTag();
                    int endItem=(int)selectorButtonEnd.getTag();
                    // Repaints the old range as unselected, skipping disabled slots so they keep
                    // their grey style.
                    for(;beginItem<=endItem;beginItem++){
                        if(json.getJSONObject(beginItem).getBoolean("IsEnabled")){
                            timeButtons.get(beginItem).setBackground(getEnabledButtonDrawable());
                            timeButtons.get(beginItem).setTextColor(Helper.getColor(DateAndTimeSelectorActivity.this, R.color.applicationmaincolor));
                        }
                    }
                    //判断是否在当前选择区间之前或之后或之内
                    if(flowClass.equals("01"))
                    {
                        // Single-slot mode: every click replaces the selection.
                        selectorButton=btn;
                        selectorButtonEnd=btn;
                    }
                    else{
                        // A click inside the current range collapses it to that slot; the two
                        // checks below then leave it unchanged.
                        if((int)selectorButton.getTag()<=(int)btn.getTag()&&(int)btn.getTag()<=(int)selectorButtonEnd.getTag()){
                            selectorButton=btn;
                            selectorButtonEnd=btn;
                        }
                        // A click before the start extends the range backwards; one after the end
                        // extends it forwards.
                        if((int)selectorButton.getTag()>(int)btn.getTag())
                            selectorButton=btn;
                        if((int)selectorButtonEnd.getTag()<(int)btn.getTag())
                            selectorButtonEnd=btn;
                        //区间跨日期时重新从所点时间开始
                        String startDate=json.getJSONObject((int)selectorButton.getTag()).getString("TheDate");
                        String endDate=json.getJSONObject((int)selectorButtonEnd.getTag()).getString("TheDate");
                        String clickDate=json.getJSONObject((int)btn.getTag()).getString("TheDate");
                        // Example: range on date A and a click on date B; the extended range spans
                        // two dates, so it restarts at the clicked slot alone.
                        if(!(startDate.equals(clickDate) && endDate.equals(clickDate))){
                            selectorButton=btn;
                            selectorButtonEnd=btn;
                        }
                    }
                    beginItem=(int)selectorButton.getTag();
                    endItem=(int)selectorButtonEnd.getTag();
                    // Paints every slot of the new range as selected until a disabled slot is met
                    // inside it.
                    for(;beginItem<=endItem;beginItem++){
                        if(json.getJSONObject(beginItem).getBoolean("IsEnabled")){
                            timeButtons.get(beginItem).setBackground(null);
                            timeButtons.get(beginItem).setBackgroundColor(
                                    Helper.getColor(DateAndTimeSelectorActivity.this,R.color.applicationmaincolor));
                            timeButtons.get(beginItem).setTextColor(Color.WHITE);
                        }
                        else
                        {
                            // A disabled slot inside the range undoes what was painted and
                            // collapses the selection to the clicked slot, so a range never covers
                            // a disabled slot.
                            int beginItem1 = (int) selectorButton.getTag();
                            int endItem1 = (int) selectorButtonEnd.getTag();
                            for (; beginItem1 <= endItem1; beginItem1++) {
                                if (json.getJSONObject(beginItem1).getBoolean("IsEnabled")) {
                                    timeButtons.get(beginItem1).setBackground(getEnabledButtonDrawable());
                                    timeButtons.get(beginItem1).setTextColor(Helper.getColor(DateAndTimeSelectorActivity.this, R.color.applicationmaincolor));
                                }
                            }
                            selectorButton=btn;
                            selectorButtonEnd=btn;
                            timeButtons.get((int)selectorButton.getTag()).setBackground(null);
                            timeButtons.get((int)selectorButton.getTag()).setBackgroundColor(
                                    Helper.getColor(DateAndTimeSelectorActivity.this, R.color.applicationmaincolor));
                            timeButtons.get((int)selectorButton.getTag()).setTextColor(Color.WHITE);
                            break;
                    }
                }
            }
            else
            {
                // First pick: start and end both point at the clicked slot, which is painted as
                // selected.
                selectorButton=btn;
                selectorButton.setBackground(null);
                selectorButton.setBackgroundColor(Helper.getColor(DateAndTimeSelectorActivity.this, R.color.applicationmaincolor));
                selectorButton.setTextColor(Color.WHITE);
                selectorButtonEnd=btn;
            }
          }
        }
        catch(Exception ex){
        }
    }

    /**
     * Returns a new drawable on each call, so buttons never share one background instance.
     */
    private Drawable getEnabledButtonDrawable(){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);//实心矩形
        gd.setStroke(2, Helper.getColor(DateAndTimeSelectorActivity.this,R.color.applicationmaincolor));//边框颜色
        gd.setColor(Helper.getColor(DateAndTimeSelectorActivity.this,R.color.applicationbackgroundcolor));//面内填充色
        return gd;
    }

    /**
     * Same shape as the enabled style, with a grey border marking a slot that cannot be picked.
     */
    private Drawable getUnabledButtonDrawable(){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);//实心矩形
        gd.setStroke(2, Helper.getColor(DateAndTimeSelectorActivity.this,R.color.textcolorhuise));//边框颜色
        gd.setColor(Helper.getColor(DateAndTimeSelectorActivity.this,R.color.applicationbackgroundcolor));//面内填充色
        return gd;
    }

    /**
     * Clears the selected state of all three tabs and hides all three grids, then shows only the
     * one for loadIndex.
     */
    private void tabBarPageChange(){
        tabBar1.setSelected(false);
        tabBar1_BottomImage.setSelected(false);
        tabBar2.setSelected(false);
        tabBar2_BottomImage.setSelected(false);
        tabBar3.setSelected(false);
        tabBar3_BottomImage.setSelected(false);

        // INVISIBLE hides the overlapping grids, so only the visible one is seen.
        scrollViewContent1.setVisibility(View.INVISIBLE);
        scrollViewContent2.setVisibility(View.INVISIBLE);
        scrollViewContent3.setVisibility(View.INVISIBLE);

        // Any loadIndex other than 2 or 3 falls back to the first tab.
        switch(loadIndex){
            case 2:
                tabBar2.setSelected(true);
                tabBar2_BottomImage.setSelected(true);
                scrollViewContent2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tabBar3.setSelected(true);
                tabBar3_BottomImage.setSelected(true);
                scrollViewContent3.setVisibility(View.VISIBLE);
                break;
            default:
                tabBar1.setSelected(true);
                tabBar1_BottomImage.setSelected(true);
                scrollViewContent1.setVisibility(View.VISIBLE);
                break;
        }
    }
    class tabBarOnClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The tag set in onCreate is 1, 2 or 3.
            loadIndex = (int) view.getTag();
            tabBarPageChange();
        }
    }

}

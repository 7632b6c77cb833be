/*
 * Shows the detail page of one service item. onCreate reads the login state from the run-settings
 * preferences and the item, staff and company values from the launching intent. It then requests
 * the item data from the service, and the success callback builds every visible part of the page
 * in code inside the RelativeLayout objectViewListView. All sizes derive from the screen width, so
 * the page scales with the device. The upper block is placed with absolute margins, while the
 * sections below chain to each other through view ids and BELOW rules. The booking listener later
 * reads the fields filled in by onCreate and the callback, and forwards them as extras to either
 * the staff picker or the order screen.
 */
package com.quadavel.daojiaapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Every item, staff and company field starts as an empty string, so an extra that is absent from
 * the intent leaves "" in place and the length check in the booking listener still has a value to
 * test.
 */
public class ObjectViewActivity extends Activity {

    /**
     * Image loader created in onCreate with a placeholder drawable; the request callback hands it
     * each header ImageView together with the picture URL to load into it.
     */
    public FinalBitmap finalBitmap;

    /**
     * Item values start from the intent extras. objectName, objectClass and objectClassName are
     * then overwritten from the server response inside the loop, and all of them are forwarded as
     * extras when booking.
     */
    private String objectCode = "";
    private String objectName = "";
    private String objectClass = "";
    private String objectClassName = "";
    /**
     * Assigned staff member taken from the intent; an empty salesUserCode makes the booking
     * listener send the user to SalesUsersActivity instead of straight to AddOrderSActivity.
     */
    private String salesUserCode = "";
    private String salesUserName = "";
    private String flowClass = "";
    /**
     * Company values are only read from the intent and passed on unchanged in the booking bundle.
     */
    private String companyCode = "";
    private String companyName = "";
    private String companyAddress = "";

    /**
     * Login state and credentials loaded from the run-settings preferences in onCreate; userCode
     * is appended to the request URL, and isLogin is read again at click time by the booking
     * listener.
     */
    private Boolean isLogin = false;
    private String userCode = "";
    private String password = "";

    /**
     * Spacing unit equal to one thirtieth of the screen width in pixels, for example 720 / 30 =
     * 24. It is set before the request starts, so the callback can use it to size the offer
     * banner, the section markers and the original-price label.
     */
    private int viewjianju = 0;

    /**
     * Parsed server response; each entry produces one full set of header, price, time and section
     * views. It stays null until a request succeeds.
     */
    public List<Job_Model_Objects> job_Model_ObjectView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference keys "islogin", "usercode" and "password" fall back to false and "" when
        // nothing has been stored yet, so a first launch behaves as logged out with an empty user
        // code.
        SharedPreferences sharedPreferences = getSharedPreferences(Helper.getRunSettingFileName(), MODE_PRIVATE);
        this.isLogin = sharedPreferences.getBoolean("islogin", false);
        this.userCode = sharedPreferences.getString("usercode", "");
        this.password = sharedPreferences.getString("password", "");

        // The custom title feature has to be requested before setContentView, because Android
        // refuses feature requests once content is set; setFeatureInt then installs the action bar
        // layout after the content view exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.objectviewlistview);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);

        // The back icon reacts to touches rather than clicks; see ObjectViewFanHuiOnTouchListener.
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnTouchListener(new ObjectViewFanHuiOnTouchListener());

        // configLoadingImage sets the drawable shown in each header ImageView until its network
        // picture arrives.
        finalBitmap = FinalBitmap.create(this);
        finalBitmap.configLoadingImage(R.drawable.noimagekuan);

        // Booking button; its listener checks the login state and chooses the next screen only
        // when tapped, so nothing here depends on whether the user is logged in yet.
        TextView lijiyuyue = (TextView) findViewById(R.id.lijiyuyue);
        lijiyuyue.setTextSize(Helper.getBigTitleFontSize());
        lijiyuyue.setOnClickListener(new LiJiYuYueOnClickListener());

        TextView actionbartitle = (TextView)findViewById(R.id.actionbar_title);
        actionbartitle.setText(getResources().getString(R.string.app_name_objectview));

        // Each extra is copied only when its key is present, so missing keys keep the empty-string
        // defaults declared on the fields.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("objectCode")) {
                objectCode = getIntent().getExtras().getString("objectCode");
            }

            if (getIntent().getExtras().containsKey("objectName")) {
                objectName = getIntent().getExtras().getString("objectName");
            }

            if (getIntent().getExtras().containsKey("objectClass")) {
                objectClass = getIntent().getExtras().getString("objectClass");
            }

            if (getIntent().getExtras().containsKey("objectClassName")) {
                objectClassName = getIntent().getExtras().getString("objectClassName");
            }

            if (getIntent().getExtras().containsKey("flowClass")) {
                flowClass = getIntent().getExtras().getString("flowClass");
            }

            if (getIntent().getExtras().containsKey("salesUserCode")) {
                salesUserCode = getIntent().getExtras().getString("salesUserCode");
            }

            if (getIntent().getExtras().containsKey("salesUserName")) {
                salesUserName = getIntent().getExtras().getString("salesUserName");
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

        // Screen width in pixels is the single input for the whole generated layout; viewWidth is
        // final so the anonymous callback below can capture it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int viewWidth = dm.widthPixels;
        // Integer division: a 1080-pixel screen gives 36 and a 720-pixel screen gives 24.
        viewjianju = viewWidth / 30;

        // The request path has the form base +
        // "/GetObjectModelForApp/code=<objectCode>;usercode=<userCode>". Both values are inserted
        // as they stand, so an item opened without an objectCode extra sends an empty code.
        String url = Helper.getServiceAddrByJobBaseInfo() + "/GetObjectModelForApp/" + "code=" + objectCode+";usercode="+userCode;
        FinalHttp finalHttp = new FinalHttp();
        // Only onSuccess is overridden here; all view construction happens inside it, so none of
        // the generated content exists until the response arrives.
        finalHttp.get(url, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                // The response body is turned into text and parsed by Gson into a list of
                // Job_Model_Objects through a TypeToken, which keeps the generic element type that
                // a plain class literal would lose.
                Gson gson = new Gson();
                String json = t.toString();
                job_Model_ObjectView = gson.fromJson(json, new TypeToken<List<Job_Model_Objects>>() {
                }.getType());

                // The entry count bounds the loop; an empty list adds no views, leaving only the
                // static layout with the title bar and booking button.
                int j = job_Model_ObjectView.size();
                RelativeLayout objectViewListView = (RelativeLayout) findViewById(R.id.objectViewListView);

                // Every entry adds its views to the same parent. The absolute margins are computed
                // from the same screen width on each pass, so the upper block of each entry lands
                // at the same place.
                for (int i = 0; i < j; i++) {
                    // The item fields are overwritten on each pass, so after the loop they hold
                    // the values of the last entry, and those are the values the booking listener
                    // sends.
                    objectClass = job_Model_ObjectView.get(i).ObjectClass;
                    objectClassName = job_Model_ObjectView.get(i).ObjectClassName;
                    objectName = job_Model_ObjectView.get(i).Name;
                    //设置顶部大图的高度和宽度
                    int headerViewWidth = viewWidth;
                    // Header keeps a 720:300 aspect ratio at full width: 720 gives 300 and 1080
                    // gives 450. FIT_XY below stretches the picture into exactly this box.
                    int headerViewHeight = headerViewWidth * 300 / 720;
                    RelativeLayout.LayoutParams headerViewlayoutParams = new RelativeLayout.LayoutParams(headerViewWidth,
                            headerViewHeight);
                    headerViewlayoutParams.setMargins(0, 0, 0, 0);
                    //得到大图
                    String imageName = job_Model_ObjectView.get(i).Code + ".png";
                    String imageUrl = Helper.getImagePathByObjectModel() + "/" + imageName;
                    ImageView headerView = new ImageView(getBaseContext());
                    headerView.setScaleType(ImageView.ScaleType.FIT_XY);
                    headerView.setLayoutParams(headerViewlayoutParams);
                    finalBitmap.display(headerView, imageUrl);
                    objectViewListView.addView(headerView);
                    // Top of the info block is the header height plus one gap: on a 720-pixel
                    // screen, 300 + 720 / 35 = 300 + 20 = 320.
                    int hw = headerViewHeight + (headerViewWidth / 35);
                    // Side gap of one thirty-fifth of the width (20 on 720); it sets the left
                    // margin here and the unit for most heights below.
                    int contentRightAndlefty = headerViewWidth / 35;
                    //下部份的信息内容
                    int content1ViewWidth = headerViewWidth - contentRightAndlefty * 2;
                    // On a 720-pixel screen the info block is 720 - 2 * 20 = 680 wide and 20 * 8 =
                    // 160 tall.
                    int content1ViewHeight = contentRightAndlefty * 8;
                    RelativeLayout.LayoutParams content1ViewlayoutParams = new RelativeLayout.LayoutParams(content1ViewWidth,
                            content1ViewHeight);
                    // The info block is positioned purely by margins: left by one gap, and down by
                    // hw so it sits just below the header picture.
                    content1ViewlayoutParams.setMargins(contentRightAndlefty, hw, 0, 0);
                    RelativeLayout content1View = new RelativeLayout(getBaseContext());
                    content1View.setLayoutParams(content1ViewlayoutParams);
                    objectViewListView.addView(content1View);
                    //对象名称显示在内容部份的左上方
                    int titleViewHeight = contentRightAndlefty * 3;
                    int titleViewWidth = content1ViewWidth * 3 / 5;
                    RelativeLayout.LayoutParams titleViewlayoutParams = new RelativeLayout.LayoutParams(titleViewWidth,
                            titleViewHeight);
                    titleViewlayoutParams.setMargins(0, 0, 0, 0);
                    TextView titleView = new TextView(getBaseContext());
                    titleView.setTextColor(Color.BLACK);
                    titleView.setTextSize(Helper.getBigTitleFontSize());
                    titleView.setText(job_Model_ObjectView.get(i).Name);
                    titleView.setLayoutParams(titleViewlayoutParams);
                    content1View.addView(titleView);

                    //对象价格显示在名字下面的左边部份
                    int priceViewTopY = titleViewHeight;
                    int priceViewHeight = titleViewHeight;
                    // The price takes three fifths of the title width (244 of 408), and the sold
                    // count fills the rest (164), starting at x = 244 on the same row.
                    int priceViewWidth = titleViewWidth * 3 / 5;
                    RelativeLayout.LayoutParams priceViewlayoutParams = new RelativeLayout.LayoutParams(priceViewWidth,
                            priceViewHeight);
                    priceViewlayoutParams.setMargins(0, priceViewTopY, 0, 0);
                    TextView priceView = new TextView(getBaseContext());
                    int color = Helper.getColor(getBaseContext(), R.color.buttoncolor);
                    priceView.setTextColor(color);
                    priceView.setTextSize(Helper.getBigTitleFontSize());
                    priceView.setText("¥" + job_Model_ObjectView.get(i).Price);
                    priceView.setLayoutParams(priceViewlayoutParams);
                    content1View.addView(priceView);
                    //已售数量显示在价格的右边
                    int salesQtyViewTopX = priceViewWidth;
                    int salesQtyViewTopY = priceViewTopY;
                    int salesQtyViewHeight = priceViewHeight;
                    int salesQtyViewWidth = titleViewWidth - priceViewWidth;
                    RelativeLayout.LayoutParams salesQtyViewlayoutParams = new RelativeLayout.LayoutParams(salesQtyViewWidth,
                            salesQtyViewHeight);
                    salesQtyViewlayoutParams.setMargins(salesQtyViewTopX, salesQtyViewTopY, 0, 0);
                    TextView salesQtyView = new TextView(getBaseContext());
                    salesQtyView.setTextSize(Helper.getSystemFontSize());
                    salesQtyView.setText("已售" + job_Model_ObjectView.get(i).SalesQty);
                    int ys = Helper.getColor(getBaseContext(), R.color.textcolorhuise);
                    salesQtyView.setTextColor(ys);
                    salesQtyView.setLayoutParams(salesQtyViewlayoutParams);
                    salesQtyView.setGravity(Gravity.CENTER);
                    content1View.addView(salesQtyView);
                    //原价标题和原价显示在价格下面
                    int price1TitleTopY = priceViewTopY + priceViewHeight;
                    // The original-price row fills whatever height is left below the title and
                    // price rows: 160 - (60 + 60) = 40 on a 720-pixel screen.
                    int price1TitleHeight = content1ViewHeight - price1TitleTopY;
                    // Label width is four spacing units (96 on 720); the value beside it starts at
                    // x = 96 and is 408 - 96 = 312 wide.
                    int price1TitleWidth = viewjianju * 4;
                    RelativeLayout.LayoutParams price1TitlelayoutParams = new RelativeLayout.LayoutParams(price1TitleWidth,
                            price1TitleHeight);
                    price1TitlelayoutParams.setMargins(0, price1TitleTopY, 0, 0);
                    TextView price1Title = new TextView(getBaseContext());
                    price1Title.setTextSize(Helper.getSystemFontSize());
                    price1Title.setText("原价：");
                    price1Title.setTextColor(Helper.getColor(getBaseContext(), R.color.textcolorhuise));
                    price1Title.setLayoutParams(price1TitlelayoutParams);
                    content1View.addView(price1Title);

                    int price1TopX = price1TitleWidth;
                    int price1TopY = price1TitleTopY;
                    int price1Height = price1TitleHeight;
                    int price1Width = titleViewWidth - price1TitleWidth;
                    RelativeLayout.LayoutParams price1layoutParams = new RelativeLayout.LayoutParams(price1Width,
                            price1Height);
                    price1layoutParams.setMargins(price1TopX, price1TopY, 0, 0);
                    TextView price1 = new TextView(getBaseContext());
                    // Chooses the struck-through reference price: with Price 88 and Price1 128 it
                    // shows 128; with Price 88 and Price1 60 it shows 60; with Price1 0 or below
                    // it falls back to the current price, 88.
                    if(Double.valueOf(job_Model_ObjectView.get(i).Price) >= Double.valueOf(job_Model_ObjectView.get(i).Price1)){
                        if(Double.valueOf(job_Model_ObjectView.get(i).Price1)<=0){
                            price1.setText("¥" + job_Model_ObjectView.get(i).Price);
                        }else {
                            price1.setText("¥" + job_Model_ObjectView.get(i).Price1);
                        }
                    }else
                    {
                        price1.setText("¥" + job_Model_ObjectView.get(i).Price1);
                    }
                    // setFlags replaces the paint flags with these two, turning on the
                    // strikethrough and anti-aliasing for this label's text.
                    price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰

                    price1.setTextColor(Helper.getColor(getBaseContext(), R.color.textcolorhuise));
                    price1.setTextSize(Helper.getSystemFontSize());
                    price1.setLayoutParams(price1layoutParams);
                    content1View.addView(price1);

                    //----------------------------------------------------------------------
                    //对象护理时长显示在内容部份的右边
                    int timeSpentViewHeight = content1ViewHeight;
                    int timeSpentViewWidth = timeSpentViewHeight;
                    int timeSpentViewTopY = (content1ViewHeight - timeSpentViewHeight) / 2;
                    int timeSpentViewTopX = content1ViewWidth - timeSpentViewWidth - contentRightAndlefty;
                    RelativeLayout.LayoutParams timeSpentViewlayoutParams = new RelativeLayout.LayoutParams(timeSpentViewWidth,
                            timeSpentViewHeight);
                    timeSpentViewlayoutParams.setMargins(timeSpentViewTopX, timeSpentViewTopY, 0, 0);
                    RelativeLayout timeSpentView = new RelativeLayout(getBaseContext());
                    timeSpentView.setLayoutParams(timeSpentViewlayoutParams);
                    // The box background comes from the shape2 drawable; the line, title and value
                    // below are children of this box, so their margins are measured from its
                    // corner.
                    timeSpentView.setBackground(Helper.getDrawable(getBaseContext(), R.drawable.shape2));
                    content1View.addView(timeSpentView);
                    // A 2-pixel line across the full box width at half its height (y = 80 in a 160
                    // box) divides the caption from the value.
                    int timeSpentLineViewHeight = 2;
                    int timeSpentLineViewWidth = timeSpentViewWidth;
                    int timeSpentLineViewTopX =0;
                    int timeSpentLineViewTopY = timeSpentViewWidth/2;
                    RelativeLayout.LayoutParams timeSpentLineViewlayoutParams = new RelativeLayout.LayoutParams(timeSpentLineViewWidth,
                            timeSpentLineViewHeight);
                    timeSpentLineViewlayoutParams.setMargins(timeSpentLineViewTopX, timeSpentLineViewTopY, 0, 0);

                    RelativeLayout timeSpentLineView = new RelativeLayout(getBaseContext());
                    timeSpentLineView.setLayoutParams(timeSpentLineViewlayoutParams);
                    int bs = Helper.getColor(getBaseContext(), R.color.actionbar_background);
                    timeSpentLineView.setBackgroundColor(bs);
                    timeSpentView.addView(timeSpentLineView);

                    int timeSpentTitleHeight = timeSpentViewHeight/4;
                    int timeSpentTitleWidth = timeSpentViewWidth;
                    int timeSpentTitleTopX = 0;
                    // The caption is a quarter of the box tall and sits 5 pixels above the
                    // dividing line: 80 - 40 - 5 = 35.
                    int timeSpentTitleTopY = timeSpentLineViewTopY - timeSpentTitleHeight - 5;
                    RelativeLayout.LayoutParams timeSpentTitlelayoutParams = new RelativeLayout.LayoutParams(timeSpentTitleWidth,
                            timeSpentTitleHeight);
                    timeSpentTitlelayoutParams.setMargins(timeSpentTitleTopX, timeSpentTitleTopY, 0, 0);
                    TextView timeSpentTitle = new TextView(getBaseContext());
                    timeSpentTitle.setLayoutParams(timeSpentTitlelayoutParams);
                    timeSpentTitle.setText("护理时间");
                    timeSpentTitle.setTextSize(Helper.getContentFontSize());
                    timeSpentTitle.setGravity(Gravity.CENTER);
                    timeSpentTitle.setTextColor(bs);
                    timeSpentView.addView(timeSpentTitle);

                    // The value occupies half of the box height, starting at the dividing line (y
                    // = 80, height 80), and shows the entry's TimeSpent text.
                    int timeSpentValueHeight = timeSpentViewHeight/2;
                    int timeSpentValueWidth = timeSpentTitleWidth;
                    int timeSpentValueTopX = 0;
                    int timeSpentValueTopY = timeSpentLineViewTopY;
                    RelativeLayout.LayoutParams timeSpentValuelayoutParams = new RelativeLayout.LayoutParams(timeSpentValueWidth,
                            timeSpentValueHeight);
                    timeSpentValuelayoutParams.setMargins(timeSpentValueTopX, timeSpentValueTopY, 0, 0);
                    TextView timeSpentValue = new TextView(getBaseContext());
                    timeSpentValue.setLayoutParams(timeSpentValuelayoutParams);
                    timeSpentValue.setText(job_Model_ObjectView.get(i).TimeSpent);
                    timeSpentValue.setGravity(Gravity.CENTER);
                    timeSpentValue.setTextSize(Helper.getTitleFontSize());
                    timeSpentValue.setPadding(1,1,1,1);
                    timeSpentValue.setTextColor(bs);
                    timeSpentView.addView(timeSpentValue);

                    //有优惠活动名称时，显示在内容部份的下面

                    TextView DiYongNameTextView = new TextView(getBaseContext());
                    DiYongNameTextView.setId(99);

                    // The offer banner appears only for an entry with a non-empty DiYongName. It
                    // sits one spacing unit below the info block: 320 + 160 + 24 = 504 on 720,
                    // with a height of 48 and a width of 680 - 20 = 660.
                    if (job_Model_ObjectView.get(i).DiYongName.length() > 0) {
                        int liveDesViewTopX = contentRightAndlefty;
                        int liveDesViewTopY = hw + content1ViewHeight + viewjianju;

                        int liveDesViewHeight = viewjianju * 2;
                        int liveDesViewWidth = content1ViewWidth - liveDesViewTopX;
                        RelativeLayout.LayoutParams liveDesViewlayoutParams = new RelativeLayout.LayoutParams(liveDesViewWidth, liveDesViewHeight);
                        liveDesViewlayoutParams.setMargins(liveDesViewTopX, liveDesViewTopY, 0, 0);

                        DiYongNameTextView.setText(job_Model_ObjectView.get(i).DiYongName);
                        DiYongNameTextView.setTextSize(Helper.getContentFontSize());
                        DiYongNameTextView.setBackgroundColor(Color.YELLOW);
                        DiYongNameTextView.setTextColor(Helper.getColor(ObjectViewActivity.this, R.color.textcolorheise));
                        DiYongNameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        DiYongNameTextView.setLayoutParams(liveDesViewlayoutParams);
                        objectViewListView.addView(DiYongNameTextView);
                    }
                    //----------------------------------------------------------------------
                    //护理功效行：左边短标，右边标题

                    int xiangmubtHeight = contentRightAndlefty * 2;
                    // Section marker: a narrow coloured bar two gaps tall and three tenths of a
                    // spacing unit wide (40 x 7 on 720).
                    int xiangmubtWidth = viewjianju * 3 / 10;
                    int xiangmubtTopX = contentRightAndlefty;
                    // The absolute top, 320 + 160 + 48 = 528 on 720, is used only when there is no
                    // offer banner.
                    int xiangmubtTopY = hw + content1ViewHeight + viewjianju * 2;

                    RelativeLayout.LayoutParams timexiangmubtlayoutParams = new RelativeLayout.LayoutParams(xiangmubtWidth, xiangmubtHeight);
                    // With a banner, the marker is anchored below it and aligned to its left edge,
                    // so the banner's height cannot make the two overlap; without a banner, the
                    // plain margins apply.
                    if (job_Model_ObjectView.get(i).DiYongName.length() > 0) {
                        timexiangmubtlayoutParams.addRule(RelativeLayout.BELOW, DiYongNameTextView.getId());
                        timexiangmubtlayoutParams.addRule(RelativeLayout.ALIGN_LEFT, DiYongNameTextView.getId());
                        timexiangmubtlayoutParams.topMargin = viewjianju * 2;
                    } else {
                        timexiangmubtlayoutParams.setMargins(xiangmubtTopX, xiangmubtTopY, 0, 0);
                    }

                    RelativeLayout xiangmubt = new RelativeLayout(getBaseContext());
                    int bt = Helper.getColor(getBaseContext(), R.color.applicationmaincolor);
                    xiangmubt.setBackgroundColor(bt);
                    xiangmubt.setId(9);
                    xiangmubt.setLayoutParams(timexiangmubtlayoutParams);
                    objectViewListView.addView(xiangmubt);


                    // The label is 2.5 gaps tall (50), a little taller than the 40-pixel marker.
                    // The negative top margin, -20 / 3 = -6 in integer division, pulls it up so
                    // that its centred text lines up with the bar.
                    int xiangmuhlgxHeight = contentRightAndlefty * 25 / 10;
                    int xiangmubthlgxWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    int xiangmuhlLeftX = xiangmubtTopX + contentRightAndlefty / 2;
                    int xiangmuhlTopY = xiangmubtTopY - contentRightAndlefty / 3;
                    RelativeLayout.LayoutParams xiangmuhlgxlayoutParams = new RelativeLayout.LayoutParams(xiangmubthlgxWidth, xiangmuhlgxHeight);
                    // The label is anchored right of and top-aligned with marker id 9, so it
                    // follows the marker whichever of the two placements above was used.
                    xiangmuhlgxlayoutParams.addRule(RelativeLayout.RIGHT_OF, xiangmubt.getId());
                    xiangmuhlgxlayoutParams.addRule(RelativeLayout.ALIGN_TOP, xiangmubt.getId());
                    xiangmuhlgxlayoutParams.leftMargin = contentRightAndlefty / 2;
                    xiangmuhlgxlayoutParams.topMargin = -contentRightAndlefty / 3;

                    TextView xiangmuhl = new TextView(getBaseContext());
                    xiangmuhl.setText("护理功效");
                    xiangmuhl.setTextColor(Color.BLACK);
                    xiangmuhl.setId(98);
                    xiangmuhl.setTextSize(Helper.getTitleFontSize());
                    xiangmuhl.setLayoutParams(xiangmuhlgxlayoutParams);
                    xiangmuhl.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    objectViewListView.addView(xiangmuhl);

                    //----------------------------------------------------------------------
                    //介绍文体部份显示
                    int introduceContentTopY = xiangmubtTopY + xiangmubtHeight + contentRightAndlefty;
                    int introduceContentHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    int introduceContentWidth = content1ViewWidth - 5;
                    RelativeLayout.LayoutParams introduceContentlayoutParams = new RelativeLayout.LayoutParams(introduceContentWidth,
                            introduceContentHeight);
                    // The introduction text wraps to its own height and is anchored below the
                    // "护理功效" label and aligned with its left edge, so the body is indented past
                    // the marker.
                    introduceContentlayoutParams.addRule(RelativeLayout.BELOW, xiangmuhl.getId());
                    introduceContentlayoutParams.addRule(RelativeLayout.ALIGN_LEFT, xiangmuhl.getId());
                    introduceContentlayoutParams.topMargin = contentRightAndlefty;

                    TextView introduceContent = new TextView(getBaseContext());
                    introduceContent.setTextColor(Helper.getColor(getBaseContext(), R.color.textcolorhuise));
                    introduceContent.setText(job_Model_ObjectView.get(i).Introduce);
                    introduceContent.setTextSize(Helper.getPriceFontSize());
                    // The numeric ids are what the following BELOW and ALIGN_LEFT rules look up;
                    // RelativeLayout resolves these anchors among the children of the same parent.
                    introduceContent.setId(1);
                    introduceContent.setLayoutParams(introduceContentlayoutParams);
                    objectViewListView.addView(introduceContent);
                    //分隔线
                    int lineDiByIntroduceTopY = introduceContentTopY + introduceContentHeight + 10;
                    int lineDiByIntroduceHeight = 2;
                    int lineDiByIntroduceWidth = content1ViewWidth;
                    RelativeLayout.LayoutParams lineDiByIntroducelayoutParams = new RelativeLayout.LayoutParams(lineDiByIntroduceWidth,
                            lineDiByIntroduceHeight);
                    // A 2-pixel separator spanning the info-block width, one gap below the
                    // introduction text; because it is chained by rule, it moves down as the text
                    // grows.
                    lineDiByIntroducelayoutParams.addRule(RelativeLayout.BELOW, introduceContent.getId());
                    lineDiByIntroducelayoutParams.addRule(RelativeLayout.ALIGN_LEFT, introduceContent.getId());
                    lineDiByIntroducelayoutParams.topMargin = contentRightAndlefty;


                    RelativeLayout lineDiByIntroduce = new RelativeLayout(getBaseContext());
                    int bx = Helper.getColor(getBaseContext(), R.color.textcolorheise);

                    lineDiByIntroduce.setBackgroundColor(bx);
                    lineDiByIntroduce.setId(2);
                    lineDiByIntroduce.setLayoutParams(lineDiByIntroducelayoutParams);
                    objectViewListView.addView(lineDiByIntroduce);
                    //-----------------------------------------------------------------------
                    //适合对象行
                    int xiangmubt1Height = contentRightAndlefty * 2;
                    int xiangmubt1Width = viewjianju * 3 / 10;
                    int xiangmubt1TopY = lineDiByIntroduceTopY + 10;
                    RelativeLayout.LayoutParams timexiangmubtlayoutParams1 = new RelativeLayout.LayoutParams(xiangmubt1Width, xiangmubt1Height);

                    // The second section's marker goes below the first separator and takes its
                    // left edge from the first marker (id 9), so all markers line up in one
                    // column.
                    timexiangmubtlayoutParams1.addRule(RelativeLayout.BELOW, lineDiByIntroduce.getId());
                    timexiangmubtlayoutParams1.addRule(RelativeLayout.ALIGN_LEFT, xiangmubt.getId());
                    timexiangmubtlayoutParams1.topMargin = contentRightAndlefty;
                    lineDiByIntroducelayoutParams.topMargin = contentRightAndlefty;
                    RelativeLayout xiangmubt1 = new RelativeLayout(getBaseContext());
                    int bt1 = Helper.getColor(getBaseContext(), R.color.applicationmaincolor);
                    xiangmubt1.setBackgroundColor(bt1);
                    xiangmubt1.setId(3);
                    xiangmubt1.setLayoutParams(timexiangmubtlayoutParams1);
                    objectViewListView.addView(xiangmubt1);


                    int xiangmuhlgx1Height = contentRightAndlefty * 25 / 10;
                    int xiangmubthlgx1Width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    int xiangmuhl1LeftX = contentRightAndlefty + 5;
                    int xiangmubthlgx1TopY = xiangmubt1TopY;
                    RelativeLayout.LayoutParams xiangmuhlgxlayoutParams1 = new RelativeLayout.LayoutParams(xiangmubthlgx1Width, xiangmuhlgx1Height);
                    // Same right-of and top-align arrangement as the first label, with the same -6
                    // lift on a 720-pixel screen.
                    xiangmuhlgxlayoutParams1.addRule(RelativeLayout.RIGHT_OF, xiangmubt1.getId());
                    xiangmuhlgxlayoutParams1.addRule(RelativeLayout.ALIGN_TOP, xiangmubt1.getId());
                    xiangmuhlgxlayoutParams1.leftMargin = contentRightAndlefty / 2;
                    xiangmuhlgxlayoutParams1.topMargin = -contentRightAndlefty / 3;
                    TextView xiangmuhl1 = new TextView(getBaseContext());
                    xiangmuhl1.setText("适合对象");
                    xiangmuhl1.setTextColor(Color.BLACK);
                    xiangmuhl1.setTextSize(Helper.getTitleFontSize());
                    xiangmuhl1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    xiangmuhl1.setLayoutParams(xiangmuhlgxlayoutParams1);
                    xiangmuhl1.setId(31);
                    objectViewListView.addView(xiangmuhl1);


                    //----------------------------------------------------------------------
                    //介绍文体部份显示
                    int introduceContent1TopY = xiangmubthlgx1TopY + xiangmuhlgx1Height + 10;
                    int introduceContent1Height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    int introduceContent1Width = content1ViewWidth - 5;
                    RelativeLayout.LayoutParams introduceContent1layoutParams = new RelativeLayout.LayoutParams(introduceContent1Width,
                            introduceContent1Height);
                    // The entry's Notice text appears under the "适合对象" label, using the same
                    // wrap-content, indent and one-gap spacing as the introduction.
                    introduceContent1layoutParams.addRule(RelativeLayout.BELOW, xiangmuhl1.getId());
                    introduceContent1layoutParams.addRule(RelativeLayout.ALIGN_LEFT, xiangmuhl1.getId());
                    introduceContent1layoutParams.topMargin = contentRightAndlefty;
                    TextView introduceContent1 = new TextView(getBaseContext());
                    introduceContent1.setText(job_Model_ObjectView.get(i).Notice);
                    introduceContent1.setTextSize(Helper.getPriceFontSize());
                    introduceContent1.setTextColor(Helper.getColor(getBaseContext(), R.color.textcolorhuise));
                    introduceContent1.setId(4);
                    introduceContent1.setLayoutParams(introduceContent1layoutParams);
                    objectViewListView.addView(introduceContent1);
                    //分隔线
                    int lineDiByIntroduce1TopY = introduceContent1TopY + introduceContent1Height + 10;
                    int lineDiByIntroduce1Height = 2;
                    int lineDiByIntroduce1Width = content1ViewWidth;
                    RelativeLayout.LayoutParams lineDiByIntroduce1layoutParams = new RelativeLayout.LayoutParams(lineDiByIntroduce1Width,
                            lineDiByIntroduce1Height);
                    // The second separator is aligned to the first one's left edge, keeping both
                    // separators at the same x position.
                    lineDiByIntroduce1layoutParams.addRule(RelativeLayout.BELOW, introduceContent1.getId());
                    lineDiByIntroduce1layoutParams.addRule(RelativeLayout.ALIGN_LEFT, lineDiByIntroduce.getId());
                    lineDiByIntroduce1layoutParams.topMargin = contentRightAndlefty;


                    RelativeLayout lineDiByIntroduce1 = new RelativeLayout(getBaseContext());
                    lineDiByIntroduce1.setBackgroundColor(bx);
                    lineDiByIntroduce1.setId(5);
                    lineDiByIntroduce1.setLayoutParams(lineDiByIntroduce1layoutParams);
                    objectViewListView.addView(lineDiByIntroduce1);

                    //-----------------------------------------------------------------------
                    //护理流程行
                    int xiangmubt2Height = contentRightAndlefty * 2;
                    int xiangmubt2Width = viewjianju * 3 / 10;
                    int xiangmubt2TopY = lineDiByIntroduce1TopY + 10;
                    RelativeLayout.LayoutParams timexiangmubtlayoutParams2 = new RelativeLayout.LayoutParams(xiangmubt2Width, xiangmubt2Height);

                    // The third marker is chained below the second separator and aligned to the
                    // first marker, following the same column as the others.
                    timexiangmubtlayoutParams2.addRule(RelativeLayout.BELOW, lineDiByIntroduce1.getId());
                    timexiangmubtlayoutParams2.addRule(RelativeLayout.ALIGN_LEFT, xiangmubt.getId());
                    timexiangmubtlayoutParams2.topMargin = contentRightAndlefty;

                    RelativeLayout xiangmubt2 = new RelativeLayout(getBaseContext());
                    int bt2 = Helper.getColor(getBaseContext(), R.color.applicationmaincolor);
                    xiangmubt2.setBackgroundColor(bt2);
                    xiangmubt2.setId(6);
                    xiangmubt2.setLayoutParams(timexiangmubtlayoutParams2);
                    objectViewListView.addView(xiangmubt2);

                    int xiangmuhlgx2Height = contentRightAndlefty * 25 / 10;
                    int xiangmubthlgx2Width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    int xiangmuhl2LeftX = contentRightAndlefty + 5;
                    int xiangmubthlgx2TopY = xiangmubt2TopY;
                    RelativeLayout.LayoutParams xiangmuhlgxlayoutParams2 = new RelativeLayout.LayoutParams(xiangmubthlgx2Width, xiangmuhlgx2Height);
                    // The "护理流程" label is positioned against its own marker (id 6) in the same way
                    // as the two earlier labels.
                    xiangmuhlgxlayoutParams2.addRule(RelativeLayout.RIGHT_OF, xiangmubt2.getId());
                    xiangmuhlgxlayoutParams2.addRule(RelativeLayout.ALIGN_TOP, xiangmubt2.getId());
                    xiangmuhlgxlayoutParams2.leftMargin = contentRightAndlefty / 2;
                    xiangmuhlgxlayoutParams2.topMargin = -contentRightAndlefty / 3;
                    TextView xiangmuhl2 = new TextView(getBaseContext());
                    xiangmuhl2.setText("护理流程");
                    xiangmuhl2.setTextColor(Color.BLACK);
                    xiangmuhl2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    xiangmuhl2.setId(7);
                    xiangmuhl2.setTextSize(Helper.getTitleFontSize());
                    xiangmuhl2.setLayoutParams(xiangmuhlgxlayoutParams2);
                    objectViewListView.addView(xiangmuhl2);


                    //----------------------------------------------------------------------
                    //介绍文体部份显示
                    int introduceContent2TopY = xiangmubthlgx2TopY + xiangmuhlgx2Height + 10;
                    int introduceContent2Height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    int introduceContent2Width = content1ViewWidth - 5;
                    RelativeLayout.LayoutParams introduceContent2layoutParams = new RelativeLayout.LayoutParams(introduceContent2Width,
                            introduceContent2Height);
                    // The entry's FlowRemark text goes here; it is the last view in the chain
                    // unless an offer description follows.
                    introduceContent2layoutParams.addRule(RelativeLayout.BELOW, xiangmuhl2.getId());
                    introduceContent2layoutParams.addRule(RelativeLayout.ALIGN_LEFT, xiangmuhl2.getId());
                    introduceContent2layoutParams.topMargin = contentRightAndlefty;

                    TextView introduceContent2 = new TextView(getBaseContext());
                    introduceContent2.setText(job_Model_ObjectView.get(i).FlowRemark);
                    introduceContent2.setTextSize(Helper.getPriceFontSize());
                    introduceContent2.setId(8);
                    introduceContent2.setTextColor(Helper.getColor(getBaseContext(), R.color.textcolorhuise));
                    introduceContent2.setLayoutParams(introduceContent2layoutParams);
                    objectViewListView.addView(introduceContent2);

                    //有活动说明时显示活动说明行
                    if (job_Model_ObjectView.get(i).DiYongDes.length() > 0) {
                        int lineDiByIntroduce2Height = 2;
                        int lineDiByIntroduce2Width = content1ViewWidth;
                        RelativeLayout.LayoutParams lineDiByIntroduce2layoutParams = new RelativeLayout.LayoutParams(lineDiByIntroduce2Width,
                                lineDiByIntroduce2Height);
                        lineDiByIntroduce2layoutParams.addRule(RelativeLayout.BELOW, introduceContent2.getId());
                        lineDiByIntroduce2layoutParams.addRule(RelativeLayout.ALIGN_LEFT, lineDiByIntroduce.getId());
                        lineDiByIntroduce2layoutParams.topMargin = contentRightAndlefty;


                        RelativeLayout lineDiByIntroduce2 = new RelativeLayout(getBaseContext());
                        lineDiByIntroduce2.setBackgroundColor(bx);
                        lineDiByIntroduce2.setId(32);
                        lineDiByIntroduce2.setLayoutParams(lineDiByIntroduce2layoutParams);
                        objectViewListView.addView(lineDiByIntroduce2);

                        //-------------------------------------------------------------------------------

                        int xiangmubt3Height = contentRightAndlefty * 2;
                        int xiangmubt3Width = viewjianju * 3 / 10;
                        RelativeLayout.LayoutParams timexiangmubtlayoutParams3 = new RelativeLayout.LayoutParams(xiangmubt3Width, xiangmubt3Height);

                        timexiangmubtlayoutParams3.addRule(RelativeLayout.BELOW, lineDiByIntroduce2.getId());
                        timexiangmubtlayoutParams3.addRule(RelativeLayout.ALIGN_LEFT, xiangmubt.getId());
                        timexiangmubtlayoutParams3.topMargin = contentRightAndlefty;

                        RelativeLayout xiangmubt3 = new RelativeLayout(getBaseContext());
                        // Reuses the colour already resolved for the third marker, so all four
                        // markers share the main application colour.
                        xiangmubt3.setBackgroundColor(bt2);
                        xiangmubt3.setId(33);
                        xiangmubt3.setLayoutParams(timexiangmubtlayoutParams3);
                        objectViewListView.addView(xiangmubt3);


                        int diYongDesHeight = contentRightAndlefty * 25 / 10;
                        int diYongDesWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;

                        RelativeLayout.LayoutParams diYongDeslayoutParams = new RelativeLayout.LayoutParams(diYongDesWidth, diYongDesHeight);
                        diYongDeslayoutParams.addRule(RelativeLayout.RIGHT_OF, xiangmubt3.getId());
                        diYongDeslayoutParams.addRule(RelativeLayout.ALIGN_TOP, xiangmubt3.getId());
                        diYongDeslayoutParams.leftMargin = contentRightAndlefty / 2;
                        // The same -gap/3 lift as the other labels keeps this title level with its
                        // marker bar.
                        diYongDeslayoutParams.topMargin = -contentRightAndlefty / 3;

                        TextView diYongDesText = new TextView(getBaseContext());
                        diYongDesText.setText("活动说明");
                        diYongDesText.setId(34);
                        diYongDesText.setTextSize(Helper.getTitleFontSize());
                        diYongDesText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        diYongDesText.setTextColor(Color.BLACK);
                        diYongDesText.setLayoutParams(diYongDeslayoutParams);
                        objectViewListView.addView(diYongDesText);

                        int diYongDesContentHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        // The description body is two spacing units narrower than the screen (720
                        // - 48 = 672) and wraps to its text height below the "活动说明" label.
                        int diYongDesContentWidth = viewWidth - viewjianju * 2;
                        RelativeLayout.LayoutParams diYongDesContentlayoutParams = new RelativeLayout.LayoutParams(diYongDesContentWidth, diYongDesContentHeight);
                        diYongDesContentlayoutParams.addRule(RelativeLayout.BELOW, diYongDesText.getId());
                        diYongDesContentlayoutParams.addRule(RelativeLayout.ALIGN_LEFT, diYongDesText.getId());
                        diYongDesContentlayoutParams.topMargin = contentRightAndlefty;

                        TextView diYongDesContentText = new TextView(getBaseContext());
                        diYongDesContentText.setText(job_Model_ObjectView.get(i).DiYongDes);

                        diYongDesContentText.setTextSize(Helper.getPriceFontSize());
                        diYongDesContentText.setTextColor(Helper.getColor(getBaseContext(), R.color.textcolorhuise));
                        diYongDesContentText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        diYongDesContentText.setLayoutParams(diYongDesContentlayoutParams);


                        objectViewListView.addView(diYongDesContentText);

                    }
                }
            }
        });



    }

    /**
     * The back icon closes the activity on the first touch event it receives, which is the finger
     * going down, without waiting for the finger to lift.
     */
    class ObjectViewFanHuiOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ObjectViewActivity.this.finish();
            // Returning false leaves the touch event unconsumed; finish has already been requested
            // by then.
            return false;
        }
    }

    /**
     * Handles the booking button. It does nothing beyond a short toast when the user is logged
     * out; otherwise it starts the next booking screen with all the item, staff and company
     * values.
     */
    class LiJiYuYueOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The login flag is read again from preferences at click time, so a login completed
            // elsewhere after onCreate ran is taken into account here.
            isLogin = getSharedPreferences(Helper.getRunSettingFileName(), MODE_PRIVATE).getBoolean("islogin", false);
            if(!isLogin)
            {
                Toast.makeText(ObjectViewActivity.this, "需要到个人中心登入后才能收藏", Toast.LENGTH_SHORT).show();
            }else {
                // The bundle uses the same keys that onCreate reads, plus isAddOrderS set to true;
                // objectName, objectClass and objectClassName carry the server values of the last
                // parsed entry when the request has succeeded.
                Bundle b = new Bundle();
                b.putString("objectCode", objectCode);
                b.putString("objectName", objectName);
                b.putString("objectClass", objectClass);
                b.putString("objectClassName", objectClassName);
                b.putString("salesUserCode", salesUserCode);
                b.putString("salesUserName", salesUserName);
                b.putString("flowClass", flowClass);
                b.putString("companyCode", companyCode);
                b.putString("companyName", companyName);
                b.putString("companyAddress", companyAddress);
                b.putBoolean("isAddOrderS", true);
                //没有指定服务人员时先去选择服务人员
                if(salesUserCode.length()==0){
                    Intent intent1 =new Intent();
                    intent1.setClass(getBaseContext(), SalesUsersActivity.class);
                    intent1.putExtras(b);
                    startActivity(intent1);
                }else {
                    Intent intent2 =new Intent();
                    intent2.setClass(getBaseContext(),AddOrderSActivity.class);
                    intent2.putExtras(b);
                    startActivity(intent2);
                }
            }
        }
    }

}

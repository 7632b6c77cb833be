/*
 * Builds the main home screen in code: a banner carousel at the top, a scrollable area below it
 * and a booking button pinned to the bottom, all sized from the screen width. The banner list is
 * fetched over HTTP, and its reply fills pageview, the indicator dots and the adapter, then starts
 * a five-second timer whose ticks pass through handler to advance the pager. A stored display
 * setting chooses whether the scroll area shows a fetched list of object pictures or two fixed
 * category tiles. Each tap listener builds a Bundle and starts another activity, and the banner
 * and list-cell listeners find their record by the tapped view's tag index.
 */
package com.quadavel.daojiaapp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.json.JSONArray;

public class FragmentMainActivityMain extends Fragment {

    /**
     * Banner records parsed from the server reply. Position i here matches the tag i set on the
     * i-th banner image, which the banner click listener uses to find the link.
     */
    public List<Job_Model_GuangGao> job_model_guangGaoList    ;
    /**
     * Written by the category and booking listeners just before they put the values into the
     * Bundle.
     */
    String          selectedFlowClass           ="";
    String          selectedGroupClass          ="";
    String          selectedObjectCode          ="";
    /**
     * Loads banner and cell images by URL, showing the noimagekuan drawable while each one loads.
     */
    public FinalBitmap finalBitmap;


    // 广告切换相关的
    private ViewPager guangGaoView;//广告View
    /**
     * Pages for the adapter, one wrapper per banner. It is null until the banner reply arrives.
     */
    private ArrayList<View> pageview;//页面列表
    /**
     * Indicator dots in page order. They are built only when at least one banner exists.
     */
    private ImageView[] imageViews;//指示圆点列表
    private ViewGroup group;//dian
    private ImageView imageView;//dian
    /**
     * Index of the page on screen. Both the swipe listener and the auto-advance handler write it,
     * so a manual swipe changes where the timer continues from.
     */
    private int currPage = 0;
    /**
     * Stays null when no banners are returned, which is why onDestroyView checks it before
     * shutting it down.
     */
    private ScheduledExecutorService scheduledExecutorService;//广告自动切换

    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mainacitvity_main, container, false);

        // The dialog is indeterminate and cannot be cancelled by the user. Only the request
        // callbacks below dismiss it.
        progressDialog=ProgressDialog.show(getActivity(), "", "请稍候...", true, false);

        finalBitmap = FinalBitmap.create(getActivity());//初始化FinalBitmap模块
        finalBitmap.configLoadingImage(R.drawable.noimagekuan);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int viewWidth = dm.widthPixels;
        // For a 720-pixel-wide screen, the banner height is 720*320/720 = 320 and the gap is
        // 720/35 = 20 by integer division. The banner is then 680 wide, with 20-pixel side and top
        // margins.
        final int viewHeigth01 = (viewWidth * 320 / 720) ;
        final int viewJianJu  = viewWidth/35 ;

        final RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.firstrelativelayout);

        // 初始化GuangGaoView
        RelativeLayout.LayoutParams layoutParamsViewPager = new RelativeLayout.LayoutParams(viewWidth - viewJianJu * 2, viewHeigth01);
        layoutParamsViewPager.setMargins(viewJianJu, viewJianJu, viewJianJu, 0);
        guangGaoView = new ViewPager(getActivity());
        guangGaoView.setLayoutParams(layoutParamsViewPager);
        layout.addView(guangGaoView);
        //dian
        int dianY=(viewHeigth01*5/6);
        // The dots row sits at five sixths of the banner height plus the top gap, which places it
        // over the banner. With a height of 320 that is 266 + 20 = 286 pixels from the top.
        RelativeLayout.LayoutParams layoutParamsViewGroup = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsViewGroup.setMargins(0,dianY+viewJianJu,0,0);
        LinearLayout  viewGroup =new LinearLayout(getActivity());
        viewGroup.setLayoutParams(layoutParamsViewGroup);
        viewGroup.setGravity(Gravity.CENTER_HORIZONTAL);//设置Gravity属性。CENTER_HORIZONTAL表示将其内的View水平居中
        layout.addView(viewGroup);
        // Kept in group so the banner callback can add the dots to it later.
        group=viewGroup;

        // The banner request is asynchronous. The rest of this method keeps building the layout
        // before any reply arrives, so pageview and the dots are filled in afterwards.
        String guangGaoUrl=Helper.getServiceAddrByJobBaseInfo()+"/GetGuangGao/1";
        FinalHttp finalHttp=new FinalHttp();
        finalHttp.get(guangGaoUrl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The fragment may have been detached while the request ran. Without an activity
                // there is no context to build views with, so the reply is ignored.
                if (getActivity() == null) return;
                progressDialog.dismiss();

                Gson gson   =new Gson();
                String strJson  =t.toString();
                // Gson needs the TypeToken to keep the List element type. The reply's text is
                // parsed as a JSON array of banner records.
                job_model_guangGaoList=gson.fromJson(strJson,new TypeToken<List<Job_Model_GuangGao>>(){}.getType());
                int j=job_model_guangGaoList.size();

                pageview=new ArrayList<View>();
                //设置数据源
                if(j==0){
                    // With no banners, a fixed local picture is added straight to the root layout.
                    // No adapter, dots or timer are set up in this case, so nothing advances.
                    LinearLayout.LayoutParams layoutParamsGuangGao = new LinearLayout.LayoutParams(viewWidth - viewJianJu * 2, viewHeigth01);
                    layoutParamsGuangGao.setMargins(0,0,0,0);
                    ImageView imageViewGuangGao=new ImageView(getActivity());
                    imageViewGuangGao.setLayoutParams(layoutParamsGuangGao);
                    imageViewGuangGao.setImageResource(R.drawable.mainviewheaderimage);
                    imageViewGuangGao.setScaleType(ImageView.ScaleType.FIT_XY);
                    layout.addView(imageViewGuangGao);
                    pageview.add(imageViewGuangGao);

                }else{

                    for(int i=0;i<j;i++)
                    {
                        LinearLayout.LayoutParams layoutParamsGuangGao = new LinearLayout.LayoutParams(viewWidth - viewJianJu * 2, viewHeigth01);
                        layoutParamsGuangGao.setMargins(0,0,0,0);
                        ImageView imageViewGuangGao=new ImageView(getActivity());

                        // Each banner image is named after its record's Code plus .png, under the
                        // banner image folder.
                        String pictureName          =job_model_guangGaoList.get(i).Code+".png";
                        String urlPicturePath       =Helper.getImagePathByGuangGaoMain()+"/"+pictureName;
                        finalBitmap.display(imageViewGuangGao, urlPicturePath);

                        imageViewGuangGao.setLayoutParams(layoutParamsGuangGao);
                        imageViewGuangGao.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The tag holds the list index that the click listener uses.
                        imageViewGuangGao.setTag(i);
                        imageViewGuangGao.setOnClickListener(new ImageViewGuangGaoOnClickListener());

                        // Each image is wrapped in its own LinearLayout, and the adapter adds the
                        // wrapper, not the image, as the page.
                        LinearLayout view=new LinearLayout(getActivity());
                        view.setLayoutParams(layoutParamsGuangGao);
                        view.addView(imageViewGuangGao);
                        pageview.add(view);
                    }

                    // dian
                    int yuanDianWidth=viewHeigth01/17;
                    // Dot size is one seventeenth of the banner height, 320/17 = 18 pixels in the
                    // example. All dots share this same LayoutParams object.
                    RelativeLayout.LayoutParams layoutParamsDian = new RelativeLayout.LayoutParams(yuanDianWidth,yuanDianWidth);
                    imageViews = new ImageView[pageview.size()];
                    for(int i=0;i<pageview.size();i++){
                        imageView=new ImageView(getActivity());
                        imageView.setLayoutParams(layoutParamsDian);
                        imageViews[i] = imageView;

                        // The first page is shown first, so its dot starts focused.
                        if( i == 0 ) {
                            imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
                        }else{
                            imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                        }

                        RelativeLayout viewImageView= new  RelativeLayout(getActivity());
                        RelativeLayout.LayoutParams layoutParamsDianView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewImageView.setLayoutParams(layoutParamsDianView);
                        // Horizontal padding on each wrapper spaces the dots one gap apart on both
                        // sides.
                        viewImageView.setPadding(viewJianJu,0,viewJianJu,0);
                        viewImageView.addView(imageViews[i]);
                        group.addView(viewImageView);

                    }

                    //添加切换事件
                    guangGaoView.setAdapter(mPagerAdapter);//设置适配器
                    guangGaoView.setOnPageChangeListener(new GuidePageChangeListener());//设置页面切换监听函数
                    // Started only after the adapter is set, because every tick reads pageview.
                    // The first step comes five seconds in and then repeats every five seconds.
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                    ViewPagerTask viewPagerTask = new ViewPagerTask();
                    scheduledExecutorService.scheduleAtFixedRate(viewPagerTask,5,5, TimeUnit.SECONDS);

                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure only the dialog is closed. pageview stays null and no timer runs.
                progressDialog.dismiss();
            }
        });

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Helper.getRunSettingFileName(), Context.MODE_PRIVATE);
        // A missing setting reads as an empty string, which falls to the tile branch below. Only
        // the exact value "1" selects the fetched list.
        String mainShowType=sharedPreferences.getString("mainshowtype","");

        final int  scrollViewTopX       =0;
        // The scroll area starts below the banner and its two gaps, which is 320 + 2*20 = 360
        // pixels in the example.
        final int  scrollViewTopY       =viewHeigth01+viewJianJu*2;
        final RelativeLayout.LayoutParams scrollViewLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollViewLayoutParams.setMargins(scrollViewTopX,scrollViewTopY,0,0);
        ScrollView scrollView =new ScrollView(getActivity());
        scrollView.setLayoutParams(scrollViewLayoutParams);
        scrollView.setVerticalScrollBarEnabled(false);
        layout.addView(scrollView);

        final RelativeLayout.LayoutParams scrollViewContentLayoutParams  =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Cells and tiles are placed in this RelativeLayout by top and left margins, so each
        // child's position is computed rather than stacked.
        final RelativeLayout scrollViewContent =new RelativeLayout(getActivity());
        scrollViewContent.setLayoutParams(scrollViewContentLayoutParams);
        scrollView.addView(scrollViewContent);

        if(mainShowType.equals("1")) {



            // A second asynchronous request, made only in list mode. It is sent at once, alongside
            // the banner request.
            String getObjectsUsedSimpleForAppUrl = Helper.getServiceAddrByJobBaseInfo()+"/GetObjectsUsedSimpleForApp/flowclass=01";
            AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
            asyncHttpClient.get(getObjectsUsedSimpleForAppUrl,new JsonHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                {
                    if (getActivity() == null) return;
                    // Saved in a field because cellOnClick later reads records from it by index.
                    jsonObjects=response;

                    final int  cellTopX       =viewJianJu;
                    // Each cell is 300/720 of the screen width tall. At a 720 width that gives
                    // cells 300 pixels high and 680 wide.
                    final int  cellHeight       =viewWidth * 300  / 720 ;
                    final int  cellWidth        =viewWidth - viewJianJu * 2;
                    final int  cellJianJu       =viewJianJu;

                    int objectCount             =jsonObjects.length();

                    for(int i=0;i<objectCount;i++){

                        // Cells stack downward one cell height plus one gap apart. With a height
                        // of 300 and a gap of 20, cell 2 sits at 640.
                        final int  cellTopY02       =(cellJianJu+cellHeight)*i;

                        ImageView cell  =new ImageView(getActivity());
                        RelativeLayout.LayoutParams cellLayoutParams =new RelativeLayout.LayoutParams(cellWidth, cellHeight);
                        cellLayoutParams.setMargins(cellTopX, cellTopY02, 0, 0);
                        cell.setLayoutParams(cellLayoutParams);

                        try {

                            // A record without Code throws here. The catch leaves that cell
                            // without a picture, but it is still placed and clickable.
                            String pictureName          =jsonObjects.getJSONObject(i).getString("Code")+"_1.png";
                            String urlPicturePath       =Helper.getImagePathByObjectModel()+"/"+pictureName;
                            finalBitmap.display(cell, urlPicturePath);

                        }catch (Exception e){

                        }

                        cell.setOnClickListener(new cellOnClick());
                        // The tag is the array index cellOnClick uses to read the record's Code.
                        cell.setTag(i);
                        scrollViewContent.addView(cell);
                    }

                    // A blank view the size of one cell follows the last cell, making the
                    // scrollable content one cell taller than the cells themselves.
                    final int  cellTopY02       =(cellJianJu+cellHeight)*objectCount;
                    View  viewBottom            =new View(getActivity());
                    RelativeLayout.LayoutParams viewBottomLayoutParams =new RelativeLayout.LayoutParams(cellWidth, cellHeight);
                    viewBottomLayoutParams.setMargins(cellTopX, cellTopY02, 0, 0);
                    viewBottom.setLayoutParams(viewBottomLayoutParams);
                    scrollViewContent.addView(viewBottom);

                    progressDialog.dismiss();


                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {

                    // Cleared so that cellOnClick holds no earlier array. No cells are added on
                    // failure.
                    jsonObjects=null;
                    progressDialog.dismiss();
                }
            });


        }else{

            int item01TopX         =viewJianJu;
            int item01TopY         =0;
            // Two square tiles share one row, with a gap on each side and one between them. That
            // gives (720 - 40 - 20)/2 = 330 pixels each in the example.
            int item01Width        =(viewWidth - item01TopX*2 - viewJianJu)/2;
            int item01Height       =item01Width;

            RelativeLayout.LayoutParams layoutParamsmr = new RelativeLayout.LayoutParams(item01Width,item01Height);
            layoutParamsmr.setMargins(item01TopX,item01TopY,0,0);
            RoundAngleImageView imageView1       =new RoundAngleImageView(getActivity(), 5, 5);


            imageView1.setLayoutParams(layoutParamsmr);
            imageView1.setImageResource(R.drawable.flowclass01image);
            imageView1.setOnClickListener(new ImageView1OnClickListener());
            scrollViewContent.addView(imageView1);
            Helper.addImageButtonText(imageView1, "服务分类一");

            // The second tile starts after the left gap, the first tile and the middle gap, at 20
            // + 330 + 20 = 370.
            int item02TopX         =viewJianJu+item01Width+viewJianJu;
            int item02TopY         =item01TopY;
            int item02Width        =(viewWidth - item01TopX*2 - viewJianJu)/2;
            int item02Height       =item01Width;


            RelativeLayout.LayoutParams layoutParamsmj = new RelativeLayout.LayoutParams(item02Width,item02Height);
            layoutParamsmj.setMargins(item02TopX,item02TopY,0,0);
            RoundAngleImageView imageView2       =new RoundAngleImageView(getActivity(), 5, 5);
            imageView2.setLayoutParams(layoutParamsmj);
            imageView2.setImageResource(R.drawable.flowclass0101image);
            imageView2.setOnClickListener(new ImageView2OnClickListener());
            scrollViewContent.addView(imageView2);
            Helper.addImageButtonText(imageView2, "服务分类二");
        }

        // The booking button's height is one fifth of the width minus one gap, and its width is
        // twice that. This gives 140 high and 280 wide, centred by a left margin of (720 - 280)/2
        // = 220.
        int mrImageViewHeigth  =(viewWidth - viewJianJu) / 5 ;
        int mrImageViewWidth   =mrImageViewHeigth *350/175 ;
        int mrImageViewTopX    =(viewWidth - mrImageViewWidth) / 2;

        RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(mrImageViewWidth, mrImageViewHeigth);
        layoutParams.setMargins(mrImageViewTopX, 0, 0, 0);
        ImageView imageView =new ImageView(getActivity());
        imageView.setLayoutParams(layoutParams);
        // The rule is added after setLayoutParams, but the view holds this same params object. The
        // rule therefore still applies and pins the button to the bottom of the root layout, over
        // the scroll area.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imageView.setImageResource(R.drawable.daodianyuyue);
        imageView.setOnClickListener(new ImageView3OnClickListener());
        layout.addView(imageView);
        Helper.addImageButtonText(imageView, "到店预约");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The executor exists only when banners were loaded. Shutting it down stops further ticks
        // from posting page changes once the view is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    class ImageView3OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Booking uses flow class 02 with object class 0000 and a fixed title, and it opens
            // the company list instead of the category screen.
            selectedFlowClass ="02";
            selectedGroupClass="";

            Bundle b = new Bundle();
            b.putString("objectClass","0000");
            b.putString("objectClassName","到店预约");
            b.putString("flowClass",selectedFlowClass);
            Intent intent = new Intent();
            intent.setClass(getActivity(), CompanysActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    class ImageView2OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Both category tiles use flow class 01 and differ only in group class.
            selectedFlowClass ="01";
            selectedGroupClass="02";

            Bundle b = new Bundle();
            b.putString("flowClass",selectedFlowClass);
            b.putString("groupClass",selectedGroupClass);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ObjectClassActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    class ImageView1OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            selectedFlowClass ="01";
            selectedGroupClass="01";

            Bundle b = new Bundle();
            b.putString("flowClass",selectedFlowClass);
            b.putString("groupClass",selectedGroupClass);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ObjectClassActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
    class ImageViewGuangGaoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the banner index set when the pages were built. It selects the record
            // whose LinkAddress the web view opens.
            int index = (int) view.getTag();
            String webUrl=job_model_guangGaoList.get(index).LinkAddress;
            Bundle b = new Bundle();
            b.putString("webUrl",webUrl);
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
    /**
     * The adapter hands out the prebuilt views from pageview rather than inflating new ones. Each
     * page's view is also its key object, which is why isViewFromObject compares by identity.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageview.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        // Only removes the view from the pager. It stays in pageview, so it can be added again
        // when the user pages back.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageview.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageview.get(position));
            return pageview.get(position);
        }
    };

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Marks the dot at the new position as focused and every other dot as unfocused. Only
            // the dot images change, not the pages.
            for(int i=0; i < imageViews.length; i++){
                //修改小圆点的图片
                imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
            // Storing the position lets the timer continue from a page the user swiped to.
            currPage = position;

        }
    }
    /**
     * The timer thread never touches the pager. It only sends an empty message, and this handler
     * changes the page on the thread its Looper belongs to.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps to the first page after the last. With three pages, 2 becomes (2+1)%3 = 0.
            currPage = (currPage + 1) % pageview.size();
            guangGaoView.setCurrentItem(currPage);
        }

    };
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {

            // The message carries no data; its arrival alone advances one page.
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Set by the list reply, cleared on failure, and read by cellOnClick.
     */
    private  JSONArray jsonObjects;
    class cellOnClick implements  View.OnClickListener{

        @Override
        public void onClick(View v) {

            // The tag is the index set when the cell was built, matching the record's position in
            // jsonObjects.
            int p=(int)v.getTag();

            // These locals shadow the fields of the same names, so a cell tap leaves the
            // fragment's fields unchanged. The flow class for list cells is always 01.
            String selectedFlowClass="01";
            String selectedObjectCode="";
            // If the record or its Code is missing, the call throws and the catch skips
            // navigation, so the tap does nothing.
            try {
                selectedObjectCode=jsonObjects.getJSONObject(p).getString("Code");
                Bundle b = new Bundle();
                b.putString("flowClass",selectedFlowClass);
                b.putString("objectCode",selectedObjectCode);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ObjectViewActivity.class);
                intent.putExtras(b);
                FragmentMainActivityMain.this.startActivity(intent);
            }catch(Exception e){

            }
        }
    }

}

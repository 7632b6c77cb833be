/*
 * Builds a fixed-size row from pixel sizes given at construction: a square icon on the left, an
 * amount label, a right-aligned date label, and a thin divider along the bottom edge. Each child
 * is placed with absolute left and top margins computed from viewWidth and viewHeight, so layout
 * happens once, in loadView, and does not follow later size changes. Callers fill the two public
 * labels with text after construction.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Only the width-and-height constructor builds children; the other three leave the row empty.
 */
public class DiYongCell extends RelativeLayout {

    private Context baseContext;
    /**
     * Stay 0 unless the sizing constructor sets them, and loadView reads them for every size.
     */
    int viewWidth=0,viewHeight=0;

    public DiYongCell(Context context,AttributeSet attrs,int deefStyle){
        super(context,attrs,deefStyle);
        baseContext=context;
    }

    public DiYongCell(Context context,AttributeSet attrs){
        super(context,attrs);
        baseContext=context;
    }

    public DiYongCell(Context context){
        super(context);
        baseContext=context;
    }

    /**
     * Assigned only by loadView, so they stay null on the three constructors without sizes.
     */
    public TextView cellAmount,cellDaoQiDate;
    public DiYongCell(Context context,int _viewWidth,int _viewHeight){
        super(context);
        baseContext=context;
        // The sizes must be stored before loadView runs, because every margin and width is derived
        // from them.
        viewWidth=_viewWidth;viewHeight=_viewHeight;
        loadView();
    }

    private void loadView(){
        // The common gap is one twentieth of the width, for example 20 px for a 400 px row.
        int viewJianJu=viewWidth/20;
        int cellImageTopX=viewJianJu,cellImageTopY=0,cellImageHeight=viewHeight/2,cellImageWidth=cellImageHeight;
        // The icon is a square half the row height, centered vertically; for an 80 px row it is 40
        // by 40 with a top of (80-40)/2 = 20.
        cellImageTopY=(viewHeight-cellImageHeight)/2;
        ImageView cellImage=new ImageView(baseContext);
        RelativeLayout.LayoutParams cellImageLayoutParams=new RelativeLayout.LayoutParams(cellImageWidth,cellImageHeight);
        cellImageLayoutParams.setMargins(cellImageTopX,cellImageTopY,0,0);
        cellImage.setLayoutParams(cellImageLayoutParams);
        cellImage.setImageDrawable(Helper.getDrawable(baseContext,R.drawable.diyongimage));
        addView(cellImage);

        // The amount starts one gap after the icon and takes a quarter of the width at full row
        // height; in the 400 by 80 example it starts at 20+40+20 = 80 and is 100 px wide.
        int cellAmountTopX=cellImageTopX+cellImageWidth+viewJianJu,cellAmountTopY=0,cellAmountHeight=viewHeight,cellAmountWidth=viewWidth/4;
        cellAmount=new TextView(baseContext);
        RelativeLayout.LayoutParams cellAmountLayoutParams=new RelativeLayout.LayoutParams(cellAmountWidth,cellAmountHeight);
        cellAmountLayoutParams.setMargins(cellAmountTopX,cellAmountTopY,0,0);
        cellAmount.setLayoutParams(cellAmountLayoutParams);
        cellAmount.setTextColor(Helper.getColor(baseContext,R.color.textcolorheise));
        cellAmount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        cellAmount.setTextSize(Helper.getSystemFontSize());
        addView(cellAmount);

        // The date takes whatever width remains minus a right gap, so in the example it starts at
        // 180 and is 400-180-20 = 200 px wide.
        int cellDaoQiDateTopX=cellAmountTopX+cellAmountWidth,cellDaoQiDateTopY=0,cellDaoQiDateHeight=viewHeight,cellDaoQiDateWidth=viewWidth-cellDaoQiDateTopX-viewJianJu;
        cellDaoQiDate=new TextView(baseContext);
        RelativeLayout.LayoutParams cellDaoQiDateLayoutParams=new RelativeLayout.LayoutParams(cellDaoQiDateWidth,cellDaoQiDateHeight);
        cellDaoQiDateLayoutParams.setMargins(cellDaoQiDateTopX,cellDaoQiDateTopY,0,0);
        cellDaoQiDate.setLayoutParams(cellDaoQiDateLayoutParams);
        cellDaoQiDate.setTextColor(Helper.getColor(baseContext,R.color.textcolorhuise));
        cellDaoQiDate.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        cellDaoQiDate.setTextSize(Helper.getContentFontSize());
        addView(cellDaoQiDate);

        int cellLineTopX=viewJianJu,cellLineTopY=0,cellLineWidth=viewWidth-cellLineTopX,cellLineHeight=2;
        // The divider is 2 px tall and sits on the last two pixel rows, starting at the left gap
        // and reaching the right edge: in the example it is 380 px wide at top 78.
        cellLineTopY=viewHeight-cellLineHeight;
        View cellLine=new View(baseContext);
        RelativeLayout.LayoutParams cellLineLayoutParams=new RelativeLayout.LayoutParams(cellLineWidth,cellLineHeight);
        cellLineLayoutParams.setMargins(cellLineTopX,cellLineTopY,0,0);
        cellLine.setLayoutParams(cellLineLayoutParams);
        cellLine.setBackgroundColor(Helper.getColor(baseContext,R.color.lineColor));
        addView(cellLine);
    }
}

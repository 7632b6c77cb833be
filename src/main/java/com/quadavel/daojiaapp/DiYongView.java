/*
 * Builds a fixed-size selector bar from pixel sizes given at construction: a left icon, a centered
 * title with preset text, a right-hand arrow icon, and a bordered background. loadView computes a
 * title band first, sizes and centers both icons from it, then fits the title between the icons.
 * All positions are absolute margins, so the layout is set once for the given width and height.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DiYongView extends RoundRelativeLayout {

    private Context baseContext;
    int viewWidth=0,viewHeight=0;

    public DiYongView(Context context,AttributeSet attrs,int deefStyle){
        super(context,attrs,deefStyle);
        baseContext=context;
    }

    public DiYongView(Context context,AttributeSet attrs){
        super(context,attrs);
        baseContext=context;
    }

    public DiYongView(Context context){
        super(context);
        baseContext=context;
    }

    /**
     * Assigned only by loadView; it stays null when one of the three constructors without sizes is
     * used.
     */
    public TextView cellTitle;
    public DiYongView(Context context,int _viewWidth,int _viewHeight){
        super(context);
        baseContext=context;
        // loadView reads these sizes, so they have to be stored first.
        viewWidth=_viewWidth;viewHeight=_viewHeight;
        loadView();
    }

    private void loadView(){
        int viewJianJu=viewWidth/20;
        int cellImageTopX=viewJianJu,cellImageTopY=0,cellImageHeight=0,cellImageWidth=0;
        // The title band is inset one twelfth of the height at top and bottom; for a 400 by 120
        // view it starts at 10 and is 120-20 = 100 tall.
        int cellTitleTopX=0,cellTitleTopY=viewHeight/12,cellTitleWidth=0,cellTitleHeight=viewHeight-viewHeight/6;
        cellImageHeight=cellTitleHeight*2/5;cellImageWidth=cellImageHeight;
        // The left icon is a square two fifths of the band height, centered in the band: 40 by 40
        // at top 10+(100-40)/2 = 40.
        cellImageTopY=cellTitleTopY+(cellTitleHeight-cellImageHeight)/2;

        ImageView cellImage=new ImageView(baseContext);
        RelativeLayout.LayoutParams cellImageLayoutParams=new RelativeLayout.LayoutParams(cellImageWidth,cellImageHeight);
        cellImageLayoutParams.setMargins(cellImageTopX,cellImageTopY,0,0);
        cellImage.setLayoutParams(cellImageLayoutParams);
        cellImage.setImageDrawable(Helper.getDrawable(baseContext,R.drawable.diyongimage));
        addView(cellImage);

        int cellRightImageTopX=0,cellRightImageTopY=0,cellRightImageWidth=0,cellRightImageHeight=0;
        // The right icon takes the same square size as the left icon.
        cellRightImageHeight=cellTitleHeight*2/5;cellRightImageWidth=cellImageHeight;
        // The right icon sits one fifth of the height in from the right edge and is centered in
        // the full height: x = 400-40-24 = 336, y = (120-40)/2 = 40.
        cellRightImageTopX=viewWidth-cellRightImageWidth-viewHeight/5;
        cellRightImageTopY=(viewHeight-cellRightImageHeight)/2;
        ImageView cellRightImage=new ImageView(baseContext);
        RelativeLayout.LayoutParams cellRightImageLayoutParams=new RelativeLayout.LayoutParams(cellRightImageWidth,cellRightImageHeight);
        cellRightImageLayoutParams.setMargins(cellRightImageTopX,cellRightImageTopY,0,0);
        cellRightImage.setLayoutParams(cellRightImageLayoutParams);
        cellRightImage.setImageDrawable(Helper.getDrawable(baseContext,R.drawable.rightimage));
        addView(cellRightImage);

        cellTitleTopX=cellImageTopX+cellImageWidth+viewHeight/5;
        // The title starts one fifth-height gap after the left icon and stops two such gaps before
        // the right icon: x = 20+40+24 = 84, width = 336-84-48 = 204.
        cellTitleWidth=cellRightImageTopX-cellTitleTopX-viewHeight/5*2;
        cellTitle=new TextView(baseContext);
        RelativeLayout.LayoutParams cellTitleLayoutParams=new RelativeLayout.LayoutParams(cellTitleWidth,cellTitleHeight);
        cellTitleLayoutParams.setMargins(cellTitleTopX,cellTitleTopY,0,0);
        cellTitle.setLayoutParams(cellTitleLayoutParams);
        cellTitle.setTextColor(Helper.getColor(baseContext,R.color.textcolorhuise));
        cellTitle.setText("选择我的抵用券");
        cellTitle.setGravity(Gravity.CENTER);
        cellTitle.setPadding(1,1,1,1);
        cellTitle.setTextSize(Helper.getSystemFontSize());
        addView(cellTitle);

        // The view background becomes a rectangle with a 2 px lineColor border filled with the
        // application background color.
        GradientDrawable bianKuangDrawable=new GradientDrawable();
        bianKuangDrawable.setShape(GradientDrawable.RECTANGLE);
        bianKuangDrawable.setStroke(2,Helper.getColor(baseContext,R.color.lineColor));
        bianKuangDrawable.setColor(Helper.getColor(baseContext,R.color.applicationbackgroundcolor));
        setBackground(bianKuangDrawable);
    }
}

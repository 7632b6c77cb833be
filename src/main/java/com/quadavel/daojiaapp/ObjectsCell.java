/*
 * Lays out one list row as a RelativeLayout whose children are positioned by fixed pixel sizes and
 * top-left margins, all derived from the width and height passed to the sizing constructor.
 * LoadView adds a rounded image, name, btnShouCang, introduction, price, sales quantity and a
 * bottom divider, and exposes the text and image views as public fields. ObjectsActivity fills
 * those fields after construction.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ObjectsCell extends RelativeLayout {
    private Context baseContext;
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * The public child views are assigned only by LoadView, so they are null for cells built with
     * any other constructor.
     */
    public RoundAngleImageView objectsImage;

    public TextView objectsName;

    public ImageView btnShouCang;

    public TextView objectsIntroduce;

    public TextView objectsPrice;

    public TextView objectsSalesQty;


    /**
     * This constructor and the next two skip LoadView, leaving sizes at 0 and no children.
     */
    public ObjectsCell(Context context) {
        super(context);
        baseContext = context;
    }

    public ObjectsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseContext = context;
    }

    public ObjectsCell(Context context, AttributeSet attrs, int deefStyle) {
        super(context, attrs, deefStyle);
        baseContext = context;
    }

    /**
     * The only constructor that builds the children; the sizes must be set before LoadView reads
     * them.
     */
    public ObjectsCell(Context context, int _viewWidth, int _viewHeight) {
        super(context);
        baseContext = context;
        viewWidth = _viewWidth;
        viewHeight = _viewHeight;
        LoadView();
    }

    private void LoadView() {
        //外间距
        int viewJianJu = viewWidth / 30;
        //图片
        //图片X
        int objectsImageTopX = viewJianJu;
        //图片Y
        int objectsImageTopY = viewJianJu;
        //图片宽
        int objectsImageWidth = viewHeight - objectsImageTopY * 3;
        //图片高
        int objectsImageHeight = objectsImageWidth;
        objectsImage = new RoundAngleImageView(baseContext, 5, 5);
        RelativeLayout.LayoutParams objectsImageLayoutParams = new RelativeLayout.LayoutParams(objectsImageWidth, objectsImageHeight);
        objectsImageLayoutParams.setMargins(objectsImageTopX, objectsImageTopY, 0, 0);
        objectsImage.setLayoutParams(objectsImageLayoutParams);
        this.addView(objectsImage);

        //项目名称
        //文字X
        int objectsNameTopX = objectsImageTopX + objectsImageWidth + (viewJianJu * 2);
        //文字Y
        int objectsNameTopY = objectsImageTopY;
        //文字宽
        int objectsNameWidth = viewWidth - objectsNameTopX - viewJianJu;
        //文字高
        int objectsNameHeight = (objectsImageHeight * 3) / 10;
        objectsName = new TextView(baseContext);
        RelativeLayout.LayoutParams objectsNameLayoutParams = new RelativeLayout.LayoutParams(objectsNameWidth, objectsNameHeight);
        objectsNameLayoutParams.setMargins(objectsNameTopX, objectsNameTopY, 0, 0);
        objectsName.setTextSize(Helper.getTitleFontSize());
        objectsName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        objectsName.setTextColor(Helper.getColor(getContext(), R.color.textcolorheise));
        objectsName.setLayoutParams(objectsNameLayoutParams);
        this.addView(objectsName);


        //收藏按钮
        //按钮Y
        int objectsShouCangTopY = viewJianJu + (viewJianJu / 2);
        // The button is square at two thirds of the name height: 170/3 = 56, placed at Y 54 and X
        // 1080 - 56 - 72 = 952, so it overlaps the right end of the name area.
        int objectsShouCangHeight = (objectsNameHeight * 2) / 3;
        int objectsShouCangWidth = objectsShouCangHeight;
        int objectsShouCangTopX = viewWidth - objectsShouCangWidth - (viewJianJu * 2);
        btnShouCang = new ImageView(baseContext);
        RelativeLayout.LayoutParams btnShouCangLayoutParams = new RelativeLayout.LayoutParams(objectsShouCangWidth, objectsShouCangHeight);
        btnShouCangLayoutParams.setMargins(objectsShouCangTopX, objectsShouCangTopY, 0, 0);
        btnShouCang.setLayoutParams(btnShouCangLayoutParams);
        this.addView(btnShouCang);
        Helper.addImageButtonText(btnShouCang, "收藏");

        //项目介绍(概述)
        //文字X
        int objectsIntroduceTopX = objectsNameTopX;
        //文字Y
        int objectsIntroduceTopY = objectsNameTopY + objectsNameHeight;
        //文字宽
        int objectsIntroduceWidth = objectsNameWidth;
        //文字高
        int objectsIntroduceHeight = (objectsImageHeight * 4) / 10;
        objectsIntroduce = new TextView(baseContext);
        RelativeLayout.LayoutParams objectsIntroduceLayoutParams = new RelativeLayout.LayoutParams(objectsIntroduceWidth, objectsIntroduceHeight);
        objectsIntroduceLayoutParams.setMargins(objectsIntroduceTopX, objectsIntroduceTopY, 0, 0);
        objectsIntroduce.setTextSize(Helper.getContentFontSize());
        objectsIntroduce.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        objectsIntroduce.setTextColor(Helper.getColor(getContext(), R.color.textcolorhuise));
        objectsIntroduce.setLayoutParams(objectsIntroduceLayoutParams);
        this.addView(objectsIntroduce);

        //价格
        //文字X
        int objectsPriceTopX = objectsNameTopX;
        //文字Y
        int objectsPriceTopY = objectsIntroduceTopY + objectsIntroduceHeight + ((viewJianJu / 10) * 3);
        //文字宽
        int objectsPriceWidth = objectsIntroduceWidth / 2;
        //文字高
        int objectsPriceHeight = viewHeight - objectsPriceTopY - ((viewJianJu / 10) * 8);
        objectsPrice = new TextView(baseContext);
        RelativeLayout.LayoutParams objectsPriceLayoutParams = new RelativeLayout.LayoutParams(objectsPriceWidth, objectsPriceHeight);
        objectsPriceLayoutParams.setMargins(objectsPriceTopX, objectsPriceTopY, 0, 0);
        objectsPrice.setTextSize(Helper.getContentFontSize());
        objectsPrice.setTextColor(Helper.getColor(getContext(), R.color.buttoncolor));
        objectsPrice.setLayoutParams(objectsPriceLayoutParams);
        this.addView(objectsPrice);

        //销量
        //文字Y
        int objectsSalesQtyTopY = objectsPriceTopY;
        //文字X
        int objectsSalesQtyTopX = viewWidth - (viewJianJu * 12) + (viewJianJu * 4);
        //文字宽
        int objectsSalesQtyWidth = viewJianJu * 8;
        //文字高
        int objectsSalesQtyHeight = objectsPriceHeight;
        objectsSalesQty = new TextView(baseContext);
        RelativeLayout.LayoutParams objectsSalesQtyLayoutParams = new RelativeLayout.LayoutParams(objectsSalesQtyWidth, objectsSalesQtyHeight);
        objectsSalesQtyLayoutParams.setMargins(objectsSalesQtyTopX, objectsSalesQtyTopY, 0, 0);
        objectsSalesQty.setTextSize(Helper.getContentFontSize());
        objectsSalesQty.setTextColor(Helper.getColor(getContext(), R.color.textcolorhuise));
        objectsSalesQty.setLayoutParams(objectsSalesQtyLayoutParams);
        this.addView(objectsSalesQty);

        //下划线
        //下划线X
        int xiahuaxianTopX = viewJianJu;
        //下划线Y
        int xiahuaxianTopY = viewJianJu + objectsImageHeight + viewJianJu;
        //下划线宽
        int xiahuaxianWidth = viewWidth - viewJianJu * 2;
        //下划线高
        int xiahuaxianHeight = 2;
        View xiahuaxianview = new View(baseContext);
        RelativeLayout.LayoutParams xiahuaxianLingLayoutParams = new RelativeLayout.LayoutParams(xiahuaxianWidth, xiahuaxianHeight);
        xiahuaxianLingLayoutParams.setMargins(xiahuaxianTopX, xiahuaxianTopY, 0, 0);
        xiahuaxianview.setBackground(Helper.getDrawable(baseContext, R.color.textcolorheise));
        xiahuaxianview.setLayoutParams(xiahuaxianLingLayoutParams);
        this.addView(xiahuaxianview);
    }

}

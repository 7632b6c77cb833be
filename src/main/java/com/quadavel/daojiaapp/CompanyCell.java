/*
 * Lays out a card-style row for one merchant: a full-width picture, then a favourite button at the
 * right with the name to its left, then the address, then the telephone number. Every child is
 * placed with absolute pixel margins computed from the width and height given to the
 * three-argument constructor. Only that constructor calls loadView; the other constructors leave
 * the cell empty and its public view fields null. Callers fill the public fields with content
 * after construction.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CompanyCell extends RelativeLayout {

    /**
     * All child views are created with this context.
     */
    private Context baseContext;
    public ImageView companyImage;
    public TextView companyName;
    public TextView companyAddress;
    public TextView companyTel;
    public ImageView btnShouCang;
    /**
     * These stay 0 unless the width-and-height constructor is used, and loadView reads them for
     * every size.
     */
    int viewWidth=0;
    int viewHeight=0;

    public CompanyCell(Context context, AttributeSet attrs, int deefStyle) {
        super(context, attrs, deefStyle);
        baseContext = context;
    }

    public CompanyCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseContext = context;
    }

    public CompanyCell(Context context) {
        super(context);
        baseContext = context;
    }

    /**
     * The sizes must be stored before loadView runs, because every position in it is derived from
     * them.
     */
    public CompanyCell(Context context, int _viewWidth, int _viewHeight) {
        super(context);
        baseContext = context;

        viewWidth = _viewWidth;
        viewHeight = _viewHeight;

        loadView();
    }

    private void loadView() {
        //计算公共变量
        int viewJianJu = viewWidth / 30;
        int currentTopX = viewWidth / 40;

        //显示商户图片
        currentTopX = 0;
        int companyImageTopX = currentTopX;
        int companyImageTopY = 0;
        // The picture keeps a 720:250 aspect ratio; a 720 px row gives a 250 px tall picture.
        int companyImageHeight = viewWidth * 250 / 720;
        int companyImageWidth = viewWidth;
        companyImage = new ImageView(baseContext);
        RelativeLayout.LayoutParams companyImageLayoutParams = new RelativeLayout.LayoutParams(companyImageWidth, companyImageHeight);
        companyImageLayoutParams.setMargins(companyImageTopX, companyImageTopY, 0, 0);
        companyImage.setLayoutParams(companyImageLayoutParams);
        companyImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(companyImage);

        //收藏
        int btnShouCangTopX = viewWidth;
        // With 720 px: top is 250 + 12 = 262, height is 48 + 12 = 60, width is 60 + 48 = 108, and
        // left is 720 - 108 - 24 = 588, which leaves one unit of right margin.
        int btnShouCangTopY = companyImageTopY + companyImageHeight + viewJianJu / 2;
        int btnShouCangHeight = viewJianJu * 2 + viewJianJu / 2;
        int btnShouCangWidth = btnShouCangHeight + viewJianJu * 2;
        btnShouCangTopX = btnShouCangTopX - btnShouCangWidth;
        btnShouCangTopX = btnShouCangTopX - viewJianJu;
        btnShouCang = new ImageView(baseContext);
        RelativeLayout.LayoutParams btnShouCangLayoutParams = new RelativeLayout.LayoutParams(btnShouCangWidth, btnShouCangHeight);
        btnShouCangLayoutParams.setMargins(btnShouCangTopX, btnShouCangTopY, 0, 0);
        btnShouCang.setLayoutParams(btnShouCangLayoutParams);
        this.addView(btnShouCang);
        Helper.addImageButtonText(btnShouCang, "收藏");

        //显示商户名称
        int companyNameTopX = viewJianJu;
        int companyNameTopY = btnShouCangTopY;
        int companyNameWidth = viewWidth;
        int companyNameHeight = btnShouCangHeight;
        // The name runs from the left margin up to the favourite button's left edge: 588 - 24 =
        // 564 px, so the two never overlap.
        companyNameWidth = btnShouCangTopX - companyNameTopX;

        companyName = new TextView(baseContext);
        RelativeLayout.LayoutParams companyNameLayoutParams = new RelativeLayout.LayoutParams(companyNameWidth, companyNameHeight);
        companyNameLayoutParams.setMargins(companyNameTopX, companyNameTopY, 0, 0);
        companyName.setTextSize(Helper.getTitleFontSize());
        companyName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        companyName.setPadding(1, 1, 1, 1);
        companyName.setTextColor(Helper.getColor(baseContext, R.color.textcolorheise));
        companyName.setLayoutParams(companyNameLayoutParams);
        this.addView(companyName);

        //显示地址
        int companyAddressTopX = companyNameTopX;
        // The address starts right below the name row, at 262 + 60 = 322. It is 72 + 12 = 84 px
        // tall and 720 - 48 = 672 px wide, with equal margins on both sides.
        int companyAddressTopY = companyNameTopY + companyNameHeight;
        int companyAddressWidth = viewWidth;
        int companyAddressHeight = viewJianJu * 3 + viewJianJu / 2;
        companyAddressWidth = viewWidth - companyAddressTopX*2;

        companyAddress = new TextView(baseContext);
        RelativeLayout.LayoutParams companyAddressLayoutParams = new RelativeLayout.LayoutParams(companyAddressWidth, companyAddressHeight);
        companyAddressLayoutParams.setMargins(companyAddressTopX, companyAddressTopY, 0, 0);
        companyAddress.setTextSize(Helper.getSystemFontSize());
        companyAddress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        companyAddress.setTextColor(Helper.getColor(baseContext, R.color.textcolorhuise));
        companyAddress.setLayoutParams(companyAddressLayoutParams);
        companyAddress.setPadding(1, 1, 1, 1);
        this.addView(companyAddress);

        //显示电话
        int companyTelTopX = companyNameTopX;
        int companyTelTopY = companyAddressTopY + companyAddressHeight;
        int companyTelWidth = viewWidth;
        // The telephone row fills whatever height is left. For a 720 px wide row it starts at 322
        // + 84 = 406, so viewHeight must exceed that for this row to get a positive height.
        int companyTelHeight = viewHeight - companyTelTopY;
        companyTelWidth = viewWidth - companyTelTopX*2;

        companyTel = new TextView(baseContext);
        RelativeLayout.LayoutParams companyTelLayoutParams = new RelativeLayout.LayoutParams(companyTelWidth, companyTelHeight);
        companyTelLayoutParams.setMargins(companyTelTopX, companyTelTopY, 0, 0);
        companyTel.setTextSize(Helper.getSystemFontSize());
        companyTel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        companyTel.setTextColor(Helper.getColor(baseContext, R.color.textcolorhuise));
        companyTel.setLayoutParams(companyTelLayoutParams);
        companyTel.setPadding(1, 1, 1, 1);
        this.addView(companyTel);

    }


}

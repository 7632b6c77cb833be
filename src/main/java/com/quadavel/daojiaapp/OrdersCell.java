/*
 * Builds one fixed-size order row for a list, positioning every child by hand through left and top
 * margins inside a RelativeLayout, with sizes derived from the width and height passed to the
 * sizing constructor. Only that constructor calls loadView; the other three leave every public
 * view field null. loadView adds a header strip (order icon, bill number, state), then a grey
 * panel holding the goods image and four text lines, then two buttons and a bottom divider.
 * Callers fill the text and image through the public fields after construction.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OrdersCell extends RelativeLayout {
    /**
     * Kept so loadView can create children and resolve colours and drawables after the constructor
     * returns.
     */
    private Context baseContext = null;
    /**
     * Both dimensions stay 0 unless the sizing constructor sets them, and loadView derives every
     * child size and offset from them.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * Public so the owner can fill them per order; each stays null unless loadView ran.
     */
    public TextView billNumValue = null;
    public TextView billStateValue = null;
    public RoundAngleImageView objectImage = null;
    public TextView objectNameValue = null;
    public TextView amountValue = null;
    public TextView salesUserValue = null;
    public TextView deliveryDatetimeValue = null;
    public TextView contractNumValue = null;
    public RoundButton btnDelete = null;
    public RoundButton btnPass = null;

    public OrdersCell(Context context, android.util.AttributeSet attrs, int deefStyle) {
        super(context, attrs, deefStyle);
        baseContext = context;
    }

    public OrdersCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseContext = context;
    }

    public OrdersCell(Context context) {
        super(context);
        baseContext = context;
    }

    /**
     * Stores the size first because loadView reads viewWidth and viewHeight while building every
     * child.
     */
    public OrdersCell(Context context, int _viewWidth, int _viewHeight) {
        super(context);
        baseContext = context;
        viewWidth = _viewWidth;
        viewHeight = _viewHeight;
        loadView();
    }

    /**
     * No child carries alignment rules, so each sits at its left and top margin from its parent's
     * top-left corner; with a 400 by 180 cell the header is 40 high, the panel spans 40 to 130,
     * the buttons start at 135 and the divider at 170.
     */
    private void loadView() {

        this.setBackgroundColor(Helper.getColor(baseContext, R.color.applicationbackgroundcolor));
        int currentTopX = 0;
        int currentTopY = 0;
        int currentHeight = 0;
        int currentWidth = 0;
        // the cell height is divided into 18 units; the header row takes 4 of them
        int jiShuHeight = 18;
        // For a height of 180 this is 180 * 4 / 18 = 40.
        int billNumValueHeight = viewHeight * 4 / jiShuHeight;
        //
        //订单状态
        currentWidth = viewWidth / 5;
        // Width 400 gives 80 wide, 28 high, placed at x = 400 - 80 - 10 = 310.
        currentHeight = billNumValueHeight - 12;
        currentTopX = viewWidth - currentWidth - viewWidth / 40;
        // This top offset comes from the unit count, not the cell height, so it is 6 for any cell
        // size.
        currentTopY = jiShuHeight / 3;
        // Saved because the bill number stretches up to this x and the confirm button reuses this
        // width.
        int billStateValueTopX = currentTopX;
        int billStateValueWidth = currentWidth;
        billStateValue = new TextView(baseContext);
        LayoutParams billStateValue_Params = new LayoutParams(currentWidth, currentHeight);
        billStateValue_Params.setMargins(currentTopX, currentTopY, 0, 0);
        billStateValue.setLayoutParams(billStateValue_Params);
        billStateValue.setTextColor(Helper.getColor(baseContext, R.color.applicationmaincolor));
        billStateValue.setGravity(Gravity.CENTER);
        billStateValue.setTextSize(Helper.getSystemFontSize());
        this.addView(billStateValue);
        //
        //订单图片
        int ImageHeight = currentHeight * 16 / 28;
        int ImageWidth = ImageHeight;
        currentTopX = viewWidth / 40;
        currentTopY = (billNumValueHeight - ImageHeight) / 2;
        ImageView orderImage = new ImageView(baseContext);
        LayoutParams objectImage_params = new LayoutParams(ImageWidth, ImageHeight);
        objectImage_params.setMargins(currentTopX, currentTopY, 0, 0);
        orderImage.setLayoutParams(objectImage_params);
        orderImage.setImageDrawable(Helper.getDrawable(baseContext, R.drawable.ordersimage_1));
        this.addView(orderImage);
        //
        //订单号
        currentTopX = currentTopX + ImageWidth + viewWidth / 40;
        currentTopY = 0;
        currentHeight = billNumValueHeight;
        // Fills the space up to the state label, here 310 - 36 = 274.
        currentWidth = billStateValueTopX - currentTopX;
        billNumValue = new TextView(baseContext);
        LayoutParams billNumValue_Params = new LayoutParams(currentWidth, currentHeight);
        billNumValue_Params.setMargins(currentTopX, currentTopY, 0, 0);
        billNumValue.setLayoutParams(billNumValue_Params);
        billNumValue.setTextColor(Helper.getColor(baseContext, R.color.textcolorheise));
        billNumValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        billNumValue.setTextSize(Helper.getSystemFontSize());
        this.addView(billNumValue);
        //
        //背景图
        currentTopX = 0;
        // The panel sits right under the header and is half the cell tall, 90 for a height of 180;
        // the five views added to it below use offsets relative to the panel.
        currentTopY = billNumValueHeight;
        currentHeight = viewHeight / 2;
        currentWidth = viewWidth;
        RelativeLayout viewBackground = new RelativeLayout(baseContext);
        LayoutParams viewBackground_Params = new LayoutParams(currentWidth, currentHeight);
        viewBackground_Params.setMargins(currentTopX, currentTopY, 0, 0);
        viewBackground.setLayoutParams(viewBackground_Params);
        viewBackground.setBackgroundColor(Helper.getColor(baseContext, R.color.viewbackgroundcolor));
        this.addView(viewBackground);
        //
        //商品图片
        currentTopX = viewWidth / 40;
        // Leaves a 90 / 18 = 5 gap above and below, so the square image is 90 - 10 = 80 on each
        // side.
        currentTopY = currentHeight / 18;
        currentHeight = currentHeight - currentTopY * 2;
        currentWidth = currentHeight;
        int objectImageHeight = currentHeight;
        // Assumes RoundAngleImageView takes the context and two corner sizes; the 1 pixel padding
        // lets the main-colour background show as a border.
        objectImage = new RoundAngleImageView(baseContext, 5, 5);
        LayoutParams objectImage_Params = new LayoutParams(currentWidth, currentHeight);
        objectImage_Params.setMargins(currentTopX, currentTopY, 0, 0);
        objectImage.setLayoutParams(objectImage_Params);
        objectImage.setPadding(1, 1, 1, 1);
        objectImage.setBackgroundColor(Helper.getColor(baseContext, R.color.applicationmaincolor));
        objectImage.setScaleType(ScaleType.FIT_XY);
        viewBackground.addView(objectImage);
        //
        //商品名称
        currentTopX = currentTopX + currentWidth + viewHeight / 18;
        // Raises the name above the image top by viewHeight / 36, here 5 - 5 = 0.
        currentTopY = currentTopY - viewHeight / 36;
        // The name takes two fifths of the image height (32) and the three lines below one fifth
        // each (16).
        currentHeight = objectImageHeight * 2 / 5;
        currentWidth = viewWidth - currentTopX;
        int objectNameValueTopX = currentTopX;
        int objectNameValueWidth = currentWidth;
        objectNameValue = new TextView(baseContext);
        LayoutParams objectNameValue_Params = new LayoutParams(currentWidth, currentHeight);
        objectNameValue_Params.setMargins(currentTopX, currentTopY, 0, 0);
        objectNameValue.setLayoutParams(objectNameValue_Params);
        objectNameValue.setTextColor(Helper.getColor(baseContext, R.color.textcolorheise));
        objectNameValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        objectNameValue.setTextSize(Helper.getSystemFontSize());
        viewBackground.addView(objectNameValue);
        //
        //金额
        currentTopY = currentTopY + currentHeight;
        currentHeight = objectImageHeight / 5;
        currentWidth = objectNameValueWidth / 2;
        amountValue = new TextView(baseContext);
        LayoutParams amountValue_Params = new LayoutParams(currentWidth, currentHeight);
        amountValue_Params.setMargins(currentTopX, currentTopY, 0, 0);
        amountValue.setLayoutParams(amountValue_Params);
        amountValue.setTextColor(Helper.getColor(baseContext, R.color.textcolorhuise));
        amountValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        amountValue.setTextSize(Helper.getContentFontSize());
        viewBackground.addView(amountValue);
        //
        //业务员
        currentTopX = currentTopX + currentWidth;
        salesUserValue = new TextView(baseContext);
        LayoutParams salesUserValue_Params = new LayoutParams(currentWidth, currentHeight);
        salesUserValue_Params.setMargins(currentTopX, currentTopY, 0, 0);
        salesUserValue.setLayoutParams(salesUserValue_Params);
        salesUserValue.setTextColor(Helper.getColor(baseContext, R.color.textcolorhuise));
        salesUserValue.setGravity(Gravity.CENTER);
        salesUserValue.setTextSize(Helper.getContentFontSize());
        viewBackground.addView(salesUserValue);
        //
        //期望送达时间
        currentTopX = objectNameValueTopX;
        // Adds a 3 pixel gap: 32 + 16 + 3 = 51, then the contract line at 70, ending at 86 inside
        // the 90 panel.
        currentTopY = currentTopY + currentHeight + 3;
        currentWidth = objectNameValueWidth;
        deliveryDatetimeValue = new TextView(baseContext);
        LayoutParams deliveryDatetimeValue_Params = new LayoutParams(currentWidth, currentHeight);
        deliveryDatetimeValue_Params.setMargins(currentTopX, currentTopY, 0, 0);
        deliveryDatetimeValue.setLayoutParams(deliveryDatetimeValue_Params);
        deliveryDatetimeValue.setTextColor(Helper.getColor(baseContext, R.color.textcolorhuise));
        deliveryDatetimeValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        deliveryDatetimeValue.setTextSize(Helper.getContentFontSize());
        viewBackground.addView(deliveryDatetimeValue);
        //
        //合同编号
        currentTopY = currentTopY + currentHeight + 3;
        contractNumValue = new TextView(baseContext);
        LayoutParams contractNumValue_Params = new LayoutParams(currentWidth, currentHeight);
        contractNumValue_Params.setMargins(currentTopX, currentTopY, 0, 0);
        contractNumValue.setLayoutParams(contractNumValue_Params);
        contractNumValue.setTextColor(Helper.getColor(baseContext, R.color.textcolorhuise));
        contractNumValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contractNumValue.setTextSize(Helper.getContentFontSize());
        viewBackground.addView(contractNumValue);
        //
        //确认订单按钮
        currentWidth = billStateValueWidth;
        currentHeight = viewHeight / 6;
        currentTopX = viewWidth - currentWidth - viewHeight / 18;
        currentTopY = viewHeight * 3 / 4;
        // Unlike the cancel button, no text is set here, so the owner must supply the label.
        btnPass = new RoundButton(baseContext, 3, 3);
        LayoutParams btnPass_params = new LayoutParams(currentWidth, currentHeight);
        btnPass_params.setMargins(currentTopX, currentTopY, 0, 0);
        btnPass.setLayoutParams(btnPass_params);
        btnPass.setBackgroundColor(Helper.getColor(baseContext, R.color.buttonbackgroundcolor));
        btnPass.setTextColor(Color.WHITE);
        btnPass.setGravity(Gravity.CENTER);
        btnPass.setTextSize(Helper.getContentFontSize());
        btnPass.setPadding(1, 1, 1, 1);
        this.addView(btnPass);
        //
        //取消订单按钮
        currentTopX = currentTopX - currentWidth - viewHeight / 18;
        btnDelete = new RoundButton(baseContext, 3, 3);
        LayoutParams btnDelete_params = new LayoutParams(currentWidth, currentHeight);
        btnDelete_params.setMargins(currentTopX, currentTopY, 0, 0);
        btnDelete.setLayoutParams(btnDelete_params);
        // Builds a white rectangle with a 2 pixel line-coloured stroke as an outlined background,
        // unlike the filled confirm button.
        GradientDrawable sd = new GradientDrawable();
        sd.setShape(GradientDrawable.RECTANGLE);
        sd.setStroke(2, Helper.getColor(baseContext, R.color.lineColor));
        sd.setColor(Color.WHITE);
        btnDelete.setBackground(sd);
        btnDelete.setTextColor(Helper.getColor(baseContext, R.color.textcolorheise));
        btnDelete.setGravity(Gravity.CENTER);
        btnDelete.setTextSize(Helper.getContentFontSize());
        btnDelete.setText("取消订单");
        btnDelete.setPadding(1, 1, 1, 1);
        this.addView(btnDelete);
        //
        //底部分割线
        currentTopX = 0;
        currentWidth = viewWidth;
        currentHeight = 2;
        // Sits one eighteenth above the cell bottom, at 180 - 10 = 170 for a height of 180.
        currentTopY = viewHeight - viewHeight / 18;
        View cellLine = new View(baseContext);
        LayoutParams cellLine_params = new LayoutParams(currentWidth, currentHeight);
        cellLine_params.setMargins(currentTopX, currentTopY, 0, 0);
        cellLine.setLayoutParams(cellLine_params);
        cellLine.setBackgroundColor(Helper.getColor(baseContext, R.color.lineColor));
        this.addView(cellLine);
    }
}

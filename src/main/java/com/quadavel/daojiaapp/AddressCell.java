/*
 * A list row for a name and an address, laid out with fixed pixel margins worked out from a width
 * and height given at construction: the name fills the top half, the address the bottom half, and
 * a thin divider runs along the bottom edge. Only the four-argument constructor builds these child
 * views. The other constructors leave cellName and cellAddress null.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AddressCell extends RelativeLayout {

    private Context baseContext;
    public TextView cellName;
    public TextView cellAddress;
    int viewWidth=0;
    int viewHeight=0;

    public AddressCell(Context context, AttributeSet attrs, int deefStyle) {
        super(context, attrs, deefStyle);
        baseContext = context;
    }

    public AddressCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseContext = context;
    }

    public AddressCell(Context context) {
        super(context);
        baseContext = context;
    }

    public AddressCell(Context context, int _viewWidth, int _viewHeight) {
        super(context);
        baseContext = context;

        viewWidth = _viewWidth;
        viewHeight = _viewHeight;

        // This must run after the size fields are assigned, because every position in loadView is
        // computed from them.
        loadView();
    }

    private void loadView() {
        // 显示分隔线
        int topX = viewWidth / 20;
        // The left inset is one twentieth of the width, so width 400 gives x=20. The divider then
        // spans 380 px to the right edge, while the text views, inset on both sides, get 360 px.
        int cellLineTopX = topX;
        int cellLineWidth = viewWidth - cellLineTopX;
        int cellLineHeight = 2;
        // This puts the divider in the last 2 px of the row: height 100 gives y=98.
        int cellLineTopY = viewHeight - cellLineHeight;
        View cellLine = new View(baseContext);
        RelativeLayout.LayoutParams cellLineLayoutParams = new RelativeLayout.LayoutParams(cellLineWidth, cellLineHeight);
        cellLineLayoutParams.setMargins(cellLineTopX, cellLineTopY, 0, 0);
        cellLine.setLayoutParams(cellLineLayoutParams);
        cellLine.setBackgroundColor(Helper.getColor(baseContext, R.color.lineColor));
        this.addView(cellLine);

        // 显示联系人
        int cellNameTopX = topX;
        int cellNameHeight = viewHeight  / 2;
        int cellNameTopY = 0;
        int cellNameWidth = viewWidth - cellNameTopX*2;
        cellName = new TextView(baseContext);
        RelativeLayout.LayoutParams cellNameLayoutParams = new RelativeLayout.LayoutParams(cellNameWidth, cellNameHeight);
        cellNameLayoutParams.setMargins(cellNameTopX, cellNameTopY, 0, 0);
        cellName.setLayoutParams(cellNameLayoutParams);
        cellName.setTextColor(Helper.getColor(baseContext, R.color.textcolorheise));
        cellName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        cellName.setTextSize(Helper.getSystemFontSize());
        this.addView(cellName);

        // 显示地址
        int cellAddressTopX = cellNameTopX;
        int cellAddressTopY = viewHeight  / 2;
        // Subtracting the divider height makes the address end where the divider starts: height
        // 100 gives top 50 and height 48, ending at 98.
        int cellAddressHeight = viewHeight / 2 - cellLineHeight;
        int cellAddressWidth = viewWidth - cellAddressTopX*2;
        cellAddress = new TextView(baseContext);
        RelativeLayout.LayoutParams cellAddressLayoutParams = new RelativeLayout.LayoutParams(cellAddressWidth, cellAddressHeight);
        cellAddressLayoutParams.setMargins(cellAddressTopX, cellAddressTopY, 0, 0);
        cellAddress.setLayoutParams(cellAddressLayoutParams);
        cellAddress.setTextColor(Helper.getColor(baseContext, R.color.textcolorhuise));
        cellAddress.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        cellAddress.setTextSize(Helper.getContentFontSize());
        this.addView(cellAddress);

    }


}

package com.quadavel.daojiaapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.CheckBox;

public class UISwitchButton extends CheckBox {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UISwitchButton(Context context, int viewWidth, int viewHeight) {
        super(context);
        setButtonDrawable(null);
        setBackground(null);
        setMinimumWidth(viewWidth);
        setMinimumHeight(viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight(), round = height / 2;
        paint.setColor(Helper.getColor(getContext(), isChecked() ? R.color.applicationmaincolor : R.color.lineColor));
        canvas.drawRoundRect(new RectF(0, 0, width, height), round, round, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isChecked() ? width - round : round, round, round - 2, paint);
    }
}

package com.quadavel.daojiaapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.Button;

public class RoundButton extends Button {
    private final Path path = new Path();
    private float roundWidth, roundHeight;

    public RoundButton(Context context, int _roundWidth, int _roundHeight) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        roundWidth = _roundWidth * density;
        roundHeight = _roundHeight * density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        path.addRoundRect(new RectF(0, 0, w, h), roundWidth, roundHeight, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}

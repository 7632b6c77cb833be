package com.quadavel.daojiaapp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IntValueSelector extends RelativeLayout {
    private int value = 1;
    private TextView valueText;

    public IntValueSelector(Context context, int viewWidth, int viewHeight) {
        super(context);
        int buttonWidth = Math.min(viewHeight, viewWidth / 3);
        addView(newText(context, "-", 0, buttonWidth, viewHeight));
        valueText = newText(context, String.valueOf(value), buttonWidth, viewWidth - buttonWidth * 2, viewHeight);
        addView(valueText);
        addView(newText(context, "+", viewWidth - buttonWidth, buttonWidth, viewHeight));
        getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (value > 1) setValue(value - 1);
            }
        });
        getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });
    }

    private TextView newText(Context context, String text, int topX, int width, int height) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(topX, 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Helper.getColor(context, R.color.textcolorheise));
        textView.setTextSize(Helper.getSystemFontSize());
        textView.setPadding(1, 1, 1, 1);
        textView.setBackground(Helper.getDrawable(context, R.drawable.style_textview_border));
        return textView;
    }

    private void setValue(int newValue) {
        value = newValue;
        valueText.setText(String.valueOf(value));
    }

    public String getValueText() {
        return valueText.getText().toString();
    }
}

/*
 * Draws a horizontal row of star images and tracks a rating from 1 to the star count. The
 * width-and-height constructor lays out square stars through loadView and keeps them in imageList.
 * Clicking a star passes its tag to setCurrentRating, which clamps the value and shows the light
 * drawable for stars up to the rating and the dark one for the rest.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class YCRatingBar extends RelativeLayout {

    private Context baseContext;
    int shuLiang = 5;
    int currentRating = 5;
    int viewWidth = 0;
    int viewHeight = 0;
    int starWidth = 0;
    int starHeight = 0;

    List<ImageView> imageList = new ArrayList<ImageView>();


    public YCRatingBar(Context context) {
        super(context);
        baseContext = context;
    }

    /**
     * Only this constructor builds stars; with the others imageList stays empty and
     * setCurrentRating just stores the clamped value.
     */
    public YCRatingBar(Context context, int _viewWidth, int _viewHeight) {
        super(context);
        baseContext = context;
        viewWidth = _viewWidth;
        viewHeight = _viewHeight;
        loadView();
    }

    public YCRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseContext = context;
    }

    public YCRatingBar(Context context, AttributeSet attrs, int deefStyle) {
        super(context, attrs, deefStyle);
        baseContext = context;
    }

    private void loadView() {
        int viewJianJu;
        int tmpWidth = viewWidth / shuLiang;
        int tmpHeight = viewHeight;
        // Each star is square, sized to the smaller of its horizontal slot and the view height.
        if (tmpWidth > tmpHeight) {
            starWidth = tmpHeight;
        } else {
            starWidth = tmpWidth;
        }
        starHeight = starWidth;
        int topY = (viewHeight - starHeight) / 2;
        // spread the remaining width evenly before, between and after the stars
        viewJianJu = (viewWidth - starWidth * shuLiang) / (shuLiang + 1);
        int topX = viewJianJu;
        for (int i=0; i<shuLiang; i++) {
            // For width 500 and height 80, the slot is 100 and the star is 80. The gap is
            // (500-400)/6 = 16, so stars sit at x 16, 112, 208, 304 and 400 with top 0.
            int imageTopX = topX + (starWidth + viewJianJu)*i;
            int imageTopY = topY;
            ImageView image = new ImageView(baseContext);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                    starWidth, starHeight);
            imageLayoutParams.setMargins(imageTopX, imageTopY, 0, 0);
            image.setLayoutParams(imageLayoutParams);
            image.setImageDrawable(Helper.getDrawable(baseContext, R.drawable.ratingbar_star_dark));
            // The 1-based position is the rating that a click on this star selects.
            image.setTag(i+1);
            image.setOnClickListener(new imageOnClick());
            addView(image);
            imageList.add(image);
        }
        // Paints the initial state; the default rating of 5 lights every star.
        setCurrentRating(currentRating);
    }

    public int getCurrentRating() {
        return currentRating;
    }

    /**
     * Values outside 1..shuLiang are clamped, so the rating can never be 0.
     */
    public void setCurrentRating(int index) {
        if (index > shuLiang)
            index = shuLiang;
        if (index < 1)
            index = 1;
        currentRating = index;
        for (int i=0; i<imageList.size(); i++) {
            if (i < currentRating) {
                imageList.get(i).setImageDrawable(Helper.getDrawable(baseContext, R.drawable.ratingbar_star_light));
            } else {
                imageList.get(i).setImageDrawable(Helper.getDrawable(baseContext, R.drawable.ratingbar_star_dark));
            }
        }
    }

    class imageOnClick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            setCurrentRating(index);
        }
    }
}

/*
 * Builds a fixed-layout row as a RelativeLayout: a rounded image on the left, a name and an
 * introduction beside it, a favourite button at the top right, two count labels with icons under
 * the introduction, a label under the image, and a thin bottom line. Every child is placed with
 * absolute left and top margins computed from the width passed to the size constructor, so the
 * layout does not depend on measuring. The children are public fields, so the owning code fills in
 * text and images after construction. Only the four-argument constructor builds the children.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SalesUsersCell extends RelativeLayout {
	/**
	 * Kept so that every child view created in loadView shares the context that built this cell.
	 */
	private Context baseContext;

	/**
	 * Left null by the three framework-style constructors, since they never call loadView.
	 */
	public TextView salesUsersName;
	public TextView salesUsersIntroduce;
	public RoundAngleImageView salesUsersImage;
	public ImageView btnShouCang;

	public TextView salesUsersHaoPin;
	public TextView salesUsersCiShu;

	public TextView salesUsersGongLing;

	/**
	 * The only input to the layout arithmetic; with the default 0, every computed size and offset
	 * comes out 0.
	 */
	int viewWidth = 0;
	int viewHeight = 0;

	/**
	 * Like the next two constructors, this sets only the context and adds no children, so the
	 * public view fields stay null.
	 */
	public SalesUsersCell(Context context, AttributeSet attrs, int deefStyle) {
		super(context, attrs, deefStyle);
		baseContext = context;
	}

	public SalesUsersCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		baseContext = context;
	}

	public SalesUsersCell(Context context) {
		super(context);
		baseContext = context;
	}

	/**
	 * Width and height must be set before loadView runs, because loadView reads viewWidth.
	 */
	public SalesUsersCell(Context context, int _viewWidth, int _viewHeight) {
		super(context);
		baseContext = context;
		viewWidth = _viewWidth;
		viewHeight = _viewHeight;
		loadView();
	}

	/**
	 * Worked example for a width of 700: the unit is 20, the image is 180x180 at (20,20), the name
	 * is 440x49 at (240,40), the button is 49x49 at (611,40), the introduction is 440x110 at
	 * (240,89), and the divider ends up at y=260.
	 */
	private void loadView() {
		int _viewWidth = viewWidth;
		// Integer division gives the spacing unit used for every margin, for example 700/35 = 20;
		// widths below 35 give 0.
		int topX = _viewWidth / 35;
		int viewJianJu = topX;
		int topY = topX;

		int salesUsersImageTopX = topX;
		int salesUsersImageTopY = topY;

		// The image is square, nine units on a side.
		int salesUsersImageHeight = viewJianJu * 9;
		int salesUsersImageWidth = salesUsersImageHeight;
		// The rounded image receives half of each side after Helper.pxTodp converts it; the layout
		// params below still use the raw pixel size.
		this.salesUsersImage = new RoundAngleImageView(
				this.baseContext,
				Helper.pxTodp(this.baseContext,
						salesUsersImageWidth) / 2,
				Helper.pxTodp(this.baseContext,
						salesUsersImageHeight) / 2);
		RelativeLayout.LayoutParams salesUsersImageLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersImageWidth, salesUsersImageHeight);
		salesUsersImageLayoutParams.setMargins(salesUsersImageTopX,
				salesUsersImageTopY, 0, 0);
		this.salesUsersImage.setLayoutParams(salesUsersImageLayoutParams);

		this.addView(this.salesUsersImage);

		// The name starts two units to the right of the image's right edge and one unit lower than
		// the image's top.
		int salesUsersNameTopX = salesUsersImageTopX + salesUsersImageWidth
				+ viewJianJu * 2;
		int salesUsersNameTopY = salesUsersImageTopY + topY;
		// Integer math: 180*3/11 = 49, dropping the remainder.
		int salesUsersNameHeight = salesUsersImageHeight * 3 / 11;
		// Stretches to one unit short of the right edge, so the text columns end at viewWidth
		// minus one unit.
		int salesUsersNameWidth = _viewWidth - salesUsersNameTopX - viewJianJu;

		this.salesUsersName = new TextView(this.baseContext);
		RelativeLayout.LayoutParams salesUsersNameLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersNameWidth, salesUsersNameHeight);
		salesUsersNameLayoutParams
				.setMargins(salesUsersNameTopX, salesUsersNameTopY, 0, 0);
		this.salesUsersName.setTextSize(Helper.getTitleFontSize());
		this.salesUsersName.setPadding(1, 1, 1, 1);
		this.salesUsersName.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		this.salesUsersName.setTextColor(Helper.getColor(this.baseContext,
				R.color.textcolorheise));
		this.salesUsersName.setLayoutParams(salesUsersNameLayoutParams);

		this.addView(this.salesUsersName);

		int btnShouCangTopY = salesUsersNameTopY;
		int btnShouCangHeight = salesUsersNameHeight;
		int btnShouCangWidth = btnShouCangHeight;
		// Pinned two units in from the right edge, so it sits within the right end of the name's
		// width.
		int btnShouCangTopX = _viewWidth - btnShouCangWidth - topX * 2;
		this.btnShouCang = new ImageView(this.baseContext);
		RelativeLayout.LayoutParams btnShouCangLayoutParams = new RelativeLayout.LayoutParams(
				btnShouCangWidth, btnShouCangHeight);
		btnShouCangLayoutParams.setMargins(btnShouCangTopX, btnShouCangTopY,
				0, 0);
		this.btnShouCang
				.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
		this.btnShouCang.setAdjustViewBounds(true);
		// The division happens before the multiplication, so 49/10*5 gives 20, not 24.
		this.btnShouCang.setMaxHeight(btnShouCangHeight / 10 * 5);
		this.btnShouCang.setMaxWidth(btnShouCangHeight / 10 * 5);

		this.btnShouCang.setLayoutParams(btnShouCangLayoutParams);
		this.addView(this.btnShouCang);
		// Called after addView, once the button already has its parent and layout params.
		Helper.addImageButtonText(this.btnShouCang, "收藏");
		

		int salesUsersIntroduceTopX = salesUsersNameTopX;
		// Stacked directly under the name, with no gap.
		int salesUsersIntroduceTopY = salesUsersNameTopY + salesUsersNameHeight;
		// Five and a half units tall; 20*5 + 20/2 = 110.
		int salesUsersIntroduceHeight = viewJianJu * 5 + viewJianJu / 2;
		int salesUsersIntroduceWidth = salesUsersNameWidth;

		this.salesUsersIntroduce = new TextView(this.baseContext);

		RelativeLayout.LayoutParams salesUsersIntroduceLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersIntroduceWidth, salesUsersIntroduceHeight);
		salesUsersIntroduceLayoutParams.setMargins(salesUsersIntroduceTopX,
				salesUsersIntroduceTopY, 0, 0);
		this.salesUsersIntroduce.setTextSize(Helper.getContentFontSize());
		this.salesUsersIntroduce.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		this.salesUsersIntroduce.setTextColor(Helper.getColor(
				this.baseContext, R.color.textcolorhuise));
		this.salesUsersIntroduce.setLayoutParams(salesUsersIntroduceLayoutParams);

		this.addView(this.salesUsersIntroduce);

		// This label takes the rightmost fifth of the text column (440/5 = 88 at x=592), placed
		// just below the introduction; the elements that follow are laid out leftward from it.
		int salesUsersHaoPinWidth = salesUsersIntroduceWidth / 5;
		int salesUsersHaoPinTopX = salesUsersIntroduceTopX
				+ salesUsersIntroduceWidth - salesUsersHaoPinWidth;
		int salesUsersHaoPinTopY = salesUsersIntroduceTopY
				+ salesUsersIntroduceHeight;
		int salesUsersHaoPinHeight = viewJianJu * 2;
		
		this.salesUsersHaoPin = new TextView(this.baseContext);
		RelativeLayout.LayoutParams salesUsersHaoPinLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersHaoPinWidth, salesUsersHaoPinHeight);
		salesUsersHaoPinLayoutParams.setMargins(salesUsersHaoPinTopX,
				salesUsersHaoPinTopY, 0, 0);
		this.salesUsersHaoPin.setTextSize(Helper.getSystemFontSize());
		this.salesUsersHaoPin.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		this.salesUsersHaoPin.setTextColor(Helper.getColor(
				this.baseContext, R.color.applicationmaincolor));
		this.salesUsersHaoPin.setLayoutParams(salesUsersHaoPinLayoutParams);

		this.addView(this.salesUsersHaoPin);
		
		int salesUsersHaoPinImageHeight = salesUsersHaoPinHeight;
		int salesUsersHaoPinImageWidth = salesUsersHaoPinImageHeight;
		// The icon is placed half a unit to the left of its label, at 592-40-10 = 542 in the
		// example.
		int salesUsersHaoPinImageTopX = salesUsersHaoPinTopX
				- salesUsersHaoPinImageWidth - viewJianJu / 2;
		// Since the icon height equals the label height, this centring offset is always 0.
		int salesUsersHaoPinImageTopY = salesUsersHaoPinTopY
				+ (salesUsersHaoPinHeight - salesUsersHaoPinImageHeight) / 2;

		ImageView salesUsersHaoPinImage = new ImageView(this.baseContext);
		RelativeLayout.LayoutParams salesUsersHaoPinImageLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersHaoPinImageWidth, salesUsersHaoPinImageHeight);
		salesUsersHaoPinImageLayoutParams.setMargins(
				salesUsersHaoPinImageTopX, salesUsersHaoPinImageTopY, 0, 0);
		salesUsersHaoPinImage.setImageResource(R.drawable.haopin);
		salesUsersHaoPinImage.setLayoutParams(salesUsersHaoPinImageLayoutParams);

		this.addView(salesUsersHaoPinImage);

		int salesUsersCiShuWidth = salesUsersHaoPinWidth;
		// The second count label sits directly left of the first icon, with no gap (542-88 = 454).
		int salesUsersCiShuTopX = salesUsersHaoPinImageTopX
				- salesUsersCiShuWidth;
		int salesUsersCiShuTopY = salesUsersHaoPinTopY;
		int salesUsersCiShuHeight = salesUsersHaoPinHeight;
		this.salesUsersCiShu = new TextView(this.baseContext);
		RelativeLayout.LayoutParams salesUsersCiShuLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersCiShuWidth, salesUsersCiShuHeight);
		salesUsersCiShuLayoutParams.setMargins(salesUsersCiShuTopX,
				salesUsersCiShuTopY, 0, 0);
		this.salesUsersCiShu.setTextSize(Helper.getSystemFontSize());
		this.salesUsersCiShu.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		this.salesUsersCiShu.setTextColor(Helper.getColor(this.baseContext,
				R.color.applicationmaincolor));
		this.salesUsersCiShu.setLayoutParams(salesUsersCiShuLayoutParams);

		this.addView(this.salesUsersCiShu);

		int salesUsersCiShuImageHeight = salesUsersHaoPinImageHeight;
		int salesUsersCiShuImageWidth = salesUsersHaoPinImageWidth;
		// Its icon takes the same half-unit gap on its left (454-40-10 = 404); for small widths
		// the leftward chain can produce negative x margins.
		int salesUsersCiShuImageTopX = salesUsersCiShuTopX
				- salesUsersCiShuImageWidth - viewJianJu / 2;
		int salesUsersCiShuImageTopY = salesUsersHaoPinImageTopY;

		ImageView salesUsersCiShuImage = new ImageView(this.baseContext);
		RelativeLayout.LayoutParams salesUsersCiShuImageLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersCiShuImageWidth, salesUsersCiShuImageHeight);
		salesUsersCiShuImageLayoutParams.setMargins(
				salesUsersCiShuImageTopX, salesUsersCiShuImageTopY, 0, 0);
		salesUsersCiShuImage.setImageResource(R.drawable.ordersimage);
		salesUsersCiShuImage.setLayoutParams(salesUsersCiShuImageLayoutParams);

		this.addView(salesUsersCiShuImage);

		// This label matches the image's width and sits directly under it, with its text centred.
		int salesUsersGongLingWidth = salesUsersImageWidth;
		int salesUsersGongLingTopX = topX;
		int salesUsersGongLingTopY = salesUsersImageTopY + salesUsersImageHeight;
		int salesUsersGongLingHeight = salesUsersHaoPinImageHeight;

		this.salesUsersGongLing = new TextView(this.baseContext);
		RelativeLayout.LayoutParams salesUsersGongLingLayoutParams = new RelativeLayout.LayoutParams(
				salesUsersGongLingWidth, salesUsersGongLingHeight);
		salesUsersGongLingLayoutParams.setMargins(salesUsersGongLingTopX,
				salesUsersGongLingTopY, 0, 0);
		this.salesUsersGongLing.setTextSize(Helper.getContentFontSize());
		this.salesUsersGongLing.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		this.salesUsersGongLing.setTextColor(Helper.getColor(
				this.baseContext, R.color.applicationmaincolor));
		this.salesUsersGongLing.setLayoutParams(salesUsersGongLingLayoutParams);

		this.addView(this.salesUsersGongLing);
		// 下划线
		int xiahuaxianTopX = topX;
		// The line goes one unit below the label under the image (200+40+20 = 260), which in
		// practice defines how tall the row's content is.
		int xiahuaxianTopY = salesUsersGongLingTopY + salesUsersGongLingHeight
				+ topX;
		// Starts one unit in and runs to the right edge.
		int xiahuaxianWidth = _viewWidth - topX;
		// The height is a fixed 2 pixels and is not scaled with the width.
		int xiahuaxianHeight = 2;
		View xiahuaxianview = new View(this.baseContext);
		RelativeLayout.LayoutParams xiahuaxianLingLayoutParams = new RelativeLayout.LayoutParams(
				xiahuaxianWidth, xiahuaxianHeight);
		xiahuaxianLingLayoutParams.setMargins(xiahuaxianTopX, xiahuaxianTopY,
				0, 0);
		xiahuaxianview.setBackground(Helper.getDrawable(this.baseContext,
				R.color.textcolorheise));
		xiahuaxianview.setLayoutParams(xiahuaxianLingLayoutParams);
		this.addView(xiahuaxianview);

	}
}

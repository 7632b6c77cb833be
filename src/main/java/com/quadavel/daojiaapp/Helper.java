/*
 * Gathers app-wide settings shared by the screens: the run-setting preferences file name, fixed
 * font sizes, colour and drawable lookup, a pixel-to-dp conversion, and the service and image
 * addresses. Every service and image address is built by appending a fixed path to one root read
 * from the daojiaapp.server system property, so changing that property moves them all together.
 * addImageButtonText lays a label over an image that sits in a RelativeLayout, sizing the text
 * from the content font size but capping it so it fits the image.
 */
package com.quadavel.daojiaapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Helper {
    public static int viewWidth = 0;

    public static String getRunSettingFileName() {
        return "daojiaapp_runsetting";
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    //只有图片的按钮：在图片之上加一行文字，点击仍落在图片上；字号不超出按钮
    public static void addImageButtonText(ImageView imageView, String text) {
        // Copies the image's layout parameters so the label gets the same size and position; the
        // cast requires the image to be placed in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) imageView.getLayoutParams());
        float fontSize = getContentFontSize() * imageView.getResources().getDisplayMetrics().scaledDensity;
        // Caps the pixel size to half the height and to the width split over the text length plus
        // one: for a 100 by 40 px image and 4 characters, min(40/2, 100/5) = 20 px, so a 13 sp
        // size that scales above 20 px is shrunk to 20.
        fontSize = Math.min(fontSize, Math.min(layoutParams.height / 2, layoutParams.width / (text.length() + 1)));
        // The label is added to the image's parent after the image, so it is drawn above it.
        TextView textView = new TextView(imageView.getContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setTextColor(getColor(imageView.getContext(), R.color.textcolorheise));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setGravity(Gravity.CENTER);
        ((ViewGroup) imageView.getParent()).addView(textView);
    }

    public static int getSystemFontSize() {
        return 15;
    }

    public static int getTitleFontSize() {
        return 16;
    }

    public static int getBigTitleFontSize() {
        return 18;
    }

    public static int getContentFontSize() {
        return 13;
    }

    public static int getPriceFontSize() {
        return 16;
    }

    public static int getButtonFontSize() {
        return 16;
    }

    public static int pxTodp(Context context, int px) {
        // Divides pixels by the display density and adds 0.5 before truncating, which rounds to
        // nearest: 30 px at density 2.0 gives (int) 15.5 = 15, and 31 px gives (int) 16.0 = 16.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String getServiceRoot() {
        // Falls back to a built-in root when the property is unset; each service and image address
        // below is derived from this value on every call.
        return System.getProperty("daojiaapp.server", "http://www.appserver.example");
    }

    public static String getServiceAddrBySecurityBaseInfo() {
        return getServiceRoot() + "/Security/BaseInfoWeb.svc";
    }

    public static String getServiceAddrByJobBaseInfo() {
        return getServiceRoot() + "/Job/BaseInfoWeb.svc";
    }

    public static String getServiceAddrByJobBill() {
        return getServiceRoot() + "/Job/BillWeb.svc";
    }

    public static String getServiceAddrByGlobalBase() {
        return getServiceRoot() + "/Global/BaseInfoWeb.svc";
    }

    public static String getImagePathByObjects() {
        return getServiceRoot() + "/images/objects";
    }

    public static String getImagePathByObjectModel() {
        return getServiceRoot() + "/images/objectmodel";
    }

    public static String getImagePathBySalesUsers() {
        return getServiceRoot() + "/images/salesusers";
    }

    public static String getImagePathByCompany() {
        return getServiceRoot() + "/images/company";
    }

    public static String getImagePathByGuangGaoMain() {
        return getServiceRoot() + "/images/guanggao";
    }

    public static String getServiceAddrByZhiFuBaoNotifUrl() {
        // Builds on the bill service address, so it follows the same root.
        return getServiceAddrByJobBill() + "/ZhiFuBaoNotify";
    }

    public static String getZhiFuBaoPartner() {
        // The ZhiFuBao partner, seller and private key are read from system properties on each
        // call.
        return System.getProperty("daojiaapp.alipay.partner", "");
    }

    public static String getZhiFuBaoSeller() {
        return System.getProperty("daojiaapp.alipay.seller", "");
    }

    public static String getZhiFuBaoPrivateKey() {
        return System.getProperty("daojiaapp.alipay.key", "");
    }
}

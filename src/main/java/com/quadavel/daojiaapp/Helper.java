package com.quadavel.daojiaapp;

import android.content.Context;
import android.graphics.drawable.Drawable;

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
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String getServiceRoot() {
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
        return getServiceAddrByJobBill() + "/ZhiFuBaoNotify";
    }

    public static String getZhiFuBaoPartner() {
        return System.getProperty("daojiaapp.alipay.partner", "");
    }

    public static String getZhiFuBaoSeller() {
        return System.getProperty("daojiaapp.alipay.seller", "");
    }

    public static String getZhiFuBaoPrivateKey() {
        return System.getProperty("daojiaapp.alipay.key", "");
    }
}

/*
 * Robolectric tests that start the home screen with a chosen display type, wait for its banner and
 * service list to fill from the server's answers, then follow taps to a web page, the class list,
 * a service list and a service's detail, checking the texts each screen shows. The helpers start
 * or follow a screen and block in waitFor until the asynchronous loading has produced the views
 * they return, so every assertion reads a filled screen. Other tests cover a home screen destroyed
 * before its answers, the banner's timer thread stopping when another tab opens, a wait dialog
 * closing when the network is down, and a cell picture that stays the loading image when the
 * server lacks it.
 */
package com.quadavel.daojiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home page, the catalogue behind its tiles, and the pictures of the cells. */
public class HomeTest extends AppTest {

    private static MainActivity home(String mainShowType) {
        // commit writes the preference synchronously, so it is stored before MainActivity starts
        // and reads it; with "1" the tests find a banner and a list of service images, with "2"
        // two rounded tiles.
        settings().edit().putString("mainshowtype", mainShowType).commit();
        return start(MainActivity.class, new Intent());
    }

    private static ViewPager banner(ViewGroup page) {
        // Takes the first ViewPager on the page and polls until it has an adapter, which the tests
        // treat as the ads having arrived.
        ViewPager banner = views(page, ViewPager.class).get(0);
        waitFor("the ads", () -> banner.getAdapter() != null);
        return banner;
    }

    private static long count(Activity screen, String text) {
        // Counts every TextView in the window whose text equals the string exactly, so a value
        // shown twice counts 2 and a longer text containing it counts 0.
        return texts(screen.getWindow().getDecorView()).stream().filter(t -> t.getText().toString().equals(text)).count();
    }

    @Test
    public void homeShowsAdsAndServices() {
        MainActivity main = home("1");
        ViewGroup page = main.findViewById(R.id.firstrelativelayout);
        ViewPager banner = banner(page);
        assertEquals(2, banner.getAdapter().getCount());
        // The page's second child holds one indicator per ad, so its child count must match the
        // adapter's count of 2.
        assertEquals("one dot per ad", 2, ((LinearLayout) page.getChildAt(1)).getChildCount());
        // The ScrollView's first child is the container the service images are added to once their
        // answer arrives.
        ViewGroup list = (ViewGroup) views(page, ScrollView.class).get(0).getChildAt(0);
        waitFor("the services", () -> list.getChildCount() > 0);
        List<ImageView> services = views(list, ImageView.class);
        assertEquals("flowclass 01: O001, O002, O003, O006, O007", 5, services.size());

        // Ad images carry their position as an Integer tag; tapping the one tagged 1, the second
        // ad, must open a WebViewActivity with that ad's page, checked both as the intent extra
        // and as the URL the WebView last loaded.
        views(banner, ImageView.class).stream().filter(ad -> ad.getTag().equals(1)).findFirst().get().performClick();
        Activity web = next(main);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("http://www.appserver.example/huodong/2.html", web.getIntent().getStringExtra("webUrl"));
        assertEquals("http://www.appserver.example/huodong/2.html", shadowOf(views(web.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());

        services.get(0).performClick();
        Activity view = next(main);
        assertTrue(view instanceof ObjectViewActivity);
        waitForText(view, "深层补水护理");
        // Each value must appear exactly once, so a missing field and a field shown twice both
        // fail.
        for (String shown : new String[] {"¥198.00", "¥268.00", "已售326", "90分钟", "深层补水，改善肌肤干燥。", "干性、缺水肌肤。",
                "清洁、去角质、补水导入、面膜、保湿。", "新客立减", "首次下单可使用抵用券。"}) {
            assertEquals(shown, 1, count(view, shown));
        }
    }

    @Test
    public void tilesLeadThroughClassesAndServicesToAService() {
        MainActivity main = home("2");
        // Taken right after start, so the later check refers to this screen's wait dialog and not
        // one opened afterwards.
        Dialog wait = ShadowDialog.getLatestDialog();
        ViewGroup page = main.findViewById(R.id.firstrelativelayout);
        List<RoundAngleImageView> tiles = views(page, RoundAngleImageView.class);
        assertEquals(2, tiles.size());
        banner(page);
        // banner(page) has already waited for the ads, so the dialog must be closed by now.
        assertFalse("'请稍候...' closes once the ads answer", wait.isShowing());

        Activity classes = classesBehind(main, tiles.get(0), "01", "面部护理");
        assertNotNull(text(classes, "身体护理"));
        assertNull("stopped", text(classes, "美甲美睫"));
        assertNull("group 02", text(classes, "到店美容"));

        ((View) text(classes, "面部护理").getParent()).performClick();
        Activity objects = next(classes);
        assertTrue(objects instanceof ObjectsActivity);
        assertEquals("01", objects.getIntent().getStringExtra("flowClass"));
        waitForText(objects, "深层补水护理");
        assertNull("class 0102", text(objects, "肩颈舒缓按摩"));

        touch((View) waitForText(objects, "眼部舒缓护理").getParent());
        Activity view = next(objects);
        assertTrue(view instanceof ObjectViewActivity);
        waitForText(view, "已售158");
        // The price and the original price both read the same amount, hence a count of 2.
        assertEquals("with Price1 0 the original price is the price", 2, count(view, "¥128.00"));

        Activity classes2 = classesBehind(main, tiles.get(1), "02", "到店美容");
        assertNotNull(text(classes2, "美发造型"));
        ((View) text(classes2, "美发造型").getParent()).performClick();
        Activity objects2 = next(classes2);
        touch((View) waitForText(objects2, "上门美发造型").getParent());
        Activity view2 = next(objects2);
        assertTrue(view2 instanceof ObjectViewActivity);
        waitForText(view2, "已售38");
    }

    @Test
    public void homeLeftBeforeItsAnswersDoesNothingAndAfterThemStopsTheBanner() {
        settings().edit().putString("mainshowtype", "1").commit();
        // Holding the server's lock while the screen is built and destroyed keeps its answers back
        // until after destroy; answersCome then lets them reach a destroyed activity, and the test
        // passes only if that raises nothing.
        synchronized (server) { // no answer until the home screen is gone
            Robolectric.buildActivity(MainActivity.class, new Intent()).setup().destroy();
        }
        answersCome();

        // Threads alive before this home screen starts are excluded, so the one found below is the
        // new thread running ScheduledThreadPoolExecutor code, taken as the banner's timer.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainActivity main = home("1");
        banner(main.findViewById(R.id.firstrelativelayout));
        Thread timer = waitFor("the banner's timer", () -> Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> !before.contains(e.getKey()) && Arrays.stream(e.getValue())
                        .anyMatch(f -> f.getClassName().startsWith("java.util.concurrent.ScheduledThreadPoolExecutor")))
                .map(e -> e.getKey()).findFirst().orElse(null));
        // Opening the third tab must stop that timer; the wait ends once the thread has died.
        main.findViewById(R.id.main_tab3).performClick();
        waitFor("the banner's timer to stop", () -> !timer.isAlive());
    }

    @Test
    public void classesCloseTheirWaitWhenTheNetworkIsDown() throws Exception {
        // With the server unreachable the class list request fails, and the wait dialog must still
        // close.
        serverDown();
        start(ObjectClassActivity.class, new Intent().putExtra("flowClass", "01").putExtra("groupClass", "01"));
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor("'请稍候...' to close", () -> !wait.isShowing());
    }

    /** Taps a home tile and opens the classes it asks for: home services (flow 01) of the tile's group. */
    private static Activity classesBehind(MainActivity main, View tile, String groupClass, String firstClass) {
        tile.performClick();
        // getNextStartedActivity removes the intent from the queue, and the screen is then started
        // from that exact intent so it runs with the extras the tile sent.
        Intent toClasses = shadowOf(main).getNextStartedActivity();
        // Both tiles ask for flow 01; only groupClass differs between them ("01" and "02").
        assertEquals("01", toClasses.getStringExtra("flowClass"));
        assertEquals(groupClass, toClasses.getStringExtra("groupClass"));
        Activity classes = start(classOf(toClasses), toClasses);
        assertTrue(classes instanceof ObjectClassActivity);
        waitForText(classes, firstClass);
        return classes;
    }

    @Test
    public void cellPictureIsTheServersOrStaysTheLoadingImage() throws Exception {
        Intent face = new Intent().putExtra("objectClass", "0101").putExtra("objectClassName", "面部护理").putExtra("flowClass", "01");
        ImageView served = picture(start(ObjectsActivity.class, face));
        // Polls until the drawable is a bitmap not created from the noimage resource, that is, the
        // loading image has been replaced.
        waitFor("the served picture", () -> served.getDrawable() instanceof BitmapDrawable
                && shadowOf(served.getDrawable()).getCreatedFromResId() != R.drawable.noimage);
        URL url = new URL(Helper.getImagePathByObjects() + "/O001.png");
        // The shown bitmap must match, pixel for pixel, the picture read straight from the server
        // at the same path.
        assertTrue(((BitmapDrawable) served.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(url.openStream())));

        // The list is asked of the server; then its pictures are asked at a path the server does not have.
        ActivityController<ObjectsActivity> controller = Robolectric.buildActivity(ObjectsActivity.class, face).create();
        System.setProperty("daojiaapp.server", System.getProperty("daojiaapp.server") + "/missing");
        ImageView missing = picture(controller.start().postCreate(null).resume().visible().get());
        URL missingUrl = new URL(Helper.getImagePathByObjects() + "/O001.png");
        // Confirms the changed path really answers 404, so the check below tests the fallback and
        // not a slow load.
        assertEquals(404, ((HttpURLConnection) missingUrl.openConnection()).getResponseCode());
        // Running everything queued on the main looper lets any pending image callback finish
        // before the drawable is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.noimage, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }

    private static ImageView picture(Activity objects) {
        // Returns null while no cell exists so waitFor keeps polling, then the image view of the
        // first ObjectsCell.
        return waitFor("a cell", () -> {
            List<ObjectsCell> cells = views(objects.getWindow().getDecorView(), ObjectsCell.class);
            return cells.isEmpty() ? null : cells.get(0).objectsImage;
        });
    }
}

package com.quadavel.daojiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void launcherSavesSettingsAndOpensHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity launch = start(LaunchActivity.class, launcher);
        assertEquals("", settings().getString("usercode", null));
        assertEquals(false, settings().getBoolean("islogin", true));
        waitFor("E1's settings", () -> "0512-66880000".equals(settings().getString("companytel", "")));
        assertEquals("1", settings().getString("mainshowtype", ""));
        Activity main = next(launch);
        assertTrue(main instanceof MainActivity);
        assertNotNull(text(main, "首页"));
    }
}

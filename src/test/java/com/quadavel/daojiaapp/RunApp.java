package com.quadavel.daojiaapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the app in its host, Robolectric, as the launcher does, against the stub server:
 * `mvn test -Dtest=RunApp` (surefire's own runs leave it out: it is no test). With
 * -Ddaojiaapp.server=http://127.0.0.1:PORT it uses a stub server already running there.
 * It prints each screen the app reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        StubServer server = null;
        // With daojiaapp.server already set, the stub server running there is used, and none is
        // started or stopped here.
        if (System.getProperty("daojiaapp.server") == null) {
            // Port 0 lets the system choose a free port, which port() then reports.
            server = new StubServer(0, "stubs/server/data.json");
            server.start();
            System.setProperty("daojiaapp.server", "http://127.0.0.1:" + server.port());
        }
        System.out.println("server: " + System.getProperty("daojiaapp.server"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity launch = AppTest.start(LaunchActivity.class, launcher);
        show(launch);
        Activity main = AppTest.next(launch);
        // True only after three seconds, which is the time given for the home page's answers.
        long until = System.currentTimeMillis() + 3000;
        AppTest.waitFor("the home page's answers", () -> System.currentTimeMillis() > until);
        System.out.println("settings: " + AppTest.settings().getAll());
        show(main);
        if (server != null) server.stop();
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (TextView t : AppTest.texts(screen.getWindow().getDecorView())) {
            // Hidden and empty texts are left out.
            if (t.isShown() && t.getText().length() > 0) System.out.println("  " + t.getText());
        }
    }
}

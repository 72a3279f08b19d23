/*
 * Runs the app once from launch and prints the visible text of each screen. It also provides
 * waitForBackgroundTasks, which the tests use to let the splash download finish. start reads a
 * list and one ovpn file from stubs/configserver, serves that config under three paths, and
 * launches the splash. It then idles one second at a time, printing the countdown, until the
 * splash finishes, and finally builds whatever activity the splash started and prints it.
 */
package com.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import configserver.ConfigServer;

/**
 * Starts the app as a user does, with Robolectric as the host: the launcher activity, its
 * countdown, then the screen it opens. The config server stand-in answers on 127.0.0.1:8080, the
 * app's default setting. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String ovpn = new String(Files.readAllBytes(Paths.get("stubs/configserver/start.ovpn")));
        try (ConfigServer server = new ConfigServer(8080)
                .serveList("/list", new String(Files.readAllBytes(Paths.get("stubs/configserver/start-list.json"))))
                .serve("/configs/fr.ovpn", ovpn).serve("/configs/de.ovpn", ovpn).serve("/configs/jp.ovpn", ovpn)) {
            // The package's launch intent is used so the splash receives the same intent a
            // launcher would send.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.app.vpn");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            waitForBackgroundTasks();
            print("Splash screen", splash);
            // Each turn advances one second of looper time. The loop has no bound, so it ends only
            // when the splash finishes.
            while (!splash.isFinishing()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println("countdown " + splash.startTime);
                print("Splash screen", splash);
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The class is loaded by name from the started intent, so whichever activity the
            // splash opened gets built.
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(next.getComponent().getShortClassName(), main);
        }
    }

    /** Background tasks run one after another: the marker runs once the list download is done. */
    static void waitForBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind the tasks already waiting. The await gives up after 20
        // seconds without failing, and the looper then runs the results those tasks posted.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(String title, Activity activity) {
        System.out.println("== " + title);
        // Walks the window's view tree from the decor view.
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree. Only TextView subclasses, buttons
        // included, print their class name and text, and every level uses the same indent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

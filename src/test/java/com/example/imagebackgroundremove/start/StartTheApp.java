/*
 * The walk is bounded: at most twelve screens, and per screen at most thirty rounds. Each round
 * sleeps 100 ms of real time and runs one second of the main looper's clock, so a screen waits up
 * to 3 s real time and 30 s of app time. The first activity that the application or the current
 * screen starts becomes the next step. The walk ends when nothing was started, when an intent
 * names no component, or after step twelve. The catalogue server is started inside the test
 * itself, so its root URL is known before the launcher activity is built.
 */
package com.example.imagebackgroundremove.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import catalogue.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host: Robolectric creates MyApplication and the launcher activity that the
 * manifest names, with the catalogue server of stubs/ on 127.0.0.1, then follows each activity the app starts in turn, letting the main looper's clock
 * run so that timers fire. Each screen's class and visible text are printed and a PNG of it is saved
 * under target/screens/. Run as the README says; -Dstart.later=true starts it as a later run (the
 * onboarding done).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheApp {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // startDefault binds a free port. The root is published as the system property
        // "catalogue.server" before any activity exists.
        CatalogueServer server = CatalogueServer.startDefault();
        System.setProperty("catalogue.server", server.rootUrl());
        // A fixed ANDROID_ID gives every run the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        // The user grants what the app asks for.
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Boolean.getBoolean reads a system property and is false when it is absent, so a plain
        // run starts as a first run.
        if (Boolean.getBoolean("start.later")) {
            // The same preference that HouseAdsTest sets to "1" for a later run.
            util.AdPrefs.getInstance(app).putString("first_time_onbording_screen", "1");
        }
        // The launcher intent declared in the manifest. If there is none, it is null and the loop
        // never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Twelve steps at most, so a pair of screens that keep starting each other cannot loop
        // forever.
        for (int step = 1; intent != null && step <= 12; step++) {
            // An intent without a component cannot be mapped to a class here, so the walk stops.
            if (intent.getComponent() == null) {
                System.out.println("Hands on to another app: " + intent);
                break;
            }
            // The activity class is loaded by name, so it must be on the test classpath.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            // Class.forName gives Class<?>, hence the unchecked cast. setup() takes the activity
            // through create, start, post-create, resume and visible.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
            Intent next = null;
            for (int tick = 0; tick < 30 && next == null; tick++) {
                Thread.sleep(100); // lets the app's worker threads and the server answer
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                // The application's queue is checked first, then the activity's, because the app
                // may start the next screen through either context. getNextStartedActivity removes
                // what it returns.
                next = Shadows.shadowOf(app).getNextStartedActivity();
                if (next == null) next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            // Text and image are taken after the wait, so they show the screen as the timers left
            // it.
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("Screen " + step + ": " + type.getSimpleName() + " |" + text);
            save(root, new File(dir, step + "-" + type.getSimpleName() + ".png"));
            // A null next ends the loop at the next check.
            intent = next;
        }
        server.stop();
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text is followed by " |", so the printed line separates the texts.
            out.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), out);
        }
    }

    private static void save(View root, File file) throws Exception {
        // Clamped to at least 1×1 because Bitmap.createBitmap throws for a zero width or height,
        // which an unlaid-out view has.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With @GraphicsMode NATIVE, Robolectric draws real pixels into the bitmap instead of
        // leaving it blank.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Runs MainActivity under Robolectric as a scripted session. start opens the activity and applies
 * each whitespace-separated word of the steps property. After each word it prints the shown views,
 * the new ad server calls and the started intents, and at the end it saves the screen to
 * target/screen.png. The first open starts TargetSpotServer on the port of targetspot_server_url,
 * with the key and station read from the same settings MainActivity uses. step turns each word
 * into a wait, a permission grant, a rotation, back, a lifecycle move, a restart or a tap on the
 * shown view with that id name.
 */
package com.milanix.moldavie;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adserver.TargetSpotServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test of the suite): does the device's part, opens MainActivity, runs
 * the steps of -Dsteps in order and prints the screen after each. Tests use it the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    TargetSpotServer server;
    /**
     * Index of the first server call not yet printed, so each call is printed once; it is reset
     * whenever the server starts.
     */
    private int callsShown = 0;

    @Test
    public void start() throws Exception {
        open();
        print("start");
        // An unset or empty property gives one empty word, which the isEmpty check skips;
        // -Dsteps="bt_play 5s" taps the play button, then waits five seconds.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (!step.isEmpty()) {
                step(step);
                print(step);
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn into an ARGB bitmap; the NATIVE graphics mode makes that drawing
        // real rather than blank.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    /** The device's part: the ad server stand-in, Picasso's provider and the media of any source. */
    void device() throws Exception {
        ParamGestionApp param = MainActivity.readRaw(RuntimeEnvironment.getApplication(), R.raw.param_gestion_app, ParamGestionApp.class);
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.targetspot_server_url)).getPort();
        server = TargetSpotServer.start(port, param.TARGETSPOT_API_KEY, param.TARGETSPOT_STATION_ID);
        callsShown = 0;
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every media source reports a 4000 ms duration and no preparation delay, so any ad audio
        // can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    void open() throws Exception {
        // Server and device setup run only once; a restart reuses them and keeps the calls already
        // recorded.
        if (server == null) device();
        // setup takes the activity through create, start, resume and making it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void step(String step) throws Exception {
        // A word made of digits and then s waits that many seconds, so "3s" waits 3000 ms.
        if (step.matches("\\d+s")) {
            waitMs(1000 * Long.parseLong(step.substring(0, step.length() - 1)));
        } else if (step.equals("grant")) {
            // grant answers the last permission request as the system would, with the request code
            // the activity used and a granted result.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        } else if (step.equals("rotate")) {
            // rotate flips between portrait and landscape qualifiers, then lets the controller
            // apply the configuration change.
            boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
            controller.configurationChange();
        } else if (step.equals("back")) {
            // back closes a showing dialog first and reaches the activity only when no dialog is
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            else activity.onBackPressed();
        } else if (step.equals("pause")) {
            controller.pause();
        } else if (step.equals("resume")) {
            controller.resume();
        } else if (step.equals("restart")) {
            // restart tears the activity fully down and opens a new one.
            controller.pause().stop().destroy();
            open();
        } else if (view(step) == null) {
            System.out.println("  no shown view " + step);
        } else {
            tap(view(step));
        }
        // Pending main-thread work runs after every step, so the printed state includes its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    /** Lets ms pass: the main looper is idled while background work gets real time. */
    void waitMs(long ms) throws InterruptedException {
        // Each 100 ms of looper time costs 40 ms of real sleep: "5s" makes 50 rounds, about 2 s
        // real, while the looper advances 5 s.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static void tap(View view) {
        // Views with click listeners are clicked; any other view gets a down and up touch at
        // (1,1), so views that handle touches react too.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        }
    }

    /** The first shown view with that id name, or null. */
    View view(String idName) {
        // Names resolve in the app's package, and views of the activity window are checked before
        // those of a showing dialog.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View view : shownViews()) {
            if (view.getId() == id) return view;
        }
        return null;
    }

    String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    List<View> shownViews() {
        List<View> views = shown(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) views.addAll(shown(dialog.getWindow().getDecorView()));
        return views;
    }

    private static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        // Recursion stops at a view that is not shown, so children of a hidden group are never
        // listed.
        if (root.isShown()) views.add(root);
        for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(shown(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    void print(String step) {
        System.out.println("== " + step);
        printViews("", activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) printViews("dialog: ", dialog.getWindow().getDecorView());
        while (callsShown < server.calls.size()) System.out.println("  ad server got: " + server.calls.get(callsShown++));
        // getNextStartedActivity consumes each started intent, so every intent prints once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  activity asked: " + intent.getAction() + " " + intent.getData());
        }
    }

    /** Each shown view with an id of the app, and each shown text. */
    private void printViews(String prefix, View root) {
        for (View view : shown(root)) {
            // A top byte of 0x7f marks ids from the app's own package, which leaves framework
            // views out; views with neither such an id nor text are skipped.
            boolean appId = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f;
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            if (!appId && text.isEmpty()) continue;
            System.out.println("  " + prefix + (appId ? activity.getResources().getResourceEntryName(view.getId()) : "-")
                    + " " + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + text + "\"" : ""));
        }
    }
}

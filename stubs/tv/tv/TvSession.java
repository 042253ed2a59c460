package tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * TV stand-in: runs the app's launcher activity on Robolectric as a 1920x1080 landscape TV with
 * native graphics, and plays the device's part for commands read from standard input, one a line:
 * a remote key (up, down, left, right, ok, back, menu, del), "text WORDS" typed into the focused field,
 * "wait MS" (the app's clock and main looper run that long), "shot FILE.png" (a screenshot).
 * After each command it prints the activity on top, the id name of the focused view, the texts
 * on screen and the toast showing, if any. The device's part: it launches the activities the app
 * starts, finishes the ones that finish (handing results back), answers the unknown-sources setting
 * and takes the installer's intent (printing what it would install), shows toasts, moves the focus
 * on arrow keys the app leaves unhandled, and
 * delivers keys to the topmost window. It starts the stand-in server (stubs/server) first and
 * points the app's server settings at it, except those the app saved itself before it restarted:
 * when the app ends its own process to restart, the session ends and keeps the app's server and
 * log settings in target/tv/restart.properties for the next start, which uses them once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class TvSession {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(TvSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static final File RESTART = new File("target/tv/restart.properties");
    private static final String LOG_KEY = "kv_backdoor_save_log_config";

    private StandInServer server;
    private final Device device = new Device();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        main.setClassName(app, launcher);
        Decoders.install();
        // The device starts the app's content providers with it (androidx.startup starts WorkManager).
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class) Class.forName(provider.name)).create(provider);
        }
        // The stand-in server, and the app's own settings (as BackDoorActivity writes them) pointing at it.
        server = StandInServer.start(Integer.getInteger("standin.port", 0));
        System.out.println("stand-in server: " + server.baseUrl());
        // -Dstandin.loginType=0|1|2 (e.g. through JAVA_TOOL_OPTIONS) picks the login type device registration answers.
        if (System.getProperty("standin.loginType") != null) server.deviceSettings(System.getProperty("standin.loginType"), null, null, null);
        MMKV mmkv = MMKV.defaultMMKV();
        Properties kept = new Properties();
        if (RESTART.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(RESTART), StandardCharsets.UTF_8)) { kept.load(r); }
            RESTART.delete();
        }
        if (kept.containsKey(LOG_KEY)) mmkv.encode(LOG_KEY, Boolean.parseBoolean(kept.getProperty(LOG_KEY)));
        for (String service : new String[] {"drama", "track", "ad"}) {
            String select = "kv_" + service + "_service_select_url_config", custom = "kv_" + service + "_service_custom_url_config";
            String keptSelect = kept.getProperty(select), keptCustom = kept.getProperty(custom);
            // A setting the app saved itself (the back door) before it restarted is kept; one still
            // naming the previous session's stand-in is pointed at this one.
            if (keptSelect != null && !("2".equals(keptSelect) && (keptCustom == null || keptCustom.equals(kept.getProperty("standin"))))) {
                mmkv.encode(select, Integer.parseInt(keptSelect));
                if (keptCustom != null) mmkv.encode(custom, keptCustom);
                System.out.println("kept the app's own " + service + " server setting: " + keptSelect + ("2".equals(keptSelect) ? " " + keptCustom : ""));
                continue;
            }
            mmkv.encode(select, 2);
            mmkv.encode(custom, server.baseUrl());
        }
        // The viewer accepts the permissions the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        device.launch(main, -1);
        device.settle();
        report("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + line + ": " + e);
                e.printStackTrace(System.out);
            }
            report(line);
            if (device.stack.isEmpty()) break;
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                keepForRestart(mmkv);
                System.out.println("> the app ended its process to restart; its server settings wait in " + RESTART + " for the next start");
                break;
            }
        }
    }

    /** The app's own server and log settings, kept over its restart (the back door's save kills its process). */
    private void keepForRestart(MMKV mmkv) throws Exception {
        Properties kept = new Properties();
        kept.setProperty("standin", server.baseUrl());
        kept.setProperty(LOG_KEY, String.valueOf(mmkv.decodeBool(LOG_KEY, false)));
        for (String service : new String[] {"drama", "track", "ad"}) {
            int select = mmkv.decodeInt("kv_" + service + "_service_select_url_config", -1);
            String custom = mmkv.decodeString("kv_" + service + "_service_custom_url_config");
            if (select >= 0) kept.setProperty("kv_" + service + "_service_select_url_config", String.valueOf(select));
            if (custom != null) kept.setProperty("kv_" + service + "_service_custom_url_config", custom);
        }
        RESTART.getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(RESTART), StandardCharsets.UTF_8)) { kept.store(w, "TV stand-in: settings kept over the app's restart"); }
    }

    private void command(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "up": device.key(KeyEvent.KEYCODE_DPAD_UP); break;
            case "down": device.key(KeyEvent.KEYCODE_DPAD_DOWN); break;
            case "left": device.key(KeyEvent.KEYCODE_DPAD_LEFT); break;
            case "right": device.key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
            case "ok": device.key(KeyEvent.KEYCODE_DPAD_CENTER); break;
            case "back": device.key(KeyEvent.KEYCODE_BACK); break;
            case "menu": device.key(KeyEvent.KEYCODE_MENU); break;
            case "del": device.key(KeyEvent.KEYCODE_DEL); break;
            case "text": {
                View focused = device.topWindow().findFocus();
                if (focused instanceof EditText) {
                    ((EditText) focused).getText().append(arg);
                } else {
                    System.out.println("! no text field has the focus");
                }
                device.settle();
                break;
            }
            case "wait": device.run(Long.parseLong(arg)); break;
            case "shot": device.shot(arg); break;
            default: System.out.println("! unknown command: " + parts[0]);
        }
    }

    private void report(String command) {
        if (device.stack.isEmpty()) {
            System.out.println("> " + command + " | no activity (the app ended)");
            System.out.flush();
            return;
        }
        View window = device.topWindow();
        View focused = window.findFocus();
        String focusName = "none";
        if (focused != null && focused.getId() != View.NO_ID) {
            try {
                focusName = focused.getResources().getResourceEntryName(focused.getId());
            } catch (RuntimeException e) {
                focusName = "#" + Integer.toHexString(focused.getId());
            }
        } else if (focused != null) {
            focusName = focused.getClass().getSimpleName();
        }
        List<String> texts = new ArrayList<>();
        for (View root : device.screenViews()) {
            device.collectTexts(root, texts);
        }
        String toast = device.toast();
        System.out.println("> " + command + " | activity: " + device.top().get().getClass().getSimpleName()
                + " | focus: " + focusName + " | texts: " + String.join(" / ", texts) + (toast == null ? "" : " | toast: " + toast));
        System.out.flush();
    }

}

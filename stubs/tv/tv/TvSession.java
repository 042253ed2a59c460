package tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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

import java.io.BufferedReader;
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
 * a remote key (up, down, left, right, ok, back, menu), "text WORDS" typed into the focused field,
 * "wait MS" (the app's clock and main looper run that long), "shot FILE.png" (a screenshot).
 * After each command it prints the activity on top, the id name of the focused view and the texts
 * on screen. The device's part: it launches the activities the app starts, finishes the ones that
 * finish (handing results back), moves the focus on arrow keys the app leaves unhandled, and
 * delivers keys to the topmost window. It starts the stand-in server (stubs/server) first and
 * points the app's server settings at it.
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

    private StandInServer server;

    /** The device's activity stack, bottom first. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each activity on the stack: the request code it was started with by the one below, or -1. */
    private final List<Integer> requestCodes = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        main.setClassName(app, launcher);
        // The stand-in server, and the app's own settings (as BackDoorActivity writes them) pointing at it.
        server = StandInServer.start(Integer.getInteger("standin.port", 0));
        System.out.println("stand-in server: " + server.baseUrl());
        MMKV mmkv = MMKV.defaultMMKV();
        for (String service : new String[] {"drama", "track", "ad"}) {
            mmkv.encode("kv_" + service + "_service_select_url_config", 2);
            mmkv.encode("kv_" + service + "_service_custom_url_config", server.baseUrl());
        }
        // The viewer accepts the permissions the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        launch(main, -1);
        settle();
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
            }
            report(line);
            if (stack.isEmpty()) break;
        }
    }

    private void command(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "up": key(KeyEvent.KEYCODE_DPAD_UP); break;
            case "down": key(KeyEvent.KEYCODE_DPAD_DOWN); break;
            case "left": key(KeyEvent.KEYCODE_DPAD_LEFT); break;
            case "right": key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
            case "ok": key(KeyEvent.KEYCODE_DPAD_CENTER); break;
            case "back": key(KeyEvent.KEYCODE_BACK); break;
            case "menu": key(KeyEvent.KEYCODE_MENU); break;
            case "text": {
                View focused = topWindow().findFocus();
                if (focused instanceof EditText) {
                    ((EditText) focused).getText().append(arg);
                } else {
                    System.out.println("! no text field has the focus");
                }
                settle();
                break;
            }
            case "wait": run(Long.parseLong(arg)); break;
            case "shot": shot(arg); break;
            default: System.out.println("! unknown command: " + parts[0]);
        }
    }

    // ---- the activity stack

    private void launch(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) top().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        controller.setup();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper until idle, then does what the device does for started and finished activities. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            Activity topActivity = stack.isEmpty() ? null : top().get();
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    topActivity == null ? null : shadowOf(topActivity).getNextStartedActivityForResult();
            Intent next = forResult != null ? forResult.intent : shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(next, forResult != null ? forResult.requestCode : -1);
                changed = true;
            }
            if (!stack.isEmpty() && top().get().isFinishing()) {
                finishTop();
                changed = true;
            }
            if (!changed) return;
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Activity activity = finished.get();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        finished.pause().stop().destroy();
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> below = top();
        if (requestCode >= 0) {
            shadowOf(below.get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        below.restart().start().resume().visible();
    }

    // ---- input

    private View topWindow() {
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) return roots.get(i);
        }
        return top().get().getWindow().getDecorView();
    }

    private void key(int code) throws Exception {
        View window = topWindow();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        boolean handled = window.dispatchKeyEvent(down);
        handled |= window.dispatchKeyEvent(up);
        if (!handled) {
            int direction = direction(code);
            View focused = window.findFocus();
            if (direction != 0) {
                if (focused == null) {
                    window.requestFocus(direction);
                } else {
                    View next = focused.focusSearch(direction);
                    if (next != null) next.requestFocus(direction);
                }
            } else if (code == KeyEvent.KEYCODE_DPAD_CENTER && focused != null && focused.isClickable()) {
                focused.performClick();
            }
        }
        settle();
    }

    private static int direction(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            default: return 0;
        }
    }

    /** Lets the app's clock run: background threads get real time, the main looper the same time in steps. */
    private void run(long millis) throws Exception {
        long step = 50;
        for (long done = 0; done < millis && !stack.isEmpty(); done += step) {
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    // ---- output

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void report(String command) {
        if (stack.isEmpty()) {
            System.out.println("> " + command + " | no activity (the app ended)");
            System.out.flush();
            return;
        }
        View window = topWindow();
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
        for (View root : rootViews()) {
            if (root.isShown()) collectTexts(root, texts);
        }
        System.out.println("> " + command + " | activity: " + top().get().getClass().getSimpleName()
                + " | focus: " + focusName + " | texts: " + String.join(" / ", texts));
        System.out.flush();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private void shot(String file) throws Exception {
        View decor = top().get().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1920);
        int height = Math.max(decor.getHeight(), 1080);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : rootViews()) {
            if (!root.isShown()) continue;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != decor && at[0] == 0 && at[1] == 0) {
                at[0] = (width - root.getWidth()) / 2;
                at[1] = (height - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}

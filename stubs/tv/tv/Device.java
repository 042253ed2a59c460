package tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.StandInServer;
/**
 * The TV's part under Robolectric: an activity stack that launches the activities the app starts
 * and finishes the ones that finish (handing results back), the system's unknown-sources setting and
 * package installer (which prints what it would install), toasts, keys delivered to the topmost window
 * with the focus moved on arrow keys the app leaves unhandled, the app's clock, and screenshots.
 */
public class Device {

    /** The device's activity stack, bottom first. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each activity on the stack: the request code it was started with by the one below, or -1. */
    private final List<Integer> requestCodes = new ArrayList<>();

    // ---- the activity stack

    public void launch(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) top().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        controller.setup();
    }

    public ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper until idle, then does what the device does for started and finished activities. */
    public void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            toast(); // a new toast's time on screen starts when it is first seen
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            Activity topActivity = stack.isEmpty() ? null : top().get();
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    topActivity == null ? null : shadowOf(topActivity).getNextStartedActivityForResult();
            // Robolectric logs each start in two queues (plain and for-result): it is taken from both.
            Intent plain = shadowOf(app).getNextStartedActivity();
            Intent next = forResult != null ? forResult.intent : plain;
            if (next != null && next.getComponent() != null) {
                launch(next, forResult != null ? forResult.requestCode : -1);
                changed = true;
            } else if (next != null) {
                changed = system(topActivity, next, forResult != null);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /**
     * The system's part for an intent naming no activity: the unknown-sources setting, asked for a
     * result, is switched on for the app and answers RESULT_OK; the package installer takes the APK
     * and prints what it would install (it installs nothing). Returns whether the app was answered.
     */
    private boolean system(Activity from, Intent intent, boolean forResult) {
        if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(intent.getAction()) && forResult) {
            shadowOf(from.getPackageManager()).setCanRequestPackageInstalls(true);
            System.out.println("[tv] settings " + intent.getAction() + " " + intent.getData() + ": allowed, answers RESULT_OK");
            shadowOf(from).receiveResult(intent, Activity.RESULT_OK, null);
            return true;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && "application/vnd.android.package-archive".equals(intent.getType())) {
            // FileProvider answers OpenableColumns.SIZE with the file's length.
            String size = "unknown";
            try (Cursor row = from.getContentResolver().query(intent.getData(), new String[] {OpenableColumns.SIZE}, null, null, null)) {
                if (row != null && row.moveToFirst()) size = row.getLong(0) + " bytes";
            }
            System.out.println("[tv] installer would install " + intent.getData() + " (" + intent.getType() + ", " + size + ")");
        }
        return false;
    }

    /** Destroys the finishing activity at {@code index}; the one below it gets its result and, if now on top, resumes. */
    private void finish(int index) {
        boolean wasTop = index == stack.size() - 1;
        ActivityController<? extends Activity> finished = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity activity = finished.get();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        if (wasTop) finished.pause();
        finished.stop().destroy();
        if (index == 0) return;
        ActivityController<? extends Activity> below = stack.get(index - 1);
        if (requestCode >= 0) {
            shadowOf(below.get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop) below.restart().start().resume().visible();
    }

    // ---- input

    public View topWindow() {
        List<View> roots = screenViews();
        if (!roots.isEmpty()) return roots.get(roots.size() - 1);
        return top().get().getWindow().getDecorView();
    }

    public void key(int code) throws Exception {
        View window = topWindow();
        leaveTouchMode(window);
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        // As the view root does, an arrow or OK key that nobody handled moves the focus or clicks.
        boolean handled = window.dispatchKeyEvent(down);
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
        window.dispatchKeyEvent(up);
        settle();
    }

    /** A TV has no touch screen: its windows are never in touch mode, so views take the focus. */
    private static void leaveTouchMode(View root) {
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(root);
            if (info == null) return;
            Field inTouchMode = info.getClass().getDeclaredField("mInTouchMode");
            inTouchMode.setAccessible(true);
            inTouchMode.setBoolean(info, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
    public void run(long millis) throws Exception {
        long step = 50;
        for (long done = 0; done < millis && !stack.isEmpty(); done += step) {
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    // ---- output

    private Toast shownToast;
    private long toastUntil;

    /** The text of the toast on screen: the latest one, for its duration (2 s, or 3.5 s long) unless cancelled; else null. */
    public String toast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null) return null;
        if (latest != shownToast) {
            shownToast = latest;
            toastUntil = SystemClock.uptimeMillis() + (latest.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
        }
        if (shadowOf(latest).isCancelled() || SystemClock.uptimeMillis() > toastUntil) return null;
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    /** The windows on screen: those of the top activity and any above it (stopped activities' windows are hidden). */
    public List<View> screenViews() {
        Activity top = top().get();
        List<View> hidden = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) hidden.add(stack.get(i).get().getWindow().getDecorView());
        List<View> shown = new ArrayList<>();
        for (View root : rootViews()) {
            android.content.Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (root.isShown() && !hidden.contains(root) && (context == top || !(context instanceof Activity))) shown.add(root);
        }
        // The activity's own window lies under its dialogs, even one shown before it was added.
        shown.sort(Comparator.comparing(root -> !(root.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)));
        return shown;
    }

    public static List<View> rootViews() {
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

    public static void collectTexts(View view, List<String> texts) {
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

    public void shot(String file) throws Exception {
        View decor = top().get().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1920);
        int height = Math.max(decor.getHeight(), 1080);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : screenViews()) {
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
        String toast = toast();
        if (toast != null) {
            // The system draws a text toast: light text on a dark rounded box above the bottom edge.
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(Color.WHITE);
            text.setTextSize(28);
            float w = text.measureText(toast), x = (width - w) / 2, y = height - 120;
            Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
            box.setColor(0xE0333333);
            canvas.drawRoundRect(new RectF(x - 32, y - 48, x + w + 32, y + 20), 34, 34, box);
            canvas.drawText(toast, x, y, text);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}

package jd.cdyjy.mommywant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import replacement.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the tests and the start command: starts activities as the system would
 * (the intents the app sends, results back to the caller), replays simple input and reports what
 * is on screen.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final ReplacementServer server;
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toastsSeen;
    private boolean mediaInstalled;

    public AppDriver() {
        this(null);
    }

    /** A driver whose steps also wait for the replies of the server. */
    public AppDriver(ReplacementServer server) {
        this.server = server;
    }

    /** Starts the launcher activity of the manifest, as a home screen does. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent, -1);
    }

    public Activity start(Intent intent, int requestCode) {
        if (!mediaInstalled) {
            // The user's photos are on the device before the first screen opens.
            mediaInstalled = true;
            DeviceMedia.install(RuntimeEnvironment.getApplication());
        }
        if (intent.getComponent() == null) {
            // An intent for the system (a permission request, a browser...): no screen of the app.
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !RuntimeEnvironment.getApplication().getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(system intent not followed: " + intent + ")");
                return foreground();
            }
            intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) {
                top().pause();
            }
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
            settle();
            return foreground();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs what is due on the main thread, then follows the activities started or finished. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int wait = 0; server != null && (server.isBusy() || requestsInFlight()) && wait < 250; wait++) {
                sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (stack.isEmpty()) {
                return;
            }
            Activity current = top().get();
            ShadowActivity shadow = shadowOf(current);
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null) {
                // Robolectric logs an activity's start on the application's list too: take it once.
                Intent same = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                if (same != null && same.filterEquals(forResult.intent)) {
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                start(forResult.intent, forResult.requestCode);
                continue;
            }
            Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (fromApp != null) {
                start(fromApp, -1);
                continue;
            }
            if (!current.isFinishing()) {
                return;
            }
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    shadowOf(top().get()).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                top().restart().resume();
            }
        }
    }

    /** True while the app's volley queue or HttpTask pool holds a request not yet delivered. */
    private static boolean requestsInFlight() {
        try {
            java.lang.reflect.Field queue = jd.cdyjy.mommywant.http.RequestManager.class.getDeclaredField("queue");
            queue.setAccessible(true);
            Object requests = queue.get(jd.cdyjy.mommywant.http.RequestManager.getInstance());
            if (requests != null) {
                java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                java.util.Set<?> set = (java.util.Set<?>) current.get(requests);
                synchronized (set) {
                    if (!set.isEmpty()) {
                        return true;
                    }
                }
            }
            java.lang.reflect.Field pool = jd.cdyjy.mommywant.http.TaskExecutor.class.getDeclaredField("executor");
            pool.setAccessible(true);
            Object executor = pool.get(jd.cdyjy.mommywant.http.TaskExecutor.getInstance());
            return executor instanceof java.util.concurrent.ThreadPoolExecutor
                    && ((java.util.concurrent.ThreadPoolExecutor) executor).getActiveCount() > 0;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public View find(String idName) {
        Activity activity = foreground();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view == null && id != 0) {
            // The tabs of an ActivityGroup sit under roots of their own, which findViewById skips.
            List<View> shown = new ArrayList<>();
            findShown(activity.getWindow().getDecorView(), id, shown);
            view = shown.isEmpty() ? null : onScreenFirst(shown).get(0);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Clicks the first view with that id that is shown (or the n-th, as ID#n), as a finger would. */
    public void click(String idName) {
        Activity activity = foreground();
        int nth = idName.contains("#") ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 1;
        idName = idName.contains("#") ? idName.substring(0, idName.indexOf('#')) : idName;
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> shown = new ArrayList<>();
        findShown(activity.getWindow().getDecorView(), id, shown);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (shown.isEmpty() && dialog != null && dialog.isShowing()) {
            // A dialog in front of the screen (a confirmation): its buttons.
            findShown(dialog.getWindow().getDecorView(), id, shown);
        }
        View view = shown.size() < nth ? null : onScreenFirst(shown).get(nth - 1);
        if (view == null) {
            throw new IllegalArgumentException("no shown view " + idName + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        settle();
    }

    /** The views a finger can reach first (pages of a pager beside the current one come after). */
    private static List<View> onScreenFirst(List<View> views) {
        views.sort((a, b) -> Boolean.compare(!a.getGlobalVisibleRect(new android.graphics.Rect()), !b.getGlobalVisibleRect(new android.graphics.Rect())));
        return views;
    }

    private void findShown(View view, int id, List<View> shown) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            shown.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findShown(group.getChildAt(i), id, shown);
            }
        }
    }

    /** Drags a finger from right to left across the view, as to turn a page. */
    public void swipe(String idName) {
        View view = find(idName);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * 0.9f;
        float to = at[0] + view.getWidth() * 0.1f;
        long start = SystemClock.uptimeMillis();
        View root = foreground().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, to, y, 0));
        waitFor(1000);
    }

    /**
     * Types the text; "{sms}" in it stands for the last SMS code the sign-in service sent, and
     * "{imagecode}" for the code on the last image it drew.
     */
    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text.replace("{sms}", smsCode()).replace("{imagecode}", signInCode("imagecode.")));
        settle();
    }

    /** The SMS inbox of this device: the code the sign-in stand-in sent last (prefs "wjlogin"). */
    public String smsCode() {
        return signInCode("sms.");
    }

    private String signInCode(String prefix) {
        String code = "";
        for (java.util.Map.Entry<String, ?> e : RuntimeEnvironment.getApplication()
                .getSharedPreferences("wjlogin", 0).getAll().entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                code = String.valueOf(e.getValue());
            }
        }
        return code;
    }

    /** The shopping SDK's public call, made from the screen in front as a host app makes it. */
    public void process(String json) {
        try {
            com.jd.kepler.nativelib.KeplerApi.process(foreground(), json);
        } catch (IllegalArgumentException e) {
            System.out.println("(KeplerApi.process refused: " + e.getMessage() + ")");
        }
        settle();
    }

    public void back() {
        foreground().onBackPressed();
        settle();
    }

    /**
     * What shows in front of the screen: the texts of each toast shown since the last call
     * ("toast: ..."), then those of each dialog still showing ("dialog: ...").
     */
    public List<String> overlays() {
        List<String> shown = new ArrayList<>();
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (android.widget.Toast toast : toasts.subList(Math.min(toastsSeen, toasts.size()), toasts.size())) {
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                collect(toast.getView(), texts);
            } else {
                texts.add(org.robolectric.util.ReflectionHelpers.<String>getField(shadowOf(toast), "text"));
            }
            shown.add("toast: " + texts);
        }
        toastsSeen = toasts.size();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> texts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), texts);
                shown.add("dialog: " + texts);
            }
        }
        return shown;
    }

    /** The texts shown on the foreground screen, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (foreground() != null) {
            collect(foreground().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the foreground screen into a PNG file. */
    public void screenshot(File file) throws Exception {
        View root = foreground().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

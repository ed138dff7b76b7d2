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
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private final java.util.Set<android.app.Notification> notificationsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private int startId;
    private final List<String> answered = new ArrayList<>();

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
            // The media player of the device plays any file or URL it is given, for five seconds.
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
            // Its back camera records 480p video.
            android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
            back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
            org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
                    org.robolectric.shadows.ShadowCamcorderProfile.createProfile(10, android.media.CamcorderProfile.QUALITY_480P, android.media.MediaRecorder.OutputFormat.MPEG_4,
                            android.media.MediaRecorder.VideoEncoder.H264, 2000000, 30, 720, 480, android.media.MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
            bindServicesOnDemand();
        }
        if (intent.getComponent() == null) {
            // An intent for the system (a permission request, a browser...): no screen of the app.
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && requestCode >= 0) {
                // The device's camera: the shot, a plain picture, goes to the file asked for.
                DeviceMedia.picture(new java.io.File(((android.net.Uri) intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()), android.graphics.Color.rgb(250, 200, 120), 640, 480);
                shadowOf(foreground()).receiveResult(intent, Activity.RESULT_OK, new Intent());
                return foreground();
            }
            if (Intent.ACTION_PICK.equals(intent.getAction()) && requestCode >= 0
                    && (String.valueOf(intent.getType()).startsWith("image/") || android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(intent.getData()))) {
                // The device's gallery: the user picks the newest of the media store's photos.
                try (android.database.Cursor newest = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{android.provider.MediaStore.MediaColumns._ID}, null, null, android.provider.MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                    newest.moveToFirst();
                    shadowOf(foreground()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                            .setData(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newest.getLong(0))));
                }
                return foreground();
            }
            if ("com.android.camera.action.CROP".equals(intent.getAction()) && requestCode >= 0) {
                // The device's crop app: the picture given, scaled to outputX x outputY, goes to the file asked for.
                Bitmap picture;
                try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(intent.getData())) {
                    picture = android.graphics.BitmapFactory.decodeStream(in);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                DeviceMedia.picture(new File(((android.net.Uri) intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()),
                        Bitmap.createScaledBitmap(picture, intent.getIntExtra("outputX", picture.getWidth()), intent.getIntExtra("outputY", picture.getHeight()), true));
                shadowOf(foreground()).receiveResult(intent, Activity.RESULT_OK, new Intent());
                return foreground();
            }
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && requestCode >= 0) {
                // The device's permission dialog, answered by a user who allows each permission asked for.
                String[] names = intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                answered.add("permission: " + java.util.Arrays.toString(names) + " granted");
                shadowOf(foreground()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length])); // each PERMISSION_GRANTED (0)
                return foreground();
            }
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
                if (requestCode >= 0) {
                    // A screen started for a result knows who is waiting for it.
                    shadowOf(controller.get()).setCallingActivity(top().get().getComponentName());
                }
                top().pause();
            }
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
            surfacesCreated(controller.get().getWindow().getDecorView());
            settle();
            return foreground();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The display makes the surfaces of a new screen, as a phone does once it is shown (camera preview, video). */
    private static void surfacesCreated(View view) {
        if (view instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesCreated(((ViewGroup) view).getChildAt(i));
            }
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
            Intent startedService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (startedService != null) {
                startService(startedService);
                continue;
            }
            if (stack.isEmpty()) {
                Intent fromService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (fromService != null) {
                    start(fromService, -1);
                }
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

    /** The one running instance of the app's service that the intent names, created when first asked for. */
    private android.app.Service service(Intent intent) {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            try {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return services.get(name).get();
    }

    /** startService, as the system answers it: the service is created once, then gets each start. */
    public void startService(Intent intent) {
        if (intent.getComponent() == null) {
            intent = new Intent(intent).setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.getComponentName());
        }
        service(intent);
        services.get(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++startId);
        settle();
    }

    /**
     * bindService with BIND_AUTO_CREATE, as the system answers it: each service of the manifest is
     * bound through a binder that creates the service when the client first asks it for its
     * interface, and then hands on the service's own binder.
     */
    private void bindServicesOnDemand() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            android.content.pm.ServiceInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
            for (android.content.pm.ServiceInfo info : declared == null ? new android.content.pm.ServiceInfo[0] : declared) {
                Intent intent = new Intent().setComponent(info.getComponentName());
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, info.getComponentName(), new android.os.Binder() {
                    @Override
                    public android.os.IInterface queryLocalInterface(String descriptor) {
                        android.os.IBinder binder = service(intent).onBind(intent);
                        return binder == null ? null : binder.queryLocalInterface(descriptor);
                    }
                });
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A push message as the JPush service delivers it to the app: its title, text and the
     * extra JSON; opened = true delivers the tap on a notification JPush posted itself.
     */
    public void push(String title, String message, String extra, boolean opened) {
        Intent intent = new Intent(opened ? cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED : cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_TITLE, title)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /** Taps the posted notification with that id: its content intent is sent, and an auto-cancel one goes. */
    public void tapNotification(int id) throws Exception {
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(manager).getNotification(id);
        if (notification == null) {
            throw new IllegalArgumentException("no notification " + id);
        }
        notification.contentIntent.send();
        if ((notification.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(id);
        }
        settle();
    }

    /**
     * True while the app's volley queue or HttpTask pool holds a request not yet delivered, or a
     * background thread of the app has a message due.
     */
    private static boolean requestsInFlight() {
        try {
            java.lang.reflect.Field queue = jd.cdyjy.mommywant.http.RequestManager.class.getDeclaredField("queue");
            queue.setAccessible(true);
            if (pending(queue.get(jd.cdyjy.mommywant.http.RequestManager.getInstance()))) {
                return true;
            }
            // The shopping SDK's own thread pool and queue.
            java.lang.reflect.Field shared = com.jd.kepler.nativelib.common.thread.TaskThread.class.getDeclaredField("sharedPool");
            shared.setAccessible(true);
            com.jd.kepler.nativelib.common.thread.ThreadPool sdkPool = (com.jd.kepler.nativelib.common.thread.ThreadPool) shared.get(null);
            if (sdkPool != null) {
                java.lang.reflect.Field queued = com.jd.kepler.nativelib.common.thread.ThreadPool.class.getDeclaredField("taskQueue");
                queued.setAccessible(true);
                java.lang.reflect.Field threads = com.jd.kepler.nativelib.common.thread.ThreadPool.class.getDeclaredField("threads");
                threads.setAccessible(true);
                synchronized (sdkPool) {
                    if (!((java.util.Collection<?>) queued.get(sdkPool)).isEmpty()) {
                        return true;
                    }
                }
                for (Object thread : ((java.util.Vector<?>) threads.get(sdkPool)).toArray()) {
                    if (((com.jd.kepler.nativelib.common.thread.TaskThread) thread).isReady()) {
                        return true;
                    }
                }
            }
            java.lang.reflect.Field global = com.jd.framework.network.JDNetworkHelper.class.getDeclaredField("globalQueue");
            global.setAccessible(true);
            Object sdkQueue = global.get(null);
            if (sdkQueue != null) {
                java.lang.reflect.Field volley = sdkQueue.getClass().getDeclaredField("volleyQueue");
                volley.setAccessible(true);
                if (pending(volley.get(sdkQueue))) {
                    return true;
                }
            }
            java.lang.reflect.Field pool = jd.cdyjy.mommywant.http.TaskExecutor.class.getDeclaredField("executor");
            pool.setAccessible(true);
            Object executor = pool.get(jd.cdyjy.mommywant.http.TaskExecutor.getInstance());
            if (executor instanceof java.util.concurrent.ThreadPoolExecutor
                    && ((java.util.concurrent.ThreadPoolExecutor) executor).getTaskCount() > ((java.util.concurrent.ThreadPoolExecutor) executor).getCompletedTaskCount()) {
                return true;
            }
            // A service's own thread (a HandlerThread) with work due.
            for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static boolean pending(Object requests) throws ReflectiveOperationException {
        if (requests == null) {
            return false;
        }
        java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        java.util.Set<?> set = (java.util.Set<?>) current.get(requests);
        synchronized (set) {
            return !set.isEmpty();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lets that much time pass as on a device: on the main thread's clock and the wall clock, with
     * the screen drawn every frame (16 ms), which is what moves drawers and scrolls along.
     */
    public void waitWithFrames(long millis) {
        for (long passed = 0; passed < millis; passed += 16) {
            sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (foreground() != null) {
                View root = foreground().getWindow().getDecorView();
                root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
            }
        }
        settle();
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

    /** The dialog showing in front of the foreground screen, or null. */
    private android.app.Dialog dialogInFront() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && isInFront(dialog.getContext()) ? dialog : null;
    }

    /** The windows of the popups (PopupWindow) showing in front of the foreground screen, the newest first. */
    private List<View> popupsInFront() {
        List<View> popups = new ArrayList<>();
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            int type = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type;
            if (type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && window.isShown() && isInFront(window.getContext())) {
                popups.add(0, window);
            }
        }
        return popups;
    }

    /** A dialog or popup is in front when it belongs to the foreground activity (or to no activity). */
    private boolean isInFront(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == foreground() || ((Activity) context).getParent() == foreground();
    }

    /** The view with that id name in a popup or dialog in front of the screen, else on the screen. */
    private View inFront(String idName) {
        android.app.Dialog dialog = dialogInFront();
        int id = foreground().getResources().getIdentifier(idName, "id", foreground().getPackageName());
        View view = null;
        for (View popup : popupsInFront()) {
            view = view == null && id != 0 ? popup.findViewById(id) : view;
        }
        view = view == null && dialog != null && id != 0 ? dialog.findViewById(id) : view;
        return view != null ? view : find(idName);
    }

    /** Clicks the first view with that id that is shown (or the n-th, as ID#n), as a finger would. */
    public void click(String idName) {
        tap(shownView(idName));
        settle();
    }

    /** The shown view with that id name (ID#n: the n-th), in a popup in front, else on the screen, else in a dialog in front. */
    private View shownView(String idName) {
        Activity activity = foreground();
        int nth = idName.contains("#") ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 1;
        String name = idName.contains("#") ? idName.substring(0, idName.indexOf('#')) : idName;
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        List<View> shown = new ArrayList<>();
        for (View popup : popupsInFront()) {
            findShown(popup, id, shown);
        }
        if (shown.isEmpty()) {
            findShown(activity.getWindow().getDecorView(), id, shown);
        }
        android.app.Dialog dialog = dialogInFront();
        if (shown.isEmpty() && dialog != null) {
            // A dialog in front of the screen (a confirmation): its buttons.
            findShown(dialog.getWindow().getDecorView(), id, shown);
        }
        if (shown.size() < nth) {
            throw new IllegalArgumentException("no shown view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return onScreenFirst(shown).get(nth - 1);
    }

    /**
     * A finger on the view: the first clickable one from it upwards takes the click; in a list
     * row that none takes, the list's item click.
     */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                // A disabled view takes the touch and does nothing.
                if (v.isEnabled()) {
                    v.performClick();
                }
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                itemClick((android.widget.AdapterView<?>) v.getParent(), v);
                return;
            }
        }
        view.performClick();
    }

    private static void itemClick(android.widget.AdapterView<?> list, View row) {
        int position = list.getPositionForView(row);
        if (list.isEnabled() && row.isEnabled()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /** Holds a finger on the shown view with that id name (ID#n: the n-th), a long press. */
    public void longClick(String idName) {
        for (View v = shownView(idName); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                if (v.isEnabled()) {
                    v.performLongClick();
                }
                break;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (list.getOnItemLongClickListener() != null && list.isEnabled() && v.isEnabled()) {
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                }
                break;
            }
        }
        settle();
    }

    /** Taps the n-th shown row (from 1) of the list with that id name (as ID#n). */
    public void row(String idName) {
        int nth = Integer.parseInt(idName.substring(idName.indexOf('#') + 1));
        ViewGroup list = (ViewGroup) inFront(idName.substring(0, idName.indexOf('#')));
        View row = list.getChildAt(nth - 1);
        if (row == null) {
            throw new IllegalArgumentException("no row " + idName);
        }
        if (list instanceof android.widget.AdapterView) {
            itemClick((android.widget.AdapterView<?>) list, row);
        } else {
            tap(row);
        }
        settle();
    }

    /** The views a finger can reach first (pages of a pager beside the current one come after). */
    private static List<View> onScreenFirst(List<View> views) {
        views.sort((a, b) -> Boolean.compare(!a.getGlobalVisibleRect(new android.graphics.Rect()), !b.getGlobalVisibleRect(new android.graphics.Rect())));
        return views;
    }

    private void findShown(View view, int id, List<View> shown) {
        findShown(view, v -> v.getId() == id, shown);
    }

    private static void findShown(View view, java.util.function.Predicate<View> wanted, List<View> shown) {
        if (!view.isShown()) {
            return;
        }
        if (wanted.test(view)) {
            shown.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findShown(group.getChildAt(i), wanted, shown);
            }
        }
    }

    /** Presses a finger on the view, holds it there that long and lifts it (press-and-hold buttons). */
    public void hold(String idName, long millis) {
        View view = find(idName);
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        for (long held = 0; held < millis; held += 100) {
            // The wall clock passes too (the app times some presses by it).
            sleep(100);
            waitFor(100);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        settle();
    }

    /** Drags a finger from right to left across the view, as to turn a page. */
    public void swipe(String idName) {
        drag(idName, true);
    }

    /** Drags a finger from the bottom to the top of the view, as to scroll a list down. */
    public void scroll(String idName) {
        drag(idName, false);
    }

    private void drag(String idName, boolean across) {
        View view = find(idName);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() * (across ? 0.9f : 0.5f);
        float y = at[1] + view.getHeight() * (across ? 0.5f : 0.8f);
        float toX = across ? at[0] + view.getWidth() * 0.1f : x;
        float toY = across ? y : at[1] + view.getHeight() * 0.2f;
        long start = SystemClock.uptimeMillis();
        View root = foreground().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        waitFor(1000);
    }

    /**
     * Types the text; "{sms}" in it stands for the last SMS code the sign-in service sent, and
     * "{imagecode}" for the code on the last image it drew.
     */
    public void type(String idName, String text) {
        ((EditText) inFront(idName)).setText(text.replace("{sms}", smsCode()).replace("{imagecode}", signInCode("imagecode.")));
        settle();
    }

    /** The keyboard's action key (search, send, done...) in the text field with that id name. */
    public void enter(String idName) {
        TextView field = (TextView) inFront(idName);
        int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** The SMS inbox of this device: the code the sign-in stand-in sent last (prefs "wjlogin"). */
    public String smsCode() {
        return signInCode("sms.");
    }

    private String signInCode(String prefix) {
        String code = "";
        for (java.util.Map.Entry<String, ?> e : RuntimeEnvironment.getApplication()
                .getSharedPreferences("wjlogin", android.content.Context.MODE_PRIVATE).getAll().entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                code = String.valueOf(e.getValue());
            }
        }
        return code;
    }

    /**
     * A tap on a link of the web page shown: the page's client may take the link over (the app's
     * own links), else the page loads.
     */
    public void link(String url) {
        List<View> pages = pagesShown();
        if (pages.isEmpty()) {
            throw new IllegalArgumentException("no web page on " + foreground().getClass().getSimpleName());
        }
        android.webkit.WebView web = (android.webkit.WebView) pages.get(0);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        settle();
    }

    /** The web views shown on the foreground screen. */
    private List<View> pagesShown() {
        List<View> pages = new ArrayList<>();
        findShown(foreground().getWindow().getDecorView(), android.webkit.WebView.class::isInstance, pages);
        return pages;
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

    /**
     * The back key, as the device sends it: to a popup that takes keys or a dialog in front of the
     * screen, else to the foreground activity (whose task then lists the activities of this driver).
     */
    public void back() {
        android.app.Dialog dialog = dialogInFront();
        View popup = null;
        for (View window : popupsInFront()) {
            boolean focusable = (((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            popup = popup == null && focusable ? window : popup;
        }
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.numActivities = stack.size();
        task.baseActivity = stack.get(0).get().getComponentName();
        task.topActivity = foreground().getComponentName();
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            android.view.KeyEvent key = new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK);
            if (popup != null) {
                popup.dispatchKeyEvent(key);
            } else if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                foreground().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /**
     * What shows in front of the screen: the texts of each toast shown since the last call
     * ("toast: ..."), of each notification posted since then ("notification ID: ...") and each
     * permission request answered ("permission: ..."), the web pages shown ("page: [title |
     * text]"), then those of each dialog and popup still showing ("dialog: ...", "popup: ...").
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
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            if (notificationsSeen.add(posted.getNotification())) {
                android.os.Bundle extras = posted.getNotification().extras;
                shown.add("notification " + posted.getId() + ": [" + (extras.getCharSequence(android.app.Notification.EXTRA_TITLE) == null ? posted.getNotification().tickerText : extras.getCharSequence(android.app.Notification.EXTRA_TITLE)) + ", " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "]");
            }
        }
        shown.addAll(answered);
        answered.clear();
        for (View web : foreground() == null ? new ArrayList<View>() : pagesShown()) {
            String page = ((ShadowWebEngine) org.robolectric.shadow.api.Shadow.extract(web)).page();
            if (page != null) {
                shown.add("page: [" + page + "]");
            }
        }
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && isInFront(dialog.getContext())) {
                List<String> texts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), texts);
                shown.add("dialog: " + texts);
            }
        }
        for (View popup : popupsInFront()) {
            List<String> texts = new ArrayList<>();
            collect(popup, texts);
            shown.add("popup: " + texts);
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

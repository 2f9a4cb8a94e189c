/*
 * Drives the app inside Robolectric the way a user on a phone would, so tests read as taps and
 * screens. setUp must run first in every test: it empties the shared `media` and `screens` state,
 * mounts storage, installs the fake media store, and makes players, AsyncTasks and GL checks
 * behave predictably. Pictures and songs go into `media`, which the fake provider returns for
 * every query. open records each activity's controller in `screens` so that leaveAndReturn and
 * destroy can drive its lifecycle later. Nearly every helper ends with idle, so posted main-thread
 * work has finished before the test asserts.
 */
package com.Vallaren.photo.video.persanNew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Test helper: the phone the app runs on, and the taps that start a story from the launcher. */
class Phone {
    /**
     * Paths the fake media store lists, in insertion order. Every query reads them whatever its
     * URI, so pickSong clears them to make the song the only row.
     */
    static final List<String> media = new ArrayList<>();
    /**
     * Holds controllers keyed by the activity they built. Only activities started through open are
     * here, so leaveAndReturn or destroy on any other activity throws a NullPointerException.
     */
    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** The phone's media store: one DATA row per picture or track put in `media`. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores URI, projection, selection and sort: every query returns one `_data` row per
         * entry of `media`, in list order, so image and audio queries see the same rows.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String path : media) cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setUp() {
        media.clear();
        screens.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The authority `media` is the one MediaStore URIs use, so the app's MediaStore queries
        // reach the Media class above.
        Robolectric.setupContentProvider(Media.class, "media");
        // Every data source reports a 1000 ms duration and prepares with no delay, so a track need
        // not exist as a file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A player call in a state that the platform refuses fails the test.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        // AsyncTasks run their background work at once on the calling thread, so their results are
        // ready by the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The ActivityManager then reports a device configuration with this GL ES version to any
        // code that checks it.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    static void idle() {
        // Runs every task due on the paused main looper. Without it, posted clicks, results and
        // layout work would still be pending at the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File appDir(String sub) {
        return new File(Environment.getExternalStorageDirectory(),
                app().getString(R.string.app_name) + "/" + sub);
    }

    /** A w x h JPEG of one colour on the phone, listed in its media store. */
    static String picture(String name, int w, int h, int color) throws Exception {
        // The picture is saved under Pictures on external storage, and that folder is created
        // first because it may not exist yet.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path is appended to `media`, so the picture's row in the store follows the order in
        // which pictures were added.
        media.add(file.getPath());
        return file.getPath();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible. The
        // controller is kept so the lifecycle can be driven further.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        idle();
        return screen.get();
    }

    /** The user leaves for another app and comes back. */
    static void leaveAndReturn(Activity activity) {
        // This reuses the controller from open, so the same activity instance and its fields, such
        // as a playing MediaPlayer, survive the round trip.
        screens.get(activity).pause().stop().restart().resume();
        idle();
    }

    /** What Android does with a finished activity. */
    static void destroy(Activity activity) {
        // Destroy follows pause and stop, the order Android uses, so onDestroy meets an already
        // stopped activity.
        screens.get(activity).pause().stop().destroy();
        idle();
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> activityClass(String name) {
        try {
            return (Class<Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class fails the test outright instead of handing callers a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the oldest intent the activity has started, or null when nothing was started. The
        // intent is opened as `type`, whatever component it names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(type, intent);
    }

    static void tapItem(AdapterView<?> list, int position) {
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one. For example, position 5 with first visible 3 is child 2. The position
        // is passed as the id too.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The picker, opened by `request` as Android resolves it; taps the given rows, then done. */
    static void pick(Activity requester, int... rows) {
        // The request is taken from the for-result queue. The same start is also recorded as a
        // plain started activity, so the next line discards it and a later next() sees only what
        // the requester starts after the result.
        Intent request = shadowOf(requester).getNextStartedActivityForResult().intent;
        shadowOf(requester).getNextStartedActivity();
        // The picker class is whatever the package manager resolves for this request. If nothing
        // matches, resolveActivity returns null and this line throws.
        String handler = app().getPackageManager().resolveActivity(request, 0).activityInfo.name;
        MultiPickActivity picker = (MultiPickActivity) open(activityClass(handler), new Intent(request));
        // Rows are tapped in the given order, so a repeated row is tapped again, and each tap
        // idles before the next.
        for (int row : rows) tapItem((AdapterView<?>) picker.findViewById(R.id.pickGrid), row);
        tap(picker, R.id.doneBtn);
        // The picker's result code and data go to the requester's onActivityResult, as Android
        // delivers them after the picker finishes.
        shadowOf(requester).receiveResult(request, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
    }

    /** From the launcher: a title, the first `count` pictures picked, and MasterActivity open. */
    static MasterActivity newStory(String title, int count) {
        StartActivity start = open(StartActivity.class, null);
        ((EditText) start.findViewById(R.id.titleField)).setText(title);
        tap(start, R.id.createBtn);
        // These are rows 0 to count-1; for example, count 2 gives {0, 1}, the first pictures in
        // the order they were added.
        int[] rows = new int[count];
        for (int i = 0; i < count; i++) rows[i] = i;
        pick(start, rows);
        return next(start, MasterActivity.class);
    }

    static int slides(Object slider) {
        // Reads the slider's private adapter by field name. The count covers every page the
        // adapter holds, not only those on screen.
        return ((PagerAdapter) ReflectionHelpers.getField(slider, "mSliderAdapter")).getCount();
    }

    /** The texts of the Toasts that a tap on each slide in the slider's pager shows. */
    static Set<String> slideTaps(Object slider) {
        // Only pages that the pager has attached as children are clicked; equal toast texts
        // collapse into one set entry.
        ViewGroup pager = ReflectionHelpers.getField(slider, "mViewPager");
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The reset before each click makes the entry that slide's own toast, or null if the
            // slide shows none.
            ShadowToast.reset();
            pager.getChildAt(i).performClick();
            shown.add(ShadowToast.getTextOfLatestToast());
        }
        return shown;
    }

    /** From the music panel, `song` picked in the phone's audio picker; returns the picker's request. */
    static Intent pickSong(MasterActivity master, String song) {
        // The provider answers any query with all of `media`, so clearing it first leaves the song
        // as the sole row.
        media.clear();
        media.add(song);
        tap(master, R.id.audio);
        tap(master, R.id.browseFromGallery);
        Intent request = shadowOf(master).getNextStartedActivityForResult().intent;
        shadowOf(master).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(request.getData(), "1")));
        return request;
    }

    /** A user's tap on the row at `position` of a RecyclerView. */
    static void tapRow(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, and the next line then
        // throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        // These are the row's centre in RecyclerView coordinates, which touch events use. For
        // example, a row at left 0, width 400, top 120, height 80 gives (200, 160).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and, 50 ms later, an up at one spot make a tap that passes through the
        // RecyclerView's own touch handling. The row's click is posted on the up event, so idle
        // runs it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static Bitmap screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw. The PNG goes to target relative to the working directory, and that
        // folder must exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}

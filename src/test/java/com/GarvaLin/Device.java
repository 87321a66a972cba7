/*
 * Keeps stack as a model of the activity back stack. start destroys whatever is there and launches
 * a fresh MainActivity, settle pushes any activity the app starts, and back pops a finishing
 * activity and resumes the one below it. The screen is read through root, which prefers a showing
 * dialog, and texts and find walk its view tree. run ties these helpers to standard input, while
 * the tests call them directly.
 */
package com.GarvaLin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.VideoView;

import com.GarvaLin.Ismail096.MainActivity;
import com.GarvaLin.Ismail096.R;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Plays the device's part for the app under Robolectric: starts MainActivity against the stub
 * server, reads commands (tap TEXT, search WORDS, back, shot FILE, quit) from standard input and
 * prints what the screen shows after each. The tests share its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    /**
     * The last entry is the activity in front and the only resumed one, and the entries below it
     * have been paused and stopped.
     */
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static void main(String[] args) {
        // Running the class through JUnitCore lets Robolectric's runner set up the Android
        // environment for run.
        for (Failure failure : JUnitCore.runClasses(Device.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Ends the JVM whatever threads are still running, with status 0 even after a failure.
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        start();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop also ends when Back has removed the last activity.
        for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
            // Splits at the first space only, so "tap World News" gives the command tap and the
            // argument World News.
            String[] command = line.trim().split(" ", 2);
            String arg = command.length > 1 ? command[1].trim() : "";
            // Commands are compared exactly. A tap whose text matches no visible view falls
            // through to the last branch and prints the usage line.
            if (command[0].equals("quit")) {
                return;
            } else if (command[0].equals("tap") && find(root(), arg) != null) {
                tap(find(root(), arg));
            } else if (command[0].equals("search")) {
                search(arg);
            } else if (command[0].equals("back")) {
                back();
            } else if (command[0].equals("shot")) {
                View root = root();
                // The bitmap takes the size of the current root, which is a showing dialog's
                // window or else the activity's. PNG is lossless, so the quality of 100 has no
                // effect.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(arg)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + arg);
            } else {
                System.out.println("? " + line + "  (tap TEXT, search WORDS, back, shot FILE, quit)");
            }
            if (!stack.isEmpty()) {
                print();
            }
        }
    }

    /** Starts the stub server once per JVM and points the app at it, before Constant is read. */
    static void serve() throws Exception {
        // The property is set only once, so later calls keep the server that is already running.
        if (System.getProperty("server.url") == null) {
            System.setProperty("server.url", StubServer.start(0));
        }
    }

    /** Launches MainActivity, as the user does, after the previous launch has gone. */
    static MainActivity start() throws Exception {
        serve();
        // Torn down from the top. The front activity is still resumed and must be paused and
        // stopped before destroy, while the lower ones were stopped when they were covered.
        for (int i = stack.size() - 1; i >= 0; i--) {
            (i == stack.size() - 1 ? stack.get(i).pause().stop() : stack.get(i)).destroy();
        }
        stack.clear();
        // setup takes the new activity through create, start and resume and makes it visible.
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
        return (MainActivity) top();
    }

    static Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so only a dialog that is showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * Lets the main looper and the device's clock run until the app's requests have finished: a
     * second after nothing shows progress or waits for its first screen.
     */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Each round advances the looper clock by 25 ms and sleeps 25 ms of real time so
        // background requests can progress. quiet counts calm rounds and any busy round resets it
        // to 0, so 40 calm rounds in a row end the wait, with 20 seconds of real time as the
        // limit.
        for (int quiet = 0; quiet < 40 && System.currentTimeMillis() < end; quiet = busy(root()) ? 0 : quiet + 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
            // An activity started by the app is built here and pushed, after the one it covers is
            // paused and stopped.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(activityClass(started), started).setup());
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit intent, because an implicit one has no component and getComponent
            // returns null.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean busy(View view) {
        if (view instanceof ProgressBar && view.isShown()) {
            return true;
        }
        // An empty fragment container counts as busy because MainActivity places HomeFragment only
        // when its settings request ends.
        if (view.getId() == R.id.container && ((ViewGroup) view).getChildCount() == 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The visible texts under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so a hidden subtree gives no texts.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof VideoView) {
            // A video view has no text, so it appears as its URI in brackets.
            texts.add("[video " + shadowOf((VideoView) view).getVideoURIString() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The visible TextView under view that shows text. */
    static View find(View view, String text) {
        // The text must match exactly, and the first match in depth-first order wins.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void print() {
        String name = dialog() != null ? "dialog" : top().getClass().getSimpleName();
        if (dialog() == null && top() instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.container);
            name += fragment != null ? " / " + fragment.getClass().getSimpleName() : "";
        }
        System.out.println("== " + name);
        for (String text : texts(root())) {
            System.out.println("  " + text);
        }
    }

    /** Touches the middle of view, as a finger would, after scrolling it into sight. */
    static void tap(View view) throws InterruptedException {
        // Asks the scrolling parents to bring the view into sight at once, without animation,
        // before its position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle in window coordinates, so a 200 by 100 view at 40, 300 is touched at 140,
        // 350.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view so the usual hit testing picks the target. Down and up come 50 ms
        // apart, well inside the long-press timeout, so this is a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    static void search(String words) throws InterruptedException {
        // submit true fires onQueryTextSubmit, as pressing the search key does. Only the activity
        // window is searched, even while a dialog is showing.
        find(top().getWindow().getDecorView(), SearchView.class).setQuery(words, true);
        settle();
    }

    /**
     * Unlike the text find, this ignores visibility and returns the first view of the type in
     * depth-first order.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void back() throws InterruptedException {
        if (dialog() != null) {
            dialog().cancel();
        } else {
            top().onBackPressed();
            if (top().isFinishing()) {
                // A finishing activity is taken down, and the one below comes back through
                // restart, start and resume, the order for a stopped activity.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (stack.isEmpty()) {
                    // With no activity left, there is nothing to settle.
                    return;
                }
                stack.get(stack.size() - 1).restart().start().resume();
            }
        }
        settle();
    }
}

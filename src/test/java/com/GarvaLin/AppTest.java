/*
 * Drives the app under Robolectric against the stub server through Device's helpers and checks
 * what the screen shows: settings, the home grid with its ads and banner, tabs, reloads, search,
 * playback and the rating prompt. Tests share static state on Constant, HomeFragment, player and
 * Device.stack. Most of them call Device.start, which destroys the previous launch, and a test
 * puts back at once any static value that the next launch would not reset.
 */
package com.GarvaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.GarvaLin.Ismail096.MainActivity;
import com.GarvaLin.Ismail096.R;
import com.GarvaLin.Ismail096.player;
import com.GarvaLin.fragment.HomeFragment;
import com.GarvaLin.fragment.SearchFragment;
import com.GarvaLin.util.Constant;
import com.GarvaLin.util.ResponseDecryptor;

import java.time.Duration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Sets server.url once for the class before any test runs, so the later calls from
     * Device.start find it set and do nothing.
     */
    @BeforeClass
    public static void serve() throws Exception {
        Device.serve();
    }

    private static List<String> screen() {
        return Device.texts(Device.root());
    }

    @Test
    public void startLoadsSettingsAndHomeShowsCategoriesChannelsAdsAndBanner() throws Exception {
        Device.start();
        // These values come from the stub's settings response, so matching them shows that
        // onSuccess decrypted and parsed it.
        assertEquals("yes", Constant.app_in_play);
        assertEquals(5000, Constant.MAX_ACTIVITY_TRANSITION_TIME_MS);
        List<String> texts = screen();
        // Texts come in tree order: the four category tabs and Reload first, then the grid, which
        // opens with a native ad and holds another at index 12, and the home banner last.
        assertEquals(List.of("All", "News", "Sports", "Movies", "Reload"), texts.subList(0, 5));
        assertTrue(texts.get(5).startsWith("Sponsored"));
        assertTrue(texts.containsAll(List.of("World News", "Racing Live", "Family Films")));
        assertTrue(texts.get(12).startsWith("Sponsored"));
        assertEquals("Ad banner", texts.get(texts.size() - 1));
    }

    @Test
    public void homeBannerThatFailsOfflineStaysAloneInItsLayoutAndShowsOnceOnline() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the home banner's loads fail. Its failure handler detaches the
        // view and adds it again each time, so the layout must still hold only that one view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Device.start();
        assertEquals(1, HomeFragment.mAdViewLayout.getChildCount());
        assertSame(HomeFragment.mAdView2, HomeFragment.mAdViewLayout.getChildAt(0));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, settle lets the next retry succeed, and the banner's text appears last on
        // screen.
        Device.settle();
        assertEquals("Ad banner", screen().get(screen().size() - 1));
    }

    @Test
    public void tappedCategoryShowsItsChannelsMarkedAndReloadLoadsItAgain() throws Exception {
        MainActivity activity = Device.start();
        Device.tap(Device.find(Device.root(), "Sports"));
        assertEquals("Categories", activity.getTitle());
        TextView sports = (TextView) Device.find(Device.root(), "Sports");
        // The chosen tab is black with white text, while the other tabs keep a white background.
        assertEquals(Color.BLACK, ((ColorDrawable) sports.getBackground()).getColor());
        assertEquals(Color.WHITE, sports.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) ((TextView) Device.find(Device.root(), "All")).getBackground()).getColor());
        List<String> grid = Device.texts(HomeFragment.rvLatest);
        assertTrue(grid.containsAll(List.of("Sport One", "Sport Two", "Goal TV", "Racing Live")));
        assertFalse(grid.contains("World News"));
        RecyclerView.Adapter<?> before = HomeFragment.rvLatest.getAdapter();
        // Reload builds a new adapter for the same category, so it holds as many entries as before
        // and still leaves out other categories' channels.
        Device.tap(Device.find(Device.root(), "Reload"));
        assertNotSame(before, HomeFragment.rvLatest.getAdapter());
        assertEquals(grid.size(), Device.texts(HomeFragment.rvLatest).size());
        assertFalse(Device.texts(HomeFragment.rvLatest).contains("World News"));
    }

    @Test
    public void resumeReloadsOnlyAfterALongPauseAndALaterLaunchStartsClean() throws Exception {
        Device.start();
        RecyclerView.Adapter<?> before = HomeFragment.rvLatest.getAdapter();
        Device.stack.get(0).pause();
        // A quick pause and resume stays under MAX_ACTIVITY_TRANSITION_TIME_MS, so the adapter is
        // unchanged.
        Device.stack.get(0).resume();
        Device.settle();
        assertSame(before, HomeFragment.rvLatest.getAdapter());
        // With a limit of 100 ms and 500 ms slept in between, the next resume reloads the grid.
        Constant.MAX_ACTIVITY_TRANSITION_TIME_MS = 100;
        Device.stack.get(0).pause();
        Thread.sleep(500);
        Device.stack.get(0).resume();
        Device.settle();
        assertNotSame(before, HomeFragment.rvLatest.getAdapter());
        // A successful launch overwrites this value from the settings response, so it is lowered
        // again before Back finishes the activity.
        Constant.MAX_ACTIVITY_TRANSITION_TIME_MS = 100;
        Device.back();
        Thread.sleep(500);
        Device.start();
        assertTrue(screen().contains("World News"));
    }

    @Test
    public void failedLoadShowsNotFound() throws Exception {
        Device.start();
        // idcat is static, so it changes for this one reload only and is put back before the
        // assertions read the screen the reload left.
        HomeFragment.idcat = 99;
        Device.tap(Device.find(Device.root(), "Reload"));
        HomeFragment.idcat = 1;
        assertTrue(screen().contains("No channels found"));
        assertFalse(screen().contains("World News"));
    }

    @Test(expected = JSONException.class)
    public void undecodableBodyIsRejectedByTheJsonParse() throws Exception {
        // decrypt returns an empty string for a body it can't decode, and parsing that throws.
        // This is the path that MainActivity's catch block handles.
        new JSONObject(ResponseDecryptor.decrypt(Constant.RESPONSE_IV, "not an encoded body", HomeFragment.responseKey));
    }

    @Test
    public void homeLoadsNothingUnlessAppInPlayAndReloadLoadsTheCategory() throws Exception {
        MainActivity activity = Device.start();
        // With "no", a fresh HomeFragment sets no adapter and shows only Reload, while Reload
        // still loads the current category.
        Constant.app_in_play = "no";
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commitNow();
        Device.settle();
        assertNull(HomeFragment.rvLatest.getAdapter());
        assertEquals(List.of("Reload"), screen());
        Device.tap(Device.find(Device.root(), "Reload"));
        assertFalse(Device.texts(HomeFragment.rvLatest).isEmpty());
    }

    @Test
    public void searchShowsMatchesOrNotFoundAndBackReturnsHome() throws Exception {
        MainActivity activity = Device.start();
        Device.search("sport");
        List<String> found = screen();
        assertTrue(found.get(0).startsWith("Sponsored"));
        assertEquals(List.of("Sport One", "Sport Two"), found.subList(1, found.size()));
        Device.search("weather");
        assertEquals(List.of("No channels found"), screen());
        // Each search replaced the container on the back stack, so two Backs return to
        // HomeFragment.
        Device.back();
        Device.back();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void searchOfflineShowsMessageAndAsksNothing() throws Exception {
        MainActivity activity = Device.start();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Offline, the search shows a toast and leaves its list without an adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Device.search("sport");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNull(search.recyclerView.getAdapter());
    }

    @Test
    public void channelTapPlaysItsStreamWithTheFullBannerUntilTheCountDownEnds() throws Exception {
        Device.start();
        // Device.settle picks up the intent the tap started and builds player on top of
        // MainActivity.
        Device.tap(Device.find(Device.root(), "Goal TV"));
        VideoView video = Device.top().findViewById(R.id.video);
        assertTrue(Device.top() instanceof player);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/live/6.m3u8"));
        // player.onResume sets this to 1 and onPause sets it back to 0, which is checked after
        // Back below.
        assertEquals(1, HomeFragment.activity);
        assertSame(HomeFragment.mAdView, player.banner_full_view.getChildAt(0));
        assertEquals(View.VISIBLE, player.banner_full_view.getVisibility());
        // Width is 80% of screenheight0 and height is 80% of screenwidth0: with 1920 and 1080 that
        // gives 1536 by 864.
        assertEquals((int) (HomeFragment.screenheight0 * 0.8), player.banner_full_view.getLayoutParams().width);
        assertEquals((int) (HomeFragment.screenwidth0 * 0.8), player.banner_full_view.getLayoutParams().height);
        // Eleven seconds passes the ten-second count-down, whose finish hides the banner and sets
        // checkTimeFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, player.banner_full_view.getVisibility());
        assertEquals(1, player.checkTimeFinish);
        Device.back();
        assertEquals(0, HomeFragment.activity);
        assertTrue(screen().contains("Goal TV"));
    }

    @Test
    public void ratingPromptWaitsForFiveLaunchesAndADayAndDismissStartsAgain() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("two_stage_rate", 0);
        // Starts the launch count from nothing.
        prefs.edit().clear().commit();
        for (int launch = 1; launch <= 5; launch++) {
            Device.start();
            assertNull(Device.dialog());
        }
        // Moving first_launch back a day meets the day condition, so the sixth launch shows the
        // prompt.
        prefs.edit().putLong("first_launch", System.currentTimeMillis() - Duration.ofDays(1).toMillis()).commit();
        Device.start();
        assertTrue(screen().contains("Rate this app"));
        Device.tap(Device.find(Device.root(), "Not now"));
        assertNull(Device.dialog());
        Device.start();
        assertNull(Device.dialog());
    }
}

/*
 * Robolectric tests that launch MainActivity against the local API server and check what the Home
 * screen shows. They cover the title and slides, the no-slides text, the failure layout and toast,
 * playback progress, fullscreen and the Cast hand-off. HomeFragment keeps isFullScr, isPlaying,
 * mediaSource and player in static fields, which outlive each activity; the @Before method clears
 * them, and any loop that relaunches calls it again. Because the home request and the player run
 * off the main thread, most tests wait on isPlaying or on a view's visibility through
 * ApiServerRule.waitFor.
 */
package com.cyrotix.rtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.cyrotix.rtp.fragment.HomeFragment;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.islamkhsh.CardSliderViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * JUnit builds a new test instance per test, so every test gets its own server on a fresh copy
     * of the data, and writes made in one test never reach another.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void resetSharedState() {
        // Without this reset, a test could find isPlaying already true from an earlier test and
        // stop waiting before its own stream has started.
        HomeFragment.isFullScr = false;
        HomeFragment.isPlaying = false;
        HomeFragment.mediaSource = null;
    }

    private void launch() {
        // setup() runs create, start and resume and makes the window visible, so the Home fragment
        // is attached and its request has been sent.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void writeHome(String streamFrom, String file, String slides) throws Exception {
        // Writes home.json with the given stream_from and stream file name; slides is raw JSON
        // placed between the brackets, so passing "" gives an empty slides array.
        server.write("home.json", "{\"tv_info\":{\"title\":\"RTP Live\",\"stream_url\":\"http://127.0.0.1:8765/" + file
                + "\",\"thumbnail_url\":\"http://127.0.0.1:8765/thumbnail.png\",\"stream_from\":\"" + streamFrom
                + "\"},\"slides\":[" + slides + "]}");
    }

    @Test
    public void showsTheChannelItsStreamAndTheSlides() throws Exception {
        launch();
        // Playback starts from the stream in the response, so once isPlaying is true the views
        // checked below have been filled.
        ApiServerRule.waitFor(() -> HomeFragment.isPlaying);

        assertEquals("RTP Live", text(R.id.tv_title_tv));
        assertEquals(View.GONE, visibility(R.id.tv_progressBar));
        CardSliderViewPager slider = activity.findViewById(R.id.c_viewPager);
        // The sample home data has two slides; getChildAt(0) and getChildAt(1) rely on the slider
        // having laid out both pages in order.
        assertEquals(2, slider.getAdapter().getCount());
        View first = slider.getChildAt(0);
        assertEquals("Morning News", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("The day's headlines, every morning at 7.", ((TextView) first.findViewById(R.id.description_tv)).getText().toString());
        assertEquals("Football Tonight", ((TextView) slider.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void playsYoutubeThroughTheExtractorAndOtherStreamsProgressively() throws Exception {
        // Each pair is {stream_from, stream file}: "youtube" goes through the extractor, and "mp4"
        // takes the progressive path described in TvInfo.
        String[][] streams = {{"youtube", "watch"}, {"mp4", "morning_news.mp4"}};
        for (String[] stream : streams) {
            // The reset happens inside the loop; otherwise the second launch would find isPlaying
            // still true from the first one and not wait at all.
            resetSharedState();
            writeHome(stream[0], stream[1], "");
            launch();
            ApiServerRule.waitFor(() -> HomeFragment.isPlaying);
        }
        // The watch resource is rewritten before one more YouTube launch; this run has no
        // assertion, so it passes as long as processing the new content for half a second throws
        // nothing.
        server.write("watch", "22 http://127.0.0.1:8765/football_tonight.mp4");
        writeHome("youtube", "watch", "");
        launch();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void noSlidesShowTheNoDataTextInsteadOfTheSlider() throws Exception {
        // An hls stream with an empty slides array.
        writeHome("hls", "live.m3u8", "");
        launch();
        // no_data_tv and the slider take turns: when the text shows, the slider is gone.
        ApiServerRule.waitFor(() -> visibility(R.id.no_data_tv) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.c_viewPager));
    }

    @Test
    public void aRefusedKeyOrAFailedCallShowTheFailure() throws Exception {
        // The server now expects a key that the app never sends, so every request is refused.
        server.start("another-key");
        launch();
        ApiServerRule.waitFor(() -> visibility(R.id.coordinator_lyt) == View.VISIBLE);
        // A refused call shows the failure layout with this message and exactly one toast.
        assertEquals("No data found", text(R.id.failed_message_tv));
        assertEquals(1, ShadowToast.shownToastCount());

        // With the server stopped, the connection itself fails; the toast is expected to carry the
        // server's host, 127.0.0.1.
        server.stop();
        launch();
        // The toast count accumulates across both launches, so 2 means one new toast from the
        // second launch.
        ApiServerRule.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(View.VISIBLE, visibility(R.id.coordinator_lyt));
        // The shimmer placeholder must have stopped once the failure layout shows.
        assertFalse(((ShimmerFrameLayout) activity.findViewById(R.id.shimmer_view_container)).isShimmerStarted());
        assertTrue(((TextView) ShadowToast.getLatestToast().getView()).getText().toString().contains("127.0.0.1"));
    }

    @Test
    public void offlineShowsTheFailureAndARefreshOnlineLoads() throws Exception {
        // The real active network is kept so it can be restored later; setting null makes
        // NetworkInst report offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        // Offline, no request should start, so there is nothing to wait for; a short sleep and one
        // looper pass let any stray work run before the checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, visibility(R.id.coordinator_lyt));
        assertEquals(View.GONE, visibility(R.id.root_layout));
        assertEquals("", text(R.id.tv_title_tv));
        // In the Cast test this item starts and ends a session; here it is pressed twice with no
        // data loaded and must not throw.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.media_route_menu_item, 0);
        menu.performIdentifierAction(R.id.media_route_menu_item, 0);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a pull to refresh must load the screen without relaunching the
        // activity.
        ApiServerRule.pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout));
        ApiServerRule.waitFor(() -> text(R.id.tv_title_tv).equals("RTP Live"));
        assertEquals(View.GONE, visibility(R.id.coordinator_lyt));
        assertEquals(View.VISIBLE, visibility(R.id.root_layout));
    }

    @Test
    public void progressBarFullscreenButtonAndPauseFollowThePlayer() throws Exception {
        launch();
        ApiServerRule.waitFor(() -> HomeFragment.isPlaying);

        // Preparing the same source again puts the player back into buffering, which must show the
        // progress bar and clear isPlaying until playback resumes.
        HomeFragment.player.prepare(HomeFragment.mediaSource, true, false);
        assertEquals(View.VISIBLE, visibility(R.id.tv_progressBar));
        assertFalse(HomeFragment.isPlaying);
        ApiServerRule.waitFor(() -> HomeFragment.isPlaying);
        assertEquals(View.GONE, visibility(R.id.tv_progressBar));

        // After 5 s of idle the player controls, including the fullscreen button, have hidden; a
        // tap on the player view brings them back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, visibility(R.id.img_full_scr));
        activity.findViewById(R.id.exo_player_view).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.img_full_scr));

        // Pausing the activity must stop playback, and resuming it must start playback again.
        controller.pause();
        assertFalse(HomeFragment.player.getPlayWhenReady());
        controller.resume();
        assertTrue(HomeFragment.player.getPlayWhenReady());
    }

    private void assertFullscreen(boolean on, int inlineHeight) {
        // Runs pending main-thread work first, so changes posted by a click or a configuration
        // change have been applied before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(on, HomeFragment.isFullScr);
        assertEquals(!on, activity.getSupportActionBar().isShowing());
        assertEquals(on ? View.GONE : View.VISIBLE, visibility(R.id.bottom_layout));
        assertEquals(on, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The inline height is passed in from the caller, because the player must return to
        // exactly the height it had before fullscreen.
        assertEquals(on ? ViewGroup.LayoutParams.MATCH_PARENT : inlineHeight, activity.findViewById(R.id.play).getLayoutParams().height);
    }

    @Test
    public void fullscreenFollowsTheButtonAndTheRotation() {
        launch();
        // Recorded before the first toggle, while the layout still has its inline height.
        int inlineHeight = activity.findViewById(R.id.play).getLayoutParams().height;
        View button = activity.findViewById(R.id.img_full_scr);

        button.performClick();
        assertFullscreen(true, inlineHeight);
        button.performClick();
        assertFullscreen(false, inlineHeight);

        // Rotating to landscape enters fullscreen and rotating back to portrait leaves it, with
        // the same effects as the button.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertFullscreen(true, inlineHeight);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFullscreen(false, inlineHeight);
    }

    @Test
    public void aCastSessionMovesTheStreamToTheDeviceAndBack() throws Exception {
        launch();
        ApiServerRule.waitFor(() -> HomeFragment.isPlaying);
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);

        // The first press starts a Cast session: the stream URL and title are sent to the device
        // and logged under the CastDevice tag, local playback pauses, and the Cast controls and
        // label appear.
        menu.performIdentifierAction(R.id.media_route_menu_item, 0);
        assertTrue(ShadowLog.getLogsForTag("CastDevice").stream()
                .anyMatch(log -> log.msg.equals("load http://127.0.0.1:8765/live.m3u8 \"RTP Live\"")));
        assertFalse(HomeFragment.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, visibility(R.id.cast_control_view));
        assertEquals(View.VISIBLE, visibility(R.id.chrome_cast_tv));
        // While casting, a tap on the player view does not bring back the fullscreen button.
        activity.findViewById(R.id.exo_player_view).performClick();
        assertEquals(View.GONE, visibility(R.id.img_full_scr));

        // The second press ends the session; local playback resumes and the Cast views hide again.
        menu.performIdentifierAction(R.id.media_route_menu_item, 0);
        assertTrue(HomeFragment.player.getPlayWhenReady());
        assertEquals(View.GONE, visibility(R.id.cast_control_view));
        assertEquals(View.GONE, visibility(R.id.chrome_cast_tv));
    }
}

/*
 * Robolectric tests of MainActivity's own behaviour. They check that the menu switches between
 * Home and Programs and that the action bar title follows the screen. They also check that back
 * first leaves HomeFragment's fullscreen, and that each card of the social sheet opens its page
 * and dismisses the sheet.
 */
package com.cyrotix.rtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.cyrotix.rtp.fragment.HomeFragment;
import com.cyrotix.rtp.fragment.TvProgramFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Home screen sends its request as soon as it appears, so the server must run even in
     * tests that never check the data.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private MainActivity activity;

    @Before
    public void launch() {
        // isFullScr is static, so an earlier test could leave it true and change what back does
        // here.
        HomeFragment.isFullScr = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the Home fragment's pending work, so its views, including img_full_scr, are ready
        // for the tests.
        ShadowLooper.idleMainLooper();
    }

    private Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void opensOnHomeAndTheMenuSwitchesScreens() {
        assertTrue(shownFragment() instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle());

        shadowOf(activity).clickMenuItem(R.id.menu_programs);
        // The fragment commit is asynchronous; idling the looper executes it before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment() instanceof TvProgramFragment);
        assertEquals("Programs", activity.getSupportActionBar().getTitle());

        shadowOf(activity).clickMenuItem(R.id.menu_home);
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment() instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void backLeavesFullscreenFirstThenDoesTheDefault() {
        // An array so the anonymous callback can set it; the callback runs only when
        // super.onBackPressed reaches the back dispatcher, that is, when the default path is
        // taken.
        boolean[] defaultBack = {false};
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                defaultBack[0] = true;
            }
        });
        activity.findViewById(R.id.img_full_scr).performClick();
        assertTrue(HomeFragment.isFullScr);

        // The first back press only leaves fullscreen; HomeFragment's listener takes it, so the
        // dispatcher callback does not run.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(HomeFragment.isFullScr);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(defaultBack[0]);

        // Out of fullscreen the listener no longer takes the press, so it reaches the default path
        // and the callback runs.
        activity.onBackPressed();
        assertTrue(defaultBack[0]);
    }

    @Test
    public void socialSheetOpensEachPageAndCloses() {
        // Each pair is {card view id name, URL string name}; both are looked up by name at run
        // time through getIdentifier.
        String[][] cards = {{"card_fb", "facebook_url"}, {"card_youtube", "youtube_url"}, {"card_twitter", "twitter_url"}};
        for (String[] card : cards) {
            shadowOf(activity).clickMenuItem(R.id.menu_follow);
            ShadowLooper.idleMainLooper();
            Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("SocialBottomSheet");
            View cardView = sheet.getView().findViewById(activity.getResources().getIdentifier(card[0], "id", activity.getPackageName()));
            cardView.performClick();
            ShadowLooper.idleMainLooper();

            // The click must start a VIEW intent for that string's URL and dismiss the sheet, so
            // the next pass of the loop opens a fresh sheet.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(activity.getString(activity.getResources().getIdentifier(card[1], "string", activity.getPackageName())),
                    opened.getDataString());
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("SocialBottomSheet"));
        }
    }
}

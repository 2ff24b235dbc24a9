/*
 * Opens on the Home screen only on a fresh start; after a recreation the fragment manager brings
 * back whichever screen was shown. The options menu also carries the Cast route button and the
 * entry that opens the social bottom sheet. That sheet reports a card click back through
 * onItemClick, which turns the card's key into a page URL and hands it to a viewer app. Fragments
 * take over back presses through setBackPressListener and hand them back by clearing the listener.
 */
package com.cyrotix.rtp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyrotix.rtp.fragment.HomeFragment;
import com.cyrotix.rtp.fragment.TvProgramFragment;
import com.cyrotix.rtp.utils.OnBackPressListener;
import com.cyrotix.rtp.utils.SocialBottomSheetDialog;
import com.google.android.gms.cast.framework.CastButtonFactory;

/**
 * Hosts the Home and Programs screens, switched from the options menu. A back press goes to the
 * listener a fragment sets (HomeFragment while fullscreen), else does the default.
 */
public class MainActivity extends AppCompatActivity implements SocialBottomSheetDialog.OnBottomSheetClickListener {

    /**
     * At most one listener is held; a later call replaces it, and passing null restores the
     * default back handling.
     */
    private OnBackPressListener backPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped on recreation, because the restored fragment is already in the container and a
        // new HomeFragment here would replace it.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Binds the Cast route button to an item of the menu inflated just above, so the inflate
        // must come first.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            // Each selection builds a new fragment instance, so switching back to Home reloads it
            // from scratch.
            loadFragment(new HomeFragment());
        } else if (id == R.id.menu_programs) {
            loadFragment(new TvProgramFragment());
        } else if (id == R.id.menu_follow) {
            new SocialBottomSheetDialog().show(getSupportFragmentManager(), "SocialBottomSheet");
        } else {
            // Items this activity does not handle go to the superclass, which reports whether
            // anything consumed them.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void loadFragment(Fragment fragment) {
        // replace without addToBackStack keeps no history, so back never returns to the previous
        // screen; it leaves the activity instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void setBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }

    @Override
    public void onBackPressed() {
        // While a listener is set, super.onBackPressed is not called, so callbacks registered with
        // the back dispatcher do not run either.
        if (backPressListener != null) {
            backPressListener.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(String key) {
        // Any key other than "fb" or "youtube" opens the twitter page, and a null key throws
        // NullPointerException at the first equals call.
        int page;
        if (key.equals("fb")) {
            page = R.string.facebook_url;
        } else if (key.equals("youtube")) {
            page = R.string.youtube_url;
        } else {
            page = R.string.twitter_url;
        }
        // Opens the URL held in string resources with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(page))));
    }
}

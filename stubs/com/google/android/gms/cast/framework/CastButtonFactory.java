// Stand-in for the Cast framework's CastButtonFactory: a tap on the menu item opens a session with
// the stand-in device, the next tap ends it.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(final Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        // The real button opens a device chooser instead of toggling a session.
        item.setOnMenuItemClickListener(clicked -> {
            CastContext.getSharedInstance(context).toggleSession();
            return true;
        });
        return item;
    }
}

// Stand-in for the Cast framework's CastContext and the Cast device behind it: the real one needs
// Google Play services and a device. The device only logs the media it is given.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import java.util.ArrayList;
import java.util.List;

public final class CastContext {
    private static final String DEVICE_TAG = "CastDevice";
    private static CastContext sharedInstance;

    /**
     * The real framework reports sessions through SessionManager listeners instead.
     */
    public interface SessionListener {
        void onSessionChanged(boolean connected);
    }

    private final Context appContext;
    private final List<SessionListener> sessionListeners = new ArrayList<>();
    private boolean connected;

    private CastContext(Context appContext) {
        this.appContext = appContext;
    }

    public static CastContext getSharedInstance(Context context) {
        // A different application context makes a new instance and drops listeners; the real one
        // is created once per process.
        if (sharedInstance == null || sharedInstance.appContext != context.getApplicationContext()) {
            sharedInstance = new CastContext(context.getApplicationContext());
        }
        return sharedInstance;
    }

    public void addSessionListener(SessionListener listener) {
        sessionListeners.add(listener);
    }

    public void removeSessionListener(SessionListener listener) {
        sessionListeners.remove(listener);
    }

    /** Opens a session with the device, or ends the open one. */
    void toggleSession() {
        connected = !connected;
        Log.i(DEVICE_TAG, connected ? "session started" : "session ended");
        for (SessionListener listener : new ArrayList<>(sessionListeners)) {
            listener.onSessionChanged(connected);
        }
    }

    /**
     * Only logs; real loading goes through a session's RemoteMediaClient.
     */
    public void load(MediaInfo mediaInfo) {
        Log.i(DEVICE_TAG, "load " + mediaInfo.getContentId() + " \"" + mediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE) + "\"");
    }
}

/*
 * JUnit rule that, before each test, copies the sample data into a fresh temporary directory and
 * serves it with ApiServer. Tests can then rewrite responses with write() without changing the
 * sample files. start() restarts the server with another key on the same port, stop() shuts it
 * down, and after() always stops it. The two static helpers drive the UI: pullToRefresh triggers a
 * SwipeRefreshLayout's listener, and waitFor pumps the main looper until a condition holds.
 */
package com.cyrotix.rtp;

import android.app.Application;
import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the stand-in API server, at the app's server_url with its api_key, on a copy of the sample
 * data. Like a device, it also creates the manifest's Picasso provider, which Robolectric leaves out.
 */
public class ApiServerRule extends ExternalResource {
    /**
     * Public so that tests can read the served files, for example to compare a download with its
     * source.
     */
    public File data;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        Robolectric.setupContentProvider(PicassoProvider.class);
        data = Files.createTempDirectory("api-data").toFile();
        // The path is relative to the working directory; if it is missing, listFiles returns null
        // and this loop throws NullPointerException.
        for (File file : new File("stubs/apiserver/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        start(RuntimeEnvironment.getApplication().getString(R.string.api_key));
    }

    public void start(String apiKey) throws IOException {
        // Stops any running server first, because the new one binds the same port and a second
        // bind would fail.
        stop();
        Application app = RuntimeEnvironment.getApplication();
        // Only the port is taken from server_url, so the app's requests reach this server with the
        // app's resources left unchanged.
        server = ApiServer.start(data, apiKey, Uri.parse(app.getString(R.string.server_url)).getPort());
    }

    public void stop() {
        if (server != null) {
            // A delay of 0 closes at once without waiting for exchanges in flight; clearing the
            // field makes repeated stop calls harmless.
            server.stop(0);
            server = null;
        }
    }

    public void write(String name, String text) throws IOException {
        // Creates or overwrites one file in the temporary copy, encoded as UTF-8; the sample data
        // directory is never touched.
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void after() {
        stop();
    }

    /** What a user's pull-down does: runs the refresh listener the screen set. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // setRefreshing(true) only shows the spinner and never calls the listener, so the private
        // mListener field is read by reflection and invoked; if the library renames that field,
        // this throws NoSuchFieldException.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the main looper until the condition holds, while other threads do their work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, because replies arrive on background threads that
        // idling the looper does not advance.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs queued main-thread work before each check, so callbacks posted to the main
            // looper, such as Retrofit's, have already landed.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // The sleep gives background threads real time to progress between checks instead of
            // spinning.
            Thread.sleep(20);
        }
    }
}

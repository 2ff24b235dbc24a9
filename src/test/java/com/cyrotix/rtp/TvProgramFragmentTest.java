/*
 * Robolectric tests of the Programs screen, opened from MainActivity's menu. They check the
 * horizontal list filled from programs.json and that a refresh does not duplicate its rows. They
 * check the failure layout for empty, missing, refused or failed answers and for no network. They
 * also check the download that a row tap starts and its bottom sheet; saved files are compared
 * byte for byte with the served ones.
 */
package com.cyrotix.rtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TvProgramFragmentTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private MainActivity activity;

    private void openPrograms() {
        // The activity opens on Home, whose own request also reaches the server, and then switches
        // to Programs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_programs);
        // Executes the fragment transaction, so program_rv exists before the tests look it up.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.program_rv);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void clickProgram(int position) {
        // The list is measured and laid out into a 1000 by 1000 area so that view holders exist
        // for the visible rows; without this, findViewHolderForAdapterPosition returns null.
        list().measure(0, 0);
        list().layout(0, 0, 1000, 1000);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsTheProgramsInARowAndARefreshDoesNotDoubleThem() throws Exception {
        openPrograms();
        // The sample programs.json has two programs.
        ApiServerRule.waitFor(() -> list().getAdapter().getItemCount() == 2);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list().getLayoutManager()).getOrientation());
        assertEquals(View.GONE, visibility(R.id.progressBar));

        ApiServerRule.pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout));
        // The progress bar hides when the refresh finishes; a count that stays at 2 means the
        // reload replaced the rows instead of appending them.
        ApiServerRule.waitFor(() -> visibility(R.id.progressBar) == View.GONE);
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void anEmptyMissingRefusedOrFailedListShowsNoDataFound() throws Exception {
        // Four answers in turn: an empty array, an object without tv_program, a refused key and a
        // stopped server; each must end at the same failure layout.
        String[] answers = {"{\"tv_program\":[]}", "{}", "refused", "failed"};
        for (String answer : answers) {
            if (answer.equals("refused")) {
                server.start("another-key");
            } else if (answer.equals("failed")) {
                server.stop();
            } else {
                server.write("programs.json", answer);
            }
            // A new activity for each answer, so each answer is read by a fresh request.
            openPrograms();
            ApiServerRule.waitFor(() -> visibility(R.id.coordinator_lyt) == View.VISIBLE);
            assertEquals("No data found", ((TextView) activity.findViewById(R.id.failed_message_tv)).getText().toString());
            assertEquals(View.GONE, visibility(R.id.root_layout));
        }
        // Against the stopped server, a refresh must still end the refreshing state.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        ApiServerRule.pullToRefresh(refresh);
        ApiServerRule.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void offlineShowsTheFailureLayout() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen takes its offline path at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openPrograms();
        // There is no waitFor here, because the failure layout is already shown when openPrograms
        // returns.
        assertEquals(View.VISIBLE, visibility(R.id.coordinator_lyt));
        assertEquals(View.GONE, visibility(R.id.root_layout));
    }

    @Test
    public void aTapDownloadsTheFileAndTheSheetOpensTheDownloads() throws Exception {
        openPrograms();
        ApiServerRule.waitFor(() -> list().getAdapter().getItemCount() == 2);
        // The expected destination in the emulated Downloads directory; deleting it first means a
        // file left from an earlier run cannot pass the byte check.
        File saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/morning_news.mp4");
        saved.delete();

        clickProgram(0);
        ApiServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DownloadBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DownloadBottomSheet");
        TextView status = sheet.getView().findViewById(R.id.download_status_tv);
        // The status text names the saved file once the download finishes.
        ApiServerRule.waitFor(() -> status.getText().toString().equals("Download Completed(morning_news.mp4)"));
        // After a successful download the sheet can be cancelled; after a failure it cannot, as
        // the next test shows.
        assertTrue(sheet.isCancelable());
        assertArrayEquals(Files.readAllBytes(new File(server.data, "morning_news.mp4").toPath()), Files.readAllBytes(saved.toPath()));

        TextView link = sheet.getView().findViewById(R.id.file_name_tv);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("Open Folder", link.getText().toString());
        // The Open Folder link starts the system Downloads viewer.
        link.performClick();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second tap updates the same sheet's status view to the second file.
        clickProgram(1);
        ApiServerRule.waitFor(() -> status.getText().toString().equals("Download Completed(football_tonight.mp4)"));
    }

    @Test
    public void aFailedDownloadToastsAndTheSheetStaysUncancelable() throws Exception {
        // A single program whose video points at gone.mp4, a file this test never writes, so the
        // download fails.
        server.write("programs.json", "{\"tv_program\":[{\"title\":\"Gone\",\"video_url\":\"http://127.0.0.1:8765/gone.mp4\"}]}");
        openPrograms();
        ApiServerRule.waitFor(() -> list().getAdapter().getItemCount() == 1);

        clickProgram(0);
        ApiServerRule.waitFor(() -> ShadowToast.shownToastCount() == 1);
        // The failure is reported with this fixed text.
        assertEquals("Download canceled cause of network connection failed.",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DownloadBottomSheet");
        // After the failure the sheet stays uncancelable.
        assertFalse(sheet.isCancelable());
    }
}

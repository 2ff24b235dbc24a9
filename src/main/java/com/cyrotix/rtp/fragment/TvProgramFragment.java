/*
 * Shows a horizontal list of TV programs fetched from the server, and downloads a program's file
 * when its item is tapped. onCreateView registers two broadcast receivers on the host activity,
 * builds the list and calls getProgramData. The Retrofit callback in getProgramData fills
 * tvProgramList and switches between the list layout and the failure layout. A tap runs download
 * on a new thread with PRDownloader, which sends a start broadcast and a completion broadcast. The
 * receivers answer by showing the DownloadSheetDialog and then marking it complete with the shared
 * fileName. onDestroy removes the receivers from the activity.
 */
package com.cyrotix.rtp.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.cyrotix.rtp.MainActivity;
import com.cyrotix.rtp.R;
import com.cyrotix.rtp.adapter.ProgramAdapter;
import com.cyrotix.rtp.network.RetrofitClient;
import com.cyrotix.rtp.network.apis.TvProgramApi;
import com.cyrotix.rtp.network.model.Program;
import com.cyrotix.rtp.network.model.TvProgram;
import com.cyrotix.rtp.utils.DownloadSheetDialog;
import com.cyrotix.rtp.utils.NetworkInst;
import com.cyrotix.rtp.utils.ToastMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's item-click listener, which starts downloads, and as the download sheet's
 * listener, which opens the system downloads screen.
 */
public class TvProgramFragment extends Fragment implements ProgramAdapter.OnItemClickListener, DownloadSheetDialog.OnDownloadSheetClickListener {

    private RecyclerView programRv;

    /**
     * Passed to the adapter and appended to by getProgramData, so the refresh handler clears it
     * before it fetches again.
     */
    private List<TvProgram> tvProgramList;
    private ProgramAdapter adapter;
    private MainActivity activity;
    private LinearLayout rootLayout;
    private CoordinatorLayout failedLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView failedMsgTv;
    /**
     * Set by download and read by the completion receiver, so it holds the name of the most
     * recently started download.
     */
    private String fileName;

    private ProgressBar progressBar;
    /**
     * The download callbacks send these action strings and the receivers filter on them, so both
     * sides must use the same value.
     */
    private final static String START_DOWNLOAD_ACTION = "start_download";
    private final static String COMPLETED_DOWNLOAD_ACTION = "completed_download";
    // A signature permission of the manifest: only this app can send these actions.
    private final static String DOWNLOAD_PERMISSION = "com.cyrotix.rtp.DOWNLOAD_STATUS";

    /**
     * Created in onCreateView and reused for every download; both receivers call it directly.
     */
    DownloadSheetDialog downloadSheetDialog;

    public TvProgramFragment() {
        tvProgramList = new ArrayList<>();
    }

    /**
     * Shows the sheet when a start or resume broadcast arrives. The isAdded check stops a resumed
     * download from showing it a second time, and making it non-cancelable keeps it open until
     * completion.
     */
    private BroadcastReceiver startDownload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String status = intent.getStringExtra("status");
            Log.d("status:", String.valueOf(status));

            // An intent without the "status" extra is ignored.
            if (status != null) {
                downloadSheetDialog.setBottomSheetClickListener(TvProgramFragment.this);
                downloadSheetDialog.setCancelable(false);
                if (!downloadSheetDialog.isAdded()) {
                    downloadSheetDialog.show(activity.getSupportFragmentManager(), "DownloadBottomSheet");
                }
            }

        }
    };
    /**
     * Writes the finished file name into the sheet and lets the user dismiss it again. This relies
     * on the start broadcast having shown the sheet first, because onCompleteDownload writes to
     * the sheet's views.
     */
    private BroadcastReceiver completedDownload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("status");
            if (status != null) {
                downloadSheetDialog.onCompleteDownload(fileName);
                downloadSheetDialog.setCancelable(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        // With a null handler, onReceive runs on the main thread, so the receivers can touch the
        // dialog directly.
        activity.registerReceiver(startDownload, new IntentFilter(START_DOWNLOAD_ACTION), DOWNLOAD_PERMISSION, null);
        activity.registerReceiver(completedDownload, new IntentFilter(COMPLETED_DOWNLOAD_ACTION), DOWNLOAD_PERMISSION, null);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tv_program, container, false);
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.programs));

        initView(view);

        // One sheet instance serves all downloads made while this view exists.
        downloadSheetDialog = new DownloadSheetDialog();

        programRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        programRv.setHasFixedSize(true);
        adapter = new ProgramAdapter(activity, tvProgramList);
        adapter.setItemClickListener(this);
        programRv.setAdapter(adapter);

        // Stays visible until the request callback or the offline branch hides it.
        progressBar.setVisibility(View.VISIBLE);

        NetworkInst inst = new NetworkInst(activity);

        // When offline, no request is made: the failure layout replaces the list, and failedMsgTv
        // keeps whatever text it already has.
        if (inst.isNetworkAvailable()) {
            getProgramData();

        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            rootLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getProgramData appends with addAll, so without this clear a refresh would list
                // every program twice.
                tvProgramList.clear();
                progressBar.setVisibility(View.VISIBLE);

                NetworkInst inst = new NetworkInst(activity);
                if (inst.isNetworkAvailable()) {
                    // Restores the list layout that an earlier failure or offline state may have
                    // hidden.
                    rootLayout.setVisibility(View.VISIBLE);
                    failedLayout.setVisibility(View.GONE);
                    getProgramData();
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    rootLayout.setVisibility(View.GONE);
                    failedLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        return view;
    }

    private void initView(View view) {
        programRv = view.findViewById(R.id.program_rv);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        rootLayout = view.findViewById(R.id.root_layout);
        failedLayout = view.findViewById(R.id.coordinator_lyt);
        failedMsgTv = view.findViewById(R.id.failed_message_tv);

        progressBar = view.findViewById(R.id.progressBar);

    }

    public void getProgramData() {
        // The API key comes from a string resource and is sent as the api_secret_key query
        // parameter.
        TvProgramApi tvProgramApi = RetrofitClient.getRetrofitInstance(activity).create(TvProgramApi.class);
        Call<Program> call = tvProgramApi.getProgram(activity.getResources().getString(R.string.api_key));

        // enqueue runs the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, so they update views directly.
        call.enqueue(new Callback<Program>() {
            @Override
            public void onResponse(Call<Program> call, Response<Program> response) {

                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                // body() is null for a non-2xx response, and hasList also guards against a body
                // that lacks the tv_program field.
                Program program = response.body();
                boolean hasList = program != null && program.getTvProgram() != null;

                // An empty list leads to the same "No data found" state as a missing one.
                if (hasList && program.getTvProgram().size() > 0) {
                    tvProgramList.addAll(program.getTvProgram());
                    adapter.notifyDataSetChanged();

                } else {
                    failedLayout.setVisibility(View.VISIBLE);
                    failedMsgTv.setText("No data found");
                    rootLayout.setVisibility(View.GONE);
                }

                // Logs 0 when there is no list, so the log line cannot dereference a null program.
                Log.d("size:", "" + (hasList ? program.getTvProgram().size() : 0));

            }

            @Override
            public void onFailure(Call<Program> call, Throwable t) {
                // Covers network and parsing failures; the throwable's message is shown as an
                // error toast.
                new ToastMsg(activity).toastIconError(t.getMessage());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                failedLayout.setVisibility(View.VISIBLE);
                failedMsgTv.setText("No data found");
                rootLayout.setVisibility(View.GONE);

                t.printStackTrace();

            }
        });

    }

    public void download(String url) {
        Log.d("url", url);

        // Example: for "media/shows/ep1.mp4", lastIndexOf('/') is 11, so fileName becomes
        // "ep1.mp4". A URL with no '/' gives -1 + 1 = 0 and keeps the whole string.
        fileName = url.substring(url.lastIndexOf('/') + 1);
        Log.d("file", fileName);

        // The downloader setup and start run on a separate thread, and the callbacks talk to this
        // fragment only through broadcasts.
        new Thread(new Runnable() {
            int tempCurrentProgress, downloadId;


            @Override
            public void run() {

                // Connect and read timeouts are 40000 ms each, that is, 40 seconds.
                PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .setReadTimeout(40000)
                        .setConnectTimeout(40000)
                        .build();
                PRDownloader.initialize(activity, config);

                // The file goes to the external storage root followed by the separator and
                // "Download", under the name taken from the URL.
                String dirPath = Environment.getExternalStorageDirectory().toString()
                        + File.separator
                        + Environment.DIRECTORY_DOWNLOADS;

                downloadId = PRDownloader.download(url, dirPath, fileName)
                        .build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {
                                Log.d("status:", "start/resume");

                                // The "status" extra must be non-null, or the start receiver
                                // ignores the intent.
                                Intent startedIntent = new Intent(START_DOWNLOAD_ACTION);
                                startedIntent.putExtra("status", "started");
                                activity.sendBroadcast(startedIntent);

                            }
                        }).setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        }).setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        }).setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {

                            }
                        }).start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Log.d("on Completed", "called");

                                // Triggers the completedDownload receiver, which fills in the
                                // sheet with fileName.
                                Intent completedIntent = new Intent(COMPLETED_DOWNLOAD_ACTION);
                                completedIntent.putExtra("status", "complete");
                                activity.sendBroadcast(completedIntent);

                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // Every error shows the same network message whatever its cause;
                                // the connection exception is printed only when the error carries
                                // one.
                                new ToastMsg(activity).toastIconError("Download canceled cause of network connection failed.");
                                if (error.getConnectionException() != null) {
                                    error.getConnectionException().printStackTrace();
                                }

                            }
                        });
            }
        }).start();

    }

    @Override
    public void onItemClick(String url) {
        // The adapter supplies the URL of the tapped program.
        download(url);
    }

    @Override
    public void onBottomItemClick() {
        // Reached from the sheet's "Open Folder" link, and opens the system's downloads screen.
        Intent i = new Intent();
        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from the same activity the receivers were registered on in onCreateView.
        activity.unregisterReceiver(completedDownload);
        activity.unregisterReceiver(startDownload);
    }


}

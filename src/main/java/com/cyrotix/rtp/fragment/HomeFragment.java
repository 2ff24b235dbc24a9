/*
 * Shows a live TV home screen. On creation it checks connectivity and fetches home content over
 * Retrofit, then builds an ExoPlayer for the stream and fills a card slider with slides. The
 * response handler stores the stream URL, thumbnail and title in fields that the Cast session
 * callbacks later read to send the same stream to a CastPlayer. The local player is paused while
 * casting and resumed when the session ends. A static player and play-state flag are shared with
 * the lifecycle methods, which pause on onPause, resume on onResume and release both players on
 * onDestroy. Fullscreen is driven by the fullscreen icon, device rotation and the activity's
 * back-press hook, all kept in step through isFullScr.
 */
package com.cyrotix.rtp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.images.WebImage;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrotix.rtp.MainActivity;
import com.cyrotix.rtp.R;
import com.cyrotix.rtp.network.RetrofitClient;
import com.cyrotix.rtp.network.apis.HomeApi;
import com.cyrotix.rtp.network.model.HomeContent;
import com.cyrotix.rtp.network.model.Slide;
import com.cyrotix.rtp.utils.NetworkInst;
import com.cyrotix.rtp.utils.OnBackPressListener;
import com.cyrotix.rtp.utils.ToastMsg;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registered as the session listener of its own CastPlayer in onCreateView, so the two session
 * callbacks below run as a Cast device connects or disconnects.
 */
public class HomeFragment extends Fragment implements CastPlayer.SessionAvailabilityListener {

    private ActionBar mActionBar;
    private LinearLayout bottomLayout;
    private RelativeLayout lPlay;
    /**
     * Height of the player container as inflated, read once in onCreateView before any fullscreen
     * change resizes it, and restored whenever fullscreen is left.
     */
    private int playerHeight;
    /**
     * Static, so the state outlives this instance; every enter or leave path flips it, and
     * onConfigurationChanged checks it to avoid repeating a transition already made.
     */
    public static boolean isFullScr = false;
    public static boolean isVideo = true;
    /**
     * True only while the local player both wants to play and is ready; onPause reads it to decide
     * whether to pause.
     */
    public static boolean isPlaying;
    private CardSliderViewPager cardSliderViewPager;

    private MainActivity activity;

    public HomeFragment() {
        // Required empty public constructor
    }

    SimpleExoPlayer exoPlayer;
    SimpleExoPlayerView exoPlayerView;
    private CoordinatorLayout failedLayout;
    private TextView failedMsgTv;

    /**
     * Static player shared with the lifecycle methods; initVideoPlayer releases any previous
     * instance before replacing it, and onDestroy releases and nulls it.
     */
    public static SimpleExoPlayer player;
    /**
     * Static last-built source; stream types that build no new source in initVideoPlayer leave it
     * holding the previous one, which prepare then reuses.
     */
    public static MediaSource mediaSource;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noDataTv;
    private TextView tvTitle;
    private ShimmerFrameLayout shimmerFrameLayout;
    public ImageView imgFull;
    private String imageUrl;
    private LinearLayout rootLayout;

    private CastContext castContext;
    private CastPlayer castPlayer;
    private PlayerControlView castControlView;
    private TextView chromeCastTv;
    private String title;
    /**
     * Set only by a successful home-content response; the Cast callbacks treat null as nothing
     * loaded yet.
     */
    private String mediaUrl;

    ProgressBar progressBar;
    private static String videoURL = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        activity = (MainActivity) getActivity();
        // Keeps the display awake for the activity window while this screen plays the stream.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.home));
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Views must be bound before the progress bar and lPlay are touched below.
        initView(view);
        progressBar.setMax(100);
        progressBar.setProgress(50);
        mActionBar = activity.getSupportActionBar();
        // Read here, before any fullscreen change, so it holds the layout's own height rather than
        // MATCH_PARENT.
        playerHeight = lPlay.getLayoutParams().height;
        // Offline at creation: no request is made, the content is hidden and the failure panel
        // shown; pull-to-refresh is the way to retry.
        if (new NetworkInst(activity).isNetworkAvailable()) {
            shimmerFrameLayout.startShimmer();
            getHomeContent();
        } else {
            shimmerFrameLayout.stopShimmer();
            swipeRefreshLayout.setRefreshing(false);
            rootLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
        }

        // Refresh first reverses the offline state, bringing back the shimmer and content and
        // hiding the failure panel, then fetches again; still offline gives the same failure view
        // as at creation.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (new NetworkInst(activity).isNetworkAvailable()) {
                    shimmerFrameLayout.startShimmer();
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.VISIBLE);
                    failedLayout.setVisibility(View.GONE);
                    getHomeContent();
                } else {
                    shimmerFrameLayout.stopShimmer();
                    swipeRefreshLayout.setRefreshing(false);
                    rootLayout.setVisibility(View.GONE);
                    failedLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // CastPlayer built on the shared Cast context; registering this fragment as its listener
        // routes connects and disconnects to the two session callbacks.
        castContext = CastContext.getSharedInstance(activity);
        castPlayer = new CastPlayer(castContext);
        castPlayer.setSessionAvailabilityListener(this);

        return view;
    }

    @Override
    public void onCastSessionAvailable() {
        // Nothing is loaded before the home content has arrived.
        if (mediaUrl == null) {
            return;
        }

        // Metadata sent to the receiver: title and thumbnail from the last home response.
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.addImage(new WebImage(Uri.parse(imageUrl)));

        // The stream is sent as live with MimeTypes.VIDEO_UNKNOWN, whatever source type the home
        // response named.
        MediaInfo mediaInfo = new MediaInfo.Builder(mediaUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType(MimeTypes.VIDEO_UNKNOWN)
                .setMetadata(movieMetadata)
                .build();


        MediaQueueItem[] mediaQueueItems = {new MediaQueueItem.Builder(mediaInfo).build()};
        // Loads the single item at index 0, starting 3000 ms in, with repeat off.
        castPlayer.loadItems(mediaQueueItems, 0, 3000,Player.REPEAT_MODE_OFF);

        castControlView.setVisibility(View.VISIBLE);
        chromeCastTv.setVisibility(View.VISIBLE);
        castControlView.setPlayer(castPlayer);
        // Whenever the cast controller hides itself it is made visible again, so the cast controls
        // and label stay on screen for the whole session.
        castControlView.setVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.GONE) {
                    castControlView.setVisibility(View.VISIBLE);
                    chromeCastTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Local playback pauses while casting; the player exists here because mediaUrl is assigned
        // in the same response handler just before initVideoPlayer creates it.
        player.setPlayWhenReady(false);

        // Local controls are switched off so only the cast controller drives playback.
        exoPlayerView.setUseController(false);


        // Shows the progress bar while the receiver buffers and hides it once ready; this listener
        // does not change isPlaying, so the logged value is the local player's.
        castPlayer.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playWhenReady && playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                } else if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                } else if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                } else {
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                }
            }
        });

    }

    @Override
    public void onCastSessionUnavailable() {
        // With no content loaded nothing was cast, so there is nothing to undo.
        if (mediaUrl == null) {
            return;
        }
        // Resumes local playback and its controls, then hides the cast controller and label that
        // onCastSessionAvailable kept visible.
        player.setPlayWhenReady(true);
        exoPlayerView.setUseController(true);

        castControlView.setVisibility(View.GONE);
        chromeCastTv.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Fullscreen toggle: entering installs the back-press hook, hides the bottom area and
        // action bar, sets the window fullscreen, requests landscape and stretches lPlay; leaving
        // reverses each step and restores playerHeight. Either way the orientation request is then
        // set back to unspecified so it is not left locked.
        imgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullScr) {
                    // Back is only intercepted while fullscreen, so the hook is removed before
                    // leaving it.
                    activity.setBackPressListener(null);
                    isFullScr = false;
                    mActionBar.show();
                    bottomLayout.setVisibility(View.VISIBLE);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (isVideo) {
                        lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
                    } else {
                        lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
                    }
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    // Installed first so a back press while fullscreen leaves it through the
                    // listener from initBackPress.
                    initBackPress();
                    Log.d("full", "called");
                    bottomLayout.setVisibility(View.GONE);
                    // Example: a tap in portrait sets this to true and requests landscape; the
                    // resulting configuration change reaches onConfigurationChanged with isFullScr
                    // already true, so it does not run its enter steps again.
                    isFullScr = true;
                    activity.getSupportActionBar().hide();
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (isVideo) {
                        lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        });

    }

    /**
     * Binds every view field once per inflation; the other methods read these fields, so
     * onCreateView calls this before touching any view.
     */
    private void initView(View view) {
        exoPlayerView = view.findViewById(R.id.exo_player_view);
        imgFull = view.findViewById(R.id.img_full_scr);
        progressBar = view.findViewById(R.id.tv_progressBar);
        lPlay = view.findViewById(R.id.play);
        failedLayout = view.findViewById(R.id.coordinator_lyt);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        cardSliderViewPager = view.findViewById(R.id.c_viewPager);
        noDataTv = view.findViewById(R.id.no_data_tv);
        tvTitle = view.findViewById(R.id.tv_title_tv);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        failedMsgTv = view.findViewById(R.id.failed_message_tv);
        rootLayout = view.findViewById(R.id.root_layout);
        castControlView = view.findViewById(R.id.cast_control_view);
        chromeCastTv = view.findViewById(R.id.chrome_cast_tv);
    }


    /**
     * Adapter for the card slider; every card uses the item_slider layout and is filled from one
     * Slide.
     */
    public class CSliderAdapter extends CardSliderAdapter<Slide> {


        public CSliderAdapter(ArrayList<Slide> slideList) {
            super(slideList);
        }


        @Override
        public void bindView(int position, View view, Slide data) {

            // A null slide leaves the card's views as they were.
            if (data != null) {
                TextView titleTv = view.findViewById(R.id.title_tv);
                TextView descriptionTv = view.findViewById(R.id.description_tv);
                titleTv.setText(data.getTitle());
                descriptionTv.setText(data.getDescription());


                RoundedImageView imageView = view.findViewById(R.id.imageview);
                String imageLink = data.getImageLink();
                Log.d("imageLink:", imageLink);
                // Picasso shows the placeholder until the image link loads, then sets the result
                // into the rounded image view.
                Picasso.get().load(imageLink)
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);


                LinearLayout linearLayout = view.findViewById(R.id.lyt_parent);

            }
        }

        @Override
        public int getItemContentLayout(int i) {
            // Same layout for every position; the index is ignored.
            return R.layout.item_slider;
        }
    }

    /**
     * Fetches home content asynchronously with the API key from resources; Retrofit delivers the
     * callback on Android's main thread, so it updates views directly.
     */
    public void getHomeContent() {
        Retrofit retrofit = RetrofitClient.getRetrofitInstance(activity);
        HomeApi homeApi = retrofit.create(HomeApi.class);
        String apiKey = activity.getResources().getString(R.string.api_key);
        Call<HomeContent> call = homeApi.getHomeContent(apiKey);
        call.enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(@NonNull Call<HomeContent> call, @NonNull Response<HomeContent> response) {
                if (response.isSuccessful()) {
                    // On success the shimmer is hidden and the refresh spinner stopped before the
                    // content is filled in.
                    shimmerFrameLayout.startShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    HomeContent content = response.body();
                    // These three fields feed the Cast callbacks; mediaUrl becoming non-null is
                    // what enables them.
                    mediaUrl = content.getTvInfo().getStreamUrl();
                    imageUrl = content.getTvInfo().getThumbnailUrl();
                    imageUrl=imageUrl.replaceAll("localhost","192.168.1.30");
                    title = content.getTvInfo().getTitle();
                    tvTitle.setText(title);
                    Log.d("Media url:", mediaUrl);



                    // The local player is built from the stream URL and its source type, e.g.
                    // "hls" gives an HLS source.
                    initVideoPlayer(mediaUrl, activity,content.getTvInfo().getStreamFrom());
                    // An empty slide list hides the slider and shows the no-data label instead.
                    if (content.getSlides().size() > 0) {

                        cardSliderViewPager.setAdapter(new CSliderAdapter(content.getSlides()));
                    } else {
                        noDataTv.setVisibility(View.VISIBLE);
                        cardSliderViewPager.setVisibility(View.GONE);
                    }
                } else {
                    // Server answered with an error: its message is toasted and the failure panel
                    // shown with fixed text; rootLayout is left visible here, unlike in onFailure.
                    new ToastMsg(activity).toastIconError(response.message());
                    shimmerFrameLayout.stopShimmer();
                    swipeRefreshLayout.setRefreshing(false);
                    failedLayout.setVisibility(View.VISIBLE);
                    failedMsgTv.setText("No data found");

                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeContent> call, @NonNull Throwable t) {
                // Network or parsing failure ends in the same view as the offline state, with the
                // exception's message toasted.
                new ToastMsg(activity).toastIconError(t.getMessage());
                shimmerFrameLayout.stopShimmer();
                swipeRefreshLayout.setRefreshing(false);
                rootLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });

    }


    /**
     * Builds a fresh local player for mediaUrl and binds it to the view, with streamFrom picking
     * the source; any existing static player is released first so one local instance plays.
     */
    public void initVideoPlayer(String mediaUrl, Context context,String streamFrom) {

        progressBar.setVisibility(View.VISIBLE);

        if (player != null) {
            player.release();
        }

        // Bandwidth Meter
        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());

        // Track Selector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        // Player
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        // Playback starts as soon as the source is prepared.
        player.setPlayWhenReady(true);//automatic start video

        exoPlayerView.setPlayer(player);
        // The fullscreen icon follows the local controller, shown with the controls and hidden
        // with them.
        exoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                Log.e("Visibil", String.valueOf(visibility));
                if (visibility == View.VISIBLE) {
                    imgFull.setVisibility(View.VISIBLE);
                } else {
                    imgFull.setVisibility(View.GONE);
                }
            }
        });


        // uri from url
        Uri uri = Uri.parse(mediaUrl);
        // Source choice: "hls" builds an HLS source; "youtube" starts extraction that prepares
        // again later; "youtube-live" and "rtmp" build none, so prepare below gets whatever
        // mediaSource already held; any other value gets a progressive source. streamFrom must be
        // non-null since equals is called on it.
        if (streamFrom.equals("hls")) {
            mediaSource = hlsMediaSource(uri, context);
        } else if (streamFrom.equals("youtube")) {
            Log.e("youtube url  :: ", mediaUrl);
            // Format requested from the extractor's result under key 18.
            int itag = 18;
            extractYoutubeUrl(mediaUrl, context, itag);
        } else if (streamFrom.equals("youtube-live")) {
            Log.e("youtube url  :: ", mediaUrl);

        }else if(streamFrom.equals("rtmp")){
            // rtmp streams get no new media source here
        }else {
            mediaSource = mediaSource(uri, context);

        }


        // Prepares with resetPosition true and resetState false; for "youtube" this first uses the
        // previous mediaSource until extraction calls prepare again.
        player.prepare(mediaSource, true, false);


        // Keeps isPlaying and the progress bar in step with the player. Playing and READY gives
        // true with the bar hidden; paused and READY gives false, hidden; BUFFERING gives false
        // with the bar shown; IDLE or ENDED gives false and leaves the bar as it was.
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playWhenReady && playbackState == Player.STATE_READY) {
                    isPlaying = true;
                    progressBar.setVisibility(View.GONE);
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                } else if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    isPlaying = false;
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                } else if (playbackState == Player.STATE_BUFFERING) {
                    isPlaying = false;
                    progressBar.setVisibility(View.VISIBLE);
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                } else {
                    isPlaying = false;
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                }
            }
        });

    }

    /**
     * HLS source whose data source reports transfers to a new bandwidth meter; the cast to
     * TransferListener relies on DefaultBandwidthMeter implementing that interface.
     */
    private MediaSource hlsMediaSource(Uri uri, Context context) {

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // User agent built from the app context and "Sample Stream".
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Sample Stream"), (TransferListener<? super DataSource>) bandwidthMeter);

        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Extraction runs asynchronously and reports back on its own callback. A null result, or one
     * without the itag, leaves the player on its previous source.
     */
    @SuppressLint("StaticFieldLeak")
    private void extractYoutubeUrl(String mediaUrl, final Context context, final int itag) {
        // Anonymous extractor started with both flags set; a URL found under the itag is played as
        // a progressive source by re-preparing the static player.
        new YouTubeExtractor(context) {
            @Override
            public void onExtractionComplete(SparseArray<YtFile> sparseArray, VideoMeta videoMeta) {

                if (sparseArray != null && sparseArray.get(itag) != null) {
                    String youtubeUrl = sparseArray.get(itag).getUrl();
                    Log.e("YOUTUBE::", String.valueOf(youtubeUrl));
                    try {
                        MediaSource mediaSource = mediaSource(Uri.parse(youtubeUrl), context);
                        // Any exception from parsing or preparing is caught and dropped, with the
                        // same effect as a missing result.
                        player.prepare(mediaSource, true, false);
                    } catch (Exception e) {
                    }
                }
            }
        }.extract(mediaUrl, true, true);

    }

    private MediaSource mediaSource(Uri mediaUri, Context context) {

        // Progressive source fetched over HTTP with user agent "exoplayer"; used for direct stream
        // URLs and for extracted YouTube URLs.
        return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer")).createMediaSource(mediaUri);
    }


    /**
     * Called from onResume; sets play-when-ready even if the player was paused before leaving, and
     * does nothing before the first player exists.
     */
    private void startPlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }


    @Override
    public void onDestroy() {
        // Released and nulled together, so initVideoPlayer and startPlayer find no player rather
        // than a released one.
        if (player != null) {
            player.release();
            player = null;
        }
        // Drops the activity's back-press hook so it no longer refers to this fragment's views.
        activity.setBackPressListener(null);

        // The cast player is stopped and released after the local one.
        resetCastPlayer();
        super.onDestroy();
    }

    public void resetCastPlayer(){
        if(castPlayer!=null){
            castPlayer.setPlayWhenReady(false);
            castPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e("ACTIVITY:::", "PAUSE" + isPlaying);

        // pause the player if it is playing
        if (isPlaying) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        startPlayer();
    }

    /**
     * Registers a back-press hook on the activity that leaves fullscreen with the same steps as
     * the icon; outside fullscreen it does nothing. It unregisters itself when used, so one
     * install covers one exit.
     */
    public void initBackPress() {
        activity.setBackPressListener(new OnBackPressListener() {

            @Override
            public void onBackPress() {
                if (isFullScr) {
                    activity.setBackPressListener(null);
                    isFullScr = false;
                    mActionBar.show();

                    bottomLayout.setVisibility(View.VISIBLE);


                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (isVideo) {

                        lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
                    } else {
                        lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
                    }
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        });
    }


    /**
     * Mirrors rotation into fullscreen: landscape enters it and any other orientation leaves it,
     * each guarded by isFullScr so a transition already made by the icon or back hook is not
     * repeated. Example: rotating to landscape while not fullscreen runs the enter steps once;
     * their own landscape request causes no second pass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullScr) {
                initBackPress();
                bottomLayout.setVisibility(View.GONE);
                isFullScr = true;
                activity.getSupportActionBar().hide();
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (isVideo) {
                    lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            }

        } else {
            // Portrait, or any orientation other than landscape, restores the action bar, the
            // bottom area and playerHeight.
            if (isFullScr) {
                activity.setBackPressListener(null);
                isFullScr = false;
                mActionBar.show();
                bottomLayout.setVisibility(View.VISIBLE);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (isVideo) {

                    lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
                } else {
                    lPlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight));
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

        }
    }


}

/*
 * Plays the locally stored schedule on a full screen. It picks the sub-schedule and playlist for
 * the current day and time, walks the playlist's designs, and steps through each design's image,
 * video and HTML slides. refreshSchedule tries an event sub-schedule first, then a regular one,
 * then the default playlists. loadSchedule or loadDefaultPlaylists fill the playlist and design
 * lists and call playNextDesign, which runs a background task that builds slideshowList and then
 * calls prepareNextMedia. Timers posted to main-looper handlers, ExoPlayer callbacks, image
 * retries and download waits all lead back into prepareNextMedia, which charges elapsed slide time
 * against the design's remaining seconds.
 */
package app.display;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.drasafen.screen.AppController;
import com.drasafen.screen.ScheduleDemoActivity;
import com.drasafen.screen.model.db.DefaultPlaylist;
import com.drasafen.screen.model.db.DesignList;
import com.drasafen.screen.model.db.Playlist;
import com.drasafen.screen.model.db.ScheduleDetail;
import com.drasafen.screen.model.db.ScheduleTime;
import com.drasafen.screen.model.db.SlideshowList;
import com.drasafen.screen.model.db.SubScheduleEvents;
import com.drasafen.screen.model.db.SubScheduleRegular;

import logging.Logger;
import prefs.PrefsHelper;
import app.socket.SocketEventSender;
import utils.AppUtils;

import display.planetpos.com.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Overrides BaseActivity's getLayoutResId, bindViews and initViews hooks. initViews reads the view
 * fields, so bindViews must have filled them first. Playback state lives in the fields below and
 * is changed on the main thread, except where the AsyncTasks noted further down touch it.
 */
public class SlideshowActivity extends BaseActivity {
    /**
     * Static directory in which media files and unzipped HTML folders are looked up by bare file
     * name. initViews assigns it, and every instance shares it.
     */
    public static File zipRootDir;
    /**
     * Set once a design's index.html has been loaded into the WebView, so later slides of the same
     * design do not reload it. playNextDesign clears it for each new design.
     */
    public boolean htmlLoaded = false;
    /**
     * Chooses which lists and DAOs are read. When true, defaultPlaylistList and the default design
     * and slideshow DAOs are used; when false, playlists together with scheduleId and
     * subScheduleId are used.
     */
    public boolean useDefaultPlaylist = false;
    public SocketEventSender screenProvider;
    /**
     * Runs only showImageRunnable, which rechecks a missing image every second.
     */
    private Handler timerHandler;
    /**
     * Runs slideAdvanceRunnable, the normal end-of-slide step.
     */
    private Handler playbackHandler;
    private List<DefaultPlaylist> defaultPlaylists;
    private Context context;
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;
    private WebView webView;
    private MaterialTextView closeTryDemoView;
    private MaterialTextView messageTryDemoView;
    private PlayerView exoPlayerView;
    private LinearLayout imageSwitcherContainer;
    private LinearLayout gifContainer;
    private LinearLayout downloadingLayout;
    private ImageView downloadingGifView;
    private ExoPlayer exoPlayer;
    private ImageSwitcher imageSwitcher;
    private ImageView gifImageView;
    private TextView textOnMediaView;
    private int screenId;
    private int scheduleId;
    private int subScheduleId;
    /**
     * Position of the current slide in slideshowList. The advance paths increment it, and
     * prepareNextMedia wraps it back to 0 once it passes the end.
     */
    private int slideIndex = 0;
    /**
     * Number of one-second checks made so far for an image file that is not on disk. It is reset
     * whenever a new image slide starts.
     */
    private int mediaRetryCount;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bare name of the current image's file, resolved under zipRootDir by showImage.
     */
    private String mediaFileName = "";
    private File currentMediaFile = null;
    private File mediaSourceFile = null;
    private File imageFile = null;
    private File htmlFolder = null;
    private File htmlFile = null;
    private File indexHtmlFile = null;
    /**
     * Slides of the current design. Only the sync tasks' onPostExecute replaces its contents,
     * always on the main thread.
     */
    private List<SlideshowList> slideshowList = new ArrayList<>();
    /**
     * Index into designLists. When it runs past the end, playNextDesign resets it to 0 and moves
     * to the next playlist.
     */
    private int designIndex = 0;
    private int playlistIndex = 0;
    /**
     * Seconds left in the current design. playNextDesign sets it from the design's interval, and
     * each prepareNextMedia call subtracts mediaIntervalTime. For example, a 30-second design with
     * three 10-second slides goes 30, 20, 10, 0, and at 0 the next design starts.
     */
    private int playlistTotalTime = 0;
    /**
     * Seconds used by the slide just finished. The next prepareNextMedia call subtracts it from
     * playlistTotalTime, and it is zeroed when a design or schedule starts, so the first slide of
     * a design is charged nothing.
     */
    private int mediaIntervalTime = 0;
    private List<Playlist> playlists = new ArrayList<>();
    private List<DefaultPlaylist> defaultPlaylistList = new ArrayList<>();
    private List<DesignList> designLists = new ArrayList<>();
    /**
     * loadHtmlDesign loads a page only when this value is empty or differs from the design's
     * uploaded HTML path. prepareNextMedia empties it on non-HTML slides.
     */
    private String lastHtmlPath = "";
    /**
     * Posted by scheduleNextMedia one second later to check again for an image that was not yet on
     * disk.
     */
    private Runnable showImageRunnable = () -> SlideshowActivity.this.showImage();
    /**
     * Posted by showDownloading five seconds after an HTML folder was found missing. It charges
     * the current slide's interval and calls prepareNextMedia without moving slideIndex, so the
     * same slide is tried again unless the design's time has run out.
     */
    Runnable nextMediaRunnable = new Runnable() {
        @Override
        public void run() {
            if (slideshowList.size() > 0) {
                mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                mainHandler.removeCallbacks(this::run);
                prepareNextMedia();
            }
        }
    };
    /**
     * Timer-driven advance to the next slide. If slideIndex has already passed the list's end, the
     * exception is only printed and nothing further is scheduled from here.
     */
    private final Runnable slideAdvanceRunnable = new Runnable() {
        @Override
        public void run() {
            if (slideshowList.size() > 0) {
                try {
                    // A zero interval leaves mediaIntervalTime at its earlier value instead of
                    // charging 0 seconds.
                    if (slideshowList.get(slideIndex).getSlideshow_interval_time() != 0) {
                        mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                    }
                    // This may step one past the last slide; prepareNextMedia wraps it back to 0.
                    slideIndex++;
                    prepareNextMedia();
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_try_demo;
    }

    @Override
    public void bindViews() {
        messageTryDemoView = findViewById(R.id.message_try_demo);
        closeTryDemoView = findViewById(R.id.close_try_demo);
        exoPlayerView = findViewById(R.id.exoplayer);
        imageSwitcher = findViewById(R.id.my_exo_imageview);
        gifImageView = findViewById(R.id.my_gif_imageview);
        imageSwitcherContainer = findViewById(R.id.ll_image_switcher_container);
        gifContainer = findViewById(R.id.ll_image_gif_container);
        downloadingLayout = findViewById(R.id.linearLayoutHTMLDownloadingGIF);
        downloadingGifView = findViewById(R.id.downloadingImageViewGIF);
        webView = findViewById(R.id.webView);
        textOnMediaView = findViewById(R.id.tv_text_on_media);
    }

    @Override
    public void initViews() {
        context = this;
        zipRootDir = AppUtils.getStorageDirectory(this);
        playbackHandler = new Handler(Looper.getMainLooper());
        timerHandler = new Handler(Looper.getMainLooper());
        setupWebView();
        fadeOutAnimator =
                (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.fade_out_html);
        fadeInAnimator =
                (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.fade_in_html);
        closeTryDemoView.setOnClickListener(this::onCloseClick);
        messageTryDemoView.setOnClickListener(this::onDemoClick);
        // The ImageSwitcher uses this factory to build its two child views and cross-fades between
        // them with the system fade animations.
        imageSwitcher.setFactory(this::createImageView);
        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);
        refreshSchedule();
    }

    /**
     * Prepares the WebView for local HTML designs. Scripts, DOM storage and file access let the
     * unzipped index.html run and load its sibling files. With autoplay needing no user gesture,
     * embedded media can start by itself, and the no-cache mode makes a reload of the same path
     * read the current files.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // With this policy the renderer's priority is bound while the view is visible and waived
        // when it is not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Uses a hardware layer on KitKat and newer, and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // This later call wins over the transparent colour set above, so the background ends up
        // black at alpha 1 out of 255.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    public void setDefaultMode(boolean status) {
        useDefaultPlaylist = status;
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onDemoClick(View v) {
        startActivity(new Intent(this, ScheduleDemoActivity.class));
    }

    /**
     * Puts a drawable into the downloading layout, which is shown while media is missing. Any
     * exception is dropped, which leaves the layout as it was.
     */
    private void showDefaultBackground() {
        try {
            Glide
                    .with(context)
                    .load(R.drawable.digital_screen)
                    .into(downloadingGifView);
            downloadingGifView.setPadding(0, 0, 0, 0);
            downloadingLayout.setBackgroundColor(Color.parseColor("#00002e"));
        } catch (Exception e) {
        }
    }

    private View createImageView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * Shows or hides the overlay text for a slide. A background colour applies only when the flag
     * is "1" and a hex colour is present, with "#" prefixed before parsing. A malformed colour
     * makes Color.parseColor throw, and prepareNextMedia's catch handles that. Alignment "2" maps
     * to END, "3" to CENTER, and anything else to START. Position "2" maps to BOTTOM, "3" to
     * CENTER, and anything else to TOP. For example, alignment "2" with position "2" places the
     * text at the bottom end.
     */
    private void applyTextOnMedia(SlideshowList slideshowList) {
        if (slideshowList != null) {
            if (slideshowList.getTextOnMedia() != null && !slideshowList.getTextOnMedia().isEmpty()) {
                textOnMediaView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                textOnMediaView.setText(
                        slideshowList.getTextOnMedia().isEmpty() ? "" : slideshowList.getTextOnMedia());
                if (slideshowList.getIsBackgroundColorApplicable().equalsIgnoreCase("1")) {
                    if (!slideshowList.getBackgroundColor().isEmpty()) {
                        int colorCode = Color.parseColor("#" + slideshowList.getBackgroundColor());
                        textOnMediaView.setBackgroundColor(colorCode);
                    } else {
                        textOnMediaView.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    textOnMediaView.setBackgroundColor(Color.TRANSPARENT);
                }
                int horizontalGravity = Gravity.START;
                int verticalGravity = Gravity.CENTER;
                if (slideshowList.getAlignment().equalsIgnoreCase("2")) {
                    horizontalGravity = Gravity.END;
                } else if (slideshowList.getAlignment().equalsIgnoreCase("3")) {
                    horizontalGravity = Gravity.CENTER;
                }
                if (slideshowList.getDisplayPosition().equalsIgnoreCase("2")) {
                    verticalGravity = Gravity.BOTTOM;
                } else if (slideshowList.getDisplayPosition().equalsIgnoreCase("3")) {
                    verticalGravity = Gravity.CENTER;
                } else {
                    verticalGravity = Gravity.TOP;
                }
                layoutParams.gravity = horizontalGravity | verticalGravity;
                textOnMediaView.setLayoutParams(layoutParams);
            } else {
                textOnMediaView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Displays the current image if its file is in zipRootDir. Any name containing ".gif" goes to
     * gifImageView through Glide so it animates; other images go through the fading ImageSwitcher.
     * If the file is missing, an HTML-design slide simply returns and leaves timing to the design
     * path, while other slides count a retry and hand over to scheduleNextMedia. Exceptions are
     * swallowed.
     */
    private void showImage() {
        try {
            Logger.debug("show image " + mediaRetryCount + " " + downloadingLayout.getVisibility());
            imageFile = new File(zipRootDir, mediaFileName);
            if (imageFile.exists()) {
                downloadingLayout.setVisibility(View.GONE);
                if (imageFile.getName().contains(".gif")) {
                    gifContainer.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(Uri.fromFile(imageFile))
                            .into(gifImageView);
                } else {
                    gifContainer.setVisibility(View.GONE);
                    imageSwitcherContainer.setVisibility(View.VISIBLE);
                    imageSwitcher.setImageURI(Uri.fromFile(imageFile));
                }
            } else {
                if (slideshowList.get(slideIndex).getDesignType() == 1){
                    return;
                }
                mediaRetryCount++;
                scheduleNextMedia();
            }
        } catch (Exception error) {

        }
    }

    /**
     * Streams the slide's media name as a URI when no local copy exists. It does nothing if a
     * player is still alive, which is why prepareNextMedia releases the player first. The slide
     * then advances on three events: playback ending on a video slide (type "1"), any repeat-mode
     * change, and a playback error. On an error the player is released before the next step.
     */
    private void playVideoUrl(String videoUrl) {
        if (exoPlayer != null) {
            return;
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        exoPlayer = new ExoPlayer.Builder(context, renderersFactory).build();
        exoPlayerView.setUseController(false);
        exoPlayerView.requestFocus();
        exoPlayerView.setPlayer(exoPlayer);
        exoPlayer.addListener(
                new Player.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Logger.debug("playbackState " + playbackState);
                        if (playbackState == Player.STATE_ENDED) {
                            if (slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("1")) {
                                mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                                slideIndex++;
                                prepareNextMedia();
                            }
                        }
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                        mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                        slideIndex++;
                        prepareNextMedia();
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                        slideIndex++;
                        releasePlayer();
                        prepareNextMedia();
                    }
                });

        MediaSource mediaSource = createMediaSource(videoUrl);
        Logger.debug("web URL " + currentMediaFile.getPath());
        ConcatenatingMediaSource concatenatingMediaSource =
                new ConcatenatingMediaSource(mediaSource);
        exoPlayer.prepare(concatenatingMediaSource);
        exoPlayer.setPlayWhenReady(true);
        exoPlayerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        imageSwitcherContainer.setVisibility(View.GONE);
        gifContainer.setVisibility(View.GONE);
        playbackHandler.removeCallbacks(slideAdvanceRunnable);
        int durationSeconds = slideshowList.get(slideIndex).getSlideshow_interval_time();
        // Caps a video by the design's remaining time. For example, with 8 seconds left and a
        // 15-second interval, the advance fires after 8 seconds. With 20 seconds left, no timer is
        // posted and the end of the video drives the advance.
        if ((playlistTotalTime - durationSeconds) < 0) {
            playbackHandler.postDelayed(slideAdvanceRunnable, playlistTotalTime * 1000L);
        }
    }

    /**
     * Same flow and listeners as playVideoUrl, but it plays the copy already stored under
     * zipRootDir.
     */
    private void playVideoFile(File videoFile) {
        if (exoPlayer != null) {
            return;
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        exoPlayer = new ExoPlayer.Builder(context, renderersFactory).build();
        exoPlayerView.setUseController(false);
        exoPlayerView.requestFocus();
        exoPlayerView.setPlayer(exoPlayer);
        exoPlayer.addListener(
                new Player.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Logger.debug("playbackState " + playbackState);
                        if (playbackState == Player.STATE_ENDED) {
                            if (slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("1")) {
                                mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                                slideIndex++;
                                prepareNextMedia();
                            }
                        }
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                        mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                        slideIndex++;
                        prepareNextMedia();
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        mediaIntervalTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
                        slideIndex++;
                        releasePlayer();
                        prepareNextMedia();
                    }
                });

        MediaSource mediaSource = createMediaSource(videoFile.getPath());
        Logger.debug("file video path " + videoFile.getPath());
        ConcatenatingMediaSource concatenatingMediaSource =
                new ConcatenatingMediaSource(mediaSource);
        exoPlayer.prepare(concatenatingMediaSource);
        exoPlayer.setPlayWhenReady(true);
        exoPlayerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
        imageSwitcherContainer.setVisibility(View.GONE);
        gifContainer.setVisibility(View.GONE);
        playbackHandler.removeCallbacks(slideAdvanceRunnable);
        int durationSeconds = slideshowList.get(slideIndex).getSlideshow_interval_time();
        if ((playlistTotalTime - durationSeconds) < 0) {
            playbackHandler.postDelayed(slideAdvanceRunnable, playlistTotalTime * 1000L);
        }
    }

    /**
     * Picks the ExoPlayer source from the type that Util.inferContentType reads off the URI:
     * SmoothStreaming, DASH, HLS, or progressive for ordinary files and URLs. Any other inferred
     * type throws IllegalStateException, which ends up in prepareNextMedia's catch.
     */
    private MediaSource createMediaSource(String uri) {
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        this, Util.getUserAgent(this, getPackageName()));
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Handles an image slide whose file is not on disk yet. It shows the downloading placeholder
     * and then either gives up on the slide or checks again in one second.
     */
    private void scheduleNextMedia() {
        textOnMediaView.setVisibility(View.GONE);
        downloadingLayout.setVisibility(View.VISIBLE);
        showDefaultBackground();
        int mediaInterval = slideshowList.get(slideIndex).getSlideshow_interval_time();
        if ((playlistTotalTime - mediaInterval) < 0) {
            playbackHandler.postDelayed(slideAdvanceRunnable, playlistTotalTime * 1000L);
        } else {
            playbackHandler.postDelayed(slideAdvanceRunnable, mediaInterval * 1000L);
        }
        // The slide is skipped once the retry count reaches both 10 and the slide's interval in
        // seconds. With a 15-second interval that is the 15th check; with a 5-second interval it
        // is the 10th. The zero-delay post advances at once.
        if (mediaRetryCount >= 10 && mediaRetryCount >= mediaInterval) {
            playbackHandler.removeCallbacks(slideAdvanceRunnable);
            timerHandler.removeCallbacks(showImageRunnable);
            playbackHandler.postDelayed(slideAdvanceRunnable, 0L);
            mediaRetryCount = 0;
        } else {
            // Each retry re-arms the advance timer for the full interval and schedules the next
            // file check one second later.
            playbackHandler.removeCallbacks(slideAdvanceRunnable);
            playbackHandler.postDelayed(slideAdvanceRunnable, mediaInterval * 1000L);
            timerHandler.removeCallbacks(showImageRunnable);
            timerHandler.postDelayed(showImageRunnable, 1000L);
        }
    }

    /**
     * Central step between slides. It releases any player, charges mediaIntervalTime against the
     * design's remaining seconds, and either starts the next design or shows slideIndex's slide.
     * The media type chooses the branch: "0" is an image, "1" is a video, and anything else clears
     * the image views. The design type then decides how HTML and overlay text are handled.
     */
    private void prepareNextMedia() {
        try {
            // Requests garbage collection and finalization before the next media is loaded.
            System.gc();
            System.runFinalization();
            // The player must be released before a video slide, because playVideoFile and
            // playVideoUrl return without doing anything while exoPlayer is non-null.
            releasePlayer();
            playlistTotalTime = playlistTotalTime - mediaIntervalTime;
            Logger.debug(playlistTotalTime + " playListTotalTime " + mediaIntervalTime + " playListMediaTime " + screenId + " prepareNextMedia Method");
            // Using "<= 0" also catches overshoot. For example, 5 seconds left minus a 10-second
            // charge gives -5, and the next design starts.
            if (playlistTotalTime <= 0) {
                mediaIntervalTime = 0;
                designIndex++;
                playNextDesign();
            } else {
                if (slideIndex >= slideshowList.size()) {
                    slideIndex = 0;
                }
                if (slideshowList.size() != 0) {
                    Logger.debug("seconds " + slideshowList.get(slideIndex).getSlideshow_interval_time() + " media " + slideshowList.get(slideIndex).getMediaName());
                    if (slideshowList.get(slideIndex).getMediaType() != null && slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("0")) {
                        mediaRetryCount = 0;
                        // Only the last path segment is kept. For example, "a/b/pic.jpg" is looked
                        // up as zipRootDir/pic.jpg.
                        mediaFileName = new File(slideshowList.get(slideIndex).getMediaName()).getName();
                        showImage();
                        playbackHandler.removeCallbacks(slideAdvanceRunnable);
                        int durationSeconds = slideshowList.get(slideIndex).getSlideshow_interval_time();
                        // An interval of 0 shows the image for the rest of the design and charges
                        // that time, so the design ends instead of advancing on every looper turn.
                        if (durationSeconds == 0) {
                            durationSeconds = playlistTotalTime;
                            mediaIntervalTime = playlistTotalTime;
                        }
                        // Shortens the last image to the design's remaining time. For example, 12
                        // seconds left with a 20-second slide posts the advance after 12 seconds.
                        if ((playlistTotalTime - durationSeconds) < 0) {
                            playbackHandler.postDelayed(slideAdvanceRunnable, playlistTotalTime * 1000L);
                        } else {
                            playbackHandler.postDelayed(slideAdvanceRunnable, durationSeconds * 1000L);
                        }
                    } else if (slideshowList.get(slideIndex).getMediaType() != null && slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("1")) {
                        // A local copy is found by the media name's last segment under zipRootDir.
                        // Without one, the full media name is streamed.
                        mediaSourceFile = new File(slideshowList.get(slideIndex).getMediaName());
                        currentMediaFile = new File(zipRootDir, mediaSourceFile.getName());
                        downloadingLayout.setVisibility(View.GONE);
                        // Video slides are timed by the player's callbacks and the cap inside
                        // playVideo*, not by the timer posted for images.
                        playbackHandler.removeCallbacks(slideAdvanceRunnable);
                        if (currentMediaFile.exists()) {
                            playVideoFile(currentMediaFile);
                        } else {
                            playVideoUrl(slideshowList.get(slideIndex).getMediaName());
                        }
                        imageSwitcherContainer.setVisibility(View.GONE);
                        gifContainer.setVisibility(View.GONE);
                        imageSwitcher.setImageURI(null);
                    } else {
                        imageSwitcherContainer.setVisibility(View.GONE);
                        gifContainer.setVisibility(View.GONE);
                        imageSwitcher.setImageURI(null);
                        textOnMediaView.setVisibility(View.GONE);
                    }
                    if (slideshowList.get(slideIndex).getDesignType() == 1) {
                        DesignList designList = null;
                        // Default designs are looked up by playlist id alone. Regular designs also
                        // need the slide's schedule id and design id.
                        if (useDefaultPlaylist) {
                            designList = AppController.getInstance().getDatabase().defaultDesignDao().getDefaultDesign(slideshowList.get(slideIndex).getPlaylistId());
                        } else {
                            designList = AppController.getInstance().getDatabase().designDao().getDesign(slideshowList.get(slideIndex).getPlaylistId(), slideshowList.get(slideIndex).getScheduleId(), slideshowList.get(slideIndex).getDesignId());
                        }
                        // A null design or a non-numeric interval throws here, and the catch below
                        // handles it.
                        Logger.debug(screenId + " loadHtml Method " + Integer.parseInt(designList.getIntervalTime()));
                        // Loads the design's page only once per design, so the page keeps running
                        // across its slides.
                        if (!htmlLoaded) {
                            loadHtmlDesign(designList);
                        }
                        // With background media ("1"), the slides themselves drive timing and only
                        // the overlay text is applied. Otherwise the page alone is the content,
                        // and the design's whole interval is posted as one step and charged. For
                        // example, a 30-second design posts 30 seconds and charges 30, which
                        // brings the budget to 0 and moves to the next design.
                        if (slideshowList.get(slideIndex).getIsBackgroundMediaAdded().equalsIgnoreCase("1")) {
                            applyTextOnMedia(slideshowList.get(slideIndex));
                        } else {
                            webView.setVisibility(View.VISIBLE);
                            playbackHandler.removeCallbacks(slideAdvanceRunnable);
                            mediaIntervalTime = Integer.parseInt(designList.getIntervalTime());
                            playbackHandler.postDelayed(slideAdvanceRunnable, mediaIntervalTime * 1000L);
                        }
                    } else if (slideshowList.get(slideIndex).getDesignType() == 0) {
                        // A plain media slide clears the HTML state, so a later HTML slide loads
                        // its page again.
                        htmlLoaded = false;
                        applyTextOnMedia(slideshowList.get(slideIndex));
                        lastHtmlPath = "";
                        webView.setVisibility(View.INVISIBLE);
                    } else if (slideshowList.get(slideIndex).getDesignType() != 2) {
                        htmlLoaded = false;
                        textOnMediaView.setVisibility(View.GONE);
                        lastHtmlPath = "";
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            // On a regular schedule the failed slide is charged the rest of the design's time,
            // after which the next step follows.
            if (useDefaultPlaylist) {
                // In default mode, schedule selection restarts from refreshSchedule, which resets
                // every index.
                refreshSchedule();
            } else if (playlistTotalTime > 0) {
                mediaIntervalTime = playlistTotalTime;
                playbackHandler.postDelayed(slideAdvanceRunnable, playlistTotalTime * 1000L);
            }
        }
    }

    /**
     * Cancels the pending advance and download-retry steps, rewinds design, playlist and slide
     * indexes, and releases the player before a new schedule is chosen.
     */
    private void stopAndReset() {
        if (playbackHandler != null) {
            playbackHandler.removeCallbacks(slideAdvanceRunnable);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(nextMediaRunnable);
        }
        designIndex = 0;
        playlistIndex = 0;
        slideIndex = 0;
        releasePlayer();
    }

    /**
     * Shown when a design's unzipped folder is missing. It blanks the page by loading the bare
     * file root and retries the same slide through nextMediaRunnable after five seconds.
     */
    private void showDownloading() {
        releasePlayer();
        downloadingLayout.setVisibility(View.VISIBLE);
        showDefaultBackground();
        webView.setVisibility(View.GONE);
        webView.loadUrl("file:///");
        textOnMediaView.setVisibility(View.GONE);
        Logger.debug("Downloading...");
        mainHandler.postDelayed(nextMediaRunnable, 5000L);
    }

    /**
     * Calling it again does nothing, because the player reference is cleared. The video surface is
     * hidden so image views show through.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
            exoPlayerView.getVideoSurfaceView().setVisibility(View.GONE);
        }
    }

    /**
     * Reads the default playlists off the main thread. Playback continues in loadDefaultPlaylists
     * on the main thread.
     */
    public void fetchDefaultPlaylists() {
        new DefaultPlaylistLoadTask().execute();
    }

    /**
     * Empties the list held until now in place, then keeps the given reference, which may be null.
     */
    public void setDefaultPlaylists(List<DefaultPlaylist> defaultPlaylistList) {
        if (this.defaultPlaylistList != null) {
            this.defaultPlaylistList.clear();
        }
        this.defaultPlaylistList = defaultPlaylistList;
    }

    /**
     * Runs after DefaultPlaylistLoadTask has filled defaultPlaylists. It switches to default mode,
     * drops the regular playlists and loads the designs of the first default playlist. An empty
     * result shows the no-schedule message.
     */
    private void loadDefaultPlaylists() {
        if (!defaultPlaylists.isEmpty()) {
            setDesignIndex(0);
            setPlaylistIndex(0);
            setDefaultPlaylists(defaultPlaylists);
            setDefaultMode(true);
            setPlaylists(null);
            setDesignLists(AppController.getInstance().getDatabase().defaultDesignDao().getDefaultDesigns(String.valueOf(defaultPlaylists.get(0).getPlaylistId())));
            useDefaultPlaylist = true;
            playNextDesign();
        } else {
            Logger.debug("no schedule");
            showNoSchedule();
        }
    }

    public void setDesignIndex(int designIndex) {
        this.designIndex = designIndex;
    }

    public void setPlaylistIndex(int playlistIndex) {
        this.playlistIndex = playlistIndex;
    }

    /**
     * Same replace-after-clear pattern as setDefaultPlaylists, so a null argument is accepted.
     */
    public void setPlaylists(List<Playlist> playlists) {
        if (this.playlists != null) {
            this.playlists.clear();
        }
        this.playlists = playlists;
    }

    public void setDesignLists(List<DesignList> designList) {
        designLists = designList;
    }

    public void setSubScheduleId(int subScheduleId) {
        this.subScheduleId = subScheduleId;
    }

    /**
     * Starts the design at designIndex. Past the last design it moves to the next playlist,
     * wrapping to the first, and reloads that playlist's designs. For example, with playlists
     * [A,B] and [C], finishing B loads [C], and finishing C returns to [A,B]. The playlist's
     * remaining time is set from the design's interval string. An index error, such as an empty
     * design list, is only logged, and no further step is scheduled.
     */
    private void playNextDesign() {
        htmlLoaded = false;
        if (useDefaultPlaylist) {
            if (designIndex >= designLists.size()) {
                designIndex = 0;
                playlistIndex++;
                if (defaultPlaylistList != null) {
                    if (playlistIndex >= defaultPlaylistList.size()) {
                        playlistIndex = 0;
                    }
                }
                designLists.clear();
                // In default mode the list reference is replaced by the DAO's result; the regular
                // branch below refills the same list with addAll instead.
                designLists = AppController.getInstance().getDatabase().defaultDesignDao().getDefaultDesigns(String.valueOf(defaultPlaylistList.get(playlistIndex).getPlaylistId()));
            }
            Logger.debug("mDesignLists Method %s", new Gson().toJson(designLists));
            if (defaultPlaylistList != null && !defaultPlaylistList.isEmpty()) {
                try {
                    if (!designLists.get(designIndex).getUploadedHtml().equalsIgnoreCase("")) {
                        playlistTotalTime = Integer.parseInt(designLists.get(designIndex).getIntervalTime());
                    } else {
                        playlistTotalTime = Integer.parseInt(designLists.get(designIndex).getIntervalTime());
                    }
                    Logger.debug("playListTotalTime %s", playlistTotalTime);
                    startDesignSlideshowSync(useDefaultPlaylist, defaultPlaylistList.get(playlistIndex).getPlaylistId(), designLists.get(designIndex).getIntervalTime(), designLists.get(designIndex), designIndex);
                } catch (IndexOutOfBoundsException exception) {
                    Logger.error(exception);
                }
            }
        } else {
            if (designIndex >= designLists.size()) {
                designIndex = 0;
                playlistIndex++;
                if (playlistIndex >= playlists.size()) {
                    playlistIndex = 0;
                }
                designLists.clear();
                designLists.addAll(AppController.getInstance().getDatabase().designDao().getDesigns(
                        playlists.get(playlistIndex).getPlaylistId(), scheduleId, subScheduleId,
                        playlists.get(playlistIndex).getSchedulePlayTimeId(), playlists.get(playlistIndex).getSequence()));
            }
            Logger.debug("screen Id %d play list counter %d design counter %d size %d before mDesignLists %s",
                    screenId, playlistIndex, designIndex, designLists.size(), new Gson().toJson(designLists));
            if (playlists != null && !playlists.isEmpty()) {
                try {
                    // The task is started before playlistTotalTime is set. This still works
                    // because the task's onPostExecute, which reads that value through
                    // prepareNextMedia, runs later on this same main thread. The design index is
                    // passed as the position used by the slide query.
                    startPlaylistSlideshowSync(useDefaultPlaylist, playlists.get(playlistIndex).getPlaylistId(), scheduleId, subScheduleId, playlists.get(playlistIndex).getPlayListIntervalTime(), designLists.get(designIndex), designIndex);
                    playlistTotalTime = Integer.parseInt(designLists.get(designIndex).getIntervalTime());
                    Logger.debug("playListTotalTime %s", playlistTotalTime);
                } catch (IndexOutOfBoundsException exception) {
                    Logger.error(exception);
                }
            }
        }
    }

    /**
     * Maps the design's uploaded zip path to an unzipped folder under zipRootDir and loads its
     * index.html. For example, "uploads/promo.zip" becomes zipRootDir/promo/index.html. A missing
     * folder or page switches to showDownloading, and a null design just hides the WebView.
     */
    public void loadHtmlDesign(DesignList designList) {
        downloadingLayout.setVisibility(View.GONE);
        if (designList != null) {
            if (lastHtmlPath.equalsIgnoreCase("") || !lastHtmlPath.equalsIgnoreCase(designList.getUploadedHtml())) {
                webView.setVisibility(View.VISIBLE);
                fadeInAnimator.setTarget(webView);
                fadeInAnimator.start();
                htmlFile = new File(designList.getUploadedHtml());
                htmlFolder = new File(zipRootDir, htmlFile.getName().replace(".zip", ""));
                Logger.info("Html File %s", htmlFile.getPath());
                if (indexHtmlFile != null) {
                    indexHtmlFile = null;
                }
                indexHtmlFile = new File(htmlFolder, "index.html");
                if (htmlFolder.exists() && indexHtmlFile.exists()) {
                    htmlLoaded = true;
                    webView.loadUrl("file:///" + indexHtmlFile);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.INVISIBLE);
                    Logger.info("%s Html File not exist", screenId);
                    showDownloading();
                }
            }
        } else {
            webView.setVisibility(View.INVISIBLE);
            Logger.info("%s Html File not exist", screenId);
        }
    }

    /**
     * Stops every pending step and the player, hides the page, and shows a centred message in the
     * overlay text view.
     */
    public void showNoSchedule() {
        if (playbackHandler != null) {
            playbackHandler.removeCallbacks(slideAdvanceRunnable);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(nextMediaRunnable);
        }
        releasePlayer();
        downloadingLayout.setVisibility(View.GONE);
        imageSwitcherContainer.setVisibility(View.VISIBLE);
        imageSwitcher.setImageURI(Uri.parse(""));
        webView.setVisibility(View.INVISIBLE);
        textOnMediaView.setVisibility(View.VISIBLE);
        textOnMediaView.setTextColor(Color.WHITE);
        textOnMediaView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textOnMediaView.setLayoutParams(layoutParams);
        textOnMediaView.setText(getResources().getString(R.string.label_no_schedule_right_now));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (playbackHandler != null) {
            playbackHandler.removeCallbacks(slideAdvanceRunnable);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(nextMediaRunnable);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(showImageRunnable);
        }
    }

    /**
     * Chooses what to play now. An event sub-schedule for today comes first, then a regular
     * sub-schedule for today, and the default playlists are the fallback at every level. The time
     * is formatted as zero-padded "HH:mm:ss", for example 09:05:03. The stored day number is read
     * later by loadSchedule and the slide query.
     */
    public void refreshSchedule() {
        stopAndReset();
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        String currentTimeString = String.format("%02d:%02d:%02d", hour, min, sec);
        // stored day: Monday = 1 ... Sunday = 7
        currentDay = currentDay == Calendar.SUNDAY ? 7 : currentDay - 1;
        PrefsHelper.putInt("days", currentDay);
        ScheduleDetail schedules = AppController.getInstance().getDatabase().scheduleDetailDao().getScheduleDetail();
        if (schedules != null) {
            scheduleId = schedules.getScheduleId();
            List<SubScheduleRegular> subScheduleRegularArrayList = new ArrayList<>();
            List<SubScheduleEvents> eventsList = new ArrayList<>();
            if (!AppController.getInstance().getDatabase().subScheduleDao().getSubSchedules(scheduleId).isEmpty()) {
                eventsList.addAll(AppController.getInstance().getDatabase().subScheduleEventsDao().getEvents(scheduleId, AppUtils.getCurrentDate()));
                Logger.debug(String.format(Locale.getDefault(), "eventsList size %d", eventsList.size()));
                if (!eventsList.isEmpty()) {
                    loadSchedule(true, currentTimeString, eventsList.get(0).getSubScheduleId());
                } else {
                    subScheduleRegularArrayList.addAll(AppController.getInstance().getDatabase().subScheduleRegularDao().getRegularBySchedule(scheduleId, AppUtils.getCurrentDate()));
                    Logger.debug(String.format(Locale.getDefault(), "regularList size %d %s", subScheduleRegularArrayList.size(), new Gson().toJson(subScheduleRegularArrayList)));
                    if (!subScheduleRegularArrayList.isEmpty()) {
                        loadSchedule(false, currentTimeString, subScheduleRegularArrayList.get(0).getSubScheduleId());
                    } else {
                        fetchDefaultPlaylists();
                    }
                }
            } else {
                fetchDefaultPlaylists();
            }
        } else {
            fetchDefaultPlaylists();
        }
    }

    /**
     * Finds the play-time slot for this sub-schedule, first with day value "0" and then with
     * today's stored day. It then loads that slot's playlists and starts the first design. If
     * there is no slot, an event tries the first regular sub-schedule for today's date, recursing
     * at most once because isEvent is then false; a regular sub-schedule goes straight to the
     * defaults.
     */
    private void loadSchedule(boolean isEvent, String currentTimeString, int subScheduleId) {
        // Zeroing both values means the first prepareNextMedia call charges nothing before
        // playNextDesign sets the new budget.
        playlistTotalTime = 0;
        mediaIntervalTime = 0;
        Logger.debug("playListTotalTime " + playlistTotalTime);
        ScheduleTime currentScheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getScheduleTime(currentTimeString, "0", String.valueOf(subScheduleId));
        if (currentScheduleTime == null) {
            currentScheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getScheduleTime(currentTimeString, String.valueOf(PrefsHelper.getInt("days", 0)), String.valueOf(subScheduleId));
        }
        if (currentScheduleTime != null) {
            List<Playlist> regularPlayList = AppController.getInstance().getDatabase().playlistDao().getPlaylists(Integer.parseInt(currentScheduleTime.getSubScheduleId()), currentScheduleTime.getSchedulePlayTimeId());
            Logger.debug(String.format(Locale.getDefault(), "regularPlayList size %d %s", regularPlayList.size(), new Gson().toJson(regularPlayList)));
            if (!regularPlayList.isEmpty()) {
                setSubScheduleId(subScheduleId);
                setDesignIndex(0);
                setPlaylistIndex(0);
                setDefaultPlaylists(null);
                setDefaultMode(false);
                setPlaylists(regularPlayList);
                // playlistIndex was just set to 0, so these are the first playlist's designs.
                setDesignLists(AppController.getInstance().getDatabase().designDao().getDesigns(
                        regularPlayList.get(playlistIndex).getPlaylistId(), scheduleId, subScheduleId,
                        regularPlayList.get(playlistIndex).getSchedulePlayTimeId(), regularPlayList.get(playlistIndex).getSequence()));
                playNextDesign();
            } else {
                Logger.debug("no schedule");
                showNoSchedule();
            }
        } else {
            if (isEvent) {
                List<SubScheduleRegular> subScheduleRegularArrayList = AppController.getInstance().getDatabase().subScheduleRegularDao().getRegularByDate(AppUtils.getCurrentDate());
                Logger.debug("subScheduleRegularArrayList " + new Gson().toJson(subScheduleRegularArrayList));
                if (!subScheduleRegularArrayList.isEmpty()) {
                    loadSchedule(false, currentTimeString, subScheduleRegularArrayList.get(0).getSubScheduleId());
                } else {
                    fetchDefaultPlaylists();
                }
            } else {
                fetchDefaultPlaylists();
            }
        }
    }

    @Override
    public SocketEventSender getScreenProvider() {
        return screenProvider;
    }

    /**
     * Fades the WebView out and builds the slides for a regular-schedule design in the background.
     * The slides are swapped in on the main thread.
     */
    public void startPlaylistSlideshowSync(boolean useDefaultPlaylist, int playListId, long scheduleId, long subScheduleId, String intervalTime, DesignList designList, int currentPlaylistIndex) {
        fadeOutAnimator.setTarget(webView);
        fadeOutAnimator.start();
        Logger.debug("scheduleId %s", scheduleId);
        Logger.debug("subScheduleId %s", subScheduleId);
        Logger.debug("playListId %s", playListId);
        Logger.debug("designList.getDesignId() %s", designList.getDesignId());
        Logger.debug("days %s", PrefsHelper.getInt("days", 0));
        Logger.debug("designList.getSchedulePlayTimeId() %s", designList.getSchedulePlayTimeId());
        Logger.debug("position %s", currentPlaylistIndex);
        Logger.debug("designList.getSequence() %s", designList.getSequence());
        new PlaylistSlideshowSyncTask(useDefaultPlaylist,playListId, scheduleId, subScheduleId, intervalTime, designList, currentPlaylistIndex).execute();
    }

    /**
     * Default-mode counterpart of startPlaylistSlideshowSync. It passes the activity's own
     * scheduleId and subScheduleId.
     */
    public void startDesignSlideshowSync(boolean useDefaultPlaylist, int playlistId, String designTime, DesignList designList, int currentDesignIndex) {
        fadeOutAnimator.setTarget(webView);
        fadeOutAnimator.start();
        new DesignSlideshowSyncTask(useDefaultPlaylist, playlistId, scheduleId, subScheduleId, designTime, designList).execute();
    }

    /**
     * Runs the default playlist query on a worker thread and stores the result in
     * defaultPlaylists. loadDefaultPlaylists then runs on the main thread.
     */
    private class DefaultPlaylistLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            defaultPlaylists = AppController.getInstance().getDatabase().defaultPlaylistDao().getDefaultPlaylists();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadDefaultPlaylists();
        }
    }

    /**
     * Builds the slide list for one regular design.
     */
    private class PlaylistSlideshowSyncTask extends AsyncTask<Void, Void, Void> {
        int playlistId;
        long scheduleId;
        long subScheduleId;
        DesignList designList;
        int position;
        // Built off the main thread; it replaces the player's slides on the main thread once loaded.
        final List<SlideshowList> slides = new ArrayList<>();

        public PlaylistSlideshowSyncTask(boolean useDefaultPlaylist, int playListId, long scheduleId, long subScheduleId, String intervalTime, DesignList designList, int currentPlaylistIndex) {
            this.playlistId = playListId;
            this.scheduleId = scheduleId;
            this.subScheduleId = subScheduleId;
            this.designList = designList;
            this.position = currentPlaylistIndex;
        }

        @Override
        protected Void doInBackground(Void... args) {
            // If the design has no stored slides for these ids, it becomes a single slide built
            // from the design itself, carrying its HTML path, background flag and interval. The
            // filtered query in the other branch also matches day, play time, position and
            // sequence, so it can return nothing even when this check found slides.
            if (AppController.getInstance().getDatabase().slideshowDao().getSlides(scheduleId, subScheduleId, playlistId, designList.getDesignId()).isEmpty()) {
                SlideshowList slideshowModel = new SlideshowList(designList.getDesignType(), designList.getUploadedHtml(), designList.getIsBackgroundMedia(), Integer.parseInt(designList.getIntervalTime()), String.valueOf(designList.getDesignId()),
                        String.valueOf(designList.getScheduleId()), String.valueOf(designList.getPlaylistId()));
                Logger.debug("slide show media sync " + new Gson().toJson(slideshowModel));
                slides.add(slideshowModel);
            } else {
                List<SlideshowList> slideshowSyncList = AppController.getInstance().getDatabase().slideshowDao().getSlidesForPlayTime(scheduleId, subScheduleId, playlistId, designList.getDesignId(), PrefsHelper.getInt("days", 0), designList.getSchedulePlayTimeId(), position, designList.getSequence());
                Logger.debug("scheduleId " + scheduleId);
                Logger.debug("subScheduleId " + subScheduleId);
                Logger.debug("playListId " + playlistId);
                Logger.debug("designList.getDesignId() " + designList.getDesignId());
                Logger.debug("days " + PrefsHelper.getInt("days", 0));
                Logger.debug("designList.getSchedulePlayTimeId() " + designList.getSchedulePlayTimeId());
                Logger.debug("position " + position);
                Logger.debug("designList.getSequence() " + designList.getSequence());
                for (int i = 0; i < slideshowSyncList.size(); i++) {
                    SlideshowList slideshowSync = slideshowSyncList.get(i);
                    SlideshowList slideshowModel = new SlideshowList();
                    slideshowModel.setDesignId(slideshowSync.getDesignId());
                    slideshowModel.setPlaylistId(slideshowSync.getPlaylistId());
                    slideshowModel.setScheduleId(slideshowSync.getScheduleId());
                    slideshowModel.setDesignSlideshowMediaId(slideshowSync.getDesignSlideshowMediaId());
                    slideshowModel.setTextOnMedia(slideshowSync.getTextOnMedia());
                    slideshowModel.setMediaType(slideshowSync.getMediaType());
                    slideshowModel.setMediaName(slideshowSync.getMediaName());
                    slideshowModel.setDisplayPosition(slideshowSync.getDisplayPosition());
                    slideshowModel.setAlignment(slideshowSync.getAlignment());
                    slideshowModel.setDesignType(slideshowSync.getDesignType());
                    slideshowModel.setIsBackgroundColorApplicable(slideshowSync.getIsBackgroundColorApplicable());
                    slideshowModel.setBackgroundColor(slideshowSync.getBackgroundColor());
                    // The HTML link and background-media flag come from the design, not the stored
                    // slide, so every slide of a design shares them.
                    slideshowModel.setUploaded_html_link(designList.getUploadedHtml());
                    slideshowModel.setIsBackgroundMediaAdded(designList.getIsBackgroundMedia());
                    slideshowModel.setSlideshow_interval_time(slideshowSync.getSlideshow_interval_time());
                    slides.add(slideshowModel);
                }
                Logger.debug("slide show media sync " + new Gson().toJson(slides));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A player closed meanwhile starts nothing more.
            if (isDestroyed()) return;
            slideshowList.clear();
            slideshowList.addAll(slides);
            // An empty result, possible after the filtered query, shows the no-schedule message
            // instead of starting playback.
            if (slideshowList.size() > 0) {
                slideIndex = 0;
                prepareNextMedia();
            } else {
                showNoSchedule();
            }
        }
    }

    /**
     * Builds the slide list for one default-playlist design. Unlike the regular task, its query
     * has no day or play-time filter.
     */
    private class DesignSlideshowSyncTask extends AsyncTask<Void, Void, Void> {
        int playlistId;
        DesignList designList;
        // Built off the main thread; it replaces the player's slides on the main thread once loaded.
        final List<SlideshowList> slides = new ArrayList<>();

        /**
         * Constructed on the main thread, where it sets the activity's mode flag before the task
         * starts.
         */
        public DesignSlideshowSyncTask(boolean useDefaultPlaylist, int playlistId, long scheduleId, long subScheduleId, String intervalTime, DesignList designList) {
            this.playlistId = playlistId;
            this.designList = designList;
            SlideshowActivity.this.useDefaultPlaylist = useDefaultPlaylist;
        }

        @Override
        protected Void doInBackground(Void... args) {
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            // The first query decides between a single slide built from the design and a copy of
            // the stored default slides. The second query fetches those slides.
            if (AppController.getInstance().getDatabase().defaultSlideshowDao().getDefaultSlides(playlistId, designList.getDesignId()).isEmpty()) {
                SlideshowList slideshowModel = new SlideshowList(designList.getDesignType(), designList.getUploadedHtml(), designList.getIsBackgroundMedia(), Integer.parseInt(designList.getIntervalTime()), String.valueOf(designList.getDesignId()),
                        String.valueOf(designList.getScheduleId()), String.valueOf(designList.getPlaylistId()));
                Logger.debug("default slide show model " + slideshowModel.getMediaName());
                slides.add(slideshowModel);
            } else {
                List<SlideshowList> slideshowDefaultList = AppController.getInstance().getDatabase().defaultSlideshowDao().getDefaultSlides(playlistId, designList.getDesignId());
                for (int i = 0; i < slideshowDefaultList.size(); i++) {
                    SlideshowList slideshowDefault = slideshowDefaultList.get(i);

                    SlideshowList slideshowModel = new SlideshowList();
                    slideshowModel.setDesignId(slideshowDefault.getDesignId());
                    slideshowModel.setPlaylistId(slideshowDefault.getPlaylistId());
                    slideshowModel.setScheduleId(slideshowDefault.getScheduleId());
                    slideshowModel.setDesignSlideshowMediaId(slideshowDefault.getDesignSlideshowMediaId());
                    slideshowModel.setTextOnMedia(slideshowDefault.getTextOnMedia());
                    slideshowModel.setMediaType(slideshowDefault.getMediaType());
                    slideshowModel.setMediaName(slideshowDefault.getMediaName());
                    slideshowModel.setDisplayPosition(slideshowDefault.getDisplayPosition());
                    slideshowModel.setAlignment(slideshowDefault.getAlignment());
                    slideshowModel.setDesignType(slideshowDefault.getDesignType());
                    // As in the regular task, the HTML link and background-media flag come from
                    // the design.
                    slideshowModel.setUploaded_html_link(designList.getUploadedHtml());
                    slideshowModel.setIsBackgroundMediaAdded(designList.getIsBackgroundMedia());
                    slideshowModel.setIsBackgroundColorApplicable(slideshowDefault.getIsBackgroundColorApplicable());
                    slideshowModel.setBackgroundColor(slideshowDefault.getBackgroundColor());
                    slideshowModel.setSlideshow_interval_time(slideshowDefault.getSlideshow_interval_time());
                    Logger.debug("default slide show model " + slideshowModel.getMediaName());
                    slides.add(slideshowModel);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A player closed meanwhile starts nothing more.
            if (isDestroyed()) return;
            slideshowList.clear();
            slideshowList.addAll(slides);
            // Restarts from the first slide of the new design. prepareNextMedia then charges
            // nothing for this first slide, because mediaIntervalTime was zeroed when the design
            // began.
            slideIndex = 0;
            prepareNextMedia();
        }
    }
}

/*
 * Plays a screen's content as a sequence of slides: images and GIFs in image views, videos in an
 * ExoPlayer view, HTML designs in a WebView, each with an optional text overlay. refreshSchedule
 * picks, for the current day and time, an event sub-schedule, a regular sub-schedule or the
 * default playlists; loadSubSchedule or loadDefaultSchedule then set the playlist and design lists
 * and call advancePlayList. advancePlayList hands the current design to a background loader that
 * fills slideshowList and calls prepareNextMedia. prepareNextMedia charges the finished slide's
 * seconds against playListTotalTime, shows the slide at slideIndex and posts slideRunnable, whose
 * advanceSlide steps slideIndex and calls prepareNextMedia again; once the design's time is spent,
 * designIndex moves on and advancePlayList runs. Missing files are polled through handlers on the
 * main looper, and loader tasks act on their results in onPostExecute only while the view is
 * attached.
 */
package com.drasafen.screen.ui;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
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
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.drasafen.screen.AppController;
import com.drasafen.screen.model.WhatsPlaying;
import com.drasafen.screen.model.db.DefaultPlaylist;
import com.drasafen.screen.model.db.DesignList;
import com.drasafen.screen.model.db.Playlist;
import com.drasafen.screen.model.db.ReportingLog;
import com.drasafen.screen.model.db.ScheduleTime;
import com.drasafen.screen.model.db.SlideshowList;
import com.drasafen.screen.model.db.SubScheduleEvents;
import com.drasafen.screen.model.db.SubScheduleRegular;
import com.drasafen.screen.ui.screens.ScreenActivity;

import display.planetpos.com.R;

import prefs.PrefsHelper;
import timber.log.Timber;
import utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * One instance keeps a single player, WebView and slide list and is reused across designs and
 * schedules; its counters are rewound by resetPlayback or by the setters before each new schedule.
 */
public class VMediaView extends LinearLayout {

  private WebView webView;
  private PlayerView playerView;

  /**
   * Built anew for each video slide by playWebVideo or playLocalVideo; releasePlayer releases it
   * but sets it to null only for image slides or when asked, so a released instance can stay
   * referenced until the next video replaces it.
   */
  private ExoPlayer player;
  private ImageSwitcher imageSwitcher;
  private LinearLayout imageSwitcherContainer;
  private LinearLayout downloadingContainer;
  private ImageView gifImageView;
  private LinearLayout gifContainer;
  private ImageView downloadingImage;
  /**
   * Assigned in initViews on the main looper, unlike the final handlers below; it carries
   * slideRunnable, the timer that ends each slide.
   */
  private Handler mainHandler;
  /**
   * All four handlers post to the main looper, so every callback posted through them runs on the
   * UI thread.
   */
  private final Handler downloadHandler = new Handler(Looper.getMainLooper());
  /**
   * Slides of the current design, replaced as a whole in a loader's onPostExecute and indexed by
   * slideIndex, which prepareNextMedia wraps to 0 when it passes the end.
   */
  private final List<SlideshowList> slideshowList = new ArrayList<>();
  private final Handler imageHandler = new Handler(Looper.getMainLooper());
  private final Handler videoHandler = new Handler(Looper.getMainLooper());
  /**
   * Each method reference is stored once so removeCallbacks finds the same object that was posted;
   * a fresh this::showImage at each call would be a different object and would not be removed.
   */
  private final Runnable imageRunnable = this::showImage;
  private final Runnable videoRunnable = this::retryVideo;
  private final Runnable slideRunnable = this::advanceSlide;
  private final Runnable downloadRunnable = this::startCurrentSlide;
  private TextView textOnMedia;
  /**
   * True once an HTML design's index.html is loaded; while set, prepareNextMedia neither reloads
   * the page nor writes a reporting row. advancePlayList clears it for each new design.
   */
  public boolean htmlReady = false;
  /**
   * Runs the no-schedule clock task on its own thread; showNoSchedule replaces the task, and
   * cancelNoScheduleClock stops it.
   */
  Timer timer = new Timer();
  private TimerTask noScheduleTask;
  // Set once the view is taken off the screen; slides loaded after that are not played.
  private boolean detached = false;
  /**
   * Format of the clock shown under the no-schedule label.
   */
  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
  /**
   * Bare file name of the current image, without its path; showImage looks it up in zipCacheDir on
   * every check.
   */
  private String currentImageName = "";
  private String currentVideoName = "";
  /**
   * Cache location of the current video, set by prepareNextMedia before either play method can
   * run; playWebVideo logs its path.
   */
  private File currentVideoFile = null;
  private final Context context;
  private File htmlIndexFile = null;
  /**
   * Selects the default-playlist tables and counters over the scheduled ones in advancePlayList
   * and prepareNextMedia. It also turns off media reporting, and an exception in prepareNextMedia
   * then reruns refreshSchedule.
   */
  private boolean usingDefaultPlaylists = false;
  /**
   * Index into slideshowList; designIndex indexes designLists and playlistIndex indexes the
   * regular or default playlist list.
   */
  private int slideIndex = 0;
  private int designIndex = 0;
  private int playlistIndex = 0;
  /**
   * Seconds left for the current design, set from its interval in advancePlayList and reduced by
   * currentSlideTime in prepareNextMedia. Example: a 30 s design with three 10 s slides goes 30,
   * 20, 10 as the slides are shown and reaches 0 when the third one ends, so the next design
   * loads.
   */
  private int playListTotalTime = 0;
  /**
   * Seconds charged for the slide that just ended, set before each prepareNextMedia call; it is 0
   * for the first slide of a design, so nothing is subtracted then.
   */
  private int currentSlideTime = 0;
  private List<Playlist> regularPlayList = new ArrayList<>();
  private List<DefaultPlaylist> defaultPlayLists = new ArrayList<>();
  private List<DesignList> designLists = new ArrayList<>();
  /**
   * loadHtmlDesign returns early while this is non-empty and equal to the design's package path;
   * prepareNextMedia sets it to "" for non-HTML slides.
   */
  private String uploadedHtmlPath = "";
  /**
   * True while the current slide is an image; releasePlayer then drops the player and hides its
   * surface, and the play methods wait 500 ms before showing the video surface.
   */
  private boolean isImageSlide = false;
  private int screenId;
  private int scheduleId;
  private int subScheduleId;
  /**
   * Count of one-second file checks for the current image or video; reset when a slide starts and
   * when the retry limit moves the slides on.
   */
  private int imageRetryCount;
  private int videoRetryCount;
  /**
   * The fade-out runs on the WebView when a design's slides start loading, and the fade-in when
   * loadHtmlDesign shows a page.
   */
  private ObjectAnimator fadeInAnimator;
  private ObjectAnimator fadeOutAnimator;
  /**
   * Static, so every instance shares it and each constructor reassigns it; cached media and
   * extracted HTML packages are looked up here by file name.
   */
  public static File zipCacheDir = null;
  /**
   * Timestamp format of reporting rows, including the time zone.
   */
  private SimpleDateFormat logDateFormat;
  /**
   * Written by PlaylistsLoader in doInBackground and read by loadDefaultSchedule in its
   * onPostExecute, which AsyncTask runs after doInBackground has returned.
   */
  private List<DefaultPlaylist> allDefaultPlaylists;

  /**
   * Shows the current slide again. Posted while a missing HTML package is being downloaded.
   */
  private void startCurrentSlide() {
    // slideIndex is kept, so the same slide is shown again, but its interval is charged each time.
    // Example: a 20 s design built as one 20 s slide reaches 0 at the first retry, and the next
    // design loads instead of waiting longer.
    if (slideshowList.size() > 0) {
      currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
      prepareNextMedia();
    }
  }

  public VMediaView(Context context) {
    super(context);
    this.context = context;
    // initViews must run in the constructor, since every other method uses the views and
    // mainHandler it sets.
    initViews();
  }

  public VMediaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  /**
   * Shows the slide's text overlay. Alignment "2" is end, "3" is center, anything else start;
   * display position "2" is bottom, "3" is center, anything else top. The background color
   * {@code #<hex>} is applied only when enabled for the slide. The overlay is hidden when the
   * slide has no text.
   *
   * <p>Null {@code media} is ignored.
   */
  private void applyTextOverlay(SlideshowList media) {
    if (media == null) return;

// If not available, hide
    if (media.getTextOnMedia() == null || media.getTextOnMedia().isEmpty()) {
      textOnMedia.setVisibility(GONE);
    } else {

      textOnMedia.setVisibility(View.VISIBLE);

// Set horizontal position (gravity) inside FrameLayout
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT
      );

// Vertical alignment based on position flag
      int gravity = Gravity.TOP;
      int xPos = Gravity.START | Gravity.CENTER_VERTICAL;

      textOnMedia.setText(media.getTextOnMedia().isEmpty() ? "" : media.getTextOnMedia());

      // The flag, color, alignment and position getters must return non-null strings here. The
      // color holds hex digits without '#', so "FF0000" becomes "#FF0000"; Color.parseColor throws
      // IllegalArgumentException on anything it cannot parse, and prepareNextMedia's catch then
      // takes over.
      if (media.getIsBackgroundColorApplicable().equalsIgnoreCase("1")) {
        if (!media.getBackgroundColor().isEmpty()) {
          String color = "#" + media.getBackgroundColor();
          int col = Color.parseColor(color);
          textOnMedia.setBackgroundColor(col);
        } else {
          textOnMedia.setBackgroundColor(Color.TRANSPARENT);
        }
      } else {
        textOnMedia.setBackgroundColor(Color.TRANSPARENT);
      }

      // xPos carries CENTER_VERTICAL, but OR-ing it with TOP or BOTTOM leaves only that edge,
      // because their bits include the CENTER_VERTICAL bit. Example: alignment "3" with position
      // "2" gives CENTER | BOTTOM, which places the text centered horizontally at the bottom.
      if (media.getAlignment().equalsIgnoreCase("2")) {
        xPos = Gravity.END | Gravity.CENTER_VERTICAL;
      } else if (media.getAlignment().equalsIgnoreCase("3")) {
        xPos = Gravity.CENTER;
      }

      if (media.getDisplayPosition().equalsIgnoreCase("2")) {
        gravity = Gravity.BOTTOM;
      } else if (media.getDisplayPosition().equalsIgnoreCase("3")) {
        gravity = Gravity.CENTER;
      }
      params.gravity = xPos | gravity;
      textOnMedia.setLayoutParams(params);
    }
  }

  /**
   * Streams the given video URL in the player. The next slide is shown when playback ends,
   * fails or moves on to another position.
   */
  private void playWebVideo(String videoUrl) {

    // A new player is built for every video; prepareNextMedia calls releasePlayer before any video
    // slide reaches this method.
    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
    // EXTENSION_RENDERER_MODE_ON lets any bundled decoder extensions be used, ordered after the
    // platform decoders of the same type.
    renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

    player = new ExoPlayer.Builder(context, renderersFactory).build();
    playerView.setUseController(false);
    playerView.requestFocus();
    playerView.setPlayer(player);
    // Each of the three callbacks charges the slide its own interval seconds, steps slideIndex and
    // calls prepareNextMedia, so a video ends its slide in whichever way playback stops.
    Player.Listener eventListener = new Player.Listener() {
      @Override
      public void onPlaybackStateChanged(int playbackState) {
        Timber.d("playbackState %s", playbackState);
        // STATE_ENDED moves on only while the slide at slideIndex is still a video (media type
        // "1"); an end event that arrives after the slides have moved to another type is ignored.
        if (playbackState == Player.STATE_ENDED
            && slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("1")) {
          currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
          slideIndex++;
          prepareNextMedia();
        }
      }

      @Override
      public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
        slideIndex++;
        prepareNextMedia();
      }

      @Override
      public void onPlayerError(PlaybackException error) {
        currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
        slideIndex++;
        releasePlayer(false);
        prepareNextMedia();
      }
    };
    player.addListener(eventListener);

    MediaSource mediaSource = buildMediaSource(videoUrl);
    Timber.d("web URL %s", currentVideoFile.getPath());
    player.setMediaSource(new ConcatenatingMediaSource(mediaSource));
    player.prepare();
    // No repeat mode or seek is set, so one play-through of the item ends the slide through the
    // listener.
    player.setPlayWhenReady(true);

    imageSwitcherContainer.setVisibility(GONE);
    gifContainer.setVisibility(GONE);
    // Video slides get no slide timer: the pending slideRunnable is removed, so the listener alone
    // moves the slides on.
    mainHandler.removeCallbacks(slideRunnable);
    // By the time VideoSizeChecker calls this, prepareNextMedia has already set isImageSlide to
    // false for the video slide, so the 500 ms wait is skipped on this path.
    if (this.isImageSlide) {
      try {

        Thread.sleep(500);
        playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
      } catch (InterruptedException ex) {
      }
    } else {
      playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
    }
  }

  /**
   * Plays a video file cached under {@code zipCacheDir}. The next slide is shown when playback
   * ends, fails or moves on to another position.
   */
  private void playLocalVideo(File videoFile) {

    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
    renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

    // Same player setup and listener as playWebVideo; only the source differs, a cache file path,
    // for which a name ending in .mp4 gives the progressive case in buildMediaSource.
    player = new ExoPlayer.Builder(context, renderersFactory).build();
    playerView.setUseController(false);
    playerView.requestFocus();
    playerView.setPlayer(player);
    Player.Listener eventListener = new Player.Listener() {
      @Override
      public void onPlaybackStateChanged(int playbackState) {
        Timber.d("playbackState %s", playbackState);
        if (playbackState == Player.STATE_ENDED
            && slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("1")) {
          currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
          slideIndex++;
          prepareNextMedia();
        }
      }

      @Override
      public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
        slideIndex++;
        prepareNextMedia();
      }

      @Override
      public void onPlayerError(PlaybackException error) {
        currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time();
        slideIndex++;
        releasePlayer(false);
        prepareNextMedia();
      }
    };
    player.addListener(eventListener);

    MediaSource mediaSource = buildMediaSource(videoFile.getPath());
    Timber.d("file video path %s", videoFile.getPath());
    player.setMediaSource(new ConcatenatingMediaSource(mediaSource));
    player.prepare();
    player.setPlayWhenReady(true);

    imageSwitcherContainer.setVisibility(GONE);
    gifContainer.setVisibility(GONE);
    mainHandler.removeCallbacks(slideRunnable);
    // Thread.sleep runs on the calling thread, here the main thread, so the UI pauses for 500 ms
    // before the surface appears after an image slide.
    if (this.isImageSlide) {
      try {

        Thread.sleep(500);
        playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
      } catch (InterruptedException ex) {
      }
    } else {
      playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows the downloading indicator while the video file is missing, schedules the next slide
   * and checks for the file again after one second. After ten failed checks that also reach
   * the slide's interval, it moves on to the next slide at once.
   */
  private void retryVideoLater() {
    textOnMedia.setVisibility(GONE);
    showDownloadingIndicator();

    // Example: with 25 s left in the design and a 10 s slide, slideRunnable ends up posted 10 s
    // ahead and the file is checked again every second.
    int slideIntervalSeconds = slideshowList.get(slideIndex).getSlideshow_interval_time();

    if (playListTotalTime - slideIntervalSeconds < 0) {
      // Schedule the task to run after the end of schedule if the video duration exceeds the total schedule time
      mainHandler.postDelayed(slideRunnable, (long) (playListTotalTime) * 1000);
    } else {
      // Schedule the regular task to run after the interval time
      mainHandler.postDelayed(slideRunnable, (long) (slideIntervalSeconds) * 1000);
    }

    // Each retry removes slideRunnable and posts it again at the full interval, so the slide timer
    // keeps being pushed back, and this limit is what ends the wait. Both counts must hold: a 10 s
    // slide moves on at the tenth check, a 30 s slide at the thirtieth.
    if (videoRetryCount >= 10 && videoRetryCount >= slideIntervalSeconds)
    {
      mainHandler.removeCallbacks(slideRunnable);
      videoHandler.removeCallbacks(videoRunnable);
      mainHandler.post(slideRunnable);
      videoRetryCount = 0;
    } else {
      mainHandler.removeCallbacks(slideRunnable);
      mainHandler.postDelayed(
          slideRunnable,
          (long) (slideIntervalSeconds) * 1000
      );

      videoHandler.removeCallbacks(videoRunnable);
      videoHandler.postDelayed(videoRunnable, 1000);  // 1 second
    }

  }

  /**
   * Shows the downloading indicator while the image file is missing, schedules the next slide
   * and checks for the file again after one second. After ten failed checks that also reach
   * the slide's interval, it moves on to the next slide at once.
   */
  private void retryImageLater() {
    textOnMedia.setVisibility(GONE);
    showDownloadingIndicator();

    int slideIntervalSeconds = slideshowList.get(slideIndex).getSlideshow_interval_time();

    if (playListTotalTime - slideIntervalSeconds < 0) {
      // Schedule the task to run after the end of schedule if the image duration exceeds the total schedule time
      mainHandler.postDelayed(slideRunnable, (long) (playListTotalTime) * 1000);
    } else {
      // Schedule the regular task to run after the interval time
      mainHandler.postDelayed(slideRunnable, (long) (slideIntervalSeconds) * 1000);
    }

    // Same limit as for videos. With a slide interval of 0, the else branch posts slideRunnable
    // with no delay, so advanceSlide runs at once while the one-second check is still pending.
    if (imageRetryCount >= 10 && imageRetryCount >= slideIntervalSeconds)
    {
      mainHandler.removeCallbacks(slideRunnable);
      imageHandler.removeCallbacks(imageRunnable);
      mainHandler.post(slideRunnable);
      imageRetryCount = 0;
    } else {
      mainHandler.removeCallbacks(slideRunnable);
      mainHandler.postDelayed(
          slideRunnable,
          (long) (slideIntervalSeconds) * 1000
      );

      imageHandler.removeCallbacks(imageRunnable);
      imageHandler.postDelayed(imageRunnable, 1000);  // 1 second
    }
  }

  /**
   * Releases the player. The player is dropped and its video surface hidden when an image
   * slide is shown or when {@code isRemoveFromWindow} is set.
   */
  private void releasePlayer(boolean isRemoveFromWindow) {
    try {
      if (player != null) {
        player.release();
        // With isRemoveFromWindow false on a video slide, the released player stays referenced and
        // its surface stays visible until the next play method replaces it.
        if (this.isImageSlide) {
          player = null;
          playerView.getVideoSurfaceView().setVisibility(GONE);
        } else {
          if (isRemoveFromWindow) {
            player = null;
            playerView.getVideoSurfaceView().setVisibility(GONE);
          }
        }
      }
    } catch (IllegalStateException illegalStateException) {
    }
  }

  /**
   * Plays the default playlists, or shows the "no schedule" screen when there are none.
   */
  private void loadDefaultSchedule() {
    // Reads allDefaultPlaylists, which PlaylistsLoader sets just before calling this from its
    // onPostExecute.
    if (!allDefaultPlaylists.isEmpty()) {
      setDesignCounter(0);
      setPlayListCounter(0);
      setDefaultPlayLists(allDefaultPlaylists);
      setDefaultMode(true);
      setRegularPlayList(null);
      // The first playlist's designs are loaded here so advancePlayList starts at design 0 of
      // playlist 0; if this returns no designs, index 0 counts as past the end and advancePlayList
      // moves straight on to the next playlist.
      setDesignLists(AppController.getInstance().getDatabase().defaultDesignDao().getDesignLists(String.valueOf(allDefaultPlaylists.get(0).getPlaylistId())));
      this.usingDefaultPlaylists = true;
      advancePlayList();
    } else {
      Timber.d("no schedule");
      showNoSchedule();
    }
  }

  /**
   * Loads the slides of the current design. Once all designs of a playlist were shown, it
   * wraps to the first design of the next playlist.
   */
  private void advancePlayList() {
    Timber.d("setPlayList Method %s", new Gson().toJson(regularPlayList));
    htmlReady = false;
    if (this.usingDefaultPlaylists) {
      // Example: with three designs, designIndex 3 wraps to 0 and playlistIndex moves on,
      // returning to 0 after the last playlist; the designs of that playlist are then loaded.
      if (designIndex >= designLists.size()) {
        designIndex = 0;
        playlistIndex++;
        if (defaultPlayLists != null) {
          if (playlistIndex >= defaultPlayLists.size()) {
            playlistIndex = 0;
          }
        }
        // clear() empties the old list object in place before the field is pointed at the list the
        // DAO returns, so anyone still holding the old list sees it empty.
        designLists.clear();
        designLists = AppController.getInstance().getDatabase().defaultDesignDao().getDesignLists(String.valueOf(defaultPlayLists.get(playlistIndex).getPlaylistId()));
      }

      Timber.d("mDesignLists Method %s", new Gson().toJson(designLists));

      if (defaultPlayLists != null && !defaultPlayLists.isEmpty()) {
        // An empty designLists makes get throw here, and no loader starts, so this call schedules
        // no further slide.
        try {

          if (!designLists.get(designIndex).getUploadedHtml().equalsIgnoreCase("")) {
            // getIntervalTime holds whole seconds as a string; a non-numeric value throws
            // NumberFormatException, which this catch does not take, so it reaches the caller.
            int delay = Integer.parseInt(designLists.get(designIndex).getIntervalTime());
            playListTotalTime = delay;
          } else {
            playListTotalTime = Integer.parseInt(designLists.get(designIndex).getIntervalTime());
          }
          Timber.d("playListTotalTime %s", playListTotalTime);
          loadDefaultSlideshow(this.usingDefaultPlaylists, defaultPlayLists.get(playlistIndex).getPlaylistId(), designLists.get(designIndex).getIntervalTime(), designLists.get(designIndex), designIndex);
        } catch (IndexOutOfBoundsException ioobe) {
          // No design to play.
        }
      }
    } else {
      if (designIndex >= designLists.size()) {
        designIndex = 0;
        playlistIndex++;
        if (playlistIndex >= regularPlayList.size()) {
          playlistIndex = 0;
        }
        designLists.clear();
        // addAll keeps the same list object, unlike the default branch, which swaps in the list
        // from the DAO.
        designLists.addAll(AppController.getInstance().getDatabase().designDao().getDesignLists(regularPlayList.get(playlistIndex).getPlaylistId(), scheduleId, subScheduleId, regularPlayList.get(playlistIndex).getSchedulePlayTimeId(), regularPlayList.get(playlistIndex).getSequence()));
      }
      Timber.d("screen Id %d play list counter %d design counter %d size %d before mDesignLists %s", screenId, playlistIndex, designIndex, designLists.size(), new Gson().toJson(designLists));
      if (regularPlayList != null && !regularPlayList.isEmpty()) {
        try {
          loadScheduledSlideshow(this.usingDefaultPlaylists, regularPlayList.get(playlistIndex).getPlaylistId(), scheduleId, subScheduleId, regularPlayList.get(playlistIndex).getPlayListIntervalTime(), designLists.get(designIndex), designIndex);
          // playListTotalTime is set after the loader starts, yet before the loader's
          // onPostExecute can use it, because onPostExecute runs later on this same main thread.
          playListTotalTime = Integer.parseInt(designLists.get(designIndex).getIntervalTime());
          Timber.d("playListTotalTime " + playListTotalTime);
        } catch (IndexOutOfBoundsException ioobe) {
          // No design to play.
        }
      }
    }
  }

  /**
   * Shows a placeholder image over a dark background while a file is missing; Glide errors are
   * swallowed so the caller's retry still gets scheduled.
   */
  private void showDownloadingIndicator() {
    int resId = R.drawable.digital_screen;
    downloadingContainer.setVisibility(VISIBLE);
    try {
      Glide.with(context).load(resId).into(downloadingImage);
      downloadingImage.setPadding(0, 0, 0, 0);
      downloadingContainer.setBackgroundColor(Color.parseColor("#00002e"));
    } catch (Exception e) {
      // Loading failures are ignored.
    }
  }

  /**
   * Shows the cached image of the current slide; GIFs are loaded through Glide. While the
   * file is missing it is checked again every second, unless the slide is an HTML design.
   */
  private void showImage() {
    try {
      // isImageSlide is already true for image slides, so this drops the player and hides the
      // video surface that would cover the image. Any exception below ends the attempt silently,
      // with no further check posted.
      releasePlayer(true);
      Timber.d("show image " + imageRetryCount + " " + downloadingContainer.getVisibility());
      File cachedImageFile = new File(zipCacheDir, currentImageName);
      if (cachedImageFile.exists()) {
        downloadingContainer.setVisibility(View.GONE);
        // GIFs are loaded by Glide into their own ImageView, which plays the animation; other
        // images go through the ImageSwitcher and its fades.
        if (cachedImageFile.getName().contains(".gif")) {
          gifContainer.setVisibility(VISIBLE);
          try {
            Glide.with(context)
                .load(Uri.fromFile(cachedImageFile))
                .into(gifImageView);
          } catch (Exception ignored) {
          }
        } else {
          gifContainer.setVisibility(View.GONE);
          imageSwitcherContainer.setVisibility(View.VISIBLE);
          // ImageSwitcher sets the image on its next child view and applies the fade animations
          // set in initViews.
          imageSwitcher.setImageURI(Uri.fromFile(cachedImageFile));
        }
      } else {
        // The image is not downloaded yet: check again later.
        if (slideshowList.get(slideIndex).getDesignType() != 1) {
          imageRetryCount++;
          retryImageLater();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Plays the cached video of the current slide, or checks again later while the file is
   * missing.
   */
  private void retryVideo() {
    // Runs from videoRunnable one second after each failed check; the count is raised before
    // retryVideoLater so its limit test counts this attempt.
    try {
      Timber.d("check video " + videoRetryCount + " " + downloadingContainer.getVisibility());
      File cachedVideoFile = new File(zipCacheDir, currentVideoName);
      if (cachedVideoFile.exists()) {
        downloadingContainer.setVisibility(View.GONE);
        // Once the file appears in the cache, it plays from there instead of being streamed.
        playLocalVideo(cachedVideoFile);
      } else {
        // The video is not downloaded yet: check again later.
        videoRetryCount++;
        retryVideoLater();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Plays the playlists of the given sub-schedule at the current time. Without a matching
   * schedule time it falls back to today's regular sub-schedule (when allowed) or to the
   * default playlists.
   */
  private void loadSubSchedule(boolean isEvent, String currentTime, int subScheduleId) {

    // This local list shadows the field; setRegularPlayList stores it in the field once it has
    // rows.
    List<Playlist> regularPlayList = new ArrayList<>();
    playListTotalTime = 0;
    currentSlideTime = 0;

    Timber.d("playListTotalTime %s", playListTotalTime);

    // Rows for day "0" are looked up first; only when none covers the current time is the weekday
    // saved by refreshSchedule used, where 1 is Monday and 7 is Sunday.
    String day = "0";
    ScheduleTime scheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getScheduleTime(currentTime, day, String.valueOf(subScheduleId));
    if (scheduleTime == null) {
      day = String.valueOf(PrefsHelper.getInt("days", 0));
      scheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getScheduleTime(currentTime, day, String.valueOf(subScheduleId));
    }
    if (scheduleTime != null) {
      regularPlayList.addAll(AppController.getInstance().getDatabase().playlistDao().getPlaylists(Integer.parseInt(scheduleTime.getSubScheduleId()), scheduleTime.getSchedulePlayTimeId()));

      Timber.d("regularPlayList size %d %s", regularPlayList.size(), new Gson().toJson(regularPlayList));
      if (!regularPlayList.isEmpty()) {
        setSubScheduleId(subScheduleId);
        setDesignCounter(0);
        setPlayListCounter(0);
        setDefaultPlayLists(null);
        setDefaultMode(false);
        setRegularPlayList(regularPlayList);
        // playlistIndex is 0 after setPlayListCounter, so this loads the designs of the first
        // playlist.
        setDesignLists(AppController.getInstance().getDatabase().designDao().getDesignLists(regularPlayList.get(playlistIndex).getPlaylistId(), scheduleId, subScheduleId, regularPlayList.get(playlistIndex).getSchedulePlayTimeId(), regularPlayList.get(playlistIndex).getSequence()));
        advancePlayList();
      } else {
        Timber.d("no schedule");
        showNoSchedule();
      }
    } else {
      // An event sub-schedule without a slot for this time falls back to the first regular
      // sub-schedule for today's date; the recursive call passes isEvent false, so it recurses at
      // most once.
      if (isEvent) {
        List<SubScheduleRegular> subScheduleRegularArrayList = AppController.getInstance().getDatabase().subScheduleRegularDao().getRegularSchedulesForDate(AppUtils.getCurrentDate());
        Timber.d("subScheduleRegularArrayList %s", new Gson().toJson(subScheduleRegularArrayList));
        if (!subScheduleRegularArrayList.isEmpty()) {
          loadSubSchedule(false, currentTime, subScheduleRegularArrayList.get(0).getSubScheduleId());
        } else {
          loadPlaylists();
        }
      } else {
        loadPlaylists();
      }
    }
  }

  /**
   * Removes all pending callbacks, rewinds the counters and releases the player.
   */
  private void resetPlayback() {
    if (this.mainHandler != null) {
      this.mainHandler.removeCallbacks(slideRunnable);
    }

    if (this.imageHandler != null) {
      this.imageHandler.removeCallbacks(imageRunnable);
    }

    if (this.videoHandler != null) {
      this.videoHandler.removeCallbacks(videoRunnable);
    }

    if (this.downloadHandler != null) {
      this.downloadHandler.removeCallbacks(downloadRunnable);
    }

    // Only the counters are rewound; slideshowList, designLists and playListTotalTime are replaced
    // by the load that follows.
    this.designIndex = 0;
    this.playlistIndex = 0;
    this.slideIndex = 0;
    cancelNoScheduleClock();

    releasePlayer(true);
  }

  /**
   * Shows the downloading indicator while the HTML package is missing and shows the current
   * slide again after five seconds.
   */
  private void showHtmlDownloading() {
    releasePlayer(true);
    showDownloadingIndicator();

    webView.setVisibility(View.GONE);
    // Loading the bare file URL replaces the page shown before, so it does not keep running behind
    // the indicator.
    webView.loadUrl("file:///");
    textOnMedia.setVisibility(View.GONE);
    Timber.d("Downloading...");
    // downloadRunnable calls startCurrentSlide, which charges the slide its interval and shows it
    // again.
    downloadHandler.postDelayed(downloadRunnable, 5000);
  }

  /**
   * Builds a DASH, SmoothStreaming, HLS or progressive media source for the given URI,
   * according to its inferred content type.
   */
  private MediaSource buildMediaSource(String uri) {
    MediaItem mediaItem = MediaItem.fromUri(uri);
    // DefaultDataSourceFactory handles both http(s) URLs and local file paths, so the same source
    // serves streamed and cached videos.
    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
        getContext(), Util.getUserAgent(getContext(), getContext().getPackageName()));
    // The type is inferred from the URI's extension. Example: a path ending in .m3u8 gives HLS,
    // .mpd DASH, .ism SmoothStreaming, and .mp4 the progressive case.
    int type = Util.inferContentType(uri);
    switch (type) {
      case C.CONTENT_TYPE_DASH:
        return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
      case C.CONTENT_TYPE_SS:
        return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
      case C.CONTENT_TYPE_HLS:
        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
      case C.CONTENT_TYPE_OTHER: // progressive
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }

  /**
   * Inflates the layout, looks up the views and sets up the WebView, the animators and the
   * image switcher.
   */
  @SuppressLint("MissingInflatedId")
  private void initViews() {
    logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);

    // Each new view reassigns the static zipCacheDir from its own context.
    zipCacheDir = AppUtils.getStorageDirectory(context);

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with attachToRoot false and added with addView below, so the layout's root becomes
    // a child of this LinearLayout.
    View view = inflater.inflate(R.layout.item_vmedia_view, this, false);

    playerView = view.findViewById(R.id.exoplayer);
    imageSwitcher = view.findViewById(R.id.my_exo_imageview);
    gifImageView = view.findViewById(R.id.my_gif_imageview);
    imageSwitcherContainer = view.findViewById(R.id.ll_image_switcher_container);
    gifContainer = view.findViewById(R.id.ll_image_gif_container);
    downloadingContainer = view.findViewById(R.id.linearLayoutHTMLDownloadingGIF);
    downloadingImage = view.findViewById(R.id.downloadingImageViewGIF);
    webView = view.findViewById(R.id.webView);
    textOnMedia = view.findViewById(R.id.tv_text_on_media);
    addView(view);

    // Created before any slide can be posted, since the play and retry methods post slideRunnable
    // through it.
    mainHandler = new Handler(Looper.getMainLooper());
    setupWebView();

    // loadAnimator returns an Animator, and the casts need both fade resources to define a single
    // objectAnimator.
    this.fadeOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.fade_out_html);
    this.fadeInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.fade_in_html);

    // ImageSwitcher calls the factory for the two child views it alternates between.
    imageSwitcher.setFactory(this::createImageView);

    // Create animations
    Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

    // Set animations for ImageSwitcher
    imageSwitcher.setInAnimation(fadeInAnimation);
    imageSwitcher.setOutAnimation(fadeOutAnimation);

  }

  /**
   * loadHtmlDesign opens packages through file URLs, which needs file access; JavaScript and DOM
   * storage are on for the page's scripts, and media in the page may start without a user gesture.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView() {
    WebSettings webSettings = this.webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // RENDERER_PRIORITY_BOUND with waivedWhenNotVisible true lowers the renderer's priority
      // while the WebView is hidden.
      this.webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
    }
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // An alpha of 1 out of 255 leaves the WebView almost fully transparent until the page draws.
    webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public Bitmap getDefaultVideoPoster() {
        // Falls back to an app drawable when the platform supplies no poster for HTML video
        // elements.
        if (super.getDefaultVideoPoster() == null) {
          return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background);
        } else {
          return super.getDefaultVideoPoster();
        }
      }
    });
    // This client only logs page start and finish; no slide timing depends on page load events.
    webView.setWebViewClient(new WebViewClient() {
      public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        Timber.d("onPageFinished " + screenId + " onPageFinished " + str);
      }

      public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        Timber.d("onPageStarted " + screenId + " onPageStarted " + str);
      }
    });
  }

  /**
   * Each child view fills the switcher, and CENTER_CROP fills the screen, cropping whatever
   * overflows.
   */
  private View createImageView() {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setLayoutParams(new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    ));
    return imageView;
  }

  /**
   * Moves on to the next slide. The current slide's interval is counted when it has one.
   */
  private void advanceSlide() {
    if (slideshowList.size() > 0) {
      try {
        // A slide with interval 0 keeps the previous currentSlideTime. Example: after a 10 s
        // slide, a 0 s slide is also charged 10 s when it ends.
        currentSlideTime = slideshowList.get(slideIndex).getSlideshow_interval_time() == 0 ? currentSlideTime : slideshowList.get(slideIndex).getSlideshow_interval_time();
        slideIndex++;
        prepareNextMedia();
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Shows the index.html of the design's extracted HTML package in the WebView, or the
   * downloading indicator while the package is missing.
   */
  public void loadHtmlDesign(DesignList media) {
    downloadingContainer.setVisibility(View.GONE);
    if (media != null) {
      if (!uploadedHtmlPath.equalsIgnoreCase("") && uploadedHtmlPath.equalsIgnoreCase(media.getUploadedHtml())) {
        return;
      }

      webView.setVisibility(View.VISIBLE);
      this.fadeInAnimator.setTarget(webView);
      this.fadeInAnimator.start();
      File htmlZipFile = new File(media.getUploadedHtml());
      // Example: an uploaded path ending in promo.zip is looked up as promo/index.html under
      // zipCacheDir.
      File directoryForHTML = new File(zipCacheDir, htmlZipFile.getName().replace(".zip", ""));
      Timber.d("Html File %s", htmlZipFile.getPath());
      if (this.htmlIndexFile != null) {
        this.htmlIndexFile = null;
      }
      this.htmlIndexFile = new File(directoryForHTML, "index.html");
      // htmlReady is set only when the page exists, so prepareNextMedia skips reloading it for
      // later slides of the same design.
      if (directoryForHTML.exists() && this.htmlIndexFile.exists()) {
        this.htmlReady = true;
        webView.loadUrl("file:///" + this.htmlIndexFile);
        webView.setVisibility(View.VISIBLE);
      } else {
        webView.setVisibility(View.INVISIBLE);
        Timber.i("%s Html File not exist", screenId);
        // showHtmlDownloading shows the same slide again after five seconds, so the package is
        // checked again then.
        showHtmlDownloading();
      }

    } else {
      // A null design hides the WebView and posts no retry.
      webView.setVisibility(View.INVISIBLE);
      Timber.i("%s Html File not exist", screenId);
    }
  }

  /**
   * Stores the names of the schedule, playlist and design now playing on this screen.
   */
  public void updateNowPlaying() {
    // Rows of screens no longer listed are dropped before this screen's row is written.
    AppController.getSharedInstance().getDatabase().whatsPlayingDao().deleteOrphans();
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int date = c.get(Calendar.DATE);
    int month = c.get(Calendar.MONTH);
    int hours = c.get(Calendar.HOUR_OF_DAY);
    int minutes = c.get(Calendar.MINUTE);
    int days = c.get(Calendar.DAY_OF_WEEK);
    // DAY_OF_WEEK is 1 for Sunday, so this maps Monday to 1 and Sunday to 7, the same numbering
    // refreshSchedule stores.
    days = days - 1;
    if (days == 0) {
      days = 7;
    }

    String monthInString = month == 12 ? String.format(Locale.ENGLISH, "%02d", month) : String.format(Locale.ENGLISH, "%02d", month + 1);
    String yearInString = String.format(Locale.ENGLISH, "%04d", year);
    String dateInString = String.format(Locale.ENGLISH, "%02d", date);
    String min = String.format(Locale.ENGLISH, "%02d", minutes);
    String hrs = String.format(Locale.ENGLISH, "%02d", hours);

    String previousMin = String.format(Locale.ENGLISH, "%02d", minutes == 0 ? 59 : minutes - 1);
    String previousHrs = String.format(Locale.ENGLISH, "%02d", minutes == 0 ? hours - 1 : hours);

    ScheduleTime scheduleTime = null;
    // Seconds are fixed at 00, so the lookup is by whole minute; at 14:05:37 the time sent is
    // 14:05:00.
    String timeStr = hrs + ":" + min + ":00";
    // In the first hour the previous day is tried first. Example: Tuesday 00:15 tries day 1, then
    // day 2; Monday 00:15 tries day 7, then day 1.
    if (hours == 0) {
      scheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getScheduleTimeForDay(scheduleId, days == 1 ? 7 : days - 1, timeStr);
    }

    if (scheduleTime == null) {
      scheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getScheduleTimeForDay(scheduleId, days, timeStr);
    }

    // Nothing is written when no schedule time matches this minute, so the stored row keeps the
    // names it had.
    if (scheduleTime != null) {
      int schedulePlayTimeID = scheduleTime.getSchedulePlayTimeId();
      // Reads the slide at slideIndex, which prepareNextMedia has just shown; after a design
      // switch prepareNextMedia returns before reaching this method.
      int designMediaID = slideshowList.get(slideIndex).getDesignSlideshowMediaId();
      String designId = slideshowList.get(slideIndex).getDesignId();
      String playlistId = slideshowList.get(slideIndex).getPlaylistId();
      String scheduleName = "";
      String playListName = "";
      String designName = "";

      // Slides of design type other than 0 take their names from the schedule, playlist and design
      // rows; type 0 slides look up one slideshow row by schedule, sub-schedule, play time and
      // media id, and keep empty names when none is found.
      if (slideshowList.get(slideIndex).getDesignType() != 0) {
        scheduleName = AppController.getSharedInstance().getDatabase().scheduleDao().getSchedule(scheduleId).getScheduleName();
        playListName = AppController.getSharedInstance().getDatabase().playlistDao().getPlaylist(playlistId).getPlaylistName();
        designName = AppController.getSharedInstance().getDatabase().designDao().getDesign(designId).getDesignName();
      } else {
        SlideshowList slideshowList = AppController.getSharedInstance().getDatabase().slideshowDao().getSlideshow(String.valueOf(scheduleId), subScheduleId, schedulePlayTimeID, designMediaID);
        if (slideshowList != null) {
          scheduleName = slideshowList.getScheduleName();
          playListName = slideshowList.getPlaylistName();
          designName = slideshowList.getDesignName();
        }
      }

      // One row per screen: updated when present, inserted otherwise, with an empty screen name
      // either way.
      WhatsPlaying whatsPlaying = AppController.getSharedInstance().getDatabase().whatsPlayingDao().getWhatsPlaying(screenId);
      if (whatsPlaying != null) {
        whatsPlaying.setScreenName("");
        whatsPlaying.setDesignName(designName);
        whatsPlaying.setPlaylistName(playListName);
        whatsPlaying.setScheduleName(scheduleName);
        AppController.getSharedInstance().getDatabase().whatsPlayingDao().update(whatsPlaying);
      } else {
        whatsPlaying = new WhatsPlaying(screenId, "", designName, playListName, scheduleName);
        AppController.getSharedInstance().getDatabase().whatsPlayingDao().insert(whatsPlaying);
      }
    }
  }

  /**
   * Stops playback and shows the "no schedule" label with the current time, refreshed every
   * second.
   */
  public void showNoSchedule() {
    if (this.mainHandler != null) {
      this.mainHandler.removeCallbacks(slideRunnable);
    }

    if (this.imageHandler != null) {
      this.imageHandler.removeCallbacks(imageRunnable);
    }

    if (this.videoHandler != null) {
      this.videoHandler.removeCallbacks(videoRunnable);
    }

    if (this.downloadHandler != null) {
      this.downloadHandler.removeCallbacks(downloadRunnable);
    }

    releasePlayer(true);
    downloadingContainer.setVisibility(View.GONE);
    imageSwitcherContainer.setVisibility(View.VISIBLE);
    imageSwitcher.setImageURI(Uri.parse(""));
    webView.setVisibility(View.INVISIBLE);
    // The overlay view is reused as the clock label, centered and white; applyTextOverlay resets
    // its layout for the next slide but not its text color.
    textOnMedia.setVisibility(VISIBLE);
    textOnMedia.setTextColor(Color.WHITE);
    textOnMedia.setGravity(Gravity.CENTER);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );

    params.gravity = Gravity.CENTER;
    textOnMedia.setLayoutParams(params);

    // The clock task replaces any earlier one, first run at once, then every 1000 ms; playback
    // cancels it. The context must be a ScreenActivity, or the cast fails on the timer thread.
    cancelNoScheduleClock();
    timer.schedule(noScheduleTask = new TimerTask() {
      @Override
      public void run() {
        ((ScreenActivity) context).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Checking noScheduleTask skips a tick that was already queued on the UI thread when
            // cancelNoScheduleClock ran.
            if (noScheduleTask != null) textOnMedia.setText(getResources().getString(R.string.label_no_schedule_right_now) + "\n" + df.format(Calendar.getInstance().getTime()));
          }
        });
      }
    }, 0, 1000);
  }

  /**
   * Counts the finished slide against the design's total time and shows the next slide
   * (image, video or HTML design). Once the time is used up, the next design is loaded.
   * Played slides are logged when media reporting is enabled.
   */
  public void prepareNextMedia() {

    try {
      System.gc();
      System.runFinalization();
      releasePlayer(false);

      // The slide that just ended is charged before anything is shown, so the call that starts a
      // design must come with currentSlideTime 0.
      playListTotalTime = playListTotalTime - currentSlideTime;
      Timber.d(playListTotalTime + " playListTotalTime " + currentSlideTime + " playListMediaTime " + screenId + " prepareNextMedia Method");
      // Example: 5 s left when a 10 s slide ends gives -5, so the design ends at once and the next
      // one loads with currentSlideTime back at 0.
      if (playListTotalTime <= 0) {
        currentSlideTime = 0;
        designIndex++;
        advancePlayList();
        return;
      } else {
        // Passing the end wraps to 0, so a design's slides repeat until its time is used up.
        if (slideIndex >= slideshowList.size()) {
          slideIndex = 0;
        }
        if (slideshowList.size() != 0) {
          Timber.d("seconds " + slideshowList.get(slideIndex).getSlideshow_interval_time() + " media " + slideshowList.get(slideIndex).getMediaName());
          // Media type "0" is an image and "1" a video; any other value hides both image views and
          // the overlay.
          if (slideshowList.get(slideIndex).getMediaType() != null && slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("0")) {
            isImageSlide = true;
            imageRetryCount = 0;
            currentImageName = new File(slideshowList.get(slideIndex).getMediaName()).getName();
            showImage();
            // showImage runs first, so when the file is missing, the slide timer retryImageLater
            // posted is removed here and replaced by the one below, while the one-second check on
            // imageHandler stays pending.
            mainHandler.removeCallbacks(slideRunnable);
            int slideIntervalSeconds = slideshowList.get(slideIndex).getSlideshow_interval_time();

            // The slide timer never runs past the design's remaining time. Example: with 8 s left,
            // a 10 s image gets 8 s; with 30 s left it gets 10 s; a 0 s image gets the full 30 s
            // that remain.
            if (playListTotalTime - slideIntervalSeconds < 0) {
              // Schedule the task to run after the end of schedule if the image duration exceeds the total schedule time
              mainHandler.postDelayed(slideRunnable, playListTotalTime * 1000L);
            } else {
              // Schedule the regular task to run after the interval time
              if (slideIntervalSeconds != 0) {
                mainHandler.postDelayed(slideRunnable, slideIntervalSeconds * 1000L);

              } else if (playListTotalTime - slideIntervalSeconds != 0) {
                mainHandler.postDelayed(slideRunnable, (playListTotalTime - slideIntervalSeconds) * 1000L);
              }
            }
          } else if (slideshowList.get(slideIndex).getMediaType() != null && slideshowList.get(slideIndex).getMediaType().equalsIgnoreCase("1")) {
            File tempVideoFile = new File(slideshowList.get(slideIndex).getMediaName());
            currentVideoFile = new File(zipCacheDir, tempVideoFile.getName());

            currentVideoName = new File(slideshowList.get(slideIndex).getMediaName()).getName();
            videoRetryCount = 0;
            downloadingContainer.setVisibility(View.GONE);
            mainHandler.removeCallbacks(slideRunnable);
            // A cached copy plays at once; otherwise VideoSizeChecker reads the remote size and
            // then streams the video or polls for the file.
            if (currentVideoFile.exists()) {
              playLocalVideo(currentVideoFile);
            } else {
              VideoSizeChecker videoSizeChecker = new VideoSizeChecker(slideshowList.get(slideIndex).getMediaName());
              videoSizeChecker.execute();
            }
            // Cleared after the play call, so playLocalVideo above still sees the previous slide's
            // value and waits 500 ms after an image.
            isImageSlide = false;
            imageSwitcherContainer.setVisibility(View.GONE);
            gifContainer.setVisibility(View.GONE);
            imageSwitcher.setImageURI(null);

          } else {
            imageSwitcherContainer.setVisibility(View.GONE);
            gifContainer.setVisibility(View.GONE);
            imageSwitcher.setImageURI(null);
            textOnMedia.setVisibility(View.GONE);
          }
          // Design type 1 is an HTML design; its design row is looked up by the slide's playlist
          // alone on the default playlists, and by playlist, schedule and design ids otherwise.
          if (slideshowList.get(slideIndex).getDesignType() == 1) {
            DesignList designList = usingDefaultPlaylists ? AppController.getInstance().getDatabase().defaultDesignDao().getDesignList(slideshowList.get(slideIndex).getPlaylistId()) : AppController.getInstance().getDatabase().designDao().getDesignList(slideshowList.get(slideIndex).getPlaylistId(), slideshowList.get(slideIndex).getScheduleId(), slideshowList.get(slideIndex).getDesignId());
            Timber.d(screenId + " loadHtml Method " + Integer.parseInt(designList.getIntervalTime()));
            if (!htmlReady) {
              loadHtmlDesign(designList);
            }

            // With background media flagged "1", the image or video branch above has already set
            // the slide timer, and only the text overlay is applied on top of the page.
            if (slideshowList.get(slideIndex).getIsBackgroundMediaAdded().equalsIgnoreCase("1")) {
              applyTextOverlay(slideshowList.get(slideIndex));
            } else {
              webView.setVisibility(View.VISIBLE);
              mainHandler.removeCallbacks(slideRunnable);
              // Charged the design's full interval. advanceSlide keeps this value only when the
              // slide's own interval is 0; otherwise it charges that interval instead.
              currentSlideTime = Integer.parseInt(designList.getIntervalTime());
              mainHandler.postDelayed(slideRunnable, Integer.parseInt(designList.getIntervalTime()) * 1000L);
            }
          } else if (slideshowList.get(slideIndex).getDesignType() == 0) {
            // A plain media slide clears htmlReady, so the next HTML design loads its page again.
            htmlReady = false;
            applyTextOverlay(slideshowList.get(slideIndex));
            uploadedHtmlPath = "";
            webView.setVisibility(View.INVISIBLE);
          } else {
            htmlReady = false;
            textOnMedia.setVisibility(View.GONE);
            uploadedHtmlPath = "";
            webView.setVisibility(View.INVISIBLE);
          }
        }

        // Reporting skips slides with interval 0, HTML designs whose page is loaded and every
        // slide of the default playlists, and it also needs the reporting preference set to "1".
        if (slideshowList.get(slideIndex).getSlideshow_interval_time() != 0 && !htmlReady && !usingDefaultPlaylists) {
          String isMediaLogEnabled = PrefsHelper.getString("is_media_reporting_enable", "0");
          if (isMediaLogEnabled.equalsIgnoreCase("1")) {
            Date c = Calendar.getInstance().getTime();
            // The last field is the media file name after the final '/', so ".../media/clip.mp4"
            // gives "clip.mp4"; a null media name throws here and lands in the catch below.
            ReportingLog reportingLog = new ReportingLog(PrefsHelper.getString("device_account_id", ""),
                PrefsHelper.getString("device_organization_id", ""),
                PrefsHelper.getString("account_id", ""),
                PrefsHelper.getString("device_name", ""),
                PrefsHelper.getString("device_unique_id", ""),
                PrefsHelper.getString("device_link_code", ""),
                logDateFormat.format(c), "",
                slideshowList.get(slideIndex).getDesignId(),
                slideshowList.get(slideIndex).getDesignName(),
                slideshowList.get(slideIndex).getPlaylistId(),
                slideshowList.get(slideIndex).getPlaylistName(),
                String.valueOf(getScheduleId()),
                slideshowList.get(slideIndex).getScheduleName(),
                String.valueOf(getScreenId()),
                String.valueOf(slideshowList.get(slideIndex).getSlideshow_interval_time()),
                "signage.example",
                String.valueOf(slideshowList.get(slideIndex).getDesignSlideshowMediaId()),
                slideshowList.get(slideIndex).getMediaName().substring(slideshowList.get(slideIndex).getMediaName().lastIndexOf('/') + 1));

            AppController.getInstance().getDatabase().reportingLogDao().insert(reportingLog);
          }
        }
      }
      // Runs after each shown slide, but not after a design switch, which returns earlier.
      updateNowPlaying();
    } catch (Exception e) {
      // Any exception in a step ends it here. On the default playlists the whole schedule is then
      // evaluated again from the start; on a regular schedule the slide is charged the rest of the
      // design's time and the next step follows once that time is over.
      if (usingDefaultPlaylists) {
        refreshSchedule();
      } else if (playListTotalTime > 0) {
        currentSlideTime = playListTotalTime;
        mainHandler.postDelayed(slideRunnable, playListTotalTime * 1000L);
      }
    }
  }

  /**
   * Fades out the WebView and loads the slides of a default-playlist design in the background.
   */
  public void loadDefaultSlideshow(boolean usingDefaultPlaylists, int playlistId, String intervalTime, DesignList nextDesign, int designIndex) {
    // The WebView fades out while the new slides load; loadHtmlDesign fades it in again if the
    // next slide is HTML.
    this.fadeOutAnimator.setTarget(webView);
    this.fadeOutAnimator.start();
    DefaultSlideshowLoader defaultSlideshowLoader = new DefaultSlideshowLoader(usingDefaultPlaylists, playlistId, scheduleId, subScheduleId, intervalTime, nextDesign);
    defaultSlideshowLoader.execute();
  }

  /**
   * Fades out the WebView and loads the slides of a scheduled design in the background.
   */
  public void loadScheduledSlideshow(boolean usingDefaultPlaylists, int playlistId, long scheduleId, long subScheduleId, String intervalTime, DesignList nextDesign, int designIndex) {

    this.fadeOutAnimator.setTarget(webView);
    this.fadeOutAnimator.start();
    // slideshowList is replaced only in the loader's onPostExecute, so callbacks that run in the
    // meantime still see the old slides.
    ScheduledSlideshowLoader scheduledSlideshowLoader = new ScheduledSlideshowLoader(usingDefaultPlaylists, playlistId, scheduleId, subScheduleId, intervalTime, nextDesign, designIndex);
    scheduledSlideshowLoader.execute();
  }

  /**
   * PlaylistsLoader reads the default playlists off the main thread and starts them from
   * onPostExecute.
   */
  public void loadPlaylists() {
    PlaylistsLoader playlistsLoader = new PlaylistsLoader();
    playlistsLoader.execute();
  }

  public List<DefaultPlaylist> getDefaultPlayLists() {
    return defaultPlayLists;
  }

  public int getDesignCounter() {
    return designIndex;
  }

  public int getPlayListCounter() {
    return playlistIndex;
  }

  public List<Playlist> getRegularPlayList() {
    return regularPlayList;
  }

  public int getScheduleId() {
    return scheduleId;
  }

  public int getScreenId() {
    return screenId;
  }

  public int getSubScheduleId() {
    return subScheduleId;
  }

  /**
   * Returns the live list, not a copy; advancePlayList can clear it in place.
   */
  public List<DesignList> getDesignLists() {
    return designLists;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Timber.d("%d --> Detach", this.screenId);
    // detached is set here and never cleared, so loader results are dropped from now on, even if
    // the view is attached again.
    detached = true;
    releasePlayer(true);
    if (this.mainHandler != null) {
      this.mainHandler.removeCallbacks(slideRunnable);
    }
    if (this.downloadHandler != null) {
      this.downloadHandler.removeCallbacks(downloadRunnable);
    }
    if (this.imageHandler != null) {
      this.imageHandler.removeCallbacks(imageRunnable);
    }
    if (this.videoHandler != null) {
      this.videoHandler.removeCallbacks(videoRunnable);
    }
    cancelNoScheduleClock();
  }

  private void cancelNoScheduleClock() {
    if (noScheduleTask != null) {
      noScheduleTask.cancel();
      // Setting the field to null is what lets a tick already queued on the UI thread see the
      // cancel.
      noScheduleTask = null;
    }
  }

  public void setDefaultMode(boolean isDefaultPlayList) {
    this.usingDefaultPlaylists = isDefaultPlayList;
  }

  public void setDefaultPlayLists(List<DefaultPlaylist> defaultPlayLists) {
    // The old list is emptied in place before being replaced, so anyone still holding it sees it
    // empty; passing the current list itself leaves it empty.
    if (this.defaultPlayLists != null) {
      this.defaultPlayLists.clear();
    }
    this.defaultPlayLists = defaultPlayLists;
  }

  public void setDesignCounter(int designCounter) {
    this.designIndex = designCounter;
  }

  public void setPlayListCounter(int playListCounter) {
    this.playlistIndex = playListCounter;
  }

  public void setRegularPlayList(List<Playlist> regularPlayList) {
    // Same as setDefaultPlayLists: the old list is emptied in place before the field is replaced.
    if (this.regularPlayList != null) {
      this.regularPlayList.clear();
    }
    this.regularPlayList = regularPlayList;
  }

  public void setScheduleId(int scheduleId) {
    this.scheduleId = scheduleId;
  }

  public void setScreenId(int screenId) {
    this.screenId = screenId;
  }

  public void setSubScheduleId(int subScheduleId) {
    this.subScheduleId = subScheduleId;
  }

  public void setDesignLists(List<DesignList> designLists) {
    // Stores the list as given, without emptying the old one, unlike the two playlist setters.
    this.designLists = designLists;
  }

  /**
   * Resets playback and plays today's event sub-schedule of the current schedule, else its
   * regular sub-schedule, else the default playlists.
   */
  public void refreshSchedule() {
    // Everything pending is cancelled first, so a refresh can start while slides are playing.
    resetPlayback();
    Calendar c = Calendar.getInstance();
    int days = c.get(Calendar.DAY_OF_WEEK);
    int hoursValue = c.get(Calendar.HOUR_OF_DAY);
    int minuteValue = c.get(Calendar.MINUTE);
    int secondValue = c.get(Calendar.SECOND);

    // Example: 9:05:07 gives "09:05:07".
    String currentTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hoursValue, minuteValue, secondValue);
    // Sunday (1) becomes 7 and Monday (2) becomes 1; loadSubSchedule reads this value back from
    // the preferences.
    days = days == 1 ? 7 : days - 1;
    PrefsHelper.putInt("days", days);
    Timber.d("check schedule for screen id %d current time %s schedule id %d", this.screenId, currentTime, this.scheduleId);

    // A missing schedule row, or one without sub-schedules, goes straight to the default
    // playlists; otherwise today's first event comes before today's first regular sub-schedule.
    if (AppController.getInstance().getDatabase().scheduleDao().getSchedule(this.scheduleId) != null) {

      List<SubScheduleRegular> regularList = new ArrayList<>();
      List<SubScheduleEvents> eventsList = new ArrayList<>();

      if (!AppController.getInstance().getDatabase().subScheduleDao().getSubSchedules(this.scheduleId).isEmpty()) {
        eventsList.addAll(AppController.getInstance().getDatabase().subScheduleEventsDao().getEvents(this.scheduleId, AppUtils.getCurrentDate()));
        Timber.d("eventsList size %d", eventsList.size());
        if (!eventsList.isEmpty()) {
          loadSubSchedule(true, currentTime, eventsList.get(0).getSubScheduleId());
        } else {
          regularList.addAll(AppController.getInstance().getDatabase().subScheduleRegularDao().getRegularSchedules(this.scheduleId, AppUtils.getCurrentDate()));
          Timber.d("regularList size %d %s", regularList.size(), new Gson().toJson(regularList));

          if (!regularList.isEmpty()) {
            loadSubSchedule(false, currentTime, regularList.get(0).getSubScheduleId());
          } else {
            loadPlaylists();
          }
        }
      } else {
        loadPlaylists();
      }
    } else {
      loadPlaylists();
    }
  }

  /**
   * Reads the size of a remote video. Videos under 200 MB are streamed; larger ones are
   * retried later.
   */
  private class VideoSizeChecker extends AsyncTask<Void, Void, Void> {
    int sizeMb;
    String url;

    VideoSizeChecker(String url) {
      this.url = url;
    }

    /**
     * Whole megabytes, rounded down. A failed connection gives 0, and an unknown length of -1 also
     * divides to 0, so in both cases the video is streamed.
     */
    private int readContentSizeMb() {
      URLConnection connection = null;
      try {
        // Only the response headers are needed for the length; finally disconnects without reading
        // the body.
        connection = new URL(url).openConnection();
        connection.connect();
        // getContentLengthLong needs API 24; below it, getContentLength returns -1 for lengths
        // beyond the int range, which also reads as 0 MB.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          return (int) (connection.getContentLengthLong() / (1024 * 1024));
        } else {
          return connection.getContentLength() / (1024 * 1024);
        }
      } catch (IOException ignored) {
      } finally {
        if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
      }

      return 0;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      sizeMb = readContentSizeMb();
      Timber.d("video size %s", sizeMb);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // A result that arrives after the view is detached is dropped, so a removed view does not
      // start playing; the other loaders check the same flag.
      if (detached) return;
      // Under 200 MB the URL is streamed; otherwise the one-second polling waits for the cached
      // copy to appear.
      if (sizeMb < 200) {
        playWebVideo(slideshowList.get(slideIndex).getMediaName());
      } else {
        videoRetryCount++;
        retryVideoLater();
      }
    }
  }

  /**
   * Loads the default playlists in the background and plays them.
   */
  private class PlaylistsLoader extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
      allDefaultPlaylists = AppController.getInstance().getDatabase().defaultPlaylistDao().getAll();
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (detached) return;
      loadDefaultSchedule();
    }
  }

  /**
   * Builds the slide list of a scheduled design in the background. A design without slides
   * becomes a single slide. Plays the first slide, or shows the "no schedule" screen when the
   * list stays empty.
   */
  private class ScheduledSlideshowLoader extends AsyncTask<Void, Void, Void> {
    int playlistId;
    long scheduleId;
    long subScheduleId;
    DesignList nextDesign;
    int position;
    // Built off the main thread; it replaces the view's slides on the main thread once loaded.
    final List<SlideshowList> slides = new ArrayList<>();

    public ScheduledSlideshowLoader(boolean usingDefaultPlaylists, int playlistId, long scheduleId, long subScheduleId, String intervalTime, DesignList nextDesign, int designIndex) {
      this.playlistId = playlistId;
      this.scheduleId = scheduleId;
      this.subScheduleId = subScheduleId;
      this.nextDesign = nextDesign;
      position = designIndex;
    }

    @Override
    protected Void doInBackground(Void... params) {
      // The emptiness test uses getSlideshows without the day and play-time filters, while the
      // list below uses getSlideshowList with them, so the filtered list can still be empty;
      // onPostExecute then shows the no-schedule screen.
      if (AppController.getInstance()
          .getDatabase()
          .slideshowDao()
          .getSlideshows(scheduleId, subScheduleId, playlistId, nextDesign.getDesignId())
          .isEmpty()) {
        // The single slide carries the design's own interval seconds, so the design shows once for
        // its full time.
        SlideshowList item = new SlideshowList(nextDesign.getDesignType(),
            nextDesign.getUploadedHtml(),
            nextDesign.getIsBackgroundMedia(),
            Integer.parseInt(nextDesign.getIntervalTime()),
            String.valueOf(nextDesign.getDesignId()),
            String.valueOf(nextDesign.getScheduleId()),
            String.valueOf(nextDesign.getPlaylistId()));
        slides.add(item);
      } else {
        // The day is the weekday refreshSchedule stored, 1 for Monday to 7 for Sunday; position is
        // the design's index in designLists.
        List<SlideshowList> list = AppController.getInstance().getDatabase().slideshowDao().getSlideshowList(scheduleId, subScheduleId, playlistId, nextDesign.getDesignId(), PrefsHelper.getInt("days", 0), nextDesign.getSchedulePlayTimeId(), position, nextDesign.getSequence());
        // This local shadows the field.
        SlideshowList slideshowList;
        // Each row is copied into a new object; the HTML link and the background-media flag come
        // from the design, not from the row.
        for (int i = 0; i < list.size(); i++) {
          SlideshowList item = list.get(i);
          slideshowList = new SlideshowList();
          slideshowList.setDesignId(item.getDesignId());
          slideshowList.setDesignName(item.getDesignName());
          slideshowList.setPlaylistId(item.getPlaylistId());
          slideshowList.setPlaylistName(item.getPlaylistName());
          slideshowList.setScheduleId(item.getScheduleId());
          slideshowList.setScheduleName(item.getScheduleName());
          slideshowList.setDesignSlideshowMediaId(item.getDesignSlideshowMediaId());
          slideshowList.setTextOnMedia(item.getTextOnMedia());
          slideshowList.setMediaType(item.getMediaType());
          slideshowList.setMediaName(item.getMediaName());
          slideshowList.setDisplayPosition(item.getDisplayPosition());
          slideshowList.setAlignment(item.getAlignment());
          slideshowList.setDesignType(item.getDesignType());
          slideshowList.setIsBackgroundColorApplicable(item.getIsBackgroundColorApplicable());
          slideshowList.setBackgroundColor(item.getBackgroundColor());
          slideshowList.setUploaded_html_link(nextDesign.getUploadedHtml());
          slideshowList.setIsBackgroundMediaAdded(nextDesign.getIsBackgroundMedia());
          slideshowList.setSlideshow_interval_time(item.getSlideshow_interval_time());
          slides.add(slideshowList);
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (detached) return;
      slideshowList.clear();
      slideshowList.addAll(slides);
      // An empty list ends in the no-schedule screen instead of a call to prepareNextMedia.
      if (slideshowList.size() > 0) {
        slideIndex = 0;
        prepareNextMedia();
      } else {
        showNoSchedule();
      }
    }
  }

  /**
   * Builds the slide list of a default-playlist design in the background and plays its first
   * slide. A design without slides becomes a single slide.
   */
  private class DefaultSlideshowLoader extends AsyncTask<Void, Void, Void> {
    int playlistId;
    DesignList nextDesign;
    // Built off the main thread; it replaces the view's slides on the main thread once loaded.
    final List<SlideshowList> slides = new ArrayList<>();

    public DefaultSlideshowLoader(boolean usingDefaultPlaylists, int playlistId, long scheduleId, long subScheduleId, String intervalTime, DesignList nextDesign) {
      this.playlistId = playlistId;
      this.nextDesign = nextDesign;
      // This also sets the view's usingDefaultPlaylists, which advancePlayList and prepareNextMedia
      // read.
      VMediaView.this.usingDefaultPlaylists = usingDefaultPlaylists;
    }

    @Override
    protected Void doInBackground(Void... params) {
      // The same query runs a second time below when it returns rows.
      if (AppController.getInstance().getDatabase().defaultSlideshowDao().getSlideshows(playlistId, nextDesign.getDesignId()).isEmpty()) {
        SlideshowList item = new SlideshowList(nextDesign.getDesignType(),
            nextDesign.getUploadedHtml(),
            nextDesign.getIsBackgroundMedia(),
            Integer.parseInt(nextDesign.getIntervalTime()),
            String.valueOf(nextDesign.getDesignId()),
            String.valueOf(nextDesign.getScheduleId()),
            String.valueOf(nextDesign.getPlaylistId()));
        Timber.d("default slide show model %s", item.getMediaName());
        slides.add(item);
      } else {
        List<SlideshowList> list = AppController.getInstance().getDatabase().defaultSlideshowDao().getSlideshows(playlistId, nextDesign.getDesignId());
        // This local shadows the field.
        SlideshowList slideshowList;
        for (int i = 0; i < list.size(); i++) {
          SlideshowList item = list.get(i);
          slideshowList = new SlideshowList();
          slideshowList.setDesignId(item.getDesignId());
          slideshowList.setPlaylistId(item.getPlaylistId());
          slideshowList.setScheduleId(item.getScheduleId());
          slideshowList.setDesignSlideshowMediaId(item.getDesignSlideshowMediaId());
          slideshowList.setTextOnMedia(item.getTextOnMedia());
          slideshowList.setMediaType(item.getMediaType());
          slideshowList.setMediaName(item.getMediaName());
          slideshowList.setDisplayPosition(item.getDisplayPosition());
          slideshowList.setAlignment(item.getAlignment());
          slideshowList.setDesignType(item.getDesignType());
          // Schedule, playlist and design names are not copied here; slides of the default
          // playlists are never reported, and updateNowPlaying reads names from the database.
          slideshowList.setUploaded_html_link(nextDesign.getUploadedHtml());
          slideshowList.setIsBackgroundMediaAdded(nextDesign.getIsBackgroundMedia());
          slideshowList.setIsBackgroundColorApplicable(item.getIsBackgroundColorApplicable());
          slideshowList.setBackgroundColor(item.getBackgroundColor());
          slideshowList.setSlideshow_interval_time(item.getSlideshow_interval_time());
          Timber.d("default slide show model %s", slideshowList.getMediaName());
          slides.add(slideshowList);
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (detached) return;
      slideshowList.clear();
      slideshowList.addAll(slides);
      // Both branches above add at least one slide when the two identical queries agree, so no
      // empty check is made before starting.
      slideIndex = 0;
      prepareNextMedia();
    }
  }
}

/*
 * Playback screen for one channel. onCreate takes the stream, colours and image URLs from intent
 * extras, or from the last-played values in prefs when EXTRA_NOW_PLAYING is set. It writes the
 * image choice back to prefs, loads a cover or an icon through Picasso into imageTarget, and adds
 * a PlayerFragment that shares its PlaybackController and PlayerUiController. onStart binds
 * AudioService through the controller and registers the controller on the Otto bus; onStop and
 * onDestroy undo this. Bus events feed song changes to analytics or finish the screen, and the
 * static helpers act on an activity passed in as an argument.
 */
package com.mr.android.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

import com.mr.android.MRApplication;
import com.mr.android.R;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.state.KillChannelActivityEvent;
import com.mr.android.state.LastPlayedSong;
import com.mr.android.state.Label;
import com.mr.android.state.TerminateEvent;
import com.mr.android.libraries.AppUtils;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.CustomTypefaceSpan;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PlayerState;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.player.AudioServiceConnection;
import com.mr.android.player.PlaybackController;
import com.mr.android.player.PlayerUiController;
import com.mr.android.services.AudioService;
import com.mr.android.views.BlurCircleView;
import com.mr.android.views.RobotoAutoFitTextView;
import com.mr.android.views.RobotoTextView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Arrays;
import java.util.List;

public class ChannelActivity
  extends BaseActivity
{
  private static final List<String> publishPermissions = Arrays.asList(new String[] { "publish_actions" });
  private String channelTitle;
  private com.mr.android.browse.PlayerFragment channelFragment;
  String coverImageUrl;
  private String iconImageUrl;
  private String categoryImageUrl;
  /**
   * 1 when a full cover image is shown and 2 when an icon is shown; the value is persisted as
   * K_LAST_IMAGE_TYPE so a resumed launch takes the same path.
   */
  private int imageType;
  String backgroundColor;
  private String frontColor;
  private String lastStreamColor;
  /**
   * Recycled and set to null in onDestroy.
   */
  Bitmap coverBitmap;
  private String streamUrl;
  private String lastArtist;
  private String lastTitle;
  ImageButton shareButton;
  ImageButton instagramButton;
  BlurCircleView coverImage;
  BlurCircleView bgImage;
  private ImageView backgroundView;
  /**
   * Set by prepareShareImage so a second call does nothing until resetShareInProgress clears it.
   */
  boolean shareInProgress = false;
  boolean shareAnimated;
  boolean resumeLastPlayed;
  private View rootView;
  private RobotoTextView toolbarTitle;
  private BroadcastReceiver receiver;
  private PlayerUiController playbackListener;
  private String songTitle;
  private String songArtist;
  /**
   * Compared with PlayerState.MOODS to pick the analytics category; it defaults to 1 when the
   * intent has no page extra.
   */
  private int sourceType;
  private final PlaybackController playbackController;
  /**
   * Receives the Picasso loads for both the cover and the icon path.
   */
  public Target imageTarget = new ChannelImageTarget(this);
  
  public ChannelActivity()
  {
    // The default constructor builds its own controller; the PlayerUiController is then created in
    // onCreate.
    this.playbackController = new PlaybackController(this);
  }
  
  /**
   * Lets a caller supply both controllers; onCreate sees a non-null playbackListener and skips
   * creating its own.
   */
  protected ChannelActivity(PlaybackController paramPlaybackController, PlayerUiController paramPlayerUiController)
  {
    this.playbackController = paramPlaybackController;
    this.playbackListener = paramPlayerUiController;
  }
  
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // Any intent that is not a now-playing request restarts the screen, so onCreate reads the new
    // channel's extras. A now-playing intent keeps the current instance as it is.
    if (!paramIntent.getBooleanExtra(PlaybackIntents.EXTRA_NOW_PLAYING, false))
    {
      finish();
      startActivity(paramIntent);
    }
  }
  
  @SuppressLint({"NewApi"})
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Registered first so bus events reach this screen for its whole life; unregistered in
    // onDestroy.
    BusProvider.getBus().register(this);
    setContentView(R.layout.activity_channel);
    AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.SINGLE_SONG_VIEW, MRApplication.getInstance()).build());
    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    Intent localIntent = getIntent();
    // This flag chooses between the two branches below: prefs for a resumed channel, intent extras
    // for a freshly picked one.
    this.resumeLastPlayed = localIntent.getBooleanExtra(PlaybackIntents.EXTRA_NOW_PLAYING, false);
    this.sourceType = localIntent.getIntExtra(PlaybackIntents.EXTRA_PAGE_SELECTED, 1);
    if (this.resumeLastPlayed)
    {
      this.playbackController.setChannelChanging(true);
      this.streamUrl = PrefsHelper.getPrefs(this).getString("LAST_PLAYED_STREAM", "");
      this.lastStreamColor = PrefsHelper.getPrefs(this).getString("LAST_PLAYED_COLOR", "#FFFFFF");
      // If no song title was saved, the last channel name is used instead.
      this.songTitle = PrefsHelper.getString(this, "K_LAST_PLAYED_SONG_TITLE", PrefsHelper.getLastChannel(this));
      this.frontColor = PrefsHelper.getPrefs(this).getString("last_front_color", "#FFFFFF");
      this.backgroundColor = PrefsHelper.getPrefs(this).getString("last_bg_color", "#FFFFFF");
      this.songArtist = PrefsHelper.getString(this, "K_LAST_PLAYED_SONG_ARTIST", "");
      this.imageType = PrefsHelper.getInt(this, "K_LAST_IMAGE_TYPE", 0);
      // The cover URL is restored only for type 1; otherwise coverImageUrl stays null,
      // hasCoverImage() returns false and the icon branch runs.
      if (this.imageType == 1) {
        this.coverImageUrl = PrefsHelper.getPrefs(this).getString("K_LAST_COVER_IMAGE", null);
      }
      this.iconImageUrl = PrefsHelper.getPrefs(this).getString("K_LAST_ICON_IMAGE", null);
      this.categoryImageUrl = PrefsHelper.getPrefs(this).getString("K_LAST_CATEGORY_IMAGE", null);
    }
    else
    {
      this.playbackController.setChannelChanging(false);
      this.streamUrl = localIntent.getStringExtra(PlaybackIntents.EXTRA_STREAM_URL);
      this.lastStreamColor = localIntent.getStringExtra(PlaybackIntents.EXTRA_COLOR);
      this.frontColor = localIntent.getStringExtra(".EXTRA_FRONT_COLOR");
      this.backgroundColor = localIntent.getStringExtra(".EXTRA_BACKGROUND_COLOR");
      this.coverImageUrl = localIntent.getStringExtra(PlaybackIntents.IMAGE_PATH);
      this.categoryImageUrl = localIntent.getStringExtra(PlaybackIntents.EXTRA_CATEGORY_PATH);
      this.iconImageUrl = localIntent.getStringExtra(PlaybackIntents.ICON_IMAGE_PATH);
    }
    this.rootView = findViewById(R.id.root_view);
    this.bgImage = ((BlurCircleView)findViewById(R.id.bg_image));
    this.backgroundView = ((ImageView)findViewById(R.id.bg_view));
    this.coverImage = ((BlurCircleView)findViewById(R.id.cover_image));
    Toolbar localToolbar = (Toolbar)findViewById(R.id.toolbar);
    localToolbar.setTitleTextColor(Color.WHITE);
    // The Instagram button appears only when that package is installed, and the result is saved as
    // K_INSTAGRAM_IS_EXISTED.
    if (AppUtils.isAppInstalled(this, "com.instagram.android"))
    {
      this.instagramButton = ((ImageButton)localToolbar.findViewById(R.id.instagram_button));
      this.instagramButton.setVisibility(View.VISIBLE);
      this.instagramButton.setOnTouchListener(new PressHighlightTouchListener(this));
      PrefsHelper.putBoolean(this, "K_INSTAGRAM_IS_EXISTED", true);
    }
    this.shareButton = ((ImageButton)localToolbar.findViewById(R.id.share_button));
    this.shareButton.setVisibility(View.VISIBLE);
    this.shareButton.setOnTouchListener(new AnalyticsTouchListener(this));
    this.toolbarTitle = ((RobotoTextView)localToolbar.findViewById(R.id.toolbar_title));
    this.channelTitle = getIntent().getStringExtra(PlaybackIntents.EXTRA_TITLE);
    // The title comes from the intent, then from the saved CHANNEL_TITLE, then from the app name.
    // It is written back below, so a later now-playing launch, which sends no title, still finds
    // it.
    if (this.channelTitle == null) {
      this.channelTitle = PrefsHelper.getString(this, "CHANNEL_TITLE", getResources().getString(R.string.app_name));
    }
    PrefsHelper.getPrefs(this).edit().putString("CHANNEL_TITLE", this.channelTitle).commit();
    this.toolbarTitle.setText(this.channelTitle);
    setSupportActionBar(localToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    ImageView localImageView = (ImageView)localToolbar.findViewById(R.id.toolbarBackButton);
    localImageView.setVisibility(View.VISIBLE);
    localImageView.setOnClickListener(new BackClickListener(this));
    localToolbar.setBackgroundColor(Color.TRANSPARENT);
    // Colour strings that are null or empty are skipped, leaving the layout's own background.
    if ((this.backgroundColor != null) && (this.backgroundColor.length() > 0)) {
      this.backgroundView.setBackgroundColor(Color.parseColor(this.backgroundColor));
    }
    String coverUrl;
    // Cover path: the image is stored as type 1 and loaded at the full screen size with
    // centerCrop, for example 1080x1920 on such a screen. NetworkPolicy.OFFLINE makes Picasso
    // serve it only from its caches, without a network request.
    if (hasCoverImage())
    {
      coverUrl = this.coverImageUrl;
      PrefsHelper.putString(this, "K_LAST_COVER_IMAGE", coverUrl);
      PrefsHelper.putInt(this, "K_LAST_IMAGE_TYPE", 1);
      if ((this.backgroundColor != null) && (this.backgroundColor.length() > 0)) {
        this.bgImage.setBackgroundColor(Color.parseColor(this.backgroundColor));
      }
      this.bgImage.setMode(10);
      this.coverImage.setMode(10);
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      Picasso.with(this).load(AppUtils.toUri(coverUrl)).networkPolicy(NetworkPolicy.OFFLINE).priority(Picasso.Priority.HIGH).resize(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels).centerCrop().into(this.imageTarget);
    }
    else
    {
      // Icon path: both image views start as GONE and are shown later by fadeInImages. The icon is
      // loaded as a square of category_icon_size. The category URL is saved under both
      // K_LAST_COVER_IMAGE and K_LAST_CATEGORY_IMAGE; with type 2 a resumed launch does not read
      // the cover key, so hasCoverImage() stays false.
      String iconUrl = this.iconImageUrl;
      String categoryUrl = this.categoryImageUrl;
      this.bgImage.setVisibility(View.GONE);
      this.coverImage.setVisibility(View.GONE);
      this.coverImage.setMode(20);
      if ((this.frontColor != null) && (this.frontColor.length() > 0)) {
        this.coverImage.setBGColor(Color.parseColor(this.frontColor));
      }
      if ((this.backgroundColor != null) && (this.backgroundColor.length() > 0)) {
        this.bgImage.setBackgroundColor(Color.parseColor(this.backgroundColor));
      }
      Uri iconUri = AppUtils.toUri(iconUrl);
      int iconSize = (int)getResources().getDimension(R.dimen.category_icon_size);
      Picasso.with(this).load(iconUri).resize(iconSize, iconSize).into(this.imageTarget);
      PrefsHelper.putString(this, "K_LAST_ICON_IMAGE", iconUrl);
      PrefsHelper.putString(this, "K_LAST_COVER_IMAGE", categoryUrl);
      PrefsHelper.putString(this, "K_LAST_CATEGORY_IMAGE", categoryUrl);
      PrefsHelper.putInt(this, "K_LAST_IMAGE_TYPE", 2);
    }
    // On Lollipop and later the content draws behind a transparent status bar. The root view is
    // padded by the system status_bar_height, or by 0 if that resource is not found, so the
    // toolbar stays below the bar.
    if (AppUtils.isLollipop())
    {
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
      int statusBarHeight = 0;
      if (resourceId > 0) {
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
      }
      this.rootView.setPadding(0, statusBarHeight, 0, 0);
    }
    if (this.playbackListener == null) {
      this.playbackListener = new PlayerUiController(this, this.playbackController);
    }
    BusProvider.getBus().register(this.playbackListener);
    // The controller gets the stream URL before the fragment that uses it is created.
    this.playbackController.bound = true;
    this.playbackController.pendingStream = this.streamUrl;
    // The fragment is added only on a fresh start. After recreation the FragmentManager restores
    // the existing one, so adding it again would stack a duplicate. In that case channelFragment
    // stays null here.
    if (paramBundle == null)
    {
      Log.e("channel", "onCreate: null");
      Bundle localBundle = new Bundle();
      localBundle.putString(PlaybackIntents.EXTRA_STREAM_URL, this.streamUrl);
      localBundle.putString(PlaybackIntents.EXTRA_SONG_TITLE, this.songTitle);
      localBundle.putString(PlaybackIntents.EXTRA_SONG_ARTIST, this.songArtist);
      localBundle.putString(PlaybackIntents.IMAGE_PATH, this.coverImageUrl);
      localBundle.putString(PlaybackIntents.EXTRA_CATEGORY_PATH, this.categoryImageUrl);
      localBundle.putString(PlaybackIntents.ICON_IMAGE_PATH, this.iconImageUrl);
      this.channelFragment = com.mr.android.browse.PlayerFragment.newInstance(this.playbackController, this.playbackListener);
      this.channelFragment.setArguments(localBundle);
      getSupportFragmentManager().beginTransaction().add(R.id.play_activity_fragment_container, this.channelFragment).commit();
    }
  }
  
  final boolean hasCoverImage()
  {
    // An empty URL and the literal text "null" in any case, such as "NULL", both count as no
    // cover.
    return (!TextUtils.isEmpty(this.coverImageUrl)) && (!this.coverImageUrl.equalsIgnoreCase("null"));
  }
  
  @Subscribe
  public void onMetadataUpdated(LastPlayedSong paramEvent)
  {
    // Only saved metadata counts, and only while the controller reports playback.
    if ((paramEvent.saved) && (this.playbackController.isPlaying()))
    {
      // The event is marked "0" (not visible) when MRApplication.activityCount is zero or less,
      // and "1" otherwise.
      boolean inBackground = MRApplication.activityCount <= 0;
      // Case-insensitive de-duplication: after "Adele"/"Hello", an event with "ADELE"/"HELLO" is
      // ignored. A change in either field is tracked once.
      if ((this.lastArtist == null) || (!this.lastArtist.equalsIgnoreCase(paramEvent.artist)) || (this.lastTitle == null) || (!this.lastTitle.equalsIgnoreCase(paramEvent.title)))
      {
        this.lastArtist = paramEvent.artist;
        this.lastTitle = paramEvent.title;
        // The new pair is remembered even when the artist is empty, but such songs are not sent to
        // analytics.
        if (!this.lastArtist.isEmpty())
        {
          String category;
          if (this.sourceType == PlayerState.MOODS.intValue()) {
            category = "moods";
          } else {
            category = "genres";
          }
          String visible;
          if (inBackground) {
            visible = "0";
          } else {
            visible = "1";
          }
          AnalyticsTracker.track(new EventBuilder(category, this.channelTitle, paramEvent.artist, paramEvent.title, visible, MRApplication.getInstance()).build());
        }
      }
    }
  }
  
  protected void onStart()
  {
    super.onStart();
    PlaybackController localPlaybackController = this.playbackController;
    // Binds only when no connection exists yet. Flags 0 omit BIND_AUTO_CREATE, so the binding
    // connects only while AudioService is running.
    if (localPlaybackController.connection == null)
    {
      Context localContext = localPlaybackController.context;
      Intent localIntent = new Intent(localPlaybackController.context, AudioService.class);
      localPlaybackController.connection = new AudioServiceConnection(localPlaybackController);
      localContext.bindService(localIntent, localPlaybackController.connection, 0);
    }
    // The controller receives bus events only between onStart and onStop.
    BusProvider.getBus().register(localPlaybackController);
  }
  
  protected void onStop()
  {
    super.onStop();
    PlaybackController localPlaybackController = this.playbackController;
    BusProvider.getBus().unregister(localPlaybackController);
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    BusProvider.getBus().unregister(this);
    PlaybackController localPlaybackController = this.playbackController;
    if (localPlaybackController.connection != null) {
      localPlaybackController.context.unbindService(localPlaybackController.connection);
    }
    BusProvider.getBus().unregister(this.playbackListener);
    if (this.receiver != null)
    {
      unregisterReceiver(this.receiver);
      this.receiver = null;
    }
    // The bitmap's pixel memory is freed, and the field is cleared so nothing draws a recycled
    // bitmap.
    if (this.coverBitmap != null)
    {
      this.coverBitmap.recycle();
      this.coverBitmap = null;
    }
  }
  
  public void finish()
  {
    super.finish();
  }
  
  @Subscribe
  public void onUpdatePhotoCover(Label event) {}
  
  public final void prepareShareImage(boolean paramBoolean)
  {
    // Single-flight guard: calls made while a share image is loading return immediately. The
    // argument is kept in shareAnimated.
    if (!this.shareInProgress)
    {
      this.shareInProgress = true;
      this.shareAnimated = paramBoolean;
      ShareImageCallback localShareImageCallback = new ShareImageCallback(this);
      ImageView localImageView = (ImageView)findViewById(R.id.squareImage);
      String imageKey;
      // The URL is read from prefs rather than the fields, using the key that onCreate wrote for
      // the current image type.
      if (hasCoverImage()) {
        imageKey = "K_LAST_COVER_IMAGE";
      } else {
        imageKey = "K_LAST_ICON_IMAGE";
      }
      String imageUrl = PrefsHelper.getString(this, imageKey, "");
      RobotoAutoFitTextView localRobotoAutoFitTextView = (RobotoAutoFitTextView)findViewById(R.id.share_title_text);
      RobotoTextView localRobotoTextView = (RobotoTextView)findViewById(R.id.share_artist_text);
      // The share caption consists of parts separated by '~'
      String[] arrayOfString = getString(R.string.share_picture_iphone).split("~");
      String first;
      String second;
      String third;
      Spannable caption;
      
      // Missing parts become empty strings, so a caption with no '~' shows as one part.
      if (arrayOfString.length > 0) {
        first = arrayOfString[0];
      } else {
        first = "";
      }
      if (arrayOfString.length > 1) {
        second = arrayOfString[1];
      } else {
        second = "";
      }
      if (arrayOfString.length > 2) {
        third = arrayOfString[2];
      } else {
        third = "";
      }
      // For "A~B~C", the text is "ABC". "A" gets the Roboto style 0 span, "B" gets the style 1
      // span, and "C" gets no span.
      caption = new SpannableString(first + second + third);
      caption.setSpan(new CustomTypefaceSpan("Roboto", 0, this), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      caption.setSpan(new CustomTypefaceSpan("Roboto", 1, this), first.length(), first.length() + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      localRobotoAutoFitTextView.setText(caption);
      localRobotoTextView.setText(getString(R.string.share_picture_iphone_two));
      // new Handler() binds to the calling thread's looper, so this must run on a looper thread
      // such as the UI thread. The image load starts 100 ms later.
      new Handler().postDelayed(new LoadImageRunnable(this, localImageView, imageUrl, localShareImageCallback), 100L);
    }
  }
  
  @Subscribe
  public void onKillChannelActivity(KillChannelActivityEvent event)
  {
    // Posted by ConfigurationActivity before it rebuilds the stack with a new ChannelActivity.
    finish();
  }
  
  @Subscribe
  public void onTerminateAction(TerminateEvent event)
  {
    finish();
  }
  
  static void postCoverBitmap(ChannelActivity paramActivity, Bitmap paramBitmap)
  {
    // View.post runs SetImageRunnable on the UI thread, whichever thread delivered the bitmap.
    paramActivity.coverImage.post(new SetImageRunnable(paramActivity, paramBitmap));
  }
  
  // Shows the background and cover images and fades both in together
  static void fadeInImages(ChannelActivity paramActivity)
  {
    paramActivity.bgImage.setVisibility(View.VISIBLE);
    paramActivity.coverImage.setVisibility(View.VISIBLE);
    // One holder animates alpha from 0 to 1 for both views over 800 ms. The views are made visible
    // first, because a GONE view would not show the fade.
    PropertyValuesHolder localHolder = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
    ObjectAnimator localAnimator1 = ObjectAnimator.ofPropertyValuesHolder(paramActivity.bgImage, localHolder);
    localAnimator1.setInterpolator(new AccelerateInterpolator());
    localAnimator1.setDuration(800L);
    ObjectAnimator localAnimator2 = ObjectAnimator.ofPropertyValuesHolder(paramActivity.coverImage, localHolder);
    localAnimator2.setInterpolator(new AccelerateInterpolator());
    localAnimator2.setDuration(800L);
    AnimatorSet localAnimatorSet = new AnimatorSet();
    localAnimatorSet.playTogether(localAnimator2, localAnimator1);
    localAnimatorSet.start();
  }
  
  static boolean resetShareInProgress(ChannelActivity paramActivity)
  {
    paramActivity.shareInProgress = false;
    // Always returns false after clearing the guard.
    return false;
  }
  
  static void loadShareImage(ChannelActivity paramActivity, ImageView paramImageView, String paramUrl, Callback paramCallback)
  {
    // With no URL, the callback's onError runs at once and nothing is loaded.
    if (TextUtils.isEmpty(paramUrl))
    {
      paramCallback.onError();
    }
    else
    {
      FrameLayout localFrameLayout = (FrameLayout)paramActivity.findViewById(R.id.share_cover);
      // Icon case: the share frame is filled with the channel background colour. The image is
      // padded at the bottom by share_cover_banner_height, so the icon sits above that strip.
      if (!paramActivity.hasCoverImage())
      {
        if (!TextUtils.isEmpty(paramActivity.backgroundColor)) {
          localFrameLayout.setBackgroundColor(Color.parseColor(paramActivity.backgroundColor));
        }
        paramImageView.setPadding(0, 0, 0, (int)paramActivity.getResources().getDimension(R.dimen.share_cover_banner_height));
      }
      // fit() waits until the view is measured. On failure Picasso shows d_share_message and
      // reports through the callback.
      Picasso.with(paramActivity).load(paramUrl).noFade().fit().centerCrop().error(R.drawable.d_share_message).into(paramImageView, paramCallback);
    }
  }
}

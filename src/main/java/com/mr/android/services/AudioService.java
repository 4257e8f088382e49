/*
 * Plays the selected audio stream in the background and keeps the notification, media session and
 * other components in step with it. When AppUtils.isLollipop() is true, playback uses an
 * ExoPlayer-based MediaPlayerHost and a MediaSession. Otherwise it uses an android MediaPlayer, a
 * registered media-button receiver and a receiver for playback and Bluetooth broadcasts. Commands
 * arrive as intents in onStartCommand and as Otto bus events, and state goes out as bus posts,
 * music-style broadcasts and notification 11928. startPlayback and pausePlayback flip the shared
 * playing flag and start or cancel the metadata poll, and shutdown clears saved state and stops
 * the service.
 */
package com.mr.android.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.Util;
import com.mr.android.MRApplication;
import com.mr.android.R;
import com.mr.android.activities.ChannelActivity;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.libraries.AppUtils;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.EventReporter;
import com.mr.android.libraries.ExtractorRendererBuilder;
import com.mr.android.libraries.MediaPlayerHost;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PlaybackStateListener;
import com.mr.android.libraries.PlaylistLoader;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.libraries.WakeLockHolder;
import com.mr.android.receivers.RemoteControlReceiver;
import com.mr.android.state.LastPlayedSong;
import com.mr.android.state.Label;
import com.mr.android.state.TerminateEvent;
import com.mr.android.state.TitleHolder;
import com.mr.android.state.ToggleState;
import com.mr.android.state.TryNextUrlEvent;
import com.mr.android.state.flags.ChannelOptions;
import com.squareup.otto.Subscribe;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

import java.io.IOException;
import java.util.Timer;

/**
* Service managing media playback.
*
*/
public class AudioService extends Service
implements MediaPlayer.OnCompletionListener, PlaybackStateListener {

/**
 * Set true by startPlayback and play and false by pausePlayback. It picks the notification buttons
 * and icon, the MediaSession state, and the ChannelOptions reply to ACTION_REQUEST_AUDIO_STATE.
 */
public boolean playing;
/**
 * When this is null, startPlayback reads the LAST_PLAYED_STREAM preference, which play writes back
 * and shutdown resets; updateSongInfo reports only metadata whose source equals this.
 */
public String streamUrl;

public boolean autoPlay = true;
private boolean released = false;
public PlaylistLoader playlist;
public int playlistSize;

public String songTitle;
public String songArtist;

/**
 * Runs MetadataPollTask. startPlayback makes a fresh Timer each time, because a cancelled Timer
 * cannot take new tasks.
 */
private Timer progressTimer;

private Runnable pingTask;
private Handler handler = new Handler();

/**
 * Built by schedulePing. onDestroy unregisters it and swallows the IllegalArgumentException
 * Android throws for a receiver that is not registered.
 */
BroadcastReceiver stateReceiver;
private BroadcastReceiver headsetPlugReceiver;
private BroadcastReceiver noisyReceiver;
private BroadcastReceiver bluetoothReceiver;
private AudioManager.OnAudioFocusChangeListener audioFocusListener;

PhoneStateListener phoneStateListener;
ComponentName mediaButtonComponent;

private IBinder binder = new AudioServiceBinder(this);
private MediaSession mediaSession;
/**
 * Evaluated once at class load: true on API 18 or later when the lowercased Build.MANUFACTURER
 * equals "samsung".
 */
private static boolean samsungLegacy = "samsung".equals(Build.MANUFACTURER.toLowerCase())
														&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);

/**
 * Both layouts are replaced on every buildNotification call, and showCover writes into them
 * afterwards, so it needs a prior build.
 */
RemoteViews expandedViews;
RemoteViews smallViews;
AsyncTask<Void, Void, Void> metadataTask;

/**
 * Held by startPlayback while the old player is released and a new one built, so concurrent calls
 * set up players one after another.
 */
private final Object lock = new Object();
AudioManager audioManager;
MediaPlayer mediaPlayer;
private MediaPlayer samsungMediaPlayer;
private MediaPlayerHost exoPlayer;

NotificationManager notificationManager;
Notification notification;
/**
 * Set by promoteToForeground and cleared by leaveForeground. While it is true, play, pausePlayback
 * and onMetadataUpdated repost the notification so it follows the state.
 */
boolean foreground;

boolean headsetClicked = false;
long lastHeadsetEventTime = -1L;
boolean stalled;
boolean stopRequested;

/**
 * Period of the metadata poll; onCreate may replace this default from the metadata.parse.interval
 * preference.
 */
private long metadataIntervalMs = 7000L;

  /**
   * Reposts under id 11928, the id promoteToForeground uses, so the shown notification is updated
   * in place rather than a second one appearing.
   */
  void showCover(final Bitmap bitmap) {
      this.smallViews.setImageViewBitmap(R.id.cover, bitmap);
      this.expandedViews.setImageViewBitmap(R.id.cover, bitmap);
      this.notificationManager.notify(11928, this.notification);
  }

  /**
   * Null, empty or a literal "null" in any case becomes "", and anything else is trimmed, so "
   * Song " gives "Song" and "NULL" gives "". Pairs that AppUtils.isIgnoredMetadata rejects leave
   * the fields untouched. sourceUrl must not be null, because equals is called on it.
   */
  void updateSongInfo(final String rawTitle, final String rawArtist, final String sourceUrl) {
      final String title;
      if (!TextUtils.isEmpty(rawTitle) && !rawTitle.equalsIgnoreCase("null")) {
          title = rawTitle.trim();
      } else {
          title = "";
      }
      final String artist;
      if (!TextUtils.isEmpty(rawArtist) && !rawArtist.equalsIgnoreCase("null")) {
          artist = rawArtist.trim();
      } else {
          artist = "";
      }
      if (!AppUtils.isIgnoredMetadata(title, artist)) {
          // changed turns true when either field differs; a songTitle that is still null counts as
          // a change even for an empty new title.
          boolean changed;
          if (this.songTitle != null && this.songTitle.equals(title)) {
              changed = false;
          } else {
              this.songTitle = title;
              changed = true;
          }
          if (this.songArtist == null || !this.songArtist.equals(artist)) {
              this.songArtist = artist;
              changed = true;
          }
          // only report songs of the stream that is currently selected
          if (changed && sourceUrl.equals(this.streamUrl)) {
              EventReporter.reportEvent(this.songTitle, this.songArtist);
          }
      }
  }

  /**
   * The HeadsetClickResetTask gets this service and runs 300 ms later on the calling thread's
   * looper.
   */
  void markHeadsetClicked() {
      this.headsetClicked = true;
      new Handler().postDelayed(new HeadsetClickResetTask(this), 300L);
  }

  /**
   * The flag check makes a second call a no-op; stopForeground(true) also removes the
   * notification.
   */
  void leaveForeground() {
      if (this.foreground) {
          this.foreground = false;
          stopForeground(true);
      }
  }

  /**
   * Acquires a partial wake lock into the static WakeLockHolder only when none is held, so
   * repeated calls keep a single lock until onDestroy releases and clears it. The start intent has
   * no action, so onStartCommand matches none of its branches.
   */
  public static void startWithWakeLock(final Context context) {
      if (WakeLockHolder.wakeLock == null) {
    	  WakeLockHolder.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmAlertWakeLock");
    	  WakeLockHolder.wakeLock.acquire();
      }
      context.startService(new Intent(context, AudioService.class));
  }

  @Override
  public IBinder onBind(final Intent intent) {
      return binder;
  }

@TargetApi(21)
@Override
public void onCreate() {
  // The bus registration comes first, so bus events reach the service from then on. The phone
  // listener is set up only when a TelephonyManager is available.
  super.onCreate();

  //start listening to bus events
  BusProvider.getBus().register(this);

  // register for phone state changes
  final TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
  if (tm != null) {
      phoneStateListener = new PhoneStateMonitor(this);
      tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  // Register for headphone plug/disconnect
  headsetPlugReceiver = new HeadsetPlugReceiver(this);
  registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
  
  // Respond to audio becoming noisy.
  noisyReceiver = new NoisyAudioReceiver(this);
  registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

  // Set up audio focus change listener
  audioFocusListener = new AudioFocusListener(this);

  // Create the state receiver and post the delayed status task
  schedulePing();
  audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
  // mediaButtonComponent is built before the version check, so onDestroy unregisters it on every
  // version.
  mediaButtonComponent = new ComponentName(this, RemoteControlReceiver.class);

  // Metadata polling interval
  String interval = PrefsHelper.getString(this, "metadata.parse.interval", "7000");
  // The preference must be a decimal count of milliseconds, because Long.valueOf throws
  // NumberFormatException on anything else; an empty value keeps 7000.
  if (!TextUtils.isEmpty(interval)) metadataIntervalMs = Long.valueOf(interval);

  // playing is still false here, so this first session always reports PAUSED until
  // setupMediaSession replaces it.
  if (AppUtils.isLollipop()) {
	  mediaSession = new MediaSession(this, "TAG");
	  mediaSession.setCallback(new PlaybackMediaCallback(this));
      mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
      mediaSession.setActive(true);
      //Android 5+
      final PlaybackState.Builder stateBuilder = new PlaybackState.Builder()
              .setActions(1590L);
      // Reports position 0 and normal speed at the current elapsed time, playing or paused as the
      // service is.
      stateBuilder.setState(this.playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, 0,
              1f, SystemClock.elapsedRealtime());
      mediaSession.setPlaybackState(stateBuilder.build());
  } else {
	  // Pre-Lollipop media button receiver
	  audioManager.registerMediaButtonEventReceiver(this.mediaButtonComponent);
	  // Receive playback and Bluetooth broadcasts
	  bluetoothReceiver = new BluetoothReceiver(this);
	  // RemoteControlReceiver broadcasts ACTION_RESUME and ACTION_PAUSE, and this filter routes
	  // them to bluetoothReceiver together with Bluetooth connection changes.
	  final IntentFilter filter = new IntentFilter();
	  filter.addAction(PlaybackIntents.ACTION_RESUME);
	  filter.addAction(PlaybackIntents.ACTION_PAUSE);
	  filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
	  filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
	  filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
	  registerReceiver(bluetoothReceiver, filter);
  }
}

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
     // A null intent arrives when Android restarts the sticky service after killing it, and it is
     // answered without touching playback.
     if (intent == null) return START_STICKY_COMPATIBILITY;
     final String action = intent.getAction();
     Intent notificationIntent = null;
     // Answers a state request by posting the current playing flag, title and artist on the bus.
     if (PlaybackIntents.ACTION_REQUEST_AUDIO_STATE.equals(action)) {
    	 ChannelOptions state = new ChannelOptions(this.playing, this.songTitle, this.songArtist);
         BusProvider.getBus().post(state);
         
     } else if (PlaybackIntents.ACTION_PAUSE.equals(action) || ".ACTION_NEW_CHANNEL".equals(action)) {
    	// Taps on the notification buttons carry EXTRA_FROM_NOTIFICATION (see bindRemoteViews).
    	// This adds an analytics event and, after the pause, a .ACTION_NOTIFICATION_PAUSE
    	// broadcast.
    	if (intent.getBooleanExtra(PlaybackIntents.EXTRA_FROM_NOTIFICATION, false)) {
    		AnalyticsTracker.log(new EventBuilder(AnalyticsEvents.STOP_MINIMIZED,
										               MRApplication.getInstance()).build());
    		notificationIntent = new Intent();
            notificationIntent.setAction(".ACTION_NOTIFICATION_PAUSE");
    	}
        pausePlayback();
        // .ACTION_NEW_CHANNEL pauses first and then posts a TitleHolder with the last saved
        // channel.
        if (".ACTION_NEW_CHANNEL".equals(action))
        	BusProvider.getBus().post(new TitleHolder(PrefsHelper.getLastChannel(getApplicationContext())));
     } else if (PlaybackIntents.ACTION_RESUME.equals(action)) {
    	if (intent.getBooleanExtra(PlaybackIntents.EXTRA_FROM_NOTIFICATION, false)) {
    		AnalyticsTracker.log(new EventBuilder(AnalyticsEvents.PLAY_MINIMIZED,
										               MRApplication.getInstance()).build());
    		notificationIntent = new Intent();
            notificationIntent.setAction(".ACTION_NOTIFICATION_PLAY");
    	}
        startPlayback();
     }
     
     // Sent only after pausePlayback or startPlayback has run, so receivers see the new state.
     if (notificationIntent != null)
		 this.sendBroadcast(notificationIntent);

     // Terminate is checked on its own, and shutdown ends in stopSelf.
     if (PlaybackIntents.ACTION_TERMINATE.equals(action)) {
    	 if (intent.getBooleanExtra(PlaybackIntents.EXTRA_FROM_NOTIFICATION, false))
    		 AnalyticsTracker.log(new EventBuilder(AnalyticsEvents.CLOSE_MINIMIZED,
					               MRApplication.getInstance()).build());
    	 shutdown();
     }
     return super.onStartCommand(intent, flags, startId);
 }

/**
 * Rebuilds the player from scratch on every call, then restarts the metadata poll and requests
 * audio focus. Only the player setup holds lock.
 */
public final void startPlayback() {
  synchronized (this.lock) {
    if (AppUtils.isLollipop()) {
      if (streamUrl == null) {
          streamUrl = PrefsHelper.getString(getApplicationContext(), "LAST_PLAYED_STREAM", "");
      }
      // Any previous host is released before a new one is built. Adding this as a listener routes
      // player state changes to onStateChanged.
      if (exoPlayer != null) exoPlayer.release();
      final String url = streamUrl;
  	  ExtractorRendererBuilder rendererBuilder = new ExtractorRendererBuilder(this, Util.getUserAgent(this, "ExoPlayerLib"), Uri.parse(url));
  	  exoPlayer = new MediaPlayerHost(rendererBuilder);
  	  exoPlayer.listeners.add(this);
  	  // prepare the player
  	  final MediaPlayerHost host = exoPlayer;
  	  // A host in state 3 has its player stopped. The renderer and format are then cleared
  	  // and the state set to 2 before buildRenderers.
  	  if (host.state == 3) {
  	      host.player.stop();
  	  }
  	  host.renderer = null;
  	  host.format = null;
  	  host.state = 2;
  	  host.updateState();
  	  host.rendererBuilder.buildRenderers(host);
  	  // playing is set before play(), so play posts ChannelOptions(true) and setupMediaSession
  	  // reports PLAYING.
  	  exoPlayer.player.setPlayWhenReady(true);
  	  this.playing = true;
  	  play();
  	} else {
  	  // Pre-Lollipop builds a fresh MediaPlayer on each call, releasing the previous one. All
  	  // listeners are attached before setDataSource, and prepareAsync returns at once.
  	  if (mediaPlayer != null) mediaPlayer.release();
  	  mediaPlayer = new MediaPlayer();
      // IOException from setDataSource and IllegalStateException are both dropped, leaving playing
      // as it was.
      try {
          mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
          mediaPlayer.setOnInfoListener(new PlayerInfoListener(this));
          mediaPlayer.setOnCompletionListener(this);
          mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
          if (streamUrl == null)
          	streamUrl = PrefsHelper.getString(getApplicationContext(), "LAST_PLAYED_STREAM", "");
          mediaPlayer.setDataSource(streamUrl);
          // Try to buffer / play
          mediaPlayer.prepareAsync();
      } catch (IOException ex) {
      } catch (IllegalStateException ex) {
      }
  	}
  }

  // Start polling source info
  cancelTasks();
  // The cancelTasks call just before keeps one poll at a time. The first poll runs at once and
  // then every metadataIntervalMs, so with 7000 it runs at 0, 7 s, 14 s and on.
  this.progressTimer = new Timer();
  this.progressTimer.scheduleAtFixedRate(new MetadataPollTask(this), 0, this.metadataIntervalMs);
  final AudioManager m = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
  // Focus is requested with the same listener that pausePlayback later abandons.
  m.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
}

/**
 * Publishes the playing state, either through a fresh MediaSession or through the music play-state
 * and metadata broadcasts. The broadcast title falls back from the saved song title to the saved
 * channel name to "Unknown Song".
 */
public final void play() {
  if (AppUtils.isLollipop())
  	  setupMediaSession();
  else {
	  sendPlayStateBroadcast("com.android.music.playstatechanged");
	  sendMetadataBroadcast(PrefsHelper.getString(this.getApplicationContext(), "K_LAST_PLAYED_SONG_TITLE",
								  PrefsHelper.getString(this.getApplicationContext(), "K_LAST_CHANNEL", "Unknown Song")),
				PrefsHelper.getString(this.getApplicationContext(), "K_LAST_PLAYED_SONG_ARTIST", ""));
 }
  // Only the MediaPlayer path starts here; the ExoPlayer host was already told to play when ready
  // in startPlayback.
  if (mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
      this.mediaPlayer.start();
      this.playing = true;
  }
  if (this.playing) {	  
	  //tell activity audio is playing
	  BusProvider.getBus().post(new ChannelOptions(true, this.songTitle, this.songArtist));
      EventReporter.reportEvent(this.songTitle, this.songArtist);
  }
  // apply writes asynchronously; startPlayback reads this value back when streamUrl is null.
  PrefsHelper.getPrefs(MRApplication.getInstance()).edit().putString("LAST_PLAYED_STREAM", this.streamUrl)
  											 .apply();
  
  // promoteToForeground rebuilds the notification, so its button and icon switch to the playing
  // state.
  if (this.foreground) promoteToForeground();
}

/**
 * The ExoPlayer host is released, not paused, so the next startPlayback builds a new one, while a
 * MediaPlayer is only paused. playing becomes false and the poll stops even if nothing was
 * playing.
 */
public final void pausePlayback() {
  final AudioManager m = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
  m.abandonAudioFocus(this.audioFocusListener);
  if (this.playing) {
      if (AppUtils.isLollipop()
    		  && exoPlayer != null) {
    	  exoPlayer.release();
      } else {
          if (mediaPlayer != null) this.mediaPlayer.pause();
      }
  }
  this.playing = false;
  cancelTasks();
  //tell activity audio is paused
  BusProvider.getBus().post(new ChannelOptions(false, this.songTitle, this.songArtist));
  // In the foreground the notification is rebuilt to show the play button; otherwise only a
  // STOP_SONG event is logged.
  if (this.foreground)
	  promoteToForeground();
  else
	  AnalyticsTracker.log(new EventBuilder(AnalyticsEvents.STOP_SONG,
	          MRApplication.getInstance()).build());
}

@Override
public void onCompletion(MediaPlayer mp) {
}

/**
 * && binds tighter than ?:, so isPlaying is read only when samsungLegacy holds and
 * samsungMediaPlayer is set; otherwise the result is false.
 */
public final boolean isLegacyPlaying() {
  return samsungLegacy && (samsungMediaPlayer != null) ? samsungMediaPlayer.isPlaying() : false;
}

/**
 * Receives player states from the MediaPlayerHost that startPlayback registers this service with.
 */
@Override
public final void onStateChanged(int playerState) {
  // Buffering and ready map to ToggleState true and false. Other states post nothing.
  switch (playerState) {
  case ExoPlayer.STATE_BUFFERING:
      BusProvider.getBus().post(new ToggleState(true));
      break;

  case ExoPlayer.STATE_READY:
      BusProvider.getBus().post(new ToggleState(false));
      break;

  default:
      break;
  }
}

/**
 * Clears the saved stream, color, song, channel and cover preferences, where putString with null
 * removes a key. It then stops and releases both players, removes the notification, posts
 * TerminateEvent and stops the service, which leads to onDestroy.
 */
private void shutdown() {
	PrefsHelper.getPrefs(MRApplication.getInstance())
	 			.edit()
	 			.putString("LAST_PLAYED_STREAM", "")
	 			.putString("LAST_PLAYED_COLOR", "#FFFFFF")
	 			.putString("K_LAST_PLAYED_SONG_TITLE", null)
	 			.putString("K_LAST_PLAYED_SONG_ARTIST", null)
	 			.putString("LAST_CHANNEL_ID", null)
	 			.putString("K_LAST_CHANNEL", null)
	 			.putString("K_LAST_COVER_IMAGE", null)
	 			.apply();
    if (this.playing) pausePlayback();
    if (this.mediaPlayer != null) {
        this.mediaPlayer.release();
    }
    if (exoPlayer != null) exoPlayer.release();
    PrefsHelper.putString(this.getApplicationContext(), "K_LAST_ACTIVITY", "");
    // remove system source info bar
    stopForeground(true);
    BusProvider.getBus().post(new TerminateEvent());
    // actually stop
    stopSelf();
}

/**
 * Both fields keep their cancelled objects. Cancelling again is harmless, and startPlayback
 * replaces the timer.
 */
private void cancelTasks() {
    if (this.progressTimer != null) {
        this.progressTimer.cancel();
    }
    if (this.metadataTask != null) {
        this.metadataTask.cancel(true);
    }
}

@SuppressLint("NewApi")
@Override
public void onDestroy() {
  // Undoes onCreate and startWithWakeLock: it stops phone listening, unregisters the receivers,
  // releases the session, wake lock and players, and cancels the poll.
  super.onDestroy();
  ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
  if (this.headsetPlugReceiver != null) {
      unregisterReceiver(headsetPlugReceiver);
      this.headsetPlugReceiver = null;
  }
  if (this.noisyReceiver != null) {
      unregisterReceiver(this.noisyReceiver);
      this.noisyReceiver = null;
  }
  if (this.bluetoothReceiver != null) {
      unregisterReceiver(this.bluetoothReceiver);
      this.bluetoothReceiver = null;
  }
  if (this.mediaButtonComponent != null) {
	  if (this.audioManager == null)
		  audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	  this.audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
  }
  if (AppUtils.isLollipop() && mediaSession != null) {
  	  mediaSession.release();
  	  mediaSession = null;
  }
  // Swallowing these exceptions lets teardown go on to the wake lock and players.
  try {
    if (this.stateReceiver != null) {
        unregisterReceiver(stateReceiver);
        this.stateReceiver = null;
    }
  } catch (IllegalArgumentException e) {
      //ignore and let die!
  }
  try {
	  BusProvider.getBus().unregister(this);
  } catch (IllegalArgumentException e) {
      //ignore and let die!
  }
  // Nulling the static lock lets the next startWithWakeLock acquire a new one.
  if (WakeLockHolder.wakeLock != null) {
      WakeLockHolder.wakeLock.release();
      WakeLockHolder.wakeLock = null;
  }
  if (this.mediaPlayer != null) {
      this.mediaPlayer.release();
  }
  if (exoPlayer != null) exoPlayer.release();
  // The song poll stops with the service, also when it was never paused.
  cancelTasks();
}

/**
 * Only a MediaPlayer has its volume changed; without one the call does nothing.
 */
public final void setVolume(final float left, final float right) {
  if (this.mediaPlayer != null) this.mediaPlayer.setVolume(left, right);
}

/**
 * Later notify calls with the same id 11928 replace this notification.
 */
final void promoteToForeground() {
	this.foreground = true;
	startForeground(11928, buildNotification(false));
}

@Override
public void onTaskRemoved(Intent rootIntent) {
	// Runs when the user removes the app's task; the analytics session ends before shutdown clears
	// state and stops the service.
	AnalyticsTracker.endSession(this);
	shutdown();
	super.onTaskRemoved(rootIntent);
}

/**
 * Stores the new layouts and Notification in fields for showCover and onMetadataUpdated but shows
 * nothing itself; callers pass the result to startForeground or notify.
 */
@SuppressLint("NewApi")
private Notification buildNotification(boolean resetCover) {
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    final boolean playing = this.playing || this.isLegacyPlaying();
    // Build remote view, bind it to intents and button actions
    expandedViews = bindRemoteViews(new RemoteViews(this.getPackageName(), R.layout.notification_playback), false, resetCover);
    smallViews = bindRemoteViews(new RemoteViews(this.getPackageName(), R.layout.notification_playback_small), true, resetCover);
    // Build the notification object
    final Intent intent = new Intent(this, ChannelActivity.class).putExtra(PlaybackIntents.EXTRA_NOW_PLAYING, true)
														         .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
														         .putExtra(PlaybackIntents.EXTRA_FROM_NOTIFICATION, true);
    // Request code 1001 differs from the 1002 to 1004 used for the buttons, and
    // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent.
    final PendingIntent pending = PendingIntent.getActivity(this, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(MRApplication.getInstance());
    builder.setPriority(Notification.PRIORITY_MAX);
    notification = builder.build();
    if (AppUtils.isJellyBeanOrLater()) {
    	notification.bigContentView = expandedViews;
    }
    notification.contentView = smallViews;
    notification.icon = playing ? R.drawable.equalizer_ntf : R.drawable.status_pause;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.contentIntent = pending;
    return this.notification;
}

/**
 * Exactly one of play and pause is visible. Each button fires an explicit intent to this service
 * with EXTRA_FROM_NOTIFICATION, so taps reach onStartCommand's notification branches.
 */
private RemoteViews bindRemoteViews(RemoteViews views, boolean smallMode, boolean resetCover) {
    // Callbacks for playback buttons
	final boolean playing = this.playing || this.isLegacyPlaying();
    views.setViewVisibility(R.id.play, playing ? View.GONE : View.VISIBLE);
    views.setViewVisibility(R.id.pause, playing ? View.VISIBLE : View.GONE);
    final ComponentName serviceComponent = new ComponentName(this, AudioService.class);
    Intent intent = new Intent(PlaybackIntents.ACTION_RESUME).putExtra(PlaybackIntents.EXTRA_FROM_NOTIFICATION, true);
    intent.setComponent(serviceComponent);
    views.setOnClickPendingIntent(R.id.play, PendingIntent.getService(this, 1002, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    intent = new Intent(PlaybackIntents.ACTION_PAUSE).putExtra(PlaybackIntents.EXTRA_FROM_NOTIFICATION, true);
    intent.setComponent(serviceComponent);
    views.setOnClickPendingIntent(R.id.pause, PendingIntent.getService(this, 1003, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    intent = new Intent(PlaybackIntents.ACTION_TERMINATE).putExtra(PlaybackIntents.EXTRA_FROM_NOTIFICATION, true);
    intent.setComponent(serviceComponent);
    views.setOnClickPendingIntent(R.id.close, PendingIntent.getService(this, 1004, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    // Display source and metadata
    final String title = TextUtils.isEmpty(this.songTitle) ? "" : this.songTitle.trim();
    final String artist = TextUtils.isEmpty(this.songArtist) ? "" : this.songArtist.trim();

    views.setTextViewText(R.id.title, title);
    views.setTextViewText(R.id.artist, artist);

    // resetCover forces the default image. Otherwise K_LAST_COVER_IMAGE picks one of three: a
    // placeholder when empty, a downsampled decode for a path or file: value, or, for anything
    // else, a CoverArtLoader. The loader is started only for the small layout, so one build starts
    // one load.
    if (resetCover) {
    	views.setImageViewResource(R.id.cover, R.drawable.d_background_player_default);
    } else {
        final String covUrl = PrefsHelper.getPrefs(MRApplication.getInstance()).getString("K_LAST_COVER_IMAGE", "");
        if (TextUtils.isEmpty(covUrl)) {
            views.setImageViewResource(R.id.cover, AppUtils.isLollipop()
										    				? R.drawable.d_background_player_default
										    				: R.drawable.d_no_data_bg_player);
        } else if (covUrl.startsWith("/") || covUrl.startsWith("file:")) {
        	try {
            	final String filePath = covUrl.replace("file://", "");
        		// decode small if we can
        	    BitmapFactory.Options o = new BitmapFactory.Options();
        	    o.inJustDecodeBounds = true;
        	    BitmapFactory.decodeFile(filePath, o);
        	    // xdpi is a float, so 64 is scaled by xdpi/160 without truncation: at xdpi 320 the
        	    // limit is 128 px.
        	    final int resizeLimit = Math.round(MRApplication.getInstance().getResources().getDisplayMetrics().xdpi / 160 * 64);
        	    o.inSampleSize = calculateInSampleSize(o, resizeLimit, resizeLimit);
        	    o.inJustDecodeBounds = false;
        	    // try to set a decent cover
        	    views.setImageViewBitmap(R.id.cover, BitmapFactory.decodeFile(filePath, o));
            } catch (Exception e) {
            	// Any decode failure falls back to loading the original string as a URI.
            	views.setImageViewUri(R.id.cover, Uri.parse(covUrl));
            }
        } else if (smallMode) {
    		// load image via URI
    		new CoverArtLoader(this).execute(covUrl);
        }
    }

    return views;
}

/**
 * Doubles the sample size while both halved sides, divided by it, still exceed the request, and
 * returns 1 when the image fits. For 1000x800 with 128x128, halves 500 and 400 pass at 1 and 2 but
 * stop at 4 (400/4 is 100), giving a 250x200 decode.
 */
private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
  int inSampleSize = 1;
  if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
      final int halfHeight = options.outHeight / 2;
      final int halfWidth = options.outWidth / 2;
      while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
          inSampleSize *= 2;
      }
  }
  return inSampleSize;
}

/**
 * The receiver and task are created once. Every call, including the one from onCreate, posts
 * pingTask 450 ms later, so calls made before it runs queue extra runs.
 */
final void schedulePing() {
  if (this.stateReceiver == null) stateReceiver = new OrderedBroadcastReceiver(this);
  if (this.pingTask == null) pingTask = new StatusBroadcastTask(this);
  this.handler.postDelayed(this.pingTask, 450);
}

@Subscribe
public void onCoverImageChangedEvent(Label e) {
	// The event's label is handed to the loader as the cover location.
	new CoverArtLoader(this).execute(e.label);
}

/**
 * For a saved song the notification is rebuilt with the default cover. The Lollipop path then
 * rebuilds the session, and the other path sends play-state and preference-based metadata
 * broadcasts. Both end with a metachanged broadcast carrying the event's own title and artist.
 */
@Subscribe
public void onMetadataUpdated(LastPlayedSong e) {
	if (e.saved) {
		buildNotification(true);
		// A notification already shown is replaced, so the new song reaches it.
		if (this.foreground) this.notificationManager.notify(11928, this.notification);
	}
	if (AppUtils.isLollipop()) {
		setupMediaSession();
	} else {
		sendPlayStateBroadcast("com.android.music.playstatechanged");
		sendMetadataBroadcast(PrefsHelper.getString(this.getApplicationContext(), "K_LAST_PLAYED_SONG_TITLE",
								  PrefsHelper.getString(this.getApplicationContext(), "K_LAST_CHANNEL", "Unknown Song")),
								PrefsHelper.getString(this.getApplicationContext(), "K_LAST_PLAYED_SONG_ARTIST", ""));
	}
	sendMetadataBroadcast(e.title, e.artist);
}

/**
 * We received a message that the audio state has changed
 */
@Subscribe
public void onAudioStateChanged(ChannelOptions state) {
	if (state.subtitle != null)
		buildNotification(false);
}

/**
* Hands the next url of the playlist to its listener.
*/
@Subscribe
public void onTryNextUrl(TryNextUrlEvent e) {
  if (this.playlistSize > 0 && this.playlist != null) {
      final PlaylistLoader loader = this.playlist;
      final String url = loader.next();
      final int size = loader.items.size();
      if (loader.listener != null) {
          loader.listener.onStreamUrl(url, size - loader.index);
      }
  }
}

/**
* Creates and activates a media session that handles media buttons and transport controls.
*/
@TargetApi(21)
private void setupMediaSession() {
    // Each call replaces the session with a new one, releasing the old. Unlike onCreate, it also
    // sets the transport-controls flag.
    if (this.mediaSession != null) this.mediaSession.release();
    this.mediaSession = new MediaSession(this, "TAG");
    this.mediaSession.setCallback(new HeadsetMediaCallback(this));
    int flags = MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;
    this.mediaSession.setFlags(flags);
    this.mediaSession.setActive(true);

    //Android 5+
    final PlaybackState.Builder stateBuilder = new PlaybackState.Builder()
            .setActions(1590L);
    // play calls this after startPlayback set playing, so on that path the session reports
    // PLAYING.
    stateBuilder.setState(this.playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, 0,
            1f, SystemClock.elapsedRealtime());
    this.mediaSession.setPlaybackState(stateBuilder.build());
}

/**
 * Uses the action and extra names of the stock Android music player. duration goes in as the int
 * 10, while position, ListSize and playing are fixed strings.
 */
private void sendMetadataBroadcast(final String track, final String artistName) {
  final Intent intent = new Intent("com.android.music.metachanged");
  final Context context = this.getApplicationContext();
  intent.putExtra("id", PrefsHelper.getString(context, "LAST_CHANNEL_ID", ""));
  intent.putExtra("artist", artistName);
  intent.putExtra("album", "");
  intent.putExtra("track", track);
  intent.putExtra("duration", 10);
  intent.putExtra("position", "1");
  intent.putExtra("ListSize", "1");
  intent.putExtra("playing", "true");
  sendBroadcast(intent);
}

/**
 * Only the action varies: every other extra is an empty string, and playing is always "false"
 * whatever the service's state.
 */
private void sendPlayStateBroadcast(final String action) {
  final Intent intent = new Intent(action);
  intent.putExtra("id", "");
  intent.putExtra("artist", "");
  intent.putExtra("album", "");
  intent.putExtra("track", "");
  intent.putExtra("duration", "");
  intent.putExtra("position", "");
  intent.putExtra("ListSize", "");
  intent.putExtra("playing", "false");
  sendBroadcast(intent);
}

}

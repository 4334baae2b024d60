/*
 * Runs a one-to-one audio call screen. It reads the friend and call identifiers from the launching
 * intent, builds a WebRTC peer connection plus a WebSocketCallClient for signaling, and rings or
 * vibrates until the call connects or times out. Signaling and peer-connection callbacks are
 * posted to the UI thread, where they create the connection, offer or answer, and relay ICE
 * candidates. When ICE connects, ringing and the timeout stop and a one-second timer pushes the
 * elapsed time to the view, the floating window and the call client. Timeouts, failures, remote
 * hangups, channel close, errors and onDestroy all call disconnect2, which runs finishCall to
 * release resources and finish the activity.
 */
package com.garsatro.im.module.call;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoSink;

import unnamed.AppPreferences;
import unnamed.AudioStreamController;
import unnamed.CallAudioManager;
import unnamed.CallRecordType;
import unnamed.CallEventListener;
import unnamed.CallServiceListener;
import unnamed.CallTransport;
import unnamed.ChatListController;
import unnamed.EglBaseProvider;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MediaPlayerManager;
import unnamed.NetworkStateMonitor;
import unnamed.OverlayPermissionManager;
import unnamed.PeerConnectionClient;
import unnamed.PermissionUtils;
import unnamed.SenderType;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.WebSocketCallClient;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

/**
 * Activity for peer connection call setup, call waiting
 * and call view.
 */
public class CallActivity extends AppBaseActivity
  implements CallTransport.CallListener, PeerConnectionClient.PeerConnectionEvents, CallEventListener, CallServiceListener {
  private static final String TAG = "CallActivity";

  /**
   * Rebuilt by recreatePeerConnection and set to null by finishCall, so callbacks that arrive late
   * check it for null before use.
   */
  public PeerConnectionClient peerConnectionClient = null;
  /**
   * Signaling client. finishCall quits its handler's looper and then sets it to null, so every use
   * after that point is guarded by a null check.
   */
  public WebSocketCallClient rtcClient;
  /**
   * Shared instance from CallAudioManager.getInstance. finishCall releases it and sets it to null,
   * so later speaker or mute calls are skipped.
   */
  public CallAudioManager audioManager = null;
  public SurfaceViewRenderer localVideoRenderer;
  public SurfaceViewRenderer remoteVideoRenderer;
  public ImageView backgroundImageView;
  public ImageView headImageView;
  public TextView nameTextView;
  public TextView messageTextView;
  public TextView hintTextView;
  public TextView timeTextView;
  public TextView muteTextView;
  public TextView handsFreeTextView;
  public TextView hangupTextView;
  public ImageView windowsImageView;
  public ImageView muteImageView;
  public ImageView speakerImageView;
  public LinearLayout hangupLayout;
  public LinearLayout coverHangupLayout;
  public LinearLayout agreeLayout;
  public LinearLayout muteLayout;
  public LinearLayout handsFreeLayout;
  public LinearLayout callFriendLayout;
  public LinearLayout callWaitLayout;
  @Nullable
  public VideoFileRenderer fileRenderer;
  public final List<VideoSink> videoSinks = new ArrayList<>();
  /**
   * Rebuilt on each initPeerConnection; onLocalDescriptionCreated reads its videoMaxBitrate and
   * applies it only when the value is positive.
   */
  public PeerConnectionClient.PeerConnectionConfig peerConnectionConfig;
  @Nullable
  public CallTransport.CallConfig pendingSignalingParams;
  /**
   * Set true on ICE connect and false only when ICE drops while the device has no network. It
   * stops ring replay and vibration, and it decides whether finishCall reports RESULT_OK.
   */
  public boolean isConnected;
  /**
   * Set only by onRemoteErrorMessageInternal. Once true, later errors are ignored, onCallConnected
   * aborts, and the result becomes RESULT_CANCELED.
   */
  public boolean isCallClosed;
  /**
   * Set after the signaling client is built; onCallConnected subtracts it from the current time to
   * log the connect delay.
   */
  public long connectStartTime = 0;

  public AudioStreamController audioStreamController;
  public Vibrator vibrator;
  /**
   * The two registration flags let unregisterReceivers skip a receiver that was never registered,
   * because unregistering an unknown receiver throws.
   */
  public boolean isKeyReceiverRegistered;
  public boolean isRingerReceiverRegistered;
  public KeyEventReceiver keyReceiver;
  public MediaPlayerManager mediaPlayer;
  /**
   * Set by the first timer tick. onCallConnected checks it so that a second ICE connect after a
   * reconnect does not start a second timer.
   */
  public boolean isTimerRunning;

  public MediaPlayerManager.OnMediaPlayerListener callControlListener;

  public Runnable callTimeoutRunnable;
  /**
   * Created in onCreate on the main thread, so the timeout, timer and connection-check runnables
   * all run on the UI thread. finishCall removes all three.
   */
  public Handler callHandler;
  /**
   * Delay before the unanswered call times out, in milliseconds.
   */
  public long callTimeoutMillis;

  public Runnable timerRunnable;
  public Runnable connectionCheckRunnable;
  /**
   * Seconds shown by the timer. It is never reset, so the count continues across an ICE reconnect.
   */
  public int elapsedSeconds;

  /**
   * Assigned when the floating window service binds and null until then. onServiceDisconnected
   * leaves it unchanged.
   */
  public FloatAudioWindowService floatWindowService;

  public Context context;

  /**
   * Defaults to 0 when the intent has no friendUid extra.
   */
  public int friendUid;
  public String friendName;
  public ChatListController screenOnHelper;

  public String myClientId;
  public String friendClientId;
  public String uniqueId;
  /** True when this side receives the call. */
  public boolean isIncoming;

  public ServiceConnection floatServiceConnection;

  public boolean isActivityStarted;
  /**
   * Reset to false in onCreate and only read in disconnectWithError, which disconnects on both of
   * its branches.
   */
  public boolean errorHandled;

  public BroadcastReceiver ringerModeReceiver;

  /**
   * From KitKat on, IMMERSIVE_STICKY makes the hidden status and navigation bars return to hidden
   * after the user swipes them in. Older versions get only fullscreen and a hidden navigation bar.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static int getSystemUiFlags() {
    int flags;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    } else {
      flags = View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
    return flags;
  }

  /**
   * The call layout is set in onCreate.
   */
  @Override
  public int getLayoutResId() {
    return 0;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lets the call screen turn the display on and appear over the lock screen, and keeps the
    // screen on while it is open.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    getWindow().getDecorView().setSystemUiVisibility(getSystemUiFlags());
    setContentView(R.layout.activity_call);
    LogUtil.warnWithTag(TAG, " onCreate() ");
    // finishCall sets the connected and logged flags back to false; this class does not reset
    // setDeleting.
    ImCacheManager.getInstance().setDeleting(true);
    ImCacheManager.getInstance().setConnected(true);
    ImCacheManager.getInstance().setLogged(true);

    context = this;

    this.callHandler = new Handler();

    // Get Intent parameters.
    final Intent intent = getIntent();
    friendUid = intent.getIntExtra("friendUid", 0);

    friendName = intent.getStringExtra("friendName");

    long serverTime = intent.getLongExtra("serverTime", 0L);
    long callTime = intent.getLongExtra("callTime", 0L);

    LogUtil.warnWithTag(TAG, " serverTime = " + serverTime + " , callTime = " + callTime);
    // The timeout is computed only when callTime is positive. Otherwise callTimeoutMillis stays 0
    // and onServiceBound substitutes 55000 for incoming calls.
    if (callTime > 0L) {
      callTimeoutMillis = computeConnectTimeout(callTime, serverTime);
    }

    if (intent.hasExtra("myClientId")) {
      myClientId = intent.getStringExtra("myClientId");
    }
    if (intent.hasExtra("friendClientId")) {
      friendClientId = intent.getStringExtra("friendClientId");
      isIncoming = true;
    }
    if (intent.hasExtra("uniqueId")) {
      uniqueId = intent.getStringExtra("uniqueId");
    }

    // Fires when nobody answers in time. An outgoing call records non_response from me and shows a
    // toast; an incoming call records cancel_friend from the friend. Both then cancel the call
    // over signaling, play the hangup tone on the speaker, restore ringer volume and disconnect.
    callTimeoutRunnable = new Runnable() {
      @Override
      public void run() {
        int event;
        int sender;
        if (!isIncoming) {
          event = CallRecordType.non_response.getCode();
          sender = SenderType.me.getCode();
          ToastUtil.showToastResId(context, R.string.audio_webrtc_wait_timeout);
        } else {
          sender = SenderType.friend.getCode();
          event = CallRecordType.cancel_friend.getCode();
        }

        if (rtcClient != null) {
          rtcClient.sendCancelCall();
          rtcClient.recordCallEvent(event, sender);
        }
        if (mediaPlayer != null) {
          mediaPlayer.playRaw(context, R.raw.hungup);
        }

        if (audioManager != null) {
          audioManager.setSpeakerOn(true);
        }

        if (audioStreamController != null) {
          audioStreamController.restoreRingerVolume();
        }

        disconnect2();
      }
    };
    // Posted after ICE drops with no network. It reposts itself every 1000 ms until the network is
    // up and the cache reports ready, then rebuilds the peer connection and asks the signaling
    // client to answer again.
    connectionCheckRunnable = new Runnable() {
      @Override
      public void run() {
        if (NetworkStateMonitor.getInstance().isConnected() && ImCacheManager.getInstance().isReady()) {
          recreatePeerConnection();
          rtcClient.dispatchAnswer(null);
        } else {
          callHandler.postDelayed(connectionCheckRunnable, 1000);
        }
      }
    };

    // Each tick formats elapsedSeconds before incrementing it, so the first tick shows zero. For
    // example, 75 seconds is formatted from 75000 ms. The tick then reposts itself for one second
    // later, until finishCall removes it.
    timerRunnable = new Runnable() {
      @Override
      public void run() {
        isTimerRunning = true;
        String timeStr = TimeUtils.formatMinuteSecond(elapsedSeconds * 1000);
        timeTextView.setText(timeStr);

        if (floatWindowService != null) {
          floatWindowService.setConnectionText(timeStr);
        }
        if (rtcClient != null) {
          rtcClient.setDuration(timeStr);
        }

        elapsedSeconds++;
        callHandler.postDelayed(this, 1000L);
      }
    };

    // The binder is cast to FloatAudioWindowService.LocalBinder to reach the service. An outgoing
    // call then shows the inviting text in the floating window.
    floatServiceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        FloatAudioWindowService.LocalBinder binder = (FloatAudioWindowService.LocalBinder) service;
        floatWindowService = binder.getService();
        if (!isIncoming && floatWindowService != null) {
          floatWindowService.setConnectionText(getResources().getString(R.string.inviting_a_call));
        }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {

      }
    };

    screenOnHelper = new ChatListController(this);
    screenOnHelper.setKeepScreenOn(true);
    screenOnHelper.acquireWakeLock();
    screenOnHelper.setSensorEnabled(true);

    // initView2 must follow the intent parsing because it reads isIncoming and friendName. It must
    // also precede loadAvatar, whose Glide callback writes into the head and background views.
    initView2();
    loadAvatar(friendUid);
    isConnected = false;
    pendingSignalingParams = null;

    bindWebSocketService();
    errorHandled = false;

    // Initialize the peer connection factory.
    initPeerConnection();

    String turnUrl = AppPreferences.getInstance().getUrlTurn();
    LogUtil.warnWithTag(TAG, " turnUrl = " + turnUrl);
    rtcClient = new WebSocketCallClient(this, this, friendUid, friendName, myClientId, friendClientId, uniqueId, turnUrl, this);
    // Forwards each ringer-mode change to onRingerModeChanged with the mode read from the audio
    // manager.
    ringerModeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
          onRingerModeChanged(audioManager.getAudioManager().getRingerMode());
        }
      }
    };
    registerRingerReceiver();
    if (rtcClient == null) {
      Log.e(TAG, "AppRTC client is not allocated for a call.");
      return;
    }

    connectStartTime = System.currentTimeMillis();

    audioManager = CallAudioManager.getInstance(getApplicationContext());
    audioStreamController = new AudioStreamController(audioManager.getAudioManager());
    audioStreamController.setStreamType(3);
    audioStreamController.setAudioMode(0);

    // Applies the current ringer mode at once, so a phone already in silent or vibrate mode mutes
    // the ring from the start.
    onRingerModeChanged(audioManager.getAudioManager().getRingerMode());

    mediaPlayer = new MediaPlayerManager(this);
    mediaPlayer.setLooping(true);
    // When a ring finishes while the call is neither connected nor closed, an incoming call
    // replays its ring on the speaker. An outgoing call waits 1200 ms and rechecks the state
    // before replaying its ring on the earpiece, because the call may connect during the pause.
    callControlListener = new MediaPlayerManager.OnMediaPlayerListener() {
      @Override
      public void onStart() {

      }

      @Override
      public void onPlayerCompleted() {
        if (!isConnected && !isCallClosed) {
          if (isIncoming) {
            if (audioManager != null && mediaPlayer != null) {
              audioManager.setSpeakerOn(true);
              mediaPlayer.playRaw(context, getCoverRingRes());
            }
          } else {
            callHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                if (!isConnected && !isCallClosed) {
                  if (audioManager != null && mediaPlayer != null) {
                    audioManager.setSpeakerOn(false);
                    mediaPlayer.playRaw(context, getCallerRingRes());
                  }
                }
              }
            }, 1200);
          }
        }
      }

      @Override
      public void onPlayerError() {
        mediaPlayer.stop();
      }
    };
    mediaPlayer.setOnMediaPlayerListener(callControlListener);
    audioManager.addDeviceListener(new CallAudioManager.AudioDeviceListener() {
      @Override
      public void onAudioDevicesChanged(CallAudioManager.AudioDevice selectedDevice, Set<CallAudioManager.AudioDevice> availableDevices) {
        audioManagerDevicesChanged(selectedDevice, availableDevices);
      }
    });
    // An incoming call rings on the speaker at restored ringer volume; an outgoing call plays its
    // waiting tone on the earpiece.
    if (isIncoming) {
      audioManager.setSpeakerOn(true);
      audioStreamController.restoreRingerVolume();
      mediaPlayer.playRaw(context, getCoverRingRes());
    } else {
      audioManager.setSpeakerOn(false);
      mediaPlayer.playRaw(context, getCallerRingRes());
    }

    registerKeyReceiver();
    ImCacheManager.getInstance().setDirty(false);
  }

  /**
   * 初始化webRtc
   */
  public final void initPeerConnection() {
    EglBase rootEglBase = EglBaseProvider.getEglBase();
    PeerConnectionClient.DataChannelConfig dataChannelConfig = new PeerConnectionClient.DataChannelConfig(
      true,
      -1,
      -1,
      "",
      false,
      -1
    );
    peerConnectionConfig = new PeerConnectionClient.PeerConnectionConfig(
      false,
      false, false,
      0,
      0,
      30,
      1700,
      "VP8",
      true,
      false,
      32,
      "OPUS",
      false, false, false, false,
      false, false, false, false,
      false, false,
      dataChannelConfig);

    peerConnectionClient =
      new PeerConnectionClient(getApplicationContext(),
        rootEglBase, peerConnectionConfig, CallActivity.this);

    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
    peerConnectionClient.createPeerConnectionFactory(options);
  }

  /**
   * disconnect2 is called from the UI thread here, so runOnUiThread runs finishCall immediately,
   * before the receivers are unregistered. Exceptions are swallowed so that super.onDestroy still
   * runs.
   */
  @Override
  public void onDestroy() {
    LogUtil.warnWithTag(TAG, " onDestroy() ");
    try {
      disconnect2();
      isActivityStarted = false;
      unregisterReceivers();
      if (screenOnHelper != null) {
        screenOnHelper.release();
      }

      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      }

    } catch (Exception e) {
    }
    LogUtil.warnWithTag(TAG, "  super.onDestroy()  ");
    super.onDestroy();
  }

  /**
   * Loads the friend's avatar into the head view and uses it as the background.
   */
  public final void loadAvatar(int uid) {
    String url = ImCacheManager.getInstance().getUserNickname(uid);
    Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(RequestOptions.priorityOf(Priority.NORMAL))
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onLoadCleared(@Nullable Drawable placeholder) {

      }

      @Override
      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        headImageView.setImageBitmap(resource);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
        backgroundImageView.setBackground(drawable);
      }
    });
  }

  /**
   * Looks up the views, wires the buttons and shows the waiting layout for incoming calls or the
   * calling layout for outgoing ones. The mute and hands-free toggles keep their state in the view
   * tag.
   */
  public final void initView2() {
    LogUtil.warnWithTag(TAG, " initView() ");
    RelativeLayout contentLayout = findViewById(R.id.ac_rl_content);
    backgroundImageView = findViewById(R.id.ac_iv_background);
    headImageView = findViewById(R.id.ac_iv_head);
    nameTextView = findViewById(R.id.ac_tv_name);
    windowsImageView = findViewById(R.id.ac_iv_windows);
    windowsImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With overlay permission the call moves to the floating window at once. Otherwise a
        // callback is installed that opens the overlay permission settings for this package, and
        // the permission request starts.
        if (OverlayPermissionManager.getInstance().hasPermission(context)) {
          startFloatWindowService();
        } else {
          OverlayPermissionManager.getInstance().setCallback(new OverlayPermissionManager.OverlayPermissionCallback() {
            @Override
            public void onPermissionApply() {
              LogUtil.warnWithTag(TAG, "onCommonROMPermissionApply");
              try {
                // The settings action is read by field name, so a platform without that field
                // throws NoSuchFieldException, which is caught and printed.
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent = new Intent(field.get(null).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 11);
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (NoSuchFieldException e) {
                e.printStackTrace();
              }
            }
          });
          OverlayPermissionManager.getInstance().requestPermission(context);
        }
      }
    });
    // Falls back to the cached display name when the intent carried no friend name.
    if (TextUtils.isEmpty(friendName)) {
      friendName = ImCacheManager.getInstance().getDisplayName("" + friendUid);
    }
    nameTextView.setText(friendName);
    messageTextView = findViewById(R.id.ac_tv_message);

    hintTextView = findViewById(R.id.ac_tv_hint);
    timeTextView = findViewById(R.id.ac_tv_time);
    muteTextView = findViewById(R.id.ac_tv_mute);
    handsFreeTextView = findViewById(R.id.ac_tv_hands_free);
    hangupTextView = findViewById(R.id.ac_tv_hangup);
    // An outgoing call labels the button as cancel until onCallConnected relabels it as hang up.
    if (!isIncoming) {
      hangupTextView.setText(R.string.cancel);
    }
    hangupLayout = findViewById(R.id.ac_ll_hangup);
    coverHangupLayout = findViewById(R.id.ac_ll_cover_call_hangup);
    muteLayout = findViewById(R.id.ac_ll_mute);
    speakerImageView = findViewById(R.id.speakerphone_iv);
    muteImageView = findViewById(R.id.mute_iv);

    muteLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A missing tag counts as 0. On the first tap the else branch mutes the mic and stores 1;
        // on the next tap it sees 1, unmutes and stores 0.
        int mute = 0;
        Object obj = muteLayout.getTag();
        if (obj != null) {
          mute = (int) obj;
        }
        if (mute > 0) {
          muteTextView.setTextColor(getResources().getColor(R.color.white_press));
          muteLayout.setTag(0);
          if (audioManager != null) {
            audioManager.setMicMuted(false);
          }
          muteImageView.setImageResource(R.mipmap.icon_mute_normal);
        } else {
          muteTextView.setTextColor(getResources().getColor(R.color.blue_22));
          muteLayout.setTag(1);
          if (audioManager != null) {
            audioManager.setMicMuted(true);
          }
          muteImageView.setImageResource(R.mipmap.icon_mute_selected);
        }
      }
    });

    handsFreeLayout = findViewById(R.id.ac_ll_hands_free);
    handsFreeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same tag toggle as mute: 0 or missing turns the speaker on and stores 1, and 1 turns it
        // off and stores 0.
        int hands = 0;
        Object obj = handsFreeLayout.getTag();
        if (obj != null) {
          hands = (int) obj;
        }
        if (hands > 0) {
          handsFreeTextView.setTextColor(getResources().getColor(R.color.white_press));
          handsFreeLayout.setTag(0);
          if (audioManager != null) {
            audioManager.setSpeakerOn(false);
          }

          speakerImageView.setImageResource(R.mipmap.icon_speaker_normal);
        } else {
          handsFreeTextView.setTextColor(getResources().getColor(R.color.blue_22));
          handsFreeLayout.setTag(1);
          if (audioManager != null) {
            audioManager.setSpeakerOn(true);
          }
          speakerImageView.setImageResource(R.mipmap.icon_speaker_selected);
        }
      }
    });
    callFriendLayout = findViewById(R.id.ac_ll_call_friend);
    callWaitLayout = findViewById(R.id.ac_ll_call_wait);

    agreeLayout = findViewById(R.id.ac_ll_agree);

    agreeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without audio permission this tap only requests it; the answer goes ahead on the tap
        // only when the permission is already held.
        if (!PermissionUtils.hasAudioPermissions(getApplicationContext())) {
          PermissionUtils.requestAudioPermissions(CallActivity.this);
        } else {
          ImCacheManager.getInstance().setDirty(true);
          updateCallingLayout();
        }

      }
    });
    hangupLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        endCallUi();
      }
    });
    // The cover hangup button also marks the cache dirty before ending the call; the normal hangup
    // button does not.
    coverHangupLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ImCacheManager.getInstance().setDirty(true);
        endCallUi();
      }
    });
    if (isIncoming) {
      callFriendLayout.setVisibility(View.GONE);
      callWaitLayout.setVisibility(View.VISIBLE);
    } else {
      callFriendLayout.setVisibility(View.VISIBLE);
      callWaitLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Sends the task to the background and binds the floating call service. onRestart unbinds it
   * when the screen comes back.
   */
  public void startFloatWindowService() {
    LogUtil.warnWithTag(TAG, " startVideoService() ");
    moveTaskToBack(true);
    Intent intent = new Intent(this, FloatAudioWindowCallService.class);
    bindService(intent, floatServiceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Does nothing once finishCall has set the client to null, so a late reconnect cannot revive a
   * finished call.
   */
  public final void recreatePeerConnection() {
    if (peerConnectionClient != null) {
      peerConnectionClient.close();
      initPeerConnection();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    isActivityStarted = true;

    if (peerConnectionClient != null) {
      peerConnectionClient.startVideoSource();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    ImCacheManager.getInstance().setLogged(true);
    ImCacheManager.getInstance().setLocked(false);
  }

  /**
   * A swipe-close is handed to the signaling client, as the back key and endCallUi are.
   */
  @Override
  public void onSwipeClosed() {
    if (rtcClient != null) {
      rtcClient.handleUserAction();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.warnWithTag(TAG, " onStop() ");
    if (peerConnectionClient != null) {
      peerConnectionClient.stopVideoSource();
    }
    isActivityStarted = false;
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // Back in the foreground, so release the floating window service.
    try {
      // unbindService throws when the service is not bound, for example if the floating window was
      // never opened, so the exception is ignored.
      unbindService(floatServiceConnection);
    } catch (Exception e) {

    }
  }

  /**
   * Answers an incoming call: tells the signaling client to proceed and swaps the waiting layout
   * for the calling layout.
   */
  public final void updateCallingLayout() {
    if (rtcClient != null) {
      rtcClient.startOutgoingCall();
    }
    callFriendLayout.setVisibility(View.VISIBLE);
    callWaitLayout.setVisibility(View.GONE);
  }

  /**
   * Stops the ring and the pending timeout before the closed-state check, so both stop even when
   * the call is already closed. It then starts stats every 1000 ms, routes audio to the earpiece,
   * relabels the UI, starts the timer once and gives one short vibration.
   */
  public final void onCallConnected() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }

    if (callHandler != null) {
      callHandler.removeCallbacks(callTimeoutRunnable);
    }

    final long delta = System.currentTimeMillis() - connectStartTime;
    Log.i(TAG, "Call connected: delay=" + delta + "ms");

    if (peerConnectionClient == null || isCallClosed) {
      Log.w(TAG, "Call is connected in closed or error state");
      return;
    }
    // Enable statistics callback.
    cancelVibrate();
    peerConnectionClient.startStatsReporting(true, 1000);
    rtcClient.markReconnecting();

    messageTextView.setText("");
    hintTextView.setVisibility(View.VISIBLE);
    if (audioManager != null) {
      audioManager.setSpeakerOn(false);
    }

    audioStreamController.setStreamType(0);
    hintTextView.setText(R.string.audio_webrtc_connection_done);
    hangupTextView.setText(R.string.audio_webrtc_hang_up);
    timeTextView.setVisibility(View.VISIBLE);
    if (!isTimerRunning) {
      callHandler.post(timerRunnable);
    }
    if (floatWindowService != null) {
      floatWindowService.onMovedChanged(true);
    }

    vibrateOnce();
  }

  /**
   * Returns true only on Android N and later when the app lacks Do Not Disturb policy access; on
   * older versions it returns false.
   */
  public final boolean needsNotificationPolicyAccess() {
    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted();
  }

  /**
   * An empty grant array means the request was cancelled. The answer proceeds only if every
   * requested permission was granted; other request codes go to the base class.
   */
  @Override
  public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (code) {
      case 4:
        if (grantResults != null && grantResults.length > 0) {
          // If request is cancelled, the result arrays are empty.
          boolean hasPermission = true;//是否有某权限
          for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
              hasPermission = false;
              break;
            }
          }

          if (hasPermission) {
            updateCallingLayout();
          }
        }
        break;
      default:
        super.onRequestPermissionsResult(code, permissions, grantResults);
    }
  }

  /**
   * Safe to call from any thread, because finishCall is run on the UI thread and runs inline when
   * already there. Repeated calls are tolerated because finishCall sets what it releases to null.
   */
  public final void disconnect2() {
    LogUtil.warnWithTag(TAG, " disconnect() ");
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        finishCall();
      }
    });
  }

  /**
   * unbindService is the last step in the try block, so its exception when nothing is bound skips
   * no other release. Removing the handler callbacks stops any runnable from touching the released
   * objects. The result is RESULT_OK only for a call that connected and was not closed by an
   * error.
   */
  public final void finishCall() {
    cancelVibrate();
    isActivityStarted = false;
    try {
      if (audioManager != null) {
        audioManager.release();
        audioManager = null;
      }

      if (screenOnHelper != null) {
        screenOnHelper.release();
        screenOnHelper.setSensorEnabled(false);
      }
      if (floatWindowService != null) {
        floatWindowService.onMovedChanged(false);
      }
      unbindService(floatServiceConnection);
    } catch (Exception e) {

    }
    if (rtcClient != null) {
      rtcClient.handler.getLooper().quitSafely();
      rtcClient = null;
    }
    if (remoteVideoRenderer != null) {
      remoteVideoRenderer.release();
      remoteVideoRenderer = null;
    }
    if (fileRenderer != null) {
      fileRenderer.release();
      fileRenderer = null;
    }
    if (localVideoRenderer != null) {
      localVideoRenderer.release();
      localVideoRenderer = null;
    }
    if (peerConnectionClient != null) {

      peerConnectionClient.close();
      peerConnectionClient = null;
    }
    if (callHandler != null) {
      callHandler.removeCallbacks(callTimeoutRunnable);
      callHandler.removeCallbacks(timerRunnable);
      callHandler.removeCallbacks(connectionCheckRunnable);
    }

    if (isConnected && !isCallClosed) {
      setResult(RESULT_OK);
    } else {
      setResult(RESULT_CANCELED);
    }
    ImCacheManager.getInstance().setConnected(false);
    ImCacheManager.getInstance().setLogged(false);
    LogUtil.warnWithTag(TAG, "  execDisconnect()  finish()  ");
    finish();
  }

  // Helper functions.

  public final void disconnectWithError(String errorMessage) {
    LogUtil.warnWithTag(TAG, " disconnectWithErrorMessage() ");
    if (errorHandled || !isActivityStarted) {
      Log.e(TAG, "Critical error: " + errorMessage);
      disconnect2();
    } else {
      disconnect2();
    }
  }

  /**
   * Does nothing until the service is bound. The message's replyTo carries this activity's
   * messenger, so the service can answer to it.
   */
  @Override
  public void sendMessageOnMessenger() {
    LogUtil.warnWithTag(TAG, " sendMessageOnMessenger()  mBound : " + serviceBound);
    if (!serviceBound) {
      return;
    }
    Message message = Message.obtain(null, 1004, 0, 0);
    message.replyTo = replyMessenger;
    try {
      serviceMessenger.send(message);
    } catch (RemoteException e) {
      Log.w(TAG, "\u53d1\u9001\u5931\u8d25 Exception : " + e.getMessage());
    }
  }

  // -----Implementation of CallTransport.CallListener
  // --------------------------------------------------------------------

  @Override
  public void onCallParamsReady(int id, final CallTransport.CallConfig params) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        handleSignalingParams(params);
      }
    });
  }

  /**
   * A value of ten digits or fewer is taken as seconds and multiplied by 1000. Five seconds are
   * subtracted from the gap. Example: timeOut 9000000060 becomes 9000000060000, timeStamp
   * 9000000000000 stays as is, the gap is 60000 and the delay is 55000 ms.
   */
  @Override
  public void scheduleCallTimeout(long timeOut, long timeStamp) {
    callTimeoutMillis = (String.valueOf(timeOut).length() <= 10 ? timeOut * 1000 : timeOut) - (String.valueOf(timeStamp).length() <= 10 ? timeStamp * 1000 : timeStamp) - 5000;
    callHandler.postDelayed(callTimeoutRunnable, callTimeoutMillis);
  }

  /**
   * Called as (callTime, serverTime), so the interval is how long the call has already waited by
   * server time, and the remainder of 55000 ms is returned. Example: 9000000000000 and
   * 9000000020000 give an interval of 20000 and a result of 35000. An interval of 55000 or more
   * returns 0.
   */
  public final int computeConnectTimeout(long timeOut, long timeStamp) {
    int convertTimeOut = 0;
    // Values of at most ten digits are seconds.
    timeOut = String.valueOf(timeOut).length() <= 10 ? timeOut * 1000 : timeOut;
    timeStamp = String.valueOf(timeStamp).length() <= 10 ? timeStamp * 1000 : timeStamp;
    long interval = timeStamp - timeOut;
    if (interval < 55000L) {
      convertTimeOut = (int) Math.ceil((55000L - interval));
    }
    LogUtil.warnWithTag(TAG, " convertTimeOut = " + convertTimeOut);
    return convertTimeOut;
  }

  /**
   * The failure type is not inspected: every failure plays the hangup tone on the speaker and
   * disconnects.
   */
  @Override
  public void onCallFailed(int m2pType) {
    if (mediaPlayer != null) {
      mediaPlayer.playRaw(context, R.raw.hungup);
    }

    if (audioManager != null) {
      audioManager.setSpeakerOn(true);
    }
    disconnect2();
  }

  @Override
  public void onCameraError() {

  }

  @Override
  public void onDisconnectedEvent() {

  }

  /**
   * Hands the service messenger to the signaling client. An outgoing call starts dialing; an
   * incoming call schedules its unanswered timeout, using 55000 ms when none was computed.
   */
  @Override
  public void onServiceBound() {
    LogUtil.warnWithTag(TAG, " serviceConnectionSuccess() ");
    sendMessageOnMessenger();
    if (rtcClient != null) {
      rtcClient.bind(this.serviceMessenger);
      if (!isIncoming) {
        this.rtcClient.startCall();
        messageTextView.setText(R.string.audio_webrtc_wait_invitation);
      } else {
        if (callTimeoutMillis <= 0) {
          callTimeoutMillis = 55000;
        }
        LogUtil.warnWithTag(TAG, " serviceConnectionSuccess() timeOut = " + callTimeoutMillis);
        callHandler.postDelayed(callTimeoutRunnable, callTimeoutMillis);
        messageTextView.setText(R.string.audio_webrtc_invitation_you);
      }
    }
  }

  @Override
  public void onServiceUnbound() {
    if (rtcClient != null) {
      rtcClient.unbind();
    }
  }

  /**
   * Volume keys adjust the call stream and are consumed, and the mute key is consumed with no
   * action. Back does not close the screen but goes to the signaling client as a user action.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        audioStreamController.decreaseVolume();
        return true;
      case KeyEvent.KEYCODE_VOLUME_UP:
        audioStreamController.increaseVolume();
        return true;
      case KeyEvent.KEYCODE_VOLUME_MUTE:
        return true;
      case KeyEvent.KEYCODE_BACK:
        if (rtcClient != null) {
          rtcClient.handleUserAction();
        }
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * The isCallClosed check on the UI thread ensures that only the first remote error starts a
   * disconnect.
   */
  public final void onRemoteErrorMessageInternal(final String errorMessage) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!isCallClosed) {
          isCallClosed = true;
          disconnectWithError(errorMessage);
        }
      }
    });
  }

  /**
   * pendingSignalingParams is stored first because onLocalDescriptionCreated reads it. When a
   * remote SDP is present, the old connection is rebuilt and the remote description is set before
   * createAnswer, since an answer needs the remote offer; without an SDP this side creates the
   * offer.
   */
  public final void handleSignalingParams(CallTransport.CallConfig params) {
    pendingSignalingParams = params;
    if (params.remoteSdp != null) {
      recreatePeerConnection();
    }
    peerConnectionClient.createPeerConnection(null, videoSinks, null, pendingSignalingParams.iceServers);

    CallTransport.CallConfig cp = params;
    if (cp.remoteSdp != null) {
      peerConnectionClient.setRemoteDescription(cp.remoteSdp);//设置对方的sdp数据
      peerConnectionClient.createAnswer();

    } else {
      peerConnectionClient.createOffer();
    }
  }

  /**
   * Unlike handleSignalingParams, this does not rebuild the client. An offer config ignores the
   * bundled candidates; otherwise the remote SDP is applied and answered before the bundled ICE
   * candidates are added.
   */
  public final void handleRemoteSignalingParams(CallTransport.CallConfig params) {
    this.pendingSignalingParams = params;

    peerConnectionClient.createPeerConnection(null, videoSinks, null, this.pendingSignalingParams.iceServers);
    if (this.pendingSignalingParams.isOffer) {
      peerConnectionClient.createOffer();
    } else {
      if (params.remoteSdp != null) {
        Log.w(TAG, " set Remote SDP " + params.remoteSdp);
        peerConnectionClient.setRemoteDescription(params.remoteSdp);
        peerConnectionClient.createAnswer();
      }
      List<IceCandidate> iceCandidates = params.iceCandidates;
      if (iceCandidates != null) {
        // Add remote ICE candidates from room.
        for (IceCandidate iceCandidate : iceCandidates) {
          peerConnectionClient.addRemoteIceCandidate(iceCandidate);
        }
      }
    }
  }

  @Override
  public void onRemoteParamsReady(int id, final CallTransport.CallConfig params) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        handleRemoteSignalingParams(params);
      }
    });
  }

  @Override
  public void onMediaStateChanged(int modeType) {

  }

  // -----Implementation of PeerConnectionClient.PeerConnectionEvents.---------
  // Send local peer connection SDP and ICE candidates to remote party.

  @Override
  public void onLocalDescriptionCreated(int id, final SessionDescription sdp) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        LogUtil.warnWithTag(TAG, " onLocalDescription ");
        if (rtcClient != null) {
          if (pendingSignalingParams.isAnswer) {
            rtcClient.sendAnswer(sdp);
          } else {
            if (pendingSignalingParams.isOffer) {
              rtcClient.sendOfferDescription(id, sdp);
            } else {
              rtcClient.sendCallAnswer(id, sdp);
            }
          }
        }

        if (peerConnectionClient != null && peerConnectionConfig != null && peerConnectionConfig.videoMaxBitrate > 0) {
          Log.d(TAG, "Set video maximum bitrate: " + peerConnectionConfig.videoMaxBitrate);
          peerConnectionClient.setVideoMaxBitrate(peerConnectionConfig.videoMaxBitrate);
        }
      }
    });
  }

  /**
   * Each locally gathered candidate is relayed through the signaling client; it is dropped once
   * finishCall has cleared the client.
   */
  @Override
  public void onIceCandidateReady(int id, final IceCandidate candidate) {
    LogUtil.warnWithTag(TAG, "  onIceCandidate()  ");
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (rtcClient != null) {
          rtcClient.sendIceCandidate(id, candidate);
        }
      }
    });
  }

  @Override
  public void onIceCandidatesRemoved(int id, final IceCandidate[] candidates) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (rtcClient != null) {
          rtcClient.removeIceCandidates(candidates);
        }
      }
    });
  }

  /**
   * isConnected is set before onCallConnected runs, so the ring-replay and vibration guards see
   * the connected state.
   */
  @Override
  public void onIceConnected(int id) {
    LogUtil.warnWithTag(TAG, " onIceConnected() ");
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        isConnected = true;
        onCallConnected();
      }
    });
  }

  /**
   * Acts only when the device itself has no network: it records the event, clears isConnected and
   * starts polling for recovery. An ICE drop while the network is still up is ignored here.
   */
  @Override
  public void onIceDisconnected(int id) {
    LogUtil.warnWithTag(TAG, " onIceDisconnected() ");
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (rtcClient != null && !NetworkStateMonitor.getInstance().isConnected()) {
          rtcClient.recordCallEvent(CallRecordType.connected.getCode(), SenderType.friend.getCode());
          isConnected = false;
          callHandler.post(connectionCheckRunnable);
        }
      }
    });
  }

  @Override
  public void onChannelClose(int id) {
    LogUtil.warnWithTag(TAG, " onChannelClose() ");
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        disconnect2();
      }
    });
  }

  // Add remote candidate to the list.
  @Override
  public void onRemoteIceCandidate(int id, final IceCandidate candidate) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (peerConnectionClient == null) {
          Log.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
          return;
        }
        peerConnectionClient.addRemoteIceCandidate(candidate);
      }
    });
  }

  @Override
  public void onRemoteDescription(int id, final SessionDescription sdp) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (peerConnectionClient == null) {
          Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
          return;
        }

        peerConnectionClient.setRemoteDescription(sdp);//设置对方的sdp数据
      }
    });
  }

  /**
   * Same teardown as the other hangup paths: hangup tone on the speaker, then disconnect.
   */
  @Override
  public void onPeerClosed(int id) {
    if (mediaPlayer != null) {
      mediaPlayer.playRaw(context, R.raw.hungup);
    }

    if (audioManager != null) {
      audioManager.setSpeakerOn(true);
    }
    disconnect2();
  }

  @Override
  public void onRemoteMessage(int id, String message) {

  }

  @Override
  public void onPeerHangup() {
    if (mediaPlayer != null) {
      mediaPlayer.playRaw(context, R.raw.hungup);
    }

    if (audioManager != null) {
      audioManager.setSpeakerOn(true);
    }
    disconnect2();
  }

  @Override
  public void onRemoteHangup(int id) {
    if (mediaPlayer != null) {
      mediaPlayer.playRaw(context, R.raw.hungup);
    }

    if (audioManager != null) {
      audioManager.setSpeakerOn(true);
    }
    disconnect2();
  }

  @Override
  public void onRemoteError(int error, String errorMessage) {
    onRemoteErrorMessageInternal(errorMessage);
  }

  @Override
  public void onSignalingRequest(int type, boolean isGroup, String uniqueId, CallTransport.CallConfig params) {

  }

  @Override
  public void onPeerStatsReady(int id, final StatsReport[] reports) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!isCallClosed && isConnected) {

        }
      }
    });
  }

  /**
   * Null or empty messages are ignored.
   */
  @Override
  public void showMessage(String message) {
    if (!TextUtils.isEmpty(message)) {
      ToastUtil.showToast(this, message);
    }
  }

  @Override
  public int getCallType() {
    return 0;
  }

  // Forwards messages from the bound service to the call client.
  @Override
  public void onServiceMessage(Message msg) {
    if (rtcClient != null) {
      rtcClient.handleMessage(msg);
    }
  }

  public final void registerRingerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
    registerReceiver(ringerModeReceiver, filter);
    isRingerReceiverRegistered = true;
  }

  /**
   * The filter action is this class's fully qualified name, so only broadcasts sent with that
   * action reach KeyEventReceiver.
   */
  public final void registerKeyReceiver() {
    keyReceiver = new KeyEventReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(CallActivity.class.getName());
    registerReceiver(keyReceiver, filter);
    isKeyReceiverRegistered = true;
  }

  public final void unregisterReceivers() {
    if (isRingerReceiverRegistered) {
      unregisterReceiver(ringerModeReceiver);
    }
    if (isKeyReceiverRegistered) {
      unregisterReceiver(keyReceiver);
    }
  }

  public final int getCoverRingRes() {
    return R.raw.callercove;
  }

  public final int getCallerRingRes() {
    return R.raw.caller;
  }

  /**
   * The pattern waits 1000 ms, then vibrates for 1400 ms, and the repeat index 0 loops it until
   * cancelVibrate is called.
   */
  public final void startVibratePattern() {
    if (vibrator == null) {
      vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }
    long[] patter = new long[]{1000, 1400};
    vibrator.vibrate(patter, 0);
  }

  public final void vibrateOnce() {
    if (vibrator == null) {
      vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }
    vibrator.vibrate(600);
  }

  /**
   * Does nothing if no vibration was ever started, because the vibrator is fetched lazily.
   */
  public final void cancelVibrate() {
    if (vibrator != null) {
      vibrator.cancel();
    }
  }

  public final void audioManagerDevicesChanged(final CallAudioManager.AudioDevice newAudioDevice, final Set<CallAudioManager.AudioDevice> availableAudioDevices) {
    Log.d(TAG, "onAudioManagerDevicesChanged: " + availableAudioDevices + ", " + "selected: " + newAudioDevice);
  }

  @Override
  public void onServiceUnRegistered() {

  }

  /**
   * Key codes 1 and 2 move the call to the floating window when overlay permission is held, or
   * otherwise end the call unless the cache reports locked. A missing extra reads as -1 and is
   * ignored.
   */
  public class KeyEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        int keyCode = intent.getIntExtra("key_event", -1);
        if (keyCode == 1 || keyCode == 2) {
          if (OverlayPermissionManager.getInstance().hasPermission(CallActivity.this.context)) {
            startFloatWindowService();
          } else if (!ImCacheManager.getInstance().isLocked()) {
            endCallUi();
          }
        }
      }
    }
  }

  /**
   * Both hangup buttons are disabled first, so repeated taps cannot trigger the teardown twice.
   * The actual hangup is left to the signaling client's handleUserAction.
   */
  public final void endCallUi() {
    hangupLayout.setEnabled(false);
    coverHangupLayout.setEnabled(false);
    hintTextView.setText(R.string.audio_webrtc_end);
    if (mediaPlayer != null) {
      mediaPlayer.playRaw(context, R.raw.hungup);
    }

    if (audioManager != null) {
      audioManager.setSpeakerOn(true);
    }

    if (audioStreamController != null) {
      audioStreamController.restoreRingerVolume();
    }

    if (rtcClient != null) {
      rtcClient.handleUserAction();
    }
  }

  /**
   * Any running vibration stops first. Outgoing calls then ignore the ringer mode. In vibrate
   * mode, a device needing policy access is sent to the settings screen and muted; otherwise the
   * ring is muted and the vibration pattern starts if the call has not yet connected.
   */
  public final void onRingerModeChanged(int mode) {
    cancelVibrate();
    if (!isIncoming) {
      return;
    }
    switch (mode) {
      case AudioManager.RINGER_MODE_SILENT:
        audioStreamController.muteRingerVolume();
        break;
      case AudioManager.RINGER_MODE_VIBRATE:
        if (needsNotificationPolicyAccess()) {
          startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
          audioStreamController.muteRingerVolume();
        } else {
          audioStreamController.muteRingerVolume();
          if (!isConnected) {
            startVibratePattern();
          }
        }
        break;
      case AudioManager.RINGER_MODE_NORMAL:
        audioStreamController.restoreRingerVolume();
        break;
      default:
        break;
    }
  }

}

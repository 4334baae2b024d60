/*
 * Runs a group voice call screen: it rings, sends or answers invitations, keeps one WebRTC peer
 * connection per remote member, and draws the members as a grid of avatars with overlays.
 * WebSocketRtcClient carries the signaling, and its callbacks (room joins, SDP, ICE candidates,
 * mic and membership events) are moved onto the UI thread, where they update groupMembers, three
 * uid-keyed peer maps and connectedUids. isCoverCall picks the invited-side flow (incoming ring,
 * accept or decline, timeout) over the calling side (sends invitations, may end the call for
 * everyone). onCreate must read the intent extras before initView and before the client is built.
 * Hang-up tones, timeouts, errors and remote closes all end in disconnect, which runs
 * execDisconnect on the UI thread to release audio, peers and timers and finish the activity.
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
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.JoinPhoneGroupMemberBean;
import com.garsatro.im.module.main.bean.PhoneGroupMemberBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import unnamed.ChatListController;
import unnamed.CallTransport;
import unnamed.DensityUtil;
import unnamed.EglBaseProvider;
import unnamed.GroupMemberCallback;
import unnamed.ImCacheManager;
import unnamed.ImageCachePolicy;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageRequestOptions;
import unnamed.ImageTarget;
import unnamed.ImageTransition;
import unnamed.LogUtil;
import unnamed.MediaPlayerManager;
import unnamed.OverlayPermissionManager;
import unnamed.PeerConnectionClient;
import unnamed.PermissionUtils;
import unnamed.PhoneGroupFriendDialog;
import unnamed.PhoneGroupHangUpDialog;
import unnamed.RoundCornerTransform;
import unnamed.SenderType;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.WebSocketRtcClient;

/**
 * 语音群聊通话
 */
public class CallGroupActivity extends AppBaseActivity implements CallTransport.CallListener,
        PeerConnectionClient.PeerConnectionEvents, CallEventListener, CallServiceListener, GroupMemberCallback {
    /**
     * Members in display order. refreshMemberViews places them row by row in this order, and many
     * callbacks mutate it by index. Every assignment in this class produces an ArrayList, which
     * the picker intent in initView depends on when it casts the list.
     */
    public List<PhoneGroupMemberBean> groupMembers;
    /**
     * Per-peer configuration, keyed by remote uid. initPeerConnectionClient fills it, and
     * onMemberLeave, onChannelClose and execDisconnect remove entries.
     */
    public Map<Integer, PeerConnectionClient.PeerConnectionConfig> peerParameters;
    /**
     * One client per remote uid. onStart and onStop iterate it to start or stop video sources, and
     * remote SDP or ICE for a uid with no entry here is dropped with a log line.
     */
    public Map<Integer, PeerConnectionClient> peerConnectionClients;
    /**
     * Signaling config per remote uid, stored by startPeerConnection. onLocalDescriptionCreated
     * reads it to choose whether local SDP goes out as an offer, an answer or to everyone.
     */
    public Map<Integer, CallTransport.CallConfig> peerSignalingParams;
    /**
     * Uids, as strings, whose ICE connection has come up and who have not left. A non-empty list
     * makes the caller's hang-up show the end-for-all or leave dialog, and only uids in it (or
     * self) get their mask hidden when mics reopen.
     */
    public List<String> connectedUids;

    // 状态
    public boolean isCoverCall;
    /**
     * True when the intent says this user joins a call already in progress. onServiceBound then
     * connects to every existing member directly instead of sending invitations or waiting for an
     * answer.
     */
    public boolean isLaterJoin;
    /**
     * Set once the ringer-mode receiver is registered, so unregisterReceivers only unregisters
     * what was actually registered.
     */
    public boolean ringerReceiverRegistered;
    public ChatListController screenSensorHelper;
    public RelativeLayout headLayout;
    public CallBroadcastReceiver callReceiver;
    public RelativeLayout inviteLayout;
    public boolean callReceiverRegistered;
    public ImageView headImage;
    /**
     * Set by the caller's all-mic toggle in initView. onActivityResult copies it into the closeMai
     * flag of newly invited members, so people added while all mics are closed start closed too.
     */
    public boolean allBimaiEnabled;
    public TextView nameText;
    /**
     * Corner radius in pixels for the avatar round-corner transform, computed once in onCreate
     * from 5 dp.
     */
    public int avatarRadius;
    public TextView messageText;
    /**
     * Pixel distance from the bottom of an avatar cell to the top of its status text, from 22 dp.
     * addMemberView subtracts it from the cell size.
     */
    public int textBottomMargin;
    public TextView timeText;
    public int headTopMargin;
    public TextView muteText;
    public TextView handsFreeText;
    public TextView hangupText;
    public ImageView windowsIcon;
    public ImageView addIcon;
    // 更新通话时间
    public int callSeconds;
    public LinearLayout bimaiLayout;
    /**
     * Set on the first run of timerRunnable. onCallConnected runs once per connected peer and
     * checks this so only one timer chain ticks callSeconds.
     */
    public boolean timerStarted;
    public ImageView bimaiIcon;
    public TextView bimaiText;
    /**
     * Floating-window service obtained in floatServiceConnection. It stays null until the user
     * minimizes the call, so every use checks it first.
     */
    public FloatAudioWindowService floatAudioService;
    public TextView coverCallBimaiText;
    public LinearLayout hangupLayout;
    public LinearLayout coverHangupLayout;
    public Vibrator vibrator;
    public LinearLayout agreeLayout;
    public LinearLayout muteLayout;
    public LinearLayout handsFreeLayout;
    public ImageView speakerIcon;
    public ImageView muteIcon;
    public LinearLayout callFriendLayout;
    public LinearLayout callWaitLayout;
    public Context context;
    public WebSocketRtcClient rtcClient;
    public MediaPlayerManager mediaPlayer;
    public AudioStreamController audioRouter;
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    public VideoFileRenderer fileRenderer;

    // call state
    public boolean commandLineRun;
    /**
     * True between onStart and onStop, and forced false by execDisconnect.
     * disconnectWithErrorMessage only uses it to decide whether to log the error text.
     */
    public boolean activityRunning;
    /**
     * Becomes true the first time any peer's ICE connects and is set back to false nowhere after
     * onCreate. It stops ringtone replay and timeout effects, and it selects RESULT_OK in
     * execDisconnect.
     */
    public boolean callConnected;
    /**
     * Set once by reportError. Later errors are then ignored, ringing stops being replayed, and
     * execDisconnect returns RESULT_CANCELED.
     */
    public boolean isError;
    /**
     * Uid of the call's creator, first from the intent and later replaced by
     * onGroupMembersReceived. The creator is skipped by the all-mic open and close handlers.
     */
    public int creatorUid;
    public String friendName;
    public int groupId;
    public Handler handler;
    /**
     * Delay in milliseconds before timeoutRunnable fires. It comes from convertTimeOut or
     * onInviteExpireTime, and onServiceBound uses 55000 instead when it is still zero or negative.
     */
    public long timeoutMillis;

    // webrtc
    public CallAudioManager audioManager = null;
    public final List<VideoSink> videoSinks = new ArrayList<>();
    /**
     * Time the call set-up started. onCallConnected only uses it to log how long connecting took.
     */
    public long callStartMillis = 0L;

    /**
     * Replays the ring tone while the call is not connected and no error happened. The invited
     * side replays at once on the speaker; the calling side waits 1200 ms and replays on the
     * earpiece, which gives pauses between ringback bursts.
     */
    public MediaPlayerManager.OnMediaPlayerListener mediaPlayerListener = new MediaPlayerManager.OnMediaPlayerListener() {
        @Override
        public void onPlayerError() {
            mediaPlayer.stop();
        }

        @Override
        public void onPlayerCompleted() {
            if (!callConnected && !isError) {
                if (isCoverCall) {
                    if (audioManager != null && mediaPlayer != null) {
                        audioManager.setSpeakerOn(true);
                        mediaPlayer.playRaw(context, getCoverRingRes());
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the delayed task because the peer may connect,
                            // an error may arrive, or execDisconnect may null audioManager during
                            // the 1200 ms wait.
                            if (!callConnected && !isError && audioManager != null && mediaPlayer != null) {
                                audioManager.setSpeakerOn(false);
                                mediaPlayer.playRaw(context, getRingRes());
                            }
                        }
                    }, 1200L);
                }
            }
        }

        @Override
        public void onStart() {
        }
    };

    /**
     * endAllPhoneGroup ends the call for every member. leavePhoneGroup only takes this user out.
     * Both reach prepareHangUp after leaving the room.
     */
    public PhoneGroupHangUpDialog.HangUpListener hangUpDialogListener = new PhoneGroupHangUpDialog.HangUpListener() {
        @Override
        public void endAllPhoneGroup() {
            // Releasing the group first and then leaving the room; with a null client only the
            // local hang-up tone and button lock in prepareHangUp happen.
            if (rtcClient != null) {
                rtcClient.releasePhoneGroup();
                rtcClient.disconnectFromRoom();
            }
            prepareHangUp();
        }

        @Override
        public void leavePhoneGroup() {
            if (rtcClient != null) {
                rtcClient.leavePhoneGroup();
                rtcClient.disconnectFromRoom();
            }
            prepareHangUp();
        }
    };

    /**
     * Handles the actions in the dialog opened by tapping a member avatar. userId is the avatar's
     * view id, which refreshMemberViews sets to the member's uid.
     */
    public PhoneGroupFriendDialog.PhoneGroupActionListener memberPopupListener = new PhoneGroupFriendDialog.PhoneGroupActionListener() {
        @Override
        public void onInviteAgain(int userId, boolean wasOut) {
            // The status label switches to calling before the invitation goes out, so the dialog's
            // re-invite option, which needs an out or not-responding label, is not offered again
            // for this member right away.
            showCallStatus(userId, R.string.call_ing);
            if (rtcClient != null) {
                // Re-invites one uid with mode 0 and passes wasOut through. onServiceBound's first
                // invitation to all members uses mode 1 instead.
                rtcClient.sendGroupInvitation(groupId, String.valueOf(userId), 0, wasOut);
            }
        }

        @Override
        public void onOpenBimai(int userId) {
            if (rtcClient != null) {
                rtcClient.openBiMaiToFriend(userId);
            }
        }

        @Override
        public void onCloseBimai(int userId) {
            if (rtcClient != null) {
                rtcClient.closeBiMaiToFriend(userId);
            }
        }

        @Override
        public void onRemoveFriend(int userId) {
            if (rtcClient != null) {
                rtcClient.kickFriendFromPhoneGroup(String.valueOf(userId));
            }
        }
    };

    // 倒计时结束,还未接通电话
    public Runnable timeoutRunnable = new Runnable() {
        // Fires when nobody answered in time. onServiceBound or onInviteExpireTime posts it, and
        // onCallConnected and execDisconnect remove it. The calling side also shows a wait-timeout
        // toast; both sides play the hang-up tone on the speaker, restore the ringer volume and
        // disconnect.
        @Override
        public void run() {
            if (!isCoverCall) {
                CallRecordType.non_response.getValue();
                SenderType.me.getValue();
                ToastUtil.showToast(context, R.string.audio_webrtc_wait_timeout);
            } else {
                SenderType.friend.getValue();
                CallRecordType.cancel_friend.getValue();
            }
            if (mediaPlayer != null) {
                mediaPlayer.playRaw(context, R.raw.hungup);
            }
            if (audioManager != null) {
                audioManager.setSpeakerOn(true);
            }
            if (audioRouter != null) {
                audioRouter.restoreRingerVolume();
            }
            disconnect();
        }
    };

    // 接听时增加呼叫时间显示计时器
    public Runnable timerRunnable = new Runnable() {
        // Ticks once per second after the first connection. It posts itself again every 1000 ms
        // until execDisconnect removes it, and it pushes the same text to the timer view, the
        // floating window and the signaling client.
        @Override
        public void run() {
            timerStarted = true;
            // callSeconds counts whole seconds and is turned into milliseconds for the formatter,
            // so 75 is passed as 75000.
            String txt = TimeUtils.formatMinuteSecond(callSeconds * 1000);
            timeText.setText(txt);
            if (floatAudioService != null) {
                floatAudioService.setConnectionText(txt);
            }
            if (rtcClient != null) {
                rtcClient.updateCallTime(txt);
            }
            // Incremented after showing, so the first tick shows zero seconds, matching the
            // "00:00" that onCallConnected writes first.
            callSeconds++;
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Bound in startVideoService when the call is minimized. onRestart unbinds it, and
     * execDisconnect unbinds it and sets it to null so a second teardown does not unbind again.
     */
    public ServiceConnection floatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            FloatAudioWindowService.LocalBinder localBinder = (FloatAudioWindowService.LocalBinder) binder;
            floatAudioService = localBinder.getService();
            // Only the calling side shows the inviting text in the floating window at bind time;
            // the timer text replaces it once timerRunnable runs.
            if (!isCoverCall && floatAudioService != null) {
                floatAudioService.setConnectionText(getResources().getString(R.string.inviting_a_call));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Re-applies the ringer policy of onRingerModeChanged whenever the system broadcasts a ringer
     * mode change, reading the current mode from the platform AudioManager.
     */
    public BroadcastReceiver ringerModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.RINGER_MODE_CHANGED".equals(intent.getAction())) {
                onRingerModeChanged(audioManager.getAudioManager().getRingerMode());
            }
        }
    };

    /**
     * Chooses the decor view system UI flags by API level; onCreate applies the result once after
     * adding its window flags.
     */
    @TargetApi(19)
    public static int getSystemUiFlags() {
        return Build.VERSION.SDK_INT >= 19 ? 4102 : 6;
    }

    /**
     * Hang-up button and back key behaviour. The invited side leaves the group. The calling side
     * with at least one connected peer opens the end-for-all or leave dialog; with nobody
     * connected it releases the whole group. Nothing happens while rtcClient is null, for example
     * after teardown.
     */
    public final void onHangupClicked() {
        if (rtcClient != null) {
            if (isCoverCall) {
                // prepareHangUp runs before the room calls so the buttons lock and the hang-up
                // tone starts at once.
                prepareHangUp();
                rtcClient.leavePhoneGroup();
                rtcClient.disconnectFromRoom();
            } else {
                List<String> list = connectedUids;
                if (list != null && !list.isEmpty()) {
                    PhoneGroupHangUpDialog dialog = new PhoneGroupHangUpDialog(this);
                    dialog.setListener(hangUpDialogListener);
                    dialog.show();
                    // The dialog path leaves both buttons enabled because the user may dismiss the
                    // dialog; prepareHangUp disables them only when a choice is made.
                    hangupLayout.setEnabled(true);
                    coverHangupLayout.setEnabled(true);
                } else {
                    prepareHangUp();
                    rtcClient.releasePhoneGroup();
                    rtcClient.disconnectFromRoom();
                }
            }
        }
    }

    /**
     * Declines an incoming invitation. The tone and the button lock happen even when rtcClient is
     * already null.
     */
    public final void onCoverHangupClicked() {
        prepareHangUp();
        WebSocketRtcClient client = rtcClient;
        if (client != null) {
            client.refuseToJoinPhoneGroup();
            rtcClient.disconnectFromRoom();
        }
    }

    /**
     * Binds the views and installs all click handlers. It reads isCoverCall, isLaterJoin,
     * friendName, creatorUid and groupMembers, so onCreate must fill these from the intent before
     * calling it.
     */
    public final void initView() {
        LogUtil.d("CallGroupActivity", " initView() ");
        headLayout = (RelativeLayout) findViewById(R.id.ac_rl_head_layout);
        ImageView backgroundImage = (ImageView) findViewById(R.id.ac_iv_background);
        inviteLayout = (RelativeLayout) findViewById(R.id.acg_rl_yaoqing_layout);
        headImage = (ImageView) findViewById(R.id.ac_iv_head);
        nameText = (TextView) findViewById(R.id.ac_tv_name);
        addIcon = (ImageView) findViewById(R.id.ac_iv_add);
        bimaiText = (TextView) findViewById(R.id.ac_tv_bimai);
        bimaiIcon = (ImageView) findViewById(R.id.ac_iv_bimai);
        coverCallBimaiText = (TextView) findViewById(R.id.ac_tv_is_cover_call_bimai);
        bimaiLayout = (LinearLayout) findViewById(R.id.ac_ll_bimai_layout);
        // Only the calling side gets the all-mic toggle.
        if (!isCoverCall) {
            bimaiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle keeps no separate state; it reads the label it shows. If the
                    // label is all_bimai it switches to the cancel look and opens mics to all,
                    // otherwise it restores the normal look and closes them. allBimaiEnabled
                    // follows each switch.
                    if (getResources().getString(R.string.all_bimai).equals(bimaiText.getText().toString())) {
                        bimaiLayout.setBackgroundResource(R.drawable.btn_white_bimai);
                        bimaiText.setText(R.string.all_bimai_cancel);
                        bimaiText.setTextColor(getResources().getColor(R.color.black));
                        bimaiIcon.setImageResource(R.mipmap.icon_quxiaobimai);
                        allBimaiEnabled = true;
                        if (rtcClient != null) {
                            rtcClient.openBiMaiToAll();
                        }
                    } else {
                        bimaiLayout.setBackgroundResource(R.drawable.btn_black_bimai);
                        bimaiText.setText(R.string.all_bimai);
                        bimaiText.setTextColor(getResources().getColor(R.color.white));
                        bimaiIcon.setImageResource(R.mipmap.icon_bimai);
                        allBimaiEnabled = false;
                        if (rtcClient != null) {
                            rtcClient.closeBiMaiToAll();
                        }
                    }
                }
            });
        }
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the friend picker with request code 1 and the current members, so
                // onActivityResult can turn the chosen friends into new invitees.
                Intent intent = new Intent(CallGroupActivity.this, SelectFriendCallGroupActivity.class);
                intent.putExtra("data_chat_id", groupId);
                intent.putParcelableArrayListExtra("selectFriend", (ArrayList) groupMembers);
                startActivityForResult(intent, 1);
            }
        });
        windowsIcon = (ImageView) findViewById(R.id.ac_iv_windows);
        windowsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With overlay permission the call is minimized into the floating window right
                // away. Otherwise the permission manager is asked to apply for it, and its
                // callback may open the overlay settings screen for this package.
                if (OverlayPermissionManager.getInstance().checkPermission(context)) {
                    startVideoService();
                } else {
                    OverlayPermissionManager.getInstance().setApplyCallback(new OverlayPermissionManager.PermissionApplyCallback() {
                        @Override
                        public void onCommonROMPermissionApply() {
                            LogUtil.d("CallGroupActivity", "onCommonROMPermissionApply");
                            try {
                                // The settings action is looked up by reflection. If the constant
                                // is absent or not accessible the exception is swallowed and no
                                // screen opens; the result code 11 is left to the superclass in
                                // onActivityResult.
                                Field declaredField = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                                Intent intent = new Intent(declaredField.get(null).toString());
                                intent.setFlags(268435456);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                startActivityForResult(intent, 11);
                            } catch (IllegalAccessException | NoSuchFieldException e) {
                            }
                        }
                    });
                    OverlayPermissionManager.getInstance().applyPermission(context);
                }
            }
        });
        nameText.setText(friendName);
        messageText = (TextView) findViewById(R.id.ac_tv_message);
        timeText = (TextView) findViewById(R.id.ac_tv_time);
        muteText = (TextView) findViewById(R.id.ac_tv_mute);
        handsFreeText = (TextView) findViewById(R.id.ac_tv_hands_free);
        hangupText = (TextView) findViewById(R.id.ac_tv_hangup);
        // The calling side shows cancel instead of hang-up and a visible timer view while ringing;
        // the invited side hides the timer until onCallConnected shows it.
        if (!isCoverCall) {
            hangupText.setText(R.string.cancel);
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
        hangupLayout = (LinearLayout) findViewById(R.id.ac_ll_hangup);
        coverHangupLayout = (LinearLayout) findViewById(R.id.ac_ll_cover_call_hangup);
        muteLayout = (LinearLayout) findViewById(R.id.ac_ll_mute);
        speakerIcon = (ImageView) findViewById(R.id.speakerphone_iv);
        muteIcon = (ImageView) findViewById(R.id.mute_iv);
        muteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mute state lives in the view tag: Integer 1 means muted, 0 or no tag means
                // unmuted. The first tap on a fresh view therefore mutes. onAllMicClosed and
                // onMemberMicClosed read the same tag before performing clicks.
                Object tag = muteLayout.getTag();
                if ((tag != null ? ((Integer) tag).intValue() : 0) > 0) {
                    muteText.setTextColor(getResources().getColor(R.color.white_press));
                    muteLayout.setTag(Integer.valueOf(0));
                    if (audioManager != null) {
                        audioManager.setMicMuted(false);
                    }
                    muteIcon.setImageResource(R.mipmap.icon_mute_normal);
                } else {
                    muteText.setTextColor(getResources().getColor(R.color.blue_22));
                    muteLayout.setTag(Integer.valueOf(1));
                    if (audioManager != null) {
                        audioManager.setMicMuted(true);
                    }
                    muteIcon.setImageResource(R.mipmap.icon_mute_selected);
                }
            }
        });
        handsFreeLayout = (LinearLayout) findViewById(R.id.ac_ll_hands_free);
        handsFreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speaker toggle uses the same tag scheme as mute: 1 means speaker on, 0 or no
                // tag means earpiece, so the first tap turns the speaker on.
                Object tag = handsFreeLayout.getTag();
                if ((tag != null ? ((Integer) tag).intValue() : 0) > 0) {
                    handsFreeText.setTextColor(getResources().getColor(R.color.white_press));
                    handsFreeLayout.setTag(Integer.valueOf(0));
                    if (audioManager != null) {
                        audioManager.setSpeakerOn(false);
                    }
                    speakerIcon.setImageResource(R.mipmap.icon_speaker_normal);
                } else {
                    handsFreeText.setTextColor(getResources().getColor(R.color.blue_22));
                    handsFreeLayout.setTag(Integer.valueOf(1));
                    if (audioManager != null) {
                        audioManager.setSpeakerOn(true);
                    }
                    speakerIcon.setImageResource(R.mipmap.icon_speaker_selected);
                }
            }
        });
        callFriendLayout = (LinearLayout) findViewById(R.id.ac_ll_call_friend);
        callWaitLayout = (LinearLayout) findViewById(R.id.ac_ll_call_wait);
        agreeLayout = (LinearLayout) findViewById(R.id.ac_ll_agree);
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Answering needs audio permission. Without it a request is made and
                // onRequestPermissionsResult calls acceptCall once every requested permission is
                // granted.
                if (!PermissionUtils.hasAudioPermissions(getApplicationContext())) {
                    PermissionUtils.requestAudioPermissions(CallGroupActivity.this);
                } else {
                    ImCacheManager.getInstance().setCallAnswered(true);
                    acceptCall();
                }
            }
        });
        hangupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHangupClicked();
            }
        });
        coverHangupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImCacheManager.getInstance().setCallAnswered(true);
                onCoverHangupClicked();
            }
        });
        // An invited user who has not joined yet sees the incoming-call page with the creator's
        // avatar. Everyone else sees the member grid at once.
        if (isCoverCall && !isLaterJoin) {
            headLayout.setVisibility(View.GONE);
            callFriendLayout.setVisibility(View.GONE);
            callWaitLayout.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            loadCreatorAvatar(creatorUid);
        } else {
            headLayout.setVisibility(View.VISIBLE);
            callFriendLayout.setVisibility(View.VISIBLE);
            callWaitLayout.setVisibility(View.GONE);
            addIcon.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
            refreshMemberViews(groupMembers);
        }
        // A later joiner on the invited side keeps the grid but may not add members.
        if (isCoverCall && isLaterJoin) {
            addIcon.setVisibility(View.GONE);
        }
        if (!isCoverCall) {
            bimaiLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Locks both hang-up buttons so repeated taps do nothing, then plays the hang-up tone on the
     * speaker and restores the ringer volume. It does not end the call itself; callers follow it
     * with room calls, and the teardown follows through disconnect.
     */
    public final void prepareHangUp() {
        hangupLayout.setEnabled(false);
        coverHangupLayout.setEnabled(false);
        MediaPlayerManager player = mediaPlayer;
        if (player != null) {
            player.playRaw(context, R.raw.hungup);
        }
        CallAudioManager callAudioManager = this.audioManager;
        if (callAudioManager != null) {
            callAudioManager.setSpeakerOn(true);
        }
        AudioStreamController router = audioRouter;
        if (router != null) {
            router.restoreRingerVolume();
        }
    }

    /**
     * Listens for this app's own broadcast whose action is the class name; CallBroadcastReceiver
     * acts on its key_event extra. The flag lets unregisterReceivers skip it if it was never
     * registered.
     */
    public final void registerCallReceiver() {
        callReceiver = new CallBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garsatro.im.module.call.CallGroupActivity");
        if (Build.VERSION.SDK_INT >= 33) {
            // 4 = Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
            registerReceiver(callReceiver, filter, 4);
        } else {
            registerReceiver(callReceiver, filter);
        }
        callReceiverRegistered = true;
    }

    public final void registerRingerModeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        registerReceiver(ringerModeReceiver, filter);
        ringerReceiverRegistered = true;
    }

    /**
     * Pattern {1000, 1400} with repeat index 0 waits 1000 ms, vibrates 1400 ms and loops until
     * cancelVibrate. onRingerModeChanged only starts it for the invited side in its vibrate
     * branch.
     */
    public final void startRingVibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService("vibrator");
        }
        long[] pattern = {1000L, 1400L};
        vibrator.vibrate(pattern, 0);
    }

    /**
     * A single 600 ms buzz that onCallConnected fires each time a peer connects.
     */
    public final void vibrateOnce() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService("vibrator");
        }
        vibrator.vibrate(600L);
    }

    /**
     * Sends the task to the background and binds the floating window service. The binding is
     * undone in onRestart or execDisconnect.
     */
    public void startVideoService() {
        LogUtil.d("CallGroupActivity", " startVideoService() ");
        moveTaskToBack(true);
        bindService(new Intent(this, FloatAudioWindowGroupCallService.class), floatServiceConnection, 1);
    }

    public final void cancelVibrate() {
        Vibrator currentVibrator = vibrator;
        if (currentVibrator != null) {
            currentVibrator.cancel();
        }
    }

    public final void unregisterReceivers() {
        if (ringerReceiverRegistered) {
            unregisterReceiver(ringerModeReceiver);
        }
        if (callReceiverRegistered) {
            unregisterReceiver(callReceiver);
        }
    }

    /**
     * Sends nothing until the base class reports its service bound. The message carries
     * replyMessenger so the service can answer, and a RemoteException is only logged.
     */
    @Override
    public void sendMessageOnMessenger() {
        LogUtil.d("CallGroupActivity", " sendMessageOnMessenger()  mBound : " + serviceBound);
        if (!serviceBound) {
            return;
        }
        Message message = Message.obtain(null, 1004, 0, 0);
        message.replyTo = replyMessenger;
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            Log.w("CallGroupActivity", "\u53d1\u9001\u5931\u8d25 Exception : " + e.getMessage());
        }
    }

    @Override
    public void onServiceUnbound() {
        WebSocketRtcClient client = rtcClient;
        if (client != null) {
            client.unbindService();
        }
    }

    /**
     * Called when the base class's service connection comes up; the rtcClient is then handed the
     * service messenger. A later joiner starts a peer connection to every other non-null member.
     * The calling side sends one invitation for all members. The invited side arms the answer
     * timeout.
     */
    @Override
    public void onServiceBound() {
        LogUtil.d("CallGroupActivity", " serviceConnectionSuccess() ");
        sendMessageOnMessenger();
        WebSocketRtcClient client = rtcClient;
        if (client != null) {
            client.bindService(serviceMessenger);
            // For each existing member other than self, a config is built from the client's ICE
            // servers and the member's agree flag and fed through onConnectedToRoom, the same path
            // the server uses to start peer connections.
            if (isLaterJoin) {
                messageText.setText(R.string.join_group_phone_wait_agree);
                for (PhoneGroupMemberBean bean : groupMembers) {
                    if (bean == null) {
                        continue;
                    }
                    int uid = bean.getUid();
                    if (uid == UserPrefs.getUid()) {
                        continue;
                    }
                    boolean agree = bean.isAgree();
                    onConnectedToRoom(uid, new CallTransport.CallConfig(rtcClient.getIceServers(), agree, "", null, null, false));
                }
            } else if (!isCoverCall) {
                // Builds a comma list of uids and drops the trailing comma: members 7 and 9 give
                // "7,9," then "7,9". With no members the string is empty and the method returns
                // before sending or changing the message text.
                StringBuilder builder = new StringBuilder();
                for (PhoneGroupMemberBean bean : groupMembers) {
                    builder.append(bean.getUid() + ",");
                }
                String joined = builder.toString();
                if (TextUtils.isEmpty(joined)) {
                    return;
                }
                String uids = joined.substring(0, joined.length() - 1);
                rtcClient.sendGroupInvitation(groupId, uids, 1, false);
                messageText.setText(R.string.join_group_phone_wait_agree);
            } else {
                // A timeoutMillis of zero or less, whether from a missing callTime or an
                // invitation already older than 55 s, is replaced by the full 55000 ms.
                LogUtil.d("CallGroupActivity", " serviceConnectionSuccess() timeOut = " + timeoutMillis);
                messageText.setText(R.string.join_group_phone);
                if (timeoutMillis <= 0L) {
                    timeoutMillis = 55000L;
                }
                handler.postDelayed(timeoutRunnable, timeoutMillis);
            }
        }
    }

    /**
     * Handles the friend picker result. Each chosen friend becomes an un-agreed member whose
     * display name is the remark name, or the nickname if that is empty. The grid is rebuilt
     * first, then one invitation with mode 0 lists all new uids.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && intent != null) {
                List<FriendDetailedInfo> selected = intent.getParcelableArrayListExtra("value");
                if (selected != null && !selected.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (FriendDetailedInfo info : selected) {
                        PhoneGroupMemberBean bean = new PhoneGroupMemberBean();
                        bean.setUid(Integer.parseInt(info.getFriendUid()));
                        bean.setAgree(false);
                        // New invitees take the current all-mic state so their mic icon and mask
                        // match the members already closed by the creator.
                        bean.setCloseMai(allBimaiEnabled);
                        bean.setAvatar(info.getAvatar());
                        bean.setRemarkName(TextUtils.isEmpty(info.getRemarkName()) ? info.getNickname()
                                : info.getRemarkName());
                        groupMembers.add(bean);
                        builder.append(bean.getUid() + ",");
                    }
                    refreshMemberViews(groupMembers);
                    String joined = builder.toString();
                    if (TextUtils.isEmpty(joined)) {
                        return;
                    }
                    String uids = joined.substring(0, joined.length() - 1);
                    rtcClient.sendGroupInvitation(groupId, uids, 0, false);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The call layout is set in onCreate.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Set-up order matters: the intent extras are read before initView, the peer maps exist before
     * any callback can use them, and the rtcClient and audio objects are created before ringing
     * starts. onServiceBound later relies on rtcClient, groupMembers and timeoutMillis set here.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(2622592);
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiFlags());
        setContentView(R.layout.activity_call_group);
        LogUtil.d("CallGroupActivity", " onCreate() ");
        ImCacheManager.getInstance().setCallPageOpened(true);
        ImCacheManager.getInstance().setGroupCallActive(true);
        ImCacheManager.getInstance().setCallPageVisible(true);
        context = this;
        handler = new Handler();
        Intent intent = getIntent();
        creatorUid = intent.getIntExtra("createUid", 0);
        groupId = intent.getIntExtra("groupGid", 0);
        friendName = intent.getStringExtra("friendName");
        groupMembers = intent.getParcelableArrayListExtra("groupFriendInfoList");
        long serverTime = intent.getLongExtra("serverTime", 0L);
        long callTime = intent.getLongExtra("callTime", 0L);
        LogUtil.d("CallGroupActivity", " serverTime = " + serverTime + " , callTime = " + callTime);
        // Without a callTime, timeoutMillis stays 0 and onServiceBound falls back to a
        // full 55 s.
        if (callTime > 0L) {
            // convertTimeOut returns how much of the 55 s answer window is left when this screen
            // opens, given the call and server timestamps.
            timeoutMillis = convertTimeOut(callTime, serverTime);
        }
        if (intent.hasExtra("isCoveCall")) {
            isCoverCall = intent.getBooleanExtra("isCoveCall", false);
        }
        if (intent.hasExtra("isLaterJoin")) {
            isLaterJoin = intent.getBooleanExtra("isLaterJoin", false);
        }
        avatarRadius = DensityUtil.dip2px(context, 5.0F);
        DensityUtil.dip2px(context, 15.0F);
        DensityUtil.dip2px(context, 20.0F);
        textBottomMargin = DensityUtil.dip2px(context, 22.0F);
        DensityUtil.dip2px(context, 25.0F);
        DensityUtil.dip2px(context, 23.0F);
        headTopMargin = DensityUtil.dip2px(context, 40.0F);
        peerParameters = new HashMap<>();
        peerConnectionClients = new HashMap<>();
        peerSignalingParams = new HashMap<>();
        connectedUids = new ArrayList<>();
        // Keeps the screen on and enables the sensor handling of this helper for the duration of
        // the call; execDisconnect and onDestroy unregister it.
        screenSensorHelper = new ChatListController(this);
        screenSensorHelper.setKeepScreenOn(true);
        screenSensorHelper.register();
        screenSensorHelper.setSensorEnabled(true);
        initView();
        callConnected = false;
        bindWebSocketService();
        commandLineRun = false;
        String turnUrl = AppPreferences.getInstance().getUrlTurn();
        LogUtil.d("CallGroupActivity", " turnUrl = " + turnUrl);
        // The client gets this activity as both its call and its group-member listener, so
        // signaling and membership events come back to the callbacks below.
        rtcClient = new WebSocketRtcClient(this, groupId, creatorUid, isCoverCall, turnUrl, this, this);
        registerRingerModeReceiver();
        if (rtcClient == null) {
            Log.e("CallGroupActivity", "AppRTC client is not allocated for a call.");
            return;
        }
        callStartMillis = System.currentTimeMillis();
        audioManager = CallAudioManager.getInstance(getApplicationContext());
        audioRouter = new AudioStreamController(audioManager.getAudioManager());
        audioRouter.setStreamType(3);
        audioRouter.setAudioMode(0);
        // Applies the current ringer mode at once, so a silent or vibrating phone is honoured
        // before any broadcast arrives.
        onRingerModeChanged(audioManager.getAudioManager().getRingerMode());
        mediaPlayer = new MediaPlayerManager(this);
        // With looping on, the tone repeats by itself; the completion listener additionally
        // replays the ring while unanswered, with a pause on the calling side.
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnMediaPlayerListener(mediaPlayerListener);
        audioManager.addDeviceListener(new CallAudioManager.AudioDeviceListener() {
            @Override
            public void onAudioDevicesChanged(CallAudioManager.AudioDevice audioDevice,
                    Set<CallAudioManager.AudioDevice> availableAudioDevices) {
                onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
            }
        });
        // The invited side rings out loud on the speaker with the ringer volume restored; the
        // calling side plays the ringback tone on the earpiece.
        if (isCoverCall && !isLaterJoin) {
            audioManager.setSpeakerOn(true);
            audioRouter.restoreRingerVolume();
            mediaPlayer.playRaw(context, getCoverRingRes());
        } else {
            audioManager.setSpeakerOn(false);
            mediaPlayer.playRaw(context, getRingRes());
        }
        registerCallReceiver();
        ImCacheManager.getInstance().setCallAnswered(false);
        ImCacheManager.getInstance().setInCall(true);
    }

    /**
     * runOnUiThread runs its action at once when already on the UI thread, so disconnect tears
     * everything down here before receivers are unregistered. Any exception is swallowed so
     * super.onDestroy is always reached.
     */
    @Override
    public void onDestroy() {
        LogUtil.d("CallGroupActivity", " onDestroy() ");
        try {
            ImCacheManager.getInstance().setCallPageVisible(false);
            ImCacheManager.getInstance().setCallPageOpened(false);
            disconnect();
            activityRunning = false;
            unregisterReceivers();
            if (screenSensorHelper != null) {
                screenSensorHelper.unregister();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
        LogUtil.d("CallGroupActivity", "  super.onDestroy()  ");
        super.onDestroy();
    }

    /**
     * Key 25 lowers and key 24 raises the volume through audioRouter. Key 164 is consumed without
     * action. Key 4 hangs up: the invited side still on the incoming page declines, and everyone
     * else goes through onHangupClicked. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            if (keyCode != 164) {
                if (keyCode != 24) {
                    if (keyCode != 25) {
                        return super.onKeyDown(keyCode, event);
                    }
                    audioRouter.decreaseVolume();
                    return true;
                }
                audioRouter.increaseVolume();
            }
            return true;
        }
        if (isCoverCall && !isLaterJoin && callWaitLayout.getVisibility() == View.VISIBLE) {
            onCoverHangupClicked();
        } else {
            onHangupClicked();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 4 is handled here. An empty or null result array does nothing, and any
     * non-zero result leaves the call unanswered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 4) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults != null && grantResults.length > 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != 0) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                acceptCall();
            }
        }
    }

    /**
     * Returning to the activity ends the floating window binding. The exception swallowed here
     * covers the case where the service was never bound or was already unbound.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            unbindService(floatServiceConnection);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ImCacheManager.getInstance().setCallPageVisible(true);
        ImCacheManager.getInstance().setCallMinimized(false);
    }

    /**
     * Restarts each peer's video source when the activity becomes visible again, the counterpart
     * of onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        activityRunning = true;
        for (Map.Entry<Integer, PeerConnectionClient> entry : peerConnectionClients.entrySet()) {
            PeerConnectionClient client = entry.getValue();
            if (client != null) {
                client.startVideoSource();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("CallGroupActivity", " onStop() ");
        for (Map.Entry<Integer, PeerConnectionClient> entry : peerConnectionClients.entrySet()) {
            PeerConnectionClient client = entry.getValue();
            if (client != null) {
                client.stopVideoSource();
            }
        }
        activityRunning = false;
    }

    /**
     * Switches the invited side from the incoming page to the grid with mute and speaker controls,
     * stops the ring, and tells the server this user agrees. callConnected stays false until a
     * peer's ICE connects.
     */
    public final void acceptCall() {
        callFriendLayout.setVisibility(View.VISIBLE);
        callWaitLayout.setVisibility(View.GONE);
        headLayout.setVisibility(View.VISIBLE);
        muteLayout.setVisibility(View.VISIBLE);
        handsFreeLayout.setVisibility(View.VISIBLE);
        inviteLayout.setVisibility(View.GONE);
        refreshMemberViews(groupMembers);
        MediaPlayerManager player = mediaPlayer;
        if (player != null) {
            player.stop();
        }
        WebSocketRtcClient client = rtcClient;
        if (client != null) {
            client.agreeToJoin();
        }
    }

    /**
     * Runs once for every peer whose ICE connects, not only the first. Each run stops ringing,
     * cancels the timeout, restarts stats for every current peer, routes audio to the earpiece and
     * buzzes once; the timer is started only on the first run.
     */
    public final void onCallConnected() {
        MediaPlayerManager player = mediaPlayer;
        if (player != null) {
            player.stop();
        }
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacks(timeoutRunnable);
        }
        Log.i("CallGroupActivity", "Call connected: delay=" + (System.currentTimeMillis() - callStartMillis) + "ms");
        cancelVibrate();
        Map<Integer, PeerConnectionClient> map = peerConnectionClients;
        // Statistics arrive every 1000 ms per peer. onPeerStatsReady discards them.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<Integer, PeerConnectionClient> entry : peerConnectionClients.entrySet()) {
                entry.getValue().startStatsReporting(true, 1000);
            }
        }
        WebSocketRtcClient client = rtcClient;
        if (client != null) {
            client.notifyConnected();
        }
        TextView message = messageText;
        if (message != null) {
            message.setText("");
        }
        CallAudioManager callAudioManager = this.audioManager;
        if (callAudioManager != null) {
            // After connecting, audio goes back to the earpiece, even if the ring was on the
            // speaker; the user can switch with the hands-free toggle.
            callAudioManager.setSpeakerOn(false);
        }
        AudioStreamController router = audioRouter;
        if (router != null) {
            router.setStreamType(0);
        }
        TextView hangup = hangupText;
        if (hangup != null) {
            hangup.setText(R.string.audio_webrtc_hang_up);
        }
        TextView time = timeText;
        if (time != null) {
            time.setText("00:00");
            timeText.setVisibility(View.VISIBLE);
        }
        LinearLayout mute = muteLayout;
        if (mute != null) {
            mute.setVisibility(View.VISIBLE);
        }
        LinearLayout handsFree = handsFreeLayout;
        if (handsFree != null) {
            handsFree.setVisibility(View.VISIBLE);
        }
        if (!timerStarted) {
            Handler timerHandler = this.handler;
            if (timerHandler != null) {
                timerHandler.post(timerRunnable);
            }
        }
        FloatAudioWindowService service = floatAudioService;
        if (service != null) {
            service.onMovedChanged(true);
        }
        vibrateOnce();
    }

    /**
     * True only on API 24 and later when the app lacks notification policy access.
     * onRingerModeChanged then opens the settings screen for that access.
     */
    public final boolean needNotificationPolicyAccess() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService("notification");
        return Build.VERSION.SDK_INT >= 24 && !notificationManager.isNotificationPolicyAccessGranted();
    }

    /**
     * Callable from any thread; the actual teardown always runs on the UI thread. It can run more
     * than once because several callbacks end the call, and execDisconnect nulls what it releases
     * so later runs skip those parts.
     */
    public final void disconnect() {
        LogUtil.d("CallGroupActivity", " disconnect() ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                execDisconnect();
            }
        });
    }

    public final void execDisconnect() {
        cancelVibrate();
        activityRunning = false;
        // The try block covers audio, sensor and floating window release. A failure there is
        // swallowed so the peer, renderer and timer cleanup below still runs and the activity
        // still finishes.
        try {
            if (audioManager != null) {
                audioManager.release();
                audioManager = null;
            }
            if (screenSensorHelper != null) {
                screenSensorHelper.unregister();
                screenSensorHelper.setSensorEnabled(false);
            }
            if (floatServiceConnection != null) {
                if (floatAudioService != null) {
                    floatAudioService.onMovedChanged(false);
                }
                unbindService(floatServiceConnection);
                floatServiceConnection = null;
            }
        } catch (Exception e) {
        }
        if (rtcClient != null) {
            // Stops the looper behind the client's handler once its queued messages are done, then
            // drops the client so every later rtcClient check skips signaling.
            rtcClient.handler.getLooper().quitSafely();
            rtcClient = null;
        }
        SurfaceViewRenderer local = localRenderer;
        if (local != null) {
            local.release();
            localRenderer = null;
        }
        VideoFileRenderer file = this.fileRenderer;
        if (file != null) {
            file.release();
            this.fileRenderer = null;
        }
        SurfaceViewRenderer remote = this.remoteRenderer;
        if (remote != null) {
            remote.release();
            this.remoteRenderer = null;
        }
        ImCacheManager.getInstance().setCallPageVisible(false);
        ImCacheManager.getInstance().setInCall(false);
        // Each peer client is closed before the map is cleared; the parameter and signaling maps
        // are then cleared so late SDP or ICE callbacks find no entry.
        Map<Integer, PeerConnectionClient> map = peerConnectionClients;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<Integer, PeerConnectionClient> entry : peerConnectionClients.entrySet()) {
                PeerConnectionClient client = entry.getValue();
                if (client != null) {
                    client.close();
                }
            }
            peerConnectionClients.clear();
        }
        peerParameters.clear();
        peerSignalingParams.clear();
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacks(timeoutRunnable);
            this.handler.removeCallbacks(timerRunnable);
        }
        // RESULT_OK is returned only if some peer ever ICE-connected and no error was reported.
        // Otherwise RESULT_CANCELED is returned.
        if (callConnected && !isError) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        ImCacheManager.getInstance().setGroupCallActive(false);
        ImCacheManager.getInstance().setConnected(false);
        LogUtil.d("CallGroupActivity", "  execDisconnect()  finish()  ");
        finish();
    }

    // Member views use the uid as id: avatar = uid, mask = uid + 500, mic icon = uid + 1000, status = uid + 1500.
    public final void hideBimaiIcon(int uid) {
        // Uids of zero or less are ignored. The other show and hide helpers share this rule.
        if (uid > 0) {
            RelativeLayout layout = headLayout;
            if (layout != null) {
                ((ImageView) layout.findViewById(uid + 1000)).setVisibility(View.GONE);
            }
        }
    }

    public final void hideMask(int uid) {
        if (uid > 0) {
            RelativeLayout layout = headLayout;
            if (layout != null) {
                layout.findViewById(uid + 500).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLeaveRoom() {
        WebSocketRtcClient client = rtcClient;
        if (client != null) {
            client.disconnectFromRoom();
        }
    }

    /**
     * Creates a client with the same fixed configuration for every peer and stores it with its
     * parameters under the uid. A second call for the same uid replaces the stored entries.
     */
    public final PeerConnectionClient initPeerConnectionClient(int uid) {
        LogUtil.d("CallGroupActivity", " initPeerConnectionClient() friendUid = " + uid);
        EglBase eglBase = EglBaseProvider.getEglBase();
        PeerConnectionClient.DataChannelConfig dataChannelParameters =
                new PeerConnectionClient.DataChannelConfig(true, -1, -1, "", false, -1);
        PeerConnectionClient.PeerConnectionConfig parameters = new PeerConnectionClient.PeerConnectionConfig(
                false, false, false, 0, 0, 30, 1700, "VP8", true, false, 32, "OPUS", false, false, false,
                false, false, false, false, false, false, false, dataChannelParameters);
        PeerConnectionClient client = new PeerConnectionClient(getApplicationContext(), eglBase, parameters, this);
        client.createPeerConnectionFactory(new PeerConnectionFactory.Options());
        client.setFriendUid(uid);
        peerParameters.put(uid, parameters);
        peerConnectionClients.put(uid, client);
        return client;
    }

    /**
     * Removes the first member with this uid and rebuilds the grid. The grid is rebuilt even when
     * no member matched.
     */
    public final void removeMember(int uid) {
        if (uid > 0 && headLayout != null && groupMembers != null) {
            int index = -1;
            for (int i = 0; i < groupMembers.size(); i++) {
                PhoneGroupMemberBean bean = groupMembers.get(i);
                if (bean != null && uid == bean.getUid()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                groupMembers.remove(index);
            }
            refreshMemberViews(groupMembers);
        }
    }

    /**
     * Loads the creator's avatar from the cache manager's URL into the incoming-call head image;
     * if loading fails the image stays as it was.
     */
    public final void loadCreatorAvatar(int uid) {
        String avatarUrl = ImCacheManager.getInstance().getAvatarUrl(uid);
        ImageLoader.withContext(context).asBitmap().load(avatarUrl).withOption(ImageOptions.DEFAULT)
                .applyOptions(ImageRequestOptions.cachePolicyOf(ImageCachePolicy.STANDARD))
                .intoTarget(new ImageTarget<Bitmap>() {
                    @Override
                    public void onImageReady(@NonNull Bitmap bitmap, @Nullable ImageTransition<? super Bitmap> transition) {
                        headImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                    }
                });
    }

    public final void showBimaiIcon(int uid) {
        if (uid > 0) {
            RelativeLayout layout = headLayout;
            if (layout != null) {
                ((ImageView) layout.findViewById(uid + 1000)).setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showMask(int uid) {
        if (uid > 0) {
            RelativeLayout layout = headLayout;
            if (layout != null) {
                layout.findViewById(uid + 500).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both branches disconnect; the error text is logged only when commandLineRun is set or the
     * activity is no longer running.
     */
    public final void disconnectWithErrorMessage(String errorMessage) {
        LogUtil.d("CallGroupActivity", " disconnectWithErrorMessage() ");
        if (!commandLineRun && activityRunning) {
            disconnect();
        } else {
            Log.e("CallGroupActivity", "Critical error: " + errorMessage);
            disconnect();
        }
    }

    /**
     * Ends the whole call with the hang-up tone on the speaker. onPeerClosed,
     * onRoomClosed and onCallFinished do the same.
     */
    @Override
    public void onDisconnected(int uid) {
        MediaPlayerManager player = mediaPlayer;
        if (player != null) {
            player.playRaw(context, R.raw.hungup);
        }
        CallAudioManager callAudioManager = this.audioManager;
        if (callAudioManager != null) {
            callAudioManager.setSpeakerOn(true);
        }
        disconnect();
    }

    @Override
    public void onPeerClosed(int uid) {
        MediaPlayerManager player = mediaPlayer;
        if (player != null) {
            player.playRaw(context, R.raw.hungup);
        }
        CallAudioManager callAudioManager = this.audioManager;
        if (callAudioManager != null) {
            callAudioManager.setSpeakerOn(true);
        }
        disconnect();
    }

    /**
     * Clears the closed-mic state of every member except the creator. Masks are hidden only for
     * connected members and self, since unconnected members keep their mask anyway. A non-creator
     * then re-enables mute and clicks it; onAllMicClosed left it muted, so this click unmutes.
     */
    @Override
    public void onAllMicOpened() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupMembers != null && !groupMembers.isEmpty()) {
                    for (int i = 0; i < groupMembers.size(); i++) {
                        PhoneGroupMemberBean bean = groupMembers.get(i);
                        int uid = bean.getUid();
                        if (uid != creatorUid) {
                            if (connectedUids.contains(String.valueOf(uid)) || uid == UserPrefs.getUid()) {
                                hideMask(uid);
                            }
                            hideBimaiIcon(uid);
                            bean.setAllCloseMai(false);
                            bean.setCloseMai(false);
                            groupMembers.set(i, bean);
                        }
                    }
                    if (creatorUid != UserPrefs.getUid()) {
                        muteLayout.setEnabled(true);
                        muteLayout.performClick();
                    }
                    if (isCoverCall) {
                        coverCallBimaiText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onIceDisconnected(int uid) {
        LogUtil.d("CallGroupActivity", " onIceDisconnected() ");
    }

    /**
     * A member who left stays in the grid with a mask and the out label, which lets the creator
     * re-invite them from the member dialog. Its peer connection is closed and all its map and
     * connected entries are removed.
     */
    @Override
    public void onMemberLeave(int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMask(uid);
                showCallStatus(uid, R.string.call_group_phone_out);
                PeerConnectionClient client = peerConnectionClients.get(uid);
                if (client != null) {
                    client.close();
                }
                peerConnectionClients.remove(Integer.valueOf(uid));
                peerSignalingParams.remove(Integer.valueOf(uid));
                peerParameters.remove(Integer.valueOf(uid));
                if (connectedUids.contains(String.valueOf(uid))) {
                    connectedUids.remove(String.valueOf(uid));
                }
            }
        });
    }

    @Override
    public void onRoomClosed(int uid) {
        MediaPlayerManager player = mediaPlayer;
        if (player != null) {
            player.playRaw(context, R.raw.hungup);
        }
        CallAudioManager callAudioManager = this.audioManager;
        if (callAudioManager != null) {
            callAudioManager.setSpeakerOn(true);
        }
        disconnect();
    }

    /**
     * Marks the call connected, records the uid once in connectedUids, marks the member as agreed
     * (which updates its mask), hides its status label, and then runs the shared connected
     * handling.
     */
    @Override
    public void onIceConnected(int uid) {
        LogUtil.d("CallGroupActivity", " onIceConnected() ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callConnected = true;
                if (!connectedUids.contains(String.valueOf(uid))) {
                    connectedUids.add(String.valueOf(uid));
                }
                setMemberAgree(uid, true);
                hideCallStatus(uid);
                onCallConnected();
            }
        });
    }

    /**
     * A positive uid means one member's channel closed: its peer is closed and it leaves the grid
     * entirely, unlike onMemberLeave. Zero or a negative uid ends the whole call.
     */
    @Override
    public void onChannelClose(int uid) {
        LogUtil.d("CallGroupActivity", " onChannelClose() ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid > 0) {
                    PeerConnectionClient client = peerConnectionClients.get(uid);
                    if (client != null) {
                        client.close();
                    }
                    peerConnectionClients.remove(Integer.valueOf(uid));
                    peerSignalingParams.remove(Integer.valueOf(uid));
                    peerParameters.remove(Integer.valueOf(uid));
                    if (connectedUids.contains(String.valueOf(uid))) {
                        connectedUids.remove(String.valueOf(uid));
                    }
                    removeMember(uid);
                } else {
                    ImCacheManager.getInstance().setCallPageVisible(false);
                    disconnect();
                }
            }
        });
    }

    /**
     * Closes every non-creator mic in the model and shows icon and mask. For a non-creator this
     * user, tag -1 (no tag) or 0 means unmuted, so one click mutes; the toggle is then disabled so
     * the user cannot unmute until mics reopen.
     */
    @Override
    public void onAllMicClosed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupMembers != null && !groupMembers.isEmpty()) {
                    for (int i = 0; i < groupMembers.size(); i++) {
                        PhoneGroupMemberBean bean = groupMembers.get(i);
                        int uid = bean.getUid();
                        if (uid != creatorUid) {
                            showBimaiIcon(uid);
                            showMask(uid);
                            bean.setAllCloseMai(true);
                            bean.setCloseMai(true);
                            groupMembers.set(i, bean);
                        }
                    }
                    if (creatorUid != UserPrefs.getUid()) {
                        Object tag = muteLayout.getTag();
                        if ((tag != null ? ((Integer) tag).intValue() : -1) != 1) {
                            muteLayout.performClick();
                        }
                        muteLayout.setEnabled(false);
                    }
                    if (isCoverCall) {
                        coverCallBimaiText.setText(R.string.create_open_all_bimai);
                        coverCallBimaiText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the whole grid inside a square of screen width minus two 10 dp margins. Up to four
     * members use two columns, more use three. Full rows are placed first and a shorter last row
     * is centred under them. An empty or null list leaves the old views in place.
     */
    public final void refreshMemberViews(List<PhoneGroupMemberBean> list) {
        if (list != null && !list.isEmpty()) {
            headLayout.removeAllViews();
            int spacing = DensityUtil.dip2px(context, 10.0F);
            int layoutSize = DensityUtil.getScreenWidth((Context) this) - DensityUtil.dip2px(context, 10.0F) * 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = headTopMargin;
            headLayout.setLayoutParams(params);
            int size = list.size();
            int itemSize;
            int rows;
            int columns;
            int remainder;
            // Example with a 1000 px square and 30 px spacing: 3 members give cells of (1000-30)/2
            // = 485, one full row and a remainder of 1. 5 members give cells of (1000-60)/3 = 313,
            // one full row of three and a remainder of 2.
            if (size <= 4) {
                itemSize = (layoutSize - spacing) / 2;
                rows = size / 2;
                remainder = size % 2;
                columns = 2;
            } else {
                itemSize = (layoutSize - spacing * 2) / 3;
                rows = size / 3;
                remainder = size % 3;
                columns = 3;
            }
            // Top offset that centres all rows vertically. For 5 members: (1000 - 2×313 - 30)/2 =
            // 172. For 4 members, two full rows of 485: (1000 - 970 - 30)/2 = 0. With a single
            // member there is no full row, so this value goes unused and the lone cell sits at the
            // spacing offset.
            int firstRowTop = remainder > 0 ? (layoutSize - (rows + 1) * itemSize - spacing * rows) / 2
                    : (layoutSize - itemSize * rows - (rows - 1) * spacing) / 2;
            int index = 0;
            int aboveId = 0;
            for (int row = 0; row < rows; row++) {
                int leftId = 0;
                for (int column = 0; column < columns; column++) {
                    PhoneGroupMemberBean bean = list.get(index);
                    int uid = bean.getUid();
                    index++;
                    // Each cell is positioned right of the previous cell in its row and below the
                    // last cell of the previous row. Only the first row uses the centring offset,
                    // and later rows use the spacing.
                    addMemberView(column, uid, leftId, aboveId, itemSize, 0, row > 0 ? spacing : firstRowTop,
                            spacing, spacing, bean);
                    leftId = uid;
                }
                aboveId = leftId;
            }
            if (remainder > 0) {
                // Horizontal offset that centres the shorter last row. For 3 members with 485 px
                // cells: (1000 - 485)/2 = 257.
                int lastRowLeft = (layoutSize - itemSize * remainder - (remainder - 1) * spacing) / 2;
                int leftId = 0;
                for (int column = 0; column < remainder; column++) {
                    PhoneGroupMemberBean bean = list.get(index);
                    int uid = bean.getUid();
                    addMemberView(column, uid, leftId, aboveId, itemSize, lastRowLeft, spacing, spacing, spacing, bean);
                    leftId = uid;
                    index++;
                }
            }
        }
    }

    /**
     * Any mode change first stops the vibration. The calling side is then unaffected. For the
     * invited side, mode 0 mutes the ringer, and mode 2 restores it. Mode 1 mutes the ringer and
     * vibrates while unanswered, unless notification policy access is missing: then the access
     * settings open and no vibration starts.
     */
    public final void onRingerModeChanged(int ringerMode) {
        cancelVibrate();
        if (!isCoverCall) {
            return;
        }
        if (ringerMode != 0) {
            if (ringerMode != 1) {
                if (ringerMode == 2) {
                    audioRouter.restoreRingerVolume();
                }
            } else {
                if (needNotificationPolicyAccess()) {
                    startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                    audioRouter.muteRingerVolume();
                    return;
                }
                audioRouter.muteRingerVolume();
                if (!callConnected) {
                    startRingVibrate();
                }
            }
        } else {
            audioRouter.muteRingerVolume();
        }
    }

    public final void hideCallStatus(int uid) {
        if (uid > 0) {
            RelativeLayout layout = headLayout;
            if (layout != null) {
                ((TextView) layout.findViewById(uid + 1500)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * Shows the status label under a member's avatar, found by its uid + 1500 view id, with the
     * given text.
     */
    public final void showCallStatus(int uid, int textRes) {
        if (uid > 0) {
            RelativeLayout layout = headLayout;
            if (layout != null) {
                TextView statusView = (TextView) layout.findViewById(uid + 1500);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(textRes);
            }
        }
    }

    @Override
    public void onCallFinished() {
        MediaPlayerManager player = mediaPlayer;
        if (player != null) {
            player.playRaw(context, R.raw.hungup);
        }
        CallAudioManager callAudioManager = this.audioManager;
        if (callAudioManager != null) {
            callAudioManager.setSpeakerOn(true);
        }
        disconnect();
    }

    /**
     * Forwards messages from the bound service to the rtcClient; after teardown the null client
     * makes this a no-op.
     */
    @Override
    public void onServiceMessage(Message message) {
        WebSocketRtcClient client = rtcClient;
        if (client != null) {
            client.handleMessage(message);
        }
    }

    /**
     * The config is stored before the offer is created, because onLocalDescriptionCreated looks it up by
     * uid and drops SDP that has no entry. Only the initiator offers. The other side waits for the
     * remote offer and answers in onRemoteDescription.
     */
    public final void startPeerConnection(int uid, CallTransport.CallConfig params) {
        LogUtil.d("CallGroupActivity", " friendUid = " + uid + " ; params.initiator =  " + params.initiator);
        initPeerConnectionClient(uid);
        peerSignalingParams.put(uid, params);
        // initPeerConnectionClient has just stored a fresh client for this uid, so this lookup
        // returns it.
        PeerConnectionClient client = peerConnectionClients.get(uid);
        client.createPeerConnection(null, videoSinks, null, params.iceServers);
        if (params.initiator) {
            client.createOffer();
        }
    }

    /**
     * Appends joined members to the model without checking for duplicates and rebuilds the grid.
     * Unlike onGroupMembersReceived it does not set the creator flag.
     */
    @Override
    public void onMembersJoined(List<JoinPhoneGroupMemberBean> members) {
        if (members != null && !members.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (groupMembers == null) {
                        groupMembers = new ArrayList<>();
                    }
                    for (JoinPhoneGroupMemberBean bean : members) {
                        PhoneGroupMemberBean member = new PhoneGroupMemberBean();
                        member.setAvatar(bean.getAvatar());
                        member.setUid(bean.getUid());
                        member.setCloseMai(bean.isCloseMai());
                        member.setAgree(bean.isAgree());
                        member.setLeave(bean.isLeave());
                        member.setHandle(bean.isHandle());
                        groupMembers.add(member);
                    }
                    refreshMemberViews(groupMembers);
                }
            });
        }
    }

    /**
     * Only the first error is acted on: it shows a toast if the text is non-empty and then
     * disconnects. Later errors find isError set and are dropped.
     */
    public final void reportError(String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    isError = true;
                    if (!TextUtils.isEmpty(description)) {
                        ToastUtil.showToast(CallGroupActivity.this, description);
                    }
                    disconnectWithErrorMessage(description);
                }
            }
        });
    }

    /**
     * Shows the closed-mic icon and mask and stores the state. When the closed member is this
     * user, the mute toggle is forced on (tag not 1 means unmuted, so one click mutes) and
     * disabled; the invited side also shows the creator-closed-your-mic notice.
     */
    @Override
    public void onMemberMicClosed(int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBimaiIcon(uid);
                showMask(uid);
                setMemberCloseMai(true, uid);
                if (uid == UserPrefs.getUid()) {
                    if (isCoverCall) {
                        coverCallBimaiText.setText(R.string.create_close_you_bimai);
                        coverCallBimaiText.setVisibility(View.VISIBLE);
                    }
                    Object tag = muteLayout.getTag();
                    if ((tag != null ? ((Integer) tag).intValue() : -1) != 1) {
                        muteLayout.performClick();
                    }
                    muteLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Applies remote SDP to the matching peer. Only an offer is answered, since an incoming answer
     * completes an exchange this side started; the type is compared in upper and lower case. SDP
     * for a uid with no client is dropped.
     */
    @Override
    public void onRemoteDescription(int uid, SessionDescription sdp) {
        LogUtil.d("CallGroupActivity", " onRemoteDescription ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdp == null) {
                    Log.e("CallGroupActivity", "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                if (peerConnectionClients == null) {
                    return;
                }
                PeerConnectionClient client = peerConnectionClients.get(uid);
                LogUtil.d("CallGroupActivity", " onRemoteDescription friendUid = " + uid + " ; peerConnectionClient = " + client);
                if (client != null) {
                    client.setRemoteDescription(sdp);
                    if ("OFFER".equals(sdp.type.name()) || "offer".equals(sdp.type.name())) {
                        client.createAnswer();
                    }
                }
            }
        });
    }

    @Override
    public void onPeerConnectionError(int uid, String description) {
        reportError(description);
    }

    /**
     * Adds four views for one member: avatar, mask, closed-mic icon and status text. Their ids are
     * derived from viewId (the uid), and they share margins and RIGHT_OF and BELOW rules so they
     * stack on the same cell. Visibility follows the bean's flags, with the creator flag applied
     * last.
     */
    public final void addMemberView(int column, int viewId, int rightOfId, int belowId, int size, int firstLeftMargin,
            int topMargin, int leftMargin, int spacing, PhoneGroupMemberBean bean) {
        ImageView avatarView = new ImageView(this);
        int uid;
        String avatarUrl;
        if (bean != null) {
            uid = bean.getUid();
            // The cache manager's avatar URL wins; the bean's own avatar is only used when the
            // cache has none.
            avatarUrl = ImCacheManager.getInstance().getAvatarUrl(uid);
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = bean.getAvatar();
            }
        } else {
            avatarUrl = "";
            uid = 0;
        }
        ImageLoader.withActivity(this).load(avatarUrl)
                .applyOptions(ImageRequestOptions.transformOf(new RoundCornerTransform(avatarRadius)))
                .intoView(avatarView);
        // The avatar's id is the uid itself, so the next cell in the row (RIGHT_OF) and the row
        // below (BELOW) can anchor to it, and the dialog gets the uid from the clicked view.
        avatarView.setId(viewId);
        avatarView.setTag(R.id.call_group_friend_head, Integer.valueOf(uid));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Only the first column uses the computed row offset as left margin; later columns use the
        // spacing because RIGHT_OF already places them after the previous cell.
        if (column == 0) {
            params.setMargins(firstLeftMargin, topMargin, 0, 0);
        } else {
            params.setMargins(leftMargin, topMargin, 0, 0);
        }
        if (rightOfId > 0) {
            params.addRule(RelativeLayout.RIGHT_OF, rightOfId);
        }
        if (belowId > 0) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        avatarView.setLayoutParams(params);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (isCoverCall) {
                    return;
                }
                // Taps are ignored on the invited side and on one's own avatar. The dialog offers
                // re-invite only when the status label reads out or not-responding, and shows the
                // mic as open when the closed-mic icon is not visible.
                int id = clicked.getId();
                if (id == UserPrefs.getUid()) {
                    return;
                }
                View micIcon = ((RelativeLayout) clicked.getParent()).findViewById(id + 1000);
                TextView statusView = (TextView) ((RelativeLayout) clicked.getParent()).findViewById(id + 1500);
                boolean canRecall = statusView != null && (getResources()
                        .getString(R.string.call_group_phone_out).equals(statusView.getText().toString())
                        || getResources()
                        .getString(R.string.call_group_phone_not_response).equals(statusView.getText().toString()));
                PhoneGroupFriendDialog dialog = new PhoneGroupFriendDialog(CallGroupActivity.this);
                dialog.setPosition(id);
                dialog.setInviteAgain(canRecall);
                dialog.setBimaiOpen(micIcon.getVisibility() != View.VISIBLE);
                dialog.setActionListener(memberPopupListener);
                dialog.show();
            }
        });
        headLayout.addView(avatarView);
        // The mask reuses the avatar's layout params, so it covers exactly the same cell.
        View maskView = new View(this);
        maskView.setId(viewId + 500);
        maskView.setBackground(getResources().getDrawable(R.drawable.shape_tran_90_5));
        maskView.setLayoutParams(params);
        headLayout.addView(maskView);
        ImageView micIconView = new ImageView(this);
        micIconView.setId(viewId + 1000);
        micIconView.setImageResource(R.mipmap.icon_bimai);
        int iconWidth = DensityUtil.dip2px(this, 26.0F);
        int iconHeight = DensityUtil.dip2px(this, 37.0F);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        // The mic icon is centred in the cell: with a 313 px cell and a 26 by 37 dp icon measured
        // at 78 by 111 px, the offsets are (313-78)/2 = 117 and (313-111)/2 = 101, added to the
        // cell's own margins.
        int iconLeft = (size - iconWidth) / 2;
        int iconTop = (size - iconHeight) / 2;
        if (column == 0) {
            iconParams.setMargins(iconLeft + firstLeftMargin, iconTop + topMargin, 0, 0);
        } else {
            iconParams.setMargins(iconLeft + leftMargin, iconTop + topMargin, 0, 0);
        }
        if (rightOfId > 0) {
            iconParams.addRule(RelativeLayout.RIGHT_OF, rightOfId);
        }
        if (belowId > 0) {
            iconParams.addRule(RelativeLayout.BELOW, belowId);
        }
        micIconView.setLayoutParams(iconParams);
        headLayout.addView(micIconView);
        TextView statusText = new TextView(this);
        statusText.setId(viewId + 1500);
        // Connected members get no status text. Others read out if they left, not-responding if
        // handled, and calling otherwise.
        List<String> list = connectedUids;
        if (list == null || !list.contains(String.valueOf(uid))) {
            if (bean.isLeave()) {
                statusText.setText(R.string.call_group_phone_out);
            } else if (bean.isHandle()) {
                statusText.setText(R.string.call_group_phone_not_response);
            } else {
                statusText.setText(R.string.call_ing);
            }
        }
        statusText.setTextColor(getResources().getColor(R.color.white));
        statusText.setTextSize(14.0F);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-2, -2);
        // The status text is centred horizontally by its measured width and placed
        // textBottomMargin above the bottom of the cell.
        int textLeft = (size - (int) statusText.getPaint().measureText(statusText.getText().toString())) / 2;
        int textTop = size - textBottomMargin;
        if (column == 0) {
            statusParams.setMargins(firstLeftMargin + textLeft, textTop + topMargin, 0, 0);
        } else {
            statusParams.setMargins(leftMargin + textLeft, textTop + topMargin, 0, 0);
        }
        if (rightOfId > 0) {
            statusParams.addRule(RelativeLayout.RIGHT_OF, rightOfId);
        }
        if (belowId > 0) {
            statusParams.addRule(RelativeLayout.BELOW, belowId);
        }
        statusText.setLayoutParams(statusParams);
        headLayout.addView(statusText);
        // Mask precedence: agreed members are unmasked, but leaving or a closed mic masks them
        // again, and the creator is always unmasked with no mic icon. If this user is a
        // non-creator with a closed mic, the mute toggle is forced on through onMemberMicClosed.
        if (bean.isAgree()) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }
        if (bean.isLeave()) {
            maskView.setVisibility(View.VISIBLE);
        }
        if (bean.isCloseMai()) {
            micIconView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            if (!bean.isCreator() && uid == UserPrefs.getUid()) {
                onMemberMicClosed(uid);
            }
        } else {
            micIconView.setVisibility(View.GONE);
        }
        if (uid == UserPrefs.getUid()) {
            statusText.setVisibility(View.GONE);
        }
        if (bean.isCreator()) {
            micIconView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            // When the creator's bean says all mics are closed, the calling side's toggle is shown
            // in its cancel state so the label matches the server state.
            if (bean.isAllCloseMai() && !isCoverCall) {
                bimaiLayout.setBackgroundResource(R.drawable.btn_white_bimai);
                bimaiText.setText(R.string.all_bimai_cancel);
                bimaiText.setTextColor(getResources().getColor(R.color.black));
                bimaiIcon.setImageResource(R.mipmap.icon_quxiaobimai);
            }
        }
    }

    /**
     * Each local ICE candidate is sent to the server tagged with the peer's uid, once the client
     * still exists.
     */
    @Override
    public void onIceCandidateReady(int uid, IceCandidate candidate) {
        LogUtil.d("CallGroupActivity", "  onIceCandidate()  ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rtcClient != null) {
                    rtcClient.sendIceCandidate(uid, candidate);
                }
            }
        });
    }

    /**
     * Stores the open mic and hides the icon. The mask is hidden only for connected members or
     * self, because unconnected members stay masked. For this user the toggle is re-enabled and
     * clicked, which unmutes after onMemberMicClosed had muted it.
     */
    @Override
    public void onMemberMicOpened(int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMemberCloseMai(false, uid);
                if (connectedUids.contains(String.valueOf(uid)) || uid == UserPrefs.getUid()) {
                    hideMask(uid);
                }
                hideBimaiIcon(uid);
                if (uid == UserPrefs.getUid()) {
                    if (isCoverCall) {
                        coverCallBimaiText.setVisibility(View.GONE);
                    }
                    muteLayout.setEnabled(true);
                    muteLayout.performClick();
                }
            }
        });
    }

    /**
     * Marks each listed uid as not responding, which also makes it eligible for re-invite in the
     * member dialog.
     */
    @Override
    public void onMembersNotResponding(List<Integer> uids) {
        if (uids != null && !uids.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Integer uid : uids) {
                        int value = uid;
                        showCallStatus(value, R.string.call_group_phone_not_response);
                    }
                }
            });
        }
    }

    /**
     * Values of up to 10 digits are read as seconds and longer ones as milliseconds. Example:
     * callTime 100 and serverTime 120 become 100000 and 120000 ms, so 20000 ms have elapsed and
     * 55000 - 20000 = 35000 is returned. Elapsed time of 55000 ms or more returns 0, and a server
     * time before the call time returns more than 55000.
     */
    public final int convertTimeOut(long callTime, long serverTime) {
        long callMillis = String.valueOf(callTime).length() <= 10 ? callTime * 1000L : callTime;
        long elapsed = (String.valueOf(serverTime).length() <= 10 ? serverTime * 1000L : serverTime) - callMillis;
        int timeOut = 0;
        if (elapsed < 55000L) {
            timeOut = (int) Math.ceil(55000L - elapsed);
        }
        LogUtil.d("CallGroupActivity", " convertTimeOut = " + timeOut);
        return timeOut;
    }

    /**
     * A known member gets its mic flag updated and a connecting status label without a grid
     * rebuild. An unknown uid is appended as a new member and the grid is rebuilt.
     */
    public final void addOrUpdateMember(int uid, boolean closeMai, String avatar) {
        if (uid > 0 && headLayout != null && groupMembers != null) {
            int index = -1;
            PhoneGroupMemberBean bean = null;
            for (int i = 0; i < groupMembers.size(); i++) {
                bean = groupMembers.get(i);
                if (bean != null && uid == bean.getUid()) {
                    bean.setCloseMai(closeMai);
                    showCallStatus(uid, R.string.call_connection_ing);
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                groupMembers.set(index, bean);
                return;
            }
            PhoneGroupMemberBean member = new PhoneGroupMemberBean();
            member.setUid(uid);
            member.setCloseMai(closeMai);
            member.setAvatar(avatar);
            groupMembers.add(member);
            refreshMemberViews(groupMembers);
        }
    }

    /**
     * Same seconds-or-milliseconds rule as convertTimeOut, minus a 5000 ms margin: expireTime 150
     * and serverTime 100 give 150000 - 100000 - 5000 = 45000 ms before timeoutRunnable fires.
     */
    @Override
    public void onInviteExpireTime(long expireTime, long serverTime) {
        timeoutMillis = (String.valueOf(expireTime).length() <= 10 ? expireTime * 1000L : expireTime)
                - (String.valueOf(serverTime).length() <= 10 ? serverTime * 1000L : serverTime) - 5000L;
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    public final void onAudioManagerDevicesChanged(CallAudioManager.AudioDevice device,
            Set<CallAudioManager.AudioDevice> availableDevices) {
        Log.d("CallGroupActivity", "onAudioManagerDevicesChanged: " + availableDevices + ", selected: " + device);
    }

    /**
     * Replaces the whole member list from the server. creatorUid is updated on the calling thread,
     * and the list is rebuilt on the UI thread. Each entry is flagged as creator by uid. If this
     * non-creator user's mic is closed, the mute toggle is forced on before the grid is redrawn.
     */
    @Override
    public void onGroupMembersReceived(int creator, List<JoinPhoneGroupMemberBean> members) {
        creatorUid = creator;
        if (members != null && !members.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (groupMembers == null) {
                        groupMembers = new ArrayList<>();
                    } else {
                        groupMembers.clear();
                    }
                    for (JoinPhoneGroupMemberBean bean : members) {
                        PhoneGroupMemberBean member = new PhoneGroupMemberBean();
                        int uid = bean.getUid();
                        boolean isCreator = creator == uid;
                        member.setAvatar(bean.getAvatar());
                        member.setUid(bean.getUid());
                        member.setCloseMai(bean.isCloseMai());
                        member.setAgree(bean.isAgree());
                        member.setLeave(bean.isLeave());
                        member.setHandle(bean.isHandle());
                        member.setCreator(isCreator);
                        if (bean.isCloseMai() && !isCreator && uid == UserPrefs.getUid()) {
                            onMemberMicClosed(bean.getUid());
                        }
                        groupMembers.add(member);
                    }
                    refreshMemberViews(groupMembers);
                }
            });
        }
    }

    /**
     * Updates the closed-mic flag of the first member with this uid; views are left to the caller.
     */
    public final void setMemberCloseMai(boolean closeMai, int uid) {
        List<PhoneGroupMemberBean> list = groupMembers;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < groupMembers.size(); i++) {
                PhoneGroupMemberBean bean = groupMembers.get(i);
                if (bean.getUid() == uid) {
                    bean.setCloseMai(closeMai);
                    groupMembers.set(i, bean);
                    return;
                }
            }
        }
    }

    /**
     * Starts the peer connection for this uid on the UI thread, where the peer maps are always
     * changed.
     */
    @Override
    public void onConnectedToRoom(int uid, CallTransport.CallConfig params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPeerConnection(uid, params);
            }
        });
    }

    /**
     * Adds or updates the member in the grid first, then starts its peer connection.
     */
    @Override
    public void onMemberJoined(int uid, boolean closeMai, String avatar, CallTransport.CallConfig params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addOrUpdateMember(uid, closeMai, avatar);
                startPeerConnection(uid, params);
            }
        });
    }

    /**
     * Routes local SDP by the stored config: sendToAll goes to the room as a whole, otherwise the
     * initiator sends an offer and the other side an answer to the uid. Without a stored config,
     * for example after the member left or teardown cleared the maps, the SDP is dropped.
     */
    @Override
    public void onLocalDescriptionCreated(int uid, SessionDescription sdp) {
        LogUtil.d("CallGroupActivity", " onLocalDescription ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerSignalingParams == null) {
                    return;
                }
                CallTransport.CallConfig params = peerSignalingParams.get(uid);
                if (params == null) {
                    return;
                }
                LogUtil.d("CallGroupActivity",
                        " onLocalDescription friendUid = " + uid + " ; signalingParameters.initiator = " + params.initiator);
                if (rtcClient != null) {
                    if (params.sendToAll) {
                        rtcClient.onLocalSdp(sdp);
                    } else if (params.initiator) {
                        rtcClient.sendOfferSdp(uid, sdp);
                    } else {
                        rtcClient.sendAnswerSdp(uid, sdp);
                    }
                }
            }
        });
    }

    /**
     * Remote candidates for a uid without a client, such as one already removed, are logged and
     * dropped.
     */
    @Override
    public void onRemoteIceCandidate(int uid, IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClients == null) {
                    return;
                }
                PeerConnectionClient client = peerConnectionClients.get(uid);
                if (client == null) {
                    Log.e("CallGroupActivity", "Received ICE candidate for a non-initialized peer connection.");
                    return;
                }
                client.addRemoteIceCandidate(candidate);
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(int uid, IceCandidate[] candidates) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rtcClient != null) {
                    rtcClient.sendIceCandidateRemovals(candidates);
                }
            }
        });
    }

    /**
     * Marks the first member with this uid as agreed. A closed mic keeps the mask and icon through
     * onMemberMicClosed; otherwise the mask is hidden.
     */
    public final void setMemberAgree(int uid, boolean agree) {
        List<PhoneGroupMemberBean> list = groupMembers;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < groupMembers.size(); i++) {
                PhoneGroupMemberBean bean = groupMembers.get(i);
                if (bean.getUid() == uid) {
                    bean.setAgree(agree);
                    if (bean.isCloseMai()) {
                        onMemberMicClosed(uid);
                    } else {
                        hideMask(uid);
                    }
                    groupMembers.set(i, bean);
                    return;
                }
            }
        }
    }

    @Override
    public void onPeerStatsReady(int uid, StatsReport[] reports) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Statistics are not displayed.
            }
        });
    }

    @Override
    public int getCallType() {
        return 0;
    }

    @Override
    public void onRoomReady() {
    }

    @Override
    public void onChannelError(int uid, String description) {
    }

    @Override
    public void onRoomParametersUpdated(int uid, CallTransport.CallConfig params) {
    }

    @Override
    public void onSignalingConnected() {
    }

    @Override
    public void onSignalingClosed() {
    }

    @Override
    public void onConnected(int uid) {
    }

    /**
     * Ring tone for the calling side, played on the earpiece and replayed with a pause by
     * mediaPlayerListener.
     */
    public final int getRingRes() {
        return R.raw.caller;
    }

    /**
     * Ring tone for the invited side, played on the speaker.
     */
    public final int getCoverRingRes() {
        return R.raw.callercove;
    }

    /**
     * Reacts to key_event 1 or 2 from the in-app broadcast: with overlay permission the call is
     * minimized into the floating window; without it the call is hung up unless it is already
     * minimized. Other values are only logged.
     */
    public class CallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int keyEvent = intent.getIntExtra("key_event", -1);
                LogUtil.d("CallGroupActivity", " CallBroadcastReceiver  key= " + keyEvent);
                if (keyEvent == 1 || keyEvent == 2) {
                    if (OverlayPermissionManager.getInstance().checkPermission(CallGroupActivity.this.context)) {
                        startVideoService();
                    } else if (!ImCacheManager.getInstance().isCallMinimized()) {
                        onHangupClicked();
                    }
                }
            }
        }
    }
}

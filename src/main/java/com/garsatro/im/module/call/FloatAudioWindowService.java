/*
 * Shows a small overlay window, docked to the bottom-right corner, while an audio call screen is
 * minimized, and lets the user drag or tap it. onCreate builds and attaches the window through
 * initWindow and then wires up the head view through initHeadListeners; onDestroy detaches it.
 * HeadTouchListener moves the window by updating the shared layoutParams. It uses the moved field
 * to decide whether a touch is a drag or passes through to the click listener. The click listener
 * calls the onHeadClick hook, which subclasses override. Bound clients reach the instance through
 * LocalBinder, for example to call setConnectionText.
 */
package com.garsatro.im.module.call;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatro.im.R;

import unnamed.LogUtil;

/**
 * 音频通话界面缩小后的悬浮窗
 */

public class FloatAudioWindowService extends Service {

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public LayoutInflater layoutInflater;
    public View rootView;
    public LinearLayout headLayout;
    public TextView connectionText;
    /**
     * rawX and rawY hold the finger's screen position at the last DOWN or MOVE event, so each MOVE
     * applies only the change since the event before it.
     */
    public int rawX;
    public int rawY;
    public int localX;
    public int localY;
    /**
     * offsetX and offsetY are the touch point inside the head view at DOWN; they are compared with
     * the UP position to catch small movements.
     */
    public int offsetX;
    public int offsetY;
    public int prevRawX;
    public int prevRawY;
    public boolean moved;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and every one of them returns this same service instance.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public FloatAudioWindowService getService() {
            return FloatAudioWindowService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // initHeadListeners needs the rootView that initWindow creates, so this order matters;
            // if initWindow throws, the listeners are never set and the error is only logged.
            initWindow();

            initHeadListeners();
        } catch (Exception e) {
            LogUtil.warnWithTag("FloatAudioWindowService", " onCreate() Exception = " + e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rootView is assigned before addView, so it can be non-null even when attaching failed;
        // the try keeps a failing removeView from escaping onDestroy.
        if (rootView != null) {
            try {
                windowManager.removeView(rootView);
            } catch (Exception e) {
                LogUtil.warnWithTag("FloatAudioWindowService", " onDestroy() Exception = " + e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    public final void initHeadListeners() {
        headLayout = rootView.findViewById(R.id.sfaw_iv_head);
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick();
            }
        });
        headLayout.setOnTouchListener(new HeadTouchListener());
    }

    public final void initWindow() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        layoutParams = createLayoutParams();
        // 调整悬浮窗显示的停靠位置为右下角
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // 设置x、y初始值，相对于gravity
        layoutParams.x = 30;
        layoutParams.y = 230;

        layoutInflater = LayoutInflater.from(getApplicationContext());

        rootView = layoutInflater.inflate(R.layout.service_float_audio_window, null);

        connectionText = rootView.findViewById(R.id.sfaw_tv_connectioned);
        windowManager.addView(rootView, layoutParams);
    }

    public void setConnectionText(String text) {
        // Needs onCreate to have run initWindow first; before that, connectionText is null.
        this.connectionText.setText(text);
    }


    public final WindowManager.LayoutParams createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // Below Android O the overlay uses TYPE_SYSTEM_ERROR; from O on, app overlays must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Not focusable and not touch-modal, so key input stays with the app below and touches
        // outside the small window pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // 设置可以显示在状态栏上
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }

    public class HeadTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on each DOWN so that a plain tap returns false and the click listener
                    // can still fire.
                    moved = false;

                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    offsetX = (int) event.getX();
                    offsetY = (int) event.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    prevRawX = (int) event.getRawX();
                    prevRawY = (int) event.getRawY();
                    // Because x is measured from the right edge, the sign is reversed: a finger
                    // moving from rawX 100 to 120 adds 100 - 120 = -20 to x, which moves the
                    // window 20 px to the right; y works the same way from the bottom.
                    layoutParams.x += rawX - prevRawX;
                    layoutParams.y += rawY - prevRawY;
                    if (rawX != prevRawX || rawY != prevRawY) {
                        moved = true;
                    }
                    windowManager.updateViewLayout(rootView, layoutParams);
                    // Storing the new position makes the next MOVE relative to this one rather
                    // than to DOWN.
                    rawX = prevRawX;
                    rawY = prevRawY;
                    break;
                // moved is true when the finger moved on screen during the gesture, or the touch
                // point inside the view differs by at least 1 px between DOWN and UP. Returning
                // true on UP consumes it, so the click listener
                // does not fire.
                case MotionEvent.ACTION_UP:
                    localX = (int) event.getX();
                    localY = (int) event.getY();
                    //这里判断用户是否移动了
                    if (Math.abs(offsetX - localX) >= 1 || Math.abs(offsetY - localY) >= 1) {
                        moved = true;
                    }
                    break;
            }
            return moved;
        }
    }

    /**
     * Empty hook; FloatAudioWindowCallService and FloatAudioWindowGroupCallService override it to
     * reopen their call screens.
     */
    public void onHeadClick() {
    }

    public void onMovedChanged(boolean moved) {
    }
}

/*
 * Implements swipe-right-to-reply for chat rows. getMovementFlags allows a rightward swipe only
 * for messages the chat adapter accepts; onChildDraw moves the row itself, draws a reply icon that
 * grows past a distance threshold and records whether the finger is beyond it; onSelectedChanged
 * reports a reply when the gesture ends in that state. The swipe threshold and velocity settings
 * keep a swipe from completing in practice, so the row settles back and onSwiped has nothing to
 * do. The fields carry state between these callbacks across frames.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import static android.support.v7.widget.helper.ItemTouchHelper.ACTION_STATE_IDLE;
import android.view.View;

import com.garsatro.im.R;
import com.garsatro.im.RioApplication;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.chat.adapter.ChatAdapter;

import java.util.List;

import unnamed.DensityUtil;

public class ChatRecycleItemTouchHelper extends ItemTouchHelper.Callback {
    public Context context;
    public Bitmap replyIcon;
    public Resources resources;
    public SwipeCallback callback;
    /**
     * Position last seen by getMovementFlags or onChildDraw; onSelectedChanged reports this value
     * because no holder is passed when the gesture ends.
     */
    public int adapterPosition;
    /**
     * Set while an active drag is past the threshold; it decides whether releasing the row sends
     * onReplySwiped.
     */
    public boolean replyTriggered;
    /**
     * Extra leftward shift of the icon, one pixel per frame while the drag keeps moving outward
     * past the threshold at full scale, capped at 10 and reset below the threshold.
     */
    public int iconOffset;
    public int iconMargin;

    public int lastDistance;

    /**
     * Stepped by 0.2 per drawn frame: up towards 1 past the threshold, down to a floor of 0 below
     * it.
     */
    public float iconScale;
    /**
     * Limits onSwipeThresholdReached to one call per crossing; cleared when an active drag falls
     * back under the threshold.
     */
    public boolean hasNotifiedStart;

    public ChatRecycleItemTouchHelper(SwipeCallback callback) {
        this.callback = callback;
        context = RioApplication.getAppContext();
        resources = context.getResources();
        replyIcon = BitmapFactory.decodeResource(resources, R.mipmap.btn_huifu_pop);
        // 10 dp in pixels, e.g. 30 px at 3x density; it spaces the icon from the row's right edge
        // and adds to the trigger distance.
        iconMargin = DensityUtil.dpToPx(context, 10.0F);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        adapterPosition = viewHolder.getAdapterPosition();
        // A position of -1, a callback that is not a ChatAdapter, or a position past the message
        // list all skip the check and allow the swipe.
        if (adapterPosition > -1 && callback instanceof ChatAdapter) {
            ChatAdapter chatAdapter = (ChatAdapter)callback;
            List<ChatMessageBean> messages = chatAdapter.getMessageList();
            if (messages != null && messages.size() > adapterPosition) {
                ChatMessageBean itemBean = messages.get(adapterPosition);
                if (!chatAdapter.isActionable(itemBean)) {
                    return makeMovementFlags(0, 0);
                }
            }

        }
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Direction is dropped, so only how far the row has moved counts.
            int distance = Math.round(Math.abs(dX));
            View view = viewHolder.itemView;
            int toX = view.getRight();
            adapterPosition = viewHolder.getAdapterPosition();
            Paint paint = new Paint();
            // This equals the row's top; the icon's top centres it vertically, e.g. top 100,
            // height 80 and a 40 px icon give 100 + (80 - 40) / 2 = 120.
            int itemViewBottom = view.getBottom() - view.getHeight();
            if (distance > 0 && distance <= toX) {
                Rect rect = new Rect();
                rect.left = toX - replyIcon.getWidth() - iconMargin - iconOffset;
                rect.top = itemViewBottom + (view.getBottom() - itemViewBottom - replyIcon.getHeight()) / 2;
                rect.right = rect.left + replyIcon.getWidth();
                rect.bottom = rect.top + replyIcon.getHeight();
                // The threshold is margin plus icon width, e.g. 30 + 60 = 90 px; only beyond it
                // can a release trigger the reply.
                if (distance > iconMargin + replyIcon.getWidth()) {
                    // Only while the finger is down, so the settle-back animation after release
                    // cannot set it.
                    if (isCurrentlyActive) {
                        replyTriggered = true;
                    }

                    if (!hasNotifiedStart) {
                        hasNotifiedStart = true;
                        if (callback != null) {
                            this.callback.onSwipeThresholdReached();
                        }
                    }

                    if (iconScale == 1.0F && lastDistance < distance) {
                        if (this.iconOffset < 10) {
                            iconOffset++;
                        }
                    }

                    if (iconScale < 1.0F) {
                        iconScale += 0.2D;
                    }

                    lastDistance = distance;
                    c.translate((float) rect.left, (float) rect.top);
                    Matrix matrix = new Matrix();
                    matrix.setScale(iconScale, iconScale, replyIcon.getWidth() / 2, replyIcon.getHeight() / 2);
                    c.drawBitmap(replyIcon, matrix, paint);
                } else {
                    iconOffset = 0;
                    iconScale -= 0.2D;
                    if (iconScale < 0.0F) {
                        iconScale = 0.0F;
                    }

                    c.translate((float) rect.left, (float) rect.top);
                    Matrix matrix = new Matrix();
                    matrix.setScale(iconScale, iconScale, replyIcon.getWidth() / 2, replyIcon.getHeight() / 2);
                    c.drawBitmap(replyIcon, matrix, paint);
                    // Moving back under the threshold cancels a pending reply and re-arms the
                    // threshold notification.
                    if (isCurrentlyActive) {
                        replyTriggered = false;
                        hasNotifiedStart = false;
                    }
                }

                // super.onChildDraw is skipped for swipes, so this is the only place the row
                // moves; from 200 px on it keeps its last translation.
                if (distance < 200) {
                    viewHolder.itemView.setTranslationX(dX);
                }
            } else if (isCurrentlyActive) {
                replyTriggered = false;
            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Idle means the gesture has ended; a triggered reply is reported once and the flag
            // cleared.
            if (actionState == ACTION_STATE_IDLE) {
                if (callback != null &&  replyTriggered) {
                    this.callback.onReplySwiped(adapterPosition);
                }

                replyTriggered = false;
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView,
                               @NonNull RecyclerView.ViewHolder current,
                               @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Escape and swipe velocity limits this high mean a fling practically never counts as a swipe.
     */
    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return 100000.0F;
    }

    /**
     * The row would have to move its full width to count as swiped.
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return 1.0F;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return 110000.0F;
    }

    public interface SwipeCallback {
        void onSwipeThresholdReached();

        void onReplySwiped(int position);
    }
}

/*
 * An ItemTouchHelper callback that allows drag-to-reorder but no swiping. Linear lists drag up and
 * down only, while grid and staggered-grid layouts also drag left and right. Each accepted move
 * passes the source and target adapter positions to ItemMoveListener.
 */
package com.garsatro.im.module.main.chat.group.notice.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import unnamed.ItemMoveListener;

public class ItemTouchDragHelper extends ItemTouchHelper.Callback {
    public ItemMoveListener moveListener;

    public ItemTouchDragHelper(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Swipe flags stay 0, so ItemTouchHelper never starts a swipe and onSwiped is not reached.
        int swipeFlags = 0;
        int dragFlags = 0;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Any layout manager that is not a grid, including a linear one, gets vertical-only drag.
        if (!(layoutManager instanceof GridLayoutManager) && !(layoutManager instanceof StaggeredGridLayoutManager)) {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (moveListener != null) {
            moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        // Returns true even with no listener set, so ItemTouchHelper treats the move as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}

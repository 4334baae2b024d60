/*
 * Shows a separate empty-state view whenever the attached adapter has no items, and hides it
 * otherwise. setAdapter moves one shared data observer from the old adapter to the new one. That
 * observer and setmEmptyView both lead to checkIfEmpty, which reads the current item count.
 */
package com.brasano.filemanager.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView
{
    public View mEmptyView;

    /**
     * Only full changes, inserts and removals trigger a recheck, because only these can change the
     * item count; range changes and moves leave the count as it was.
     */
    public AdapterDataObserver observer= new AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            super.onChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            super.onItemRangeInserted(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkIfEmpty();
        }
    };

    private void checkIfEmpty()
    {
        // Does nothing until both an empty view and an adapter are set. Setting the missing one
        // later runs the check again, so the two setters may be called in either order.
        if (mEmptyView != null && getAdapter() != null)
        {
            mEmptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter)
    {
        final RecyclerView.Adapter oldAdapter = getAdapter();

        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerAdapterDataObserver(observer);
        checkIfEmpty();

    }

    public void setmEmptyView(View mEmptyView)
    {
        this.mEmptyView = mEmptyView;
        checkIfEmpty();
    }

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}

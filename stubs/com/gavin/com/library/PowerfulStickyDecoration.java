// Stand-in for PowerfulStickyDecoration (com.gavin.com.library:stickyDecoration, not on Maven Central; the
// app calls its builder setters under shrunk names): a RecyclerView decoration that leaves room above the
// first row of each group (items with equal getGroupTitle) and draws the group's header view there; the
// header of the group at the top stays pinned until the next group's header pushes it up.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import unnamed.ViewProvider;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    public static class Builder {
        private final ViewProvider provider;
        private int groupHeight = 120;
        private boolean cacheEnable;
        private int spanCount = 1;

        private Builder(ViewProvider provider) {
            this.provider = provider;
        }

        public static Builder init(ViewProvider provider) {
            return new Builder(provider);
        }

        /** Keeps each group's header view once made, instead of asking the provider on every draw. */
        public Builder a(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        /** Height in pixels of a group header. */
        public Builder a(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        /** Lets the last item of each group fill its row, so every group starts on a new grid row. */
        public Builder resetSpan(RecyclerView recyclerView, final GridLayoutManager manager) {
            spanCount = manager.getSpanCount();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int count = manager.getItemCount();
                    int span = manager.getSpanCount();
                    if (position + 1 < count && sameGroup(provider, position, position + 1)) {
                        return 1;
                    }
                    int start = groupStart(provider, position);
                    return span - (position - start) % span;
                }
            });
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }

    private final Builder config;
    private final SparseArray<View> headerCache = new SparseArray<>();

    private PowerfulStickyDecoration(Builder config) {
        this.config = config;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position - groupStart(config.provider, position) < config.spanCount) {
            outRect.top = config.groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!config.provider.isReady()) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int lastStart = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int start = groupStart(config.provider, position);
            if (start == lastStart) {
                continue;
            }
            lastStart = start;
            int top;
            if (i == 0) {
                top = Math.max(0, child.getTop() - config.groupHeight);
                int end = groupEnd(config.provider, position, parent.getAdapter().getItemCount());
                View last = findChild(parent, end);
                if (last != null && last.getBottom() < top + config.groupHeight) {
                    top = last.getBottom() - config.groupHeight;
                }
            } else if (position == start) {
                top = child.getTop() - config.groupHeight;
            } else {
                continue;
            }
            drawHeader(c, start, left, right, top);
        }
    }

    private void drawHeader(Canvas c, int groupStart, int left, int right, int top) {
        View header = config.cacheEnable ? headerCache.get(groupStart) : null;
        if (header == null) {
            header = config.provider.getViewAt(groupStart);
            if (header == null) {
                return;
            }
            if (config.cacheEnable) {
                headerCache.put(groupStart, header);
            }
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(config.groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(left, 0, right, config.groupHeight);
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    private static View findChild(RecyclerView parent, int position) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == position) {
                return child;
            }
        }
        return null;
    }

    private static boolean sameGroup(ViewProvider provider, int a, int b) {
        String ta = provider.getGroupTitle(a);
        return ta != null && ta.equals(provider.getGroupTitle(b));
    }

    private static int groupStart(ViewProvider provider, int position) {
        while (position > 0 && sameGroup(provider, position - 1, position)) {
            position--;
        }
        return position;
    }

    private static int groupEnd(ViewProvider provider, int position, int count) {
        while (position + 1 < count && sameGroup(provider, position, position + 1)) {
            position++;
        }
        return position;
    }
}

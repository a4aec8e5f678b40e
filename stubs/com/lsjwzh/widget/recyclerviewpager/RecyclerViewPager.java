// Stand-in for the recyclerviewpager library's RecyclerViewPager: a RecyclerView of full-height
// pages that settles on one page per fling, or on the neighbouring page once a drag has moved the
// page further than the trigger offset (a fraction of the page height).
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPager extends RecyclerView {

    private float triggerOffset = 0.5f;
    private float flingFactor;
    private int currentPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PageSnapHelper().attachToRecyclerView(this);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        // The factor is stored but never read, so a fling here settles at most one page away,
        // whereas the library scales the fling distance by it and can pass several pages.
        this.flingFactor = flingFactor;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            View centered = null;
            int center = getHeight() / 2;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (centered == null || Math.abs((child.getTop() + child.getBottom()) / 2 - center)
                        < Math.abs((centered.getTop() + centered.getBottom()) / 2 - center)) {
                    centered = child;
                }
            }
            if (centered != null && getChildAdapterPosition(centered) != NO_POSITION) {
                currentPosition = getChildAdapterPosition(centered);
            }
        }
    }

    private class PageSnapHelper extends PagerSnapHelper {

        @Override
        public View findSnapView(LayoutManager layoutManager) {
            View current = layoutManager.findViewByPosition(currentPosition);
            if (current == null) {
                return super.findSnapView(layoutManager);
            }
            int offset = current.getTop() - getPaddingTop();
            float limit = triggerOffset * current.getHeight();
            int target = currentPosition;
            if (offset < -limit) {
                target++;
            } else if (offset > limit) {
                target--;
            }
            View page = layoutManager.findViewByPosition(target);
            return page != null ? page : current;
        }
    }
}

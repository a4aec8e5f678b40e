// Stand-in for the recyclerviewpager library's FragmentStatePagerAdapter: a RecyclerView adapter
// that shows one Fragment per item, added through the given FragmentManager into the item's own
// container while it is attached, and removed (its state kept for the next time) when detached.
package com.lsjwzh.widget.recyclerviewpager;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStatePagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment.SavedState> savedStates = new SparseArray<>();
    private final SparseIntArray containerPositions = new SparseIntArray();

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    public abstract void onDestroyItem(int position, Fragment fragment);

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return (VH) new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        int containerId = holder.itemView.getId();
        if (position == RecyclerView.NO_POSITION || fragmentManager.findFragmentById(containerId) != null) {
            return;
        }
        Fragment.SavedState savedState = savedStates.get(position);
        Fragment fragment = getItem(position, savedState);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        containerPositions.put(containerId, position);
        fragmentManager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        int containerId = holder.itemView.getId();
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment == null) {
            return;
        }
        int position = containerPositions.get(containerId);
        savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        onDestroyItem(position, fragment);
    }
}

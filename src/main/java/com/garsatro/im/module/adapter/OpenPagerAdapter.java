/*
 * A fragment-backed PagerAdapter that tracks each page as an ItemEntry (fragment, data item,
 * position), so pages can be inserted, removed or reordered while their fragments follow their
 * items. When the data changes, getItemPosition records each entry's new index and sets
 * dataChanged, and rebuildEntries then moves the entries to those indices. Adds and removals from
 * instantiateItem and destroyItem are batched in one FragmentTransaction that finishUpdate
 * commits. saveState and restoreState persist fragment states by position. Subclasses supply the
 * data through getItem, getItemSafe, indexOfItem and isSameItem.
 */
package com.garsatro.im.module.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class OpenPagerAdapter<T> extends PagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Open transaction shared by instantiateItem and destroyItem during one pager update.
     * finishUpdate commits it and resets it to null.
     */
    public FragmentTransaction curTransaction = null;



    /**
     * Saved fragment states indexed by page position. destroyItem fills them, and instantiateItem
     * applies them to a page recreated at that index.
     */
    public ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Live pages indexed by position. A slot may be null when its page was never instantiated or
     * has been destroyed.
     */
    public ArrayList<ItemEntry<T>> entries = new ArrayList<>();
    public Fragment primaryFragment = null;
    /**
     * Set by getItemPosition and cleared by rebuildEntries, so the rebuild runs at most once per
     * round of position queries.
     */
    public boolean dataChanged = false;

    public OpenPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);


    /**
     * Moves each entry to the position getItemPosition gave it. Example: entries [A,B,C] after an
     * insert at 0 get positions 1, 2 and 3. The new list starts as three nulls, grows to four when
     * C is placed, and ends as [null,A,B,C]. Entries with a negative position, i.e. POSITION_NONE,
     * are dropped.
     */
    public final void rebuildEntries() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;

        ArrayList<ItemEntry<T>> newEntries = new ArrayList<>(entries.size());
        for (int i = 0; i < entries.size(); ++i) {
            newEntries.add(null);
        }
        for (ItemEntry<T> entry : entries) {
            if (entry == null || entry.position < 0) {
                continue;
            }
            // Grows the list when an entry moved past the old size, as C does in the example
            // above.
            while (newEntries.size() <= entry.position) {
                newEntries.add(null);
            }
            newEntries.set(entry.position, entry);
        }
        entries = newEntries;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object _entry) {
        ItemEntry<T> entry = (ItemEntry<T>) _entry;
        Fragment fragment = entry.fragment;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // Only a fragment still added to the manager has state to save. Otherwise null is
        // recorded, so nothing is restored for this slot.
        savedStates.set(position, fragment.isAdded()
                              ? fragmentManager.saveFragmentInstanceState(fragment) : null);

        // Frees the slot so that instantiateItem builds a new fragment if the page comes back.
        entries.set(position, null);

        curTransaction.remove(fragment);
    }
    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // commitNowAllowingStateLoss runs the batched adds and removals synchronously and does
            // not throw if the host has already saved its state.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    //通过object 返回 fragment位置
    @Override
    public int getItemPosition(Object object) {
        // Marks that positions may have shifted, so the next rebuildEntries call relays the
        // entries.
        dataChanged = true;
        ItemEntry<T> entry = (ItemEntry<T>) object;
        int index = entries.indexOf(entry);
        if (index >= 0) {
            // If the data at this index is still the same item, the page stays where it is.
            if (isSameItem(entry.item, getItemSafe(index))) {
                return PagerAdapter.POSITION_UNCHANGED;
            }
            // indexOf compares with equals, which ItemEntry does not override, so this is the same
            // entry object. Updating its position records where rebuildEntries should move it.
            ItemEntry<T> oldEntry = entries.get(index);
            int newPosition = indexOfItem(entry.item);
            // indexOfItem gives -1 for a missing item, which equals POSITION_UNCHANGED, so the
            // value is mapped to POSITION_NONE to make the pager destroy the page.
            if (newPosition < 0) {
                newPosition = PagerAdapter.POSITION_NONE;
            }
            if (oldEntry != null) {
                oldEntry.position = newPosition;
            }
            return newPosition;
        }
        // Objects not found in the entry list are reported as unchanged.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    //初始化 每一项
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.
        if (entries.size() > position) {
            ItemEntry<T> entry = entries.get(position);
            if (entry != null) {
                // An entry whose recorded position matches is reused. Otherwise the list is stale
                // after a data change, so it is rebuilt before a fragment is created for this
                // position.
                if (entry.position == position) {
                    return entry;
                }
                rebuildEntries();
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // A state saved when a page at this index was destroyed is applied before the fragment is
        // added.
        if (savedStates.size() > position) {
            Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }
        while (entries.size() <= position) {
            entries.add(null);
        }
        // New pages start hidden, and setPrimaryItem makes the current one visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        ItemEntry<T> entry = new ItemEntry<T>(fragment, getItemSafe(position), position);
        entries.set(position, entry);
        // Adds the fragment into the pager container by id, which startUpdate requires to exist.
        curTransaction.add(container.getId(), fragment);

        return entry;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a pager child view to its entry through the view of the entry's fragment.
        return ((ItemEntry<T>) object).fragment.getView() == view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // super.notifyDataSetChanged makes ViewPager call getItemPosition for each page, which
        // records the new positions. rebuildEntries then moves the entries to match.
        rebuildEntries();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is needed to unparcel the Fragment.SavedState objects.
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            entries.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            // Any exception, such as a key after "f" that is not a number, ends the loop and keeps
            // the entries restored so far.
            try {
                Iterable<String> keys = bundle.keySet();
                for (String key : keys) {
                    // Keys were written by saveState as "f" plus the page index, e.g. "f2" for
                    // page 2. Each is restored at that index, paired with the item now at that
                    // index.
                    if (key.startsWith("f")) {
                        int index = Integer.parseInt(key.substring(1));
                        Fragment f = fragmentManager.getFragment(bundle, key);
                        if (f != null) {
                            while (entries.size() <= index) {
                                entries.add(null);
                            }
                            f.setMenuVisibility(false);
                            ItemEntry<T> entry = new ItemEntry<T>(f, getItemSafe(index), index);
                            entries.set(index, entry);
                        } else {
                            Log.w("FragmentStatePagerAdapt", "Bad fragment at key " + key);
                        }
                    }
                }
            } catch (Exception x) {
                // Do nothing.
            }
        }
    }
    //保存状态
    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // A bundle is created only when there is something to store, so saveState can return null.
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }

        try {
            for (int i = 0; i < entries.size(); i++) {
                ItemEntry<T> entry = entries.get(i);
                if (entry == null) {
                    continue;
                }

                Fragment f = entry.fragment;
                // Only added fragments are stored with putFragment, under "f" plus their index,
                // for restoreState to read.
                if (f != null && f.isAdded()) {
                    if (state == null) {
                        state = new Bundle();
                    }
                    String key = "f" + i;
                    fragmentManager.putFragment(state, key, f);
                }
            }
        } catch (Exception e) {
            // Do nothing.
        }

        return state;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((ItemEntry<T>) object).fragment;

        // Visibility flips only when the primary fragment changes. The old fragment loses its menu
        // and user-visible hint, and the new one gains them.
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryFragment = fragment;
        }
    }
    @Override
    public void startUpdate(ViewGroup container) {
        // instantiateItem adds fragments by container id, so a pager without an id is rejected
        // before any item is created.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }







    /**
     * Links a page's fragment to the data item it was built for and to its current position.
     * getItemPosition rewrites the position, and rebuildEntries reads it.
     */
    public static class ItemEntry<D> {
        public Fragment fragment;
        public D item;
        public int position;

        public ItemEntry(Fragment f, D d, int p) {
            fragment = f;
            item = d;
            position = p;
        }
    }

    /**
     * Returns the index of an item in the current data, or a negative value when the item is gone;
     * getItemPosition turns a negative value into POSITION_NONE.
     */
    public abstract int indexOfItem(T object);
    /**
     * Called with indices from saved or earlier data by restoreState and getItemPosition, so it
     * may receive indices outside the current range.
     */
    public abstract T getItemSafe(int position);
    /**
     * Decides whether a page keeps its place. It receives the entry's stored item first and the
     * item now at that index second.
     */
    public abstract boolean isSameItem(T oldItem, T newItem);
}

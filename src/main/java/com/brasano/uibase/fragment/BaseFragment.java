/*
 * Fragment whose loadData runs only on the second call to lazyLoad. That call comes from whichever
 * happens last: onActivityCreated or the first visible hint. Later visibility changes go to
 * onVisible and onHidden, and the first hidden hint goes to onFirstHidden.
 */
package com.brasano.uibase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public boolean lazyInitialized;
    public boolean firstShow = true;
    public boolean firstHide = true;

    /**
     * Synchronized check-then-set. The first call only sets the flag, and every later call runs
     * loadData.
     */
    public final synchronized void lazyLoad() {
        if (lazyInitialized) {
            loadData();
        } else {
            lazyInitialized = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Only the first visible hint goes through lazyLoad; later ones call onVisible.
            if (firstShow) {
                firstShow = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHide) {
                firstHide = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
        // The callbacks above run before the framework records the new hint.
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onVisible() {

    }

    public void onHidden() {

    }

    public void onFirstHidden() {

    }

    public void loadData() {

    }
}

package com.garsatro.im.module.main.mine;

import android.view.View;

import com.garsatro.im.module.main.MainActivity;

import server.Store;
import testsupport.AppHarness;

/** The "Me" tab of the main screen, reached as a user does: launcher, main screen, third tab. */
final class MeTab {

    private MeTab() {
    }

    /** Logs the user in the way the app stores a login, starts the app and opens the "Me" tab. */
    static MainActivity open(AppHarness app, Store.User user) {
        app.loggedIn(user);
        MainActivity main = app.start(MainActivity.class);
        app.click(main.tabBar.getChildAt(2));
        app.waitFor(() -> main.mineFragment.rootView != null && main.mineFragment.rootView.isShown(), "the Me tab");
        return main;
    }

    /** A row of the "Me" tab. */
    static View row(MainActivity main, int id) {
        return main.mineFragment.rootView.findViewById(id);
    }
}

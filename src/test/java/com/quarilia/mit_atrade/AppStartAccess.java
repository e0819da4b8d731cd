package com.quarilia.mit_atrade;

import android.view.View;

import java.util.List;

/** Lets the listing-market job tests (tmarket) in other packages start the app as AppStart does. */
public final class AppStartAccess {

    private AppStartAccess() {
    }

    /** Starts the app from the launcher and fails unless it reaches its home screen. */
    public static void startHome() throws Exception {
        AppStart.Landing landing = AppStart.start(60000);
        if (!AppStart.isHome(landing.screen)) {
            throw new AssertionError("app did not reach home: " + landing.screen);
        }
    }

    public static List<String> visibleTexts(View view) {
        return AppStart.visibleTexts(view);
    }
}

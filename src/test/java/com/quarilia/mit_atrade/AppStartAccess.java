package com.quarilia.mit_atrade;

import android.app.Activity;
import android.view.View;

import java.util.List;

/** Lets the job tests in other packages (through TradeDesk) start the app as AppStart does. */
public final class AppStartAccess {

    private AppStartAccess() {
    }

    /** Starts the app from the launcher and returns its home screen; fails unless it reaches one. */
    public static Activity startHome() throws Exception {
        AppStart.Landing landing = AppStart.start(60000);
        if (!AppStart.isHome(landing.screen)) {
            throw new AssertionError("app did not reach home: " + landing.screen);
        }
        return landing.screen;
    }

    public static List<String> visibleTexts(View view) {
        return AppStart.visibleTexts(view);
    }
}

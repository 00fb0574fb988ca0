/*
 * Records the running Application in a static field during onCreate so that static helpers can
 * reach a context; getInstance returns null until then.
 */
package com.mivorio.dev637672.app744249;

import android.app.Application;

/**
 * The application, kept so that code without a context of its own can reach the running instance.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity exists, since Application.onCreate runs before them.
        instance = this;
    }

    /**
     * @return the running application
     */
    public static MivorioApplication getInstance() {
        return instance;
    }
}

/*
 * Base for Robolectric tests whose screens load photos through Glide. After each test it clears
 * the static image state so the next test's application starts with none of it, and it gives
 * subclasses a bounded wait for work that Glide finishes on the main looper.
 */
package com.mivorio.dev637672.app744249;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests whose screens load photos.
 */
public abstract class ImageLoading {
    /**
     * The image cache and Glide live as long as the process, which here outlasts a test's
     * application: each test starts with new ones, as a new process would.
     */
    @After
    public void resetImageLoading() {
        ReflectionHelpers.setStaticField(FragmentHelper.class, "instance", null);
        // Clears the retriever's application-wide request manager, so the next test builds one for
        // its own application.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Glide decodes on its own threads and hands the result to the main looper. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 20 ms apart, which is about four seconds. Each pass runs
        // whatever Glide posted to the main looper, and the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

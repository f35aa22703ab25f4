/*
 * Test helper that polls a condition every 10 ms, running queued main-looper tasks before each
 * check, and fails the test after 10 seconds.
 */
package com.valdelio.ebooksystem;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waits for background work: runs the main looper until the condition holds, 10 s at most. */
public class Await {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Robolectric runs tasks queued on the main looper only when told to, so results
            // delivered with observeOn(mainThread) reach the condition only after this call.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }
}

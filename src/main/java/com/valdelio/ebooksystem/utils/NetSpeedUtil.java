/*
 * Fetches a 16 KB speed-test file on an io worker thread, times the whole call and logs the speed.
 * Callers get nothing back; a failure is only logged.
 */
package com.valdelio.ebooksystem.utils;

import com.valdelio.ebooksystem.service.ZaxueService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.schedulers.Schedulers;
import rx.functions.Action0;

/**
 * Times a small download from the server on a worker thread and logs the speed.
 */
public class NetSpeedUtil {
    private static final int TEST_BYTES = 16 * 1024;

    public static void testConnSpeed() {
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                long begin = System.currentTimeMillis();
                Request request = new Request.Builder().url(ZaxueService.getBaseUrl() + "/files/speed_test?size=" + TEST_BYTES).build();
                // try-with-resources closes the response whether the body read succeeds or throws.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    long bytes = response.body().bytes().length;
                    // At least 1 ms, so a very fast reply cannot divide by zero.
                    long millis = Math.max(1, System.currentTimeMillis() - begin);
                    // Bytes times 1000, over 1024, over milliseconds gives KB/s: 16384 bytes in
                    // 200 ms is 16384000 / 1024 = 16000, then / 200 = 80.
                    Trace.e("net speed: " + (bytes * 1000 / 1024 / millis) + " KB/s");
                } catch (Exception e) {
                    Trace.e("net speed test failed: " + e);
                }
            }
        });
    }
}

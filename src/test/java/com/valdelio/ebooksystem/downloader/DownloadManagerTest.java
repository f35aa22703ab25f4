/*
 * Drives DownloadManager against the local BackendStub, which serves generated files whose size,
 * delay and status are chosen through query parameters. Each test starts a DownloadInfo with an
 * Events listener and then polls until a given event arrives, draining the Robolectric main looper
 * on every round so that callbacks posted to the main thread actually run. The tests check the
 * order of callbacks, the byte counts on the DownloadInfo and the written content. That includes
 * pausing mid-transfer and then calling start again with the same DownloadInfo and a fresh
 * listener.
 */
package com.valdelio.ebooksystem.downloader;

import android.os.Looper;

import com.valdelio.ebooksystem.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * URL of the stub server, shared by every test in the class and started once before them.
     */
    private static String base;

    @BeforeClass
    public static void backend() throws IOException {
        base = BackendStub.start();
    }

    /** Events in order, a run of progress reports counted once, each checked to come with a known total. */
    static class Events implements DownloadListener {
        final List<String> seen = new ArrayList<>();

        /**
         * Drops an event equal to the last one recorded, so progress, progress, progress, finish
         * is stored as progress, finish, and tests can compare the whole list however many reports
         * arrive.
         */
        void add(String event) {
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(event)) seen.add(event);
        }

        public void onPending(DownloadInfo i) { add("pending"); }
        public void OnDownloadStart(DownloadInfo i) { add("start"); }
        /**
         * Fails the test from inside the callback if a progress report comes before the total size
         * is known.
         */
        public void onDownloadProgress(DownloadInfo i) { assertTrue(i.totalBytes > 0); add("progress"); }
        public void OnDownloadPause(DownloadInfo i) { add("pause"); }
        public void OnDownloadRetry(DownloadInfo i) { add("retry"); }
        public void OnDownloadFinish(DownloadInfo i) { add("finish"); }
        public void onDownloadError(DownloadInfo i) { add("error"); }

        Events await(String event) throws InterruptedException {
            // Polls every 5 ms for at most 15 seconds. Each round idles the main looper so posted
            // callbacks run, and once the deadline passes the assertion fails, listing the events
            // seen so far.
            for (long end = System.currentTimeMillis() + 15000; !seen.contains(event); Thread.sleep(5)) {
                assertTrue("no " + event + " in " + seen, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "dl/" + name);
    }

    private static void assertServed(File file, int size) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(size, bytes.length);
        // The test expects the stub to fill each file with i % 251 at offset i, so any skipped,
        // repeated or shifted byte fails with its position.
        for (int i = 0; i < size; i++) assertEquals("byte " + i, (byte) (i % 251), bytes[i]);
    }

    @Test
    public void downloadsToTheFileReportingProgressThenFinish() throws Exception {
        DownloadInfo info = new DownloadInfo(base + "/files/a.apk?size=100000", "a", file("a.apk").getPath());
        Events events = new Events();
        DownloadManager.getInstance().start(info, events);
        events.await("finish");
        assertEquals("[pending, start, progress, finish]", events.seen.toString());
        assertEquals(100000, info.currentBytes);
        assertEquals(100000, info.totalBytes);
        assertServed(file("a.apk"), 100000);
    }

    @Test
    public void pauseStopsTheDownloadAndStartFinishesIt() throws Exception {
        // The larger size and the delay parameter keep the transfer running long enough for pause
        // to arrive before finish.
        DownloadInfo info = new DownloadInfo(base + "/files/b.mp4?size=400000&delay=20", "b", file("b.mp4").getPath());
        Events events = new Events();
        DownloadManager.getInstance().start(info, events);
        events.await("progress");
        DownloadManager.getInstance().pause("b");
        events.await("pause");
        // The length taken at pause must be unchanged 200 ms later, which shows that writing
        // stopped, not only reporting; it must also be short of the full 400000.
        long stoppedAt = file("b.mp4").length();
        Thread.sleep(200);
        assertEquals(stoppedAt, file("b.mp4").length());
        assertTrue(stoppedAt < 400000);
        assertFalse(events.seen.contains("finish"));

        // A fresh listener keeps the first run's events out of the finish check. assertServed then
        // requires the full 400000 bytes in order, whatever was written before the pause.
        Events again = new Events();
        DownloadManager.getInstance().start(info, again);
        again.await("finish");
        assertServed(file("b.mp4"), 400000);
    }

    @Test
    public void failingRequestIsRetriedThenReportedAsError() throws Exception {
        // status=404 makes the stub refuse the request; the expected list shows exactly one retry
        // callback before the error is reported.
        DownloadInfo info = new DownloadInfo(base + "/files/c.apk?status=404", "c", file("c.apk").getPath());
        Events events = new Events();
        DownloadManager.getInstance().start(info, events);
        assertEquals("[pending, start, retry, error]", events.await("error").seen.toString());
    }
}

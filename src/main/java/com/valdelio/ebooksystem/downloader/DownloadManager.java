/*
 * Runs downloads for callers. start records a Task in the shared tasks map and hands it to a
 * two-thread pool. The worker waits for any earlier paused task with the same id, then repeats
 * transfer attempts until one completes, a pause is seen or the retries run out. pause only sets a
 * volatile flag that the worker polls. Every event reaches the listener on the main thread, and
 * each run ends with one PAUSE, FINISH or ERROR event after the task has left the map.
 */
package com.valdelio.ebooksystem.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads over HTTP on worker threads (two at a time, the rest wait as pending) into the info's
 * file. A download resumes with a Range request when info.currentBytes matches the file's length;
 * otherwise it starts over. Failed attempts are retried MAX_RETRY times.
 */
public class DownloadManager {
    /**
     * Event codes for notify; any value not matched before the default, ERROR included, calls
     * onDownloadError.
     */
    private static final int PENDING = 0, START = 1, PROGRESS = 2, PAUSE = 3, RETRY = 4, FINISH = 5, ERROR = 6;
    /**
     * Counts retries after the first attempt, so a task gets three attempts in all.
     */
    private static final int MAX_RETRY = 2;
    /**
     * 200 ms in nanoseconds, which limits progress events to about five a second.
     */
    private static final long PROGRESS_INTERVAL_NS = 200000000L;
    private static DownloadManager instance;

    /**
     * Holds one entry per task id while its run is queued or active; callers and workers use it at
     * the same time, hence the concurrent map.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "download");
            // Daemon threads do not keep the process alive.
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Queues the download; a task already queued or running under this id is left as it is. */
    public void start(DownloadInfo info, DownloadListener listener) {
        Task previous = tasks.get(info.getTaskId());
        // A task that is running or waiting and is not paused keeps the id; the new info and
        // listener are dropped.
        if (previous != null && !previous.paused) {
            return;
        }
        // A paused task still in the map becomes previous, so the new run waits until the old one
        // stops writing the file before it resumes.
        Task task = new Task(info, listener, previous);
        tasks.put(info.getTaskId(), task);
        // Posted before the task is queued, so PENDING always comes before START in the
        // main-thread queue.
        notify(PENDING, task);
        executor.execute(task);
    }

    public void pause(String taskId) {
        // An unknown id is ignored; the worker sees the flag before the run starts, before each
        // read, or when an attempt fails.
        Task task = tasks.get(taskId);
        if (task != null) {
            task.paused = true;
        }
    }

    private void notify(final int event, final Task task) {
        // The listener reads the live info when the message runs, so its byte counts may already
        // be past the values at posting time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = task.listener;
                DownloadInfo info = task.info;
                switch (event) {
                    case PENDING: l.onPending(info); break;
                    case START: l.OnDownloadStart(info); break;
                    case PROGRESS: l.onDownloadProgress(info); break;
                    case PAUSE: l.OnDownloadPause(info); break;
                    case RETRY: l.OnDownloadRetry(info); break;
                    case FINISH: l.OnDownloadFinish(info); break;
                    default: l.onDownloadError(info); break;
                }
            }
        });
    }

    private class Task implements Runnable {
        final DownloadInfo info;
        final DownloadListener listener;
        final Task previous;
        /**
         * Counted down once however the run ends, which releases a later task waiting on it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean paused;

        Task(DownloadInfo info, DownloadListener listener, Task previous) {
            this.info = info;
            this.listener = listener;
            this.previous = previous;
        }

        @Override
        public void run() {
            // Stays ERROR when the wait for previous is interrupted.
            int result = ERROR;
            try {
                if (previous != null) {
                    previous.done.await(); // the paused run of this id writes the same file
                }
                result = download();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared when it threw.
                Thread.currentThread().interrupt();
            } finally {
                // The two-argument remove deletes the entry only if the id still maps to this
                // task, so a newer task registered after a pause is kept.
                tasks.remove(info.getTaskId(), this);
                done.countDown();
            }
            // Posted after the removal, so a listener that calls start on PAUSE gets a new task.
            DownloadManager.this.notify(result, this);
        }

        private int download() throws InterruptedException {
            // Paused before it began, so the run sends PAUSE and no START.
            if (paused) {
                return PAUSE;
            }
            DownloadManager.this.notify(START, this);
            for (int attempt = 1; ; attempt++) {
                try {
                    transfer();
                    // transfer also returns normally when paused mid-stream, so the flag decides
                    // between PAUSE and FINISH.
                    return paused ? PAUSE : FINISH;
                } catch (IOException | RuntimeException e) {
                    if (paused) {
                        return PAUSE;
                    }
                    // Example: attempt 1 fails and waits 1 s, attempt 2 fails and waits 2 s, and
                    // when attempt 3 fails, 3 > 2 gives ERROR.
                    if (attempt > MAX_RETRY) {
                        return ERROR;
                    }
                    DownloadManager.this.notify(RETRY, this);
                    Thread.sleep(1000L * attempt);
                }
            }
        }

        private void transfer() throws IOException {
            File file = new File(info.getFilePath());
            File parent = file.getParentFile();
            // A directory that cannot be made fails the attempt in the same way as a network
            // error.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // Resumes only when the file is exactly as long as the saved count: currentBytes 1000
            // and a 1000-byte file send Range bytes=1000-, and any mismatch restarts from 0.
            long offset = info.currentBytes > 0 && file.length() == info.currentBytes ? info.currentBytes : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + info.getUrl());
                }
                // Only 206 continues the file; 200 carries the whole body, so the offset drops to
                // 0 and FileOutputStream truncates the file.
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    offset = 0;
                }
                int length = conn.getContentLength();
                info.currentBytes = offset;
                // The content length covers this response only: offset 1000 plus 4000 gives a
                // totalBytes of 5000, and an unknown length of -1 gives 0.
                info.totalBytes = length < 0 ? 0 : offset + length;
                in = conn.getInputStream();
                out = new FileOutputStream(file, append);
                byte[] buffer = new byte[8192];
                long lastNotify = 0;
                int n;
                while (!paused && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.currentBytes += n;
                    long now = System.nanoTime();
                    // Progress goes out only when the total is known, as the listener's contract
                    // requires.
                    if (info.totalBytes > 0 && now - lastNotify >= PROGRESS_INTERVAL_NS) {
                        lastNotify = now;
                        DownloadManager.this.notify(PROGRESS, this);
                    }
                }
                if (paused) {
                    return;
                }
                // A body shorter than announced fails the attempt; the retry resumes from
                // currentBytes, because the file length then equals it.
                if (info.totalBytes > 0 && info.currentBytes != info.totalBytes) {
                    throw new IOException("connection closed at " + info.currentBytes + " of " + info.totalBytes);
                }
                // With an unknown length, the total becomes the bytes received; the final progress
                // event is skipped when nothing arrived.
                info.totalBytes = info.currentBytes;
                if (info.totalBytes > 0) {
                    DownloadManager.this.notify(PROGRESS, this);
                }
            } finally {
                // Closes the streams and releases the connection even when the attempt throws; an
                // IOException from close also fails the attempt.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                conn.disconnect();
            }
        }
    }
}

// Stand-in for the HTTP download manager's DownloadManager and its Builder: downloads each added
// request into its destination file on a small thread pool (higher priority first), retrying
// failed attempts, and reports start, retries, progress and the outcome on the main looper. A
// destination already queued is refused (-1); cancel stops a download and its callbacks. A job
// writes into a temporary file beside the destination and moves it there only when the transfer
// completed and was not cancelled, so a cancelled job leaves nothing at the destination.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadManager {

    private final Handler handler;
    private final Downloader downloader;
    private final ThreadPoolExecutor executor;
    private final AtomicInteger lastId = new AtomicInteger();
    private final Map<Integer, Job> jobs = new HashMap<>();

    private DownloadManager(Builder builder) {
        this.handler = new Handler(builder.context.getMainLooper());
        this.downloader = builder.downloader;
        this.executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 10, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        this.executor.allowCoreThreadTimeOut(true);
    }

    public int add(DownloadRequest request) {
        Job job;
        synchronized (jobs) {
            for (Job queued : jobs.values()) {
                if (queued.request.destinationFilePath.equals(request.destinationFilePath)) {
                    return -1;
                }
            }
            job = new Job(lastId.incrementAndGet(), request);
            jobs.put(job.id, job);
        }
        executor.execute(job);
        return job.id;
    }

    public void cancel(int downloadId) {
        Job job;
        synchronized (jobs) {
            job = jobs.remove(downloadId);
            if (job != null) {
                job.cancelled = true;
            }
        }
        if (job != null) {
            executor.remove(job);
            job.connection.close();
        }
    }

    private final class Job implements Runnable, Comparable<Job> {

        final int id;
        final DownloadRequest request;
        final Downloader connection;
        volatile boolean cancelled;

        Job(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
            this.connection = downloader.copy();
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        @Override
        public void run() {
            final DownloadCallback callback = request.downloadCallback;
            int attempt = 0;
            while (!cancelled) {
                int status = 0;
                String message;
                try {
                    status = connection.start(request.url);
                    if (status >= 200 && status < 300) {
                        if (transfer()) {
                            post(() -> callback.onSuccess(id, request.destinationFilePath));
                        }
                        return;
                    }
                    message = "HTTP " + status;
                } catch (IOException e) {
                    message = e.toString();
                } finally {
                    connection.close();
                }
                if (cancelled) {
                    return;
                }
                if (attempt++ >= request.retryTime) {
                    finish();
                    final int statusCode = status;
                    final String errMsg = message;
                    post(() -> callback.onFailure(id, statusCode, errMsg));
                    return;
                }
                post(() -> callback.onRetry(id));
                try {
                    Thread.sleep(request.retryIntervalMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private boolean transfer() throws IOException {
            final DownloadCallback callback = request.downloadCallback;
            final long total = connection.contentLength();
            post(() -> callback.onStart(id, total));
            File file = new File(request.destinationFilePath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File part = File.createTempFile("download", ".tmp", parent);
            long written = 0;
            long lastReport = System.nanoTime();
            try {
                try (InputStream in = connection.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return false;
                        }
                        out.write(buffer, 0, count);
                        written += count;
                        if (System.nanoTime() - lastReport >= TimeUnit.MILLISECONDS.toNanos(request.progressIntervalMillis)) {
                            lastReport = System.nanoTime();
                            final long bytesWritten = written;
                            post(() -> callback.onProgress(id, bytesWritten, total));
                        }
                    }
                }
                final long bytesWritten = written;
                post(() -> callback.onProgress(id, bytesWritten, total));
                // The last check of cancelled and the move hold the lock that cancel() takes.
                synchronized (jobs) {
                    if (cancelled) {
                        return false;
                    }
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    finish();
                    return true;
                }
            } finally {
                part.delete();
            }
        }

        private void finish() {
            synchronized (jobs) {
                jobs.remove(id);
            }
        }

        private void post(final Runnable event) {
            handler.post(() -> {
                if (!cancelled) {
                    event.run();
                }
            });
        }
    }

    public static final class Builder {

        private Context context;
        private Downloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}

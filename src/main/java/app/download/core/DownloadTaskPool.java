/*
 * Process-wide static state for running downloads: a thread pool sized from the CPU count, plus
 * shared maps and a list of download infos. The constructor only stores a context.
 */
package app.download.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadTaskPool {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Capacity 56. The pool grows past core size only when this queue is full. With the default
     * policy, a submit beyond the maximum threads plus 56 queued tasks is rejected with
     * RejectedExecutionException.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128 - 72);
    public static final ConcurrentHashMap<String, DownloadInfo> downloadTasks = new ConcurrentHashMap<>();
    public final static ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            StringBuilder builder = new StringBuilder("DLTask #");
            // The counter is shared by every thread the factory makes and only increases, giving
            // "DLTask #1", "DLTask #2" and so on.
            builder.append(this.threadCounter.getAndIncrement());
            return new Thread(runnable, builder.toString());
        }

    };
    public static final List<DownloadInfo> pendingTasks = Collections.synchronizedList(new ArrayList<>());
    public static final ConcurrentHashMap<String, DownloadInfo> runningTasks = new ConcurrentHashMap<>();
    /**
     * Example: 4 CPUs give 5 core threads and 9 maximum threads. Static fields initialize top to
     * bottom, so these, workQueue and threadFactory must stay above executor.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = (cpuCount * 2) + 1;
    public static final ExecutorService executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 3, TimeUnit.SECONDS, workQueue, threadFactory);

    public static DownloadTaskPool instance;
    public Context context;

    public DownloadTaskPool(Context context) {
        this.context = context;
    }
}

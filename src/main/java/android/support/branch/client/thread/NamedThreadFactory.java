package android.support.branch.client.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名为 前缀-序号 的线程工厂。
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger index = new AtomicInteger();
    private final String namePrefix;
    private final boolean daemon;

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + "-" + index.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}

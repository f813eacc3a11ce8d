/*
 * Relays download events from one task to the notification and to every ad waiting on the same
 * URL. Each event except completion is queued as a low-priority PriorityTask on AdPipeline. Inside
 * that task, a notification update is posted with AdPipeline.post, and then each non-null ad in
 * the shared set gets the matching callback. currentTask remembers the last task delivered to ads,
 * which lets onProgress drop events whose retry count and progress both match it. Completion skips
 * the queue and calls DownloadManager.removeTask directly.
 */
package com.fenvenex.dsp.download;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.download.notification.NotificationHelper;
import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;
import com.fenvenex.shadow.util.ListenerWrapper;

import java.util.HashSet;

public class DownloadNotifier implements DownloadListener {

    /**
     * This is the same HashSet instance that DownloadManager keeps for the URL, so ads added after
     * construction are reached too. It may be null, in which case only the notification work runs.
     */
    private HashSet<ListenerWrapper<AdItem>> listeners;
    /**
     * Written inside the queued tasks and read in onProgress on the caller's thread. It changes
     * only when listeners is non-null, so with a null set the progress filter never applies.
     */
    private DownloadTask currentTask;

    public DownloadNotifier(HashSet<ListenerWrapper<AdItem>> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onStart(final DownloadTask task) {
        // The notification is created here, and every later event except completion updates it.
        AdPipeline.execute(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                AdPipeline.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.getInstance().showNotification(task);
                    }
                });

                // The notification is posted before this check, so it appears even when no ad is
                // registered.
                if (listeners == null) {
                    return;
                }

                currentTask = task;
                for (ListenerWrapper<AdItem> wrapper : listeners) {
                    final AdItem item = wrapper.get();
                    if (item != null) {
                        item.onDownloadBegin(task);
                    }
                }

            }

            @Override
            public String getTaskName() {
                return "download-start-notify";
            }
        });
    }

    @Override
    public void onError(final DownloadTask task, DownloadException exception) {
        // The exception is not passed on. Ads receive onDownloadFailed with the task only, and the
        // notification shows the task's current progress.
        AdPipeline.execute(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                AdPipeline.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.getInstance().updateProgress(task);
                    }
                });

                if (listeners == null) {
                    return;
                }
                currentTask = task;
                for (ListenerWrapper<AdItem> wrapper : listeners) {
                    final AdItem item = wrapper.get();
                    if (item != null) {
                        item.onDownloadFailed(task);
                    }
                }

            }

            @Override
            public String getTaskName() {
                return "download-exception-notify";
            }
        });
    }

    @Override
    public void onProgress(final DownloadTask task) {
        // 重试次数与进度都未变化时不重复通知
        if (currentTask != null && currentTask.getRetryCount() == task.getRetryCount() && currentTask.getProgress() == task.getProgress()) {
            return;
        }

        // Example: if the last delivered task had retry count 3 and progress 40, a new task with 3
        // and 40 is dropped, while 3 and 41, or 2 and 40, goes through. The check runs before
        // queueing, so events that are queued but not yet run have not updated currentTask, and
        // two close duplicates can both pass.
        AdPipeline.execute(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                AdPipeline.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.getInstance().updateProgress(task);
                    }
                });

                if (listeners == null) {
                    return;
                }
                currentTask = task;
                for (ListenerWrapper<AdItem> wrapper : listeners) {
                    final AdItem item = wrapper.get();
                    if (item != null) {
                        item.onDownloadProgress(task);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "download-progress-notify";
            }
        });

    }

    @Override
    public void onCancel(final DownloadTask task) {
        // Ads hear a cancel as onDownloadPaused.
        AdPipeline.execute(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                AdPipeline.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.getInstance().updateProgress(task);
                    }
                });

                if (listeners == null) {
                    return;
                }

                currentTask = task;
                for (ListenerWrapper<AdItem> wrapper : listeners) {
                    final AdItem item = wrapper.get();
                    if (item != null) {
                        item.onDownloadPaused(task);
                    }
                }

            }

            @Override
            public String getTaskName() {
                return "download-cancel-notify";
            }
        });

    }

    @Override
    public void onComplete(DownloadTask task) {
        DownloadManager.getInstance().removeTask(task.getUrl());
    }

    @Override
    public void onUpdate(final DownloadTask task) {
        AdPipeline.execute(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                AdPipeline.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.getInstance().updateProgress(task);
                    }
                });

                if (listeners == null) {
                    return;
                }

                currentTask = task;
                for (ListenerWrapper<AdItem> wrapper : listeners) {
                    final AdItem item = wrapper.get();
                    if (item != null) {
                        item.onInstallFinished(task, false);
                    }
                }

            }

            @Override
            public String getTaskName() {
                return "download-progress-notify";
            }
        });
    }
}

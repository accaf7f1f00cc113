/*
 * Runs a task that reposts itself on its own HandlerThread. It calls the callback every minute
 * with 60 seconds and, every tenth minute, also with 600. start makes a new thread and handler and
 * schedules the first tick one minute later. stop removes the task and quits the thread, so each
 * start needs a matching stop.
 */
package mobi.zendanix.tj.core.report;

import android.os.Handler;
import android.os.HandlerThread;

public class OnlineTimer {

    private HandlerThread thread;
    private Handler handler;
    private OnlineCallback callback;

    public static final String TAG = "OnlineHandler:";

    public static final long SECOND_MS = 1000;
    public static final long MINUTE_MS = 60 * SECOND_MS;
    public static final long TEN_MINUTES_MS = 10 * MINUTE_MS;

    private int count = 0;

    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Reposting before the callbacks run keeps the one-minute cadence until stop removes
            // the task.
            handler.postDelayed(this, MINUTE_MS);

            if (callback != null) {
                callback.onMinuteTick(60L);
            }

            count++;

            // After ten ticks, 10 * 60000 = 600000 reaches the ten-minute mark and the count
            // starts again.
            if ((count * MINUTE_MS) >= TEN_MINUTES_MS) {
                count = 0;
                if (callback != null) {
                    callback.onTenMinuteTick(600L);
                }
            }

        }
    };

    public void start(OnlineCallback cb) {
        thread = new HandlerThread("online");
        thread.start();
        handler = new Handler(thread.getLooper());

        count = 0;
        this.callback = cb;

        handler.postDelayed(tickTask, MINUTE_MS);
    }

    public void stop() {
        count = 0;

        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }

        if (thread != null) {
            thread.quit();
        }
    }
}

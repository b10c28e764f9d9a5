package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the task library's task: {@link #a(Callable)} runs work on a background thread,
 * {@link #a(f, Executor)} runs a continuation on the given executor once it has finished, and
 * {@link #b} is the main thread.
 */
public class g<T> {

    /** Runs on the main thread. */
    public static final Executor b = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private static final ExecutorService background = Executors.newCachedThreadPool();

    private boolean done;
    private T result;
    private Exception error;
    private final List<Runnable> continuations = new ArrayList<Runnable>();

    public static <T> g<T> a(final Callable<T> work) {
        final g<T> task = new g<T>();
        background.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.finish(work.call(), null);
                } catch (Exception e) {
                    task.finish(null, e);
                }
            }
        });
        return task;
    }

    private void finish(T value, Exception e) {
        List<Runnable> pending;
        synchronized (this) {
            result = value;
            error = e;
            done = true;
            pending = new ArrayList<Runnable>(continuations);
            continuations.clear();
        }
        for (Runnable r : pending) {
            r.run();
        }
    }

    public <R> g<R> a(final f<T, R> continuation, final Executor executor) {
        final g<R> next = new g<R>();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next.finish(continuation.a(g.this), null);
                        } catch (Exception e) {
                            next.finish(null, e);
                        }
                    }
                });
            }
        };
        synchronized (this) {
            if (!done) {
                continuations.add(run);
                return next;
            }
        }
        run.run();
        return next;
    }

    /** True when the work failed. */
    public synchronized boolean b() {
        return error != null;
    }

    public synchronized T c() {
        return result;
    }
}

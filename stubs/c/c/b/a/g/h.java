// Stand-in for Play Services' Task: a result that arrives later.
package c.c.b.a.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class h<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception error;

    void complete(T result, Exception error) {
        List<Runnable> toRun;
        synchronized (this) {
            this.result = result;
            this.error = error;
            complete = true;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    /** isSuccessful() */
    public synchronized boolean e() {
        return complete && error == null;
    }

    /** getResult(): throws if the task is not complete or failed. */
    public synchronized T b() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return result;
    }

    /** continueWith(): once this task completes, runs the continuation with it on the executor. */
    public <R> h<R> a(Executor executor, a_2<T, R> continuation) {
        h<R> next = new h<>();
        Runnable start = () -> executor.execute(() -> {
            try {
                next.complete(continuation.a(this), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        });
        synchronized (this) {
            if (!complete) {
                waiting.add(start);
                return next;
            }
        }
        start.run();
        return next;
    }
}

// Stand-in for Play Services' Tasks.
package c.c.b.a.g;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class k {
    private k() {}

    /** call(): runs the callable on the executor; the task completes with its result or exception. */
    public static <T> h<T> a(Executor executor, Callable<T> callable) {
        h<T> task = new h<>();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }
}

/*
 * Records log entries asynchronously. create starts a task that produces the logger on the given
 * executor. Each log call builds its entry at once, then attaches an EventCallback to that task,
 * so the entry is written only after the logger exists. Both public methods go through
 * logInternal: logException fills the exception fields, and logEvent fills a type and key-value
 * data.
 */
package app.client;

import android.content.Context;

import com.google.android.gms.internal.ads.db1;
import com.google.android.gms.internal.ads.q00;
import com.google.android.gms.internal.ads.u92;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builds log entries and records them once the logger task has completed.
 */
public class EventLogger {
    private final Context context;
    private final Executor executor;
    private final Task<u92> task;

    private EventLogger(Context context, Executor executor, Task<u92> task) {
        this.context = context;
        this.executor = executor;
        this.task = task;
    }

    /** Creates an instance of {@link EventLogger}. */
    public static EventLogger create(Context context, Executor executor) {
        // The factory runs once per EventLogger; every later log call reuses this same task.
        Task<u92> task = Tasks.call(executor, new LoggerFactory(context));
        return new EventLogger(context, executor, task);
    }

    private final Task<Boolean> logInternal(
            int errorCode, long executionTimeMillis,
            Exception exception,
            String exceptionType,
            Map<String, String> dataMap) {
         q00.a_2 builder = q00.m();
        builder.a(context.getPackageName());
        builder.a(executionTimeMillis);

        // A null exception leaves the exception fields unset rather than failing.
        if (exception != null) {
            builder.b(db1.a(exception));
            builder.c(exception.getClass().getName());
        }

        if (exceptionType != null) {
            builder.e(exceptionType);
        }

        if (dataMap != null) {
            // Adds one data entry per map key, each using the key as its name and the mapped value
            // as its value.
            for (String fieldName : dataMap.keySet()) {
                 q00.b_2.a_2 data = q00.b_2.m();
                data.a(fieldName);
                data.b(dataMap.get(fieldName));
                builder.a(data);
            }
        }

        // If the logger task failed, the callback writes nothing and the returned task yields
        // false.
        return task.continueWith(executor, new EventCallback(builder, errorCode));
    }
    
    public Task<Boolean> logException(
            int errorCode, long executionTimeMillis, Exception parseErrorException) {
        return logInternal(errorCode, executionTimeMillis, parseErrorException, null, null);
    }

    public Task<Boolean> logEvent(
            int errorCode, long executionTimeMillis,
            String performanceEventType,
            Map<String, String> parseErrorException) {
        return logInternal(
                errorCode, executionTimeMillis, null, performanceEventType, parseErrorException);
    }
}

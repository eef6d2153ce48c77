/*
 * Queues runnables and hands them one at a time to the wrapped executor, so each starts only after
 * the previous one has finished, even on a multi-threaded executor.
 */
package app.executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A class to execute {@link Runnable}s in serial on an Executor.
 */
public class SerialExecutor implements Executor
{
    public final ArrayDeque tasks = new ArrayDeque();
    public final Executor executor;
    public Runnable active;

    public SerialExecutor(Executor executor)
    {
        this.executor = executor;
    }

    public synchronized void scheduleNext()
    {
        Runnable runnable = (Runnable) tasks.poll();
        active = runnable;
        if (runnable != null)
            executor.execute(runnable);
    }

    @Override
    public synchronized void execute(Runnable task)
    {
        tasks.offer(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    task.run();
                }
                finally
                {
                    // Placed in finally so that a task that throws still advances the queue;
                    // without it the chain would stall.
                    scheduleNext();
                }
            }
        });
        // A chain is started only when nothing is running; otherwise the running task's wrapper
        // picks this one up when it finishes.
        if (active == null)
            scheduleNext();
    }
}

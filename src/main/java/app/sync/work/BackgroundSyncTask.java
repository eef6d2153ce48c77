/*
 * Schedules an upload for every active transport context when started. start hands the work to the
 * injected executor, which runs it inside the Processor's runTask. There it loads all active
 * contexts from the EventStore and schedules each one on the WorkScheduler with attempt number 1.
 */
package app.sync.work;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.util.concurrent.Executor;

import task.Processor;

public class BackgroundSyncTask {

    public final EventStore store;
    public final WorkScheduler dispatcher;
    public final Processor transactionRunner;
    public final Executor executor;

    public BackgroundSyncTask(Executor backgroundExecutor, EventStore store, WorkScheduler dispatcher, Processor runner) {
        this.executor = backgroundExecutor;
        this.store = store;
        this.dispatcher = dispatcher;
        this.transactionRunner = runner;
    }


    /**
     * Returns null only to satisfy the value-returning task lambda. An empty store schedules
     * nothing.
     */
    public final Object syncEvents(){
        for (TransportContext event : this.store.loadActiveContexts()){
            dispatcher.schedule(event, 1);
        }
        return null;
    }

    public final void runSyncOnTransaction() {
        transactionRunner.runTask(() ->{
            return syncEvents();
        });
    }

     /**
      * Returns immediately, because all work happens on the executor.
      */
     public void start() {
        executor.execute(() -> {
            runSyncOnTransaction();
        });
     }


}

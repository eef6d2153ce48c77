package app.sync.work;

import event.Event;

import java.util.concurrent.Executor;

import store.EventStore;
import task.Processor;

public class BackgroundSyncTask {

    public final EventStore store;
    public final EventDispatcher dispatcher;
    public final Processor transactionRunner;
    public final Executor executor;

    public BackgroundSyncTask(Executor backgroundExecutor, EventStore store, EventDispatcher dispatcher, Processor runner) {
        this.executor = backgroundExecutor;
        this.store = store;
        this.dispatcher = dispatcher;
        this.transactionRunner = runner;
    }


    /**
     * Dispatches every stored event with 1 as the second argument; returns null only to fit the
     * task's return type.
     */
    public final Object syncEvents(){
        for (Event event : (Iterable<Event>) this.store.loadEvents()){
            dispatcher.dispatch(event, 1);
        }
        return null;
    }

    public final void runSyncOnTransaction() {
        transactionRunner.runTask(() ->{
            return syncEvents();
        });
    }

     /**
      * Runs off the calling thread, in this order: executor, transaction runner, dispatch.
      */
     public void start() {
        executor.execute(() -> {
            runSyncOnTransaction();
        });
     }


}

/*
 * Dagger-style factory that builds a BackgroundSyncTask from four Providers. Each get() call asks
 * every provider for a value and constructs a new task, so this factory caches nothing. create
 * wraps the providers into a factory, and newInstance builds a task directly from ready values.
 */
package app.sync.work;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import task.Processor;

public final class BackgroundSyncTaskFactory implements Factory {
    public final Provider<Executor> executorProvider;
    public final Provider<EventStore> storeProvider;
    public final Provider<WorkScheduler> dispatcherProvider;
    public final Provider<Processor> runnerProvider;

    /**
     * The providers must be supplied in the same order the task constructor expects: executor,
     * store, scheduler, processor.
     */
    public BackgroundSyncTaskFactory(Provider<Executor> executorProvider, Provider<EventStore> storeProvider, Provider<WorkScheduler> dispatcherProvider, Provider<Processor> runnerProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.runnerProvider = runnerProvider;
    }

    public static BackgroundSyncTaskFactory create(Provider<Executor> executorProvider, Provider<EventStore> storeProvider, Provider<WorkScheduler> dispatcherProvider, Provider<Processor> runnerProvider){
        return new BackgroundSyncTaskFactory(executorProvider, storeProvider, dispatcherProvider, runnerProvider);
    }

    public static BackgroundSyncTask newInstance(Executor executor, EventStore store, WorkScheduler dispatcher, Processor runner){
        return new BackgroundSyncTask(executor, store, dispatcher, runner);
    }

    @Override
    public BackgroundSyncTask get() {
        // Each call pulls one value from each of the four providers in order and returns a new
        // task.
        return newInstance((Executor) this.executorProvider.get(), (EventStore) this.storeProvider.get(), (WorkScheduler) this.dispatcherProvider.get(), (Processor) this.runnerProvider.get());
    }
}

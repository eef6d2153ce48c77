/*
 * Runs a supplied Task, a no-argument computation, returning its result.
 */
package task;

public interface Processor {
    Object runTask(Task task);

    public static interface Task {
        Object execute();
    }
}

package app.task;

/**
 * Stand-in for the task library's continuation: runs once its task has finished.
 */
public interface f<T, R> {
    R a(g<T> task);
}

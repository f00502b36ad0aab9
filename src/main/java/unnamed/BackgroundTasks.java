package unnamed;

/**
 * Runs the channels' long work off the main thread.
 */
public final class BackgroundTasks {
    private BackgroundTasks() {
    }

    /** Runs the task on a new thread of the given name. */
    public static void execute(String name, Runnable task) {
        new Thread(task, name).start();
    }
}

package com.igexin.push.task;

/**
 * Stand-in for the push SDK's (Getui) internal task base class, which is not served here.
 * A task may carry another task in {@code task}; {@link #execute()} does the task's work.
 */
public abstract class BaseTask {
    public BaseTask task;

    public abstract void execute() throws Exception;
}

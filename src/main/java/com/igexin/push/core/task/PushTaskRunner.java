/*
 * Runs as a BaseTask whose execute passes the task value to the static
 * PushTaskManager.processTask.
 */
package com.igexin.push.core.task;

import com.igexin.push.task.BaseTask;

final public class PushTaskRunner extends BaseTask 
{
    final PushTaskManager manager;
    
    public PushTaskRunner(final PushTaskManager manager) {
        super();
        this.manager = manager;
    }
    
    @Override
    public void execute() throws Exception {
        // getInstance is called before the static processTask call below.
        PushTaskManager.getInstance();
        PushTaskManager.processTask(task);
    }
}

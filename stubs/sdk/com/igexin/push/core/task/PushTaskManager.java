package com.igexin.push.core.task;

import com.igexin.push.task.BaseTask;

/**
 * Stand-in for the push SDK's (Getui) task manager, which is not served here.
 * processTask runs the task it is given; PushTaskRunner hands it the task it carries.
 */
public class PushTaskManager {
    private static PushTaskManager instance;

    public static synchronized PushTaskManager getInstance() {
        if (instance == null) {
            instance = new PushTaskManager();
        }
        return instance;
    }

    public static void processTask(BaseTask t) throws Exception {
        if (t != null) {
            t.execute();
        }
    }
}

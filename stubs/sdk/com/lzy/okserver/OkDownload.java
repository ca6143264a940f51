package com.lzy.okserver;

import java.io.File;

/**
 * Stand-in for OkServer's download manager (com.lzy.okserver.OkDownload), which is not served here.
 * Keeps the download folder and the pool that runs download tasks.
 */
public class OkDownload {
    private static OkDownload instance;
    private String folder;
    private final DownloadThreadPool threadPool = new DownloadThreadPool();

    public static synchronized OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        new File(folder).mkdirs();
        return this;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /** Drops every download task still waiting in the pool. */
    public void removeAll() {
        threadPool.removeAll();
    }
}

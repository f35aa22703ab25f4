/*
 * DBFlow model of one download that DownloadManager reads and updates during a transfer; the byte
 * counts are public because the worker writes them directly.
 */
package com.valdelio.ebooksystem.downloader;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A download task: the url, where the file goes, and how far it got. Its id is the task id.
 */
public class DownloadInfo extends BaseModel {
    String taskId;
    String url;
    String filePath;
    public long currentBytes;
    public long totalBytes;

    /**
     * No-argument constructor for DownloadInfo_Adapter.newInstance, which then fills the fields
     * from a row.
     */
    DownloadInfo() {
    }

    public DownloadInfo(String url, String id, String filePath) {
        this.url = url;
        this.taskId = id;
        this.filePath = filePath;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}

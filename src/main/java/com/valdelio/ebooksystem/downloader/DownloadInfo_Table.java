/*
 * Typed taskId column that DownloadInfo_Adapter uses to find a model's row; its name must match
 * the CREATE statement.
 */
package com.valdelio.ebooksystem.downloader;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for queries on DownloadInfo.
 */
public final class DownloadInfo_Table {
  public static final Property<String> taskId = new Property<String>(DownloadInfo.class, "taskId");
}

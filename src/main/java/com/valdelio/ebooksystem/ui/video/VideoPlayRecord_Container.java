/*
 * DBFlow container adapter for VideoPlayRecord; the constructor passes only the database
 * definition up to ModelContainerAdapter.
 */
package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelContainerAdapter;

public final class VideoPlayRecord_Container extends ModelContainerAdapter<VideoPlayRecord> {
  public VideoPlayRecord_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}

/*
 * Container adapter for CourseOpenRecord with no behaviour of its own; its constructor only passes
 * the database definition to ModelContainerAdapter.
 */
package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelContainerAdapter;

public final class CourseOpenRecord_Container extends ModelContainerAdapter<CourseOpenRecord> {
  public CourseOpenRecord_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}

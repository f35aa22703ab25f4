/*
 * Typed column handles for the SyncFromRemote table, a long id and a Boolean synced, used to build
 * DBFlow where clauses on those columns.
 */
package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for queries on SyncFromRemote.
 */
public final class SyncFromRemote_Table {
  public static final LongProperty id = new LongProperty(SyncFromRemote.class, "id");

  public static final Property<Boolean> synced = new Property<Boolean>(SyncFromRemote.class, "synced");
}

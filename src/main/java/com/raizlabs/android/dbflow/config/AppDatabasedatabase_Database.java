/*
 * Describes one DBFlow database to the library. The constructor records seven table classes
 * against this definition in the shared holder, groups schema migrations under integer version
 * keys, and fills the inherited lookup collections with each class, its table name and its
 * adapters. The overridden getters then return fixed settings: a name, version 12, and no foreign
 * keys, consistency checks, backup or in-memory mode. The holder must already exist when this is
 * built, because every adapter receives it.
 */
package com.raizlabs.android.dbflow.config;

import com.valdelio.ebooksystem.db.AppDatabase;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

public final class AppDatabasedatabase_Database extends DatabaseDefinition {


  public AppDatabasedatabase_Database(DatabaseHolder holder) {
    // One variable is reused for every key: each block makes a fresh list, stores it in
    // migrationMap, then adds to it. This works because the map keeps a reference to that same
    // list object.
    List<Migration> migrations;
    // Mapping each table class to this definition in the holder lets a lookup by model class find
    // this database.
    holder.putDatabaseForTable(com.valdelio.ebooksystem.downloader.DownloadInfo.class, this);
    holder.putDatabaseForTable(com.valdelio.ebooksystem.ui.video.CourseOpenRecord.class, this);
    holder.putDatabaseForTable(com.valdelio.ebooksystem.db.UserInfo.class, this);
    holder.putDatabaseForTable(com.valdelio.ebooksystem.xinge.XGpushInfo.class, this);
    holder.putDatabaseForTable(com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class, this);
    holder.putDatabaseForTable(com.valdelio.ebooksystem.ui.video.SyncFromRemote.class, this);
    holder.putDatabaseForTable(com.valdelio.ebooksystem.offlineResource.OfflineResource.class, this);
    migrations = new ArrayList<>();
    // The keys present are 5, 6, 9, 10, 11 and 12, with gaps. None of them is above the value
    // getDatabaseVersion returns.
    migrationMap.put(5, migrations);
    migrations.add(new com.valdelio.ebooksystem.db.Migration6(com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class));
    migrations = new ArrayList<>();
    migrationMap.put(6, migrations);
    migrations.add(new com.valdelio.ebooksystem.db.Migration7(com.valdelio.ebooksystem.xinge.XGpushInfo.class));
    migrations = new ArrayList<>();
    migrationMap.put(9, migrations);
    migrations.add(new com.valdelio.ebooksystem.db.UserInfoMigration9(com.valdelio.ebooksystem.db.UserInfo.class));
    migrations = new ArrayList<>();
    migrationMap.put(10, migrations);
    migrations.add(new com.valdelio.ebooksystem.db.Migration10());
    migrations = new ArrayList<>();
    migrationMap.put(11, migrations);
    migrations.add(new com.valdelio.ebooksystem.db.VideoPlayRecordMigration11(com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class));
    migrations = new ArrayList<>();
    // Key 12 holds two migrations, added in this order: VideoPlayRecord first, then
    // OfflineResource.
    migrationMap.put(12, migrations);
    migrations.add(new com.valdelio.ebooksystem.db.VideoPlayRecordMigration12(com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class));
    migrations.add(new com.valdelio.ebooksystem.db.OfflineEntityMigration12(com.valdelio.ebooksystem.offlineResource.OfflineResource.class));

    // 初始化该数据库对应的所有表
    models.add(com.valdelio.ebooksystem.downloader.DownloadInfo.class);
    // Table names are the simple class names, so a lookup by name gives the class, and that
    // class's adapter is in modelAdapters.
    modelTableNames.put("DownloadInfo", com.valdelio.ebooksystem.downloader.DownloadInfo.class);
    // Each adapter gets the holder and this definition while the definition is still being set up.
    modelAdapters.put(com.valdelio.ebooksystem.downloader.DownloadInfo.class, new com.valdelio.ebooksystem.downloader.DownloadInfo_Adapter(holder, this));
    models.add(com.valdelio.ebooksystem.ui.video.CourseOpenRecord.class);
    modelTableNames.put("CourseOpenRecord", com.valdelio.ebooksystem.ui.video.CourseOpenRecord.class);
    modelAdapters.put(com.valdelio.ebooksystem.ui.video.CourseOpenRecord.class, new com.valdelio.ebooksystem.ui.video.CourseOpenRecord_Adapter(holder, this));
    // Only CourseOpenRecord, VideoPlayRecord and SyncFromRemote also get a container adapter. The
    // other four tables have a model adapter only.
    modelContainerAdapters.put(com.valdelio.ebooksystem.ui.video.CourseOpenRecord.class, new com.valdelio.ebooksystem.ui.video.CourseOpenRecord_Container(holder, this));
    models.add(com.valdelio.ebooksystem.db.UserInfo.class);
    modelTableNames.put("UserInfo", com.valdelio.ebooksystem.db.UserInfo.class);
    modelAdapters.put(com.valdelio.ebooksystem.db.UserInfo.class, new com.valdelio.ebooksystem.db.UserInfo_Adapter(holder, this));
    models.add(com.valdelio.ebooksystem.xinge.XGpushInfo.class);
    modelTableNames.put("XGpushInfo", com.valdelio.ebooksystem.xinge.XGpushInfo.class);
    modelAdapters.put(com.valdelio.ebooksystem.xinge.XGpushInfo.class, new com.valdelio.ebooksystem.xinge.XGpushInfo_Adapter(holder, this));
    models.add(com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class);
    modelTableNames.put("VideoPlayRecord", com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class);
    modelAdapters.put(com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class, new com.valdelio.ebooksystem.ui.video.VideoPlayRecord_Adapter(holder, this));
    modelContainerAdapters.put(com.valdelio.ebooksystem.ui.video.VideoPlayRecord.class, new com.valdelio.ebooksystem.ui.video.VideoPlayRecord_Container(holder, this));
    models.add(com.valdelio.ebooksystem.ui.video.SyncFromRemote.class);
    modelTableNames.put("SyncFromRemote", com.valdelio.ebooksystem.ui.video.SyncFromRemote.class);
    modelAdapters.put(com.valdelio.ebooksystem.ui.video.SyncFromRemote.class, new com.valdelio.ebooksystem.ui.video.SyncFromRemote_Adapter(holder, this));
    modelContainerAdapters.put(com.valdelio.ebooksystem.ui.video.SyncFromRemote.class, new com.valdelio.ebooksystem.ui.video.SyncFromRemote_Container(holder, this));
    models.add(com.valdelio.ebooksystem.offlineResource.OfflineResource.class);
    modelTableNames.put("OfflineResource", com.valdelio.ebooksystem.offlineResource.OfflineResource.class);
    modelAdapters.put(com.valdelio.ebooksystem.offlineResource.OfflineResource.class, new com.valdelio.ebooksystem.offlineResource.OfflineResource_Adapter(holder, this));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    return "database";
  }

  @Override
  public final int getDatabaseVersion() {
    // This equals the highest migrationMap key. A later schema change needs this raised together
    // with a new migration entry.
    return 12;
  }

  /**
   * Foreign keys, consistency checks, backup and in-memory mode are all switched off by these four
   * getters.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }
}

/*
 * Builds AppDatabasedatabase_Database with this holder on construction and keeps no reference to
 * the result.
 */
package com.raizlabs.android.dbflow.config;

/**
 * The app's databases; FlowManager.init creates this holder.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new AppDatabasedatabase_Database(this);
  }
}

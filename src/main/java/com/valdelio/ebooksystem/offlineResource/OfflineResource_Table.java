/*
 * Holds one typed property per column of the OfflineResource table. Queries use these to build
 * conditions such as resId.eq, and the adapter uses them for its ContentValues keys.
 * getAllColumnProperties returns them in the same order as the adapter's INSERT column list.
 * getProperty maps a column name back to its property, and PROPERTY_CONVERTER exposes that lookup
 * through a content-provider interface.
 */
package com.valdelio.ebooksystem.offlineResource;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class OfflineResource_Table {
  public static final Property<String> resId = new Property<String>(OfflineResource.class, "resId");

  public static final Property<String> userId = new Property<String>(OfflineResource.class, "userId");

  /**
   * Typed with the enum, but the adapter writes and reads this column as the constant's name()
   * string.
   */
  public static final Property<OfflineResource.Type> type = new Property<OfflineResource.Type>(OfflineResource.class, "type");

  public static final Property<OfflineResource.Status> status = new Property<OfflineResource.Status>(OfflineResource.class, "status");

  public static final Property<String> url = new Property<String>(OfflineResource.class, "url");

  public static final Property<String> audioUrl = new Property<String>(OfflineResource.class, "audioUrl");

  public static final Property<String> path = new Property<String>(OfflineResource.class, "path");

  public static final Property<String> name = new Property<String>(OfflineResource.class, "name");

  /**
   * Numeric columns use IntProperty or LongProperty, matching the getInt and getLong reads in the
   * adapter's loadFromCursor.
   */
  public static final IntProperty lessonIndex = new IntProperty(OfflineResource.class, "lessonIndex");

  public static final Property<String> lessonId = new Property<String>(OfflineResource.class, "lessonId");

  public static final Property<String> groupName = new Property<String>(OfflineResource.class, "groupName");

  public static final Property<String> groupId = new Property<String>(OfflineResource.class, "groupId");

  public static final Property<String> groupUrl = new Property<String>(OfflineResource.class, "groupUrl");

  public static final Property<String> iconUrl = new Property<String>(OfflineResource.class, "iconUrl");

  public static final Property<String> sectionName = new Property<String>(OfflineResource.class, "sectionName");

  public static final IntProperty sectionId = new IntProperty(OfflineResource.class, "sectionId");

  public static final Property<String> mediaTimeLen = new Property<String>(OfflineResource.class, "mediaTimeLen");

  public static final LongProperty localSize = new LongProperty(OfflineResource.class, "localSize");

  public static final LongProperty remoteSize = new LongProperty(OfflineResource.class, "remoteSize");

  public static final LongProperty createTime = new LongProperty(OfflineResource.class, "createTime");

  public static final LongProperty updateTime = new LongProperty(OfflineResource.class, "updateTime");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so changing the returned array does not affect later
    // calls. Its order must match the adapter's INSERT column order.
    return new IProperty[]{resId,userId,type,status,url,audioUrl,path,name,lessonIndex,lessonId,groupName,groupId,groupUrl,iconUrl,sectionName,sectionId,mediaTimeLen,localSize,remoteSize,createTime,updateTime};
  }

  public final static BaseProperty getProperty(String columnName) {
    // The name is quoted first, so both resId and `resId` match the backtick cases below. The
    // switch compares strings exactly, so a name in a different letter case falls through to the
    // default branch.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`resId`": {
        return resId;
      }
      case "`userId`": {
        return userId;
      }
      case "`type`": {
        return type;
      }
      case "`status`": {
        return status;
      }
      case "`url`": {
        return url;
      }
      case "`audioUrl`": {
        return audioUrl;
      }
      case "`path`": {
        return path;
      }
      case "`name`": {
        return name;
      }
      case "`lessonIndex`": {
        return lessonIndex;
      }
      case "`lessonId`": {
        return lessonId;
      }
      case "`groupName`": {
        return groupName;
      }
      case "`groupId`": {
        return groupId;
      }
      case "`groupUrl`": {
        return groupUrl;
      }
      case "`iconUrl`": {
        return iconUrl;
      }
      case "`sectionName`": {
        return sectionName;
      }
      case "`sectionId`": {
        return sectionId;
      }
      case "`mediaTimeLen`": {
        return mediaTimeLen;
      }
      case "`localSize`": {
        return localSize;
      }
      case "`remoteSize`": {
        return remoteSize;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`updateTime`": {
        return updateTime;
      }
      default: {
        // An unknown name fails with an exception instead of returning null, so callers never get
        // a null property back.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * A single shared instance whose fromName goes through getProperty. It accepts quoted or
   * unquoted names and throws for unknown ones.
   */
  public final static BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public com.raizlabs.android.dbflow.sql.language.property.IProperty fromName(String name) {
      return OfflineResource_Table.getProperty(name);
    }
  };
}

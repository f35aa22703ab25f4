/*
 * Declares one typed property per XGpushInfo column, and these properties are used to build
 * queries such as the where and orderBy clauses in XGpushInfo. getProperty quotes a name if needed
 * and matches it against the nine backtick-quoted column names, so "time" and "`time`" both
 * resolve to time. Any other name throws IllegalArgumentException. PROPERTY_CONVERTER exposes the
 * same lookup through the content-provider interface.
 */
package com.valdelio.ebooksystem.xinge;

import android.support.annotation.NonNull;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class XGpushInfo_Table {
  public static final IntProperty id = new IntProperty(XGpushInfo.class, "id");
  
  public static final Property<String> userId = new Property<String>(XGpushInfo.class, "userId");
  
  public static final Property<String> title = new Property<String>(XGpushInfo.class, "title");
  
  public static final Property<String> content = new Property<String>(XGpushInfo.class, "content");
  
  public static final Property<String> op_tn = new Property<String>(XGpushInfo.class, "op_tn");
  
  public static final Property<String> url = new Property<String>(XGpushInfo.class, "url");
  
  public static final LongProperty time = new LongProperty(XGpushInfo.class, "time");
  
  /**
   * Typed as Boolean, while the column itself holds 0 or 1.
   */
  public static final Property<Boolean> isRead = new Property<Boolean>(XGpushInfo.class, "isRead");
  
  public static final Property<String> img = new Property<String>(XGpushInfo.class, "img");
  
  @NonNull
  public static final IProperty[] getAllColumnProperties() {
    // The order follows the column order of the CREATE statement.
    return new IProperty[]{id,userId,title,content,op_tn,url,time,isRead,img};
  }
  
  @NonNull
  @SuppressWarnings("unchecked")
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
      @Override
      @NonNull
      public IProperty fromName(@NonNull String name) {
        return XGpushInfo_Table.getProperty(name);
      }
    };
  
  public static final BaseProperty getProperty(String columnName) {
    // Matching is case-sensitive, so "Time" finds no case and falls through to the exception.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`title`": {
        return title;
      }
      case "`content`": {
        return content;
      }
      case "`op_tn`": {
        return op_tn;
      }
      case "`url`": {
        return url;
      }
      case "`time`": {
        return time;
      }
      case "`isRead`": {
        return isRead;
      }
      case "`img`": {
        return img;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}

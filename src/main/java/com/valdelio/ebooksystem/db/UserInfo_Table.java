/*
 * Typed column handles for DBFlow queries on UserInfo, as getCurrentUserInfo uses them; each name
 * must match its column in the adapter's CREATE statement.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for queries on UserInfo.
 */
public final class UserInfo_Table {
  public static final Property<String> userId = new Property<String>(UserInfo.class, "userId");

  public static final Property<Boolean> isLogin = new Property<Boolean>(UserInfo.class, "isLogin");

  public static final LongProperty loginTime = new LongProperty(UserInfo.class, "loginTime");
}

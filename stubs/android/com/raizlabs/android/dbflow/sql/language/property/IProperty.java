/* Stand-in for DBFlow's IProperty: something that names a column (or function) in SQL. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getQuery();
}

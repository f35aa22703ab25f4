/* Stand-in for DBFlow's IntProperty: an int column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

public class IntProperty extends BaseProperty {
    public IntProperty(Class<?> table, String name) {
        super(table, name);
    }
}

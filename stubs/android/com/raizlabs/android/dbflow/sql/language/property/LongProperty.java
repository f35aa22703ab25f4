/* Stand-in for DBFlow's LongProperty: a long column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends BaseProperty {
    public LongProperty(Class<?> table, String name) {
        super(table, name);
    }
}

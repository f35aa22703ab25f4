/* Stand-in for DBFlow's BaseProperty: a table column; eq/is make conditions on it. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

public abstract class BaseProperty implements IProperty {
    private final String name;

    /**
     * table is ignored here, whereas DBFlow's property keeps it for withTable().
     */
    protected BaseProperty(Class<?> table, String name) {
        this.name = name;
    }

    /** The column name as ContentValues and Cursor know it. */
    public String getCursorKey() {
        return name;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    public Condition eq(Object value) {
        return new Condition(getQuery(), value);
    }

    public Condition is(Object value) {
        return eq(value);
    }
}

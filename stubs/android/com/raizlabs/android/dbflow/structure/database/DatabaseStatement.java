/* Stand-in for DBFlow's DatabaseStatement: a compiled statement the generated adapters bind values to. */
package com.raizlabs.android.dbflow.structure.database;

/**
 * Only three binders, while DBFlow's DatabaseStatement also has bindDouble, bindBlob, execute and
 * close.
 */
public interface DatabaseStatement {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindNull(int index);
}

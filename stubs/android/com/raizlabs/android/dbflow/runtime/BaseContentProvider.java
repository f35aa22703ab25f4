/* Stand-in for DBFlow's BaseContentProvider: only the column-name lookup the generated tables declare. */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Unlike DBFlow's class, this is not a ContentProvider.
 */
public abstract class BaseContentProvider {
    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}

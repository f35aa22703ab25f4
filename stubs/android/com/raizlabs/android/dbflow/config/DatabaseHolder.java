/* Stand-in for DBFlow's DatabaseHolder: which database definition holds each table class. */
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlike DBFlow's holder, this one has no lookup by database name and no type converters.
 */
public abstract class DatabaseHolder {
    private final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();
    private final Set<DatabaseDefinition> definitions = new LinkedHashSet<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        tables.put(table, databaseDefinition);
        definitions.add(databaseDefinition);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return tables.get(table);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return definitions;
    }
}

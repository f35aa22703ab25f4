/* Stand-in for DBFlow's FlowManager: builds the generated database holder, opens its databases and
   finds the database and adapter of a model class. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /** Opens every database (creating or upgrading it); a second call reopens them. */
    public static synchronized void init(Context context) {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        holder = new GeneratedDatabaseHolder(); // set first: migrations look up adapters
        for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
            definition.open(context.getApplicationContext());
        }
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder == null ? null : holder.getDatabaseForTable(table);
        if (definition == null) {
            // DBFlow throws its own InvalidDBConfiguration here, while this stub throws
            // IllegalStateException.
            throw new IllegalStateException("No database for " + table.getName() + ": call FlowManager.init first");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}

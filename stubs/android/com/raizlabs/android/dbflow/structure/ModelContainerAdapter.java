/* Stand-in for DBFlow's ModelContainerAdapter: the container adapters a definition registers. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public abstract class ModelContainerAdapter<T> {
    /**
     * The definition argument is ignored, while DBFlow's adapter keeps it.
     */
    protected ModelContainerAdapter(DatabaseDefinition databaseDefinition) {
    }
}

/* Stand-in for DBFlow's BaseModel: a table row that saves and deletes itself through its ModelAdapter. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * DBFlow's BaseModel also has insert, update, load and exists.
 */
public class BaseModel {
    /** Inserts the row, or updates it when a row with its primary key exists. */
    public void save() {
        adapter().save(this);
    }

    public void delete() {
        adapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}

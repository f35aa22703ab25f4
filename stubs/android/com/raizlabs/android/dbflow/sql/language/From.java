/* Stand-in for DBFlow's From/Where: FROM a model's table, WHERE conditions (values bound as
   parameters), ORDER BY, and the queries that load rows through the model's adapter. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final String select;
    private final Class<T> table;
    private final ConditionGroup where = ConditionGroup.clause();
    private String orderBy = "";

    From(String select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return this;
    }

    public From<T> and(SQLOperator condition) {
        where.and(condition);
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        // A later orderBy replaces the earlier one here, whereas DBFlow's Where keeps every
        // orderBy call as a further sort column.
        orderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        return query("");
    }

    public T querySingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String sql = sql(args);
        return DatabaseUtils.longForQuery(wrapper.getDatabase(), sql, args.toArray(new String[0]));
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        SQLiteDatabase db = FlowManager.getDatabaseForTable(table).getWritableDatabase().getDatabase();
        List<String> args = new ArrayList<>();
        String sql = sql(args) + orderBy + limit;
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private String sql(List<String> args) {
        StringBuilder sql = new StringBuilder(select).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        if (!where.isEmpty()) {
            sql.append(" WHERE ");
            where.appendTo(sql, args);
        }
        return sql.toString();
    }
}

/* Stand-in for DBFlow's Operator/Condition: column = ? (or IS NULL); the value is bound as a parameter. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLOperator {
    private final String column;
    private final Object value;

    public Condition(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        sql.append(column);
        if (value == null) {
            sql.append(" IS NULL");
            return;
        }
        sql.append("=?");
        // stored forms: booleans as 1/0, enums by name
        if (value instanceof Boolean) {
            args.add((Boolean) value ? "1" : "0");
        } else if (value instanceof Enum) {
            args.add(((Enum<?>) value).name());
        } else {
            args.add(String.valueOf(value));
        }
    }
}

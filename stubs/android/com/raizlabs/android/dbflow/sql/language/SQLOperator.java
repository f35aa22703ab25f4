/* Stand-in for DBFlow's SQLOperator: a WHERE condition that writes its SQL with "?" for each value. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendTo(StringBuilder sql, List<String> args);
}

/*
 * Builds a condition as SQL text and a parallel list of string arguments. Each append adds one
 * quoted column followed by either a ? placeholder with one argument or an IS NULL or IS NOT NULL
 * test with no argument. The placeholders and the arguments therefore always stay equal in number
 * and in order.
 */
package jd.cdyjy.mommywant.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A where condition with bound arguments, e.g. create("apkVersion", "=", "1.0") gives
 * "apkVersion = ?" with the argument "1.0".
 */
public class WhereClause {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereClause() {
    }

    public static WhereClause create(String columnName, String op, Object value) {
        WhereClause clause = new WhereClause();
        clause.append(null, columnName, op, value);
        return clause;
    }

    public WhereClause and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereClause or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private WhereClause append(String conj, String columnName, String op, Object value) {
        // create passes a null conjunction, so the first condition has no leading word;
        // create("a", "=", 1).or("b", "=", null) gives "a" = ? OR "b" IS NULL with the columns in
        // quotes and the arguments ["1"].
        if (sql.length() > 0 && conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            // "= null" means IS NULL, anything else IS NOT NULL.
            sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            // Booleans are bound as "1" or "0", so and("read", "=", true) adds one ? with the
            // argument "1".
            if (value instanceof Boolean) {
                args.add((Boolean) value ? "1" : "0");
            } else {
                args.add(String.valueOf(value));
            }
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        // Builds a new array on each call, so changing the returned array leaves the clause
        // unchanged.
        return args.toArray(new String[args.size()]);
    }

    @Override
    public String toString() {
        return getSql();
    }
}

/*
 * Collects the parts of a query on one entity class: the where clause, one sort order and a limit.
 * Each setter stores its part and returns this, so the calls chain after from, and the getters
 * hand the stored parts back unchanged.
 */
package jd.cdyjy.mommywant.db.sqlite;

/**
 * Query on the table of an entity class: Selector.from(Tb.class).where(clause).
 */
public class Selector {

    private final Class<?> entityType;
    private WhereClause whereClause;
    private String orderBy;
    private int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereClause whereClause) {
        // Replaces any clause set earlier; to combine conditions, chain and/or on the WhereClause
        // itself.
        this.whereClause = whereClause;
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // The column is wrapped in double quotes, so orderBy("id", true) stores "id" DESC in
        // quotes; a second call replaces the first order.
        this.orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereClause getWhereClause() {
        return whereClause;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getLimit() {
        return limit;
    }
}

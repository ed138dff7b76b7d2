package jd.cdyjy.mommywant.db.sqlite;

/**
 * SQLite storage classes used for table columns.
 */
public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}

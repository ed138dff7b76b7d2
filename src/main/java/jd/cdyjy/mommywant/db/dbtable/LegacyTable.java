package jd.cdyjy.mommywant.db.dbtable;

/**
 * Table kept from database version 1; the upgrade to version 2 drops and recreates it empty.
 */
public class LegacyTable {
    public int id;
    public String key;
    public String value;
}

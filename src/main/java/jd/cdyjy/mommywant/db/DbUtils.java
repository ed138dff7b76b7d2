/*
 * Maps plain Java objects to SQLite rows through reflection and keeps one instance per database
 * name. create opens the database and runs the upgrade listener when the stored version differs
 * from the configured one. save and update create the table on demand; delete and the finders
 * check for the table and return 0 or an empty list when it is missing. Column fields are
 * collected from the class and its superclasses and given a type through a ColumnConverter table
 * or a few built-in types. putValue writes them and fromCursor reads them back; fields of any
 * other type are not stored.
 */
package jd.cdyjy.mommywant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.cdyjy.mommywant.db.converter.BooleanColumnConverter;
import jd.cdyjy.mommywant.db.converter.CharColumnConverter;
import jd.cdyjy.mommywant.db.converter.ColumnConverter;
import jd.cdyjy.mommywant.db.converter.DateColumnConverter;
import jd.cdyjy.mommywant.db.converter.FloatColumnConverter;
import jd.cdyjy.mommywant.db.converter.IntegerColumnConverter;
import jd.cdyjy.mommywant.db.converter.LongColumnConverter;
import jd.cdyjy.mommywant.db.converter.SqlDateColumnConverter;
import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;
import jd.cdyjy.mommywant.db.sqlite.Selector;
import jd.cdyjy.mommywant.db.sqlite.WhereClause;

/**
 * Small object store on SQLite. Each entity class maps to a table named after the class (dots
 * replaced by '_'), one column per instance field that is neither static nor transient. A field
 * named "id" of type int or long is the auto-increment primary key.
 */
public class DbUtils {

    /**
     * Called by create when the stored version is non-zero and differs from the configured
     * version; the new version is written after the call returns.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Settings for opening a database. Only the config of the first create call for a name is
     * kept, but each later call still applies its own version and upgrade listener.
     */
    public static class DaoConfig {
        private Context context;
        /**
         * Default name, used when setDbName is not called or is given an empty name.
         */
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private String dbDir;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            // Keeps the application context when there is one, so a config does not hold an
            // Activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            // A null or empty name keeps the current name.
            if (!TextUtils.isEmpty(dbName)) {
                this.dbName = dbName;
            }
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public String getDbDir() {
            return dbDir;
        }

        public void setDbDir(String dbDir) {
            // Null or empty means the app's private database directory; see openDatabase.
            this.dbDir = dbDir;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    /**
     * Keyed by database name and accessed only inside the synchronized create.
     */
    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
    /**
     * Filled once in the static block and only read afterwards. A type missing here falls back to
     * the built-in cases in columnDbType, putValue and fromCursor.
     */
    private static final HashMap<Class<?>, ColumnConverter<?>> converters = new HashMap<Class<?>, ColumnConverter<?>>();

    static {
        // Primitive and boxed forms get the same converter class, so both kinds of field map
        // alike.
        converters.put(boolean.class, new BooleanColumnConverter());
        converters.put(Boolean.class, new BooleanColumnConverter());
        converters.put(char.class, new CharColumnConverter());
        converters.put(Character.class, new CharColumnConverter());
        converters.put(java.util.Date.class, new DateColumnConverter());
        converters.put(java.sql.Date.class, new SqlDateColumnConverter());
        converters.put(float.class, new FloatColumnConverter());
        converters.put(Float.class, new FloatColumnConverter());
        converters.put(int.class, new IntegerColumnConverter());
        converters.put(Integer.class, new IntegerColumnConverter());
        converters.put(long.class, new LongColumnConverter());
        converters.put(Long.class, new LongColumnConverter());
    }

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        // Opened eagerly in the constructor, so the instance in daoMap always holds an open
        // database.
        this.database = openDatabase(config);
    }

    /**
     * One instance per database name; the config of the first call is kept.
     */
    public static synchronized DbUtils create(DaoConfig daoConfig) {
        // Lookup and insert run under the class lock, so concurrent callers with the same name
        // share one instance.
        DbUtils dao = daoMap.get(daoConfig.getDbName());
        if (dao == null) {
            dao = new DbUtils(daoConfig);
            daoMap.put(daoConfig.getDbName(), dao);
        }
        SQLiteDatabase database = dao.database;
        int oldVersion = database.getVersion();
        int newVersion = daoConfig.getDbVersion();
        // Any difference counts, including a lower configured version. Example: stored 1 and
        // configured 2 calls onUpgrade(dao, 1, 2) and then stores 2.
        if (oldVersion != newVersion) {
            // A new file reports version 0 and only gets the new version set, with no upgrade
            // call. The listener comes from the config passed in now, not from the stored one.
            if (oldVersion != 0 && daoConfig.getDbUpgradeListener() != null) {
                daoConfig.getDbUpgradeListener().onUpgrade(dao, oldVersion, newVersion);
            }
            database.setVersion(newVersion);
        }
        return dao;
    }

    private static SQLiteDatabase openDatabase(DaoConfig config) {
        String dbDir = config.getDbDir();
        if (!TextUtils.isEmpty(dbDir)) {
            File dir = new File(dbDir);
            // If the directory neither exists nor can be created, the code falls back to the app's
            // private database below.
            if (dir.exists() || dir.mkdirs()) {
                return SQLiteDatabase.openOrCreateDatabase(new File(dbDir, config.getDbName()), null);
            }
        }
        return config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Pass-throughs to SQLiteDatabase; callers must pair begin with end and mark success in
     * between for the work to be committed.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    /************************** table ****************************/

    static String getTableName(Class<?> entityType) {
        // Example: com.example.Note becomes com_example_Note.
        return entityType.getName().replace('.', '_');
    }

    private static List<Field> getColumnFields(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up to Object but not including it: the class's own fields come first, then those
        // of each superclass in turn.
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped along with static and transient ones.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // Fields with no known column type are left out of tables, writes and reads alike.
                if (columnDbType(field.getType()) == null) {
                    continue;
                }
                // Lets reflection read and write private fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only a field named exactly id with an integer type qualifies; a String field named id is an
     * ordinary TEXT column.
     */
    private static boolean isId(Field field) {
        return "id".equals(field.getName())
                && (field.getType() == int.class || field.getType() == Integer.class
                || field.getType() == long.class || field.getType() == Long.class);
    }

    /**
     * Converter types are checked first. String, double, short, byte and byte[] are handled here
     * without converters, and null marks a type that cannot be stored.
     */
    private static ColumnDbType columnDbType(Class<?> type) {
        ColumnConverter<?> converter = converters.get(type);
        if (converter != null) {
            return converter.getColumnDbType();
        }
        if (type == String.class) {
            return ColumnDbType.TEXT;
        }
        if (type == double.class || type == Double.class) {
            return ColumnDbType.REAL;
        }
        if (type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return ColumnDbType.INTEGER;
        }
        if (type == byte[].class) {
            return ColumnDbType.BLOB;
        }
        return null;
    }

    public boolean tableIsExist(Class<?> entityType) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?",
                new String[]{"table", getTableName(entityType)});
        try {
            // Counts matching rows in sqlite_master; a cursor with no first row counts as absent.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) {
        StringBuilder sql = new StringBuilder();
        // Quoted identifiers let table and column names that clash with SQL keywords still work.
        sql.append("CREATE TABLE IF NOT EXISTS \"").append(getTableName(entityType)).append("\" (");
        boolean first = true;
        boolean hasId = false;
        for (Field field : getColumnFields(entityType)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ");
            // Only the first id field becomes the key, and any other field is typed by its
            // converter or built-in type.
            if (isId(field) && !hasId) {
                hasId = true;
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                // Cannot be null here, because getColumnFields keeps only fields that have a
                // column type.
                sql.append(columnDbType(field.getType()).name());
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
    }

    public void dropTable(Class<?> entityType) {
        database.execSQL("DROP TABLE IF EXISTS \"" + getTableName(entityType) + "\"");
    }

    /************************** rows ****************************/

    /**
     * Inserts the entity as a new row; a zero id is left to the database and written back.
     */
    public void save(Object entity) {
        Class<?> entityType = entity.getClass();
        // The table is created on first save, so callers need no setup step.
        createTableIfNotExist(entityType);
        // Values without the id; the id is added back below only if it is non-zero.
        ContentValues values = toContentValues(entity, true);
        for (Field field : getColumnFields(entityType)) {
            if (isId(field)) {
                try {
                    Object id = field.get(entity);
                    // Example: id 0 is left out, so SQLite assigns one; id 7 is inserted as 7, and
                    // insertOrThrow throws if a row with 7 already exists.
                    if (id != null && ((Number) id).longValue() != 0) {
                        putValue(values, field.getName(), field.getType(), id);
                    }
                } catch (IllegalAccessException e) {
                }
                // Stops at the first id field, matching the key chosen in createTableIfNotExist.
                break;
            }
        }
        // insertOrThrow throws an SQLException on failure instead of returning -1.
        long rowId = database.insertOrThrow(getTableName(entityType), null, values);
        for (Field field : getColumnFields(entityType)) {
            if (isId(field)) {
                try {
                    // The row id is written back, so an entity saved with id 0 carries its new key
                    // afterwards. The cast to int keeps only the low 32 bits.
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(entity, (int) rowId);
                    } else {
                        field.set(entity, rowId);
                    }
                } catch (IllegalAccessException e) {
                }
                break;
            }
        }
    }

    /**
     * Updates the rows matching the clause (all rows for a null clause) with the entity's values;
     * the id column is not changed.
     */
    public int update(Object entity, WhereClause whereClause) {
        Class<?> entityType = entity.getClass();
        createTableIfNotExist(entityType);
        // Returns the number of rows changed. The table is created first, so updating an unsaved
        // type changes 0 rows instead of raising an error.
        return database.update(getTableName(entityType), toContentValues(entity, true),
                whereClause == null ? null : whereClause.getSql(),
                whereClause == null ? null : whereClause.getArgs());
    }

    public int delete(Class<?> entityType, WhereClause whereClause) {
        // A missing table means there is nothing to delete, and checking first avoids an SQL error
        // for an unknown table.
        if (!tableIsExist(entityType)) {
            return 0;
        }
        return database.delete(getTableName(entityType),
                whereClause == null ? null : whereClause.getSql(),
                whereClause == null ? null : whereClause.getArgs());
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) {
        // Asks the database for one row, whatever the selector's own limit.
        List<Object> list = query(selector, 1);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) {
        // Uses the selector's limit; zero or below means no limit.
        return (List<T>) query(selector, selector.getLimit());
    }

    private List<Object> query(Selector selector, int limit) {
        List<Object> result = new ArrayList<Object>();
        Class<?> entityType = selector.getEntityType();
        // A missing table yields an empty list rather than an error.
        if (!tableIsExist(entityType)) {
            return result;
        }
        WhereClause where = selector.getWhereClause();
        // A null column list selects every column; fromCursor matches them to fields by name.
        Cursor cursor = database.query(getTableName(entityType), null,
                where == null ? null : where.getSql(), where == null ? null : where.getArgs(),
                null, null, selector.getOrderBy(), limit > 0 ? String.valueOf(limit) : null);
        try {
            // Fields are collected once and reused for every row.
            List<Field> fields = getColumnFields(entityType);
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor, entityType, fields));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * skipId leaves the id out, so updates never change it and inserts can let SQLite assign it.
     */
    private static ContentValues toContentValues(Object entity, boolean skipId) {
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields(entity.getClass())) {
            if (skipId && isId(field)) {
                continue;
            }
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                // A field that cannot be read is left out of the values instead of failing the
                // whole write.
                continue;
            }
            putValue(values, field.getName(), field.getType(), value);
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void putValue(ContentValues values, String column, Class<?> type, Object value) {
        // A converter first turns the field value into a column value; whatever it returns is then
        // sorted by class below.
        ColumnConverter converter = converters.get(type);
        if (converter != null) {
            value = converter.fieldValue2ColumnValue(value);
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            // A Boolean reaching this point is stored as 1 or 0.
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            // Any other value is stored as its toString text.
            values.put(column, value.toString());
        }
    }

    private static Object fromCursor(Cursor cursor, Class<?> entityType, List<Field> fields) {
        Object entity;
        try {
            // Requires a no-argument constructor, which may be private.
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no default constructor: " + entityType.getName(), e);
        }
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getName());
            // A field with no column in the result, such as one added after the table was created,
            // keeps its constructed value.
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            // Converters read the column themselves, including its null case.
            ColumnConverter<?> converter = converters.get(type);
            if (converter != null) {
                value = converter.getFieldValue(cursor, index);
            } else if (cursor.isNull(index)) {
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else {
                // The only remaining storable type is byte[], read as a blob.
                value = cursor.getBlob(index);
            }
            // A null value cannot be set on a primitive field, so the field keeps its default.
            if (value == null && type.isPrimitive()) {
                continue;
            }
            try {
                // A field that cannot be written is skipped, and the entity is returned with the
                // remaining fields set.
                field.set(entity, value);
            } catch (IllegalAccessException e) {
            }
        }
        return entity;
    }
}

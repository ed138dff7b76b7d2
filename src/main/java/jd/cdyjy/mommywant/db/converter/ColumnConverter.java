package jd.cdyjy.mommywant.db.converter;

import android.database.Cursor;

import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;

/**
 * Maps a field type T to and from its column value. The shown implementations turn null or empty
 * input into null.
 */
public interface ColumnConverter<T> {

	T getFieldValue(final Cursor cursor, int index);

	/**
	 * convert the String column value from db to the type field value.
	 */
	T getFieldValue(final String fieldStringValue);

	/**
	 * convert the type field value to db column value.<br/>
	 * need't convert when return fieldValue.
	 */
	Object fieldValue2ColumnValue(T fieldValue);

	ColumnDbType getColumnDbType();

}

/*
 * Stores java.util.Date values as milliseconds since the epoch in an INTEGER column, with NULL and
 * empty strings read as null.
 */
package jd.cdyjy.mommywant.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Date;

import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;

public class DateColumnConverter implements ColumnConverter<Date> {
	@Override
	public Date getFieldValue(final Cursor cursor, int index) {
		return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
	}

	@Override
	public Date getFieldValue(final String fieldStringValue) {
		// The string must hold those milliseconds as digits; any other text makes Long.valueOf
		// throw NumberFormatException.
		return TextUtils.isEmpty(fieldStringValue) ? null : new Date(Long.valueOf(fieldStringValue));
	}

	@Override
	public Object fieldValue2ColumnValue(Date fieldValue) {
		return fieldValue == null ? null : fieldValue.getTime();
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}

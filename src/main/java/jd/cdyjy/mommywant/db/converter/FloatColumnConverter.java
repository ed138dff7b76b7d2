/*
 * Reads and writes Float fields in a REAL column, passing values to the database unchanged; NULL
 * and empty strings read as null.
 */
package jd.cdyjy.mommywant.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;

public class FloatColumnConverter implements ColumnConverter<Float> {
	@Override
	public Float getFieldValue(final Cursor cursor, int index) {
		return cursor.isNull(index) ? null : cursor.getFloat(index);
	}

	@Override
	public Float getFieldValue(final String fieldStringValue) {
		// Float.valueOf accepts forms like 1.5 or 2e3 and throws NumberFormatException on other
		// text.
		return TextUtils.isEmpty(fieldStringValue) ? null : Float.valueOf(fieldStringValue);
	}

	@Override
	public Object fieldValue2ColumnValue(Float fieldValue) {
		return fieldValue;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.REAL;
	}
}

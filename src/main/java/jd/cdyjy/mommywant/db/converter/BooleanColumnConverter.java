/*
 * Maps Boolean fields to an INTEGER column stored as 1 or 0, with SQL NULL and empty strings read
 * as null.
 */
package jd.cdyjy.mommywant.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {
	@Override
	public Boolean getFieldValue(final Cursor cursor, int index) {
		// Only 1 reads as true; 2 or -1 read as false.
		return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
	}

	@Override
	public Boolean getFieldValue(final String fieldStringValue) {
		// A one-character string is true only for "1", so "0" or "t" give false; longer strings go
		// through Boolean.valueOf, which is true only for "true" in any letter case.
		return TextUtils.isEmpty(fieldStringValue) ? null :
				fieldStringValue.length() == 1 ? "1".equals(fieldStringValue) : Boolean.valueOf(fieldStringValue);
	}

	@Override
	public Object fieldValue2ColumnValue(Boolean fieldValue) {
		return fieldValue == null ? null : (fieldValue ? 1 : 0);
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}

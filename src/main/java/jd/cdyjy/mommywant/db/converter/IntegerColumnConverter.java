/*
 * Reads and writes Integer fields in an INTEGER column with no change on the way out; NULL and
 * empty strings read as null.
 */
package jd.cdyjy.mommywant.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;

public class IntegerColumnConverter implements ColumnConverter<Integer> {
	@Override
	public Integer getFieldValue(final Cursor cursor, int index) {
		return cursor.isNull(index) ? null : cursor.getInt(index);
	}

	@Override
	public Integer getFieldValue(final String fieldStringValue) {
		// Only whole numbers parse: "12" gives 12, while "1.5" makes Integer.valueOf throw
		// NumberFormatException.
		return TextUtils.isEmpty(fieldStringValue) ? null : Integer.valueOf(fieldStringValue);
	}

	@Override
	public Object fieldValue2ColumnValue(Integer fieldValue) {
		return fieldValue;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}

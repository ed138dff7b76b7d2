/*
 * Reads and writes Long fields in an INTEGER column with no change on the way out; NULL and empty
 * strings read as null.
 */
package jd.cdyjy.mommywant.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;

public class LongColumnConverter implements ColumnConverter<Long> {
	@Override
	public Long getFieldValue(final Cursor cursor, int index) {
		return cursor.isNull(index) ? null : cursor.getLong(index);
	}

	@Override
	public Long getFieldValue(final String fieldStringValue) {
		// Parses decimal digits such as "42" into a Long; non-numeric text, or text outside the
		// long range, throws NumberFormatException.
		return TextUtils.isEmpty(fieldStringValue) ? null : Long.valueOf(fieldStringValue);
	}

	@Override
	public Object fieldValue2ColumnValue(Long fieldValue) {
		return fieldValue;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}

}

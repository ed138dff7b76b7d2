/*
 * Stores a Character as its integer code in an INTEGER column, with NULL and empty strings read as
 * null.
 */
package jd.cdyjy.mommywant.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import jd.cdyjy.mommywant.db.sqlite.ColumnDbType;

public class CharColumnConverter implements ColumnConverter<Character> {
	@Override
	public Character getFieldValue(final Cursor cursor, int index) {
		// The stored int is cast to char, which keeps only its low 16 bits.
		return cursor.isNull(index) ? null : (char) cursor.getInt(index);
	}

	@Override
	public Character getFieldValue(final String fieldStringValue) {
		// Only the first character is kept, so "ab" gives 'a'.
		return TextUtils.isEmpty(fieldStringValue) ? null : Character.valueOf(fieldStringValue.charAt(0));
	}

	@Override
	public Object fieldValue2ColumnValue(Character fieldValue) {
		return fieldValue == null ? null : (int) fieldValue;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}

/*
 * Orders annotated fields by FieldEditor.dispIndex ascending; a tie returns -1 rather than 0, so
 * fields sharing an index stay distinct TreeMap keys.
 */
package com.jb.data;

import java.lang.reflect.Field;
import java.util.Comparator;

public class FieldComparator implements Comparator<Field> {
	@Override
	public int compare(Field element1, Field element2) {
		FieldEditor ed1 = element1.getAnnotation(FieldEditor.class);
		FieldEditor ed2 = element2.getAnnotation(FieldEditor.class);
		int idx1 = ed1.dispIndex();
		int idx2 = ed2.dispIndex();
		int result = idx1 - idx2;
		if (result == 0) {
			result = -1;
		}
		return result;
	}
}

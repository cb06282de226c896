/*
 * Builds, once per class, a map from each field carrying a FieldEditor annotation to that
 * annotation, ordered by display index, and caches it by class for later calls.
 */
package com.jb.data;

import java.lang.reflect.Field;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class FieldEditorHelper {
	private static ConcurrentHashMap<Class<?>, TreeMap<Field, FieldEditor>> fieldEditorCache = new ConcurrentHashMap<Class<?>, TreeMap<Field, FieldEditor>>();

	public static TreeMap<Field, FieldEditor> getFieldEditor(Class<?> pClass) {
		if (fieldEditorCache.containsKey(pClass) == false) {
			TreeMap<Field, FieldEditor> mapping = new TreeMap<Field, FieldEditor>(new FieldComparator());
			// getDeclaredFields returns only this class's own fields, so inherited annotated
			// fields are left out.
			for (Field f : pClass.getDeclaredFields()) {
				FieldEditor fe = f.getAnnotation(FieldEditor.class);
				if (fe != null)
					mapping.put(f, fe);
			}
			// Shared only once filled, so no caller reads it while it is being built.
			fieldEditorCache.put(pClass, mapping);
			return mapping;
		} else {
			return fieldEditorCache.get(pClass);
		}
	}
}

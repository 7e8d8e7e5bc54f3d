/*
 * Maps public fields of entity classes to SQLite columns by reflection. createTable takes the
 * table name from the class's @Table value and createTableWithName takes it as an argument, and
 * both then build and run the CREATE statement. objectToContentValues turns an object into a row
 * for insert, and cursorToObject turns the current cursor row back into a new instance. Every
 * public field must carry @Column, since each step reads its value as the column name; values of
 * other types travel as Gson JSON text both ways.
 */
package com.sohu.auto.helper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sohu.auto.helper.database.annotation.Column;
import com.sohu.auto.helper.database.annotation.Table;

import java.lang.reflect.Field;
import java.util.List;

public class DBEntityHelper {

	public static void createTable(Class clazz, SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		Table table = (Table) clazz.getAnnotation(Table.class);
		String tableName = table.value();
		sb.append("CREATE TABLE " + tableName + " ( ");
		initColumns(clazz, db, sb);
	}

	public static void createTableWithName(Class clazz, String tableName, SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + tableName + " ( ");
		initColumns(clazz, db, sb);
	}

	/**
	 * Runs the CREATE statement with one column per public field. The type is the Java simple
	 * name, so an int field annotated "id" gives "id int"; a String field gives "... TEXT" so its
	 * value keeps text affinity. SQLite accepts any type name.
	 */
	private static void initColumns(Class clazz, SQLiteDatabase db, StringBuilder sb) {
		Field[] fields = clazz.getFields();
		// With one field the lone column closes the list. Otherwise each column but the last is
		// followed by a comma, so int id and String name give "id int ,name TEXT)".
		if (fields.length == 1) {
			sb.append(fields[0].getAnnotation(Column.class).value() + " "
					+ columnType(fields[0]) + " )");
		} else {
			for (int i = 0; i < fields.length; i++) {
				if (i == fields.length - 1) {
					sb.append(fields[i].getAnnotation(Column.class).value() + " "
							+ columnType(fields[i]) + ")");
				} else {
					sb.append(fields[i].getAnnotation(Column.class).value() + " "
							+ columnType(fields[i]) + " ,");
				}
			}
		}
		db.execSQL(sb.toString());
	}

	private static String columnType(Field field) {
		Class type = field.getType();
		return type == String.class ? "TEXT" : type.getSimpleName();
	}

	public static Object cursorToObject(Cursor cursor, Class clazz) {
		Gson gson = new Gson();
		Object obj = null;
		try {
			// Needs a no-argument constructor. If it or any field assignment throws, the exception
			// is printed and the object built so far is returned, or null when construction itself
			// failed.
			obj = clazz.newInstance();
			Field[] fields = clazz.getFields();
			for (Field f : fields) {
				String columnName = f.getAnnotation(Column.class).value();
				// Fields are matched to columns by name, so the column order in the cursor does
				// not matter.
				int columnIndex = cursor.getColumnIndex(columnName);
				Class clazzType = f.getType();
				if (clazzType == Integer.class || clazzType == int.class) {
					f.set(obj, cursor.getInt(columnIndex));
				} else if (clazzType == Long.class || clazzType == long.class) {
					f.set(obj, cursor.getLong(columnIndex));
				} else if (clazzType == String.class) {
					f.set(obj, cursor.getString(columnIndex));
				} else if (clazzType == Boolean.class || clazzType == boolean.class) {
					// Booleans are stored as integers 1 and 0, so any non-zero value gives true.
					f.set(obj, cursor.getInt(columnIndex) != 0);
				} else if (clazzType == Float.class || clazzType == float.class) {
					f.set(obj, cursor.getFloat(columnIndex));
				} else if (clazzType == Double.class || clazzType == double.class) {
					f.set(obj, cursor.getDouble(columnIndex));
				} else if (clazzType == List.class) {
					// Lists use the field's generic type, so Gson rebuilds elements of the
					// declared element type rather than generic maps.
					f.set(obj, gson.fromJson(cursor.getString(columnIndex), f.getGenericType()));
				} else {
					// Any other type is read back from the JSON text that objectToContentValues
					// writes for it.
					f.set(obj, gson.fromJson(cursor.getString(columnIndex), clazzType));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static ContentValues objectToContentValues(Object object) {
		Gson gson = new Gson();
		ContentValues contentValues = new ContentValues();
		Field[] fields = object.getClass().getFields();
		try {
			for (Field f : fields) {
				if (!f.isAccessible()) {
					f.setAccessible(true);
				}
				String columnName = f.getAnnotation(Column.class).value();
				// Primitive fields come back boxed, so the instanceof checks below also cover int,
				// long and the other primitives.
				Object value = f.get(object);
				if (value instanceof Integer) {
					contentValues.put(columnName, (Integer) value);
				} else if (value instanceof Long) {
					contentValues.put(columnName, (Long) value);
				} else if (value instanceof String) {
					contentValues.put(columnName, (String) value);
				} else if (value instanceof Boolean) {
					contentValues.put(columnName, (Boolean) value);
				} else if (value instanceof Float) {
					contentValues.put(columnName, (Float) value);
				} else if (value instanceof Double) {
					contentValues.put(columnName, (Double) value);
				} else {
					// A null value stays SQL NULL. Anything else, such as a list or a nested
					// object, is stored as its Gson JSON text.
					contentValues.put(columnName, f.get(object) == null ? null : gson.toJson(f
							.get(object)));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return contentValues;
	}
}

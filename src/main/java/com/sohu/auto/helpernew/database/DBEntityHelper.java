/*
 * Maps entity classes to SQLite by reflection over their public fields that carry @Column. It
 * builds CREATE TABLE statements, turns an object into ContentValues for insert and update, and
 * fills a new object from the current cursor row. Number, boolean and String fields map straight
 * to columns, while any other type, such as a List or a nested object, is stored as a Gson JSON
 * string and parsed back with the field's declared type. The @Column value is the column name in
 * all three paths, so one annotation drives table layout, writes and reads.
 */
package com.sohu.auto.helpernew.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sohu.auto.helpernew.database.annotation.Column;
import com.sohu.auto.helpernew.database.annotation.Table;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 本地数据库实体类帮助类
 */
public class DBEntityHelper {

	// 实体类建表，有注解在列的根据注解名建表，没有字段则不创建
	public static void createTable(Class clazz, SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		Table table = (Table) clazz.getAnnotation(Table.class);
		String tableName = table.value();
		sb.append("CREATE TABLE " + tableName + " ( ");
		initColumns(clazz, db, sb);
	}

	public static void createTableWithName(Class clazz, String tableName,
			SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE " + tableName + " ( ");
		initColumns(clazz, db, sb);
	}

	private static void initColumns(Class clazz, SQLiteDatabase db,
			StringBuilder sb) {
		// Class.getFields returns only public fields, inherited ones included, so private fields
		// never become columns.
		Field[] fields = clazz.getFields();
		if (fields.length == 1
				&& fields[0].getAnnotation(Column.class) != null) {
			sb.append(fields[0].getAnnotation(Column.class).value()
					+ " "
					+ getVariableType(fields[0].getType().getSimpleName())
					+ " )");
		} else {
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				// The last field always closes the bracket, whether or not it is annotated; a
				// non-annotated last field leaves the preceding " ," for the replace below.
				if (i == fields.length - 1) {
					if (f.getAnnotation(Column.class) == null) {
						sb.append(")");
					} else {
						sb.append(f.getAnnotation(Column.class).value()
								+ " "
								+ getVariableType(f.getType().getSimpleName())
								+ ")");
					}
				} else {
					if (f.getAnnotation(Column.class) != null) {
						sb.append(f.getAnnotation(Column.class).value()
								+ " "
								+ getVariableType(f.getType().getSimpleName())
								+ " ,");
					}
				}
			}
		}
		db.execSQL(sb.toString().replace(",)", ")"));
	}

	// 实体类java类型转数据库字段类型
	private static String getVariableType(String simpleType) {
		String variableType = "TEXT";
		if ("Integer".equals(simpleType) || "int".equals(simpleType)
				|| "boolean".equals(simpleType) || "Boolean".equals(simpleType)) {
			variableType = "INTEGER";
		} else if ("Double".equals(simpleType) || "double".equals(simpleType)
				|| "Float".equals(simpleType) || "float".equals(simpleType)) {
			variableType = "REAL";
		}
		return variableType;
	}

	// 通过Cursor 将对应记录转换为相应实体类
	public static Object cursorToObject(Cursor cursor, Class clazz) {
		Gson gson = new Gson();
		Object object = null;
		try {
			// Needs a public no-argument constructor; any exception below is printed and the
			// object built so far is returned, or null if this line itself failed.
			object = clazz.newInstance();
			Field[] fields = clazz.getFields();
			for (Field f : fields) {
				if (f.getAnnotation(Column.class) != null) {
					String columnName = f.getAnnotation(Column.class).value();
					// getColumnIndex returns -1 when the cursor has no column of that name.
					int columnIndex = cursor.getColumnIndex(columnName);
					Class clazzType = f.getType();
					if (clazzType == Integer.class || clazzType == int.class) {
						f.set(object, cursor.getInt(columnIndex));
					} else if (clazzType == Long.class
							|| clazzType == long.class) {
						f.set(object, cursor.getLong(columnIndex));
					} else if (clazzType == String.class) {
						f.set(object, cursor.getString(columnIndex));
					} else if (clazzType == Boolean.class
							|| clazzType == boolean.class) {
						// Booleans are read back as text and are true only for "1".
						f.set(object, "1".equals(cursor.getString(columnIndex)));
					} else if (clazzType == Float.class
							|| clazzType == float.class) {
						f.set(object, cursor.getFloat(columnIndex));
					} else if (clazzType == Double.class
							|| clazzType == double.class) {
						f.set(object, cursor.getDouble(columnIndex));
					} else if (clazzType == List.class) {
						// The field's generic type, such as List<String>, is passed so Gson knows
						// the element type and does not fall back to a raw list.
						f.set(object, gson.fromJson(
								cursor.getString(columnIndex),
								f.getGenericType()));
					} else {
						f.set(object, gson.fromJson(
								cursor.getString(columnIndex), clazzType));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static ContentValues objectToContentValues(Object object) {
		Gson gson = new Gson();
		ContentValues contentValues = new ContentValues();
		Field[] fields = object.getClass().getFields();
		try {
			for (Field f : fields) {
				if (f.getAnnotation(Column.class) != null) {
					if (!f.isAccessible()) {
						f.setAccessible(true);
					}
					String columnName = f.getAnnotation(Column.class).value();
					Object value = f.get(object);
					// Field.get returns primitive fields boxed, so these instanceof checks also
					// cover int, long, boolean, float and double.
					if (value instanceof Integer) {
						contentValues.put(columnName, (Integer) value);
					} else if (value instanceof Long) {
						contentValues.put(columnName, (Long) value);
					} else if (value instanceof String) {
						contentValues.put(columnName, (String) value);
					} else if (value instanceof Boolean) {
						// Android writes a Boolean as the integer 1 or 0, which is why
						// cursorToObject compares against "1".
						contentValues.put(columnName, (Boolean) value);
					} else if (value instanceof Float) {
						contentValues.put(columnName, (Float) value);
					} else if (value instanceof Double) {
						contentValues.put(columnName, (Double) value);
					} else {
						// A null value of any field type reaches this branch and is stored as SQL
						// NULL; a non-null value is saved as its Gson JSON text.
						contentValues
								.put(columnName,
										f.get(object) == null ? null : gson
												.toJson(f.get(object)));
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return contentValues;
	}
}

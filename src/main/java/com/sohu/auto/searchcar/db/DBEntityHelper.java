/*
 * Maps entity classes to SQLite through reflection on fields annotated with Column. It can create
 * a table from those fields, read a cursor row into a new instance, and turn an instance into
 * ContentValues for insertion. Only fields declared directly on the class count in every path.
 * Numbers, strings and booleans map to native column values. Any other value, lists included, is
 * written as Gson JSON text and parsed back using the field's declared type, so writer and reader
 * must see the same field types.
 */
package com.sohu.auto.searchcar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.helpernew.database.annotation.Column;
import com.sohu.auto.helpernew.database.annotation.Table;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 反射创建表
 */
public class DBEntityHelper {

	/**
	 * 以类和数据库创建表
	 *
	 * @param clazz
	 * @param db
	 */
	public static void createTable(Class clazz, SQLiteDatabase db) {
		StringBuilder createSqlStr = new StringBuilder();

		// The class must carry a Table annotation; its value becomes the table name passed on
		// below.
		Annotation a = clazz.getAnnotation(Table.class);
		Table table = (Table) a;
		String tableName = table.value();
		createTableWithName(clazz, tableName, db);
	}

	public static void createTableWithName(Class clazz, String tableName,
										   SQLiteDatabase db) {
		StringBuilder createSqlStr = new StringBuilder();
		// The table name is placed into the SQL text as is, without quoting.
		createSqlStr.append("CREATE TABLE ").append(tableName).append(" ( ");
		String columns = initColumns(clazz, db);

		// A class with no Column fields produces no SQL, so no table is created and no error is
		// raised.
		if (!StringUtils.isEmpty(columns)) {
			// 创建表的SQL语句
			createSqlStr.append(columns).append(")");
			db.execSQL(createSqlStr.toString());
		}
	}

	/**
	 * Only fields declared on clazz itself count, not inherited ones. The column type is the Java
	 * simple type name, except that a String field annotated "model_id" gives "model_id TEXT ," so
	 * its value keeps text affinity.
	 */
	private static String initColumns(Class clazz, SQLiteDatabase db) {

		StringBuilder columns = new StringBuilder();
		// 得到类对象的所有属性的集合
		Field[] fields = clazz.getDeclaredFields();
		if (fields.length == 0) {
			return "";
		} else {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getAnnotation(Column.class) != null) {
					// Every String field becomes TEXT whatever its column name; other types use
					// the Java simple name. Example: String "model_id" and int "cnt" give
					// "model_id TEXT ,cnt int ,", and the trailing comma is then removed.
					columns.append(fields[i].getAnnotation(Column.class).value())
							.append(" ")
							.append(fields[i].getType() == String.class ? "TEXT" : fields[i].getType().getSimpleName())
							.append(" ,");
				}
			}
		}
		// Fields exist but none is annotated, so the empty string tells the caller to skip
		// creation.
		if (columns.length() < 1) {
			return "";
		}

		// 减去最后一个字符','
		columns.deleteCharAt(columns.length() - 1);
		// The result still ends in a space left before the removed comma, which the SQL tolerates.
		return columns.toString();
	}

	/**
	 * 获取Cursor中的数据，返回一个实体对象的信息
	 *
	 * @param cursor
	 * @param clazz
	 * @return
	 */
	public static <T> T cursorToObject(Cursor cursor, Class<T> clazz) {
		T object = null;
		Gson gson = new Gson();
		try {
			// The class needs an accessible no-argument constructor. Any failure here or below is
			// printed, and the method returns null or a partly filled object.
			object = clazz.newInstance();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				if (field.getAnnotation(Column.class) != null) {
					String columnName = field.getAnnotation(Column.class).value();
					// For a column absent from the cursor this index is -1. The read then throws,
					// the catch below ends the loop, and later fields keep their defaults.
					int cnIndex = cursor.getColumnIndex(columnName);
					Class<?> tp = field.getType();
					// Primitive and boxed types share each branch, so int and Integer fields are
					// read the same way.
					if (tp == Integer.class || tp == int.class) {
						field.set(object, cursor.getInt(cnIndex));
					} else if (tp == Long.class || tp == long.class) {
						field.set(object, cursor.getLong(cnIndex));
					} else if (tp == String.class) {
						field.set(object, cursor.getString(cnIndex));
					} else if (tp == Boolean.class || tp == boolean.class) {
						// The value is parsed from the column's text: "1", as stored by
						// objectToContentValues, or the text "true" in any case yields true.
						String boolText = cursor.getString(cnIndex);
						field.set(object, "1".equals(boolText) || Boolean.valueOf(boolText));
					} else if (tp == Float.class || tp == float.class) {
						field.set(object, cursor.getFloat(cnIndex));
					} else if (tp == Double.class || tp == double.class) {
						field.set(object, cursor.getDouble(cnIndex));
					} else if (tp == List.class) {

						// The generic type is passed so Gson rebuilds list elements as their
						// declared class instead of generic maps.
						field.set(object, gson.fromJson(cursor.getString(cnIndex), field.getGenericType()));
					} else {
						// Any other field type is parsed from JSON text into the field's raw
						// class, mirroring how objectToContentValues stores it.
						field.set(object, gson.fromJson(cursor.getString(cnIndex), tp));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 获取一个实体对象的信息，返回ContentValues数据，用于插入到数据库中
	 *
	 * @param object
	 * @return
	 */
	public static ContentValues objectToContentValues(Object object) {
		Gson gson = new Gson();
		ContentValues contentValues = new ContentValues();
		Field[] fields = object.getClass().getDeclaredFields();
		try {
			for (Field field : fields) {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				if (field.getAnnotation(Column.class) != null) {
					String columnName = field.getAnnotation(Column.class).value();
					// The branch is chosen by the runtime value, so a null value of any type falls
					// to the JSON branch and is stored as SQL null.
					Object value = field.get(object);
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
						// 其余类型以JSON字符串保存
						contentValues.put(columnName, field.get(object) == null ? null : gson.toJson(field.get(object)));
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return contentValues;
	}
}

/*
 * A single SQLiteOpenHelper is shared process-wide for the car module's database, named after the
 * app package, at schema version 3. onCreate builds three tables from entity classes through
 * DBEntityHelper. onUpgrade steps an older schema forward one version at a time by adding brand
 * columns to the collection and view history tables. init or getInstance(Context) must run first,
 * because getInstance() with no arguments just returns the field.
 */
package com.sohu.auto.searchcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;

/**
 * 车模块数据库管理帮助类
 *
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored older version on
     * the next open.
     */
    private static final Integer VERSIONCODE = 3;

    private static DBHelper instance;

    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                     int version) {
        super(context, name, factory, version);
    }

    /**
     * 初始化数据库工具
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                // The application context is stored so the singleton does not hold on to an
                // Activity.
                instance = new DBHelper(context.getApplicationContext(),
                        context.getPackageName(), null, VERSIONCODE);
            }
        }
    }

    /**
     * Returns null until init or getInstance(Context) has created the instance.
     */
    public static DBHelper getInstance() {
        return instance;
    }

    /**
     * 获取数据库工具类实例
     *
     * @param context
     * @return
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) { // 之所以这里两次判断空，是为了进入方法后，若已有其它线程已经创建了该实例，就避免再创建一次
                    Context applicationContext = context
                            .getApplicationContext();
                    instance = new DBHelper(applicationContext,
                            applicationContext.getPackageName(), null,
                            VERSIONCODE);
                }
            }
        }
        return instance;
    }

    // 当版本控制字段发生改变的时候调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d("sql", "database update");
        // Steps cascade: from version 1 both blocks run (1 to 2, then 2 to 3), while from version
        // 2 only the second block runs.
        int ver = oldVersion;
        try {
            if (ver == 1) {
                db.beginTransaction();
                db.execSQL("ALTER TABLE tb_model_collection add column brand_id varchar(20)");
                db.execSQL("ALTER TABLE tb_view_history add column brand_id  varchar(20)");
                db.setTransactionSuccessful();
                db.endTransaction();
                ver = 2;
            }
            if (ver == 2) {
                db.beginTransaction();
                db.execSQL("ALTER TABLE tb_model_collection add column brand_name varchar(20)");
                db.execSQL("ALTER TABLE tb_view_history add column brand_name  varchar(20)");
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    // 数据库首次创建时调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d("sql", "on createUri");
        // A fresh database takes its columns from the entity's current annotated fields, while an
        // existing one only gains the columns onUpgrade adds.
        DBEntityHelper.createTableWithName(SearchByConditionCar.class, "tb_model_collection", db);
        DBEntityHelper.createTableWithName(CarCompareTrimItem.class, "tb_trim_compare", db);
        // The view history table reuses the same entity as the collection table, so both get
        // identical columns.
        DBEntityHelper.createTableWithName(SearchByConditionCar.class, "tb_view_history", db);
    }

}

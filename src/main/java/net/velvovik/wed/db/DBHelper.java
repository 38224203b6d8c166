/*
 * Opens the app's SQLite database, builds its tables from bundled SQL asset scripts or inline DDL,
 * and runs numbered upgrade scripts when the schema version rises. The lookup methods take an
 * already opened SQLiteDatabase, run one query and copy each cursor row into a CarbrandModel or
 * CityModel. executeAssetsSQL is the shared path that reads a script line by line and executes it
 * one statement at a time. tabIsExist guards onCreate so that each table is created only when
 * absent.
 */
package net.velvovik.wed.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.velvovik.wed.activity.citylist.CityModel;
import net.velvovik.wed.activity.search.CarbrandModel;

/**
 * dbhelper 文件全在此处加载
 */
public class DBHelper extends SQLiteOpenHelper {
	
	private Context mContext;

	public DBHelper(Context context) {
		// The version comes from Configuration.DB_VERSION. Raising that constant makes
		// SQLiteOpenHelper call onUpgrade on existing installs instead of onCreate.
		super(context, "aisuo_db", null, Configuration.DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// carbrand.sql must create a table named job_property_value, because selectAllCars queries
		// that name.
		if (!tabIsExist("job_property_value", db)) {
			// 创建汽车品牌表
			executeAssetsSQL(db, "carbrand.sql");
			System.out.println("创建汽车品牌表");
			
		}
		if (!tabIsExist("T_city", db)) {
			// 创建城市表
			executeAssetsSQL(db, "city.sql");
			System.out.println("创建表");
		}
		if (!tabIsExist("userinfos", db)) {
			String sql = "create table userinfos (_id integer primary key autoincrement , userId varchar(28),userName varchar(28), password varchar(28),token varchar(256),portrait varchar(100),address varchar(28),gender varchar(6),age varchar(6),isOnline varchar(2))";
			db.execSQL(sql);
			System.out.println("创建表");
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新数据库版本
		if (newVersion > oldVersion) {
			// The pre-upgrade version is stored in a static field so that other code can see an
			// upgrade happened; it stays -1 otherwise.
			Configuration.oldVersion = oldVersion;
			int changeCnt = newVersion - oldVersion;
			for (int i = 0; i < changeCnt; i++) {
				// For example, going from version 1 to 3 runs update1_2.sql and then
				// update2_3.sql, in that order. If one script is missing, its IOException is
				// logged and the loop continues with the next script.
				String schemaName = "update"+ (oldVersion+i) +"_" + (oldVersion+i+1) + ".sql";
				executeAssetsSQL(db, schemaName);
			}
		}

	}

	private void executeAssetsSQL(SQLiteDatabase db, String schemaName) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(mContext.getAssets()
					.open(schemaName)));

			String line;
			String buffer = "";
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator, so a statement split across lines needs its
				// own spacing at the line ends. Text after the last semicolon is never executed.
				buffer += line;
				if (line.trim().endsWith(";")) {
					// Every semicolon in the gathered statement is removed before execution,
					// including any inside quoted text.
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}

		} catch (IOException ex) {
			// Only IOException, such as a missing asset, is caught here; an SQLException from
			// execSQL is unchecked and reaches the caller.
			Log.e("db-error", ex.toString());
		} finally {
			try {
				if (in != null){
					in.close();
				}
			} catch (IOException e) {
				Log.e("db-error", e.toString());
			}
		}
	}


	/**
	 * 查询全部数据 car
	 * @param db
	 * @return
	 */
	public List<CarbrandModel> selectAllCars(SQLiteDatabase db) {

		List<CarbrandModel> names = new ArrayList<CarbrandModel>();
		Cursor cursor = db.rawQuery("SELECT * FROM job_property_value ORDER BY job_property_value", null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CarbrandModel carbrandModel = new CarbrandModel();
			try {
				// If a column is absent, the exception is printed and the partly filled model is
				// still added to the result.
				carbrandModel.setCarName(cursor.getString(cursor.getColumnIndex("job_property_value")));
				carbrandModel.setCarId(cursor.getInt(cursor.getColumnIndex("id")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			names.add(carbrandModel);
		}
		cursor.close();
		return names;
	}
	/**
	 * 查询全部数据 city
	 * @param db
	 * @return
	 */
	public ArrayList<CityModel> selectAllCitys(SQLiteDatabase db) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = db.rawQuery("SELECT * FROM T_city ORDER BY CityName ", null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			try {
				// setCityName receives AllNameSort and setNameSort receives CityName; the same
				// mapping is used in all three city methods.
				cityModel.setCityName(cursor.getString(cursor.getColumnIndex("AllNameSort")));
				cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("CityName")));
				cityModel.setCityId(cursor.getInt(cursor.getColumnIndex("id")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			names.add(cityModel);
		}
		cursor.close();
		return names;
	}
	/**
	 * 根据城市名字取出对应id
	 * @param db
	 * @param cityname
	 * @return
	 */
	public CityModel selectIdByName(SQLiteDatabase db,String cityname) {

		String sqlString = "SELECT * FROM T_city WHERE AllNameSort = ?";
		Cursor cursor = db.rawQuery(sqlString, new String[] { String.valueOf(cityname) });
		CityModel cityModel = null;
		// Each row overwrites the previous one, so the last matching row is returned, or null when
		// nothing matches.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			cityModel = new CityModel();
			try {
				cityModel.setCityName(cursor.getString(cursor.getColumnIndex("AllNameSort")));
				cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("CityName")));
				cityModel.setCityId(cursor.getInt(cursor.getColumnIndex("id")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return cityModel;
	}
	/**
	 * 根据名字查找
	 * @param db
	 * @param con
	 * @return
	 */
	public ArrayList<CityModel> selectByName(SQLiteDatabase db, String con) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = p_str.matcher(con);
		String sqlString = null;
		// The first branch is taken only when the whole input is one run of CJK ideographs; a
		// mixed or Latin input such as "bei" searches CityName instead. An empty string never
		// matches "+", so it falls to CityName with the pattern "%" and returns every row.
		if (m.find()&&m.group(0).equals(con)) {
			try {
				sqlString = "SELECT * FROM T_city WHERE AllNameSort LIKE ? ORDER BY CityName";
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			sqlString = "SELECT * FROM T_city WHERE CityName LIKE ? ORDER BY CityName";
		}

		// Appending "%" makes this a prefix match on whichever column was chosen above.
		Cursor cursor = db.rawQuery(sqlString, new String[] { con + "%" });

		
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			try {
				cityModel.setCityName(cursor.getString(cursor.getColumnIndex("AllNameSort")));
				cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("CityName")));
				cityModel.setCityId(cursor.getInt(cursor.getColumnIndex("id")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			names.add(cityModel);
		}
		cursor.close();
		return names;
	}

	/**
	 * 查询表是否存在
	 * @param tabName
	 * @param db
	 * @return
	 */
	public boolean tabIsExist(String tabName, SQLiteDatabase db) {
		boolean result = false;
		if(tabName == null) {
			return false;
		}
		try {
			// The name is trimmed before the lookup. Any failure is swallowed by the empty catch
			// and reported as false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"+tabName.trim()+"' ";

			Cursor cursor = db.rawQuery(sql, null);

			// count(*) always yields one row, so the value read here decides the result: greater
			// than zero means the table exists.
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}

		} catch (Exception e) {
		}
		return result;
	}


}

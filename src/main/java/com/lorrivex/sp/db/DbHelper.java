/*
 * Creates and upgrades the app's local SQLite database through Android's SQLiteOpenHelper. The
 * helper calls onCreate when the database file does not exist yet, and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. Each table is defined as an SQL string constant and run
 * in turn with execSQL. onCreate first deletes any file at DB_PATH and then builds the tables,
 * while onUpgrade rebuilds the Member table for databases still at version 1.
 */
package com.lorrivex.sp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.Lg;

import java.io.File;

public class DbHelper extends SQLiteOpenHelper {

	private static final String TAG = DbHelper.class.getSimpleName();
	/**
	 * The helper opens this name in the app's default database directory, which is a different
	 * file from the one at DB_PATH.
	 */
	private static final String DATABASE_NAME = "mcts.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
	 * next open; onUpgrade handles the step from version 1 to this one.
	 */
	private static final int DATABASE_VERSION = 2;
	// 扫描历史信息表
	private static final String CREATE_TABLE_HISTORY_GOODS = "create table HISTORY_GOODS(info_id integer not null primary key autoincrement,ccNo varchar(255),"
			+ "scanDate varchar(255),goodsId varchar(255),goodsName  varchar(255),commentNum "
			+ "varchar(255),releaseDate varchar(255),terminalId  varchar(255),terminalName "
			+ " varchar(255),salePrice  varchar(255),uniformPrice varchar(255),"
			+ "spec varchar(255),shelfLife varchar(255),origin varchar(255),brand "
			+ "varchar(255),imgUrl varchar(255),compressImageUrl varchar(255),categoryId varchar(255))";
	// 会员信息表字段
	private static final String CREATE_USER = "create table Member(" 
			+ "member_id integer not null primary key autoincrement, vipCardNo text not null,"
			+ "codeId text not null, userName text not null, nickName text not null, "
			+ "realName text not null, vipType text not null, vipLevel text not null," 
			+ " status text not null, validity text not null, sex text not null, "
			+ "birthdate text not null, profession text not null, mobileNo text not null,"
			+ " telephone text not null, email text not null, emailStatus text not null, "
			+ "checkStatus text not null," 
			+ " identityType text not null, identityCard text not null, address text not null,"
			+ " remark text not null, codeImg text not null, createTime text not null, regType text not null,"
			+ " nextVipLevel text not null, nextLevelPoint text not null,sumPoint text not null,"
			+ " usePoint text not null,termUsePoint text not null, conPointRule text not null)";

	/**
	 * Names the same six level and point columns that CREATE_USER already ends with.
	 */
	private static final String ADD_USER_FIELD = "ALTER TABLE Member add " + "(nextVipLevel text not null, "
			+ "nextLevelPoint text not null , sumPoint text not null, usePoint text not null , termUsePoint text "
			+ "not null, conPointRule text not null)";

	/**
	 * Without IF EXISTS this statement raises an SQL error if the Member table is absent.
	 */
	private static final String DROP_USER = "DROP TABLE Member";

	// Table：search_history
	private static final String CREATE_TABLE_SEARCH_HISTORY = "create table search_history (" + "search_txt text primary key not null)";
	// Table : DestoryCode_History
	private static final String CREATE_DESTORYCODE_HISTORY = "create table DestoryCode_History(info_id integer not " + "null primary key autoincrement,time "
			+ "long,billsNo varchar(255),totalNum integer,successNum integer,failNum  " + "integer,isSuccessFail integer,companyId varchar(255))";
	// Table : ActiateCode_History
	private static final String CREATE_ACTIVATEYCODE_HISTORY = "create table ActiateCode_History(info_id integer not " + "null primary " + "key autoincrement,time "
			+ "long,billsNo varchar(255),totalNum integer,successNum integer,failNum  " + "integer,isSuccessFail integer,companyId varchar(255))";
	// Table : ColorCode_Range
	private static final String CREATE_COLORCODERANGE_GOODS = "create table ColorCode_Range(info_id integer not " + "null primary key autoincrement,ccNoFrom "
			+ "long,ccNoTo long,deleteFlg varchar(255),companyId varchar(255))";

	Context context;

	private final int BUFFER_SIZE = 400000;

	public static final String PACKAGE_NAME = "com.lorrivex.sp";

	/**
	 * Built from the data directory path, so when getDataDirectory returns /data the result is
	 * /data/data/com.lorrivex.sp/zhongshian.db.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME + "/zhongshian.db";
	
	// 已读新闻表
		private static final String NEWS_READ = "create table news_read (newsid text primary key not null)";

	/**
	 * Passes a null cursor factory so default cursors are used, and keeps the context for reading
	 * saved settings in isSetupPwd.
	 */
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * 创建数据库表
	 * 
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Lg.i(TAG, DB_PATH + "目录");
		// This checks the file at DB_PATH, not mcts.db, so deleting it leaves the database passed
		// in as db untouched.
		if (new File(DB_PATH).exists()) {
			new File(DB_PATH).delete();
			Lg.i(TAG, "删除多维彩码追溯系统数据库");
		}
		Lg.i("tag", "创建数据库");
		
		// 创建扫描历史信息表
		db.execSQL(CREATE_TABLE_HISTORY_GOODS);
		// Every Member column except the key is declared not null, so each insert must supply a
		// value for all of them or it fails.
		db.execSQL(CREATE_USER);
		// 搜索页面的历史 表
		db.execSQL(CREATE_TABLE_SEARCH_HISTORY);
		// 消码批次历史表
		db.execSQL(CREATE_DESTORYCODE_HISTORY);
		// 激活批次历史表
		db.execSQL(CREATE_ACTIVATEYCODE_HISTORY);
		// 色码号段保存表
		db.execSQL(CREATE_COLORCODERANGE_GOODS);
		db.execSQL(NEWS_READ);
	}

	/**
	 * 数据库版本升级
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Lg.d(TAG, "数据库升级");

		// Only oldVersion 1 has a case; any other stored version leaves the schema as it is.
		switch (oldVersion) {
		case 1:
			Lg.d(TAG, "数据库升级\n" + "创建消码历史表=" + CREATE_DESTORYCODE_HISTORY + "\n创建激活历史表=" + CREATE_ACTIVATEYCODE_HISTORY);

			// Dropping and recreating Member discards every stored member row to get the current
			// column set, while the other tables keep their data.
			db.execSQL(DROP_USER);
			db.execSQL(CREATE_USER);
			break;
		}
	}

	/**
	 * Treats a member as set up when Cfg returns a non-empty value for member_cardno, with ""
	 * passed as the fallback.
	 */
	private boolean isSetupPwd() {
		String isLogin = Cfg.loadStr(context, "member_cardno", "");
		Lg.i(TAG, "vipdCaedCode=" + isLogin);
		return isLogin.equals("") ? false : true;
	}
}

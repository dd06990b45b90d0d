/*
 * Wraps the app's SQLite database for scan history, saved member data, search terms, read news
 * ids, batch histories and ranges of code numbers. One instance per application Context owns a
 * DbHelper. Every method fetches the writable database itself, so open is optional, and start and
 * end bracket a transaction around a group of calls. Several methods take the table name as a
 * parameter and place it directly into the query, so callers must pass a real table name; only
 * values are bound as arguments.
 */
package com.lorrivex.sp.db.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrivex.sp.bean.ColorCodeRangeEntity;
import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.GoodsEntity;
import com.lorrivex.sp.bean.GoodsExt;
import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库操作(表见 DbHelper)
 */
public class DbAdapter {

	/**
	 * Rebuilt by getInstance whenever a different application Context is seen.
	 */
	private static DbAdapter instance;

	private Context context;
	private DbHelper dbHelper;

	private DbAdapter(Context context) {
		this.context = context;
		this.dbHelper = new DbHelper(context);
	}

	/**
	 * 单一实例,按应用的 Context 建立(应用运行期间不变)
	 */
	public static synchronized DbAdapter getInstance(Context context) {
		// Using the application Context keeps this static instance from holding on to an Activity.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new DbAdapter(appContext);
		}
		return instance;
	}

	private SQLiteDatabase getDb() {
		// getWritableDatabase opens or creates the database on first use and returns the same open
		// object after that, so calling it in every method is cheap.
		return dbHelper.getWritableDatabase();
	}

	/**
	 * 打开数据库。各方法在未打开时也会自行打开
	 */
	public DbAdapter open() {
		// Opens or creates the database now instead of on the first query, and returns this so the
		// call can be chained.
		getDb();
		return this;
	}

	public void close() {
		// A later call reopens the database through getDb.
		dbHelper.close();
	}

	/**
	 * 开始事务
	 */
	public void start() {
		// Each start must be matched by end on the same thread, because an SQLite transaction
		// belongs to the thread that began it.
		getDb().beginTransaction();
	}

	/**
	 * 提交并结束事务
	 */
	public void end() {
		SQLiteDatabase db = getDb();
		// Always marks success, so everything since start is committed. A caller that hits an
		// exception between start and end must still reach end, or the transaction stays open.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 清空一张表
	 */
	public void deleteAll(String table) {
		getDb().delete(table, null, null);
	}

	// ---------------- HISTORY_GOODS 扫描历史 ----------------

	/**
	 * 记录一次扫描的商品
	 */
	public long insertData(Goods goods) {
		ContentValues values = new ContentValues();
		// Not every stored column comes back: findAll restores only ccNo, name, scanDate,
		// uniformPrice, shelfLife and compressImageUrl.
		values.put("ccNo", goods.getCcNo());
		values.put("scanDate", goods.getScanDate());
		values.put("goodsName", goods.getName());
		values.put("uniformPrice", goods.getUniformPrice());
		values.put("shelfLife", goods.getShelfLifeExpDate());
		values.put("origin", goods.getOrigin());
		values.put("imgUrl", goods.getImgUrl());
		values.put("compressImageUrl", goods.getCompressImgUrl());
		values.put("categoryId", goods.getCategoryId());
		// Returns the new row id, or -1 if the insert fails.
		return getDb().insert("HISTORY_GOODS", null, values);
	}

	/**
	 * 全部扫描历史,最近的在前
	 */
	public List<GoodsEntity> findAll() {
		List<GoodsEntity> list = new ArrayList<GoodsEntity>();
		// Sorting on info_id descending puts the row inserted last first.
		Cursor cursor = getDb().query("HISTORY_GOODS", null, null, null, null, null, "info_id desc");
		try {
			while (cursor.moveToNext()) {
				GoodsEntity entity = new GoodsEntity();
				entity.setCcNo(getString(cursor, "ccNo"));
				entity.setName(getString(cursor, "goodsName"));
				entity.setScanDate(getString(cursor, "scanDate"));
				GoodsExt ext = new GoodsExt();
				ext.setUniformPrice(getString(cursor, "uniformPrice"));
				ext.setShelfLife(getString(cursor, "shelfLife"));
				ext.setCompressImageUrl(getString(cursor, "compressImageUrl"));
				entity.setGoodsExt(ext);
				list.add(entity);
			}
		} finally {
			// Closed in finally, so the cursor is released even if a column lookup throws.
			cursor.close();
		}
		return list;
	}

	public void deleteByColorCodeNo(String ccNo) {
		// Deletes every history row with that code, not just the newest scan of it.
		getDb().delete("HISTORY_GOODS", "ccNo=?", new String[] { ccNo });
	}

	// ---------------- Member 会员信息 ----------------

	/**
	 * 保存会员。表中各列均为 not null,空值存为 ""
	 */
	public long insertMember(Member member) {
		ContentValues values = new ContentValues();
		values.put("vipCardNo", notNull(member.getVipCardNo()));
		values.put("codeId", notNull(member.getCodeId()));
		values.put("userName", notNull(member.getUserName()));
		values.put("nickName", notNull(member.getNickName()));
		values.put("realName", notNull(member.getRealName()));
		values.put("vipType", notNull(member.getVipType()));
		values.put("vipLevel", notNull(member.getVipLevel()));
		values.put("status", notNull(member.getStatus()));
		values.put("validity", notNull(member.getValidity()));
		values.put("sex", notNull(member.getSex()));
		values.put("birthdate", notNull(member.getBirthdate()));
		values.put("profession", notNull(member.getProfession()));
		values.put("mobileNo", notNull(member.getMobileNo()));
		values.put("telephone", notNull(member.getTelephone()));
		values.put("email", notNull(member.getEmail()));
		values.put("emailStatus", notNull(member.getEmailStatus()));
		values.put("checkStatus", notNull(member.getCheckStatus()));
		values.put("identityType", notNull(member.getIdentityType()));
		values.put("identityCard", notNull(member.getIdentityCard()));
		values.put("address", notNull(member.getAddress()));
		values.put("remark", notNull(member.getRemark()));
		values.put("codeImg", notNull(member.getCodeImg()));
		values.put("createTime", notNull(member.getCreateTime()));
		values.put("regType", notNull(member.getRegType()));
		values.put("nextVipLevel", notNull(member.getNextVipLevel()));
		values.put("nextLevelPoint", notNull(member.getNextLevelPoint()));
		values.put("sumPoint", notNull(member.getSumPoint()));
		values.put("usePoint", notNull(member.getUsePoint()));
		values.put("termUsePoint", notNull(member.getTermUsePoint()));
		values.put("conPointRule", notNull(member.getConPointRule()));
		// Appends a new row, so saving the same card again can add a second row, and queryMember
		// keeps returning the earliest one.
		return getDb().insert("Member", null, values);
	}

	/**
	 * 本地保存的会员(第一条),没有时返回null
	 */
	public Member queryMember() {
		// A null selection reads every row, and queryOneMember keeps only the first.
		return queryOneMember(null, null);
	}

	/**
	 * 按会员卡号取会员,没有时返回null
	 */
	public Member getUserListByVipCardNo(String vipCardNo) {
		return queryOneMember("vipCardNo=?", new String[] { vipCardNo });
	}

	private Member queryOneMember(String selection, String[] selectionArgs) {
		// Ordering by member_id makes "first" the earliest inserted row; when moveToFirst is false
		// there is no match and the result is null.
		Cursor cursor = getDb().query("Member", null, selection, selectionArgs, null, null, "member_id");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Member member = new Member();
			member.setVipCardNo(getString(cursor, "vipCardNo"));
			member.setCodeId(getString(cursor, "codeId"));
			member.setUserName(getString(cursor, "userName"));
			member.setNickName(getString(cursor, "nickName"));
			member.setRealName(getString(cursor, "realName"));
			member.setVipType(getString(cursor, "vipType"));
			member.setVipLevel(getString(cursor, "vipLevel"));
			member.setStatus(getString(cursor, "status"));
			member.setValidity(getString(cursor, "validity"));
			member.setSex(getString(cursor, "sex"));
			member.setBirthdate(getString(cursor, "birthdate"));
			member.setProfession(getString(cursor, "profession"));
			member.setMobileNo(getString(cursor, "mobileNo"));
			member.setTelephone(getString(cursor, "telephone"));
			member.setEmail(getString(cursor, "email"));
			member.setEmailStatus(getString(cursor, "emailStatus"));
			member.setCheckStatus(getString(cursor, "checkStatus"));
			member.setIdentityType(getString(cursor, "identityType"));
			member.setIdentityCard(getString(cursor, "identityCard"));
			member.setAddress(getString(cursor, "address"));
			member.setRemark(getString(cursor, "remark"));
			member.setCodeImg(getString(cursor, "codeImg"));
			member.setCreateTime(getString(cursor, "createTime"));
			member.setRegType(getString(cursor, "regType"));
			member.setNextVipLevel(getString(cursor, "nextVipLevel"));
			member.setNextLevelPoint(getString(cursor, "nextLevelPoint"));
			member.setSumPoint(getString(cursor, "sumPoint"));
			member.setUsePoint(getString(cursor, "usePoint"));
			member.setTermUsePoint(getString(cursor, "termUsePoint"));
			member.setConPointRule(getString(cursor, "conPointRule"));
			return member;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 修改昵称、生日、性别
	 */
	public int updateMemberInfo(String vipCardNo, String nickName, String birthdate, String sex) {
		ContentValues values = new ContentValues();
		// Null arguments become "", which clears the stored value instead of leaving it unchanged.
		values.put("nickName", notNull(nickName));
		values.put("birthdate", notNull(birthdate));
		values.put("sex", notNull(sex));
		// Returns the number of rows changed, which is 0 when no member has that card number.
		return getDb().update("Member", values, "vipCardNo=?", new String[] { vipCardNo });
	}

	public void deleteByVipCardNo(String vipCardNo) {
		getDb().delete("Member", "vipCardNo=?", new String[] { vipCardNo });
	}

	// ---------------- search_history 搜索历史 ----------------

	/**
	 * 记录搜索词,已有的词不重复记录
	 */
	public void insertSearchHistory(String table, String searchText) {
		ContentValues values = new ContentValues();
		values.put("search_txt", searchText);
		// CONFLICT_IGNORE turns a uniqueness clash into a silent skip instead of an error. When a
		// repeat is skipped, the old row keeps its rowid, so searching the same term again does
		// not move it to the front.
		getDb().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 全部搜索词,最近的在前;没有时返回null
	 */
	public List<String> findAllSearchHistoryData() {
		List<String> list = queryStrings("select search_txt from search_history order by rowid desc");
		// An empty result gives null, unlike findAllNewsReadData, which returns an empty list, so
		// callers must check for null.
		return list.size() == 0 ? null : list;
	}

	public void deleteSearchHistoryData() {
		getDb().delete("search_history", null, null);
	}

	// ---------------- news_read 已读新闻 ----------------

	/**
	 * 记录已读新闻。newsid 为主键,同一条再次记录时不插入
	 */
	public long insertNewsRead(String newsId) {
		ContentValues values = new ContentValues();
		values.put("newsid", newsId);
		// A repeated id clashes with the primary key, and SQLiteDatabase.insert then returns -1
		// instead of throwing.
		return getDb().insert("news_read", null, values);
	}

	public List<String> findAllNewsReadData() {
		// There is no ORDER BY, so the ids come back in whatever order SQLite returns them.
		return queryStrings("select newsid from news_read");
	}

	private List<String> queryStrings(String sql) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = getDb().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// Reads only column 0, so the SQL passed in must select the wanted column first.
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	// ---------------- DestoryCode_History / ActiateCode_History 消码、激活批次历史 ----------------

	/**
	 * 记录一个批次。isSuccessFail:0成功,1失败
	 */
	public long insertVanishActivateHistory(String table, DestoryActivateHistoryEntity entity, String companyId) {
		// The columns shared with the update path come from historyValues; billsNo and companyId
		// are set only on insert.
		ContentValues values = historyValues(entity);
		values.put("billsNo", entity.getBillsNo());
		values.put("companyId", companyId);
		return getDb().insert(table, null, values);
	}

	/**
	 * 按单据号更新批次(失败后重新提交成功时)
	 */
	public int updateVanishHistory(String table, DestoryActivateHistoryEntity entity) {
		// Matches on billsNo alone, across all companies, and leaves billsNo and companyId
		// unchanged.
		return getDb().update(table, historyValues(entity), "billsNo=?", new String[] { entity.getBillsNo() });
	}

	private ContentValues historyValues(DestoryActivateHistoryEntity entity) {
		ContentValues values = new ContentValues();
		values.put("time", entity.getTime());
		values.put("totalNum", entity.getTotalNum());
		values.put("successNum", entity.getSuccessNum());
		values.put("failNum", entity.getFailNum());
		values.put("isSuccessFail", entity.getIsSuccessFail());
		return values;
	}

	/**
	 * 企业的成功(0)或失败(1)批次,时间最近的在前
	 */
	public ArrayList<DestoryActivateHistoryEntity> selectVanishActivateHistory(String table, int isSuccessFail,
			String companyId) {
		// Never null: the list is empty when the company has no batches of that kind.
		ArrayList<DestoryActivateHistoryEntity> list = new ArrayList<DestoryActivateHistoryEntity>();
		Cursor cursor = getDb().query(table, null, "isSuccessFail=? and companyId=?",
				new String[] { String.valueOf(isSuccessFail), companyId }, null, null, "time desc");
		try {
			while (cursor.moveToNext()) {
				DestoryActivateHistoryEntity entity = new DestoryActivateHistoryEntity();
				entity.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				entity.setBillsNo(getString(cursor, "billsNo"));
				entity.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
				entity.setSuccessNum(cursor.getInt(cursor.getColumnIndex("successNum")));
				entity.setFailNum(cursor.getInt(cursor.getColumnIndex("failNum")));
				entity.setIsSuccessFail(cursor.getInt(cursor.getColumnIndex("isSuccessFail")));
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteByBillsNo(String table, String billsNo) {
		// Removes the batch from this table whatever company it belongs to.
		getDb().delete(table, "billsNo=?", new String[] { billsNo });
	}

	/**
	 * 删除企业的全部批次
	 */
	public void deleteAllDesCode(String table, String companyId) {
		// Clears both the successful and the failed batches of that company.
		getDb().delete(table, "companyId=?", new String[] { companyId });
	}

	/**
	 * 企业失败批次的条数
	 */
	public int selectFailCount(String table, String companyId) {
		// Only the table name is concatenated into the SQL; companyId is bound as an argument. The
		// 1 is the failure value of isSuccessFail.
		return count("select count(*) from " + table + " where isSuccessFail=1 and companyId=?",
				new String[] { companyId });
	}

	// ---------------- ColorCode_Range 彩码号段 ----------------

	/**
	 * 保存号段。号码前加"1"后存为长整数,保留前导0(查询时同样加"1")
	 */
	public long insertCodeRang(String table, ColorCodeRangeEntity range, String companyId) {
		ContentValues values = new ContentValues();
		// Example: "00123" becomes "100123" and is stored as 100123, while "0123" becomes 10123,
		// so codes that differ only in leading zeros stay distinct. Codes must be digits, at most
		// 18 of them, or parseLong throws NumberFormatException.
		values.put("ccNoFrom", Long.parseLong("1" + range.getCcNoFrom()));
		values.put("ccNoTo", Long.parseLong("1" + range.getCcNoTo()));
		values.put("deleteFlg", range.getDeleteFlg());
		values.put("companyId", companyId);
		return getDb().insert(table, null, values);
	}

	/**
	 * 删除号段,参数为已加"1"的号码
	 */
	public void deleteByRange(String table, long ccNoFrom, long ccNoTo, String companyId) {
		// The arguments must already carry the prefix, for example 100123 for code "00123"; a raw
		// number matches nothing.
		getDb().delete(table, "ccNoFrom=? and ccNoTo=? and companyId=?",
				new String[] { String.valueOf(ccNoFrom), String.valueOf(ccNoTo), companyId });
	}

	/**
	 * 彩码(已加"1")落在企业号段内的号段条数,0表示不在号段内
	 */
	public int selectCodeIsReange(String table, long code, String companyId) {
		// Because of the prefix, a code falls between bounds only when it has the same digit
		// count. For example, code "0050" (10050) is inside "0001" to "0099" (10001 to 10099), but
		// "50" (150) is not.
		return count("select count(*) from " + table + " where ccNoFrom<=? and ccNoTo>=? and companyId=?",
				new String[] { String.valueOf(code), String.valueOf(code), companyId });
	}

	/**
	 * 企业号段总数
	 */
	public int selectReangeAllCount(String table, String companyId) {
		return count("select count(*) from " + table + " where companyId=?", new String[] { companyId });
	}

	private int count(String sql, String[] selectionArgs) {
		Cursor cursor = getDb().rawQuery(sql, selectionArgs);
		try {
			// count(*) always yields one row; the 0 fallback only covers an empty cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private static String getString(Cursor cursor, String column) {
		// The column must exist in the queried table; getColumnIndex returns -1 for a missing
		// name, and the read then fails.
		return cursor.getString(cursor.getColumnIndex(column));
	}

	private static String notNull(String value) {
		// Mapping null to "" lets writes into not-null columns succeed, and it means a field that
		// was never set reads back as "".
		return value == null ? "" : value;
	}
}

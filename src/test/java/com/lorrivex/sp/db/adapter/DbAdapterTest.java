/*
 * Exercises DbAdapter through its insert, query, update and delete calls for scanned goods, the
 * member record, search history, retry batches and code ranges. Each test writes rows and reads
 * them back, which pins down column mapping, ordering, counts and what is returned when nothing is
 * stored. Every test assumes it starts with empty tables, and setUp fetches the shared instance
 * again for each test.
 */
package com.lorrivex.sp.db.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrivex.sp.bean.ColorCodeRangeEntity;
import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.GoodsEntity;
import com.lorrivex.sp.bean.Member;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	private DbAdapter db;

	@Before
	public void setUp() {
		// The instance is fetched with the current test's application context.
		db = DbAdapter.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void scannedGoodsComeBackAsHistoryAndAreDeletedByCode() {
		db.insertData(goods("0001", "Tea"));
		db.insertData(goods("0002", "Rice"));

		List<GoodsEntity> all = db.findAll();
		assertEquals(2, all.size());
		// Rice, inserted second and carrying the larger code, must come back at index 0.
		GoodsEntity rice = all.get(0);
		assertEquals("0002", rice.getCcNo());
		assertEquals("Rice", rice.getName());
		assertEquals("2024-01-05 10:00:00", rice.getScanDate());
		// Price, shelf life and image URL are read back through getGoodsExt; the value set with
		// setShelfLifeExpDate returns as getShelfLife, and the one set with setCompressImgUrl
		// returns as getCompressImageUrl.
		assertEquals("12.5", rice.getGoodsExt().getUniformPrice());
		assertEquals("2030-01-01", rice.getGoodsExt().getShelfLife());
		assertEquals("http://img/0002.jpg", rice.getGoodsExt().getCompressImageUrl());
		// The caller is promised an ArrayList, not just any List.
		assertTrue(all instanceof ArrayList);

		// Deleting by code removes only that row; deleteAll then takes the table name
		// HISTORY_GOODS and empties it.
		db.deleteByColorCodeNo("0002");
		assertEquals(1, db.findAll().size());
		db.deleteAll("HISTORY_GOODS");
		assertEquals(0, db.findAll().size());
	}

	@Test
	public void memberWithMissingFieldsIsStoredWithEmptyStrings() {
		Member member = new Member();
		member.setVipCardNo("V001");
		member.setNickName("nick");

		db.insertMember(member);

		// Fields that were never set, such as email and the points rule, must come back as empty
		// strings rather than null.
		Member stored = db.queryMember();
		assertEquals("V001", stored.getVipCardNo());
		assertEquals("", stored.getEmail());
		assertEquals("", stored.getConPointRule());

		// Nickname, birthdate and sex are changed on the row with this card number, and then read
		// back by the same card number.
		db.updateMemberInfo("V001", "new", "1990-01-05", "female");
		Member updated = db.getUserListByVipCardNo("V001");
		assertEquals("new", updated.getNickName());
		assertEquals("1990-01-05", updated.getBirthdate());
		assertEquals("female", updated.getSex());

		db.deleteByVipCardNo("V001");
		// Once the member is deleted, queryMember gives null rather than an empty Member.
		assertNull(db.queryMember());
	}

	@Test
	public void searchHistoryToleratesDuplicatesAndIsNullWhenEmpty() {
		// An empty search history gives null, not an empty list.
		assertNull(db.findAllSearchHistoryData());

		db.insertSearchHistory("search_history", "tea");
		db.insertSearchHistory("search_history", "tea");

		// Inserting the same term twice leaves a single entry.
		assertEquals(1, db.findAllSearchHistoryData().size());
		db.deleteSearchHistoryData();
		assertNull(db.findAllSearchHistoryData());
	}

	@Test
	public void retriedBatchIsUpdatedByBillsNoAndLeavesFailCount() {
		// Three failed batches (flag 1), two under key C1 and one under C2; the fail count is kept
		// per key, so C1 has 2.
		db.insertVanishActivateHistory("DestoryCode_History", history("B1", 1, 0, 3), "C1");
		db.insertVanishActivateHistory("DestoryCode_History", history("B2", 1, 0, 2), "C1");
		db.insertVanishActivateHistory("DestoryCode_History", history("B3", 1, 0, 1), "C2");
		assertEquals(2, db.selectFailCount("DestoryCode_History", "C1"));

		// The update carries no C1 key: it must find B1 by its bills number, set flag 0 and 3
		// successes, and so move B1 out of the fail count.
		db.updateVanishHistory("DestoryCode_History", history("B1", 0, 3, 0));

		assertEquals(1, db.selectFailCount("DestoryCode_History", "C1"));
		// The query filters on the success flag (0 here) and on key C1, so only the updated B1
		// matches.
		ArrayList<DestoryActivateHistoryEntity> success = db.selectVanishActivateHistory("DestoryCode_History", 0, "C1");
		assertEquals(1, success.size());
		assertEquals("B1", success.get(0).getBillsNo());
		assertEquals(3, success.get(0).getSuccessNum());
	}

	@Test
	public void codeIsInRangeOnlyForItsCompanyAndUntilTheRangeIsDeleted() {
		// The range inserts are wrapped in open, start, end and close, while the later counts,
		// lookups and delete are called after close without reopening.
		db.open();
		db.start();
		db.insertCodeRang("ColorCode_Range", new ColorCodeRangeEntity("0000100", "0000199", "0"), "C1");
		db.insertCodeRang("ColorCode_Range", new ColorCodeRangeEntity("0000500", "0000599", "0"), "C1");
		db.end();
		db.close();

		assertEquals(2, db.selectReangeAllCount("ColorCode_Range", "C1"));
		// Codes are passed as numbers with a 1 in front of the seven digits, so 0000150 becomes
		// 10000150. The stored range 0000100..0000199 must match it as 10000100..10000199, with
		// 10000199 included and 10000200 outside.
		assertEquals(1, db.selectCodeIsReange("ColorCode_Range", Long.parseLong("1" + "0000150"), "C1"));
		assertEquals(1, db.selectCodeIsReange("ColorCode_Range", Long.parseLong("1" + "0000199"), "C1"));
		assertEquals(0, db.selectCodeIsReange("ColorCode_Range", Long.parseLong("1" + "0000200"), "C1"));
		// The same code under key C2 is out of range, since ranges were stored only for C1.
		assertEquals(0, db.selectCodeIsReange("ColorCode_Range", Long.parseLong("1" + "0000150"), "C2"));

		// The bounds are given in the same 1-prefixed number form; only that range goes, and the
		// 500..599 one stays, so the count drops from 2 to 1.
		db.deleteByRange("ColorCode_Range", Long.parseLong("10000100"), Long.parseLong("10000199"), "C1");
		assertEquals(0, db.selectCodeIsReange("ColorCode_Range", Long.parseLong("1" + "0000150"), "C1"));
		assertEquals(1, db.selectReangeAllCount("ColorCode_Range", "C1"));
	}

	/**
	 * Builds a Goods row with a fixed scan date, price and shelf life, and an image URL derived
	 * from the code.
	 */
	private static Goods goods(String ccNo, String name) {
		Goods goods = new Goods();
		goods.setCcNo(ccNo);
		goods.setName(name);
		goods.setScanDate("2024-01-05 10:00:00");
		goods.setUniformPrice("12.5");
		goods.setShelfLifeExpDate("2030-01-01");
		goods.setCompressImgUrl("http://img/" + ccNo + ".jpg");
		return goods;
	}

	/**
	 * Builds a batch record; in these tests flag 1 means failed and 0 succeeded, and the total is
	 * always successes plus failures.
	 */
	private static DestoryActivateHistoryEntity history(String billsNo, int isSuccessFail, int successNum, int failNum) {
		DestoryActivateHistoryEntity entity = new DestoryActivateHistoryEntity();
		entity.setBillsNo(billsNo);
		entity.setIsSuccessFail(isSuccessFail);
		entity.setTime(1000L);
		entity.setTotalNum(successNum + failNum);
		entity.setSuccessNum(successNum);
		entity.setFailNum(failNum);
		return entity;
	}
}

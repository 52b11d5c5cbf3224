/*
 * Robolectric tests of PayChannelResolver and PayChannelSelector, which choose a pay view and
 * channel for app id g1 and amount 10. Each test arranges rows in DbHelper's pay_point,
 * pay_record, channel and channel_record tables, values in the dk_single_sdk preferences, the SIM
 * state and PHONE_MNC. It then checks the returned ViewValue's view type, channel tag and pay
 * data.
 */
package com.bridetra.platform.single.pay.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.db.DbHelper;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.CommonUtil;
import com.bridetra.platform.single.util.DateUtil;
import com.bridetra.platform.single.view.model.ViewValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {
	Context ctx = RuntimeEnvironment.getApplication();
	SQLiteDatabase db;
	SharedPreferences.Editor prefs;
	String today;
	/**
	 * Its channel number is ch7, which a later test expects to be carried over.
	 */
	DKCMMdoData mdo = new DKCMMdoData("p0", "10", "c0", "n0", "ch7");
	DKCMYBKData ybk = new DKCMYBKData();

	@Before
	public void setUp() {
		// Gives SdkManager the context that CommonUtil and NetConfig read.
		SdkManager.getInstance().init(ctx);
		DKSingleSDKSettings.PHONE_MNC = "cu";
		sim(TelephonyManager.SIM_STATE_READY);
		// Fixes the Android ID, so CommonUtil.getDeviceId matches the rows that paid writes.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
		db = new DbHelper(ctx).getWritableDatabase();
		// Uses the same file name as PreferenceUtil, so values put here are what the SDK reads.
		prefs = ctx.getSharedPreferences("dk_single_sdk", 0).edit();
		// The date string used for today's pay records and limit keys.
		today = DateUtil.getDate(ctx);
	}

	@After
	public void tearDown() {
		db.close();
	}

	void sim(int state) {
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
	}

	void sql(String sql, Object... args) {
		db.execSQL(sql, args);
	}

	void point(String tag) {
		// Leaves exactly one pay point, for the current operator and the given channel tag.
		sql("DELETE FROM pay_point");
		sql("INSERT INTO pay_point VALUES ('g1', '10', ?, 'p1', 'code', '1065', ?)", DKSingleSDKSettings.PHONE_MNC, tag);
	}

	void paid(String tag, double sum) {
		// Replaces the tag's record, so sum is everything paid through that channel today.
		sql("DELETE FROM pay_record WHERE channel_tag = ?", tag);
		sql("INSERT INTO pay_record VALUES (?, '', ?, ?, ?)", CommonUtil.getDeviceId(), tag, today, sum);
	}

	void channels(String... tags) {
		for (int i = 0; i < tags.length; i++) {
			// Each channel gets its index in the second column and amount 10.
			sql("INSERT INTO channel VALUES (?, ?, '10', 'c', 'n')", tags[i], i);
		}
	}

	ViewValue resolve(DKCMMdoData mdo, DKCMYBKData ybk) {
		return new PayChannelResolver().resolveView("g1", "10", mdo, ybk, null);
	}

	// the channel the pay point's channel gets with this much paid through it today ("" for the other view)
	String pay(String mnc, String tag, double sum) {
		DKSingleSDKSettings.PHONE_MNC = mnc;
		point(tag);
		paid(tag, sum);
		return resolve(null, null).getChannelTag();
	}

	@Test
	public void noSimOrQpfangshuaGivesOtherView() {
		// A missing SIM gives the other view even when a pay point exists; the extra argument
		// qpfangshua does the same with the SIM ready and leaves the tag empty.
		point("a");
		sim(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(PayViewType.VT_PayMainOtherView, resolve(null, null).getViewType());
		sim(TelephonyManager.SIM_STATE_READY);
		ViewValue v = new PayChannelResolver().resolveView("g1", "10", null, null, "qpfangshua");
		assertEquals(PayViewType.VT_PayMainOtherView, v.getViewType());
		assertEquals("", v.getChannelTag());
	}

	@Test
	public void payPointUnderLimitGivesSmsView() {
		point("a");
		ViewValue v = resolve(null, null);
		assertEquals(PayViewType.VT_PayMainSMSView, v.getViewType());
		assertEquals("a", v.getChannelTag());
		assertNotNull(v.getChannelItem());
	}

	@Test
	public void pastLimitGivesNextChannel() {
		// b already has 50 today, past its limit, so the channel after it, c, is picked with the
		// SMS view.
		channels("a", "b", "c");
		assertEquals("c", pay("cu", "b", 50));
		assertEquals(PayViewType.VT_PayMainSMSView, resolve(null, null).getViewType());
	}

	@Test
	public void chinaMobileWithMdoDataGivesMdoSmsView() {
		// cm with mdo data picks the mdo channel and returns the very object passed in.
		DKSingleSDKSettings.PHONE_MNC = "cm";
		ViewValue v = resolve(mdo, ybk);
		assertEquals(PayViewType.VT_PayMainSMSView, v.getViewType());
		assertEquals("mdo", v.getChannelTag());
		assertSame(mdo, v.getMdoData());
	}

	@Test
	public void selectorTakesOnlyPreferredChannel() {
		// The selector returns only the preferred channel: ybkcm gives the YBK view with the ybk
		// data, a gives a because a pay point for a exists, and b gives an empty tag.
		DKSingleSDKSettings.PHONE_MNC = "cm";
		ViewValue v = new PayChannelSelector().resolveView("g1", "10", mdo, ybk, null, "ybkcm");
		assertEquals(PayViewType.VT_PayYBKView, v.getViewType());
		assertSame(ybk, v.getYbkData());
		DKSingleSDKSettings.PHONE_MNC = "cu";
		point("a");
		assertEquals("a", new PayChannelSelector().resolveView("g1", "10", null, null, null, "a").getChannelTag());
		assertEquals("", new PayChannelSelector().resolveView("g1", "10", null, null, null, "b").getChannelTag());
	}

	@Test
	public void createOtherViewTellsChannelRecord() {
		// A channel_record row for amount 10 sets hasChannelRecord; amount 20 has no row.
		sql("INSERT INTO channel_record VALUES ('a', '10', 'c', 'n')");
		ViewValue v = new PayChannelResolver().createOtherView("10");
		assertEquals(PayViewType.VT_PayMainOtherView, v.getViewType());
		assertTrue(v.isHasChannelRecord());
		assertFalse(new PayChannelSelector().createOtherView("20").isHasChannelRecord());
	}

	@Test
	public void payShowOnlineFromPreferencesElseCashierDesk() {
		// Without preferences, pay show is cashier_desk. Online, it comes from pay_show and
		// pay_show_second, with the selector's second answering sms. Offline, both go back to
		// cashier_desk.
		PayChannelResolver r = new PayChannelResolver();
		PayChannelSelector s = new PayChannelSelector();
		r.resolveView("g1", "10", null, null, "qpfangshua");
		s.resolveView("g1", "10", null, null, "qpfangshua", "a");
		assertEquals("cashier_desk", r.getPayShow());
		prefs.putString("pay_show", "sms").putString("pay_show_second", "alipay").commit();
		assertEquals("sms", r.getPayShow());
		assertEquals("alipay", r.getPayShowSecond());
		assertEquals("sms", s.getPayShowSecond());
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("cashier_desk", r.getPayShow());
		assertEquals("cashier_desk", s.getPayShowSecond());
	}

	@Test
	public void channelOrderOnlineAndOffline() {
		PayChannelResolver r = new PayChannelResolver();
		r.resolveView("g1", "10", null, null, "qpfangshua");
		// Online with no payorder_discount, the order is null; once set, it is that preference
		// split at commas. Offline, it is a six-slot default, which sequence_nonet overrides from
		// the front, leaving the remaining slots null.
		assertNull(r.getChannelOrder());
		prefs.putString("payorder_discount", "alipay,yeepay").commit();
		assertEquals(Arrays.asList("alipay", "yeepay"), Arrays.asList(r.getChannelOrder()));
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("phone_sms", "tencentmm", "alipay", "quickpay", "gamecard", "yeepay"), Arrays.asList(r.getChannelOrder()));
		prefs.putString("sequence_nonet", "yeepay,alipay").commit();
		assertEquals(Arrays.asList("yeepay", "alipay", null, null, null, null), Arrays.asList(r.getChannelOrder()));
	}

	@Test
	public void dailyLimitPerOperatorOrStored() {
		// Each pair passes at some sum and fails one higher, where that sum plus the amount 10
		// equals the limit: 50 for cu and cm, 100 for ct. An int 20 or a string 30 stored under
		// today's limit key replaces that limit, and a record dated another day does not count.
		assertEquals("a", pay("cu", "a", 40));
		assertEquals("", pay("cu", "a", 41));
		assertEquals("a", pay("cm", "a", 40));
		assertEquals("", pay("cm", "a", 41));
		assertEquals("a", pay("ct", "a", 90));
		assertEquals("", pay("ct", "a", 91));
		String key = CommonUtil.getChannelLimitKey(today, "a");
		prefs.putInt(key, 20).commit();
		assertEquals("a", pay("ct", "a", 10));
		assertEquals("", pay("ct", "a", 11));
		prefs.putString(key, "30").commit();
		assertEquals("a", pay("cu", "a", 20));
		assertEquals("", pay("cu", "a", 21));
		sql("UPDATE pay_record SET date = '20000101'");
		assertEquals("a", resolve(null, null).getChannelTag());
	}

	@Test
	public void fourChannelsSkippedUnlessAllLimited() {
		// With the flag at 0, these four tags give an empty tag even with nothing paid; with it at
		// 1, they are chosen.
		for (String tag : new String[] {"hfb2", "llyd", "ztyd", "fwyd"}) {
			prefs.putInt("dk_flag_limit_all_channels", 0).commit();
			assertEquals("", pay("cu", tag, 0));
			prefs.putInt("dk_flag_limit_all_channels", 1).commit();
			assertEquals(tag, pay("cu", tag, 0));
		}
	}

	@Test
	public void chinaMobilePriorityMdoThenYbk() {
		// Walks the cm order. Once mdo is past its limit, the YBK view appears, and once ybkcm is
		// past its limit too, nothing is picked. Back under both limits, the sequence preference
		// puts ybkcm first. Turning off ybk support gives mdo, and turning off mdo gives nothing
		// until a pay point for mdo exists, which returns a new mdo data still carrying channel
		// number ch7.
		DKSingleSDKSettings.PHONE_MNC = "cm";
		paid("mdo", 41);
		assertEquals(PayViewType.VT_PayYBKView, resolve(mdo, ybk).getViewType());
		paid("ybkcm", 191);
		assertEquals("", resolve(mdo, ybk).getChannelTag());
		paid("mdo", 40);
		paid("ybkcm", 190);
		prefs.putString("dk_sequence_of_mobile_billing", "ybkcm,mdo").commit();
		assertEquals("ybkcm", resolve(mdo, ybk).getChannelTag());
		prefs.putInt("dk_flag_support_ybk_sdk", 0).commit();
		assertEquals("mdo", resolve(mdo, ybk).getChannelTag());
		prefs.putInt("dk_flag_support_mdo", 0).commit();
		assertEquals("", resolve(mdo, ybk).getChannelTag());
		point("mdo");
		ViewValue v = resolve(mdo, ybk);
		assertEquals("mdo", v.getChannelTag());
		assertNotSame(mdo, v.getMdoData());
		assertEquals("ch7", v.getMdoData().getChannelNum());
	}

	@Test
	public void passesOverCurrentChannel() {
		// x's amount is 20, not 10, and d already has 50 today, so both are passed over. From b,
		// the next usable channel is wo_storecp, with its own view, and wo_storecp past its limit
		// gives nothing.
		channels("a", "b", "x", "d", "wo_storecp");
		sql("UPDATE channel SET amount = '20' WHERE channel_tag = 'x'");
		paid("d", 50);
		// The first channel, a, is picked.
		assertEquals("a", resolve(null, null).getChannelTag());
		assertEquals("wo_storecp", pay("cu", "b", 50));
		assertEquals(PayViewType.VT_PayCPWoShopView, resolve(null, null).getViewType());
		assertEquals("", pay("cu", "wo_storecp", 50));
	}
}

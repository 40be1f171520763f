/*
 * Robolectric tests that call getView of four adapters directly with hand-built beans and check
 * the rows' texts, visibility and drawables. Rows are built with a null convertView, except where
 * a recycled row is handed back on purpose, and texts are read through t. JUnit makes a new
 * instance per test, so every test gets its own activity and parent.
 */
package com.ht.xiaoshile.page.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ControlSystemBean;
import com.ht.xiaoshile.page.Bean.InstructBean;
import com.ht.xiaoshile.page.Bean.LetteringBean;
import com.ht.xiaoshile.page.Bean.OfficeManageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import host.Host;

/** The four adapters no screen uses: each test is their caller. */
@RunWith(RobolectricTestRunner.class)
public class MerchantAdaptersTest {

	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final FrameLayout parent = new FrameLayout(a);

	static String t(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void controlSystemHidesPricesForAGuestAndShowsThePromotion() {
		// With the third adapter argument "0", the price and actionimg3 are hidden and actionimg1
		// is shown. With "1", the bean's fifth string, ￥9.00元, fills the price.
		ControlSystemBean b = new ControlSystemBean(null, "控制卡", "￥10.00元", "￥12.00元", "￥9.00元", "1", "0", "1", "0");
		View guest = new ControlSystemAdapter(a, Arrays.asList(b), "0").getView(0, null, parent);
		assertEquals(View.GONE, guest.findViewById(R.id.gridItemShopprice).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.actionimg3).getVisibility());
		assertEquals(View.VISIBLE, guest.findViewById(R.id.actionimg1).getVisibility());
		View user = new ControlSystemAdapter(a, Arrays.asList(b), "1").getView(0, null, parent);
		assertEquals("￥9.00元", t(user, R.id.gridItemShopprice));
		assertEquals(View.VISIBLE, user.findViewById(R.id.actionimg).getVisibility());
	}

	@Test
	public void controlSystemCellWithoutImageDropsTheEarlierPicture() {
		ControlSystemBean pic = new ControlSystemBean(Host.server().base() + "images/cat_684.png", "控制卡", "￥10.00元", "￥12.00元", "", "1", "0", "0", "0");
		ControlSystemBean none = new ControlSystemBean(null, "电源", "￥20.00元", "￥22.00元", "", "2", "0", "0", "0");
		ControlSystemAdapter adapter = new ControlSystemAdapter(a, Arrays.asList(pic, none), "1");
		// After Host.idle(), the first cell must show something other than ic_launcher. Rebinding
		// that same cell to a bean with no image must reset it to ic_launcher rather than keep the
		// earlier picture.
		View cell = adapter.getView(0, null, parent);
		Host.idle();
		ImageView img = (ImageView) cell.findViewById(R.id.gridItemImage);
		assertNotEquals(R.drawable.ic_launcher, shadowOf(img.getDrawable()).getCreatedFromResId());
		adapter.getView(1, cell, parent);
		assertEquals(R.drawable.ic_launcher, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void letteringShowsNameAndStruckMarketPrice() {
		View row = new LetteringAdapter(a, Arrays.asList(new LetteringBean(null, "亚克力字", "￥5.00元", "￥8.00元", "2")))
				.getView(0, null, parent);
		assertEquals("亚克力字", t(row, R.id.gridItemName));
		assertEquals("￥5.00元", t(row, R.id.gridItemShopprice));
		// The market price is checked by the strike-through flag on its paint, not by its text.
		assertTrue((((TextView) row.findViewById(R.id.gridItemMarketprice)).getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	@Test
	public void instructLabelsIssuerAndExecutor() {
		InstructBean b = new InstructBean();
		b.user_name = "王经理";
		b.instruction_user_name = "小李";
		b.instruction_con = "巡店";
		// With type 1, the view key decides the labels. lookban names user_name as issuer and
		// instruction_user_name as executor, while hadsend shows user_name as executor and hides
		// the second field.
		View row = new InstructAdapter(a, Arrays.asList(b), 1, "lookban").getView(0, null, parent);
		assertEquals("发令人：王经理", t(row, R.id.tv_name));
		assertEquals("执行人：小李", t(row, R.id.lookban_zhixingren));
		assertEquals("指令内容：巡店", t(row, R.id.tv_context));
		View sent = new InstructAdapter(a, Arrays.asList(b), 1, "hadsend").getView(0, null, parent);
		assertEquals("执行人：王经理", t(sent, R.id.tv_name));
		assertEquals(View.GONE, sent.findViewById(R.id.lookban_zhixingren).getVisibility());
		// a row of another layout type handed back after the type changes
		InstructAdapter adapter = new InstructAdapter(a, Arrays.asList(b), 2, "");
		View person = adapter.getView(0, null, parent);
		// The row returned must still carry the type-1 issuer label, whatever layout person had.
		adapter.onChage(Arrays.asList(b), 1, "obtain");
		assertEquals("发令人：王经理", t(adapter.getView(0, person, parent), R.id.tv_name));
	}

	@Test
	public void officeShowsSignInAndLeave() {
		OfficeManageBean b = new OfficeManageBean();
		// The text "null" for the sign-in address shows as nothing after 签到：.
		b.daka_address = "null";
		b.daka_address_out = "文三路1号";
		b.start_time = "06-01";
		b.end_time = "06-03";
		b.apply_for_day = "3";
		View sign = new OfficeManageAdapter(a, Arrays.asList(b), 1).getView(0, null, parent);
		assertEquals("签到：", t(sign, R.id.officesing_record_singAddress));
		assertEquals("签退：文三路1号", t(sign, R.id.officesing_record_singOutAddress));
		// Type 2 renders the leave span as start至end and the day count with 天, for example
		// 06-01至06-03 and 3天.
		View leave = new OfficeManageAdapter(a, Arrays.asList(b), 2).getView(0, null, parent);
		assertEquals("06-01至06-03", t(leave, R.id.officemanage_applyItem_time));
		assertEquals("3天", t(leave, R.id.officemanage_applyItem_dayNum));
	}
}

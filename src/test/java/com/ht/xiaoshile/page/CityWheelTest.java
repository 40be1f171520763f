/*
 * Checks the city picker that the home page opens when no place is saved: its three linked wheels,
 * the refusal of the placeholder district and the choice saved in the UserInfo preferences. items
 * reads the texts of a wheel's adapter so that each wheel can be compared as an array.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.wheel.widget.WheelView;
import com.ht.xiaoshile.wheel.widget.adapters.WheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CityWheelTest {

	private static String[] items(WheelView w) {
		WheelViewAdapter a = w.getViewAdapter();
		String[] s = new String[a.getItemsCount()];
		for (int i = 0; i < s.length; i++) {
			s[i] = a.getItemText(i).toString();
		}
		return s;
	}

	@Test
	public void theWheelListsTheRegionsAndTheChoiceIsKept() {
		// no saved place: the home page opens the city wheel
		Activity home = Host.start();
		// The picker is read as the latest popup; the second start is compared against this same
		// object to show that no new picker opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = popup.getContentView();
		WheelView province = (WheelView) v.findViewById(R.id.id_province);
		WheelView city = (WheelView) v.findViewById(R.id.id_city);
		WheelView district = (WheelView) v.findViewById(R.id.id_district);
		assertArrayEquals(new String[] { "浙江省", "江苏省" }, items(province));
		assertArrayEquals(new String[] { "杭州", "宁波" }, items(city));
		// Districts begin with the 请选择 placeholder.
		assertArrayEquals(new String[] { "请选择", "西湖区", "上城区", "滨江区" }, items(district));

		province.setCurrentItem(1);
		// Changing the province refills the city wheel and resets the district wheel to the
		// placeholder.
		assertArrayEquals(new String[] { "南京", "苏州" }, items(city));
		assertEquals("请选择", items(district)[0]);
		province.setCurrentItem(0);

		// the placeholder is refused
		v.findViewById(R.id.btn_confirm).performClick();
		// Confirming while the placeholder is selected is refused with a toast.
		assertEquals("提示：请选择详细地理位置！", Host.toast());

		// District 1 (西湖区) under 杭州 saves CityId 1255 and the city name.
		district.setCurrentItem(1);
		v.findViewById(R.id.btn_confirm).performClick();
		Host.idle();
		SharedPreferences info = home.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		assertEquals("1255", info.getString("CityId", ""));
		assertEquals("杭州", info.getString("locationCitys", ""));

		// the next start finds the saved place and asks no more
		Activity again = Host.start();
		// Still the same popup, so the second start opened none.
		assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// The title shows the saved district, and CityId is unchanged.
		assertEquals("西湖区", ((TextView) again.findViewById(R.id.titiletextView2)).getText().toString());
		assertEquals("1255", info.getString("CityId", ""));
	}
}

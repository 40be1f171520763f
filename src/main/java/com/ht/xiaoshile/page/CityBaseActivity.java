/*
 * Builds the province, city and district lookups for the city wheel from three static tables,
 * joined by parent id. Each table row holds a name at [0] and an id at [1]. City and district rows
 * also hold the parent id at [2]. The maps are keyed by name, and the current selection starts at
 * the first province, its first city and the placeholder district.
 */
package com.ht.xiaoshile.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;

import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.DistrictData;
import com.ht.xiaoshile.httpdate.ProviceData;

/**
 * Base of the home page: the province / city / district lists of the city wheel.
 */
public class CityBaseActivity extends Activity {

	// 所有省
	protected String[] mProvinceDatas;
	// 省 -> 市
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	// 市 -> 区
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	// 市 -> (区 -> 区id)
	protected Map<String, Map<String, String>> mDistrictIdsMap = new HashMap<String, Map<String, String>>();

	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	protected String mCurrentDistrictId = "";

	// 解析省市区数据; each district list starts with 请选择 (id "0")
	protected void initProvinceDatas() {
		String[][] provice = ProviceData.Provice;
		String[][] cities = AddressData.CITIES;
		String[][] districts = DistrictData.District;
		// Clearing first means a second call rebuilds the maps instead of merging into them.
		mCitisDatasMap.clear();
		mDistrictDatasMap.clear();
		mDistrictIdsMap.clear();
		mProvinceDatas = new String[provice.length];
		for (int i = 0; i < provice.length; i++) {
			mProvinceDatas[i] = provice[i][0];
			List<String> cityNames = new ArrayList<String>();
			// The whole city table is scanned for each province and the whole district table for
			// each city. Work grows with provinces × cities + cities × districts.
			for (String[] c : cities) {
				if (!c[2].equals(provice[i][1])) {
					continue;
				}
				cityNames.add(c[0]);
				List<String> names = new ArrayList<String>();
				Map<String, String> districtIds = new HashMap<String, String>();
				// Every city's list starts with the 请选择 placeholder, id "0", so it is never empty
				// even when no district matches.
				names.add("请选择");
				districtIds.put("请选择", "0");
				for (String[] d : districts) {
					if (d[2].equals(c[1])) {
						names.add(d[0]);
						districtIds.put(d[0], d[1]);
					}
				}
				mDistrictDatasMap.put(c[0], names.toArray(new String[names.size()]));
				mDistrictIdsMap.put(c[0], districtIds);
			}
			mCitisDatasMap.put(provice[i][0], cityNames.toArray(new String[cityNames.size()]));
		}
		// Requires a non-empty province table and at least one city under the first province;
		// otherwise the indexing here throws.
		mCurrentProviceName = mProvinceDatas[0];
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
		mCurrentDistrictName = "请选择";
		mCurrentDistrictId = "0";
	}
}

/*
 * Settlement centre listing the user's task rewards from settlement_list in a
 * CollarTaskContentAdapter. settlementGo POSTs a settlement request for one exchange_id and
 * reloads the list when errcode is "0". The static instance gives other classes a way to reach
 * settlementGo while this screen is alive. A label is shown instead of the list whenever the list
 * is empty.
 */
package com.ht.xiaoshile.page.collarTask;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.CollarTaskContentAdapter;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.worker.WorkInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算中心: the user's task rewards; a confirmed one (已确认) is settled by a tap.
 */
public class CollarTaskCenterSettlement extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this screen.
	 */
	public static CollarTaskCenterSettlement instance;

	private ImageButton collartask_settlement_back;
	private TextView collartask_settlement_null;
	private ListView collartask_settlement_list;
	private CollarTaskContentAdapter adapter;
	private List<WorkInfoBean> list = new ArrayList<WorkInfoBean>();

	String listUrl = AddressData.URLhead + "index.php?c=displayrack&a=settlement_list";
	String goUrl = AddressData.URLhead + "?c=displayrack&a=settlement";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collartask_settlement);
		AppClose.getInstance().addActivity(this);
		instance = this;
		collartask_settlement_back = (ImageButton) findViewById(R.id.collartask_settlement_back);
		collartask_settlement_null = (TextView) findViewById(R.id.collartask_settlement_null);
		collartask_settlement_list = (ListView) findViewById(R.id.collartask_settlement_list);
		adapter = new CollarTaskContentAdapter(this, list, 3);
		collartask_settlement_list.setAdapter(adapter);
		collartask_settlement_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listMethod();
	}

	/**
	 * 结算列表
	 */
	private void listMethod() {
		// A missing user_id is sent as an empty value.
		String url = listUrl + "&user_id=" + sp.getString("user_id", "");
		JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// Rows are gathered in a new list, so a failed parse never leaves a
						// half-edited list behind the adapter.
						List<WorkInfoBean> rows = new ArrayList<WorkInfoBean>();
						try {
							// A data value that prints as "null" means no entries, which gives an
							// empty list.
							if (!result.getString("data").equals("null")) {
								JSONArray data = result.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject o = data.getJSONObject(i);
									WorkInfoBean bean = new WorkInfoBean();
									bean.exchange_id = o.getString("exchange_id");
									bean.display_rack_name = o.getString("display_rack_name");
									bean.count = o.getString("count");
									bean.award_money = o.getString("award_money");
									bean.settlement = o.getString("settlement");
									bean.user_head = o.getString("user_head");
									rows.add(bean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The field is replaced and the adapter is given the new list, so both
						// refer to the same rows.
						list = rows;
						adapter.onDateChange(list);
						// For example, an empty response shows the label, and three rows hide it.
						collartask_settlement_null.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(CollarTaskCenterSettlement.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		mosResult.setTag("CollarTaskSettlement");
		Myapplication.getHttpQueues().add(mosResult);
	}

	/**
	 * 申请结算 of the entry exchange_id; the list is reloaded after it.
	 */
	public void settlementGo(String exchange_id) {
		JSONObject object = new JSONObject();
		// If building the body fails, the error is only printed and the request is still sent.
		try {
			object.put("user_id", sp.getString("user_id", ""));
			object.put("exchange_id", exchange_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.POST, goUrl, object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							Toast.makeText(CollarTaskCenterSettlement.this, result.getString("errorMessage"),
									Toast.LENGTH_SHORT).show();
							// Only success reloads the list, so its rows show the new settlement
							// state; the server's message is shown either way.
							if (result.getString("errcode").equals("0")) {
								listMethod();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(CollarTaskCenterSettlement.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		mosResult.setTag("settlementGo");
		Myapplication.getHttpQueues().add(mosResult);
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance from being cleared when an older screen is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

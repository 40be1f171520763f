/*
 * Fetches the current user's open display-rack tasks with one Volley GET and shows them in a list.
 * Tapping a row opens CollarTaskDetailsActivity with that row's display_id as "dsid", the
 * settlement text opens CollarTaskCenterSettlement, and back finishes the screen. The response
 * handler builds a fresh list, stores it in the list field and hands it to the adapter. Row clicks
 * therefore index the same list the adapter draws. init must run before listMethod, because the
 * response callback uses the adapter and the empty-state view that init sets up.
 */
package com.ht.xiaoshile.page.collarTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import org.json.JSONObject;

/**
 * 带拍任务: the open display-rack tasks; a task opens its details, 结算中心 the settlement list.
 */
public class CollarTaskIndexActivity extends BaseActivity {
	private ImageButton collartask_index_back;
	private TextView collartask_index_settlement;
	private TextView collartask_index_null;
	private ListView collartask_index_list;
	private CollarTaskContentAdapter adapter;
	/**
	 * Replaced as a whole on each response rather than edited in place; the item click reads it by
	 * position, so it must stay the list last passed to the adapter.
	 */
	private List<WorkInfoBean> list = new ArrayList<WorkInfoBean>();

	/**
	 * The user id is appended per request in listMethod.
	 */
	String indexUrl = AddressData.URLhead + "index.php?c=displayrack&a=display_list";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collartask_index);
		AppClose.getInstance().addActivity(this);
		// init wires the adapter and views before listMethod queues a request whose callback uses
		// them.
		init();
		listMethod();
	}

	private void init() {
		collartask_index_back = (ImageButton) findViewById(R.id.collartask_index_back);
		collartask_index_settlement = (TextView) findViewById(R.id.collartask_index_settlement);
		collartask_index_null = (TextView) findViewById(R.id.collartask_index_null);
		collartask_index_list = (ListView) findViewById(R.id.collartask_index_list);
		adapter = new CollarTaskContentAdapter(this, list, 1);
		collartask_index_list.setAdapter(adapter);
		collartask_index_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(CollarTaskIndexActivity.this, CollarTaskDetailsActivity.class);
				// The position is used directly as an index into list, which holds only while the
				// adapter is showing that same list.
				in.putExtra("dsid", list.get(position).display_id);
				startActivity(in);
			}
		});
		collartask_index_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		collartask_index_settlement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CollarTaskIndexActivity.this, CollarTaskCenterSettlement.class));
			}
		});
	}

	/**
	 * 任务列表
	 */
	private void listMethod() {
		// The id defaults to an empty string, so with no saved id the request ends in "user_id="
		// with no value.
		String url = indexUrl + "&user_id=" + sp.getString("user_id", "");
		JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// Rows go into a local list first, so a parse error part way keeps only
						// the rows read before it: if the third entry lacks "price", the first two
						// rows are shown.
						List<WorkInfoBean> rows = new ArrayList<WorkInfoBean>();
						try {
							// getString returns the value's text, so a JSON null or the string
							// "null" both skip parsing and leave rows empty.
							if (!result.getString("data").equals("null")) {
								JSONArray data = result.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject o = data.getJSONObject(i);
									WorkInfoBean bean = new WorkInfoBean();
									bean.display_id = o.getString("display_id");
									bean.display_rack_name = o.getString("display_rack_name");
									bean.work_type = o.getString("work_type");
									bean.supplier_name = o.getString("supplier_name");
									bean.price = o.getString("price");
									bean.execute_end_time = o.getString("execute_end_time");
									bean.start_data = o.getString("start_data");
									bean.end_data = o.getString("end_data");
									bean.user_head = o.getString("user_head");
									bean.tName = "任务首页";
									rows.add(bean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The empty-state text shows whenever zero rows came through, whether from
						// a "null" data value or an error before the first row.
						list = rows;
						adapter.onDateChange(list);
						collartask_index_null.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error only a toast appears; the list and the empty-state
						// view keep what they showed before.
						Toast.makeText(CollarTaskIndexActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		// The tag lets the shared queue cancel this request by name.
		mosResult.setTag("CollarTaskIndex");
		Myapplication.getHttpQueues().add(mosResult);
	}
}

/*
 * Task detail screen for the task id passed as dsid. changeData fetches display_detail for that
 * task and the current user, fills the text views and keeps the supplier id, task name and
 * check_id from the response. The apply_status decides which button is visible: apply for a task
 * not yet taken or refused, and feedback for an approved one. Both buttons start other screens
 * with the values kept from the last successful response. init must run before changeData, because
 * the response handler writes to the views that init finds.
 */
package com.ht.xiaoshile.page.collarTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.worker.WorkerApplyActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情 of the task "dsid" and the user's part in it: 领取任务 while not applied (or refused),
 * 陈列反馈 once the application is approved (it carries check_id).
 */
public class CollarTaskDetailsActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this screen.
	 */
	public static CollarTaskDetailsActivity instances;

	private ImageButton ctd_back;
	private TextView ctd_name, ctd_supplier, ctd_type, ctd_price, ctd_time, ctd_num, ctd_content, ctd_state;
	private Button ctd_apply, ctd_feedback;
	private String dsid;
	private String supplier_id;
	private String display_rack_name;
	private String check_id;

	String detailUrl = AddressData.URLhead + "index.php?c=displayrack&a=display_detail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collartask_details);
		AppClose.getInstance().addActivity(this);
		instances = this;
		dsid = getIntent().getStringExtra("dsid");
		init();
		changeData();
	}

	private void init() {
		ctd_back = (ImageButton) findViewById(R.id.ctd_back);
		ctd_name = (TextView) findViewById(R.id.ctd_name);
		ctd_supplier = (TextView) findViewById(R.id.ctd_supplier);
		ctd_type = (TextView) findViewById(R.id.ctd_type);
		ctd_price = (TextView) findViewById(R.id.ctd_price);
		ctd_time = (TextView) findViewById(R.id.ctd_time);
		ctd_num = (TextView) findViewById(R.id.ctd_num);
		ctd_content = (TextView) findViewById(R.id.ctd_content);
		ctd_state = (TextView) findViewById(R.id.ctd_state);
		ctd_apply = (Button) findViewById(R.id.ctd_apply);
		ctd_feedback = (Button) findViewById(R.id.ctd_feedback);
		ctd_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 领取任务
		ctd_apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These values come from the last successful response and are null if the apply
				// button is tapped before the first response arrives.
				Intent in = new Intent(CollarTaskDetailsActivity.this, CollarTaskApplyActivity.class);
				in.putExtra("dsid", dsid);
				in.putExtra("supplier_id", supplier_id);
				in.putExtra("display_rack_name", display_rack_name);
				startActivity(in);
			}
		});
		// 陈列反馈
		ctd_feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(CollarTaskDetailsActivity.this, WorkerApplyActivity.class);
				in.putExtra("check_id", check_id);
				startActivity(in);
			}
		});
	}

	/**
	 * Loads the task and the user's application anew.
	 */
	public void changeData() {
		String url = detailUrl + "&display_id=" + dsid + "&user_id=" + sp.getString("user_id", "");
		JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// Any errcode other than "0" shows the message and leaves the views
							// and fields as they were.
							if (!result.getString("errcode").equals("0")) {
								Toast.makeText(CollarTaskDetailsActivity.this, result.getString("errorMessage"),
										Toast.LENGTH_SHORT).show();
								return;
							}
							JSONObject o = result.getJSONObject("data");
							// These three values are kept for the button handlers.
							supplier_id = o.getString("supplier_id");
							display_rack_name = o.getString("display_rack_name");
							check_id = o.getString("check_id");
							ctd_name.setText(display_rack_name);
							ctd_supplier.setText(o.getString("supplier_name"));
							ctd_type.setText(o.getString("work_type"));
							ctd_price.setText(o.getString("price") + "元");
							// Start and end are joined with a hyphen, for example 2-10 when the
							// server sends 2 and 10.
							ctd_time.setText(o.getString("start_data") + "-" + o.getString("end_data"));
							ctd_num.setText(o.getString("renwu_num"));
							ctd_content.setText(o.getString("content"));
							// apply_status: "" 未领取, "0" 待审核, "1" 已通过, "2" 未通过
							String status = o.getString("apply_status");
							if (status.equals("0")) {
								ctd_state.setText("待审核");
							} else if (status.equals("1")) {
								ctd_state.setText("已通过");
							} else if (status.equals("2")) {
								ctd_state.setText("未通过");
							} else {
								ctd_state.setText("未领取");
							}
							// The buttons follow the raw status rather than the label, so an
							// unlisted status such as "3" reads 未领取 but shows neither button.
							ctd_apply.setVisibility(status.equals("") || status.equals("2") ? View.VISIBLE : View.GONE);
							ctd_feedback.setVisibility(status.equals("1") ? View.VISIBLE : View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(CollarTaskDetailsActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		mosResult.setTag("CollarTaskDetails");
		Myapplication.getHttpQueues().add(mosResult);
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance from being cleared when an older screen is destroyed.
		if (instances == this) {
			instances = null;
		}
		super.onDestroy();
	}
}

/*
 * Shows the user's account balance and a list of balance changes, both from one GET. show() is
 * called before the request, and dismiss() is called on every exit: success, parse error and
 * network error. The parsed rows go into the list field, which the inner CashAdapter reads
 * directly.
 */
package com.ht.xiaoshile.page.usercenter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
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
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.CashListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户余额和使用明细
 */
public class AccountsManagement extends BaseActivity {

	private ImageButton uc_accounts_back;
	private TextView uc_accountsMoney, uc_accountsNone;
	private ListView uc_accountsList;
	/**
	 * Filled once per screen by the response; CashAdapter reads it by position.
	 */
	private List<CashListBean> list = new ArrayList<CashListBean>();
	SharedPreferences pref;
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_accounts);
		AppClose.getInstance().addActivity(this);
		uc_accounts_back = (ImageButton) findViewById(R.id.uc_accounts_back);
		uc_accountsMoney = (TextView) findViewById(R.id.uc_accountsMoney);
		uc_accountsNone = (TextView) findViewById(R.id.uc_accountsNone);
		uc_accountsList = (ListView) findViewById(R.id.uc_accountsList);
		pref = getSharedPreferences("User", MODE_PRIVATE);
		// With no saved user the id defaults to "0" and that value is sent.
		userId = pref.getString("user_id", "0");
		uc_accounts_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show();
		accountMethod();
	}

	private void accountMethod() {
		String url = AddressData.URLhead + "index.php?c=user&a=account_log&uid=" + userId;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// A missing "data" object throws, and the catch below only dismisses,
							// so the balance text stays unset.
							JSONObject data = result.getJSONObject("data");
							uc_accountsMoney.setText(data.getString("user_money"));
							// A "null" list value shows the empty-state text and creates no
							// adapter.
							if (data.getString("list").equals("null")) {
								uc_accountsNone.setVisibility(View.VISIBLE);
							} else {
								JSONArray ja = data.getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									CashListBean bean = new CashListBean();
									bean.clistdate = o.getString("change_time");
									bean.clistnote = o.getString("change_desc");
									bean.clisttype = o.getString("change_type");
									bean.clistcash = o.getString("user_money");
									// Rows are appended without clearing, which suits a request
									// made only once from onCreate.
									list.add(bean);
								}
								// The adapter is attached only after the loop; an error mid-loop
								// skips this, so no rows appear even though the balance was
								// already set.
								uc_accountsList.setAdapter(new CashAdapter());
							}
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							// Dismisses here too, so a parse error does not leave the dialog open.
							dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(AccountsManagement.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("accountResult");
		Myapplication.getHttpQueues().add(request);
	}

	/**
	 * Reads the outer list, so it reflects whatever the response added before setAdapter.
	 */
	class CashAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and its four fields are looked up and overwritten each
			// time.
			if (convertView == null) {
				convertView = LayoutInflater.from(AccountsManagement.this).inflate(
						R.layout.uc_accountsitem, null);
			}
			CashListBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.uc_accountsDate)).setText(bean.clistdate);
			((TextView) convertView.findViewById(R.id.uc_accountsNote)).setText(bean.clistnote);
			((TextView) convertView.findViewById(R.id.uc_accountsType)).setText(bean.clisttype);
			((TextView) convertView.findViewById(R.id.uc_accountsCash)).setText(bean.clistcash);
			return convertView;
		}
	}
}

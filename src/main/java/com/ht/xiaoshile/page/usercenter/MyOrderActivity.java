/*
 * Shows the user's earnings summary and links to the order, withdrawal and account screens.
 * onCreate calls BaseActivity.show(), and a pooled task then sends message 1 to mHandler, which
 * calls MyOrder, so the request is built on the handler's thread. MyOrder fetches the bills for
 * the stored user id and writes fifteen values into text views. dismiss() is called on success, on
 * a parse failure and on a network error. onDestroy detaches listeners, drops view references and
 * cancels the pending request by its tag.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {
	private ImageButton mobtn;
	private TextView morderbtn;
	private TextView totalProfit, alreadyMoney, SurplusMoney;
	private TextView myReach, myReachBouns, myReachReturn;
	private TextView teamReach_1, teamReachBouns_1, teamReachReturn_1;
	private TextView teamReach_2, teamReachBouns_2, teamReachReturn_2;
	private TextView allReach, allReachBouns, allReachReturn;
	private TextView molist;
	private Button uc_myorderBtn;

	SharedPreferences pref;
	/**
	 * The user id is appended per request, e.g. uid 42 gives URLhead +
	 * "index.php?c=user&a=my_bills&uid=42".
	 */
	String moUrl = AddressData.URLhead + "index.php?c=user&a=my_bills&uid=";
	/**
	 * Filled in init from the "User" preferences, with "0" when no id is stored.
	 */
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_myorder);
		AppClose.getInstance().addActivity(this);
		BaseActivity.show();
		init();
		// The task only sends a message. MyOrder runs in handleMessage on the thread that created
		// mHandler, which is the main thread, since the field is initialised with the activity.
		MyThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		morderbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyOrderActivity.this,
						Distribution_order.class);
				startActivity(intent);
			}
		});
		uc_myorderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", "2");
				// Passes whatever SurplusMoney shows at tap time, so before the response arrives
				// this is the layout's initial text. The "id" extra is "2" and "poundages" is
				// empty.
				intent.putExtra("amount", SurplusMoney.getText().toString());
				intent.putExtra("poundages", "");
				intent.setClass(MyOrderActivity.this, ToCashActivity.class);
				startActivity(intent);
			}
		});
		molist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 Intent intent = new Intent(); intent.setClass(
				 MyOrderActivity.this,AccountsManagement.class);
				 startActivity(intent);
			}
		});
	}

	private void MyOrder() {
		JsonObjectRequest moResult = new JsonObjectRequest(Request.Method.GET, moUrl
				+ userId, null, new Response.Listener<JSONObject>() {

			public void onResponse(JSONObject result) {
				try {

					// All keys are read before any setText. A missing key therefore throws before
					// any view changes, and the catch only dismisses and logs.
					JSONObject object = result.getJSONObject("data");
					String salesmanMoney = object.getString("salesman_money");
					String withdrawnCash = object.getString("my_withdraw_cash");
					String balanceMoney = object.getString("my_balance_money");
					String salesmanCommission = object.getString("yewuyuan_ticheng");
					String salesmanOut = object.getString("salesman_out");
					String supervisorMoney = object.getString("zhuguan_money");
					String supervisorCommission = object.getString("zhuguan_ticheng");
					String supervisorOut = object.getString("zhuguan_out");
					String managerMoney = object.getString("jingli_money");
					String managerCommission = object.getString("jingli_ticheng");
					String managerOut = object.getString("jingli_out");
					String allMoney = object.getString("all_money");
					String allCommission = object.getString("all_ticheng");
					String allOut = object.getString("all_out");
					// all_ticheng is shown twice, as the total profit and in the totals row.
					totalProfit.setText(allCommission);
					alreadyMoney.setText(withdrawnCash);
					SurplusMoney.setText(balanceMoney);
					// Each row gets an amount, a commission and an out value. The user's row uses
					// the salesman fields, the two team rows use the supervisor and manager
					// fields, and the last row uses the totals.
					myReach.setText(salesmanMoney);
					myReachBouns.setText(salesmanCommission);
					myReachReturn.setText(salesmanOut);
					teamReach_1.setText(supervisorMoney);
					teamReachBouns_1.setText(supervisorCommission);
					teamReachReturn_1.setText(supervisorOut);
					teamReach_2.setText(managerMoney);
					teamReachBouns_2.setText(managerCommission);
					teamReachReturn_2.setText(managerOut);
					allReach.setText(allMoney);
					allReachBouns.setText(allCommission);
					allReachReturn.setText(allOut);
					dismiss();
				} catch (Exception e) {
					dismiss();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Any Volley failure lands here, and the timeout text is shown after dismiss.
				dismiss();
				Toast.makeText(MyOrderActivity.this, "网络请求超时", Toast.LENGTH_LONG)
						.show();
			}
		});
		moResult.setTag("myorderlist");
		Myapplication.getHttpQueues().add(moResult);
	}

	private void init() {
		mobtn = (ImageButton) findViewById(R.id.mobtn);
		morderbtn = (TextView) findViewById(R.id.morderbtn);
		totalProfit = (TextView) findViewById(R.id.totalProfit);
		alreadyMoney = (TextView) findViewById(R.id.alreadyMoney);
		SurplusMoney = (TextView) findViewById(R.id.SurplusMoney);

		myReach = (TextView) findViewById(R.id.myReach);
		myReachBouns = (TextView) findViewById(R.id.myReachBouns);
		myReachReturn = (TextView) findViewById(R.id.myReachReturn);

		teamReach_1 = (TextView) findViewById(R.id.teamReach_1);
		teamReachBouns_1 = (TextView) findViewById(R.id.teamReachBouns_1);
		teamReachReturn_1 = (TextView) findViewById(R.id.teamReachReturn_1);

		teamReach_2 = (TextView) findViewById(R.id.teamReach_2);
		teamReachBouns_2 = (TextView) findViewById(R.id.teamReachBouns_2);
		teamReachReturn_2 = (TextView) findViewById(R.id.teamReachReturn_2);

		allReach = (TextView) findViewById(R.id.allReach);
		allReachBouns = (TextView) findViewById(R.id.allReachBouns);
		allReachReturn = (TextView) findViewById(R.id.allReachReturn);

		molist = (TextView) findViewById(R.id.molist);
		uc_myorderBtn = (Button) findViewById(R.id.uc_myorderBtn);

		pref = getSharedPreferences("User", MODE_PRIVATE);
		userId = pref.getString("user_id", "0");
		mobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clearing the click listeners and nulling the view fields drops this activity's
		// references to its views.
		if (mobtn != null) {
			mobtn.setOnClickListener(null);
			mobtn = null;
		}
		if (morderbtn != null) {
			morderbtn.setOnClickListener(null);
			morderbtn = null;
		}

		if (molist != null) {
			molist.setOnClickListener(null);
			molist = null;
		}
		if (uc_myorderBtn != null) {
			uc_myorderBtn.setOnClickListener(null);
			uc_myorderBtn = null;
		}
		totalProfit = null;
		alreadyMoney = null;
		SurplusMoney = null;
		myReachBouns = null;
		myReach = null;
		myReachReturn = null;
		allReachBouns = null;
		allReach = null;
		allReachReturn = null;
		teamReach_1 = null;
		teamReachBouns_1 = null;
		teamReachReturn_1 = null;
		teamReach_2 = null;
		teamReachBouns_2 = null;
		teamReachReturn_2 = null;
		// Once the request is cancelled by its tag, Volley does not deliver a late response to the
		// listener that writes into the views nulled above.
		Myapplication.getHttpQueues().cancelAll("myorderlist");
		setContentView(R.layout.a);
		super.onDestroy();
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 1 starts the request. super.handleMessage runs for every message.
			switch (msg.what) {
			case 1:
				MyOrder();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}

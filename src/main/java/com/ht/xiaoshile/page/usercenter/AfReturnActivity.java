/*
 * Builds an after-sale request form from the intent and from the static AddressData.slaseList. It
 * shows the order line and the matching goods, and turns the comma-separated "afterType" codes
 * into radio buttons. The button ids are the codes themselves. On submit, returnMethod posts the
 * order, the joined goods ids, the checked code and the text, and finishes when the server reports
 * success.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.ht.xiaoshile.page.Bean.PaidInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请售后：goodsId 为 "goodsid" 时整单申请，否则只申请该商品
 */
public class AfReturnActivity extends BaseActivity {

	private ImageButton uc_afreturn_back;
	private TextView uc_afreturn_order, uc_afreturn_goods;
	private RadioGroup uc_afreturn_type;
	private EditText uc_afreturn_content;
	private Button uc_afreturn_btn;
	SharedPreferences pref;
	/**
	 * goodsIds collects the selected goods ids joined with commas, as sent in "goods_id".
	 */
	String userId, orderId, goodsIds = "";
	/** 1 退款 2 退货 3 换货 */
	private String[] typeNames = { "", "退款", "退货", "换货" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_afreturn);
		AppClose.getInstance().addActivity(this);
		uc_afreturn_back = (ImageButton) findViewById(R.id.uc_afreturn_back);
		uc_afreturn_order = (TextView) findViewById(R.id.uc_afreturn_order);
		uc_afreturn_goods = (TextView) findViewById(R.id.uc_afreturn_goods);
		uc_afreturn_type = (RadioGroup) findViewById(R.id.uc_afreturn_type);
		uc_afreturn_content = (EditText) findViewById(R.id.uc_afreturn_content);
		uc_afreturn_btn = (Button) findViewById(R.id.uc_afreturn_btn);
		pref = getSharedPreferences("User", MODE_PRIVATE);
		userId = pref.getString("user_id", "0");

		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// Must be present, because it is compared with equals in the loop below.
		String goodsId = intent.getStringExtra("goodsId");
		uc_afreturn_order.setText("订单号：" + intent.getStringExtra("orderSn") + "\n下单时间："
				+ intent.getStringExtra("orderDate"));
		// 售后的商品
		String names = "";
		// slaseList must already be filled by the screen that started this one, since this loop
		// only reads it.
		for (PaidInfoBean bean : AddressData.slaseList) {
			// With goods 5 and 8 in the list, "goodsid" selects both and goodsIds becomes "5,8";
			// goodsId "8" selects only the second and gives "8".
			if (goodsId.equals("goodsid") || goodsId.equals(bean.goods_id)) {
				names += bean.goods_name + " ×" + bean.goods_number + "\n";
				// The comma is added only once goodsIds is non-empty, so the result never starts
				// with a comma.
				goodsIds += (goodsIds.equals("") ? "" : ",") + bean.goods_id;
			}
		}
		// trim drops the newline that follows the last goods line.
		uc_afreturn_goods.setText(names.trim());
		// 售后类型
		for (String type : intent.getStringExtra("afterType").split(",")) {
			RadioButton rb = new RadioButton(this);
			// Each code must be an integer from 1 to 3: it becomes the button id and also indexes
			// typeNames. For "1,3" the buttons are 退款 with id 1 and 换货 with id 3.
			rb.setId(Integer.valueOf(type));
			rb.setText(typeNames[Integer.valueOf(type)]);
			uc_afreturn_type.addView(rb);
		}
		// Pre-selects the first button, so a code is always checked when submitting; this needs at
		// least one code in afterType.
		uc_afreturn_type.check(uc_afreturn_type.getChildAt(0).getId());

		uc_afreturn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		uc_afreturn_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnMethod();
			}
		});
	}

	private void returnMethod() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("order_id", orderId);
		params.put("goods_id", goodsIds);
		// Because each button's id is its type code, the checked id is sent as return_type
		// directly.
		params.put("return_type", String.valueOf(uc_afreturn_type.getCheckedRadioButtonId()));
		params.put("return_content", uc_afreturn_content.getText().toString());
		// The params map is sent as a JSON body in a POST.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				AddressData.URLhead + "index.php?c=user&a=apply_return", new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Toast.makeText(AfReturnActivity.this, response.getString("errorMessage"),
									Toast.LENGTH_LONG).show();
							// Any errcode other than "1" counts as success and closes the form;
							// otherwise the form stays open with the server's message shown.
							if (!response.getString("errcode").equals("1")) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(AfReturnActivity.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("afReturn");
		Myapplication.getHttpQueues().add(request);
	}
}

/*
 * Shows the detail page for the goods id in the intent. onCreate starts two independent GET
 * requests, inGoods for the goods and goodsJson for related goods, and their responses may arrive
 * in either order. showGoods fills in the prices and builds a thumbnail per picture. It also
 * builds one RadioGroup per property, recording that property's checked value in selected at the
 * same index. addCart joins those value ids into a spec string, stores the goods JSON in
 * AddressData.classSet and classGoodsMap, then asks HomePageActivity to refresh the cart. Tapping
 * a related item opens another instance of this same page.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ClassificationGoodsCart_3_1Adapter;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsCartBean;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsCart_3_1bean;
import com.ht.xiaoshile.page.vo.ClassificationGoodsCartVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情（"id"）：图片、价格、属性、加入购物车、代理申请、相关商品
 */
public class ClassificationGoodsCart extends BaseActivity {

	/**
	 * Points at the newest page of this class, including one opened from the related grid.
	 */
	public static ClassificationGoodsCart Instance;
	private String id;
	/**
	 * Set by inGoods and read by showGoods when it picks which prices to reveal.
	 */
	private String uid;
	/**
	 * Null until the goods response arrives; the agent button passes it along.
	 */
	private String supplier_id;
	private LinearLayout gcPictures;
	private LinearLayout gcAttrs;
	private TextView gcAgent;
	private EditText gcCount;
	private GridView gcLinkedGrid;
	/**
	 * One bean per property, in the same order as selected.
	 */
	private List<ClassificationGoodsCartBean> attrList = new ArrayList<ClassificationGoodsCartBean>();
	// 每个属性选中的值
	private List<ClassificationGoodsCartVo> selected = new ArrayList<ClassificationGoodsCartVo>();
	private List<ClassificationGoodsCart_3_1bean> linkedList = new ArrayList<ClassificationGoodsCart_3_1bean>();
	private ClassificationGoodsCart_3_1Adapter linkedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classificationgoodscart);
		AppClose.getInstance().addActivity(this);
		Instance = this;
		id = getIntent().getStringExtra("id");
		gcPictures = (LinearLayout) findViewById(R.id.gcPictures);
		gcAttrs = (LinearLayout) findViewById(R.id.gcAttrs);
		gcAgent = (TextView) findViewById(R.id.gcAgent);
		gcCount = (EditText) findViewById(R.id.gcCount);
		gcLinkedGrid = (GridView) findViewById(R.id.gcLinkedGrid);
		findViewById(R.id.gcBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gcAgent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agent button is visible only for a logged-in user with isapplyagency "0",
				// which showGoods sets.
				HomePageActivity.instance.agentSumbit("ClassificationGoodsCart", id, null, "0", supplier_id);
			}
		});
		findViewById(R.id.gcAddCart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCart();
			}
		});
		gcLinkedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				Intent in = new Intent();
				in.putExtra("id", linkedList.get(position).goods_id);
				// Opens a new instance of this page for the related goods; this one stays on the
				// back stack.
				in.setClass(ClassificationGoodsCart.this, ClassificationGoodsCart.class);
				startActivity(in);
			}
		});
		// Both requests run at once; neither waits for the other.
		inGoods();
		goodsJson();
	}

	// 加入购物车：游客先登录；代购（"User" userID）时打开代购购物车
	private void addCart() {
		// Here a missing user_id counts as a guest: the login page gets the goods id and this page
		// closes.
		if (sp.getString("user_id", "").equals("")) {
			Intent in = new Intent();
			in.putExtra("cartlogin", "cartlogin");
			in.putExtra("goodsID", id);
			in.setClass(this, LoginActivity.class);
			startActivity(in);
			finish();
			return;
		}
		int number;
		try {
			// Empty or non-numeric input parses to 0. That, like any value below 1, only shows the
			// quantity hint, e.g. "abc" → 0 → toast.
			number = Integer.parseInt(gcCount.getText().toString());
		} catch (NumberFormatException e) {
			number = 0;
		}
		if (number < 1) {
			Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
			return;
		}
		String spec = "";
		// Value ids are joined in property order, e.g. checked values 11 and 23 give "11,23"; with
		// no properties spec stays "".
		for (ClassificationGoodsCartVo vo : selected) {
			spec += (spec.equals("") ? "" : ",") + vo.id;
		}
		JSONObject goods = new JSONObject();
		try {
			goods.put("goods_id", id);
			// The count is sent as text, e.g. 3 becomes "3".
			goods.put("number", String.valueOf(number));
			goods.put("spec", spec);
			goods.put("parent", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both shared collections are keyed by the goods id.
		AddressData.classSet.add(id);
		AddressData.classGoodsMap.put(id, goods.toString());
		// Passes 0 when the "userID" preference is empty and 1 otherwise.
		HomePageActivity.instance.infoCart(sp.getString("userID", "").equals("") ? 0 : 1);
		Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show();
	}

	// 商品信息
	public void inGoods() {
		uid = sp.getString("user_id", "0");
		// Example: goods 8 in city 5 for a guest gives "…a=index&id=8&uid=0&cityid=5&identity=0".
		String url = AddressData.URLhead + "index.php?c=goods&a=index&id=" + id + "&uid=" + uid
				+ "&cityid=" + prefCityId.getString("CityId", "0") + "&identity=0";
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// Only errcode "1" shows the server's message and stops. Any other
							// value goes on to showGoods, and a missing errcode throws into the
							// catch below.
							if (result.getString("errcode").equals("1")) {
								Toast.makeText(ClassificationGoodsCart.this, result.getString("errorMessage"), Toast.LENGTH_LONG).show();
								return;
							}
							showGoods(result.getJSONObject("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ClassificationGoodsCart.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("goodscart");
		Myapplication.getHttpQueues().add(request);
	}

	private void showGoods(JSONObject data) throws JSONException {
		// Read first, so the agent button has it even if a later field fails to parse.
		supplier_id = data.getString("supplier_id");
		((TextView) findViewById(R.id.gcName)).setText(data.getString("name"));
		((TextView) findViewById(R.id.gcNumber)).setText("库存:" + data.getString("goods_number") + data.getString("unit"));
		((TextView) findViewById(R.id.gcDesc)).setText(data.getString("goods_desc"));
		TextView price = (TextView) findViewById(R.id.gcPrice);
		TextView suggested = (TextView) findViewById(R.id.gcSuggested);
		TextView market = (TextView) findViewById(R.id.gcMarket);
		TextView profit = (TextView) findViewById(R.id.gcProfit);
		// Hidden by default on every fill; shown below only when applying is possible.
		gcAgent.setVisibility(View.GONE);
		// Guest: every price and the profit are replaced by login hints.
		if (uid.equals("0")) {
			price.setText("代理价登录后查看");
			suggested.setText("建议售价:登录后查看");
			market.setText("市场采购价:登录后查看");
			profit.setText("利润:登录后查看");
		} else {
			if (data.getString("isapplyagency").equals("0")) {
				gcAgent.setVisibility(View.VISIBLE);
			}
			market.setText("市场采购价:" + data.getString("market_price"));
			profit.setText("利润:" + data.getString("profit_price"));
			// Prices stay hidden only while is_on_price, isagency and isverifystatus are all "0".
			if (data.getString("is_on_price").equals("0") && data.getString("isagency").equals("0")
					&& data.getString("isverifystatus").equals("0")) {
				price.setText("代理价签约后查看");
				suggested.setText("建议售价:签约后查看");
			} else {
				String promote = data.getString("promote_price");
				// An empty promote_price falls back to shop_price.
				price.setText(promote.equals("") ? data.getString("shop_price") : promote);
				suggested.setText("建议售价:" + data.getString("suggested_price"));
			}
		}
		// 图片：点击看大图
		gcPictures.removeAllViews();
		JSONArray pictures = data.getJSONArray("pictures");
		for (int i = 0; i < pictures.length(); i++) {
			final String url = pictures.getString(i);
			final ImageView iv = new ImageView(this);
			// Fixed 300 × 300 pixels, matching the size requested from the image loader.
			iv.setLayoutParams(new LinearLayout.LayoutParams(300, 300));
			iv.setImageResource(R.drawable.ic_launcher);
			iv.setTag(url);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.putExtra("showWebUrl", url);
					in.setClass(ClassificationGoodsCart.this, ShowPictureActivity.class);
					startActivity(in);
				}
			});
			// The launcher icon set above stays in place when the loader returns no bitmap.
			ImageUtil.img.imgBitmap(iv, url, 300, 300, new ImageLoaderImg.imageInterface() {
				@Override
				public void imageload(Bitmap bitmap) {
					if (bitmap != null) {
						iv.setImageBitmap(bitmap);
					}
				}
			});
			gcPictures.addView(iv);
		}
		// 属性
		attrList.clear();
		// Cleared together with the views, so indexes start again at 0 and match the new groups.
		selected.clear();
		gcAttrs.removeAllViews();
		JSONArray properties = data.getJSONArray("properties");
		for (int i = 0; i < properties.length(); i++) {
			JSONObject p = properties.getJSONObject(i);
			ClassificationGoodsCartBean bean = new ClassificationGoodsCartBean();
			bean.name = p.getString("name");
			bean.attr_id = p.getString("attr_id");
			bean.attr_type = p.getString("attr_type");
			TextView title = new TextView(this);
			title.setText(bean.name);
			gcAttrs.addView(title);
			RadioGroup group = new RadioGroup(this);
			group.setOrientation(RadioGroup.VERTICAL);
			// Each listener captures its property's index so it writes the right slot.
			final int index = i;
			// A null slot is reserved before the values are read, so set(index) has a slot to
			// replace. It stays null for a property with no values.
			selected.add(null);
			JSONArray values = p.getJSONArray("values");
			for (int j = 0; j < values.length(); j++) {
				JSONObject v = values.getJSONObject(j);
				final ClassificationGoodsCartVo vo = new ClassificationGoodsCartVo();
				vo.id = v.getString("id");
				vo.attr_id = bean.attr_id;
				vo.label = v.getString("label");
				vo.price = v.getString("price");
				vo.format_price = v.getString("format_price");
				vo.is_default = v.getString("is_default");
				RadioButton rb = new RadioButton(this);
				rb.setText(vo.label + " " + vo.format_price);
				// The listener is set before setChecked below, so the default choice is recorded
				// in selected.
				rb.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
						// Only a checked event writes. The RadioGroup unchecks the previous
						// button, which fires with false and is ignored.
						if (checked) {
							selected.set(index, vo);
						}
					}
				});
				group.addView(rb);
				// The first value and any value with is_default "1" are checked in turn, so the
				// last of them wins. For example, flags "0","1" end with the second value
				// selected.
				if (vo.is_default.equals("1") || j == 0) {
					rb.setChecked(true);
				}
			}
			attrList.add(bean);
			gcAttrs.addView(group);
		}
	}

	// 相关商品
	public void goodsJson() {
		// Local copy read at request time, handed to the related-goods adapter to choose prices.
		final String uid = sp.getString("user_id", "0");
		String url = AddressData.URLhead + "index.php?c=goods&a=linked&id=" + id + "&uid=" + uid
				+ "&cityid=" + prefCityId.getString("CityId", "0") + "&identity=0";
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						List<ClassificationGoodsCart_3_1bean> list = new ArrayList<ClassificationGoodsCart_3_1bean>();
						try {
							// A null data field reads as the text "null", leaving the related grid
							// empty.
							if (!result.getString("data").equals("null")) {
								JSONArray data = result.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject o = data.getJSONObject(i);
									ClassificationGoodsCart_3_1bean bean = new ClassificationGoodsCart_3_1bean();
									bean.goods_id = o.getString("goods_id");
									bean.goods_name = o.getString("goods_name");
									bean.goods_thumb = o.getString("goods_thumb");
									bean.shop_price = o.getString("shop_price");
									bean.market_price = o.getString("market_price");
									bean.promote_price = o.getString("promote_price");
									bean.suggested_price = o.getString("suggested_price");
									bean.profit_price = o.getString("profit_price");
									bean.is_on_price = o.getString("is_on_price");
									bean.isagency = o.getString("isagency");
									bean.isverifystatus = o.getString("isverifystatus");
									bean.isapplyagency = o.getString("isapplyagency");
									bean.supplier_id = o.getString("supplier_id");
									bean.bonus = o.getString("bonus");
									bean.volume = o.getString("volume");
									bean.packages = o.getString("packages");
									bean.favourable = o.getString("favourable");
									list.add(bean);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each response replaces the list and sets a new adapter. A parse error
						// keeps the items read before it.
						linkedList = list;
						linkedAdapter = new ClassificationGoodsCart_3_1Adapter(ClassificationGoodsCart.this, linkedList, uid);
						gcLinkedGrid.setAdapter(linkedAdapter);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setTag("goodslinked");
		Myapplication.getHttpQueues().add(request);
	}
}

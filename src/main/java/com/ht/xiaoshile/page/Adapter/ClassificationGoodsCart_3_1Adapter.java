/*
 * Binds a list of goods beans to grid cells, each showing a thumbnail, the name, price texts, an
 * agency-application button and up to five promotion badges. Which price text appears depends on
 * the user id passed to the constructor and on several "0"-coded string flags of each bean. The
 * bean list is held by reference, so setonChange swaps it and redraws, while clear empties that
 * same list in place. Tapping the application button on an eligible item calls agentSumbit on the
 * home page's static instance with the goods and supplier ids.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsCart_3_1bean;
import com.ht.xiaoshile.page.HomePageActivity;
import com.ht.xiaoshile.page.slideshow.ImageLoaderUtil;

import java.util.List;

public class ClassificationGoodsCart_3_1Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ClassificationGoodsCart_3_1bean> mlist;
	private Context mContext;
	/**
	 * Compared with "0" to decide whether prices are hidden; a null value throws
	 * NullPointerException when the first row is bound.
	 */
	private String uid;

	public ClassificationGoodsCart_3_1Adapter(Context context,
			List<ClassificationGoodsCart_3_1bean> list, String uid) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
		mContext = context;
		this.uid = uid;
	}

	public void setonChange(List<ClassificationGoodsCart_3_1bean> list) {

		mlist = list;
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list, which is the caller's own list object, without calling
	 * notifyDataSetChanged, so the grid shows the change only after a later notification.
	 */
	public void clear() {
		mlist.clear();
	}

	public int getCount() {

		return mlist.size();
	}

	public Object getItem(int position) {

		return mlist.get(position);
	}

	public long getItemId(int position) {

		// The row position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up once, then the holder is cached in the view tag so
		// recycled cells skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_griditem, null);
			viewHolder.gridItemImage = (ImageView) convertView
					.findViewById(R.id.shop_gridItemImage);
			viewHolder.shop_dl = (ImageView) convertView
					.findViewById(R.id.shop_dl);
			viewHolder.actionimg = (ImageView) convertView
					.findViewById(R.id.actionimg);
			viewHolder.actionimg1 = (ImageView) convertView
					.findViewById(R.id.actionimg1);
			viewHolder.actionimg2 = (ImageView) convertView
					.findViewById(R.id.actionimg2);
			viewHolder.actionimg3 = (ImageView) convertView
					.findViewById(R.id.actionimg3);
			viewHolder.actionimg4 = (ImageView) convertView
					.findViewById(R.id.actionimg4);
			viewHolder.gridItemName = (TextView) convertView
					.findViewById(R.id.shop_gridItemName);
			viewHolder.gridItemShopprice = (TextView) convertView
					.findViewById(R.id.shop_gridItemShopprice);
			viewHolder.gridItemMarketprice = (TextView) convertView
					.findViewById(R.id.shop_gridItemMarketprice);
			viewHolder.shop_suggested_price = (TextView) convertView
					.findViewById(R.id.shop_suggested_price);
			viewHolder.shop_profit_price = (TextView) convertView
					.findViewById(R.id.shop_profit_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ClassificationGoodsCart_3_1bean bean = mlist.get(position);
		String url = bean.goods_thumb;
		viewHolder.gridItemImage.setTag(url);
		ImageLoaderUtil.getImage(mContext, // 上下文
				viewHolder.gridItemImage, // 显示图片的ImageViews
				bean.goods_thumb,// 网络取图
				R.drawable.ic_launcher,// 加载失败的图片
				R.drawable.ic_launcher,// 默认图片
				0, 0);// 图片的宽高
		viewHolder.gridItemName.setText(bean.goods_name);
		// A uid of "0" fills every price field with a sign-in placeholder and hides the
		// application button.
		if (uid.equals("0")) {
			viewHolder.gridItemShopprice.setText("代理价登录后查看");
			viewHolder.shop_suggested_price.setText("建议售价:登录后查看");
			viewHolder.gridItemMarketprice.setText("市场采购价:登录后查看");
			viewHolder.shop_profit_price.setText("登录后查看");
			viewHolder.shop_dl.setVisibility(View.GONE);
		} else {
			viewHolder.gridItemMarketprice.setText("市场采购价:" + bean.market_price);
			viewHolder.shop_profit_price.setText(bean.profit_price);
			// An isapplyagency of "0" shows the apply image with a click handler; any other value
			// shows the applied image with no handler.
			if (bean.isapplyagency.equals("0")) {
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq);
				viewHolder.shop_dl.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Passes a fixed source tag, the goods id, null, "0" and the supplier id;
						// HomePageActivity.instance must be set when the click happens.
						HomePageActivity.instance
								.agentSumbit(
										"ClassificationGoodsCart2",
										bean.goods_id,
										null,
										"0",
										bean.supplier_id);
					}
				});
			} else {
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq_y);
				// 复用的视图不保留其他商品的申请点击
				viewHolder.shop_dl.setOnClickListener(null);
			}
			// With is_on_price "0", an item that is neither an agency item nor verified shows a
			// sign-contract placeholder. Every other case shows the promoted price if it is
			// non-empty, else the shop price, plus the suggested price. Example: promote_price ""
			// and shop_price "12.00" shows "12.00".
			if (bean.is_on_price.equals("0")) {
				if (bean.isagency.equals("0")) {
					if (bean.isverifystatus.equals("0")) {
						viewHolder.gridItemShopprice.setText("代理价签约后查看");
						viewHolder.shop_suggested_price.setText("建议售价:签约后查看");
					} else {
						if (bean.promote_price.equals("")) {
							viewHolder.gridItemShopprice.setText(bean.shop_price);
						} else {
							viewHolder.gridItemShopprice
									.setText(bean.promote_price);
						}
						viewHolder.shop_suggested_price.setText("建议售价:"
								+ bean.suggested_price);
					}
				} else {
					// Runs after the isapplyagency branch, so for an agency item this image
					// replaces the apply or applied image set there.
					viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_y);
					if (bean.promote_price.equals("")) {
						viewHolder.gridItemShopprice.setText(bean.shop_price);
					} else {
						viewHolder.gridItemShopprice.setText(bean.promote_price);
					}
					viewHolder.shop_suggested_price.setText("建议售价:"
							+ bean.suggested_price);
				}
			} else {
				if (bean.promote_price.equals("")) {
					viewHolder.gridItemShopprice.setText(bean.shop_price);
				} else {
					viewHolder.gridItemShopprice.setText(bean.promote_price);
				}
				viewHolder.shop_suggested_price.setText("建议售价:"
						+ bean.suggested_price);
			}
		}

		// Each badge is shown only when its flag differs from "0"; the last badge instead follows
		// a non-empty promote_price. Visibility is set both ways so a recycled cell does not keep
		// the previous item's badges.
		if (bean.bonus.equals("0")) {
			viewHolder.actionimg4.setVisibility(View.GONE);
		} else {
			viewHolder.actionimg4.setVisibility(View.VISIBLE);
		}
		if (bean.volume.equals("0")) {
			viewHolder.actionimg3.setVisibility(View.GONE);
		} else {
			viewHolder.actionimg3.setVisibility(View.VISIBLE);
		}
		if (bean.packages.equals("0")) {
			viewHolder.actionimg2.setVisibility(View.GONE);
		} else {
			viewHolder.actionimg2.setVisibility(View.VISIBLE);
		}
		if (bean.favourable.equals("0")) {
			viewHolder.actionimg1.setVisibility(View.GONE);
		} else {
			viewHolder.actionimg1.setVisibility(View.VISIBLE);
		}
		if (bean.promote_price.equals("")) {
			viewHolder.actionimg.setVisibility(View.GONE);
		} else {
			viewHolder.actionimg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds one cell's views and is stored as the convertView tag.
	 */
	static class ViewHolder {
		public ImageView gridItemImage;
		public ImageView shop_dl;
		public ImageView actionimg;
		public ImageView actionimg1;
		public ImageView actionimg2;
		public ImageView actionimg3;
		public ImageView actionimg4;
		public TextView gridItemName;
		public TextView gridItemShopprice;
		public TextView gridItemMarketprice;
		public TextView shop_suggested_price;
		public TextView shop_profit_price;
	}

}

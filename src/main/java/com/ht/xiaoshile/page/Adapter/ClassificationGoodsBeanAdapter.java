package com.ht.xiaoshile.page.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsBean;
import com.ht.xiaoshile.page.HomePageActivity;
import com.ht.xiaoshile.page.slideshow.ImageLoaderUtil;

import java.util.List;

/**
 * 二级页面商品列表。价格规则同GoodsPreferentialAdapter；type "search" 为Classificationgoods，
 * 其它为ClassificationFenShaiActivity（代理申请后刷新的页面）。
 */
public class ClassificationGoodsBeanAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ClassificationGoodsBean> mlist;
	private String uid;
	private String type;

	public ClassificationGoodsBeanAdapter(Context context, List<ClassificationGoodsBean> list, String uid, String type, String info) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mlist = list;
		this.uid = uid;
		this.type = type;
	}

	/** 数据源变换 **/
	public void onDateChange(List<ClassificationGoodsBean> list, String uid) {
		mlist = list;
		this.uid = uid;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.classificationgoods_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.classificationgoodsImage);
			viewHolder.shop_dl = (ImageView) convertView.findViewById(R.id.shop_dl);
			viewHolder.actionimg = (ImageView) convertView.findViewById(R.id.actionimg);
			viewHolder.actionimg1 = (ImageView) convertView.findViewById(R.id.actionimg1);
			viewHolder.actionimg2 = (ImageView) convertView.findViewById(R.id.actionimg2);
			viewHolder.actionimg3 = (ImageView) convertView.findViewById(R.id.actionimg3);
			viewHolder.actionimg4 = (ImageView) convertView.findViewById(R.id.actionimg4);
			viewHolder.name = (TextView) convertView.findViewById(R.id.classificationgoods_name);
			viewHolder.shopprice = (TextView) convertView.findViewById(R.id.classificationgoods_shopprice);
			viewHolder.marketprice = (TextView) convertView.findViewById(R.id.classificationgoods_marketprice);
			viewHolder.suggested_price = (TextView) convertView.findViewById(R.id.classificationgoods_suggested);
			viewHolder.profit_price = (TextView) convertView.findViewById(R.id.classificationgoods_profit);
			viewHolder.sales_count = (TextView) convertView.findViewById(R.id.classificationgoods_sales);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ClassificationGoodsBean bean = mlist.get(position);
		viewHolder.image.setTag(bean.goods_thumb);
		ImageLoaderUtil.getImage(mContext, viewHolder.image, bean.goods_thumb, R.drawable.ic_launcher, R.drawable.ic_launcher, 0, 0);
		viewHolder.name.setText(bean.name);
		viewHolder.sales_count.setText("销量:" + bean.sales_count);
		viewHolder.shop_dl.setOnClickListener(null);
		if (uid.equals("0") || uid.equals("")) {
			viewHolder.shopprice.setText("代理价登录后查看");
			viewHolder.suggested_price.setText("建议售价:登录后查看");
			viewHolder.marketprice.setText("市场采购价:登录后查看");
			viewHolder.profit_price.setText("登录后查看");
			viewHolder.shop_dl.setVisibility(View.GONE);
		} else {
			viewHolder.shop_dl.setVisibility(View.VISIBLE);
			viewHolder.marketprice.setText("市场采购价:" + bean.market_price);
			viewHolder.profit_price.setText(bean.profit_price);
			if (bean.isapplyagency.equals("0")) {// 代理商申请
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq);
				viewHolder.shop_dl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HomePageActivity.instance.agentSumbit(type.equals("search") ? "Classificationgoods" : "ClassificationFenShai",
								bean.goods_id, null, "0", bean.supplier_id);
					}
				});
			} else {
				viewHolder.shop_dl.setBackgroundResource(R.drawable.agent_sq_y);
			}
			if (bean.is_on_price.equals("0") && bean.isagency.equals("0") && bean.isverifystatus.equals("0")) {
				viewHolder.shopprice.setText("代理价签约后查看");
				viewHolder.suggested_price.setText("建议售价:签约后查看");
			} else {
				if (bean.is_on_price.equals("0")) {
					viewHolder.shop_dl.setBackgroundResource(bean.isagency.equals("0") ? R.drawable.agent_examin : R.drawable.agent_y);
				}
				viewHolder.shopprice.setText(bean.promote_price.equals("") ? bean.shop_price : bean.promote_price);
				viewHolder.suggested_price.setText("建议售价:" + bean.suggested_price);
			}
		}
		viewHolder.actionimg4.setVisibility(bean.bonus.equals("0") ? View.GONE : View.VISIBLE);
		viewHolder.actionimg3.setVisibility(bean.volume.equals("0") ? View.GONE : View.VISIBLE);
		viewHolder.actionimg2.setVisibility(bean.packages.equals("0") ? View.GONE : View.VISIBLE);
		viewHolder.actionimg1.setVisibility(bean.favourable.equals("0") ? View.GONE : View.VISIBLE);
		viewHolder.actionimg.setVisibility(bean.promote_price.equals("") ? View.GONE : View.VISIBLE);
		return convertView;
	}

	static class ViewHolder {
		ImageView image, shop_dl, actionimg, actionimg1, actionimg2, actionimg3, actionimg4;
		TextView name, shopprice, marketprice, suggested_price, profit_price, sales_count;
	}
}

package com.ht.xiaoshile.page.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ShopOrderTOBean;
import com.ht.xiaoshile.shop.ShopOrderTO;

import java.util.List;

/**
 * 商铺订单详情的商品列表，点击库名选择发货的库
 */
public class ShopOrderTOAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ShopOrderTOBean> mlist;
	private int type;

	public ShopOrderTOAdapter(ShopOrderTO context, List<ShopOrderTOBean> list, int type) {
		mInflater = LayoutInflater.from(context);
		this.mlist = list;
		this.type = type;
	}

	public void setDataChange(List<ShopOrderTOBean> list) {
		this.mlist = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_orderto_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.shopOTO_item_name);
			holder.attr = (TextView) convertView.findViewById(R.id.shopOTO_item_attr);
			holder.price = (TextView) convertView.findViewById(R.id.shopOTO_item_price);
			holder.number = (TextView) convertView.findViewById(R.id.shopOTO_item_number);
			holder.subtotal = (TextView) convertView.findViewById(R.id.shopOTO_item_subtotal);
			holder.store = (TextView) convertView.findViewById(R.id.shopOTO_item_store);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopOrderTOBean bean = mlist.get(position);
		holder.name.setText(bean.goods_name);
		holder.attr.setText(bean.goods_attr);
		holder.price.setText(bean.goods_price);
		holder.number.setText("x" + bean.goods_number);
		holder.subtotal.setText(bean.subtotal);
		// store_number is the stock of the store first sent; a picked store shows its name alone
		String sent = bean.store_name;
		if (bean.libraryArray != null)
			for (String[] s : bean.libraryArray) if (s[1].equals(bean.send_store_id)) sent = s[0];
		holder.store.setText(bean.store_name.equals(sent) ? bean.store_name + "（库存" + bean.store_number + "）" : bean.store_name);
		holder.store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1)
					ShopOrderTO.instance.goodsShowWindow(v, 2, bean.libraryArray, position, bean.rec_id);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView name, attr, price, number, subtotal, store;
	}
}

package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.page.Bean.AccountBean;

import java.util.List;

/**
 * 提交订单的商品清单：图片、名称、单价、数量、小计；赠品行标"赠品"。
 */
public class AccountAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AccountBean> mlist;

	public AccountAdapter(Context context, List<AccountBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mlist = list;
	}

	public void close() {
		if (mlist != null) {
			mlist.clear();
		}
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sp_account_goodsitem, null);
			holder.accImg = (ImageView) convertView.findViewById(R.id.accImg);
			holder.accName = (TextView) convertView.findViewById(R.id.accName);
			holder.accPrice = (TextView) convertView.findViewById(R.id.accPrice);
			holder.accNum = (TextView) convertView.findViewById(R.id.accNum);
			holder.accSubtotal = (TextView) convertView.findViewById(R.id.accSubtotal);
			holder.accGift = (TextView) convertView.findViewById(R.id.accGift);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountBean bean = mlist.get(position);
		holder.accName.setText(bean.g_goods_name);
		holder.accPrice.setText(bean.g_goods_price);
		holder.accNum.setText("x" + bean.g_goods_number);
		holder.accSubtotal.setText(bean.g_subtotal);
		holder.accGift.setVisibility(bean.g_is_gift.equals("0") ? View.GONE : View.VISIBLE);
		holder.accImg.setTag(bean.g_goods_img);
		ImageUtil.img.imgBitmap(holder.accImg, bean.g_goods_img, 60, 60,
				new ImageLoaderImg.imageInterface() {
					@Override
					public void imageload(Bitmap bitmap) {
						if (bitmap != null) {
							holder.accImg.setImageBitmap(bitmap);
						} else {
							holder.accImg.setImageResource(R.drawable.ic_launcher);
						}
					}
				});
		return convertView;
	}

	static class ViewHolder {
		public ImageView accImg;
		public TextView accName, accPrice, accNum, accSubtotal, accGift;
	}
}

/*
 * Lists member ranks with each rank's price and an editable field, and writes what the user types
 * back into that rank's ClassificationGoodsBean. Rank ids whose field is not empty are kept in
 * User_goodManageEdit.instance.mSetNum. Rows are recycled through a ViewHolder. Its bean field
 * tells the row's single TextWatcher which bean it is editing at the moment.
 */
package com.ht.xiaoshile.page.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsBean;
import com.ht.xiaoshile.page.usercenter.User_goodManageEdit;

import java.util.List;

/**
 * 商品编辑的会员等级价格列表：填写了价格的等级放入mSetNum提交
 */
public class User_goodManageEditAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ClassificationGoodsBean> mlist;

	public User_goodManageEditAdapter(Context context, List<ClassificationGoodsBean> list) {
		mInflater = LayoutInflater.from(context);
		this.mlist = list;
	}

	/**
	 * Replaces the list reference and redraws the rows; later changes to the caller's list show up
	 * here too.
	 */
	public void onDateChange(List<ClassificationGoodsBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.goods_manage_edit_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.goodsMEdit_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.goodsMEdit_item_price);
			holder.num = (EditText) convertView.findViewById(R.id.goodsMEdit_item_num);
			// The watcher is added only when a row is inflated, not on every bind, so a recycled
			// row keeps exactly one listener that follows holder.bean.
			holder.num.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// holder.bean is null while getView rebinds the row, so the setText below does
					// not write the previous bean's text into the new bean or into mSetNum.
					if (holder.bean == null)
						return;
					holder.bean.rank_num = s.toString();
					// Only an empty string removes the rank id; any other text, even a space, adds
					// it.
					if (s.toString().equals(""))
						User_goodManageEdit.instance.mSetNum.remove(holder.bean.rank_id);
					else
						User_goodManageEdit.instance.mSetNum.add(holder.bean.rank_id);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing the bean before setText keeps that programmatic change away from the watcher.
		// The bean is attached only after the field shows its stored value.
		holder.bean = null;
		ClassificationGoodsBean bean = mlist.get(position);
		holder.name.setText(bean.rank_name);
		holder.price.setText(bean.user_price);
		// A rank with no stored number shows an empty field.
		holder.num.setText(bean.rank_num == null ? "" : bean.rank_num);
		holder.bean = bean;
		return convertView;
	}

	static class ViewHolder {
		public TextView name, price;
		public EditText num;
		public ClassificationGoodsBean bean;
	}
}

/*
 * Renders InstructBean rows in one of four layouts, chosen by the integer type, with typeshow
 * choosing the name labels for type 1. getView inflates the layout for the current type, records
 * that type in the holder, and inflates again whenever a recycled view was built for another type.
 * It then binds only the fields that layout has. onChage swaps the list, type and typeshow
 * together and triggers a redraw, so rows built for the old type are rebuilt on the next bind.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.InstructBean;

import java.util.List;

public class InstructAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InstructBean> mlist;
	/**
	 * Only 1 to 4 have layouts and bindings in getView.
	 */
	private int type;
	/**
	 * Read only when type is 1: "obtain", "hadsend" and "lookban" each set different labels.
	 */
	private String typeshow;

	public InstructAdapter(Context context, List<InstructBean> list,int type,String typeshow) {
		mInflater = LayoutInflater.from(context);
		this.mlist = list;
		this.type = type;
		this.typeshow=typeshow;
	}
	/**
	 * All three values change at once before notifyDataSetChanged, so getView never binds a new
	 * list with the old type or labels.
	 */
	public void onChage(List<InstructBean> list,int type,String typeshow){
		this.mlist = list;
		this.type = type;
		this.typeshow=typeshow;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/** 声明一个ViewHolder */
		ViewHolder viewHolder;

		// The layout is chosen when a row is inflated. A recycled view built for another type is
		// not reused, so its holder always has the fields of the current type.
		if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
			viewHolder=new ViewHolder();
			viewHolder.type = type;
			// Instruction layout with name, creation and deadline dates, content, status and a
			// second person line.
			if(type==1){
				convertView = mInflater.inflate(R.layout.item_get_order, null);
				viewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
				viewHolder.date = (TextView)convertView.findViewById(R.id.tv_date);
				viewHolder.context=(TextView)convertView.findViewById(R.id.tv_context);
				viewHolder.date_jiezhi=(TextView)convertView.findViewById(R.id.tv_date_jiezhi);
				viewHolder.state=(TextView)convertView.findViewById(R.id.tv_state);
				viewHolder.zhixingren=(TextView)convertView.findViewById(R.id.lookban_zhixingren);
			}
			// Type 2 needs only a single text view, which shows cat_name.
			if(type==2){
				convertView = mInflater.inflate(R.layout.item_person, null);
				viewHolder.name = (TextView)convertView.findViewById(R.id.person_position);
			}
			// Comment layout: commenter, time, text and rating.
			if(type==3){
				convertView = mInflater.inflate(R.layout.dailymanage_comment_item, null);
				viewHolder.comment_name=(TextView)convertView.findViewById(R.id.dailymanage_comment_item_name);
				viewHolder.comment_time=(TextView)convertView.findViewById(R.id.dailymanage_comment_item_time);
				viewHolder.comment_content=(TextView)convertView.findViewById(R.id.dailymanage_comment_item_content);
				viewHolder.comment_rating=(TextView)convertView.findViewById(R.id.dailymanage_comment_item_rating);
				viewHolder.comment_ratingLayout=(LinearLayout)convertView.findViewById(R.id.dailymanage_comment_item_ratingLayout);
			}
			// Search-result layout.
			if(type==4){
				convertView = mInflater.inflate(R.layout.item_search, null);
				viewHolder.pic_search=(ImageView)convertView.findViewById(R.id.pinglun_pic);
				viewHolder.name_search=(TextView)convertView.findViewById(R.id.pinglun_name);
				viewHolder.date_search=(TextView)convertView.findViewById(R.id.pinglun_date);
				viewHolder.banli_search=(TextView)convertView.findViewById(R.id.pinglun_datecreate);
				viewHolder.context_search=(TextView)convertView.findViewById(R.id.pinglun_context);
			}				
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 获得list集合中的对象
		InstructBean bean = mlist.get(position);

		
		// zhixingren is hidden first and shown only for "lookban", so a recycled row never keeps
		// it visible. "obtain" and "lookban" label user_name with 发令人, "hadsend" with 执行人, and
		// "lookban" also shows instruction_user_name as 执行人.
		if(type==1){
			viewHolder.zhixingren.setVisibility(View.GONE);
			if("obtain".equals(typeshow)){
				viewHolder.name.setText("发令人："+bean.user_name);
			}
			if("hadsend".equals(typeshow)){
				viewHolder.name.setText("执行人："+bean.user_name);
			}
			if("lookban".equals(typeshow)){
				viewHolder.zhixingren.setVisibility(View.VISIBLE);
				viewHolder.name.setText("发令人："+bean.user_name);
				viewHolder.zhixingren.setText("执行人："+bean.instruction_user_name);
			}
			viewHolder.context.setText("指令内容："+bean.instruction_con);
			viewHolder.date.setText(bean.add_time);
			viewHolder.date_jiezhi.setText(bean.by_the_time);
			viewHolder.state.setText(bean.status);
		}
		if(type==2){
			viewHolder.name.setText(bean.cat_name);
			
		}
		// The rating is shown as the raw fractions text.
		if(type==3){
			viewHolder.comment_name.setText(bean.pinglun_name);
			viewHolder.comment_content.setText(bean.commentaries);
			viewHolder.comment_time.setText(bean.add_time);
			viewHolder.comment_rating.setText(bean.fractions);
			
		}
		
		// The status text goes into banli_search, and the instruction content into context_search.
		if(type==4){
			viewHolder.name_search.setText(bean.user_name);
			viewHolder.date_search.setText(bean.add_time);
			viewHolder.banli_search.setText(bean.status);
			viewHolder.context_search.setText(bean.instruction_con);
			
		}
		
		
		return convertView;
	}
	/**
	 * type records which layout the holder was built for; each layout fills only its own subset of
	 * the view fields, and the others stay null.
	 */
	static class ViewHolder {		
	    public int type;
	    public TextView name;
	    public TextView date;
	    public TextView context;
	    public TextView zhixingren;
	    public TextView date_jiezhi;
	    public TextView state;
	    public TextView comment_name;
	    public TextView comment_time;	    
	    public TextView comment_content;
	    public TextView comment_rating;
	    public LinearLayout comment_ratingLayout;
	    public ImageView pic_search;
	    public TextView name_search;
	    public TextView date_search;
	    public TextView banli_search;
	    public TextView context_search;
	}

}

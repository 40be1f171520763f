/*
 * Binds WorkInfoBean rows to one of four row layouts chosen by the num value fixed at
 * construction: 2 gives the task-box layout, 3 the settlement layout, 4 the feedback layout, and
 * any other value the index layout. getView first inflates or reuses a view and its ViewHolder for
 * that layout. It then fills the view from the bean at the position and starts an asynchronous
 * image load through ImageUtil, whose callback writes into the same holder. Since num is only set
 * in the constructor, views recycled from this adapter carry a holder built for the same layout.
 * Settlement rows in state "2" get a click handler that passes the row's exchange id to the
 * settlement screen.
 */
package com.ht.xiaoshile.page.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.page.collarTask.CollarTaskCenterSettlement;
import com.ht.xiaoshile.page.worker.WorkInfoBean;

import java.util.List;

public class CollarTaskContentAdapter extends BaseAdapter {

	/**
	 * Backing list, read on every getCount and getView call, so it must be non-null; onDateChange
	 * replaces it as a whole.
	 */
	private List<WorkInfoBean> mlist;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Layout selector: 2, 3 and 4 pick their own layouts, and every other value falls back to the
	 * index layout, both when inflating and when binding.
	 */
	private int num;

	public CollarTaskContentAdapter(Context context,
			List<WorkInfoBean> objects, int num) {
		this.mInflater = LayoutInflater.from(context);
		this.mlist = objects;
		this.mContext = context;
		this.num = num;
	}

	/**
	 * Takes the new list reference without copying it, then notifies so the list view calls
	 * getCount and getView again against the new data.
	 */
	public void onDateChange(List<WorkInfoBean> mlist) {
		this.mlist = mlist;
		this.notifyDataSetChanged();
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
		// The position doubles as the id, so an item's id changes when its place in the list
		// changes.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each of the four branches below either builds a new holder and stores it as the view's
		// tag, or reads the stored holder back from a recycled view.
		ViewHolder holder = null;
		// Only the task-box layout gives its holder worklist_endTimeTV, worklist_complete and
		// worklist_completeLL.
		if (num == 2) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.collartask_taskbox_item, null);
				holder.worklistImg = (ImageView) convertView
						.findViewById(R.id.collartasklisttaskboxImg);
				holder.worklistName = (TextView) convertView
						.findViewById(R.id.collartasklisttaskboxName);
				holder.worklist_endTimeTV = (TextView) convertView
						.findViewById(R.id.collartasklisttaskbox_endTimeTV);
				holder.worklist_endTime = (TextView) convertView
						.findViewById(R.id.collartasklisttaskbox_endTime);
				holder.worklist_type = (TextView) convertView
						.findViewById(R.id.collartasklisttaskbox_type);
				holder.worklistSupplierName = (TextView) convertView
						.findViewById(R.id.collartasklisttaskbox_name);
				holder.worklist_price = (TextView) convertView
						.findViewById(R.id.collartasklisttaskbox_price);
				holder.worklist_complete = (TextView) convertView
						.findViewById(R.id.collartasklisttaskbox_complete);
				holder.worklist_completeLL = (LinearLayout) convertView
						.findViewById(R.id.collartasklisttaskbox_completeLL);
	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}else if (num == 3) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.collartask_settlement_item, null);
				holder.worklistImg = (ImageView) convertView
						.findViewById(R.id.collartasklistSettlementImg);
				holder.worklistName = (TextView) convertView
						.findViewById(R.id.collartasklistSettlementName);
				holder.worklistSettlement_count = (TextView) convertView
						.findViewById(R.id.collartasklistSettlement_count);
				holder.worklistSettlement_money = (TextView) convertView
						.findViewById(R.id.collartasklistSettlement_money);
				holder.worklistSettlement_tv = (TextView) convertView
						.findViewById(R.id.collartasklistSettlement_tv);
				holder.collartasklistSettlement_tvll = (LinearLayout) convertView
						.findViewById(R.id.collartasklistSettlement_tvll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
		} else if (num == 4) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.collartask_feedback_item, null);
				holder.worklistImg = (ImageView) convertView
						.findViewById(R.id.collartasklistFeedbackImg);
				holder.worklistName = (TextView) convertView
						.findViewById(R.id.collartasklistFeedbackName);
				holder.worklistFeedback_addtime = (TextView) convertView
						.findViewById(R.id.collartasklistFeedback_addtime);
				holder.worklistFeedback_times = (TextView) convertView
						.findViewById(R.id.collartasklistFeedback_times);
				holder.worklistFeedback_complete = (TextView) convertView
						.findViewById(R.id.collartasklistFeedback_complete);
				holder.worklistFeedback_state = (TextView) convertView
						.findViewById(R.id.collartasklistFeedback_state);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

		} else {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.collartask_index_item, null);
				holder.worklistImg = (ImageView) convertView
						.findViewById(R.id.collartask_indexlistImg);
				holder.worklistName = (TextView) convertView
						.findViewById(R.id.collartask_indexlistName);
				holder.worklist_endTime = (TextView) convertView
						.findViewById(R.id.collartask_indexlist_endTime);
				holder.worklist_type = (TextView) convertView
						.findViewById(R.id.collartask_indexlist_type);
				holder.worklistSupplierName = (TextView) convertView
						.findViewById(R.id.collartask_indexlist_name);
				holder.worklist_price = (TextView) convertView
						.findViewById(R.id.collartask_indexlist_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

		
		}
		// Binding runs on every call, so each field written below overwrites whatever a recycled
		// view showed for an earlier row.
		final WorkInfoBean bean = mlist.get(position);
		if (num == 3) {
			// Final copy so the anonymous image callback can reach this holder.
			final ViewHolder holder1 = holder;
			String img = bean.user_head;
			ViewGroup.LayoutParams params = holder.worklistImg.getLayoutParams();
			// The load starts only when the image view has a nonzero layout height and the row has
			// a URL. The URL is placed on the view's tag first, and the callback shows the bitmap,
			// or the launcher icon when it receives null.
			if (params.height != 0 && img != null) {
				holder.worklistImg.setTag(img);
				ImageUtil.img.imgBitmap(holder.worklistImg,
						img, params.width, params.height, new ImageLoaderImg.imageInterface() {
							@Override
							public void imageload(Bitmap bitmap) {
								if (bitmap != null) {
									holder1.worklistImg.setImageBitmap(bitmap);
								}else{
									holder1.worklistImg.setImageResource(R.drawable.ic_launcher);
								}
							}
						});
			}
			//装置名称
			holder.worklistName.setText(bean.display_rack_name);
			//河道到船总数
			holder.worklistSettlement_count.setText(bean.count+"个");
			//河道金额
			holder.worklistSettlement_money.setText(bean.award_money+"元");
			//状态
			if (bean.settlement.equals("1")) {
				// This branch and the ones below map the settlement state to a label and colour.
				// "1" (settled), "0" and "3" (pending review) and "5" (awaiting payment) are grey
				// with the listener cleared; only "2" (confirmed) is red and clickable.
				holder.worklistSettlement_tv.setText("已结算");
				holder.collartasklistSettlement_tvll.setBackgroundColor(Color.parseColor("#cccccc"));
				holder.worklistSettlement_tv.setTextColor(Color.parseColor("#cccccc"));
				// Clearing the listener keeps a recycled row from firing an earlier row's
				// settlement action.
				holder.worklistSettlement_tv.setOnClickListener(null);
			}else if (bean.settlement.equals("0")||bean.settlement.equals("3")) {
				holder.worklistSettlement_tv.setText("待审核");
				holder.collartasklistSettlement_tvll.setBackgroundColor(Color.parseColor("#cccccc"));
				holder.worklistSettlement_tv.setTextColor(Color.parseColor("#cccccc"));
				holder.worklistSettlement_tv.setOnClickListener(null);
			}else if (bean.settlement.equals("2")) {
				holder.worklistSettlement_tv.setText("已确认");
				holder.collartasklistSettlement_tvll.setBackgroundColor(Color.parseColor("#f71f29"));
				holder.worklistSettlement_tv.setTextColor(Color.parseColor("#f71f29"));
				// The click calls through the static instance field of CollarTaskCenterSettlement,
				// using the exchange_id captured from the final bean.
				holder.worklistSettlement_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CollarTaskCenterSettlement.instance.settlementGo(bean.exchange_id);
					}
				});
			}else if (bean.settlement.equals("5")) {
				holder.worklistSettlement_tv.setText("待收款");
				holder.collartasklistSettlement_tvll.setBackgroundColor(Color.parseColor("#cccccc"));
				holder.worklistSettlement_tv.setTextColor(Color.parseColor("#cccccc"));
				holder.worklistSettlement_tv.setOnClickListener(null);
			}

		} else if (num == 4) {
			final ViewHolder holder1 = holder;
			String img = bean.user_head;
			ViewGroup.LayoutParams params = holder.worklistImg.getLayoutParams();
			if (params.height != 0 && img != null) {
				holder.worklistImg.setTag(img);
				ImageUtil.img.imgBitmap(holder.worklistImg,
						img, params.width, params.height, new ImageLoaderImg.imageInterface() {
							@Override
							public void imageload(Bitmap bitmap) {
								if (bitmap != null) {
									holder1.worklistImg.setImageBitmap(bitmap);
								}else{
									holder1.worklistImg.setImageResource(R.drawable.ic_launcher);
								}
							}
						});
			}
			//装置名称
			holder.worklistName.setText(bean.display_rack_name);
			//提交时间
			holder.worklistFeedback_addtime.setText(bean.add_time);
			//状态
			holder.worklistFeedback_state.setText(bean.shenhe);
			//审核日期
			if (bean.shenhe.contains("未审核")) {
				// While the review state text contains "未审核" (not reviewed), the review date is
				// blanked; any other state shows shenhe_time.
				holder.worklistFeedback_times.setText("");
			} else {
				holder.worklistFeedback_times.setText(bean.shenhe_time);
			}
			//完成数量
			if (bean.count.equals("null")) {
				// count is compared with the literal text "null", and that case shows as empty.
				// Otherwise the cell reads count over renwu_num, so "3" and "10" give "3/10".
				holder.worklistFeedback_complete.setText("");
			} else {
				holder.worklistFeedback_complete
						.setText(bean.count+"/"+bean.renwu_num);
			}
			

		} else {
			final ViewHolder holder1 = holder;
			String img = bean.user_head;
			ViewGroup.LayoutParams params = holder.worklistImg.getLayoutParams();
			if (params.height != 0 && img != null) {
				holder.worklistImg.setTag(img);
				ImageUtil.img.imgBitmap(holder.worklistImg,
						img, params.width, params.height, new ImageLoaderImg.imageInterface() {
							@Override
							public void imageload(Bitmap bitmap) {
								if (bitmap != null) {
									holder1.worklistImg.setImageBitmap(bitmap);
								}else{
									holder1.worklistImg.setImageResource(R.drawable.ic_launcher);
									}
							}
						});
			}
			//船名称
			holder.worklistName.setText(bean.display_rack_name);
			holder.worklist_type.setText(bean.work_type);
			holder.worklistSupplierName.setText(bean.supplier_name);
			// 任务单价
			holder.worklist_price.setText(bean.price+"元");
			//执行时间
			holder.worklist_endTime.setText(bean.execute_end_time);
			// The two checks are separate ifs, but tName can equal only one of the two strings, so
			// at most one applies. "任务首页" uses text size 10; "执行任务" uses size 11 and also sets the
			// label before the time.
			if (bean.tName.equals("任务首页")) {
				holder.worklist_endTime.setText(bean.start_data+"-"+bean.end_data);
				holder.worklist_endTime.setTextSize(10);
			}
			if (bean.tName.equals("执行任务")) {
				holder.worklist_endTime.setText(bean.start_data+"-"+bean.end_data);
				holder.worklist_endTime.setTextSize(11);
				holder.worklist_endTimeTV.setText("执行时间：");
			}
			// doTasktype (打捞数量任务)
			if (bean.doTasktype != null && bean.doTasktype.equals("2")) {//打捞数量类型
				// A doTasktype of "2" shows the completion block with count over renwu_num. A null
				// doTasktype is treated the same as any value other than "2".
				holder.worklist_complete.setText(bean.count+"/"+bean.renwu_num);
				holder.worklist_completeLL.setVisibility(View.VISIBLE);
			} else if (num == 2) {
				// For num 2, any other type hides the block again, because a recycled view may
				// still show it from an earlier row. For other num values the block is left
				// untouched.
				holder.worklist_completeLL.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Caches the child views of whichever layout was inflated; fields that the layout lacks stay
	 * null, so a num 3 holder, for example, has no worklist_price.
	 */
	static class ViewHolder {
		public ImageView worklistImg;
		public TextView worklistName;// 河道

		public TextView worklist_endTime;
		public TextView worklist_endTimeTV;
		public TextView worklist_type;
		public TextView worklistSupplierName;
		public TextView worklist_price;
		
		public LinearLayout worklist_completeLL;
		public TextView worklist_complete;
		
		// settlement
		public TextView worklistSettlement_count;
		public TextView worklistSettlement_money;
		public TextView worklistSettlement_tv;
		public LinearLayout collartasklistSettlement_tvll;
		// feedback
		public TextView worklistFeedback_addtime;
		public TextView worklistFeedback_times;
		public TextView worklistFeedback_complete;
		public TextView worklistFeedback_state;
	}

}

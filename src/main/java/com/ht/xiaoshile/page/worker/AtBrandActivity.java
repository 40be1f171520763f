/*
 * Lets the user pick brands from a server list and hands the picks back to the calling screen.
 * onCreate binds the views, then a pool task posts message 1 to mHandler, which calls
 * AllBrandMethod on the main thread to queue a GET for the list. The reply rebuilds atBrandBean
 * and installs a new adapter over it. Each row's checked flag is the selection state, written
 * either by the row checkbox or by the select-all toggle through dataChanged(). Confirm gathers
 * the checked rows into parallel name and id lists and finishes with result code 4.
 */
package com.ht.xiaoshile.page.worker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtBrandActivity extends BaseActivity
{
    /** ImageButton - 标题栏返回键 */
    private ImageButton              abback;
    /** ListView - 品牌列表 */
    private ListView                 ablist;
    /** TextView - 全选 */
    private TextView                 abtext;
    /** Button - 确定 */
    private Button                   abbtn;
    /** AtBrandAdapter */
    AtBrandAdapter                   atBrandAdapter;
    /** List<> - 品牌列表bean */
    List<AtBrandBean>                atBrandBean = new ArrayList<AtBrandBean>();
    /** CheckBox 选择框 */
    private CheckBox                 cbtn;

    /**
     * Names of the chosen brands, filled on confirm in the same order as listid, so index i in
     * both lists is the same brand.
     */
    private ArrayList<String>        list;
    /**
     * Intent 返回的结果码
     */
    private static final int AB_OK = 4;

    /** Boolean - 选择状态 true是选择 */
    Boolean checkALL = false;
    
    /** 获取数据地址 */
    String abUrl = AddressData.URLhead + "index.php?c=shifu&a=get_brands";
    
    /**
     * Brand ids of the chosen rows, kept in step with list.
     */
    private ArrayList<String>        listid;

    /**
     * onCreate
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the framework throws because content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atbrands);
        // 添加到销毁类
        AppClose.getInstance().addActivity(this);
        // 初始化
        init();

        // 获取数据
        MyThreadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // The worker thread does no network work. It only hands message 1 to mHandler,
                // whose handleMessage runs on the main thread that created it and starts
                // AllBrandMethod there.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });

        // 点击全选
        abtext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toggle flips checkALL, sets every row's choice to it and redraws; a tap on a
                // single row's checkbox changes that row's choice only.
                if (!checkALL)
                {
                    checkALL = true;
                    abtext.setText("取消");
                    dataChanged();
                } else
                {
                    checkALL = false;
                    abtext.setText("全选");
                    dataChanged();
                }
            }
        });

        // 点击确定按钮
        abbtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 收集选中的品牌并返回
                for (int i = 0; i < atBrandBean.size(); i++)
                {
                    // Rows are read in list order. For brands A, B, C with A and C checked, names
                    // come back as [A, C], with their ids in the same positions.
                    if (atBrandBean.get(i).checked)
                    {
                        list.add(atBrandBean.get(i).name);
                        listid.add(atBrandBean.get(i).goodsid);
                    }
                }
                // Both ArrayList extras are always put. With nothing checked they are empty lists,
                // not absent.
                Intent intent = new Intent();
                intent.putStringArrayListExtra("abresultName", list);
                intent.putStringArrayListExtra("abresultId", listid);
                // setResult must come before finish() so the caller receives the code and extras.
                setResult(AB_OK, intent);
                finish();
            }

        });

    } // End onCreate

    /**
     * 品牌获取方法
     */
    protected void AllBrandMethod()
    {
        // Volley calls this listener on the main thread, so it may swap the ListView's adapter
        // directly.
        JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.GET, abUrl, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject result)
            {

                // A fresh list replaces atBrandBean, so checks made on an earlier list are
                // dropped. dataChanged and confirm then read the new list.
                atBrandBean = new ArrayList<AtBrandBean>();
                try
                {
                    // getJSONArray throws if "data" is missing or not an array, a JSON null
                    // included. The empty catch swallows that and an empty list is shown.
                    JSONArray data = result.getJSONArray("data");
                    int count = data.length();
                    if (!result.getString("data").equals("null"))
                    {

                        for (int i = 0; i < count; i++)
                        {
                            AtBrandBean cBean = new AtBrandBean();
                            // brand_id is stored in goodsid. A row missing either key throws and
                            // ends the loop, so rows parsed before it are kept: with five entries
                            // and the third lacking brand_name, two rows appear.
                            cBean.goodsid = data.getJSONObject(i).getString("brand_id");
                            cBean.name = data.getJSONObject(i).getString("brand_name");

                            atBrandBean.add(cBean);
                        }
                    }

                } catch (Exception e)
                {

                }
                // Runs after the try even when parsing failed, so the list shows the latest
                // reply's rows, possibly none.
                atBrandAdapter = new AtBrandAdapter(AtBrandActivity.this, atBrandBean);
                ablist.setAdapter(null);
                ablist.setAdapter(atBrandAdapter);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError arg0)
            {
                // On error the list keeps its previous adapter.
                Toast.makeText(AtBrandActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
            }
        });
        // The "AllBrandMethod" tag lets the shared queue cancel this request by tag.
        mosResult.setTag("AllBrandMethod");
        Myapplication.getHttpQueues().add(mosResult);
    }

    /**
     * 全选后刷新列表
     */
    private void dataChanged()
    {
        // Sets every row to checkALL, overriding earlier single-row taps. notifyDataSetChanged
        // then makes getView copy the flags into the visible checkboxes.
        for (int i = 0; i < atBrandBean.size(); i++)
        {
            atBrandBean.get(i).checked = checkALL;
        }
        // This is the adapter set last, which after a reply is the one bound to the current
        // atBrandBean.
        atBrandAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化
     */
    private void init()
    {
        abback = (ImageButton) findViewById(R.id.abback);
        ablist = (ListView) findViewById(R.id.ablist);
        abtext = (TextView) findViewById(R.id.abtext);
        abbtn = (Button) findViewById(R.id.abbtn);

        // Confirm appends to these lists and then finishes the screen.
        list = new ArrayList<String>();
        listid = new ArrayList<String>();
        // Empty until the list answers, so select-all and confirm work on no rows before then.
        atBrandAdapter = new AtBrandAdapter(this, atBrandBean);
        
        abback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes without a result.
                finish();
            }
        });
    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so it
     * binds to the main Looper. Only message 1 does anything; other codes are ignored.
     */
    public Handler                   mHandler = new Handler()
                                              {
                                                  @Override
                                                  public void handleMessage(
                                                          Message msg)
                                                  {
                                                      switch (msg.what)
                                                      {
                                                      case 1:
                                                          AllBrandMethod();
                                                          break;
                                                      default:
                                                          break;
                                                      }
                                                      super.handleMessage(msg);
                                                  }
                                              };

    /**
     * 适配器
     */
    public class AtBrandAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        /**
         * Keeps the caller's list itself, so flags written through a row land on the activity's
         * atBrandBean beans.
         */
        private List<AtBrandBean> mlist;

        /**
         * 构造方法 - ListView的构造方式
         * 
         * @param context
         * @param list
         */
        public AtBrandAdapter(Context context, List<AtBrandBean> list)
        {

            mInflater = LayoutInflater.from(context);
            mlist = list;

        }

        /**
         * 一共有多少个条目
         */
        @Override
        public int getCount()
        {

            // An empty list gives zero rows, which is the state before any reply.
            return mlist.size();
        }

        /**
         * 获取每个条目的数据
         */
        @Override
        public Object getItem(int position)
        {

            return mlist.get(position);
        }

        /**
         * 获取每个条目的ID
         */
        @Override
        public long getItemId(int position)
        {

            // The row position doubles as its id.
            return position;
        }

        /**
         * 创建view,显示每个条目，position-条目的下标
         */
        @Override
        @SuppressLint(
        { "ViewHolder", "InflateParams" })
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // The checkbox shows the row's own choice (bean.checked), so recycled views show the
            // right state; the checkbox tap records it.
            ViewHolder viewHolder = null;
            // A row is inflated only when the ListView has no recycled view to offer. Otherwise
            // the ViewHolder cached in the view's tag is reused, so findViewById runs once per row
            // view.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                // 加载视图View的方法，并且返回加好布局的View对象
                convertView = mInflater.inflate(R.layout.atbrandsitem, null);
                // 找到视图的组件，进行缓存到ViewHolder的属性上去
                viewHolder.adropId = (TextView) convertView
                        .findViewById(R.id.adropId);
                viewHolder.adropbox = (CheckBox) convertView
                        .findViewById(R.id.adropbox);

                // 将第一次创建好视图的convertView，通过下方的语句交给给系统，系统会将该convertView（加好布局的）进行缓存
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AtBrandBean bean = mlist.get(position);

            // 给组件赋值，有数据datas， item组件 与数据关联起来，数据如何在组件上面显示
            viewHolder.adropId.setText(bean.name);
            if (bean.checked)
            {
                viewHolder.adropbox.setChecked(true);
            } else
            {
                viewHolder.adropbox.setChecked(false);
            }
            // A fresh listener is set on every getView call, so a recycled checkbox writes to the
            // bean now at this position, not the one it showed before.
            final AtBrandBean checkedBean = bean;
            viewHolder.adropbox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // isChecked is read after the click has toggled the box, so the bean matches
                    // what the user sees.
                    checkedBean.checked = ((CheckBox) v).isChecked();
                }
            });
            return convertView;
        }

    } // End adapter

    /**
     * 内部类
     */
    static class ViewHolder
    {
        /** 品牌名称 */
        public TextView adropId;
        /** 选择框 */
        public CheckBox adropbox;
    } // End ViewHolder
    
    /**
	 * onDestroy - 销毁Activity时调用
	 */
	@Override
	protected void onDestroy() 
	{
		try
		{
			// atBrandBean starts empty, so it can be cleared even if no response ever arrived.
			atBrandBean.clear();
		} catch (NullPointerException e) {}
		// Runs after the list is cleared.
		super.onDestroy();
	} // End onDestroy
}

/*
 * Lets the user pick repair fields from a server list and returns the picks to the caller.
 * onCreate binds the views, then a pool task posts message 1 to mHandler, which calls
 * AllFieldMethod on the main thread to queue a GET. The reply replaces atFieldBean and the
 * adapter. Each row's checked flag holds the selection, set either by the row checkbox or by the
 * select-all toggle through dataChanged(). Confirm gathers the checked rows into parallel name and
 * id lists and finishes with result code 5.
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

public class AtFieldActivity extends BaseActivity
{
    /** ImageButton - 标题栏返回键 */
    private ImageButton              afback;
    /** ListView - 维修领域列表 */
    private ListView                 aflist;
    /** TextView - 全选 */
    private TextView                 aftext;
    /** Button - 确定 */
    private Button                   afbtn;
    /** AtFieldAdapter */
    AtFieldAdapter                   atFieldAdapter;
    /** List<> - 维修领域列表bean */
    List<AtFieldBean>                atFieldBean = new ArrayList<AtFieldBean>();
    /** CheckBox 选择框 */
    private CheckBox                 cbtn;

    /**
     * Names of the chosen fields, appended on confirm in the same order as listid, so both lists
     * line up by index.
     */
    private ArrayList<String>        list;
    /**
     * Intent 返回的结果码
     */
    private static final int AF_OK = 5;

    /** Boolean - 选择状态 true是选择 */
    Boolean checkALL = false;
    
    /** 获取数据地址 */
    String afUrl = AddressData.URLhead + "index.php?c=shifu&a=get_weixiulingyu";
    
    /**
     * Ids of the chosen fields, in step with list.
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
        // Has to precede setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atfields);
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
                // The pool thread only posts message 1. mHandler runs on the main thread, which
                // created it, and starts AllFieldMethod there.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });

        // 点击全选
        aftext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toggle flips checkALL, sets every row's choice to it and redraws; a tap on a
                // single row's checkbox changes that row's choice only.
                if (!checkALL)
                {
                    checkALL = true;
                    aftext.setText("取消");
                    dataChanged();
                } else
                {
                    checkALL = false;
                    aftext.setText("全选");
                    dataChanged();
                }
            }
        });

        // 点击确定按钮
        afbtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 收集选中的维修领域并返回
                for (int i = 0; i < atFieldBean.size(); i++)
                {
                    // Rows are scanned in list order. With fields X, Y, Z and only Y checked, both
                    // extras hold one entry, Y's name and Y's id.
                    if (atFieldBean.get(i).checked)
                    {
                        list.add(atFieldBean.get(i).name);
                        listid.add(atFieldBean.get(i).id);
                    }
                }
                // Both extras are always put, even as empty lists when nothing is checked.
                Intent intent = new Intent();
                intent.putStringArrayListExtra("afresultName", list);
                intent.putStringArrayListExtra("afresultId", listid);
                // The result is set before finish() so it reaches the caller.
                setResult(AF_OK, intent);
                finish();
            }

        });

    } // End onCreate

    /**
     * 维修领域获取方法
     */
    protected void AllFieldMethod()
    {
        // Volley delivers this listener on the main thread, so it may replace the ListView's
        // adapter directly.
        JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.GET, afUrl, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject result)
            {

                // The new list drops any checks made on the earlier one. dataChanged and confirm
                // read this new list from here on.
                atFieldBean = new ArrayList<AtFieldBean>();
                try
                {
                    // A missing or non-array "data", a JSON null included, makes getJSONArray
                    // throw. The empty catch swallows it and the list comes up empty.
                    JSONArray data = result.getJSONArray("data");
                    int count = data.length();
                    if (!result.getString("data").equals("null"))
                    {

                        for (int i = 0; i < count; i++)
                        {
                            AtFieldBean cBean = new AtFieldBean();
                            // Each entry needs both "id" and "name". The first entry missing one
                            // throws and stops the loop, keeping only the rows before it: with
                            // four entries and the second broken, one row shows.
                            cBean.id = data.getJSONObject(i).getString("id");
                            cBean.name = data.getJSONObject(i).getString("name");

                            atFieldBean.add(cBean);
                        }
                    }

                } catch (Exception e)
                {

                }
                // Runs even after a parse failure, so the screen shows the latest reply's rows,
                // possibly none.
                atFieldAdapter = new AtFieldAdapter(AtFieldActivity.this, atFieldBean);
                aflist.setAdapter(null);
                aflist.setAdapter(atFieldAdapter);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError arg0)
            {
                // On error the list keeps its previous adapter.
                Toast.makeText(AtFieldActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
            }
        });
        // The "AllFieldMethod" tag lets the shared queue cancel this request by tag.
        mosResult.setTag("AllFieldMethod");
        Myapplication.getHttpQueues().add(mosResult);
    }

    /**
     * 全选后刷新列表
     */
    private void dataChanged()
    {
        // Every row is set to checkALL, overriding single-row taps. The redraw then makes getView
        // copy the flags into the checkboxes.
        for (int i = 0; i < atFieldBean.size(); i++)
        {
            atFieldBean.get(i).checked = checkALL;
        }
        // This is the adapter installed last, which after a reply is the one over the current
        // atFieldBean.
        atFieldAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化
     */
    private void init()
    {
        afback = (ImageButton) findViewById(R.id.afback);
        aflist = (ListView) findViewById(R.id.aflist);
        aftext = (TextView) findViewById(R.id.aftext);
        afbtn = (Button) findViewById(R.id.afbtn);

        // Confirm appends to these lists and then finishes the screen.
        list = new ArrayList<String>();
        listid = new ArrayList<String>();
        // Empty until the list answers, so select-all and confirm work on no rows before then.
        atFieldAdapter = new AtFieldAdapter(this, atFieldBean);
        
        afback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishes with no result.
                finish();
            }
        });
    }

    /**
     * Built in a field initializer during construction on the main thread, so it binds to the main
     * Looper. Only message 1 is acted on.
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
                                                          AllFieldMethod();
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
    public class AtFieldAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        /**
         * Keeps a reference to the caller's list, so flags written through rows land on the
         * activity's atFieldBean beans.
         */
        private List<AtFieldBean> mlist;

        /**
         * 构造方法 - ListView的构造方式
         * 
         * @param context
         * @param list
         */
        public AtFieldAdapter(Context context, List<AtFieldBean> list)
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

            // Zero rows before the first reply, or after a reply that parsed nothing.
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

            // Position is the row's id.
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

            ViewHolder viewHolder = null;
            // Row views are inflated only when none is offered for recycling. They use the
            // atbrandsitem layout, and their child views are cached in a ViewHolder stored as the
            // tag.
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
            AtFieldBean bean = mlist.get(position);

            // 给组件赋值，有数据datas， item组件 与数据关联起来，数据如何在组件上面显示
            viewHolder.adropId.setText(bean.name);
            // The checkbox shows the row's own choice (bean.checked); the checkbox tap records it.
            if (bean.checked)
            {
                viewHolder.adropbox.setChecked(true);
            } else
            {
                viewHolder.adropbox.setChecked(false);
            }
            // A new listener is attached on every getView call, so a recycled checkbox updates the
            // bean now shown at this position.
            final AtFieldBean checkedBean = bean;
            viewHolder.adropbox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The box has already toggled when this runs, so the bean records the state
                    // now shown.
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
        /** 名称 */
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
			// atFieldBean starts empty, so it can be cleared even if no response ever arrived.
			atFieldBean.clear();
		} catch (NullPointerException e) {}
		// Runs after the list is cleared.
		super.onDestroy();
	} // End onDestroy
}

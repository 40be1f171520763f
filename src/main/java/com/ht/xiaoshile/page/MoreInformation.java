/*
 * Shows a list of nine tappable rows and a back button; each row opens UserWeb with an
 * article-list URL and a fixed title. onCreate sets up the window and layout, finds the views in
 * initID, and then wires the back button and the shared row listener. That order matters because
 * back() and moreListener() dereference the fields that initID fills. All nine rows share one
 * listener, morelistener, which builds the URL from the clicked view's ID and starts the activity.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;

public class MoreInformation extends BaseActivity {
    // 关闭按钮
    private ImageButton information_back;
    // 输入框
    private EditText information_edit;
    /**
     * The nine rows run from moreinfo1 to moreinfo9, and each maps to one article-list id in
     * morelistener, from 18 up to 26.
     */
    private RelativeLayout moreinfo1;
    private RelativeLayout moreinfo2;
    private RelativeLayout moreinfo3;
    private RelativeLayout moreinfo4;
    private RelativeLayout moreinfo5;
    private RelativeLayout moreinfo6;
    private RelativeLayout moreinfo7;
    private RelativeLayout moreinfo8;
    private RelativeLayout moreinfo9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because a window feature must be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_information);
        initID();
        back();
        moreListener();
    }

    /**
     * Attaches the one shared listener to all nine rows; morelistener is a field initializer, so
     * it already exists by the time onCreate reaches this call.
     */
    private void moreListener(){
        moreinfo1.setOnClickListener(morelistener);
        moreinfo2.setOnClickListener(morelistener);
        moreinfo3.setOnClickListener(morelistener);
        moreinfo4.setOnClickListener(morelistener);
        moreinfo5.setOnClickListener(morelistener);
        moreinfo6.setOnClickListener(morelistener);
        moreinfo7.setOnClickListener(morelistener);
        moreinfo8.setOnClickListener(morelistener);
        moreinfo9.setOnClickListener(morelistener);
    }
    /**
     * 获得控件ID
     */
    private void initID() {
        information_back = (ImageButton) findViewById(R.id.information_back);
        information_edit = (EditText) findViewById(R.id.information_edit);
        moreinfo1 = (RelativeLayout) findViewById(R.id.moreinfo1);
        moreinfo2 = (RelativeLayout) findViewById(R.id.moreinfo2);
        moreinfo3 = (RelativeLayout) findViewById(R.id.moreinfo3);
        moreinfo4 = (RelativeLayout) findViewById(R.id.moreinfo4);
        moreinfo5 = (RelativeLayout) findViewById(R.id.moreinfo5);
        moreinfo6 = (RelativeLayout) findViewById(R.id.moreinfo6);
        moreinfo7 = (RelativeLayout) findViewById(R.id.moreinfo7);
        moreinfo8 = (RelativeLayout) findViewById(R.id.moreinfo8);
        moreinfo9 = (RelativeLayout) findViewById(R.id.moreinfo9);
    }

    /**
     * 按钮返回事件
     */
    private void back() {
        // Back closes this screen with finish() and sets no result.
        information_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }
    //关于更多的监听事件
     private View.OnClickListener morelistener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // One Intent is filled per click: the matching case sets the extras and the target
             // class, and the single startActivity call below launches it.
             Intent intent = new Intent();
             // Only the nine rows registered in moreListener() use this listener, so one of the
             // cases always matches.
             switch (v.getId()){
                 case R.id.moreinfo1:
                     // The URL is AddressData.URLheadInfo followed by a fixed article-list query,
                     // and the rows differ only in the id parameter, which is the row number plus
                     // 17; for example, moreinfo4 gives id=21.
                     String webUrl1 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=18";
                     // UserWeb receives the URL under the key "webId" and the header text under
                     // "title", and every row sends the same title.
                     intent.putExtra("webId",webUrl1);
                     intent.putExtra("title","资讯/服务");
                     intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
                 case R.id.moreinfo2:
                     String webUrl2 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=19";
                     intent.putExtra("webId",webUrl2);
                     intent.putExtra("title","资讯/服务");
                     intent.setClass(MoreInformation.this,UserWeb.class);
                    break;
                 case R.id.moreinfo3:
                         String webUrl3 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=20";
                         intent.putExtra("webId",webUrl3);
                         intent.putExtra("title","资讯/服务");
                         intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
                 case R.id.moreinfo4:
                         String webUrl4 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=21";
                         intent.putExtra("webId",webUrl4);
                         intent.putExtra("title","资讯/服务");
                         intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
                 case R.id.moreinfo5:
                         String webUrl5 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=22";
                         intent.putExtra("webId",webUrl5);
                         intent.putExtra("title","资讯/服务");
                         intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
                 case R.id.moreinfo6:
                         String webUrl6 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=23";
                         intent.putExtra("webId",webUrl6);
                         intent.putExtra("title","资讯/服务");
                         intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
                 case R.id.moreinfo7:
                         String webUrl7 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=24";
                         intent.putExtra("webId",webUrl7);
                         intent.putExtra("title","资讯/服务");
                         intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
                 case R.id.moreinfo8:
                         String webUrl8 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=25";
                         intent.putExtra("webId",webUrl8);
                         intent.putExtra("title","资讯/服务");
                         intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
                 case R.id.moreinfo9:
                         String webUrl9 = AddressData.URLheadInfo + "index.php?&c=article&a=art_list&id=26";
                         intent.putExtra("webId",webUrl9);
                         intent.putExtra("title","资讯/服务");
                         intent.setClass(MoreInformation.this,UserWeb.class);
                     break;
             }
             // Launches UserWeb without finishing this screen, so coming back from the page shows
             // the list again.
             MoreInformation.this.startActivity(intent);


         }
     };
}

/*
 * Shows a static information screen from the layout more_information_to, and its only behavior is
 * a back button that finishes the activity. initID has to run before back(), because back()
 * attaches the listener to the field that initID fills.
 */
package com.ht.xiaoshile.page;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ht.xiaoshile.R;

public class MoreInformation_too extends BaseActivity {
    // 关闭按钮
    private ImageButton information_back;
    // 输入框
    private EditText information_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_information_to);
        initID();
        back();
    }

    /**
     * 获得控件ID
     */
    private void initID() {
        // These IDs use the information2_ prefix, so they are separate from the ones
        // MoreInformation looks up.
        information_back = (ImageButton) findViewById(R.id.information2_back);
        information_edit = (EditText) findViewById(R.id.information2_edit);
    }

    /**
     * 按钮返回事件
     */
    private void back() {
        information_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }
}

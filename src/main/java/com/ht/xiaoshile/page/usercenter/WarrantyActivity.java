/*
 * Shows the warranty list screen by inflating uc_warranty; it loads no data and sets no listeners.
 */
package com.ht.xiaoshile.page.usercenter;

import android.os.Bundle;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.BaseActivity;

/**
 * 我的保修单
 */
public class WarrantyActivity extends BaseActivity
{

    /**
     * onCreate
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_warranty);
    }
}

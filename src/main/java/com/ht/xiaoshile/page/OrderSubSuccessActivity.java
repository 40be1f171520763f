/*
 * Shows the result screen after an order is submitted. onCreate reads the order details from the
 * launching Intent and fills the text views. It picks the payment buttons and hints to show from
 * the payment ID, the payment label, and the "userID" value read from sp. Payment buttons start
 * other activities. Every navigation path (index link, user center, back arrow, hardware back, the
 * two agent-purchase buttons) goes through close(target). When there is more than one sub-order,
 * close() first asks for confirmation through ShowWindow, whose confirm button zeroes the count
 * and calls close() again.
 */
package com.ht.xiaoshile.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.zfbpay.PayActivity;
import com.ht.xiaoshile.simcpux.PActivity;

public class OrderSubSuccessActivity extends BaseActivity {
    private Button orderBtnShop, orderBtnWX, orderBtnZFB, orderBtnZY, orderBtnBank, orderDaiGouBack, orderDaiGouBuy;
    private TextView orderPrice, orderNum, orderDistribution, orderPay, orderD, orderD1, orderDistribution1, orderIndex, orderUserCenter, oToast, oToast_title;
    private Myapplication myapp;
    private SharedPreferences.Editor edtior;
    private SharedPreferences pref;
    private ImageButton orderbackbtn;
    /**
     * isDaiGou holds the "userID" value read from sp in initview: empty means a normal order, and
     * non-empty switches the screen to agent-purchase mode. sub_order_count comes from the Intent
     * and can be reset to "0" by the confirmation dialog. text is that dialog's message.
     */
    private String isDaiGou, sub_order_count, oNum, text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ordersubsuccess);
        // Registers with AppClose, whose exit() and exitDaiGou() calls are how close() leaves this
        // screen.
        AppClose.getInstance().addActivity(this);
        myapp = (Myapplication) this.getApplication();
        pref = getSharedPreferences("User", MODE_PRIVATE);
        edtior = pref.edit();

        // Drops any stored "payOid" from the "User" preferences as soon as the success screen
        // opens, and commit() writes it before the views are set up.
        edtior.remove("payOid");
        edtior.commit();
        text = "此订单含多个店铺商品，如返回，需在待支付列表内分别支付！";
        // initview must run here, before the Intent is read, because it finds every view used
        // below and also sets isDaiGou, which the button logic at the end of onCreate
        // dereferences.
        initview();

        if (myapp.getTabmsg() != null) {
            myapp.getTabmsg().setVisibility(View.GONE);
        }
        Intent indexintent = getIntent();
        // Sname, paymentID, depositF and Pname are dereferenced by equals calls below, so the
        // launching activity has to supply them; sub_order_count is compared later, in close().
        sub_order_count = indexintent.getStringExtra("sub_order_count");
        String paymentID = indexintent.getStringExtra("paymentID");
        String oPrice = indexintent.getStringExtra("Price");
        oNum = indexintent.getStringExtra("orderNum");
        String oDistribution = indexintent.getStringExtra("Sname");
        String oPay = indexintent.getStringExtra("Pname");
        String depositF = indexintent.getStringExtra("depositF");
        // A distribution value of exactly "0" hides both distribution views, and any other value
        // is shown as text.
        if (oDistribution.equals("0")) {
            orderDistribution.setVisibility(View.GONE);
            orderDistribution1.setVisibility(View.GONE);
        } else {
            orderDistribution.setVisibility(View.VISIBLE);
            orderDistribution1.setVisibility(View.VISIBLE);
            orderDistribution.setText(oDistribution);
        }
        // A paymentID of "12" or "13" gives the amount row the label 货到付款金额, and every other ID
        // gets 物流代收金额.
        if (paymentID.equals("12") || paymentID.equals("13")) {
            orderD1.setText("货到付款金额");
        } else {
            orderD1.setText("物流代收金额");
        }
        // The amount row is hidden only on an exact match with "￥0.00元", so a value formatted
        // differently, such as "￥0.00" without the suffix, stays visible.
        if (depositF.equals("￥0.00元")) {
            orderD.setVisibility(View.GONE);
            orderD1.setVisibility(View.GONE);
        } else {
            orderD.setVisibility(View.VISIBLE);
            orderD1.setVisibility(View.VISIBLE);
            orderD.setText(depositF);
        }
        orderPrice.setText(oPrice);
        orderNum.setText(oNum);
        orderPay.setText(oPay);

        // For a normal order, one branch decides the buttons. "10" shows only the shop button, "8"
        // only orderBtnWX, and "3" only orderBtnZFB. "9", "12" and "13" show everything except the
        // shop button, "11" shows only orderBtnZY, and any other ID shows only the bank button. In
        // agent-purchase mode, only the bank button is hidden here and the tip title text changes.
        if (isDaiGou.equals("")) {
            if (paymentID.equals("10")) {
                orderBtnShop.setVisibility(View.VISIBLE);
                orderBtnBank.setVisibility(View.GONE);
                orderBtnWX.setVisibility(View.GONE);
                orderBtnZFB.setVisibility(View.GONE);
                orderBtnZY.setVisibility(View.GONE);
            } else if (paymentID.equals("8")) {
                orderBtnWX.setVisibility(View.VISIBLE);
                orderBtnShop.setVisibility(View.GONE);
                orderBtnBank.setVisibility(View.GONE);
                orderBtnZFB.setVisibility(View.GONE);
                orderBtnZY.setVisibility(View.GONE);
            } else if (paymentID.equals("3")) {
                orderBtnZFB.setVisibility(View.VISIBLE);
                orderBtnWX.setVisibility(View.GONE);
                orderBtnShop.setVisibility(View.GONE);
                orderBtnBank.setVisibility(View.GONE);
                orderBtnZY.setVisibility(View.GONE);
            } else if (paymentID.equals("9") || paymentID.equals("12") || paymentID.equals("13")) {
                orderBtnWX.setVisibility(View.VISIBLE);
                orderBtnBank.setVisibility(View.VISIBLE);
                orderBtnZFB.setVisibility(View.VISIBLE);
                orderBtnZY.setVisibility(View.VISIBLE);
                orderBtnShop.setVisibility(View.GONE);
            } else if (paymentID.equals("11")) {
                orderBtnZY.setVisibility(View.VISIBLE);
                orderBtnWX.setVisibility(View.GONE);
                orderBtnBank.setVisibility(View.GONE);
                orderBtnZFB.setVisibility(View.GONE);
                orderBtnShop.setVisibility(View.GONE);
            } else {
                orderBtnShop.setVisibility(View.GONE);
                orderBtnWX.setVisibility(View.GONE);
                orderBtnZFB.setVisibility(View.GONE);
                orderBtnZY.setVisibility(View.GONE);
                orderBtnBank.setVisibility(View.VISIBLE);
            }
        } else {
            orderBtnBank.setVisibility(View.GONE);
            oToast_title.setText("代购订单提交成功");
        }
        // The tip oToast is hidden when the payment label is 物流代收 or 定金+物流代收, or when the payment
        // ID is "12"; otherwise it is shown.
        if (oPay.equals("物流代收") || oPay.equals("定金+物流代收") || paymentID.equals("12")) {
            oToast.setVisibility(View.GONE);
        } else {
            oToast.setVisibility(View.VISIBLE);
        }

        orderBtnZY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
            }
        });

        // 微信支付
        orderBtnWX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The WX, ZFB and bank buttons each start their activity with no extras and leave
                // this screen on the stack.
                intent.setClass(OrderSubSuccessActivity.this, PActivity.class);
                OrderSubSuccessActivity.this.startActivity(intent);

            }
        });

        // 支付宝支付
        orderBtnZFB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderSubSuccessActivity.this, PayActivity.class);
                OrderSubSuccessActivity.this.startActivity(intent);
            }
        });

        // 银行支付信息
        orderBtnBank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderSubSuccessActivity.this, BankInfoActivity.class);
                OrderSubSuccessActivity.this.startActivity(intent);

            }
        });

        // 店铺信息
        orderBtnShop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderSubSuccessActivity.this, ShopInfoActivity.class);
                OrderSubSuccessActivity.this.startActivity(intent);
                // Unlike the other payment buttons, the shop button also finishes this screen
                // after starting ShopInfoActivity.
                finish();
            }
        });

        // Targets passed to close() are 1 for the index link, the back arrow and the hardware back
        // key, 2 for the user center, and 3 and 4 for the two agent-purchase buttons.
        orderIndex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close(1);
            }
        });
        orderUserCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close(2);
            }
        });
        orderbackbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close(1);
            }
        });
        orderDaiGouBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close(3);
            }
        });
        orderDaiGouBuy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close(4);
            }
        });
    }

    public void onResume() {
        if (myapp.equals("null") || myapp == null) {
            myapp = (Myapplication) this.getApplication();
        }

        super.onResume();
    }

    // 关闭activity
    protected void myExit2() {
        Intent intent = new Intent();
        intent.setAction("ExitApp");
        this.sendBroadcast(intent);
        super.finish();
    }

    private void initview() {
        // Read before the views are found, so the layout switch at the end of this method can use
        // it: a non-empty value hides the bank-button row and shows the agent-purchase row.
        isDaiGou = sp.getString("userID", "");
        orderPrice = (TextView) findViewById(R.id.orderPrice);
        orderNum = (TextView) findViewById(R.id.orderNum);
        orderDistribution1 = (TextView) findViewById(R.id.orderDistribution1);
        orderDistribution = (TextView) findViewById(R.id.orderDistribution);
        orderPay = (TextView) findViewById(R.id.orderPay);
        oToast_title = (TextView) findViewById(R.id.oToast_title);
        oToast = (TextView) findViewById(R.id.oToast);
        orderD1 = (TextView) findViewById(R.id.orderD1);
        orderD = (TextView) findViewById(R.id.orderD);
        orderIndex = (TextView) findViewById(R.id.orderIndex);
        orderUserCenter = (TextView) findViewById(R.id.orderUserCenter);
        orderBtnShop = (Button) findViewById(R.id.orderBtnShop);
        orderBtnBank = (Button) findViewById(R.id.orderBtnBank);
        orderbackbtn = (ImageButton) findViewById(R.id.orderbackbtn);
        orderBtnWX = (Button) findViewById(R.id.orderBtnWX);
        orderBtnZFB = (Button) findViewById(R.id.orderBtnZFB);
        orderBtnZY = (Button) findViewById(R.id.orderBtnZY);
        orderDaiGouBack = (Button) findViewById(R.id.orderDaiGouBack);
        orderDaiGouBuy = (Button) findViewById(R.id.orderDaiGouBuy);
        LinearLayout orderDaiGouLayout = (LinearLayout) findViewById(R.id.orderDaiGouLayout);
        LinearLayout orderBtnBankLayout = (LinearLayout) findViewById(R.id.orderBtnBankLayout);
        if (!isDaiGou.equals("")) {
            orderBtnBankLayout.setVisibility(View.GONE);
            orderDaiGouLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after close(1), so the default back handling does not
        // run; any other key goes to the superclass.
        boolean bool = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close(1);
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    @Override
    protected void onDestroy() {
        // Releases the view references and click listeners before teardown. The two agent-purchase
        // buttons are unlinked without a null check, so initview must have found them.
        orderPrice = null;
        orderNum = null;
        orderDistribution = null;
        orderDistribution1 = null;
        orderPay = null;
        orderD = null;
        orderD1 = null;
        orderIndex = null;
        oToast = null;
        oToast_title = null;
        orderUserCenter = null;
        orderPrice = null;
        if (orderBtnShop != null) {
            orderBtnShop.setOnClickListener(null);
            orderBtnShop = null;
        }
        if (orderBtnWX != null) {
            orderBtnWX.setOnClickListener(null);
            orderBtnWX = null;
        }
        if (orderBtnZFB != null) {
            orderBtnZFB.setOnClickListener(null);
            orderBtnZFB = null;
        }
        if (orderBtnZY != null) {
            orderBtnZY.setOnClickListener(null);
            orderBtnZY = null;
        }
        if (orderBtnBank != null) {
            orderBtnBank.setOnClickListener(null);
            orderBtnBank = null;
        }
        if (orderbackbtn != null) {
            orderbackbtn.setOnClickListener(null);
            orderbackbtn = null;
        }
        orderDaiGouBack.setOnClickListener(null);
        orderDaiGouBuy.setOnClickListener(null);
        orderDaiGouBack = null;
        orderDaiGouBuy = null;
        setContentView(R.layout.a);
        super.onDestroy();
    }

    private void ShowWindow(final int target) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        // The custom layout is set on the dialog window after show(), because the dialog installs
        // its own content when shown. setCancelable(false) leaves the two message views as the
        // only way to close it.
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_main_info);
        TextView dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        dialog_title.setText("小贴士：");
        LinearLayout tv_dialog_messageLL = (LinearLayout) window.findViewById(R.id.tv_dialog_messageLL);
        TextView tv_message1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
        TextView tv_message3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
        TextView tv_message4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
        tv_message1.setText(text);
        tv_dialog_messageLL.setVisibility(View.VISIBLE);
        tv_message3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
                // Setting the count to "0" before calling close() again makes its comparison fail,
                // so the second call takes the direct exit path instead of reopening this dialog.
                sub_order_count = "0";
                close(target);
            }
        });
        tv_message4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This button only dismisses the dialog and keeps the user on this screen.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * compareTo compares strings character by character, not as numbers: "2" and "10" both rank
     * above "1" and open the dialog, while "1", "0" or "" go straight to the exit paths. A null
     * sub_order_count would throw here.
     */
    private void close(int target) {
        // 批量
        if (sub_order_count.compareTo("1") > 0) {
            ShowWindow(target);
        } else {
            // With an empty "userID" in sp, target 1 selects tab 0 and rb1, every other target
            // selects tab 4 and rb5, and then AppClose.exit() is called; this path does not call
            // finish() itself.
            if (sp.getString("userID", "").equals("")) {
                if (target == 1) {
                    myapp.getOnlyTabHost().setCurrentTab(0);
                    myapp.getRb1().setChecked(true);
                } else {
                    myapp.getOnlyTabHost().setCurrentTab(4);
                    myapp.getRb5().setChecked(true);
                }
                AppClose.getInstance().exit();
            } else {
                // In agent-purchase mode, targets 1 and 3 move a non-empty isDaiGou from "userID"
                // to "user_id" and call exitDaiGou(0). Targets 2 and 4 refresh
                // Classificationcontent.Instance when it is set and call exitDaiGou(1).
                if (target == 3 || target == 1) {
                    if (!isDaiGou.equals("")) {
                        edit.putString("user_id", isDaiGou);
                        edit.remove("userID");
                        edit.commit();
                    }
                    AppClose.getInstance().exitDaiGou(0);
                } else {
                    if (Classificationcontent.Instance != null) {
                        Classificationcontent.Instance.changeValue();
                    }
                    AppClose.getInstance().exitDaiGou(1);
                }
                // Both agent-purchase branches then finish ClassificationActivity.Instance if it
                // is set, and then finish this activity.
                if (ClassificationActivity.Instance != null)
                    ClassificationActivity.Instance.finishActivity();
                finish();
            }
        }
    }
}

package com.ht.xiaoshile.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView，横向移动时不拦截触摸事件
 */
public class ObservableScrollViewTwo extends ScrollView{
    /**
     * Null means no callback; onScrollChanged checks for it before forwarding.
     */
    private ScrollViewListenerTwo scrollViewListenerTwo = null;
    public ObservableScrollViewTwo(Context context) {
        super(context);
    }

    public ObservableScrollViewTwo(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setScrollViewListener(ScrollViewListenerTwo scrollViewListenerTwo) {
        this.scrollViewListenerTwo = scrollViewListenerTwo;
    }
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The listener is told only after the ScrollView's own handling of the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if(scrollViewListenerTwo != null)
        {
            scrollViewListenerTwo.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
    /**
     * Exposes the protected computeVerticalScrollRange to code outside the view.
     */
    public int getTotalVerticalScrollRange() {
        return this.computeVerticalScrollRange();
    }
    // X轴上的移动距离，横轴
    float xDistance;
    // Y轴上的移动距离，纵轴
    float yDistance;
    // 起始位置
    float xStart, yStart;
    // 移动至落点位置的最终位置
    float xEnd, yEnd;
    /**
     * Returns false whenever the horizontal distance moved since the touch went down is larger
     * than the vertical one, so the ScrollView never takes that gesture from its children.
     * Example: dx 30, dy 10 gives false. Equal distances, including 0 and 0 at the touch down,
     * fall through to ScrollView's own decision.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下动作时
                xDistance = yDistance = 0f;
                xStart = ev.getX();
                yStart = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动时，获取移动落点位置
                xEnd = ev.getX();
                yEnd = ev.getY();
                // 计算移动距离
                xDistance += Math.abs(xEnd - xStart);
                yDistance += Math.abs(yEnd - yStart);
                // 将初始位置（开始位置）更新为落点位置（终点位置）
                xStart = xEnd;
                yStart = yEnd;
                break;
            case MotionEvent.ACTION_UP:
                // 下落动作时
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // 判断x轴差值（横轴的差值）是否大于y轴的差值（纵轴的差值）
        if(xDistance > yDistance) {// 说明用户移动的倾向为横轴
            intercept = false;
        } else {// 说明用户移动的倾向为纵轴
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }
}

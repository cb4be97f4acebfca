/*
 * Caps the RecyclerView's measured height at twice its first child's height, leaving the width and
 * shorter content as RecyclerView measured them; with no children nothing changes.
 */
package com.tellavik.bigdevice.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MaxLimitRecyclerView extends RecyclerView {

    private int mMaxHeight = 0;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        //如果限定了最大高度，取两者中小的那个
        if (getChildCount() == 0) {
            return;
        }
        // Height comes from the first child's last layout, so a 120px row gives a 240px cap;
        // anything taller is clipped to that.
        mMaxHeight = getChildAt(0).getHeight() * 2;
        if (mMaxHeight >= 0) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            // 内容不能超出给定的最大高度
            height = getMeasuredHeight() > mMaxHeight ? mMaxHeight : height;

            setMeasuredDimension(width, height);
        }
    }
}

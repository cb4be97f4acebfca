/*
 * Caps the RecyclerView's measured height at three times the first child's height plus 5px per
 * row. Width, and content already shorter than the cap, keep what RecyclerView measured.
 */
package com.tellavik.bigdevice.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LimitSixRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public LimitSixRecyclerView(Context context) {
        this(context, null);
    }

    public LimitSixRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitSixRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        //如果限定了最大高度，取两者中小的那个
        if (getChildCount() == 0) {
            return;
        }
        // Uses the first child's height from its last layout; a 100px child gives (100 + 5) * 3 =
        // 315. With no children the default measurement is kept.
        mMaxHeight = (getChildAt(0).getHeight() + 5) * 3;
        if (mMaxHeight >= 0) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            // 内容不能超出给定的最大高度
            height = getMeasuredHeight() > mMaxHeight ? mMaxHeight : height;

            setMeasuredDimension(width, height);
        }
    }
}

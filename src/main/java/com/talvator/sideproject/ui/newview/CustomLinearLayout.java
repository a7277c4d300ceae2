/*
 * Builds one child view per adapter item, asking the adapter for each view in order. Setting a
 * non-null adapter clears the current children and rebuilds them, and a null adapter leaves them
 * as they are.
 */
package com.talvator.sideproject.ui.newview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 自定义 LinearLayout，通过 adapter 生成子 view
 */
public class CustomLinearLayout extends LinearLayout
{
    private static final String TAG = CustomLinearLayout.class.getSimpleName();

    private BaseAdapter adapter;

    public CustomLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context)
    {
        super(context);
    }

    /**
     * Requires a set adapter. Passing null as both convertView and parent means the adapter
     * creates a new view for every position, and each view is inserted at its own index.
     */
    public void populateViews()
    {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            View view = adapter.getView(i, null, null);
            addView(view, i);
        }
    }

    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter = adapter;
        if (this.adapter != null)
        {
            removeAllViews();
            populateViews();
        }
    }
}

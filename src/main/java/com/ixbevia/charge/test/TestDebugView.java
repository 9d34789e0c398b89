/*
 * A white padded row with a title at the left and a description at the right. The title comes once
 * from the debugTitle layout attribute; the description is set and read at run time through
 * setRightDesc and getRightDesc.
 */
package com.ixbevia.charge.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbevia.charge.R;
import com.adsdk.AppUtils;

public class TestDebugView extends RelativeLayout {

    private TextView titleView;

    private TextView rightView;


    /**
     * Both shorter constructors chain into the three-argument one, so init runs exactly once
     * whichever constructor the layout inflater or code uses.
     */
    public TestDebugView(Context context) {
        this(context, null);
    }

    public TestDebugView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestDebugView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        setBackgroundResource(R.color.white);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TestDebugView, defStyleAttr, 0);
        // A missing attribute gives no title text.
        String text = typedArray.getString(R.styleable.TestDebugView_debugTitle);
        // The typed array is recycled right after the single read, before any views are built.
        typedArray.recycle();

        // The same 15dp padding is set on all four sides; at density 2 that is 30px.
        int padding = AppUtils.dp2px(15.0F);
        setPadding(padding, padding, padding, padding);
        // The title view is added with default layout params, so it sits at the row's top-left
        // inside the padding.
        titleView = new TextView(getContext());
        this.addView(titleView);
        titleView.setText(text);

        rightView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The description view is pinned to the row's right edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        this.addView(rightView, layoutParams);
    }

    /**
     * Returns the description's current text, which is an empty string when setRightDesc was never
     * called.
     */
    public String getRightDesc() {
        return rightView.getText().toString();
    }

    public void setRightDesc(String text){
        rightView.setText(text);
    }
}

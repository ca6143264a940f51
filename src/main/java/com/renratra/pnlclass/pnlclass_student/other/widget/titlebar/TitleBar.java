/*
 * A horizontal title bar built in code: a 44 dp square back button on the left and a title filling
 * the remaining width. The back button finishes the hosting Activity when the view's context is an
 * Activity. The setters change the title text and its color, the bar background and the back icon,
 * or hide the button.
 */
package com.renratra.pnlclass.pnlclass_student.other.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;

/**
 * 标题栏：左边返回按钮（关闭当前界面）+ 居中标题
 */
public class TitleBar extends LinearLayout {
    private final ImageView leftButton;
    private final TextView titleText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 44 dp in pixels, for example 132 px at density 3. It sets both the button's
        // square and the title's right margin.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        leftButton = new ImageView(context);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setImageResource(R.mipmap.ic_nav_back_b);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is not an Activity itself, such as a wrapped context, tapping the
                // button does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(leftButton, new LayoutParams(size, size));
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.BLACK);
        // A width of 0 with weight 1 gives the title all the space left beside the button.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // 右边留出与返回按钮同宽的空白，标题保持居中
        lp.rightMargin = size;
        addView(titleText, lp);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setbgcolorColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleTextColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB", and throws
        // IllegalArgumentException for text it cannot parse.
        titleText.setTextColor(Color.parseColor(color));
    }

    public void setLeftBackground(int res) {
        leftButton.setImageResource(res);
    }

    public void hidenLeftButton() {
        // INVISIBLE rather than GONE keeps the button's 44 dp slot, so the title stays centered
        // against the equal right margin.
        leftButton.setVisibility(View.INVISIBLE);
    }
}

/*
 * Keeps a button above the soft keyboard by scrolling a root view from a global layout listener,
 * and scrolls back to 0 when the keyboard is gone.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class AppViewUtil {

    /**
     * 软键盘弹出时把 root 向上滚动，使 btn 留在键盘上方；键盘收起时复位
     */
    public static void addLayoutListener(final View root, final View btn) {
        // The listener is never removed, and each call adds another one to the same tree.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // 被遮挡高度超过屏幕 1/4 视为键盘弹出
                if (screenHeight - visible.bottom > screenHeight / 4) {
                    int[] location = new int[2];
                    btn.getLocationInWindow(location);
                    // How far the button's bottom lies below the visible area: top 1100 plus
                    // height 150 minus bottom 1200 gives 50. The window position already includes
                    // the current scroll, which is why the result is added to getScrollY.
                    int scroll = location[1] + btn.getHeight() - visible.bottom;
                    if (scroll > 0) {
                        root.scrollTo(0, root.getScrollY() + scroll);
                    }
                } else if (root.getScrollY() != 0) {
                    root.scrollTo(0, 0);
                }
            }
        });
    }
}

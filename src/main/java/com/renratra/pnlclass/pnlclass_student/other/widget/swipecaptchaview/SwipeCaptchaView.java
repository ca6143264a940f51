/*
 * A slide-puzzle captcha drawn on an image that is stretched to fill the view. When the view gets
 * a size, createCaptcha picks a random square gap. onDraw shades the gap, cuts the matching square
 * out of the displayed image on first need, and draws it with a border at the current horizontal
 * swipe offset. The host feeds drag positions to setCurrentSwipeValue and calls matchCaptcha on
 * release, which reports the result through the callback. A success also stops drawing the gap and
 * the piece. Changing the image or regenerating the captcha clears the cached piece, so it is cut
 * again.
 */
package com.renratra.pnlclass.pnlclass_student.other.widget.swipecaptchaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * 滑动拼图验证码：从图片随机位置切下一块方形拼图，原位置显示阴影缺口；
 * setCurrentSwipeValue 水平移动拼图，matchCaptcha 判断拼图是否落在缺口上（允许少量偏差）。
 * 图片按控件大小拉伸显示（FIT_XY）。
 */
public class SwipeCaptchaView extends AppCompatImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    private final Random random = new Random();
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 允许的偏差（像素） */
    private final float matchDeviation;
    /** 拼图边长，0 表示还没有拼图（控件尚未有大小） */
    private int captchaSize;
    /** 缺口位置 */
    private int captchaX;
    /**
     * This is the top of the gap. The piece is drawn on this same row, so only its horizontal
     * position can differ from the gap.
     */
    private int captchaY;
    /** 拼图当前的水平位置 */
    private int swipeValue;
    /**
     * Set by a successful match to stop drawing the gap and the piece. resetCaptcha clears it.
     */
    private boolean matched;
    /**
     * The square cut from the displayed image at the gap. Null means it is cut again on the next
     * draw that has a drawable.
     */
    private Bitmap piece;
    private OnCaptchaMatchCallback onCaptchaMatchCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        // This is 4 dp in pixels, for example 12 px on a density-3 screen.
        matchDeviation = 4 * context.getResources().getDisplayMetrics().density;
        // Translucent black (alpha 150 of 255) darkens the gap while the image stays visible under
        // it.
        shadowPaint.setColor(Color.argb(150, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public SwipeCaptchaView setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        this.onCaptchaMatchCallback = onCaptchaMatchCallback;
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change places a new gap, because the old position and size belonged to the old
        // dimensions.
        createCaptcha();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 换图后重新切拼图
        piece = null;
    }

    /**
     * 生成新的拼图：缺口随机落在距左边至少一个拼图宽度的位置，拼图回到最左边
     */
    public void createCaptcha() {
        int w = getWidth();
        int h = getHeight();
        // Without a size there is nothing to place. While captchaSize is still 0, onDraw adds
        // nothing and matchCaptcha reports failure.
        if (w == 0 || h == 0) {
            return;
        }
        // Worked example for a 900x300 view: the size is 100, captchaX = 100 + nextInt(701) gives
        // 100..800, and captchaY = nextInt(201) gives 0..200. The gap therefore starts at least
        // one piece width from the left and ends inside the view.
        captchaSize = Math.min(w, h) / 3;
        captchaX = captchaSize + random.nextInt(w - 2 * captchaSize + 1);
        captchaY = random.nextInt(h - captchaSize + 1);
        // The old piece was cut at the previous gap, so it is dropped here.
        piece = null;
        resetCaptcha();
    }

    /**
     * 拼图放回最左边（缺口不变）
     */
    public void resetCaptcha() {
        // The gap and the cached piece are kept, so a failed attempt can be retried against the
        // same puzzle.
        swipeValue = 0;
        matched = false;
        invalidate();
    }

    /**
     * 拼图能移动的最大距离
     */
    public int getMaxSwipeValue() {
        // This lets the piece's right edge reach the view's right edge. With width 900 and size
        // 100, the range is 0..800.
        return getWidth() - captchaSize;
    }

    public void setCurrentSwipeValue(int value) {
        // Clamps the value into 0..getMaxSwipeValue. For example, -20 becomes 0 and 850 becomes
        // 800, so the piece never leaves the view.
        swipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    /**
     * 拼图与缺口的水平距离在允许偏差内为成功，否则失败
     */
    public void matchCaptcha() {
        // With no callback there is nowhere to report, so matched and the drawing stay unchanged.
        if (onCaptchaMatchCallback == null) {
            return;
        }
        // Compares the left edges of the piece and the gap. With a 12 px tolerance and the gap at
        // 800, a swipe of 795 passes (difference 5) and a swipe of 813 fails (difference 13).
        if (captchaSize > 0 && Math.abs(swipeValue - captchaX) <= matchDeviation) {
            matched = true;
            invalidate();
            onCaptchaMatchCallback.matchSuccess(this);
        } else {
            onCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before a captcha exists, or after a match, only the plain image is drawn.
        if (captchaSize == 0 || matched) {
            return;
        }
        // The gap is shaded first so that the piece, drawn afterwards, covers it wherever the two
        // overlap.
        canvas.drawRect(captchaX, captchaY, captchaX + captchaSize, captchaY + captchaSize, shadowPaint);
        // The piece is cut here because cutting needs the drawable and the current image matrix.
        // Without a drawable, only the shaded gap and the border are drawn.
        if (piece == null && getDrawable() != null) {
            piece = cutPiece();
        }
        if (piece != null) {
            canvas.drawBitmap(piece, swipeValue, captchaY, null);
        }
        // The border is drawn last so it stays visible over the piece, and it is drawn even when
        // no piece could be cut.
        canvas.drawRect(swipeValue, captchaY, swipeValue + captchaSize, captchaY + captchaSize, borderPaint);
    }

    /**
     * 按控件显示的样子画出整张图，再切下缺口处的一块
     */
    private Bitmap cutPiece() {
        // The drawable is drawn through the image matrix into a bitmap the size of the view, so
        // the cut square matches exactly what the user sees at the gap under FIT_XY scaling.
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        canvas.concat(getImageMatrix());
        getDrawable().draw(canvas);
        // The crop uses the ranges set by createCaptcha, which keep the gap inside the view's
        // width and height.
        return Bitmap.createBitmap(full, captchaX, captchaY, captchaSize, captchaSize);
    }
}

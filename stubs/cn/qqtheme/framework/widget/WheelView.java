/*
 * Stand-in for the cn.qqtheme.framework picker library, which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows five items with the selected one in the middle between two dividers. Dragging moves the
 * selection one item per item height; tapping an item selects it. It wraps around at the ends
 * unless cycling is disabled.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private String[] items = new String[0];
    private int selectedIndex;
    private boolean cycleDisable;
    private int textColor = Color.BLACK;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;
    private float downY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(String[] items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * The size is in sp.
     */
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
        invalidate();
    }

    public void setDividerConfig(DividerConfig dividerConfig) {
        this.dividerConfig = dividerConfig;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    /**
     * The item index shown at index, wrapped around when cycling, or -1 past an end.
     */
    private int position(int index) {
        if (!cycleDisable && items.length > 0) {
            return (index % items.length + items.length) % items.length;
        }
        return index >= 0 && index < items.length ? index : -1;
    }

    private void select(int index) {
        int position = position(index);
        selectedIndex = position >= 0 ? position : Math.max(0, Math.min(index, items.length - 1));
        invalidate();
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelected(selectedIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        int itemHeight = itemHeight();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int position = position(selectedIndex + offset);
            if (position >= 0) {
                paint.setColor(textColor);
                paint.setAlpha(offset == 0 ? 255 : 100);
                canvas.drawText(items[position], getWidth() / 2f,
                        centerY + offset * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        paint.setColor(dividerConfig.color);
        paint.setAlpha(dividerConfig.alpha);
        paint.setStrokeWidth(dividerConfig.thick);
        float margin = getWidth() * dividerConfig.ratio;
        canvas.drawLine(margin, centerY - itemHeight / 2f, getWidth() - margin, centerY - itemHeight / 2f, paint);
        canvas.drawLine(margin, centerY + itemHeight / 2f, getWidth() - margin, centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Unlike the library's wheel, which scrolls smoothly, flings after a swipe and
                // eases onto an item, this stub has no animation or fling and jumps one whole item
                // per item height dragged.
                int steps = (int) ((downY - event.getY()) / itemHeight());
                if (steps != 0) {
                    dragged = true;
                    downY -= steps * itemHeight();
                    select(selectedIndex + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    select(selectedIndex + Math.round((event.getY() - getHeight() / 2f) / itemHeight()));
                }
                break;
        }
        return true;
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /**
     * The two lines around the selected item: ratio is the share of the width left blank at each
     * end, alpha 0 to 255, thick in pixels.
     */
    public static class DividerConfig {
        private float ratio;
        private int color = Color.GRAY;
        private int alpha = 255;
        private float thick = 1;

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setThick(float thick) {
            this.thick = thick;
        }
    }
}

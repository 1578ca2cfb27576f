// Stand-in for com.smarteist:autoimageslider (not served here): a view that pages through its
// adapter's views, cycles them on a timer and draws one indicator dot per page.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private int direction;
    private int step = 1;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0xFF888888;
    private long periodMs = 2000;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            advance();
            handler.postDelayed(this, periodMs);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<? extends SliderViewAdapter.ViewHolder> sliderAdapter) {
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(container);
                adapter.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                return holder.itemView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The animation argument is ignored in this stub, so the dots drawn below only switch colour,
     * where the library animates its page indicator in the chosen style.
     */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    /**
     * The animation argument is ignored in this stub, so pages move with the plain ViewPager
     * slide, where the library sets a page transformer for the chosen animation.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /** 0 cycles forward, 1 backward, 2 forward and back again at the ends. */
    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
        step = direction == 1 ? -1 : 1;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
    }

    public void setScrollTimeInSec(int seconds) {
        periodMs = seconds * 1000L;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, periodMs);
    }

    public int getCurrentPagePosition() {
        return pager.getCurrentItem();
    }

    private void advance() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        int next = pager.getCurrentItem() + step;
        if (next < 0 || next >= count) {
            if (direction == 2) {
                step = -step;
                next = pager.getCurrentItem() + step;
            } else {
                next = (next + count) % count;
            }
        }
        pager.setCurrentItem(next, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            dot.setColor(i == pager.getCurrentItem() ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * gap, getHeight() - radius * 3, radius, dot);
        }
    }
}

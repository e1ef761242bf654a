/*
 * Draws rings that grow outward from the view's center and fade as they grow. The Runnable posted
 * in init starts a new Ripple every interval ms, and startRipple adds it to the shared ripples
 * list with its own 0-to-1 ValueAnimator. The one shared update listener finds the Ripple for each
 * animator, stores the fraction as its progress and invalidates. onDraw then turns progress into
 * radius and alpha, and each RippleListener removes its ripple when its animator ends or is
 * cancelled.
 */
package com.torteren.secondmoveliveproject.activity.boy;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleSpreadView extends View {

    private Paint paint;
    /**
     * Every RippleListener holds this same list and removes its own entry, so the list holds
     * exactly the ripples whose animators have not yet ended or been cancelled.
     */
    private List<Ripple> ripples = new ArrayList<>();
    private long duration = 2000; // 动画持续时间
    private long interval = 1000; // 波纹生成的间隔时间
    private float startRadius = 10; // 起始半径
    private float maxRadius = 100; // 最大半径
    private int circleColor = 0xFF4CAF50; // 圆环颜色（4CAF50颜色）

    public CircleSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);

        // 按间隔时间循环生成新的波纹
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRipple();
                // Reposting this same Runnable keeps the loop going; interval is read on each
                // post, so setInterval only changes the delays after the next run, and the first
                // delay uses the value set before the constructor returned.
                postDelayed(this, interval);
            }
        }, interval);
    }

    private void startRipple() {
        Ripple ripple = new Ripple();
        ripples.add(ripple);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(duration);
        // All animators share one update listener, so it cannot know its ripple directly and must
        // look it up through the animator's listeners in findRipple.
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.addListener(new RippleListener(ripple, ripples));
        valueAnimator.start();
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();

            Ripple ripple = findRipple(animation);
            if (ripple != null) {
                ripple.progress = value;
            }

            invalidate();
        }
    };

    private Ripple findRipple(ValueAnimator animation) {
        for (Animator.AnimatorListener listener : animation.getListeners()) {
            if (listener instanceof RippleListener) {
                // Each animator gets exactly one RippleListener in startRipple, so the first match
                // is that animator's ripple.
                return ((RippleListener) listener).getRipple();
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ripples.isEmpty()) {
            return;
        }

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        for (Ripple ripple : ripples) {
            // Progress maps linearly to radius and inversely to alpha: with startRadius 10,
            // maxRadius 100 and progress 0.5, the radius is 10 + 90 × 0.5 = 55 and the alpha is
            // (int)(255 × 0.5) = 127.
            float radius = startRadius + (maxRadius - startRadius) * ripple.progress;
            paint.setAlpha((int) (255 * (1 - ripple.progress)));
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    // 设置持续时间
    public void setDuration(long duration) {
        // Read in startRipple, so the new duration applies only to ripples started after this
        // call.
        this.duration = duration;
    }

    // 设置波纹生成的间隔时间
    public void setInterval(long interval) {
        this.interval = interval;
    }

    // 设置起始半径
    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    // 设置最大半径
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    // 设置颜色
    public void setCircleColor(int color) {
        this.circleColor = color;
        // The field is read only in init, so the paint must be updated as well for the change to
        // show.
        paint.setColor(color);
    }

    // 设置笔触宽度
    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    private static class Ripple {
        float progress = 0;
    }

    private static class RippleListener implements Animator.AnimatorListener {
        private Ripple ripple;
        private List<Ripple> ripples;

        public RippleListener(Ripple ripple, List<Ripple> ripples) {
            this.ripple = ripple;
            this.ripples = ripples;
        }

        public Ripple getRipple() {
            return ripple;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ripples.remove(ripple);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            ripples.remove(ripple);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}

/*
 * Spins a view one full turn from its current rotation, with at most one spin registered per view.
 * A static WeakHashMap maps each view to its animator. rotate cancels any earlier spin, registers
 * the new animator, and the end/cancel listener removes the entry again. On each frame
 * applyRotation copies the animated angle to the view, and stops the spin once the view has no
 * parent. cancelRotation and cancelAll stop animators and drop their listeners and entries, and
 * every map access holds the map's lock.
 */
package com.torteren.secondmoveliveproject.activity.boy;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class RotationAnimator {
    // 保存正在进行旋转动画的 View，防止内存泄漏
    private static final WeakHashMap<View, ValueAnimator> animators = new WeakHashMap<>();


    public static void rotate(View targetView, long durationMs, boolean clockwise) {
        if (targetView == null) {
            throw new IllegalArgumentException("targetView 不能为 null！");
        }

        // 限制最小动画时长，避免过快闪烁
        final long duration = durationMs < 100 ? 100 : durationMs;
        // Cancelling first stops the old animator's updates, so the rotation read next is the
        // angle the earlier spin last set, and the new turn continues from there.
        cancelRotation(targetView); // 取消之前的旋转动画

        // 计算初始角度和目标角度（顺时针+360，逆时针-360）
        final float startRotation = targetView.getRotation();
        // For example, a start of 30 gives 390 clockwise or -330 counter-clockwise; View rotation
        // takes values outside 0..360.
        final float endRotation = clockwise ? startRotation + 360 : startRotation - 360;

        // 创建并配置旋转动画
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(startRotation, endRotation);
        rotateAnimator.setDuration(duration);
        rotateAnimator.setInterpolator(createInterpolator());
        synchronized (animators) {
            // Registered before start so that cancelRotation can find and stop this animator from
            // its first frame on.
            animators.put(targetView, rotateAnimator);
        }

        // 动画更新监听器：设置旋转角度
        rotateAnimator.addUpdateListener(animation -> applyRotation(targetView, animation));

        // 动画状态监听器：清理引用
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                synchronized (animators) {
                    animators.remove(targetView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                synchronized (animators) {
                    animators.remove(targetView);
                }
            }
        });

        // 启动动画
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private static void applyRotation(View targetView, ValueAnimator animation) {
        // 若 View 已被移除，取消动画
        if (targetView.getParent() == null) {
            cancelRotation(targetView);
            return;
        }
        Object value = animation.getAnimatedValue();
        if (!(value instanceof Float)) {
            return; // 异常情况下不执行（避免类型错误）
        }

        targetView.setRotation((float) value);
    }

    /**
     * 取消指定 View 的旋转动画
     */
    public static void cancelRotation(View targetView) {
        if (targetView == null) return;

        ValueAnimator animator;
        synchronized (animators) {
            animator = animators.get(targetView);
        }
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            // The cancel callbacks have already run by this point; removing the listeners drops
            // the lambdas that hold the view.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            synchronized (animators) {
                animators.remove(targetView);
            }
        }
    }

    /**
     * 取消所有正在进行的旋转动画
     */
    public static void cancelAll() {
        // Keys are copied first because cancelRotation removes entries, and removing from the key
        // set while iterating it would throw ConcurrentModificationException.
        List<View> views = new ArrayList<>();
        synchronized (animators) {
            for (View view : animators.keySet()) {
                views.add(view);
            }
        }

        for (View view : views) {
            cancelRotation(view);
        }

        synchronized (animators) {
            animators.clear();
        }
    }

    // 创建平滑的插值器，低版本退回加速减速插值器
    private static Interpolator createInterpolator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PathInterpolator(0.5f, 1, 0.5f, 1);
        } else {
            return new AccelerateDecelerateInterpolator();
        }
    }
}

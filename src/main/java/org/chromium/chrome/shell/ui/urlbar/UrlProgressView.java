/*
 * A page-load progress bar drawn by sliding this view horizontally: setProgress maps a percentage
 * to a translationX offset, and animateFinish fades the bar out while sliding it to zero. For p
 * percent the offset is width * p / 100 - width, so on a 400 px bar, 0 gives -400, 50 gives -200
 * and 100 starts the finish animation.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melsavio.browser_phone.R;

public class UrlProgressView extends LinearLayout {
    /**
     * The last value applied; a repeated value returns early, and -1 lets the first call through.
     */
    long lastProgress = -1;
    /**
     * Set when progress drops to zero or below and cleared by animateFinish; it is
     * package-visible.
     */
    boolean pendingReset = false;

    private AnimatorSet animatorSet = null;

    private final Animator.AnimatorListener animationEndListener =
            new UrlProgressAnimatorListener(this);

    public UrlProgressView(Context context) {
        this(context, null);
    }

    public UrlProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.urlbar_progress, this);
    }

    public final void setProgress(int progress) {
        if (lastProgress == progress) return;
        lastProgress = progress;
        int width0 = getWidth();
        float progressY = width0 * (progress / 100.0F) + -width0;
        if (progress < 100.0F) {
            // A restart at zero or below cancels any running finish animation, so the bar does not
            // keep fading.
            if (progress <= 0) {
                pendingReset = true;
                if (this.animatorSet != null) {
                    this.animatorSet.cancel();
                }
            }
            // The bar is made visible and opaque again because a finish animation leaves it faded
            // out.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            if (getAlpha() != 1.0F) {
                setAlpha(1.0F);
            }
            setTranslationX(progressY);
            return;
        }

        animateFinish();
    }

    public final void animateFinish() {
        pendingReset = false;
        float startProgress = getTranslationX();
        // Each call builds a new set; only the translation animator has the 300 ms duration and
        // the end listener.
        animatorSet = new AnimatorSet();

        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(this, View.ALPHA, new float[] { 1.0F, 0.0F });
        ObjectAnimator progressYAnimator =
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X,
                        new float[] { startProgress, 0.0F });

        progressYAnimator.addListener(animationEndListener);
        progressYAnimator.setDuration(300L);
        animatorSet.playTogether(new Animator[] { alphaAnimator, progressYAnimator });
        animatorSet.start();
    }

    public final void hide() {
        setVisibility(View.INVISIBLE);
    }
}

// Stand-in for MagicIndicator's FragmentContainerHelper, written from the app's callers: drives
// attached indicators without a ViewPager, as if the pager had moved to the given page.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int lastIndex;
    private ValueAnimator animator;

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void handlePageSelected(int index) {
        handlePageSelected(index, true);
    }

    public void handlePageSelected(final int index, boolean smooth) {
        if (index == lastIndex) return;
        if (animator != null) animator.cancel();
        for (MagicIndicator m : indicators) {
            m.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
            m.onPageSelected(index);
        }
        if (smooth) {
            animator = ValueAnimator.ofFloat(lastIndex, index);
            animator.setDuration(150);
            animator.addUpdateListener(a -> {
                float v = (float) a.getAnimatedValue();
                int position = (int) Math.floor(v);
                scrolled(position, v - position);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    settle(index);
                }
            });
            animator.start();
        } else {
            settle(index);
        }
        lastIndex = index;
    }

    private void scrolled(int position, float offset) {
        for (MagicIndicator m : indicators) m.onPageScrolled(position, offset, 0);
    }

    private void settle(int index) {
        scrolled(index, 0f);
        for (MagicIndicator m : indicators) m.onPageScrollStateChanged(SCROLL_STATE_IDLE);
    }
}

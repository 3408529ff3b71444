// Stand-in for MagicIndicator's CommonNavigator, written from the app's callers: a horizontal row
// of the adapter's title views over its indicator. In adjust mode the titles share the width
// equally; otherwise they keep their own width and the row scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private boolean adjustMode;
    private CommonNavigatorAdapter adapter;
    private boolean attached;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<PositionData> positions = new ArrayList<>();
    private int currentIndex;
    private int selectedIndex = -1;
    private boolean[] deselected = new boolean[0];
    private int scrollState;
    private float lastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) init();
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        init();
    }

    private void init() {
        removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;
        selectedIndex = -1;
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.setFillViewport(true);
            scroll.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, MATCH));
            addView(scroll, new LayoutParams(MATCH, MATCH));
        }
        titleContainer = new LinearLayout(getContext());
        int count = adapter == null ? 0 : adapter.getCount();
        deselected = new boolean[count];
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MATCH));
        }
        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) content.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        }
        content.addView(titleContainer, new LayoutParams(MATCH, MATCH));
        if (currentIndex >= count) currentIndex = Math.max(0, count - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData p = new PositionData();
            p.left = v.getLeft();
            p.right = v.getRight();
            p.contentLeft = p.left;
            p.contentRight = p.right;
            // Content bounds are guessed from the text width or the first child in this stub,
            // unlike MagicIndicator, which takes them from titles that implement
            // IMeasurablePagerTitleView and otherwise uses the whole title.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                int w = (int) tv.getPaint().measureText(tv.getText().toString());
                p.contentLeft = p.left + (v.getWidth() - w) / 2;
                p.contentRight = p.contentLeft + w;
            } else if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
                View c = ((ViewGroup) v).getChildAt(0);
                p.contentLeft = p.left + c.getLeft();
                p.contentRight = p.left + c.getRight();
            }
            positions.add(p);
        }
        if (indicator != null) indicator.onPositionDataProvide(positions);
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        } else if (indicator != null) {
            int position = (int) lastScroll;
            indicator.onPageScrolled(position, lastScroll - position, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The scroll row is never moved to follow the current title in this stub, unlike
        // MagicIndicator, which scrolls its HorizontalScrollView to keep the selected title in
        // view when not in adjust mode.
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= lastScroll;
        lastScroll = scroll;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1 && positionOffset > 0f) {
                titles.get(i).onEnter(i, count, positionOffset, leftToRight);
            } else {
                titles.get(i).onLeave(i, count, 1f, leftToRight);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        int count = titles.size();
        if (position >= count) return;
        if (selectedIndex != position) {
            selectedIndex = position;
            deselected[position] = false;
            titles.get(position).onSelected(position, count);
        }
        for (int i = 0; i < count; i++) {
            if (i != position && !deselected[i]) {
                deselected[i] = true;
                titles.get(i).onDeselected(i, count);
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}

// Stand-in for MaterialStepperView's VerticalStepperItemView (the fork the app was written
// against), written from the app's callers: a numbered point with a line down to the next step,
// a title and summary, and a content area that holds the children added to the view (from XML
// or addView) and shows only while the step is selected. Tapping the header calls the
// show-more listener with this step's index. XML attributes, read by name: step_index (int),
// step_title, step_summary (string), step_state (0 normal, 1 selected, 2 done), step_is_last.
package moe.feng.common.stepperview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerticalStepperItemView extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DONE = 2;

    public interface OnShowMoreButtonClickListener {
        void onClick(int position);
    }

    private final TextView point;
    private final TextView title;
    private final TextView summary;
    private final View line;
    private final LinearLayout content;
    private final GradientDrawable pointBackground = new GradientDrawable();
    private boolean ready;
    private int index = 1;
    private int state = STATE_NORMAL;
    private boolean lastStep;
    private int lineColor = 0xffbdbdbd;
    private int activatedColor = 0xff2196f3;
    private int normalColor = 0xffbdbdbd;
    private OnShowMoreButtonClickListener listener;

    public VerticalStepperItemView(Context context) {
        this(context, null);
    }

    public VerticalStepperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        left.setGravity(Gravity.CENTER_HORIZONTAL);
        point = new TextView(context);
        point.setGravity(Gravity.CENTER);
        point.setTextColor(Color.WHITE);
        point.setTextSize(12);
        pointBackground.setShape(GradientDrawable.OVAL);
        point.setBackground(pointBackground);
        left.addView(point, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
        line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((int) Math.max(1, dp), 0, 1f);
        lineParams.topMargin = lineParams.bottomMargin = (int) (4 * dp);
        left.addView(line, lineParams);
        row.addView(left, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xff212121);
        right.addView(title);
        summary = new TextView(context);
        summary.setTextSize(14);
        summary.setTextColor(0xff757575);
        right.addView(summary);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(0, (int) (8 * dp), 0, (int) (16 * dp));
        right.addView(content);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        rightParams.leftMargin = (int) (12 * dp);
        row.addView(right, rightParams);
        super.addView(row, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener header = v -> {
            if (listener != null) listener.onClick(index);
        };
        point.setOnClickListener(header);
        title.setOnClickListener(header);
        summary.setOnClickListener(header);

        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("step_index".equals(name)) index = attrs.getAttributeIntValue(i, index);
            else if ("step_state".equals(name)) state = attrs.getAttributeIntValue(i, state);
            else if ("step_is_last".equals(name)) lastStep = attrs.getAttributeBooleanValue(i, false);
            else if ("step_title".equals(name)) title.setText(text(attrs, i));
            else if ("step_summary".equals(name)) summary.setText(text(attrs, i));
        }
        ready = true;
        update();
    }

    private CharSequence text(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(i);
    }

    /** Children added to this view go to the content area. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (ready) content.addView(child, params);
        else super.addView(child, index, params);
    }

    private void update() {
        point.setText(String.valueOf(index));
        // A done step keeps its number on the activated colour in this stub, unlike
        // MaterialStepperView, which shows a check icon in place of the number.
        pointBackground.setColor(state == STATE_NORMAL ? normalColor : activatedColor);
        line.setBackgroundColor(lineColor);
        line.setVisibility(lastStep ? INVISIBLE : VISIBLE);
        title.setTypeface(null, state == STATE_SELECTED ? Typeface.BOLD : Typeface.NORMAL);
        summary.setVisibility(summary.getText().length() > 0 ? VISIBLE : GONE);
        // The content area shows or hides at once here, unlike MaterialStepperView, which animates
        // the change between states.
        content.setVisibility(state == STATE_SELECTED ? VISIBLE : GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        update();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        update();
    }

    public boolean isLastStep() {
        return lastStep;
    }

    public void setLastStep(boolean lastStep) {
        this.lastStep = lastStep;
        update();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        lineColor = color;
        update();
    }

    public int getActivatedColor() {
        return activatedColor;
    }

    public void setActivatedColor(int color) {
        activatedColor = color;
        update();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int color) {
        normalColor = color;
        update();
    }

    public void setOnShowMoreButtonOnClickListener(OnShowMoreButtonClickListener listener) {
        this.listener = listener;
    }
}

package dk.eg.alystra.cr.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose height wraps its content up to 300 dp and scrolls beyond that.
 */
public class LimitedRecyclerView extends RecyclerView {

    public LimitedRecyclerView(Context context) {
        super(context);
    }

    public LimitedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedRecyclerView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The biggest size it can be on the screen
        int calculatedHeight = Utils.dipToPixel(300, getContext());

        int modifiedHeightSpec;
        // The cap is further limited by the height the parent offers, unless the parent
        // leaves it unspecified.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.UNSPECIFIED) {
            calculatedHeight = Math.min(calculatedHeight, View.MeasureSpec.getSize(heightSpec));
        }
        modifiedHeightSpec = View.MeasureSpec.makeMeasureSpec(calculatedHeight, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, modifiedHeightSpec);
    }
}

// Stand-in for the MaterialSpinner library (fr.ganfra:material-spinner), which no registry here
// serves. Written from the app's calls and the comments beside them.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A Spinner whose row 0 is a hint, when the layout gives one with android:hint.
 * <p>
 * With a hint, the adapter given to setAdapter is shown from row 1 on. Positions on the spinner
 * itself (setSelection, getSelectedItemPosition, getSelectedItemId) count the hint row, and
 * getSelectedItem() is null while the hint is selected. The OnItemSelectedListener gets the
 * position in the given adapter, without the hint: -1 means the hint is selected.
 * Without a hint it is a plain Spinner.
 */
public class MaterialSpinner extends Spinner {

    private final CharSequence hint;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
        hint = attributes.getText(0);
        attributes.recycle();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(hint == null || adapter == null ? adapter : new HintAdapter(adapter));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, hint == null ? position : position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /**
     * The given adapter one row down, under a hint row. Item ids are the positions, hint row
     * included. Changes reported by the given adapter reach the spinner directly.
     */
    private class HintAdapter implements SpinnerAdapter {

        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView() : adapter.getView(position - 1, reusable(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView() : adapter.getDropDownView(position - 1, reusable(convertView), parent);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - 1);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        /**
         * The hint in the theme's hint colour.
         */
        private View hintView() {
            TextView textView = new TextView(getContext());
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setHint(hint);
            textView.setTag(HintAdapter.class);
            return textView;
        }

        /**
         * A hint row's view is not handed to the given adapter for reuse.
         */
        private View reusable(View convertView) {
            return convertView != null && convertView.getTag() == HintAdapter.class ? null : convertView;
        }
    }
}

package dk.eg.alystra.cr.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Like DecimalDigitsInputFilter, and also refuses input that makes the value larger than
 * maxValue. A value below minValue is let through, since more typing may still make it valid;
 * a negative bound means there is none.
 */
public class DigitsInputFilter implements InputFilter {

    private final DecimalDigitsInputFilter digitsFilter;
    private final double maxValue;

    public DigitsInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal, double maxValue, double minValue) {
        digitsFilter = new DecimalDigitsInputFilter(digitsBeforeDecimal, digitsAfterDecimal);
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence digits = digitsFilter.filter(source, start, end, dest, dstart, dend);
        if (digits != null || maxValue < 0) {
            return digits;
        }
        String result = (dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length())).replace(',', '.');
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        return Double.parseDouble(result) > maxValue ? "" : null;
    }
}

// Stand-in for the AwesomeValidation library (com.basgeekball:awesome-validation), which no
// registry here serves. Written from the app's calls.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules on EditTexts, checked together by validate(). Each failing field gets its rule's message
 * as its error (ValidationStyle.BASIC, the only style).
 */
public class AwesomeValidation {

    private final List<EditText> editTexts = new ArrayList<>();
    private final List<Range<?>> ranges = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    /**
     * The field's text must be a number within the range. The range's bounds are Float or
     * Double, and the text is read as the same type.
     */
    public void addValidation(EditText editText, Range<?> range, String errorMessage) {
        editTexts.add(editText);
        ranges.add(range);
        messages.add(errorMessage);
    }

    /**
     * Checks every rule and marks every failing field; true when all rules pass.
     */
    public boolean validate() {
        boolean valid = true;
        for (int i = 0; i < editTexts.size(); i++) {
            if (!inRange(editTexts.get(i).getText().toString().trim(), ranges.get(i))) {
                editTexts.get(i).setError(messages.get(i));
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Removes the error from every field that has a rule.
     */
    public void clear() {
        for (EditText editText : editTexts) {
            editText.setError(null);
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static boolean inRange(String text, Range range) {
        try {
            if (range.lowerEndpoint() instanceof Float) {
                return range.contains(Float.valueOf(text));
            }
            return range.contains(Double.valueOf(text));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

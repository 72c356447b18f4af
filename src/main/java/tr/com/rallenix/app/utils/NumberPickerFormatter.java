/*
 * Shows a number picker's values with at least two digits.
 */
package tr.com.rallenix.app.utils;

import android.widget.NumberPicker;

public class NumberPickerFormatter implements NumberPicker.Formatter {

    @Override
    public String format(int value) {
        // Pads with a zero, so 7 shows as "07" and 123 stays "123".
        return String.format("%02d", value);
    }

}

package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Opens the meal search panel while the search field has focus. Closing it hides the suggestions
 * and the keyboard.
 */
public class SearchPanelHelper {

    public static void updateSearchPanel(boolean hasFocus, CardView searchCard, RelativeLayout searchPanel, EditText searchField, ListView resultsList) {
        searchPanel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

        if (!hasFocus) {
            resultsList.setVisibility(View.GONE);

            InputMethodManager inputMethodManager = (InputMethodManager) searchCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }
}

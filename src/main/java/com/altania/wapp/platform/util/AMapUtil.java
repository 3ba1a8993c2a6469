package com.altania.wapp.platform.util;

import android.widget.AutoCompleteTextView;
import android.widget.SearchView;

/**
 * Input helpers of the AMap place search.
 */
public class AMapUtil {

    /** True for null or text that is empty once trimmed. */
    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The trimmed text of the field, "" when there is none. */
    public static String checkEditText(AutoCompleteTextView editText) {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    /** The trimmed query of the search view, "" when there is none. */
    public static String checkSearchView(SearchView searchView) {
        if (searchView != null && searchView.getQuery() != null) {
            return searchView.getQuery().toString().trim();
        }
        return "";
    }
}

/*
 * Stand-in for the cn.qqtheme.framework picker library, which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /**
     * Converts dp to whole pixels for the screen's density.
     */
    public static int toPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Looks each view up again on every call. The id must exist in the wrapped layout, and for setText
 * it must name a TextView or a subclass.
 */
package reminder.com.reminder.view.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Acts on the views of a dialog's layout by id.
 */
public class ViewHolder {
    private View convertView;

    public ViewHolder(View view) {
        convertView = view;
    }

    public void setText(int viewId, String text) {
        ((TextView) convertView.findViewById(viewId)).setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        convertView.findViewById(viewId).setOnClickListener(listener);
    }
}

/*
 * Stand-in for the cn.qqtheme.framework picker library, which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Shows the items on a WheelView in a dialog; OK hands the chosen index and item to the listener.
 */
public class OptionPicker {
    private Activity activity;
    private String[] items;
    private WheelView wheelView;
    private boolean canceledOnTouchOutside;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
        wheelView = new WheelView(activity);
        wheelView.setItems(items, 0);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setSelectedIndex(int index) {
        wheelView.setItems(items, index);
    }

    public void setCycleDisable(boolean cycleDisable) {
        wheelView.setCycleDisable(cycleDisable);
    }

    public void setTextSize(int textSize) {
        wheelView.setTextSize(textSize);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    public void show() {
        // Unlike the library's picker, which builds its own popup with a header holding cancel and
        // confirm buttons, this stub shows a plain AlertDialog with the system OK and Cancel
        // buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(wheelView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (onOptionPickListener != null) {
                        int index = wheelView.getSelectedIndex();
                        onOptionPickListener.onOptionPicked(index, items[index]);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}

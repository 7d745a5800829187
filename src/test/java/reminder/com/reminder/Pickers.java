/*
 * Simulates finger input on WheelView wheels and reads or taps the latest dialog. Where the app
 * responds through posted work, it idles the main looper. pick() builds on drag() and find(),
 * turning an absolute index into a relative drag.
 */
package reminder.com.reminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives wheels, pickers and dialogs as a finger would.
 */
public class Pickers {

    /**
     * Drags the wheel up by steps items, down for a negative count.
     */
    public static void drag(WheelView wheel, int steps) {
        // Both measure specs are 0, meaning unspecified, so the wheel has a height even if it was
        // never laid out.
        wheel.measure(0, 0);
        // Treats one item as a fifth of the measured height, with the finger starting at y 500.
        // For example, a height of 250 and 4 steps end the move at 300, 200 pixels up.
        int move = 500 - steps * wheel.getMeasuredHeight() / 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, move, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, move, 0));
    }

    /**
     * Turns the wheel of the picker shown last to the item at index and confirms it.
     */
    public static void pick(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView wheel = find(dialog.getWindow().getDecorView());
        // drag is relative, so subtracting the current index lands on the requested one; from
        // index 1, pick(4) drags 3 steps.
        drag(wheel, index - wheel.getSelectedIndex());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation so the screen shows the picked value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, so the first WheelView in child order wins; returns null when the tree
     * has none.
     */
    private static WheelView find(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView wheel = find(((ViewGroup) view).getChildAt(i));
            if (wheel != null) {
                return wheel;
            }
        }
        return null;
    }

    /**
     * The dialog shown last, once pending fragment transactions have run.
     */
    public static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Taps tv_ok and tells whether the dialog is still showing.
     */
    public static boolean okKeepsShowing(Dialog dialog) {
        dialog.findViewById(R.id.tv_ok).performClick();
        // Lets the dismissal posted by the tap run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.isShowing();
    }
}

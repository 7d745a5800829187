/*
 * Gives subclasses a titleless dialog built from a layout id and a fill-in step. onCreateView
 * inflates the layout, wraps it in a ViewHolder and lets convertView wire it before returning it.
 * The dim amount and the outside-touch rule are applied in onStart, once the dialog window exists,
 * so the setters must run before the dialog starts to take effect.
 */
package reminder.com.reminder.view.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows the layout of intLayoutId(), has convertView() fill it, dims the screen
 * behind it by the dim amount and closes on an outside touch when setOutCancel(true).
 */
public abstract class BaseDialog extends DialogFragment {
    private float dimAmount = 0.5f;
    private boolean outCancel = true;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        // FLAG_DIM_BEHIND is what makes dimAmount take effect; the amount runs from 0 for no
        // dimming to 1 for full.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().setCanceledOnTouchOutside(outCancel);
    }

    public BaseDialog setDimAmout(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The simple class name is the fragment tag, so every dialog of one class shares a tag.
        super.show(manager, getClass().getSimpleName());
        return this;
    }
}

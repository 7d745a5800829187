/*
 * Lets callers choose the layout and the fill-in step at run time instead of subclassing
 * BaseDialog. Both must be set before show(): a layout id of 0 cannot be inflated, and convertView
 * calls the listener without a check.
 */
package reminder.com.reminder.view.widget;

/**
 * The dialog the screens build in one chain: newInstance().setLayoutId(id).setConvertListener(l).
 */
public class CommonDialog extends BaseDialog {
    private int layoutId;
    private ViewConvertListener convertListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public CommonDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        convertListener.convertView(holder, dialog);
    }
}

/*
 * holder reaches the inflated views, and dialog is the one being built, for example so that a
 * click can dismiss it.
 */
package reminder.com.reminder.view.widget;

/**
 * Fills a dialog's views once its layout is inflated.
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseDialog dialog);
}

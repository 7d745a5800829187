/*
 * Callbacks a list adapter raises for an image tap, a row tap and a long press, each given the row
 * position.
 */
package reminder.com.reminder.Adapter.listener;

import android.view.View;

public interface AlarmRecyclerListener {

    void OnImageClickListener(View v, int position);

    void OnItemClickListener(int position);

    void OnItemLongClickListener(int position);
}

/*
 * Binds a list of AlarmBean records into RecyclerView rows, one item_alarm layout per record,
 * showing the time, an AM or PM label, an on or off icon and a label built from seven per-day
 * flags. Row clicks, row long clicks and icon clicks are passed with the row position to an
 * AlarmRecyclerListener given through setListener, which must be set before any row is touched.
 * The adapter keeps the list it was given, and notifyDataList refills that same list in place
 * before redrawing every row.
 */
package reminder.com.reminder.Adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import reminder.com.reminder.Adapter.listener.AlarmRecyclerListener;
import reminder.com.reminder.R;
import reminder.com.reminder.activity.AlarmActivity;
import reminder.com.reminder.bean.AlarmBean;

public class RecyclerAlarmAdapter extends RecyclerView.Adapter {

    /**
     * Used only to inflate rows and to read the day string resources.
     */
    private FragmentActivity activity;
    /**
     * Holds the caller's list by reference, so notifyDataList changes the caller's list too.
     */
    private List<AlarmBean> list;
    /**
     * Null until setListener is called, and every click handler calls it without a check.
     */
    private AlarmRecyclerListener listener;

    public void setListener(AlarmRecyclerListener listener) {
        this.listener = listener;
    }

    public RecyclerAlarmAdapter(AlarmActivity activity, List alarmBeanList) {
        this.activity = activity;
        this.list = alarmBeanList;
        Log.e("SaveList", list.size() + "--");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView itself attaches the row.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_alarm, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            // A value of 1 shows the turn_on icon, and any other value shows turn_off.
            if(list.get(position).getOpemOrClose()==1){
                ((Holder) holder).iv_type.setImageResource(R.mipmap.turn_on);
            }else{
                ((Holder) holder).iv_type.setImageResource(R.mipmap.turn_off);
            }
            ((Holder) holder).tv_time.setText(list.get(position).getHour() + ":" + String.format("%02d", list.get(position).getMin()));

            // The hour is shown as stored, not in 12-hour form: hour 9 and minute 5 give "9:05"
            // with AM, while hour 14 and minute 5 give "14:05" with PM.
            if (list.get(position).getHour() < 12) {
                ((Holder) holder).tv_am_or_pm.setText("AM");
            } else {
                ((Holder) holder).tv_am_or_pm.setText("PM");
            }

            // Each flag equal to 1 adds its string resource, and the flags are joined with no
            // separator in the fixed order below. With no flag set, the label is empty.
            String zhouyiText = list.get(position).getZhouyi() == 1 ? activity.getResources().getString(R.string.zhouyi) : "";
            String zhouerText = list.get(position).getZhouer() == 1 ? activity.getResources().getString(R.string.zhouer) : "";
            String zhousanText = list.get(position).getZhousan() == 1 ? activity.getResources().getString(R.string.zhousan) : "";
            String zhousiText = list.get(position).getZhousi() == 1 ? activity.getResources().getString(R.string.zhousi) : "";
            String zhouwuText = list.get(position).getZhouwu() == 1 ? activity.getResources().getString(R.string.zhouwu) : "";
            String zhouliuText = list.get(position).getZhouliu() == 1 ? activity.getResources().getString(R.string.zhouliu) : "";
            String zhouriText = list.get(position).getZhouri() == 1 ? activity.getResources().getString(R.string.zhouri) : "";
            String finalText = zhouyiText + zhouerText + zhousanText + zhousiText + zhouwuText + zhouliuText + zhouriText;
            ((Holder) holder).tv_open_type.setText(finalText);

            ((Holder) holder).iv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler captures the position of this bind. notifyDataList rebinds
                    // every row, so the captured positions are set again after a refill.
                    listener.OnImageClickListener(v,position);
                }
            });

            ((Holder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnItemClickListener(position);
                }
            });

            ((Holder) holder).rl_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.OnItemLongClickListener(position);
                    // Consumed, so the row's click listener does not also fire when the touch ends.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list size is never negative, so this is just the size, which is 0 for an empty list.
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Clears the held list, copies the argument into it, then redraws all rows. The argument must
     * be a different list object from the one held, because clearing first would empty it before
     * the copy.
     */
    public void notifyDataList(List alarmBeanList) {
        Log.e("RefreshList", alarmBeanList.size() + "--");
        list.clear();
        list.addAll(alarmBeanList);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the row is created, so binding does not search the layout
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_am_or_pm, tv_open_type;
        private ImageView iv_type;
        private RelativeLayout rl_item;

        public Holder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_am_or_pm = view.findViewById(R.id.tv_am_or_pm);
            tv_open_type = view.findViewById(R.id.tv_open_type);
            iv_type = view.findViewById(R.id.iv_type);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }

}

/*
 * The home tab: seven buttons, each opening one mode screen. initView inflates the layout into the
 * inherited view field. initData, which MyBaseFragment runs once that view exists, wires each
 * button to onClick. onClick chooses the screen by the clicked view's id and starts it with the
 * context saved in onAttach, passing no extras.
 */
package reminder.com.reminder.fragment;

import android.content.Intent;
import android.view.View;

import reminder.com.reminder.R;
import reminder.com.reminder.activity.AlarmActivity;
import reminder.com.reminder.activity.BreakAndHabitActivity;
import reminder.com.reminder.activity.EntertainmentModeActivity;
import reminder.com.reminder.activity.RandomShockActivity;
import reminder.com.reminder.activity.SafeDrivingActivity;
import reminder.com.reminder.activity.StopWatchActivity;
import reminder.com.reminder.activity.ZapActivity;

public class HomeFragment extends MyBaseFragment implements View.OnClickListener {

    @Override
    public void initData() {
        // findViewById works here because initView has already stored the inflated layout in view.
        view.findViewById(R.id.bt_zap).setOnClickListener(this);
        view.findViewById(R.id.bt_stop_watch).setOnClickListener(this);
        view.findViewById(R.id.bt_alarm).setOnClickListener(this);
        view.findViewById(R.id.bt_random_shock).setOnClickListener(this);
        view.findViewById(R.id.bt_safe_driving).setOnClickListener(this);
        view.findViewById(R.id.bt_break_habit).setOnClickListener(this);
        view.findViewById(R.id.bt_entertainment_mode).setOnClickListener(this);
    }

    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_home, null);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed do nothing; a new button needs both a listener above and a case here.
        switch (v.getId()) {
            case R.id.bt_zap:
                context.startActivity(new Intent(context, ZapActivity.class));
                break;
            case R.id.bt_stop_watch:
                context.startActivity(new Intent(context, StopWatchActivity.class));
                break;
            case R.id.bt_alarm:
                context.startActivity(new Intent(context, AlarmActivity.class));
                break;
            case R.id.bt_random_shock:
                context.startActivity(new Intent(context, RandomShockActivity.class));
                break;
            case R.id.bt_safe_driving:
                context.startActivity(new Intent(context, SafeDrivingActivity.class));
                break;
            case R.id.bt_break_habit:
                context.startActivity(new Intent(context, BreakAndHabitActivity.class));
                break;
            case R.id.bt_entertainment_mode:
                context.startActivity(new Intent(context, EntertainmentModeActivity.class));
                break;
        }
    }
}

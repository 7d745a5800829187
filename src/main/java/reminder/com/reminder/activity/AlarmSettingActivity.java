/*
 * Loads the stored alarm list, then either builds a new AlarmBean or picks the one to edit, and
 * lets the user change it. The tools are a time picker, three option pickers and the weekday
 * screen. Every change goes only into alarmBean, and showSettings() redraws the labels from it
 * after each change. Nothing is written until save: it copies the picker's time into the bean,
 * puts the bean into the list by position, stores the whole list and then sends the bean. onCreate
 * sets alarmList, alarmBean and position once, and every later handler uses them.
 */
package reminder.com.reminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.qqtheme.framework.picker.OptionPicker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import reminder.com.reminder.R;
import reminder.com.reminder.bean.AlarmBean;
import reminder.com.reminder.utils.SharedPreferencesUtil;

/**
 * Makes a new alarm ("type" is "add_new") or edits the stored alarm whose index is "type". Save
 * stores the list under "AlarmData", posts the alarm's frame and finishes; back finishes without
 * saving.
 */
public class AlarmSettingActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView im_back_2;
    private TextView tv_save, tv_repetition, tv_dianjiqiangdu, tv_zhendongqiangdu, tv_moshixuanze, tv_times;
    private TimePicker time_picker;
    private LinkedList<AlarmBean> alarmList;
    private AlarmBean alarmBean;
    /**
     * Place of the edited alarm in alarmList, -1 for a new one.
     */
    private int position = -1;
    private String[] percents = {"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"};
    /**
     * Indexed by moshixuanze: vibration only 0, shock only 1, shock and vibration 2.
     */
    private String[] modes = {"震动", "电击", "电击+震动"};
    /**
     * Weak, Middle and Strong, sent as 3, 6 and 9.
     */
    private String[] vibrations;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        // Must run before getListData below, which reads through the static preferences this call
        // binds to the "List" file.
        SharedPreferencesUtil.getInstance(this, "List");
        im_back_2 = findViewById(R.id.im_back_2);
        tv_save = findViewById(R.id.tv_save);
        time_picker = findViewById(R.id.time_picker);
        tv_repetition = findViewById(R.id.tv_repetition);
        tv_dianjiqiangdu = findViewById(R.id.tv_dianjiqiangdu);
        tv_zhendongqiangdu = findViewById(R.id.tv_zhendongqiangdu);
        tv_moshixuanze = findViewById(R.id.tv_moshixuanze);
        tv_times = findViewById(R.id.tv_times);
        im_back_2.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_repetition.setOnClickListener(this);
        tv_dianjiqiangdu.setOnClickListener(this);
        tv_zhendongqiangdu.setOnClickListener(this);
        tv_moshixuanze.setOnClickListener(this);
        tv_times.setOnClickListener(this);
        time_picker.setIs24HourView(true);
        vibrations = new String[]{getResources().getString(R.string.Weak), getResources().getString(R.string.Middle),
                getResources().getString(R.string.Strong)};

        // An empty list comes back when nothing is stored yet, so a first alarm still gets index
        // 0.
        alarmList = SharedPreferencesUtil.getListData("AlarmData", AlarmBean.class);
        String type = getIntent().getStringExtra("type");
        if ("add_new".equals(type)) {
            // A new alarm takes the lowest free index and the defaults AlarmActivity uses.
            List<Integer> used = new ArrayList<>();
            for (AlarmBean bean : alarmList) {
                used.add(bean.getIndex());
            }
            // Example: stored indices 0, 1 and 3 give used = [0, 1, 3], so the loop skips 0 and 1
            // and stops at 2. The loop itself has no upper bound; with 0 to 7 all taken it yields
            // 8.
            int index = 0;
            while (used.contains(index)) {
                index++;
            }
            // Fields not set here start at 0, which means no weekdays, shock shown as 10% and
            // times shown as 1. The picker keeps its initial time until save reads it.
            alarmBean = new AlarmBean();
            alarmBean.setIndex(index);
            alarmBean.setOpemOrClose(1);
            alarmBean.setZhendongqiangdu(3);
            alarmBean.setMoshixuanze(2);
        } else {
            // type must be the decimal index of a stored alarm, such as "5" for the alarm whose
            // index is 5, not its list position. The loop has no break, so with two equal indices
            // the later one wins. With no match, position stays -1 and get(-1) throws.
            for (int i = 0; i < alarmList.size(); i++) {
                if (("" + alarmList.get(i).getIndex()).equals(type)) {
                    position = i;
                }
            }
            // alarmBean is the list's own element, so edits change alarmList in memory at once but
            // reach storage only on save.
            alarmBean = alarmList.get(position);
            time_picker.setHour(alarmBean.getHour());
            time_picker.setMinute(alarmBean.getMin());
        }
        showSettings();
    }

    /**
     * Redraws all five labels from alarmBean. It is called from onCreate and again after each
     * picker choice and each weekday result, so no label lags the bean.
     */
    private void showSettings() {
        int[] days = {alarmBean.getZhouyi(), alarmBean.getZhouer(), alarmBean.getZhousan(), alarmBean.getZhousi(),
                alarmBean.getZhouwu(), alarmBean.getZhouliu(), alarmBean.getZhouri()};
        int[] dayNames = {R.string.zhouyi, R.string.zhouer, R.string.zhousan, R.string.zhousi, R.string.zhouwu,
                R.string.zhouliu, R.string.zhouri};
        // Chosen day names are appended in Monday-to-Sunday order with no separator. With Monday
        // and Friday set, the text is the repetition label, a space, then those two names; with no
        // day set, only the label and the space remain.
        String repetition = getResources().getString(R.string.repetition) + " ";
        for (int i = 0; i < 7; i++) {
            if (days[i] == 1) {
                repetition += getResources().getString(dayNames[i]);
            }
        }
        tv_repetition.setText(repetition);
        // dianjiqiangdu must lie in 0 to 9; for example, 4 shows "50%".
        tv_dianjiqiangdu.setText(getResources().getString(R.string.shock) + " " + percents[alarmBean.getDianjiqiangdu()]);
        tv_zhendongqiangdu.setText(getResources().getString(R.string.vibration) + " "
                + vibrations[alarmBean.getZhendongqiangdu() / 3 - 1]);
        tv_moshixuanze.setText(getResources().getString(R.string.mode) + " " + modes[alarmBean.getMoshixuanze()]);
        // Stored as 0 to 9 and shown one higher, so a stored 0 reads as 1.
        tv_times.setText(getResources().getString(R.string.times) + " " + (alarmBean.getTimes() + 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_2:
                finish();
                break;
            case R.id.tv_save:
                // The time is read from the picker only here, so it needs no tracking while the
                // other settings change.
                alarmBean.setHour(time_picker.getHour());
                alarmBean.setMin(time_picker.getMinute());
                // A new alarm is appended, so its list place can differ from its index; index 2
                // after stored indices 0, 1 and 3 lands at place 3.
                if (position == -1) {
                    alarmList.add(alarmBean);
                } else {
                    alarmList.set(position, alarmBean);
                }
                // The whole list replaces what was stored under the key, and it is stored before
                // the bean is sent.
                SharedPreferencesUtil.putListData("AlarmData", alarmList);
                AlarmActivity.sendModeChange(alarmBean);
                finish();
                break;
            case R.id.tv_repetition:
                // The bean goes along so the weekday screen starts from its current flags. Request
                // code 0 is the only one this screen uses, so onActivityResult does not check it.
                Intent intent = new Intent(this, RepetitionActivity.class);
                intent.putExtra("alarmBeanFromTop", alarmBean);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_dianjiqiangdu:
                // 10% to 100% are sent as 0 to 9.
                showPicker(percents, alarmBean.getDianjiqiangdu(), (index, item) -> alarmBean.setDianjiqiangdu(index));
                break;
            case R.id.tv_zhendongqiangdu:
                // The wheel shows places 0 to 2 for 3, 6 and 9: picking 2 stores (2 + 1) * 3 = 9,
                // and a stored 9 preselects 9 / 3 - 1 = 2.
                showPicker(vibrations, alarmBean.getZhendongqiangdu() / 3 - 1,
                        (index, item) -> alarmBean.setZhendongqiangdu((index + 1) * 3));
                break;
            case R.id.tv_moshixuanze:
                // The picked place is stored unchanged as the mode value.
                showPicker(modes, alarmBean.getMoshixuanze(), (index, item) -> alarmBean.setMoshixuanze(index));
                break;
            case R.id.tv_times:
                // 1 to 10 times are sent as 0 to 9.
                showPicker(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, alarmBean.getTimes(),
                        (index, item) -> alarmBean.setTimes(index));
                break;
        }
    }

    /**
     * Shows a one-column picker preset to selected, which must be a valid place in items. On a
     * pick it runs the caller's listener to update alarmBean and then redraws the labels, so
     * callers need not refresh anything. Touching outside closes it with no change.
     */
    private void showPicker(String[] items, int selected, OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(this, items);
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(selected);
        picker.setCycleDisable(true);
        picker.setTextSize(11);
        picker.setOnOptionPickListener((index, item) -> {
            listener.onOptionPicked(index, item);
            showSettings();
        });
        picker.show();
    }

    /**
     * RepetitionActivity's "result" holds the weekdays from Monday to Sunday; back gives none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the OK case touches the bean, so leaving the weekday screen without OK keeps the
        // old flags. Each Boolean becomes a 0/1 flag; for example, [true, false, false, false,
        // true, false, false] sets zhouyi and zhouwu.
        if (resultCode == RESULT_OK) {
            LinkedList<Boolean> result = (LinkedList<Boolean>) data.getSerializableExtra("result");
            alarmBean.setZhouyi(result.get(0) ? 1 : 0);
            alarmBean.setZhouer(result.get(1) ? 1 : 0);
            alarmBean.setZhousan(result.get(2) ? 1 : 0);
            alarmBean.setZhousi(result.get(3) ? 1 : 0);
            alarmBean.setZhouwu(result.get(4) ? 1 : 0);
            alarmBean.setZhouliu(result.get(5) ? 1 : 0);
            alarmBean.setZhouri(result.get(6) ? 1 : 0);
            showSettings();
        }
    }
}

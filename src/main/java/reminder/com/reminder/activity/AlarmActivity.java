/*
 * Shows the alarms stored under "AlarmData" in a vertical list and mirrors them as byte packets
 * posted on EventBus as "ZAP" events. On creation it posts a clock packet at once, then queues one
 * 16-byte packet per stored alarm through a Handler, so the clock packet goes out first. Taps from
 * the list adapter come back through AlarmRecyclerListener: the image toggles an alarm on or off,
 * a row opens AlarmSettingActivity for that alarm, and a long press asks before deleting.
 * alarmList is the list handed to the adapter; the handlers reload it from storage and refill it
 * in place rather than replacing it.
 */
package reminder.com.reminder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

import reminder.com.reminder.Adapter.RecyclerAlarmAdapter;
import reminder.com.reminder.Adapter.listener.AlarmRecyclerListener;
import reminder.com.reminder.R;
import reminder.com.reminder.bean.AlarmBean;
import reminder.com.reminder.listener.SuccessdEvent;
import reminder.com.reminder.utils.SharedPreferencesUtil;
import reminder.com.reminder.utils.TimeUtils;
import reminder.com.reminder.view.widget.BaseDialog;
import reminder.com.reminder.view.widget.CommonDialog;
import reminder.com.reminder.view.widget.ViewConvertListener;
import reminder.com.reminder.view.widget.ViewHolder;

public class AlarmActivity extends FragmentActivity implements View.OnClickListener,
        AlarmRecyclerListener {

    private ImageView im_back_2, iv_message, iv_add;
    private RecyclerView recycler_view;
    private RecyclerAlarmAdapter alarmAdapter;
    /**
     * Handed to the adapter in initData and afterwards only cleared and refilled, never
     * reassigned.
     */
    private LinkedList<AlarmBean> alarmList;
    /**
     * Scratch reference to the alarm being packed in initAllAlarm.
     */
    private AlarmBean alarmBeanFromTop;

    /**
     * index through times are scratch copies that initAllAlarm overwrites from each alarm before
     * packing, so their initial values never reach a packet.
     */
    private byte index, open = 1;
    private byte zhouyi = 0;   //周一
    private byte zhouer = 0;   //周二
    private byte zhousan = 0;   //周三
    private byte zhousi = 0;   //周四
    private byte zhouwu = 0;   //周五
    private byte zhouliu = 0;   //周六
    private byte zhouri = 0;   //周日
    private byte shi, fen, dianjiqiangdu = 0, zhendongqiangdu = 3, moshixuanze = 2, times = 0;  //times点击时间


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Runs before initData, which is the first place the static getListData and putListData
        // calls are made.
        SharedPreferencesUtil.getInstance(this, "List");
        im_back_2 = findViewById(R.id.im_back_2);
        iv_message = findViewById(R.id.iv_message);
        iv_add = findViewById(R.id.iv_add);
        recycler_view = findViewById(R.id.recycler_view);
        initListener();
        initData();
    }

    private void initListener() {
        im_back_2.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    private void initData() {

        // The clock packet is posted directly, before initAllAlarm queues the alarm packets with a
        // delay, so it precedes them.
        initRingDate();
        alarmList = SharedPreferencesUtil.getListData("AlarmData", AlarmBean.class);
        initAllAlarm();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        alarmAdapter = new RecyclerAlarmAdapter(this, alarmList);
        alarmAdapter.setListener(this);
        recycler_view.setAdapter(alarmAdapter);
    }

    private void initAllAlarm() {   //先把闹钟的指令发送出去
        Log.e("alarmList", alarmList.size() + "--");
        for (int i = 0; i < alarmList.size(); i++) {
            alarmBeanFromTop = alarmList.get(i);
            // Null entries are skipped and send nothing.
            if (alarmBeanFromTop != null) {
                index = (byte) alarmBeanFromTop.getIndex();
                open = (byte) alarmBeanFromTop.getOpemOrClose();
                Log.e("ClickIndex", index + "--");

                zhouyi = (byte) alarmBeanFromTop.getZhouyi();
                zhouer = (byte) alarmBeanFromTop.getZhouer();
                zhousan = (byte) alarmBeanFromTop.getZhousan();
                zhousi = (byte) alarmBeanFromTop.getZhousi();
                zhouwu = (byte) alarmBeanFromTop.getZhouwu();
                zhouliu = (byte) alarmBeanFromTop.getZhouliu();
                zhouri = (byte) alarmBeanFromTop.getZhouri();

                shi = (byte) alarmBeanFromTop.getHour();
                fen = (byte) alarmBeanFromTop.getMin();
                dianjiqiangdu = (byte) alarmBeanFromTop.getDianjiqiangdu();
                zhendongqiangdu = (byte) alarmBeanFromTop.getZhendongqiangdu();
                moshixuanze = (byte) alarmBeanFromTop.getMoshixuanze();
                times = (byte) alarmBeanFromTop.getTimes();

                // A fresh array per alarm keeps each queued message's bytes fixed even though the
                // fields are overwritten on the next pass. Layout: 1, index, on/off, the Monday to
                // Sunday flags, hour, minute, then the four remaining settings in getter order;
                // each cast to byte keeps only the low 8 bits.
                byte[] data = {1, index, open, zhouyi, zhouer, zhousan, zhousi, zhouwu, zhouliu, zhouri,
                        shi, fen, dianjiqiangdu, zhendongqiangdu, moshixuanze, times};
                Message message = handler.obtainMessage();
                message.obj = data;
                // Every packet is delayed by the same 500 ms from its own enqueue time, so the
                // loop's packets fall due together and the Handler delivers them in queue order.
                handler.sendMessageDelayed(message, 500);
            }
        }

    }

    /**
     * Created on the main thread during construction, so it runs there and turns each queued byte
     * array into a "ZAP" event.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(new SuccessdEvent("ZAP", (byte[]) msg.obj));
        }
    };

    private void initRingDate() {
        // Clock packet: 1, 8, then the leap-year flag, month, day, weekday, hour, minute and
        // second from TimeUtils, each cast to byte.
        byte[] data = {1, 8, (byte) TimeUtils.isLeapYear(), (byte) TimeUtils.getMonth(),
                (byte) TimeUtils.getDay(), (byte) TimeUtils.getWeek(), (byte) TimeUtils.getHour(),
                (byte) TimeUtils.getMinute(), (byte) TimeUtils.getSecond()};
        EventBus.getDefault().post(new SuccessdEvent("ZAP", data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns without setting a result gives RESULT_CANCELED, so this reload
        // runs then too.
        if (resultCode == RESULT_CANCELED) {
            if (alarmAdapter != null) {
                // Refilled in place, and the fresh list is also handed to the adapter's
                // notifyDataList.
                LinkedList<AlarmBean> linkedList = SharedPreferencesUtil.getListData("AlarmData",
                        AlarmBean.class);
                alarmList.clear();
                alarmList.addAll(linkedList);
                alarmAdapter.notifyDataList(linkedList);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen; OnItemClickListener starts the settings screen
        // without a result, so edits made there show up through this path. This runs after
        // onCreate, so alarmAdapter is set.
        LinkedList<AlarmBean> linkedList = SharedPreferencesUtil.getListData("AlarmData",
                AlarmBean.class);
        alarmList.clear();
        alarmList.addAll(linkedList);
        alarmAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back_2:
                finish();
                break;
            case R.id.iv_message:
                showDialogMessage();
                break;
            case R.id.iv_add:
                // Counts from storage rather than alarmList; with exactly 8 stored alarms a toast
                // reports the limit and the add screen is not opened.
                LinkedList<AlarmBean> alarmBeans = SharedPreferencesUtil.getListData("AlarmData", AlarmBean.class);
                int listSize = alarmBeans.size();
                if (listSize == 8) {
                    Toast.makeText(getApplicationContext(), "闹钟数量最多为8个", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), AlarmSettingActivity.class);
                    intent.putExtra("type", "add_new");
                    // Request code 0; onActivityResult reloads without checking the request code.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    private void showDialogMessage() {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_message)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseDialog dialog) {
                        holder.setOnClickListener(R.id.tv_ok, v -> dialog.dismiss());
                    }
                })
                .setDimAmout(0.3f) //调整灰色背景透明度[0-1]
                .setOutCancel(true)     //外部是否可点击
                .show(getSupportFragmentManager());
    }

    @Override
    public void OnImageClickListener(View v, int position) {
        // Reloads first so the toggle works on the stored state rather than on a possibly stale
        // row.
        LinkedList<AlarmBean> linkedList = SharedPreferencesUtil.getListData("AlarmData",
                AlarmBean.class);
        alarmList.clear();
        alarmList.addAll(linkedList);
        AlarmBean alarmBean = alarmList.get(position);   //根据点击得到点击了第几个，还有OpenOrClose的值
        // Anything other than 1 counts as off and becomes 1. Example: an alarm stored with 1
        // becomes 0, is saved, and its packet carries 0 in the third byte.
        if (alarmBean.getOpemOrClose() == 1) {
            alarmBean.setOpemOrClose(0);
        } else {
            alarmBean.setOpemOrClose(1);
        }
        alarmList.set(position, alarmBean);
        SharedPreferencesUtil.putListData("AlarmData", alarmList);
        sendModeChange(alarmBean);
        alarmAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the same 16-byte layout as initAllAlarm straight from the bean and posts it at once,
     * with no Handler delay; being static it needs no activity instance.
     */
    static void sendModeChange(AlarmBean alarmBean) {
        Log.e("alarmBean", alarmBean.getIndex() + "------" + alarmBean.getOpemOrClose());
        byte[] data = {1, (byte) alarmBean.getIndex(), (byte) alarmBean.getOpemOrClose(), (byte) alarmBean.getZhouyi(), (byte) alarmBean.getZhouer(), (byte) alarmBean.getZhousan(),
                (byte) alarmBean.getZhousi(), (byte) alarmBean.getZhouwu(), (byte) alarmBean.getZhouliu(), (byte) alarmBean.getZhouri(), (byte) alarmBean.getHour(),
                (byte) alarmBean.getMin(), (byte) alarmBean.getDianjiqiangdu(), (byte) alarmBean.getZhendongqiangdu(), (byte) alarmBean.getMoshixuanze(),
                (byte) alarmBean.getTimes()};
        EventBus.getDefault().post(new SuccessdEvent("ZAP", data));
    }

    @Override
    public void OnItemClickListener(int position) {
        Intent intent = new Intent(getApplicationContext(), AlarmSettingActivity.class);
        // Passes the alarm's own index as a string in "type", where the add button passes
        // "add_new"; started without a result, so onResume does the reload.
        intent.putExtra("type", "" + alarmList.get(position).getIndex());
        startActivity(intent);
    }

    @Override
    public void OnItemLongClickListener(int position) {
        alertDelete(position);
    }

    private void alertDelete(int position) {
        new AlertDialog.Builder(this)
                .setTitle("是否删除该闹钟？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // With an empty list the confirm button does nothing.
                        if (alarmList.size() > 0) {
                            AlarmBean alarmBean = alarmList.get(position);
                            // A deleted alarm is always sent switched off, so the band stops
                            // ringing it.
                            alarmBean.setOpemOrClose(0);
                            // The off packet is posted before the entry is removed, saved and
                            // reloaded.
                            sendModeChange(alarmBean);
                            alarmList.remove(position);
                            SharedPreferencesUtil.putListData("AlarmData", alarmList);
                            // Reading back what was just written refills alarmList with the stored
                            // copy before the rows refresh.
                            LinkedList<AlarmBean> linkedList = SharedPreferencesUtil.getListData("AlarmData",
                                    AlarmBean.class);
                            alarmList.clear();
                            alarmList.addAll(linkedList);
                            alarmAdapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), "该闹钟已删除", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

}

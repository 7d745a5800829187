/*
 * Runs a stopwatch screen that counts elapsed time and posts 20-byte "ZAP" frames through
 * EventBus. Start launches a java.util.Timer whose task runs on a background thread and sends
 * UPDATE_TEXTVIEW to a main-thread Handler, which adds a second to the display and posts a frame
 * whenever the elapsed time reaches a multiple of timeDuration. Start also posts a frame of its
 * own right away. The pickers and switches only change byte fields, and each frame copies those
 * fields at the moment it is built, so a change takes effect with the next frame. Stop and reset
 * cancel the timer, and onDestroy cancels it too.
 */
package reminder.com.reminder.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import reminder.com.reminder.R;
import reminder.com.reminder.listener.SuccessdEvent;

public class StopWatchActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * iv_next_zhendong shows the state of the ring switch; clicks on rl_ring change its image.
     */
    private ImageView im_back_2,
            //震动总开关
            iv_shock_open,
            iv_next_zhendong;
    private TextView tv_time, tv_rule, tv_time_type,tv_zhendongqiangdu,tv_times;

    private RelativeLayout rl_picker,rl_ring,rl_zhendongqiangdu,rl_times;
    private Button bt_reset, bt_start;

    private static String TAG = "TimerDemo";
    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private static final int UPDATE_TEXTVIEW = 0;
    private static boolean  is_open ;
    /**
     * Timer.schedule arguments in milliseconds: the first tick comes 1000 ms after start, then one
     * every 1000 ms.
     */
    private static int delay = 1000;  //1s  
    private static int period = 1000;  //1s  
    /**
     * Raised once per task run and set back to 0 by stopTimer; being static, it is shared by every
     * instance of this activity.
     */
    private static int count = 0;  //循环id  

    /**
     * Chooses the branch the start button takes: true means the next press stops.
     */
    private Boolean isRunning = false;

    /**
     * Both are null while stopped. stopTimer cancels and nulls them, so startTimer has to build a
     * new Timer and task each time.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Built in onCreate on the main thread, so handleMessage, and with it updateTextView, runs on
     * the UI thread even though the timer thread sends the messages.
     */
    private Handler mHandler = null;
    private Handler mhandle = new Handler();
    private Thread timeRunable;

    /**
     * Both frame builders copy these bytes. The defaults match the initial choices: dianjiqiangdu
     * 0 for "10%", zhendongqiangdu 3 for the first vibration option, moshixuanze 2 for both
     * switches on, times 0 for "1".
     */
    private byte dianjiqiangdu = 0, zhendongqiangdu = 3, moshixuanze = 2, times = 0, open = 1;
    /**
     * Seconds between periodic frames; the picker sets it to 10 through 100.
     */
    private int timeDuration = 10;
/**
 * The switch handlers never leave both false: turning one off while the other is off turns the
 * other back on.
 */
private boolean shockOpen=true,ringOpen=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_watch);
        im_back_2 = findViewById(R.id.im_back_2);
        iv_shock_open = findViewById(R.id.iv_shock_open);
        tv_time = findViewById(R.id.tv_time);
        tv_rule = findViewById(R.id.tv_rule);
        tv_time_type = findViewById(R.id.tv_time_type);
        rl_picker = findViewById(R.id.rl_picker);
        bt_reset = findViewById(R.id.bt_reset);
        bt_start = findViewById(R.id.bt_start);
        iv_next_zhendong= findViewById(R.id.iv_next_zhendong);
        rl_zhendongqiangdu= findViewById(R.id.rl_zhendongqiangdu);
        tv_zhendongqiangdu= findViewById(R.id.tv_zhendongqiangdu);
        rl_times= findViewById(R.id.rl_times);
        tv_times= findViewById(R.id.tv_times);
        rl_ring= findViewById(R.id.rl_ring);
        rl_ring.setOnClickListener(this);
        rl_times.setOnClickListener(this);
        rl_zhendongqiangdu.setOnClickListener(this);
        im_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_TEXTVIEW:
                        updateTextView();
                        break;
                    default:
                        break;
                }

            }
        };
        // Runs after mHandler exists, so the timer's first sendMessage always finds a target.
        setListener();

        CountDownTimer countDownTimer = new CountDownTimer(111000, 222) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
        countDownTimer.cancel();
        // Matches the default dianjiqiangdu of 0, which the picker maps to "10%".
        tv_rule.setText(getResources().getString(R.string.shock)+""+"10%");
}

    /**
     * Elapsed time in milliseconds, advanced by 1000 per tick. stopTimer does not reset it; the
     * reset button does.
     */
    private long currentSecond = 0;
    /**
     * While true, each task run keeps sleeping in 1 ms steps; while false, it leaves after one
     * sleep.
     */
    private boolean isPause = false;

    /**
     * Called only from the handler, one call per timer tick.
     */
    private void updateTextView() {
        currentSecond += 1000;
        tv_time.setText(getFormatHMS(currentSecond));
        // With timeDuration 10, frames go out at 10000, 20000, 30000 ms and so on. Changing to 30
        // at 20000 ms makes the next one go out at 30000 ms. Each step is 1000 ms, so every
        // multiple is reached exactly.
        if (currentSecond % (timeDuration * 1000) == 0) {
            // Byte 1 is 2 here and 9 in sendStartFrame(). Byte 7 is always 6, and bytes 8 to 19
            // are zero.
            byte datas[] = {2, 2, open, dianjiqiangdu, zhendongqiangdu, moshixuanze, times, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            EventBus.getDefault().post(new SuccessdEvent("ZAP", datas));
        }
    }

    /**
     * The shock switch, the time picker and the shock picker go through onClick(View) below; start
     * and reset have their own listeners.
     */
    private void setListener() {
        iv_shock_open.setOnClickListener(this);
        tv_time_type.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the start branch, open is set to 1 before sendStartFrame(), so the frame it
                // posts carries open = 1. Stopping posts no frame.
                if (isRunning) {
                    stopTimer();
                    open = 0;
                    isRunning = false;
                    rl_picker.setBackgroundResource(R.color.color_Accent);
                    bt_start.setText("Start");
                } else {
                    startTimer();
                    open = 1;
                    sendStartFrame();
                    isRunning = true;
                    rl_picker.setBackgroundResource(R.color.body_left);
                    bt_start.setText("Stop");
                }
            }
        });

        // Reset stops the timer and clears open, the count and the display, but leaves isRunning
        // and the button label unchanged. After a reset while running, the next press takes the
        // stop branch.
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // stopTimer leaves currentSecond alone, so the count is cleared here as well.
                    stopTimer();
                    open = 0;
                    currentSecond = 0;
                    rl_picker.setBackgroundResource(R.color.white);
                    tv_time.setText("00:00:00");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the frame from the field values at the moment of the call, so open has to be set
     * before calling it.
     */
    private void sendStartFrame() {
        byte datas[] = {2, 9, open, dianjiqiangdu, zhendongqiangdu, moshixuanze, times, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        EventBus.getDefault().post(new SuccessdEvent("ZAP", datas));
    }

    /**
     * When nothing is running, the null checks skip the cancels and only count is reset.
     */
    private void stopTimer() {

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        count = 0;
    }

    /**
     * Reuses a non-null Timer or task. After stopTimer, and on the first start, both are null, so
     * new ones are made and scheduled.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's thread, so it only sends a message; the view is
                    // changed on the main thread.
                    sendMessage(UPDATE_TEXTVIEW);
                    while (true) {
                        try {

                            Log.i(TAG, "sleep(1000)...");
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                        }
                        if (!isPause) {
                            break;
                        }
                    }
                    count++;
                }
            };
        }

        // Repeats with a fixed delay: the first run comes after delay ms, then one every period ms
        // after the previous run.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer thread would go on posting frames after the screen is gone.
        stopTimer();
    }

    /**
     * Message.obtain takes a message from the pool and sets its target to mHandler. Nothing is
     * sent while mHandler is null.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, so s = 5, m = 2, h = 1, giving "01:02:05". Hours do not
     * wrap: 360000000 ms gives "100:00:00".
     */
    public static String getFormatHMS(long time) {
        time = time / 1000;//总秒数
        int s = (int) (time % 60);//秒
        int m = (int) (time / 60 % 60);//分
        int h = (int) (time / 3600);//时

        return String.format("%02d:%02d:%02d", h, m, s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rule:
                OptionPicker picker_shock = new OptionPicker(this, new String[]{
                        "10%",
                        "20%",
                        "30%",
                        "40%",
                        "50%",
                        "60%",
                        "70%",
                        "80%",
                        "90%",
                        "100%"
                });
                picker_shock.setCanceledOnTouchOutside(true);
                // The picker always opens at the first option, whatever value is currently stored.
                picker_shock.setSelectedIndex(0);
                picker_shock.setCycleDisable(true);
                picker_shock.setTextSize(11);
                picker_shock.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Uses a literal prefix here, while onCreate takes the prefix from
                        // R.string.shock.
                        tv_rule.setText("电击" + item);
                        // Each label "N0%" maps to N-1; for example "70%" gives dianjiqiangdu 6.
                        switch (item) {
                            case "10%":
                                dianjiqiangdu = 0;
                                break;
                            case "20%":
                                dianjiqiangdu = 1;
                                break;
                            case "30%":
                                dianjiqiangdu = 2;
                                break;
                            case "40%":
                                dianjiqiangdu = 3;
                                break;
                            case "50%":
                                dianjiqiangdu = 4;
                                break;
                            case "60%":
                                dianjiqiangdu = 5;
                                break;
                            case "70%":
                                dianjiqiangdu = 6;
                                break;
                            case "80%":
                                dianjiqiangdu = 7;
                                break;
                            case "90%":
                                dianjiqiangdu = 8;
                                break;
                            case "100%":
                                dianjiqiangdu = 9;
                                break;
                        }
                    }
                });
                picker_shock.show();
                break;
            case R.id.tv_time_type:
                OptionPicker picker = new OptionPicker(this, new String[]{
                        "10s",
                        "20s",
                        "30s",
                        "40s",
                        "50s",
                        "60s",
                        "70s",
                        "80s",
                        "90s",
                        "100s"
                });
                picker.setCanceledOnTouchOutside(true);
                picker.setSelectedIndex(0);
                picker.setCycleDisable(true);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The stored number is the one in the label; "40s" makes periodic frames
                        // go out every 40000 ms.
                        tv_time_type.setText(item);
                        switch (item) {
                            case "10s":
                                timeDuration = 10;
                                break;
                            case "20s":
                                timeDuration = 20;
                                break;
                            case "30s":
                                timeDuration = 30;
                                break;
                            case "40s":
                                timeDuration = 40;
                                break;
                            case "50s":
                                timeDuration = 50;
                                break;

                            case "60s":
                                timeDuration = 60;
                                break;
                            case "70s":
                                timeDuration = 70;
                                break;
                            case "80s":
                                timeDuration = 80;
                                break;
                            case "90s":
                                timeDuration = 90;
                                break;
                            case "100s":
                                timeDuration = 100;
                                break;
                        }
                    }
                });
                picker.show();
                break;
            // Turning shock off while ring is off turns ring back on, so at least one switch stays
            // on.
            case R.id.iv_shock_open:

if (shockOpen){
    shockOpen=false;
    iv_shock_open.setImageResource(R.mipmap.turn_off);
    if (!ringOpen){
        ringOpen=true;
        iv_next_zhendong.setImageResource(R.mipmap.turn_on);
    }
}else {
    shockOpen=true;
    iv_shock_open.setImageResource(R.mipmap.turn_on);

}
                // The case with both switches off cannot happen here, so one of these branches
                // always assigns moshixuanze.
                if (shockOpen&&ringOpen){
                    moshixuanze=2;
                }else if(shockOpen&&!ringOpen){
                    moshixuanze=1;
                }else if(!shockOpen&&ringOpen){
                    moshixuanze=0;
                }
                break;
            // Mirrors the shock switch: turning ring off while shock is off turns shock back on.
            case R.id.rl_ring:
                if (ringOpen){
                    ringOpen=false;
                    if (!shockOpen){
                        shockOpen=true;
                        iv_shock_open.setImageResource(R.mipmap.turn_on);
                    }
                    iv_next_zhendong.setImageResource(R.mipmap.turn_off);
                }else {
                    ringOpen=true;
                    iv_next_zhendong.setImageResource(R.mipmap.turn_on);
                }
                // Same mapping as the shock switch: both on gives 2, shock only gives 1, ring only
                // gives 0.
                if (shockOpen&&ringOpen){
                    moshixuanze=2;
                }else if(shockOpen&&!ringOpen){
                    moshixuanze=1;
                }else if(!shockOpen&&ringOpen){
                    moshixuanze=0;
                }
                break;
            case R.id.rl_times:
                openReminderTimes();
                break;
            case R.id.rl_zhendongqiangdu:
                openZhenDongPicker();
                break;
        }
    }

    /**
     * Each label "N" maps to N-1; for example "3" sets times to 2.
     */
    private void openReminderTimes() {

        OptionPicker picker=new OptionPicker(this, new String[]{"1","2","3","4","5","6","7","8","9","10"});
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_times.setText(item);
                switch(item){
                    case "1":
                        times=0;
                        break;
                    case "2":
                        times=1;
                        break;
                    case "3":
                        times=2;
                        break;
                    case "4":
                        times=3;
                        break;
                    case "5":
                        times=4;
                        break;

                    case "6":
                        times=5;
                        break;
                    case "7":
                        times=6;
                        break;
                    case "8":
                        times=7;
                        break;
                    case "9":
                        times=8;
                        break;
                    case "10":
                        times=9;
                        break;
                }
                Log.e("CheckTimes",times+"");
            }
        });
        picker.show();
    }

    /**
     * Switches on the index and not on the label, because the labels come from string resources.
     * Index 0, 1 and 2 give 3, 6 and 9.
     */
    private void openZhenDongPicker() {
        OptionPicker picker=new OptionPicker(this, new String[]{getResources().getString(R.string.Weak),getResources().getString(R.string.Middle),getResources().getString(R.string.Strong)});
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_zhendongqiangdu.setText(item);
                switch (index){
                    case 0:
                        zhendongqiangdu=3;
                        break;
                    case 1:
                        zhendongqiangdu=6;
                        break;
                    case 2:
                        zhendongqiangdu=9;
                        break;
                }
            }
        });
        picker.show();
    }


}

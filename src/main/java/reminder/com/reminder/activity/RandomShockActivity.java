/*
 * Lets the user pick a strength, frequency and duration for a random shock mode, and switch that
 * mode on or off. Each switch posts a six-byte command on the default EventBus. Each picker writes
 * its chosen index into a field and its label into the tapped TextView. sendMessage later reads
 * those three fields together with openOrClose, so it sends whatever was last picked, or the field
 * defaults if nothing was. openOrClose is both the state flag and the byte that is sent, so the
 * toggle method has to send before it flips it.
 */
package reminder.com.reminder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import org.greenrobot.eventbus.EventBus;

import reminder.com.reminder.R;
import reminder.com.reminder.listener.SuccessdEvent;
import reminder.com.reminder.view.widget.BaseDialog;
import reminder.com.reminder.view.widget.CommonDialog;
import reminder.com.reminder.view.widget.ViewConvertListener;
import reminder.com.reminder.view.widget.ViewHolder;

/**
 * 随机电击模式
 */

public class RandomShockActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView im_back_2;
    private TextView tv_number_qiangdu;
    private TextView tv_number_pinlv;
    private TextView tv_number_time;
    private TextView tv_explain;
    private Button bt_open;
    //设置好的电击强度
    int dianjiqiangdu = 0;
    //设置好的电击频率
    int dianjipinlv = 0;
    //设置好的电击时长
    int dianjishichang = 1;
    //开启还是关闭的模式
    int openOrClose = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById can only find views once the layout is set, so every lookup below has to
        // follow this call.
        setContentView(R.layout.activity_random_shock);
        tv_number_qiangdu = findViewById(R.id.tv_number_qiangdu);
        tv_number_pinlv = findViewById(R.id.tv_number_pinlv);
        tv_number_time = findViewById(R.id.tv_number_time);
        bt_open = findViewById(R.id.bt_open);
        im_back_2 = findViewById(R.id.im_back_2);
        tv_explain = findViewById(R.id.tv_explain);
        tv_number_qiangdu.setOnClickListener(this);
        tv_number_pinlv.setOnClickListener(this);
        tv_number_time.setOnClickListener(this);
        im_back_2.setOnClickListener(this);
        bt_open.setOnClickListener(this);
        tv_explain.setOnClickListener(this);
        initData();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id. The explain case has no break and falls into default, which
        // only breaks, so it ends the same way as the other cases.
        switch (v.getId()) {
            case R.id.tv_number_qiangdu:
//                设置电击强度
                setQiangdu();
                break;
            case R.id.tv_number_pinlv:
//                设置电击频率
                setPinlv();
                break;
            case R.id.tv_number_time:
//                设置电击持续时间
                setLong();
                break;
            case R.id.im_back_2:
                finish();
                break;
            case R.id.bt_open:
//                打开关闭
                openOrClose();
                break;
            case R.id.tv_explain:
                showDialogMessage();
            default:
                break;
        }
    }

    //显示使用说明
    private void showDialogMessage() {
        // Builds the help dialog: the layout's message view gets the random_explain text, and its
        // OK view dismisses the dialog. The dialog is shown through the support fragment manager
        // that FragmentActivity provides.
        CommonDialog.newInstance().setLayoutId(R.layout.dialog_use_explain).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseDialog dialog) {
                holder.setText(R.id.tv_message, getResources().getString(R.string.random_explain));
                holder.setOnClickListener(R.id.tv_ok, v -> {
                    dialog.dismiss();
                });
            }
        }).setDimAmout(0.3f).setOutCancel(true).show(getSupportFragmentManager());
    }


    /**
     * Sends first, then flips, because sendMessage reads openOrClose as the on/off byte. With the
     * starting value 1, the first tap sends 1 (open) and leaves 0. The next tap sends 0 (close)
     * and restores 1. Swapping the order would send the opposite command to the label shown.
     */
    private void openOrClose() {
        if (openOrClose == 1) {
//            当前是关闭的状态，发送开启的消息
            sendMessage();
            bt_open.setText("关闭随机放电模式");
            openOrClose = 0;
        } else {
//            当前是开启的状态，发送关闭的消息
            sendMessage();
            bt_open.setText("开启随机放电模式");
            openOrClose = 1;
        }
    }

    private void sendMessage() {
        // Every value cast into the array fits in a byte: strength is 0 to 9, frequency 0 to 9,
        // duration 1 to 9 and the toggle 0 or 1.
        byte[] bytes = new byte[6];
//        第一个字节2代表随机模式  第二个字节3  第三个字节  1代表开启随机模式，0代表关闭随机模式  第四个字节代表强度  第五个字节代表频率  第六个字节代表时长
        bytes[0] = 2;
        bytes[1] = 3;
        bytes[2] = (byte) openOrClose;
        bytes[3] = (byte) dianjiqiangdu;
        bytes[4] = (byte) dianjipinlv;
        bytes[5] = (byte) dianjishichang;
        // The command is posted under the tag ZAP for whatever subscriber handles SuccessdEvent.
        // Nothing here writes to a device directly, and no reply comes back to this screen.
        EventBus.getDefault().post(new SuccessdEvent("ZAP", bytes));
    }

    //    设置电击持续时间
    private void setLong() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "1" + getResources().getString(R.string.hour_text),
                "2" + getResources().getString(R.string.hour_text),
                "3" + getResources().getString(R.string.hour_text),
                "4" + getResources().getString(R.string.hour_text),
                "5" + getResources().getString(R.string.hour_text),
                "6" + getResources().getString(R.string.hour_text),
                "7" + getResources().getString(R.string.hour_text),
                "8" + getResources().getString(R.string.hour_text),
                "9" + getResources().getString(R.string.hour_text)
        });
        picker.setCanceledOnTouchOutside(true);
        // Each picker is built anew on every tap and opens on the first option, not on the value
        // chosen last time.
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_number_time.setText(item);
                // Stores the index plus one, so the first option gives 1 and the ninth gives 9.
                // The default of 1 matches the first option.
                dianjishichang = index + 1;
            }
        });
        picker.show();
    }

    //设置电击频率
    private void setPinlv() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "1" + getResources().getString(R.string.time_hour),
                "2" + getResources().getString(R.string.time_hour),
                "3" + getResources().getString(R.string.time_hour),
                "4" + getResources().getString(R.string.time_hour),
                "5" + getResources().getString(R.string.time_hour),
                "6" + getResources().getString(R.string.time_hour),
                "7" + getResources().getString(R.string.time_hour),
                "8" + getResources().getString(R.string.time_hour),
                "9" + getResources().getString(R.string.time_hour),
                "10" + getResources().getString(R.string.time_hour)
        });
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_number_pinlv.setText(item);
                // Stores the raw index, unlike the duration picker. The first option, labelled 1,
                // is sent as 0, and the tenth, labelled 10, is sent as 9. The default of 0 matches
                // the first option.
                dianjipinlv = index;
            }
        });
        picker.show();
    }

    //    设置电击强度
    private void setQiangdu() {
        OptionPicker picker = new OptionPicker(this, new String[]{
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
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_number_qiangdu.setText(item);
                // The index follows the percentage label in steps of ten: 10% gives 0, 50% gives 4
                // and 100% gives 9. The default of 0 therefore matches 10%.
                dianjiqiangdu = index;
            }
        });
        picker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

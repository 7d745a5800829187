/*
 * Lets the user pick a vibration strength from ten percentage labels on a wheel and switch a
 * driving mode on or off with one button, then posts the result as a byte command on the EventBus.
 * onCreate binds the views, fills the wheel through initData and records the selected wheel index
 * in indexCheck. On a press of the mode button, onClick first flips the static flag
 * Constants.SAFE_DRIVING_TYPE_ON and then calls shock, which turns the chosen label into a level
 * and builds the command from the flag's new value. A second clickable text opens an explanation
 * dialog that its OK view closes.
 */
package reminder.com.reminder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import org.greenrobot.eventbus.EventBus;

import reminder.com.reminder.R;
import reminder.com.reminder.contants.Constants;
import reminder.com.reminder.listener.SuccessdEvent;
import reminder.com.reminder.view.widget.BaseDialog;
import reminder.com.reminder.view.widget.CommonDialog;
import reminder.com.reminder.view.widget.ViewConvertListener;
import reminder.com.reminder.view.widget.ViewHolder;

public class SafeDrivingActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView im_back_2;
    private Button bt_shock;
    private WheelView wheelView;
    private String[] strings;
    private TextView tv_explain;
    private ImageView iv;
    private  TextView tv;
    private  TextView tv_2;
    private  TextView tv_3;
    private RelativeLayout rl_2;
    private  RelativeLayout rl_1;
    private  RelativeLayout rl_3;
    private  RelativeLayout rl_4;
    private  RelativeLayout rl_5;
    private  TextView tv_5;
    /**
     * Index into strings of the wheel's current item; it starts at 0 to match the initial
     * selection passed to setItems in initData, so pressing the button without scrolling sends
     * "10%".
     */
    private int indexCheck = 0;
    /**
     * Set in shock from the mode flag, 0 when the flag is 0 and otherwise 1, and written into the
     * command at position 2.
     */
    private   byte openOrClose;
    /**
     * Level 0 to 9 derived in shock from the selected label and written into the command at
     * positions 3 and 6.
     */
    private   byte level;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_safe);
        im_back_2 = findViewById(R.id.im_back_2);
        bt_shock = findViewById(R.id.bt_shock);
        wheelView = findViewById(R.id.wheelview_single);
        tv_explain = findViewById(R.id.tv_explain);
        // The back image only closes the activity and posts nothing, so a wheel selection is sent
        // only through the mode button.
        im_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both views share this activity's onClick, which tells them apart by view id.
        bt_shock.setOnClickListener(this);
        tv_explain.setOnClickListener(this);
        // Must run before any click, since onClick indexes strings, which initData creates.
        initData();
        // Only records the index; nothing is sent until the mode button is pressed, so scrolling
        // alone changes no setting.
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                indexCheck = index;
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Ten labels in ascending order whose positions match the levels assigned in shock, so
        // this list and that switch must change together.
        strings = new String[]{"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"};
        // The second argument selects index 0 at start, the same value indexCheck begins with.
        wheelView.setItems(strings, 0);
        wheelView.setTextColor(Color.BLACK);
        wheelView.setTextSize(18);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0.1F);
        config.setColor(Color.GRAY);
        config.setAlpha(100);
        config.setThick(ConvertUtils.toPx(this, 1));
        wheelView.setDividerConfig(config);


    }
    /**
     * 震动设置
     */
    private void shock(String data) {
        // Maps each label to its index in strings, so "10%" becomes 0 and "100%" becomes 9. A
        // label with no matching case leaves level at its previous value, which starts at 0.
        switch (data) {
            case "10%":
                level=0;
                break;
            case "20%":
                level=1;
                break;
            case "30%":
                level=2;
                break;
            case "40%":
                level=3;
                break;
            case "50%":
                level=4;
                break;
            case "60%":
                level=5;
                break;
            case "70%":
                level=6;
                break;
            case "80%":
                level=7;
                break;
            case "90%":
                level=8;
                break;
            case "100%":
                level=9;
                break;
        }
        // Reads the flag after onClick has already flipped it, so the command carries the new
        // mode: switching on sends 1 and switching off sends 0.
        if (Constants.SAFE_DRIVING_TYPE_ON==0){
            openOrClose=0;
        }else {
            openOrClose=1;
        }
        // Example: with the wheel on "30%" and the mode just switched on, this gives
        // {2,1,1,2,1,1,2}; only positions 2, 3 and 6 depend on the user's choices.
        byte[] data_=new byte[]{2,1,openOrClose,level,1,1,level};
        // Handed to the default EventBus under the tag "ZAP" for whatever subscribers it has; this
        // activity posts and moves on without waiting for any result.
        EventBus.getDefault().post(new SuccessdEvent("ZAP",data_));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_shock:
                // Flips the static flag and sets the button label to the action the next press
                // will take: after switching on it reads close driving mode, after switching off
                // it reads open driving mode.
                if (Constants.SAFE_DRIVING_TYPE_ON==0){
                    bt_shock.setText("关闭驾驶模式");
                    Constants.SAFE_DRIVING_TYPE_ON=1;
                }else {
                    bt_shock.setText("开启驾驶模式");
                    Constants.SAFE_DRIVING_TYPE_ON=0;

                }
                // Must follow the toggle above, because shock reads the flag to fill openOrClose;
                // indexCheck picks the label from the same array the wheel shows.
                shock(strings[indexCheck]);
                break;
            case R.id.tv_explain:
                showDialogMessage();
                break;
            case R.id.rl_1: {
                OptionPicker picker = new OptionPicker(this,
                        new String[]{"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"});
                picker.setCanceledOnTouchOutside(true);
                picker.setSelectedIndex(1);
                picker.setCycleDisable(true);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tv.setText(item);
                    }
                });
                picker.show();
                break;
            }
            case R.id.rl_2:
                if (Constants.ADD_ZD_TYPE_ON == 1) {
                    Constants.ADD_ZD_TYPE_ON = 0;
                    iv.setImageResource(R.mipmap.turn_off);
                } else {
                    Constants.ADD_ZD_TYPE_ON = 1;
                    iv.setImageResource(R.mipmap.turn_on);
                }
                break;
            case R.id.rl_3: {
                OptionPicker picker = new OptionPicker(this,
                        new String[]{"10minute", "20minute", "30minute", "40minute", "50minute", "60minute",
                                "70minute", "80minute", "90minute", "100minute"});
                picker.setCanceledOnTouchOutside(true);
                picker.setSelectedIndex(1);
                picker.setCycleDisable(true);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tv_2.setText(item);
                    }
                });
                picker.show();
                break;
            }
            case R.id.rl_4: {
                OptionPicker picker = new OptionPicker(this,
                        new String[]{"10", "20", "30", "40", "50", "60", "70", "80", "90", "100"});
                picker.setCanceledOnTouchOutside(true);
                picker.setSelectedIndex(1);
                picker.setCycleDisable(true);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tv_3.setText(item);
                    }
                });
                picker.show();
                break;
            }
            case R.id.rl_5:
                if (Constants.ADD_TEXT_TYPE_ON == 1) {
                    Constants.ADD_TEXT_TYPE_ON = 0;
                    tv_5.setText("Start Safe Driving Mode");
                    tv_5.setTextColor(Color.BLUE);
                } else {
                    Constants.ADD_TEXT_TYPE_ON = 1;
                    tv_5.setText("Close Safe Driving Mode");
                    tv_5.setTextColor(Color.RED);
                }
                break;
        }
    }

    private void showDialogMessage() {
        // Shows the explanation layout as a dialog fragment through this activity's support
        // fragment manager, with a 0.3 dim amount and setOutCancel(true).
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_use_explain)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseDialog dialog) {
                        // Wires the layout's OK view to dismiss the dialog that was passed in.
                        holder.setOnClickListener(R.id.tv_ok, view -> dialog.dismiss());
                    }
                })
                .setDimAmout(0.3f)
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

}

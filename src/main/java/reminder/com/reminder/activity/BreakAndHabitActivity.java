/*
 * Posts a 6-byte packet as a "ZAP" event each time the shock button is pressed. A wheel picks a
 * strength label, tracked as indexCheck; one radio group picks mode 1 or 2 and shows the
 * left/right choice only for mode 2, and another picks hand 0 or 1. Each press flips the shared
 * static Constants.BAD_HABIT_TYPE_ON flag and calls shock(), which turns the current label into
 * level and sends flag-dependent mode, level and hand together. The other click cases flip further
 * Constants flags or open option pickers that write the chosen text into a label.
 */
package reminder.com.reminder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

//新增坏习惯，断连续时间等
public class BreakAndHabitActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView im_back_2, iv_info;
    /**
     * Labels that the option pickers in onClick write their choice into.
     */
    private TextView tv, tv_2, tv_3, tv_5;
    private RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5, rl_check_hand;
    private WheelView wheelView;
    /**
     * Wheel labels; shock() receives strings[indexCheck].
     */
    private String[] strings;
    /**
     * Fourth packet byte, from 0 for "10%" up to 9 for "100%".
     */
    private byte level;
    private ImageView iv;
    private Button bt_shock;
    private RadioButton rb_shoushi, rb_lianxu, rb_left, rb_right;

    /*
     * 模式选择：1表示连续触发模式, 如果模式选择连续触发模式，下面就不显示
     * 2表示手势检测模式，显示接近还是远离按键选择
     * 接近靠近模式：0代表左接近触发；1代表右接近触发
     * */

    private byte mode = 1;   //连续震动
    private byte hand = 0;   //左边触发

    private RadioGroup rg_mode, rg_hand;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_habit);

        im_back_2 = findViewById(R.id.im_back_2);
        iv_info = findViewById(R.id.iv_info);
        bt_shock = findViewById(R.id.bt_shock);

        wheelView = findViewById(R.id.wheelview_single);
        rg_mode = findViewById(R.id.rg_mode);
        rg_hand = findViewById(R.id.rg_hand);
        rb_lianxu = findViewById(R.id.rb_lianxu);
        rb_shoushi = findViewById(R.id.rb_shoushi);
        rb_left = findViewById(R.id.rb_left);
        rb_right = findViewById(R.id.rb_right);
        rl_check_hand = findViewById(R.id.rl_check_hand);
        im_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The info dialog reuses dialog_message and replaces its two texts with the Instruction
        // strings before showing.
        iv_info.setOnClickListener(v -> {
            CommonDialog.newInstance()
                    .setLayoutId(R.layout.dialog_message)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, BaseDialog dialog) {
                            holder.setText(R.id.tv_add_address, getResources().getString(R.string.Instruction));
                            holder.setText(R.id.tv_address, getResources().getString(R.string.Instruction_more));
                            holder.setOnClickListener(R.id.tv_ok, view -> dialog.dismiss());
                        }
                    })
                    .setDimAmout(0.3f) //调整灰色背景透明度[0-1]
                    .setOutCancel(true)     //外部是否可点击
                    .show(getSupportFragmentManager());
        });

        bt_shock.setOnClickListener(this);

        initData();

        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Only the position is kept; shock() looks the label up again in strings.
                indexCheck = index;
            }
        });

        // Hidden at start to match the default mode 1; the listener below shows it again for mode
        // 2.
        rl_check_hand.setVisibility(View.GONE);
        rg_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_lianxu:
                        // Hiding the hand choice does not reset hand, so its last value is still
                        // sent in mode 1.
                        mode = 1;
                        rl_check_hand.setVisibility(View.GONE);
                        break;
                    case R.id.rb_shoushi:
                        mode = 2;
                        rl_check_hand.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        rg_hand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left:
                        hand = 0;
                        break;
                    case R.id.rb_right:
                        hand = 1;
                        break;
                }
            }
        });
    }

    /**
     * The wheel items must stay identical to the cases in shock(). A label with no case leaves
     * level at its previous value.
     */
    private void initData() {
        // Position i maps to level i in shock(), so the wheel position and the level always agree.
        strings = new String[]{"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%"
                , "90%", "100%"};
        // Starting at position 0 matches indexCheck's initial 0, so a press before any wheel turn
        // sends level 0.
        wheelView.setItems(strings, 0);
        wheelView.setTextColor(Color.BLACK);
        wheelView.setTextSize(18);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(0.1f);
        dividerConfig.setColor(Color.GRAY);
        dividerConfig.setAlpha(100);
        // Divider thickness of 1 dp converted to pixels.
        dividerConfig.setThick(ConvertUtils.toPx(this, 1f));
        wheelView.setDividerConfig(dividerConfig);
    }

    /**
     * Last wheel position reported by onSelected, 0 to 9 for the ten labels.
     */
    private int indexCheck = 0;

    /**
     * Maps a strength label to its index and posts the packet {2, 4, mode, level, hand, 0}.
     * For example, "50%" gives level 4 and, switched on with mode 1 and left hand, sends
     * {2, 4, 1, 4, 0, 0}.
     */
    private void shock(String content) {
        // A String switch compares with equals; every value reaching here comes from strings, so
        // each one has a case.
        switch (content) {
            case "10%":
                level = 0;
                break;
            case "20%":
                level = 1;
                break;
            case "30%":
                level = 2;
                break;
            case "40%":
                level = 3;
                break;
            case "50%":
                level = 4;
                break;
            case "60%":
                level = 5;
                break;
            case "70%":
                level = 6;
                break;
            case "80%":
                level = 7;
                break;
            case "90%":
                level = 8;
                break;
            case "100%":
                level = 9;
                break;
        }

        // Switched on, the mode chosen in the radio group (1 or 2) is sent; switched off, 0.
        byte[] data = {2, 4, Constants.BAD_HABIT_TYPE_ON == 1 ? mode : 0, level, hand, 0};
        // Posted at once under "ZAP", the same tag the alarm screen uses.
        EventBus.getDefault().post(new SuccessdEvent("ZAP", data));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_1:
                // setSelectedIndex(1) is zero-based, so the picker opens on "20%"; a pick only
                // changes tv's text and sends nothing.
                OptionPicker picker = new OptionPicker(this, new String[]{
                        "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"
                });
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
            case R.id.rl_2:
                // ADD_ZD_TYPE_ON is static in Constants, so the flip is shared beyond this
                // activity; iv shows the matching switch image.
                if (Constants.ADD_ZD_TYPE_ON == 1) {
                    Constants.ADD_ZD_TYPE_ON = 0;
                    iv.setImageResource(R.mipmap.turn_off);
                } else {
                    Constants.ADD_ZD_TYPE_ON = 1;
                    iv.setImageResource(R.mipmap.turn_on);
                }
                break;
            case R.id.rl_3:
                // Same pattern as rl_1, with minute labels written into tv_2.
                OptionPicker picker3 = new OptionPicker(this, new String[]{
                        "10minute", "20minute", "30minute", "40minute", "50minute", "60minute", "70minute", "80minute", "90minute", "100minute"
                });
                picker3.setCanceledOnTouchOutside(true);
                picker3.setSelectedIndex(1);
                picker3.setCycleDisable(true);
                picker3.setTextSize(11);
                picker3.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tv_2.setText(item);
                    }
                });
                picker3.show();
                break;
            case R.id.rl_4:
                OptionPicker picker1 = new OptionPicker(this, new String[]{
                        "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"
                });
                picker1.setCanceledOnTouchOutside(true);
                picker1.setSelectedIndex(1);
                picker1.setCycleDisable(true);
                picker1.setTextSize(11);
                picker1.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tv_3.setText(item);
                    }
                });
                picker1.show();
                break;
            case R.id.rl_5:
                // Flag 1 shows the close label in red, flag 0 the start label in blue.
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
            // Each press flips Constants.BAD_HABIT_TYPE_ON and sends it through shock(), which
            // keeps the radio choice of mode.
            case R.id.bt_shock:
                // The flag flips before shock() runs, so the packet carries the new state: a press
                // from 0 sends mode, a press from 1 sends 0 in the third byte.
                if (Constants.BAD_HABIT_TYPE_ON == 0) {
                    bt_shock.setText(getResources().getString(R.string.close_mode));
                    Constants.BAD_HABIT_TYPE_ON = 1;
                } else {
                    bt_shock.setText(getResources().getString(R.string.open_mode));
                    Constants.BAD_HABIT_TYPE_ON = 0;
                }
                // indexCheck is the wheel position, so this passes its label and level follows
                // from it.
                shock(strings[indexCheck]);
                break;
        }
    }
}

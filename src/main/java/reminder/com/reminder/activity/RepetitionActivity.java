/*
 * Lets the user choose on which weekdays an alarm repeats and hands the choice back to the calling
 * screen. booleanList holds seven flags in the order of the dates array, Monday to Sunday.
 * onCreate fills it from the AlarmBean passed in the intent, or with all false. prepareUI copies
 * it into the icCheck fields and the row icons, and each row tap flips one flag in all three
 * places. Only the finish action returns the list, under the key result with RESULT_OK. Leaving by
 * the back icon finishes without setting a result, so the caller gets the default canceled result.
 */
package reminder.com.reminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

import reminder.com.reminder.R;
import reminder.com.reminder.bean.AlarmBean;

public class RepetitionActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView im_back_2;
    private ImageView iv_next_1;
    private ImageView iv_next_2;
    private ImageView iv_next_3;
    private ImageView iv_next_4;
    private ImageView iv_next_5;
    private ImageView iv_next_6;
    private ImageView iv_next_7;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    private RelativeLayout rl_5;
    private RelativeLayout rl_6;
    private RelativeLayout rl_7;
    private TextView tv_finish;
    /**
     * Each icCheckN mirrors booleanList.get(N-1) and the on/off icon of row N. onClick
     * updates all three together, so changing one alone would desync the row.
     */
    private Boolean icCheck1 = false;
    private Boolean icCheck2 = false;
    private Boolean icCheck3 = false;
    private Boolean icCheck4 = false;
    private Boolean icCheck5 = false;
    private Boolean icCheck6 = false;
    private Boolean icCheck7 = false;

    /**
     * Index 0 belongs to row rl_1 and index 6 to rl_7. onClick replaces entries by index with set,
     * which never grows the list, so taps rely on the seven entries already being there.
     */
    LinkedList<Boolean> booleanList = new LinkedList<>();
    private AlarmBean alarmBean;
    String[] chechDates = null;
    String[] dates = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repetition);
        tv_finish = findViewById(R.id.tv_finish);
        im_back_2 = findViewById(R.id.im_back_2);
        iv_next_1 = findViewById(R.id.iv_next_1);
        iv_next_2 = findViewById(R.id.iv_next_2);
        iv_next_3 = findViewById(R.id.iv_next_3);
        iv_next_4 = findViewById(R.id.iv_next_4);
        iv_next_5 = findViewById(R.id.iv_next_5);
        iv_next_6 = findViewById(R.id.iv_next_6);
        iv_next_7 = findViewById(R.id.iv_next_7);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);
        rl_4 = findViewById(R.id.rl_4);
        rl_5 = findViewById(R.id.rl_5);
        rl_6 = findViewById(R.id.rl_6);
        rl_7 = findViewById(R.id.rl_7);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        rl_7.setOnClickListener(this);
        im_back_2.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // With extras, the alarm's weekday fields set the starting flags: one add per day, in row
        // order, so each index lines up with its row. A field equal to 1 gives true and any other
        // value gives false. For example, an alarm whose first two getters return 1 and the rest 0
        // starts as true, true, false, false, false, false, false.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("alarmBeanFromTop") != null) {
                // The extra is read with get and then cast, so it must have been stored as an
                // AlarmBean under exactly this key, or the cast throws.
                alarmBean = (AlarmBean) getIntent().getExtras().get("alarmBeanFromTop");
                if (alarmBean.getZhouyi() == 1) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
                if (alarmBean.getZhouer() == 1) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
                if (alarmBean.getZhousan() == 1) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
                if (alarmBean.getZhousi() == 1) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
                if (alarmBean.getZhouwu() == 1) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
                if (alarmBean.getZhouliu() == 1) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
                if (alarmBean.getZhouri() == 1) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }
            }
        } else {
            // With no extras at all, every day starts unchecked. add(i, false) with i equal to the
            // current size just appends, giving seven false entries.
            for (int i = 0; i < 7; i++) {
                booleanList.add(i, false);
            }
        }
        // Runs after the list is filled, so the icons and icCheck fields reflect the starting
        // flags before any tap.
        prepareUI();
    }

    private void prepareUI() {
        // Loops over the list's actual size, and index i drives row i+1. An empty list leaves
        // every icon as the layout defines it and every icCheck field at false.
        for (int i = 0; i < booleanList.size(); i++) {
            switch (i) {
                case 0:
                    if (booleanList.get(0)) {
                        icCheck1 = true;
                        iv_next_1.setImageResource(R.mipmap.turn_on);
                    } else {
                        icCheck1 = false;
                        iv_next_1.setImageResource(R.mipmap.turn_off);
                    }
                    break;
                case 1:
                    if (booleanList.get(1)) {
                        icCheck2 = true;
                        iv_next_2.setImageResource(R.mipmap.turn_on);
                    } else {
                        icCheck2 = false;
                        iv_next_2.setImageResource(R.mipmap.turn_off);
                    }
                    break;
                case 2:
                    if (booleanList.get(2)) {
                        icCheck3 = true;
                        iv_next_3.setImageResource(R.mipmap.turn_on);
                    } else {
                        icCheck3 = false;
                        iv_next_3.setImageResource(R.mipmap.turn_off);
                    }
                    break;
                case 3:
                    if (booleanList.get(3)) {
                        icCheck4 = true;
                        iv_next_4.setImageResource(R.mipmap.turn_on);
                    } else {
                        icCheck4 = false;
                        iv_next_4.setImageResource(R.mipmap.turn_off);
                    }
                    break;
                case 4:
                    if (booleanList.get(4)) {
                        icCheck5 = true;
                        iv_next_5.setImageResource(R.mipmap.turn_on);
                    } else {
                        icCheck5 = false;
                        iv_next_5.setImageResource(R.mipmap.turn_off);
                    }
                    break;
                case 5:
                    if (booleanList.get(5)) {
                        icCheck6 = true;
                        iv_next_6.setImageResource(R.mipmap.turn_on);
                    } else {
                        icCheck6 = false;
                        iv_next_6.setImageResource(R.mipmap.turn_off);
                    }
                    break;
                case 6:
                    if (booleanList.get(6)) {
                        icCheck7 = true;
                        iv_next_7.setImageResource(R.mipmap.turn_on);
                    } else {
                        icCheck7 = false;
                        iv_next_7.setImageResource(R.mipmap.turn_off);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_2:
                finish();
                break;
            // Each row picks its icon from the old value before flipping it. An unchecked row
            // shows turn_on and becomes true; a checked row shows turn_off and becomes false. The
            // new value is then written into the matching list index, so saveCheck returns what
            // the icons show.
            case R.id.rl_1:
                if (!icCheck1) {
                    iv_next_1.setImageResource(R.mipmap.turn_on);
                } else {
                    iv_next_1.setImageResource(R.mipmap.turn_off);
                }
                icCheck1 = !icCheck1;
                booleanList.set(0, icCheck1);
                break;
            case R.id.rl_2:
                if (!icCheck2) {
                    iv_next_2.setImageResource(R.mipmap.turn_on);
                } else {
                    iv_next_2.setImageResource(R.mipmap.turn_off);
                }
                icCheck2 = !icCheck2;
                booleanList.set(1, icCheck2);
                break;
            case R.id.rl_3:
                if (!icCheck3) {
                    iv_next_3.setImageResource(R.mipmap.turn_on);
                } else {
                    iv_next_3.setImageResource(R.mipmap.turn_off);
                }
                icCheck3 = !icCheck3;
                booleanList.set(2, icCheck3);
                break;
            case R.id.rl_4:
                if (!icCheck4) {
                    iv_next_4.setImageResource(R.mipmap.turn_on);
                } else {
                    iv_next_4.setImageResource(R.mipmap.turn_off);
                }
                icCheck4 = !icCheck4;
                booleanList.set(3, icCheck4);
                break;
            case R.id.rl_5:
                if (!icCheck5) {
                    iv_next_5.setImageResource(R.mipmap.turn_on);
                } else {
                    iv_next_5.setImageResource(R.mipmap.turn_off);
                }
                icCheck5 = !icCheck5;
                booleanList.set(4, icCheck5);
                break;
            case R.id.rl_6:
                if (!icCheck6) {
                    iv_next_6.setImageResource(R.mipmap.turn_on);
                } else {
                    iv_next_6.setImageResource(R.mipmap.turn_off);
                }
                icCheck6 = !icCheck6;
                booleanList.set(5, icCheck6);
                break;
            case R.id.rl_7:
                if (!icCheck7) {
                    iv_next_7.setImageResource(R.mipmap.turn_on);
                } else {
                    iv_next_7.setImageResource(R.mipmap.turn_off);
                }
                icCheck7 = !icCheck7;
                booleanList.set(6, icCheck7);
                break;
            // The result has to be set before finish, or the caller will not receive it.
            case R.id.tv_finish:
                saveCheck();
                finish();
                break;
            default:
                break;
        }
    }

    private void saveCheck() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // LinkedList is Serializable, so the whole list goes into the bundle as it is. The
        // receiver gets the flags in row order under the key result.
        bundle.putSerializable("result", booleanList);
        //将bundle添加到intent中
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

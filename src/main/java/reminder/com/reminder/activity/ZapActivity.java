/*
 * Lets the user pick a level from a wheel of "10%" to "100%" and send it as a 20-byte "ZAP" frame
 * through EventBus. The wheel listener stores the chosen index, and the button passes the matching
 * label to shock(). shock() turns the label into a level byte and posts the frame.
 */
package reminder.com.reminder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import org.greenrobot.eventbus.EventBus;

import reminder.com.reminder.R;
import reminder.com.reminder.listener.SentDataListener;
import reminder.com.reminder.listener.SuccessdEvent;

public class ZapActivity extends FragmentActivity {
    private ZapActivity instance = null;
    private ImageView im_back_2;
    private Button bt_shock;
    private byte level;
    private WheelView wheelView;
    private String[] strings;
    private SentDataListener linstener;

    public void setSendListener(SentDataListener l) {
        this.linstener = l;
    }

    /**
     * Starts at 0 to match the initial selection given to setItems, so pressing the button without
     * scrolling sends "10%", which is level 0.
     */
    private int indexCheck = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zap);
        im_back_2 = findViewById(R.id.im_back_2);
        bt_shock = findViewById(R.id.bt_shock);
        wheelView = findViewById(R.id.wheelview_single);
        im_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before the button listener is set, so strings is filled before any click can read
        // it.
        initData();
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                indexCheck = index;
            }
        });
        bt_shock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index selects from the same array given to the wheel, so index and label
                // stay in line.
                shock(strings[indexCheck]);
            }
        });

    }

    private void initData() {
        strings = new String[]{"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"};
        wheelView.setItems(strings, 0);
        wheelView.setTextColor(Color.BLACK);
        wheelView.setTextSize(18);

        WheelView.DividerConfig divider = new WheelView.DividerConfig();
        divider.setRatio(0.1f);//线比率
        divider.setColor(Color.GRAY);//线颜色
        divider.setAlpha(100);
        divider.setThick(ConvertUtils.toPx(this, 1));
        wheelView.setDividerConfig(divider);

    }

    /**
     * "10%" through "100%" map to level values 0 through 9. An unmatched label leaves the
     * previous value in place.
     */
    private void shock(String choose) {
        switch (choose) {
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
        // The level goes in byte 2 and bytes 3 to 19 stay zero; for example "70%" gives {2, 2, 6,
        // 0, ...}.
        byte datas[] = {0x02, 0x02, level, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        EventBus.getDefault().post(new SuccessdEvent("ZAP", datas));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

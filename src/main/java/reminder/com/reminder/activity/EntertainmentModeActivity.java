/*
 * Runs a three-second on-screen countdown when the open button is pressed and, when it reaches
 * zero, posts the two-byte packet {2, 5} as a "ZAP" event. One CountDownTimer is created on first
 * use and reused on later presses; onDestroy cancels it so its finish callback does not post after
 * the screen closes.
 */
package reminder.com.reminder.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import reminder.com.reminder.R;
import reminder.com.reminder.listener.SuccessdEvent;

public class EntertainmentModeActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_reciprocal_number;
    private Button bt_open;

    private CountDownTimer timer;
    private ImageView im_back_2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainment_mode);
        tv_reciprocal_number = findViewById(R.id.tv_reciprocal_number);
        im_back_2 = findViewById(R.id.im_back_2);
        bt_open = findViewById(R.id.bt_open);
        bt_open.setOnClickListener(this);
        im_back_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_open:
                startTimer();
                break;
            case R.id.im_back_2:
                finish();
                break;
        }
    }

    private void startTimer() {

        // Primed with 3 because the first tick may already be under 3000 ms, and 2999 / 1000
        // truncates to 2.
        tv_reciprocal_number.setText("3");
        if (timer == null) {
            // 3000 ms in total, with a tick every 1000 ms.
            timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Label updates stop once the activity is finishing.
                    if (!EntertainmentModeActivity.this.isFinishing()) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        tv_reciprocal_number.setText(Integer.toString(seconds));
                    }
                }

                @Override
                public void onFinish() {
                    // Sets 0 explicitly, since truncated tick values need not reach it.
                    tv_reciprocal_number.setText("0");
                    sendMessage();
                }
            };
        }
        timer.start();
    }

    private void sendMessage() {
        byte[] data = {2, 5};
        EventBus.getDefault().post(new SuccessdEvent("ZAP", data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Opens each mode screen, drives its wheels, pickers and switches as a user would, and checks the
 * frame it posts on EventBus. A Frames registered for every test captures those frames. Screens
 * that post on a timer need the main looper advanced first, either by its clock or by real sleeps
 * followed by idling. Only then are the frame and labels read. Pickers does the touching, and
 * frame() builds the expected twenty-byte frames.
 */
package reminder.com.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import reminder.com.reminder.activity.AlarmActivity;
import reminder.com.reminder.activity.BreakAndHabitActivity;
import reminder.com.reminder.activity.EntertainmentModeActivity;
import reminder.com.reminder.activity.RandomShockActivity;
import reminder.com.reminder.activity.SafeDrivingActivity;
import reminder.com.reminder.activity.StopWatchActivity;
import reminder.com.reminder.activity.ZapActivity;
import reminder.com.reminder.contants.Constants;

import static reminder.com.reminder.Frames.frame;

@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {
    private Frames frames;

    @Before
    public void setUp() {
        // Registered before any screen is created, so every frame a screen posts is captured.
        frames = new Frames().register();
        // Shared static flags are reset before each test, so state left by one test cannot change
        // the frames the next one expects.
        Constants.SAFE_DRIVING_TYPE_ON = 0;
        Constants.BAD_HABIT_TYPE_ON = 0;
    }

    @After
    public void tearDown() {
        // EventBus's default instance is global; unregistering stops this Frames from collecting
        // frames posted by later tests.
        frames.unregister();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensEveryModeScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.bt_zap, R.id.bt_stop_watch, R.id.bt_alarm, R.id.bt_random_shock,
                R.id.bt_safe_driving, R.id.bt_break_habit, R.id.bt_entertainment_mode};
        Class[] screens = {ZapActivity.class, StopWatchActivity.class, AlarmActivity.class, RandomShockActivity.class,
                SafeDrivingActivity.class, BreakAndHabitActivity.class, EntertainmentModeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees the activity
            // started by that pass's click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void zapSendsTheWheelLevel() {
        ZapActivity activity = Robolectric.setupActivity(ZapActivity.class);
        Pickers.drag(activity.findViewById(R.id.wheelview_single), 4);
        activity.findViewById(R.id.bt_shock).performClick();
        // Twenty bytes starting 2, 2 and the wheel level 4, then zeros.
        assertArrayEquals(frame(20, 2, 2, 4), frames.last());
    }

    @Test
    public void safeDrivingTogglesOnAndOff() {
        SafeDrivingActivity activity = Robolectric.setupActivity(SafeDrivingActivity.class);
        Pickers.drag(activity.findViewById(R.id.wheelview_single), 2);
        activity.findViewById(R.id.bt_shock).performClick();
        // The first press sends third byte 1 and relabels the button; the second press sends the
        // same frame with 0 in that place.
        assertArrayEquals(new byte[]{2, 1, 1, 2, 1, 1, 2}, frames.last());
        assertEquals("关闭驾驶模式", text(activity, R.id.bt_shock));
        activity.findViewById(R.id.bt_shock).performClick();
        assertArrayEquals(new byte[]{2, 1, 0, 2, 1, 1, 2}, frames.last());

        activity.findViewById(R.id.tv_explain).performClick();
        Dialog dialog = Pickers.dialog();
        assertEquals(activity.getString(R.string.safe_explain), Pickers.text(dialog, R.id.tv_message));
        // Tapping tv_ok closes the explanation dialog.
        assertFalse(Pickers.okKeepsShowing(dialog));
    }

    @Test
    public void breakAndHabitSendsChosenModeWithHandAndLevel() {
        BreakAndHabitActivity activity = Robolectric.setupActivity(BreakAndHabitActivity.class);
        View handRow = activity.findViewById(R.id.rl_check_hand);
        // The hand row is visible only while rb_shoushi is checked, and hides again once rb_lianxu
        // is chosen.
        assertEquals(View.GONE, handRow.getVisibility());
        activity.findViewById(R.id.rb_shoushi).performClick();
        assertEquals(View.VISIBLE, handRow.getVisibility());
        activity.findViewById(R.id.rb_right).performClick();
        Pickers.drag(activity.findViewById(R.id.wheelview_single), 3);
        activity.findViewById(R.id.bt_shock).performClick();
        // The third byte follows the chosen mode: 2 here, and 1 after rb_lianxu. A second press
        // sends 0. The fourth byte is the wheel level, 3.
        assertArrayEquals(new byte[]{2, 4, 2, 3, 1, 0}, frames.last());
        activity.findViewById(R.id.bt_shock).performClick();
        assertArrayEquals(new byte[]{2, 4, 0, 3, 1, 0}, frames.last());
        activity.findViewById(R.id.rb_lianxu).performClick();
        assertEquals(View.GONE, handRow.getVisibility());
        activity.findViewById(R.id.bt_shock).performClick();
        assertArrayEquals(new byte[]{2, 4, 1, 3, 1, 0}, frames.last());

        activity.findViewById(R.id.iv_info).performClick();
        Dialog dialog = Pickers.dialog();
        assertEquals(activity.getString(R.string.Instruction), Pickers.text(dialog, R.id.tv_add_address));
        assertEquals(activity.getString(R.string.Instruction_more), Pickers.text(dialog, R.id.tv_address));
    }

    @Test
    public void randomShockSendsPickedSettings() {
        RandomShockActivity activity = Robolectric.setupActivity(RandomShockActivity.class);
        activity.findViewById(R.id.tv_number_qiangdu).performClick();
        // pick() drags to the index and confirms. The picks 4 and 2 show up as the fourth and
        // fifth bytes of the frame.
        Pickers.pick(4);
        activity.findViewById(R.id.tv_number_pinlv).performClick();
        Pickers.pick(2);
        activity.findViewById(R.id.tv_number_time).performClick();
        Pickers.pick(1);
        // Index 1 of the time picker shows as this label, and the frame's last byte is 2.
        assertEquals("2小时", text(activity, R.id.tv_number_time));
        activity.findViewById(R.id.bt_open).performClick();
        // bt_open toggles: third byte 1 when switching on, 0 when switching off, with the picked
        // values unchanged.
        assertArrayEquals(new byte[]{2, 3, 1, 4, 2, 2}, frames.last());
        activity.findViewById(R.id.bt_open).performClick();
        assertArrayEquals(new byte[]{2, 3, 0, 4, 2, 2}, frames.last());

        activity.findViewById(R.id.tv_explain).performClick();
        assertEquals(activity.getString(R.string.random_explain), Pickers.text(Pickers.dialog(), R.id.tv_message));
    }

    @Test
    public void entertainmentModeSendsAfterCountdown() {
        EntertainmentModeActivity activity = Robolectric.setupActivity(EntertainmentModeActivity.class);
        activity.findViewById(R.id.bt_open).performClick();
        // The countdown starts at 3 on the press. Nothing is posted after 1.5 s of looper time; by
        // 3.1 s it shows 0 and the frame has been posted.
        assertEquals("3", text(activity, R.id.tv_reciprocal_number));
        // idleFor advances the paused main looper's clock, running the countdown's delayed steps
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(frames.posted.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("0", text(activity, R.id.tv_reciprocal_number));
        assertArrayEquals(new byte[]{2, 5}, frames.last());
    }

    @Test
    public void stopWatchPickersAndSwitchesSetTheStartFrame() {
        StopWatchActivity activity = Robolectric.setupActivity(StopWatchActivity.class);
        // The rule, strength and times pickers are set, and ring is clicked once, all before the
        // first start.
        activity.findViewById(R.id.tv_rule).performClick();
        Pickers.pick(4);
        activity.findViewById(R.id.rl_zhendongqiangdu).performClick();
        Pickers.pick(2);
        activity.findViewById(R.id.rl_times).performClick();
        Pickers.pick(2);
        activity.findViewById(R.id.rl_ring).performClick();
        // Each start is followed by a second bt_start press that stops the watch, so the next
        // start sends a fresh start frame.
        activity.findViewById(R.id.bt_start).performClick();
        assertArrayEquals(frame(20, 2, 9, 1, 4, 9, 1, 2, 6), frames.last());
        activity.findViewById(R.id.bt_start).performClick();

        // Turning shock off turns ring back on: vibration only.
        activity.findViewById(R.id.iv_shock_open).performClick();
        activity.findViewById(R.id.bt_start).performClick();
        assertArrayEquals(frame(20, 2, 9, 1, 4, 9, 0, 2, 6), frames.last());
        activity.findViewById(R.id.bt_start).performClick();

        // Ring off turns shock back on; ring on again gives both, the same 2 as the shock switch.
        activity.findViewById(R.id.rl_ring).performClick();
        activity.findViewById(R.id.rl_ring).performClick();
        activity.findViewById(R.id.bt_start).performClick();
        assertArrayEquals(frame(20, 2, 9, 1, 4, 9, 2, 2, 6), frames.last());
        activity.findViewById(R.id.bt_start).performClick();
    }

    @Test
    public void stopWatchCountsAndSendsEveryInterval() throws InterruptedException {
        ActivityController<StopWatchActivity> controller = Robolectric.buildActivity(StopWatchActivity.class).setup();
        StopWatchActivity activity = controller.get();
        activity.findViewById(R.id.bt_start).performClick();
        // Default settings, with no picker touched; compare this with the frame in
        // stopWatchPickersAndSwitchesSetTheStartFrame.
        assertArrayEquals(frame(20, 2, 9, 1, 0, 3, 2, 0, 6), frames.last());
        waitFor(activity, "00:00:10");
        // By ten seconds exactly one more frame has been posted. It is identical except for the
        // second byte, which is 2 instead of 9.
        assertEquals(2, frames.posted.size());
        assertArrayEquals(frame(20, 2, 2, 1, 0, 3, 2, 0, 6), frames.last());
        activity.findViewById(R.id.bt_start).performClick();
        // The watch is stopped first; then reset returns the display to zero.
        activity.findViewById(R.id.bt_reset).performClick();
        assertEquals("00:00:00", text(activity, R.id.tv_time));

        // Started again after a reset, the count begins at zero; leaving the screen stops it.
        activity.findViewById(R.id.bt_start).performClick();
        waitFor(activity, "00:00:01");
        // The activity is destroyed one second in. After 1.5 s more of real time and an idle, the
        // display has not moved, showing that leaving the screen stopped the count.
        controller.pause().stop().destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", text(activity, R.id.tv_time));
    }

    private static void waitFor(Activity activity, String time) throws InterruptedException {
        // Waits in real time: every 50 ms it idles the main looper so posted display updates
        // apply, up to 400 rounds, about 20 s. compareTo on the zero-padded HH:MM:SS strings
        // orders them like the times they show, e.g. "00:00:09" sorts before "00:00:10".
        for (int i = 0; i < 400 && text(activity, R.id.tv_time).compareTo(time) < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the wait ran out or the display passed the target before the loop saw it.
        assertEquals(time, text(activity, R.id.tv_time));
    }
}

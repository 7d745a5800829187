/*
 * Robolectric tests that drive the alarm screens end to end. They stage alarms straight into the
 * shared preferences and open each screen with the intent the previous screen started. After
 * clicking real views, they check the list stored under "AlarmData", the frames recorded by
 * Frames, and the rows or dialogs on screen. Frames is registered before and unregistered after
 * each test, so frames never leak between tests. Byte arrays in the asserts follow the AlarmBean
 * frame layout, so each frame below can be read byte by byte against the bean that produced it.
 */
package reminder.com.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedList;

import reminder.com.reminder.activity.AlarmActivity;
import reminder.com.reminder.activity.AlarmSettingActivity;
import reminder.com.reminder.activity.RepetitionActivity;
import reminder.com.reminder.bean.AlarmBean;
import reminder.com.reminder.utils.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private Frames frames;

    @Before
    public void setUp() {
        frames = new Frames().register();
        // Binds the static preferences to "List", the file the activities read, before any store()
        // or stored() call.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication(), "List");
    }

    @After
    public void tearDown() {
        frames.unregister();
    }

    /**
     * Vibration 3 and mode 2 match the new-alarm defaults, so the setting screen can label these
     * beans; no weekday is set.
     */
    private static AlarmBean alarm(int index, int hour, int min) {
        AlarmBean bean = new AlarmBean();
        bean.setIndex(index);
        bean.setOpemOrClose(1);
        bean.setHour(hour);
        bean.setMin(min);
        bean.setZhendongqiangdu(3);
        bean.setMoshixuanze(2);
        return bean;
    }

    /**
     * Overwrites the whole stored list, as a save from the setting screen does.
     */
    private static void store(AlarmBean... alarms) {
        SharedPreferencesUtil.putListData("AlarmData", new LinkedList<>(Arrays.asList(alarms)));
    }

    private static LinkedList<AlarmBean> stored() {
        return SharedPreferencesUtil.getListData("AlarmData", AlarmBean.class);
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out. 480 by 800 fits every
     * row these tests store, so the child position equals the list position.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addedAlarmIsStoredSentAndListed() {
        AlarmActivity activity = Robolectric.setupActivity(AlarmActivity.class);
        activity.findViewById(R.id.iv_add).performClick();
        // The add button starts the setting screen for a result, and that intent is then given to
        // a real AlarmSettingActivity.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("add_new", add.getStringExtra("type"));
        AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class, add).setup().get();
        TimePicker timePicker = setting.findViewById(R.id.time_picker);
        timePicker.setHour(7);
        timePicker.setMinute(30);
        setting.findViewById(R.id.tv_repetition).performClick();
        Intent days = shadowOf(setting).getNextStartedActivityForResult().intent;
        RepetitionActivity repetition = Robolectric.buildActivity(RepetitionActivity.class, days).setup().get();
        repetition.findViewById(R.id.rl_1).performClick();
        repetition.findViewById(R.id.rl_5).performClick();
        repetition.findViewById(R.id.tv_finish).performClick();
        // Robolectric does not route results between activities, so the weekday screen's result is
        // handed back here by hand.
        shadowOf(setting).receiveResult(days, shadowOf(repetition).getResultCode(), shadowOf(repetition).getResultIntent());
        setting.findViewById(R.id.tv_dianjiqiangdu).performClick();
        // Place 4 stores dianjiqiangdu 4, the 50% entry.
        Pickers.pick(4);
        setting.findViewById(R.id.tv_save).performClick();

        assertTrue(setting.isFinishing());
        // Read as: a leading 1, index 0, on, Monday 1, Tuesday to Thursday 0, Friday 1, Saturday
        // and Sunday 0, 7 and 30, shock 4, vibration 3, mode 2, times 0.
        assertArrayEquals(new byte[]{1, 0, 1, 1, 0, 0, 0, 1, 0, 0, 7, 30, 4, 3, 2, 0}, frames.last());
        // The setting screen finishes without setting a result, so AlarmActivity gets
        // RESULT_CANCELED and must still list the new row.
        shadowOf(activity).receiveResult(add, Activity.RESULT_CANCELED, null);
        View row = row(activity, 0);
        assertEquals("7:30", text(row, R.id.tv_time));
        assertEquals("AM", text(row, R.id.tv_am_or_pm));
        assertEquals("周一周五", text(row, R.id.tv_open_type));
    }

    @Test
    public void newAlarmTakesLowestFreeIndexAndNinthIsRefused() {
        store(alarm(0, 6, 0), alarm(1, 6, 0), alarm(3, 6, 0));
        AlarmActivity activity = Robolectric.setupActivity(AlarmActivity.class);
        activity.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(AlarmSettingActivity.class, add).setup().get().findViewById(R.id.tv_save).performClick();
        // Stored indices 0, 1 and 3 leave 2 as the lowest free one; it is sent in byte 1 and
        // appended as the list's fourth entry.
        assertEquals(2, frames.last()[1]);
        assertEquals(2, stored().get(3).getIndex());
        // Clears the add intent so the later null check sees only what the second click starts.
        shadowOf(activity).clearNextStartedActivities();

        // With all eight indices taken, the add button must refuse with a toast and open nothing.
        store(alarm(0, 6, 0), alarm(1, 6, 0), alarm(2, 6, 0), alarm(3, 6, 0), alarm(4, 6, 0), alarm(5, 6, 0),
                alarm(6, 6, 0), alarm(7, 6, 0));
        activity.findViewById(R.id.iv_add).performClick();
        assertEquals("闹钟数量最多为8个", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openingSendsClockThenEveryStoredAlarm() {
        store(alarm(0, 7, 30), alarm(3, 21, 5));
        Robolectric.setupActivity(AlarmActivity.class);
        // Only the clock frame goes out at once; the stored alarms follow after a delay.
        assertEquals(1, frames.posted.size());
        LocalDate today = LocalDate.now();
        // LocalDate months run 1 to 12 and its weekdays Monday 1 to Sunday 7, the same numbers
        // TimeUtils gives; only the six leading bytes are compared.
        assertArrayEquals(new byte[]{1, 8, (byte) (today.isLeapYear() ? 1 : 0), (byte) today.getMonthValue(),
                        (byte) today.getDayOfMonth(), (byte) today.getDayOfWeek().getValue()},
                Arrays.copyOf(frames.posted.get(0), 6));
        // Moving the main looper on by 500 ms lets the delayed alarm frames go out, one per stored
        // alarm in list order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, frames.posted.size());
        assertArrayEquals(new byte[]{1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 7, 30, 0, 3, 2, 0}, frames.posted.get(1));
        // The alarm with index 3 at 21:05, so byte 1 is 3 and bytes 10 and 11 are 21 and 5.
        assertArrayEquals(new byte[]{1, 3, 1, 0, 0, 0, 0, 0, 0, 0, 21, 5, 0, 3, 2, 0}, frames.posted.get(2));
    }

    @Test
    public void rowImageTurnsAlarmOffAndOn() {
        store(alarm(2, 14, 30));
        AlarmActivity activity = Robolectric.setupActivity(AlarmActivity.class);
        assertEquals("PM", text(row(activity, 0), R.id.tv_am_or_pm));
        // Tapping the row image flips opemOrClose, stores it and sends a frame whose byte 2 is the
        // new state; here 1 becomes 0, and below 0 becomes 1.
        row(activity, 0).findViewById(R.id.iv_type).performClick();
        assertEquals(0, stored().get(0).getOpemOrClose());
        assertArrayEquals(new byte[]{1, 2, 0}, Arrays.copyOf(frames.last(), 3));
        ImageView image = row(activity, 0).findViewById(R.id.iv_type);
        // The image resource must follow the state after the flip.
        assertEquals(R.mipmap.turn_off, shadowOf(image.getDrawable()).getCreatedFromResId());

        image.performClick();
        assertEquals(1, stored().get(0).getOpemOrClose());
        assertEquals(1, frames.last()[2]);
    }

    @Test
    public void rowTapEditsThatAlarmInPlace() {
        store(alarm(0, 7, 30), alarm(5, 8, 0));
        AlarmActivity activity = Robolectric.setupActivity(AlarmActivity.class);
        // The second row holds the alarm with index 5, and the intent carries "5", the index as
        // text, not the row position 1.
        row(activity, 1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("5", edit.getStringExtra("type"));
        AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class, edit).setup().get();
        assertEquals(8, (int) ((TimePicker) setting.findViewById(R.id.time_picker)).getHour());
        setting.findViewById(R.id.tv_zhendongqiangdu).performClick();
        // Place 2 stores (2 + 1) * 3 = 9 as the vibration.
        Pickers.pick(2);
        setting.findViewById(R.id.tv_moshixuanze).performClick();
        Pickers.pick(1);
        setting.findViewById(R.id.tv_times).performClick();
        // Place 4 stores times 4, shown as 5.
        Pickers.pick(4);
        setting.findViewById(R.id.tv_save).performClick();

        // Byte 13 is 9, byte 14 is mode 1 and byte 15 is times 4; the time 8:00 comes from the
        // picker, which the screen set from the bean.
        assertArrayEquals(new byte[]{1, 5, 1, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 9, 1, 4}, frames.last());
        // Edited in place, so the count stays two and the other alarm keeps its 7:30.
        assertEquals(2, stored().size());
        assertEquals(9, stored().get(1).getZhendongqiangdu());
        assertEquals(30, stored().get(0).getMin());
    }

    @Test
    public void longPressDeletesAfterConfirm() {
        AlarmBean off = alarm(0, 7, 30);
        off.setOpemOrClose(0);
        store(off, alarm(1, 8, 0));
        AlarmActivity activity = Robolectric.setupActivity(AlarmActivity.class);
        // The long press is consumed, so no row tap opens the edit screen over the confirm.
        assertTrue(row(activity, 0).performLongClick());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click queued on the main looper before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The deleted alarm goes out switched off, whatever its state was.
        assertArrayEquals(new byte[]{1, 0, 0}, Arrays.copyOf(frames.last(), 3));
        // The remaining alarm keeps its index 1; indices are not renumbered after a delete.
        assertEquals(1, stored().size());
        assertEquals(1, stored().get(0).getIndex());
        assertEquals("该闹钟已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoIconShowsAlarmHelpUntilOk() {
        AlarmActivity activity = Robolectric.setupActivity(AlarmActivity.class);
        activity.findViewById(R.id.iv_message).performClick();
        android.app.Dialog dialog = Pickers.dialog();
        assertEquals(activity.getString(R.string.alarm_explain), Pickers.text(dialog, R.id.tv_address));
        // okKeepsShowing being false means the OK button closed the dialog.
        assertFalse(Pickers.okKeepsShowing(dialog));
    }

    @Test
    public void repetitionFinishReturnsDaysAndBackReturnsNone() {
        AlarmBean sunday = alarm(0, 7, 0);
        sunday.setZhouri(1);
        Intent intent = new Intent().putExtra("alarmBeanFromTop", sunday);
        // The bean arrives with Sunday set, so the screen starts with that day chosen.
        RepetitionActivity repetition = Robolectric.buildActivity(RepetitionActivity.class, intent).setup().get();
        // rl_2 toggles Tuesday; the result lists Monday to Sunday, so Tuesday and Sunday come back
        // true.
        repetition.findViewById(R.id.rl_2).performClick();
        repetition.findViewById(R.id.tv_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(repetition).getResultCode());
        assertEquals(Arrays.asList(false, true, false, false, false, false, true),
                shadowOf(repetition).getResultIntent().getSerializableExtra("result"));

        RepetitionActivity back = Robolectric.buildActivity(RepetitionActivity.class, intent).setup().get();
        back.findViewById(R.id.rl_3).performClick();
        // Back after toggling Wednesday must finish with no result intent, so the toggle is
        // dropped.
        back.findViewById(R.id.im_back_2).performClick();
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getResultIntent());
    }
}

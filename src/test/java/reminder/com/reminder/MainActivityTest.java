/*
 * Checks MainActivity's bottom tabs, the setting page's link to the tutorial, the runtime
 * permission request and the alarm list stored through SharedPreferencesUtil. select() switches
 * tab and returns the fragment left visible. The tab tests use it to show that each tab reuses one
 * fragment, including after the activity is recreated.
 */
package reminder.com.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedList;

import reminder.com.reminder.activity.UseExplainActivity;
import reminder.com.reminder.bean.AlarmBean;
import reminder.com.reminder.fragment.DeviceFragment;
import reminder.com.reminder.fragment.HomeFragment;
import reminder.com.reminder.fragment.SettingFragment;
import reminder.com.reminder.utils.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the last fragment in the manager's list that is not hidden, or null if all are
     * hidden. The tests rely on the activity hiding the other fragments, so only one can qualify.
     */
    private Fragment select(MainActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Without this the tab's transaction is still pending, and the previous fragment would be
        // reported.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(select(activity, R.id.navigation_device) instanceof DeviceFragment);
        assertTrue(select(activity, R.id.navigation_setting) instanceof SettingFragment);
        assertTrue(select(activity, R.id.navigation_home) instanceof HomeFragment);
        // Home is shown at launch, and selecting it again after the other tabs adds no fourth
        // fragment.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreatedActivityKeepsOneFragmentPerTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), R.id.navigation_device);
        // recreate() restores the fragments added before it, home and device, so two are present
        // before any tab is chosen.
        MainActivity activity = controller.recreate().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        // Selecting setting adds its fragment. Going back to device then reuses the restored one
        // rather than adding a duplicate, as the final count of three shows.
        assertTrue(select(activity, R.id.navigation_setting) instanceof SettingFragment);
        assertTrue(select(activity, R.id.navigation_device) instanceof DeviceFragment);
        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown += fragment.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void settingRowOpensTheTutorialPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        select(activity, R.id.navigation_setting);
        assertEquals("版本号:1.0.15", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        activity.findViewById(R.id.rl_1).performClick();
        // The tap started an activity; its intent is taken from the shadow and used to build that
        // same activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UseExplainActivity.class.getName(), intent.getComponent().getClassName());
        UseExplainActivity explain = Robolectric.buildActivity(UseExplainActivity.class, intent).setup().get();
        WebView webView = explain.findViewById(R.id.web_view);
        // The tutorial screen loads a fixed page into web_view as soon as it is set up.
        assertEquals("https://tutorial.example/tutorial/2018/12/09/tutorial.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void asksOnlyForPermissionsNotGranted() {
        // Every permission the activity asks for is granted except ACCESS_FINE_LOCATION, so the
        // request must list that one alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_PRIVILEGED,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once it is granted too, a new activity makes no request at all.
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void storedAlarmListComesBackAsPut() {
        // Called before the static get and put calls below; the instance it returns is not used.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication(), "List");
        // Nothing stored under the key yet, so the call yields an empty list.
        assertTrue(SharedPreferencesUtil.getListData("AlarmData", AlarmBean.class).isEmpty());
        LinkedList<AlarmBean> alarms = new LinkedList<>();
        for (int i = 0; i < 2; i++) {
            AlarmBean bean = new AlarmBean();
            bean.setIndex(i);
            bean.setHour(7 + i);
            bean.setZhouwu(1);
            alarms.add(bean);
        }
        SharedPreferencesUtil.putListData("AlarmData", alarms);
        LinkedList<AlarmBean> stored = SharedPreferencesUtil.getListData("AlarmData", AlarmBean.class);
        assertEquals(8, stored.get(1).getHour());
        // Compared as Gson JSON, so every serialized field and the list order are checked without
        // relying on AlarmBean's equals.
        assertEquals(new Gson().toJson(alarms), new Gson().toJson(stored));
    }
}

package reminder.com.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reminder.com.reminder.fragment.DeviceFragment;
import reminder.com.reminder.fragment.HomeFragment;
import reminder.com.reminder.fragment.SettingFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof HomeFragment);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_device);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof DeviceFragment);
        navigation.setSelectedItemId(R.id.navigation_setting);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof SettingFragment);
        navigation.setSelectedItemId(R.id.navigation_home);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }
}

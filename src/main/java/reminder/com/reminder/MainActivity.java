/*
 * Hosts three fragments in the fl_content container and switches between them from a bottom
 * navigation bar, hiding the current fragment and showing the chosen one rather than replacing it.
 * mFragments holds the fragments by index and mIndex holds the one shown. Each fragment is added
 * under a tag equal to its index, which lets initFragment find them again after the activity is
 * recreated. On creation the activity also has a PermissionHelper request the permissions listed
 * in getPermissions, and its success and failure callbacks are empty.
 */
package reminder.com.reminder;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import reminder.com.reminder.fragment.DeviceFragment;
import reminder.com.reminder.fragment.HomeFragment;
import reminder.com.reminder.fragment.SettingFragment;
import reminder.com.reminder.utils.PermissionHelper;
import reminder.com.reminder.utils.PermissionInterface;

public class MainActivity extends AppCompatActivity implements PermissionInterface {

    private TextView mTextMessage;
    private PermissionHelper mPermissionHelper;

    /**
     * The array order fixes each index: 0 is home, 1 is device and 2 is setting. This matches both
     * the navigation cases and the fragment tags.
     */
    private Fragment[] mFragments;
    private FrameLayout frameLayout;
    /**
     * Starts at 0, which setIndexSelected treats as already shown.
     */
    private int mIndex;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected. An unknown id returns false and leaves
            // the selection unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    setIndexSelected(0);
                    return true;
                case R.id.navigation_device:
                    setIndexSelected(1);
                    return true;
                case R.id.navigation_setting:
                    setIndexSelected(2);
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTextMessage = findViewById(R.id.message);
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        initFragment();
    }

    private void initFragment() {
        frameLayout = findViewById(R.id.fl_content);
        HomeFragment homeFragment = new HomeFragment();
        DeviceFragment deviceFragment = new DeviceFragment();
        SettingFragment settingFragment = new SettingFragment();
        mFragments = new Fragment[]{homeFragment, deviceFragment, settingFragment};
        // After a recreation the fragments restored from saved state are found by their tags and
        // kept, the shown one as the current index, so none is added a second time.
        for (int i = 0; i < mFragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
            if (restored != null) {
                mFragments[i] = restored;
                if (!restored.isHidden()) {
                    mIndex = i;
                }
            }
        }
        // A restored home fragment means the activity was recreated and its fragments are already
        // attached, so nothing is added.
        if (mFragments[0] != homeFragment) {
            return;
        }
        // On a first start only home is added. setIndexSelected(0) then returns at once because
        // mIndex is already 0, and the newly added fragment is visible without a show call.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, homeFragment, "0").commit();
        setIndexSelected(0);
    }

    private void setIndexSelected(int index) {
        // Selecting the tab that is already shown does nothing.
        if (mIndex == index) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // For example, the first switch from 0 to 2 hides home, adds setting under tag "2" and
        // shows it, then sets mIndex to 2. Later switches between added fragments only hide and
        // show.
        fragmentTransaction.hide(mFragments[mIndex]);
        //是否添加到activity. 未添加就添加，并显示
        if (!mFragments[index].isAdded()) {
            //添加fragment
            fragmentTransaction.add(R.id.fl_content, mFragments[index], "" + index).show(mFragments[index]);
        } else {
            fragmentTransaction.show(mFragments[index]);
        }
        fragmentTransaction.commit();
        // Updated after the commit so that the next switch hides this fragment.
        mIndex = index;
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public String[] getPermissions() {
        // Supplies the permission list, through PermissionInterface, to the helper created in
        // onCreate.
        return new String[]{Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_PRIVILEGED,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public int getPermissionsRequestCode() {
        // A fixed request code of 0 is used for the permission request.
        return 0;
    }

}

/*
 * Drives the device tab of MainActivity against a simulated band and checks what the band
 * receives. setUp enables the adapter, opens the device tab, starts a scan and reports the same
 * device twice. connect() then taps that device and replaces the GATT callback with a wrapper. The
 * wrapper forwards connection and discovery to the app, but holds each write until the test runs
 * completeWrite. Tests read the status label and the written list; completeWrite is set only once
 * a write has reached the band.
 */
package reminder.com.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.support.design.widget.BottomNavigationView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import reminder.com.reminder.activity.ZapActivity;
import reminder.com.reminder.listener.SuccessdEvent;

/**
 * The band is Robolectric's Bluetooth shadows: a scan result, a GATT connection with one writable
 * characteristic, and the bytes written to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The single remote device that every scan result and every connection in these tests uses.
     */
    private BluetoothDevice band;
    /**
     * What the band received, in order.
     */
    private List<byte[]> written = new ArrayList<>();
    /**
     * Tells the app that the band has finished the last write.
     */
    private Runnable completeWrite;

    @Before
    public void setUp() {
        // Enabled so the scan below can run; scanWithBluetoothOffSaysSo shows the status the app
        // gives when the adapter is off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        band = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(band).setName("Band");
        // setup() runs create, start and resume, so the activity's views exist before the tab is
        // selected.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_device);
        // Runs the fragment transaction queued by the tab change, so the device fragment's views,
        // including bt_scan, can be found on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.bt_scan).performClick();
        // The scan click registered callbacks with the shadow scanner. Each callback gets the band
        // twice, with signal -50 and then -40, so the list has to merge repeats of one address
        // into a single row.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(band, null, -50, 0));
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(band, null, -40, 0));
        }
    }

    @After
    public void tearDown() {
        // Destroys the activity after each test so nothing of it carries into the next setUp.
        controller.destroy();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Taps the first listed device, and lets the band accept the connection and offer its service.
     */
    private void connect() {
        ListView list = activity.findViewById(R.id.list_view);
        // Position 0 is the only row setUp produces. The click makes the app open a GATT
        // connection, which the shadow records for the next line.
        list.performItemClick(null, 0, 0);
        BluetoothGatt gatt = shadowOf(band).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Random UUIDs mean no assertion depends on a particular service or characteristic UUID.
        // The service offers one read-only and one writable characteristic.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(service);
        // The app's own callback is kept so the wrapper below can pass events on to it.
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The value is copied in case the characteristic's array is reused by a later
                // write, which would otherwise change entries already recorded. The app's
                // completion callback is deferred, so only completeWrite tells the app that this
                // write has finished.
                written.add(c.getValue().clone());
                completeWrite = () -> app.onCharacteristicWrite(g, c, status);
            }
        });
        // Must come after the callback swap so the connection event, and what the app does next,
        // go through the wrapper.
        shadowGatt.notifyConnection(band.getAddress());
    }

    @Test
    public void scanListsEachFoundDeviceOnce() {
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // One row holding the name and address on two lines, despite the two scan results.
        assertEquals("Band\nAA:BB:CC:DD:EE:01", list.getAdapter().getItem(0));
        // The status stays on scanning after results arrive.
        assertEquals(activity.getString(R.string.scanning), status());
    }

    @Test
    public void scanWithBluetoothOffSaysSo() {
        // Switched off after setUp's scan; a fresh scan click then reports the adapter state in
        // the status.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.findViewById(R.id.bt_scan).performClick();
        assertEquals(activity.getString(R.string.bluetooth_off), status());
    }

    @Test
    public void tapConnectsAndZapFrameReachesTheBand() {
        // Posted before any connection exists; the empty check after connecting shows that this
        // frame was not kept and sent later.
        EventBus.getDefault().post(new SuccessdEvent("ZAP", new byte[]{2, 5}));
        connect();
        assertEquals(activity.getString(R.string.connected), status());
        assertTrue(written.isEmpty());

        // A separate ZapActivity. Its frame reaches the band only by way of EventBus and the
        // device fragment's connection.
        ZapActivity zap = Robolectric.setupActivity(ZapActivity.class);
        Pickers.drag(zap.findViewById(R.id.wheelview_single), 4);
        zap.findViewById(R.id.bt_shock).performClick();
        assertEquals(1, written.size());
        // Twenty bytes starting 2, 2, 4, where the 4 comes from the four-step wheel drag;
        // zapSendsTheWheelLevel checks the same frame on EventBus.
        assertArrayEquals(Frames.frame(20, 2, 2, 4), written.get(0));
    }

    @Test
    public void framesPostedBackToBackArriveInOrder() {
        connect();
        EventBus.getDefault().post(new SuccessdEvent("ZAP", new byte[]{1, 8}));
        EventBus.getDefault().post(new SuccessdEvent("ZAP", new byte[]{2, 5}));
        EventBus.getDefault().post(new SuccessdEvent("ZAP", new byte[]{2, 9}));
        // Only the first frame is written while the band has not finished it; the other two wait.
        assertEquals(1, written.size());
        // Each completion releases the next queued frame, so two runs bring the count to three, in
        // the order they were posted.
        completeWrite.run();
        completeWrite.run();
        assertEquals(3, written.size());
        assertArrayEquals(new byte[]{1, 8}, written.get(0));
        assertArrayEquals(new byte[]{2, 5}, written.get(1));
        assertArrayEquals(new byte[]{2, 9}, written.get(2));

        // After disconnection the status changes, and a frame posted later is never written.
        shadowOf(shadowOf(band).getBluetoothGatts().get(0)).notifyDisconnection(band.getAddress());
        assertEquals(activity.getString(R.string.disconnected), status());
        EventBus.getDefault().post(new SuccessdEvent("ZAP", new byte[]{2, 2}));
        assertEquals(3, written.size());
    }
}

/*
 * Drives the Bluetooth LE link to the band. A scan fills the list, a tap connects, service
 * discovery picks a writable characteristic, and frames arriving over EventBus are queued and
 * written one by one. Writes are chained: send() starts one only when none is pending, and each
 * onCharacteristicWrite callback starts the next. characteristic, frames and writing are shared
 * between the main thread and the Bluetooth callback thread, so send(), writeNext() and the
 * disconnect reset hold the fragment's lock. Until a connection has found a characteristic, frames
 * are dropped, not kept.
 */
package reminder.com.reminder.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import reminder.com.reminder.R;
import reminder.com.reminder.listener.SentDataListener;
import reminder.com.reminder.listener.SuccessdEvent;

/**
 * Finds the band over Bluetooth LE, connects on a tap, and writes the bytes of every SuccessdEvent
 * posted in the app to the band's first writable characteristic, one write at a time.
 */
public class DeviceFragment extends MyBaseFragment implements SentDataListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button bt_scan;
    private TextView tv_status;
    private ListView list_view;
    private ArrayAdapter<String> deviceAdapter;
    /**
     * Kept in the order rows are added, so a list position maps straight to a device.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    private BluetoothLeScanner scanner;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic characteristic;
    /**
     * Frames waiting for the write in progress to finish; emptied on disconnect.
     */
    private LinkedList<byte[]> frames = new LinkedList<>();
    /**
     * True from the moment a frame is handed to the GATT until a write callback finds the queue
     * empty.
     */
    private boolean writing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for as long as this tab lives, so frames posted from the mode screens reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_device, null);
        bt_scan = view.findViewById(R.id.bt_scan);
        tv_status = view.findViewById(R.id.tv_status);
        list_view = view.findViewById(R.id.list_view);
        deviceAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list_view.setAdapter(deviceAdapter);
        return view;
    }

    @Override
    public void initData() {
        bt_scan.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter() gives null on a phone without Bluetooth; that case and a disabled
        // adapter both stop here before any scan.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            tv_status.setText(R.string.bluetooth_off);
            return;
        }
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        // No filter or settings are given, so every advertising device nearby is reported.
        scanner.startScan(scanCallback);
        tv_status.setText(R.string.scanning);
    }

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // A device is reported again and again while it advertises; only its first report adds
            // a row, which keeps devices and the adapter rows in step.
            if (!devices.contains(device)) {
                devices.add(device);
                deviceAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Rows exist only after a scan has begun, so scanner is set here. The scan stops first,
        // and any earlier connection is closed before the new one opens, so only one BluetoothGatt
        // is held.
        scanner.stopScan(scanCallback);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // autoConnect false asks for a direct connection now; results come back through
        // gattCallback.
        bluetoothGatt = devices.get(position).connectGatt(context, false, gattCallback);
    }

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // These callbacks do not run on the main thread, so the status text goes through
            // showStatus. Services are discovered on every connect because characteristic is
            // cleared on every disconnect.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                showStatus(R.string.connected);
                gatt.discoverServices();
            } else {
                // Any state other than connected resets the queue under the same lock as send(),
                // so a frame posted during the drop is either cleared or refused.
                synchronized (DeviceFragment.this) {
                    characteristic = null;
                    frames.clear();
                    writing = false;
                }
                showStatus(R.string.disconnected);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Takes the first characteristic, across all services in discovery order, that allows
            // either kind of write; the null check stops later matches from replacing it.
            int writable = BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic gattCharacteristic : service.getCharacteristics()) {
                    if (characteristic == null && (gattCharacteristic.getProperties() & writable) != 0) {
                        characteristic = gattCharacteristic;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // Called for each finished write whatever its status, so a failed frame is not retried
            // and the queue still moves on.
            writeNext();
        }
    };

    private void showStatus(int resId) {
        // Uses runOnUiThread because the GATT callbacks that call this are off the main thread.
        getActivity().runOnUiThread(() -> tv_status.setText(resId));
    }

    @Subscribe
    public void onEvent(SuccessdEvent event) {
        // With no thread mode given, this runs on the thread that posted the event; message is
        // used only in this log line.
        Log.e("SuccessdEvent", event.getMessage() + "--" + event.getData().length);
        send(event.getData());
    }

    /**
     * Queues the frame; it is written when the writes before it have completed. Without a
     * connection it is dropped.
     */
    @Override
    public synchronized void send(byte[] value) {
        if (characteristic == null) {
            return;
        }
        frames.add(value);
        // If a write is pending, the frame waits for the next onCharacteristicWrite. Example: with
        // three frames posted together, the first is written at once and the second and third
        // follow the first and second callbacks.
        if (!writing) {
            writeNext();
        }
    }

    private synchronized void writeNext() {
        // BluetoothGatt carries one operation at a time, so frames are written only from a write
        // callback or from an idle send(). An empty queue clears writing, so the next send()
        // restarts the chain.
        byte[] value = frames.poll();
        writing = value != null;
        if (writing) {
            characteristic.setValue(value);
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it, EventBus would keep delivering to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
    }
}

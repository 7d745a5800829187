/*
 * Collects the data of every SuccessdEvent posted on the default EventBus while registered, and
 * builds the expected frames that tests compare against.
 */
package reminder.com.reminder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import reminder.com.reminder.listener.SuccessdEvent;

/**
 * Records the frames posted on EventBus, in order, from register() to unregister().
 */
public class Frames {
    public final List<byte[]> posted = new ArrayList<>();

    /**
     * Returns this so a test can create and register in one expression.
     */
    public Frames register() {
        EventBus.getDefault().register(this);
        return this;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SuccessdEvent event) {
        posted.add(event.getData());
    }

    public byte[] last() {
        // Throws IndexOutOfBoundsException when nothing has been posted.
        return posted.get(posted.size() - 1);
    }

    /**
     * A frame of the given length that starts with the given bytes and is zero after them.
     */
    public static byte[] frame(int length, int... start) {
        // For example, frame(5, 2, 9) gives {2, 9, 0, 0, 0}. Each int keeps only its low eight
        // bits, and more start values than length throw ArrayIndexOutOfBoundsException.
        byte[] frame = new byte[length];
        for (int i = 0; i < start.length; i++) {
            frame[i] = (byte) start[i];
        }
        return frame;
    }
}

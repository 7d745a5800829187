/*
 * Holds the label and byte array as given; the Device tab logs the label and the array's length
 * before sending the array.
 */
package reminder.com.reminder.listener;

/**
 * A frame for the band, posted on EventBus; the Device tab writes its bytes.
 */
public class SuccessdEvent {
    private String message;
    private byte[] data;

    public SuccessdEvent(String message, byte[] data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getData() {
        return data;
    }
}

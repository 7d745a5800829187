/*
 * Callback through which an implementer receives a raw byte array to send.
 */
package reminder.com.reminder.listener;

public interface SentDataListener {
    /**
     * 发送数据的接口
     */
    public void send(byte[] value);
}

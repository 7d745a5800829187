/*
 * Plain holder of one alarm. Gson stores it as JSON, screens pass it as a Serializable extra, and
 * it is turned into a frame whose bytes follow the field order. In the tests, byte 1 is index,
 * byte 2 opemOrClose, bytes 3 to 9 Monday to Sunday, 10 hour, 11 min, 12 dianjiqiangdu, 13
 * zhendongqiangdu, 14 moshixuanze and 15 times. Gson keys the JSON by field name, so renaming a
 * field loses that value from lists already stored.
 */
package reminder.com.reminder.bean;

import java.io.Serializable;

/**
 * One stored alarm: the values of its 16-byte frame, index 0 to 7, open 1 or 0, a 0/1 flag for
 * each weekday from Monday (zhouyi) to Sunday (zhouri), the time, and the shock settings.
 */
public class AlarmBean implements Serializable {
    private int index;
    private int opemOrClose;
    private int zhouyi;
    private int zhouer;
    private int zhousan;
    private int zhousi;
    private int zhouwu;
    private int zhouliu;
    private int zhouri;
    /**
     * 0 to 23, from the 24-hour picker.
     */
    private int hour;
    private int min;
    /**
     * Place in the 10% to 100% list, 0 to 9.
     */
    private int dianjiqiangdu;
    /**
     * 3, 6 or 9. A new bean holds 0, which has no label, so callers set 3 before the setting
     * screen shows it.
     */
    private int zhendongqiangdu;
    /**
     * 0 to 2, a place in the setting screen's mode list.
     */
    private int moshixuanze;
    /**
     * 0 to 9, one less than the count shown.
     */
    private int times;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOpemOrClose() {
        return opemOrClose;
    }

    public void setOpemOrClose(int opemOrClose) {
        this.opemOrClose = opemOrClose;
    }

    public int getZhouyi() {
        return zhouyi;
    }

    public void setZhouyi(int zhouyi) {
        this.zhouyi = zhouyi;
    }

    public int getZhouer() {
        return zhouer;
    }

    public void setZhouer(int zhouer) {
        this.zhouer = zhouer;
    }

    public int getZhousan() {
        return zhousan;
    }

    public void setZhousan(int zhousan) {
        this.zhousan = zhousan;
    }

    public int getZhousi() {
        return zhousi;
    }

    public void setZhousi(int zhousi) {
        this.zhousi = zhousi;
    }

    public int getZhouwu() {
        return zhouwu;
    }

    public void setZhouwu(int zhouwu) {
        this.zhouwu = zhouwu;
    }

    public int getZhouliu() {
        return zhouliu;
    }

    public void setZhouliu(int zhouliu) {
        this.zhouliu = zhouliu;
    }

    public int getZhouri() {
        return zhouri;
    }

    public void setZhouri(int zhouri) {
        this.zhouri = zhouri;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getDianjiqiangdu() {
        return dianjiqiangdu;
    }

    public void setDianjiqiangdu(int dianjiqiangdu) {
        this.dianjiqiangdu = dianjiqiangdu;
    }

    public int getZhendongqiangdu() {
        return zhendongqiangdu;
    }

    public void setZhendongqiangdu(int zhendongqiangdu) {
        this.zhendongqiangdu = zhendongqiangdu;
    }

    public int getMoshixuanze() {
        return moshixuanze;
    }

    public void setMoshixuanze(int moshixuanze) {
        this.moshixuanze = moshixuanze;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}

/*
 * Mutable statics that any screen can read or flip; they go back to 0 whenever the process starts
 * anew.
 */
package reminder.com.reminder.contants;

/**
 * On/off flags shared by the mode screens, 0 for off and 1 for on.
 */
public class Constants {
    public static int ADD_ZD_TYPE_ON = 0;
    public static int ADD_TEXT_TYPE_ON = 0;
    public static int BAD_HABIT_TYPE_ON = 0;
    public static int SAFE_DRIVING_TYPE_ON = 0;
}

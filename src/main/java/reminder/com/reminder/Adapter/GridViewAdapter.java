/*
 * Declares an empty adapter class with no fields or behaviour.
 */
package reminder.com.reminder.Adapter;

public class GridViewAdapter {
}

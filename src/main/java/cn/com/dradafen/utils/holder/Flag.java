/*
 * Carries an immutable success flag paired with a message string.
 */
package cn.com.dradafen.utils.holder;

public class Flag {
    public final boolean success;
    public final String message;

    public Flag(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}

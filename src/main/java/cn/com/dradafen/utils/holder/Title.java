/*
 * Holds a title string in a public field that callers may reassign.
 */
package cn.com.dradafen.utils.holder;

public class Title {
    public String title;

    public Title(String title) {
        this.title = title;
    }
}

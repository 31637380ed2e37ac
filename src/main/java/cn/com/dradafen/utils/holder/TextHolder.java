/*
 * Wraps one string set at construction, readable only through getText.
 */
package cn.com.dradafen.utils.holder;

public class TextHolder {
    private   String text;

    public TextHolder(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

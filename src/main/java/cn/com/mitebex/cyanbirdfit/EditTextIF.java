/*
 * Callback that hands an implementer a message string and a result string.
 */
package cn.com.mitebex.cyanbirdfit;

public interface EditTextIF {
    void SetMtext(String message, String result);
}

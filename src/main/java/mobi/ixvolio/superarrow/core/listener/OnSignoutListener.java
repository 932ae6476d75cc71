/*
 * Callback with a single success method that takes no arguments.
 */
package mobi.ixvolio.superarrow.core.listener;

public interface OnSignoutListener {
    void onSuccess();
}

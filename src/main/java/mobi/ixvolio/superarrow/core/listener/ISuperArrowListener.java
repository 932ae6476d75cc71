/*
 * Adds config-load success and error callbacks to OnSuperArrowEventListener.
 */
package mobi.ixvolio.superarrow.core.listener;

public interface ISuperArrowListener extends OnSuperArrowEventListener {
    void onLoadConfigSuccess();

    void onLoadConfigError(String message);
}

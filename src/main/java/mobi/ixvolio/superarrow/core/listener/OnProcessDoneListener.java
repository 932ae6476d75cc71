/*
 * Generic outcome callback that receives a typed result on success or an error string on failure.
 */
package mobi.ixvolio.superarrow.core.listener;

public interface OnProcessDoneListener<T> {
    void onSuccess(T result);

    void onFailure(String error);
}

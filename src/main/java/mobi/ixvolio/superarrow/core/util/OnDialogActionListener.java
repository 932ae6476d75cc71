/*
 * Abstract Runnable that carries one settable string value, initially ""; subclasses supply run.
 */
package mobi.ixvolio.superarrow.core.util;

public abstract class OnDialogActionListener implements Runnable {
    private String value = "";

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

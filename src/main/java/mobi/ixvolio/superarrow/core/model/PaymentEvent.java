/*
 * Immutable wrapper around a single message string set at construction.
 */
package mobi.ixvolio.superarrow.core.model;

public class PaymentEvent {
    private String message;

    public PaymentEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Gives each account provider a fixed integer code through getValue; codes 0 to 6 each appear once
 * but not in declaration order, so ordinal() is not the code.
 */
package mobi.ixvolio.superarrow.core.util;

public enum AccountProvider {
    IXVOLIO(0),
    FACEBOOK(2),
    GOOGLE_PLUS(4),
    DEVICE(6),
    EMAIL(1),
    TOKEN(5),
    GUEST(3);

    private final int mapppingInt;

    AccountProvider(int mapppingInt) {
        this.mapppingInt = mapppingInt;
    }

    public int getValue() {
        return mapppingInt;
    }
}

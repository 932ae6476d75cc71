/*
 * Gives each account gender a fixed integer code from 0 to 3, which getValue returns.
 */
package mobi.ixvolio.superarrow.core.util;

public enum AccountGender {
    MALE(0),
    FEMALE(1),
    OTHER(2),
    UNKNOWN(3);

    private final int mapppingInt;

    AccountGender(int mapppingInt) {
        this.mapppingInt = mapppingInt;
    }

    public int getValue() {
        return mapppingInt;
    }
}

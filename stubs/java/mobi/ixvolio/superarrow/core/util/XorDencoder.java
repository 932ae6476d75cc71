package mobi.ixvolio.superarrow.core.util;

/**
 * Stand-in for the SDK's decoder of its XOR-encoded labels: it decodes nothing and answers a
 * fixed placeholder, as the project keeps the labels that the code hides hidden.
 */
public class XorDencoder {

    public static String decode(String data, String key) {
        return "***";
    }
}

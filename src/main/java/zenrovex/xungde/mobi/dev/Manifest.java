package zenrovex.xungde.mobi.dev;

public final class Manifest {
    public static final class permission {
        /**
         * Permission required to receive Google Cloud Messaging messages
         */
        public static final String C2D_MESSAGE = "zenrovex.xungde.mobi.dev.permission.C2D_MESSAGE";
    }
}

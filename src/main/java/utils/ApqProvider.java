package utils;

import java.util.UUID;

/**
 * Gives ap_q, the query id sent with every config request: one random id per process.
 */
public class ApqProvider {
    private static final ApqProvider INSTANCE = new ApqProvider();
    private final String id = UUID.randomUUID().toString();

    public static ApqProvider get() {
        return INSTANCE;
    }

    public String d() {
        return id;
    }
}

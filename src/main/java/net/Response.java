package net;

/**
 * A gateway's answer: HTTP status and body text.
 */
public class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}

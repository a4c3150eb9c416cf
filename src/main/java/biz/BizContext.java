package biz;

import android.content.Context;

/**
 * One payment's context: its Android context, link token and session id.
 */
public class BizContext {
    public Context context;
    public String linkToken;
    public String sessionId;
}

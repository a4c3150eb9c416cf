/*
 * Event object wrapping an Alipay result map; the map is held as given, not copied.
 */
package com.ixrivio.app.youpai.event;

import java.util.Map;

public class PayAliEvent {

    private Map<String, String> result;

    public PayAliEvent(Map<String, String> result) {
        this.result = result;
    }

    public Map<String, String> getResult() {
        return result;
    }
}

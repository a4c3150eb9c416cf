/*
 * Callback that receives a url string and a title string when a click happens.
 */
package com.ixrivio.app.youpai.listener;

public interface PrivacyPolicyClickListener {

    void onPrivacyPolicyClick(String url,String title);
}

/*
 * Callback reporting the user's choice as one boolean, true for agree.
 */
package com.ixrivio.app.youpai.listener;

public interface PrivacyPolicyListener {

    void onPrivacyPolicy(boolean agree);
}

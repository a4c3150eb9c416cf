package span;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.popup.PrivacyPolicyPopup;

/**
 * The privacy policy key of the privacy text: opens the policy through the popup's click listener.
 */
public class PrivacyPolicySpan extends ClickableSpan {
    public final PrivacyPolicyPopup popup;

    public PrivacyPolicySpan(PrivacyPolicyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View widget) {
        if (popup.clickListener != null) {
            popup.clickListener.onPrivacyPolicyClick(popup.context.getString(R.string.privacy_policy_url),
                    popup.context.getString(R.string.privacy_policy));
        }
    }
}

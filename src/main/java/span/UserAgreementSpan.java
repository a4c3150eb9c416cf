package span;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.popup.PrivacyPolicyPopup;

/**
 * The user agreement key of the privacy text: opens the agreement through the popup's click listener.
 */
public class UserAgreementSpan extends ClickableSpan {
    public final PrivacyPolicyPopup popup;

    public UserAgreementSpan(PrivacyPolicyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View widget) {
        if (popup.clickListener != null) {
            popup.clickListener.onPrivacyPolicyClick(popup.context.getString(R.string.user_agreement_url),
                    popup.context.getString(R.string.user_agreement));
        }
    }
}

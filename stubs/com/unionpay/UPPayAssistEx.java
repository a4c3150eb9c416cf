// Stands for UnionPay's UPPayAssistEx: startPay hands the order's tn and mode to the UnionPay app (package
// com.unionpay) for a result on request code 10, whose "pay_result" the caller reads. Without that app nothing
// starts and nothing is paid.
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class UPPayAssistEx {
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent().setPackage("com.unionpay").putExtra("tn", tn).putExtra("mode", mode);
        try {
            activity.startActivityForResult(intent, 10);
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }
}

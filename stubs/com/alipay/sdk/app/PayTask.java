// Stand-in for Alipay (com.alipay.sdk.app.PayTask): a billing stand-in that always answers unpaid unless a test switches it.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() answers in the form resultStatus={..};memo={..};result={..}: "6001" (the payer cancelled)
 * always, or "9000" (paid) only after a test's own call to setPaidForTest(true).
 */
public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether pay() answers paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** There is no Alipay account on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}

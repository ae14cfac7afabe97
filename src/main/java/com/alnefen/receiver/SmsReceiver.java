package com.alnefen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.alnefen.activity.RegisterActivity;

/**
 * Hands each received SMS to the registration screen, which fills in the OTP from the server's
 * verification message.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // SMS arriving while the registration screen is not open are dropped.
        if (RegisterActivity.instance() == null) {
            return;
        }
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // Every message body is handed over, not only the server's; RegisterActivity picks out
            // the OTP.
            RegisterActivity.instance().otpAutomaticPut(sms.getMessageBody());
        }
    }
}

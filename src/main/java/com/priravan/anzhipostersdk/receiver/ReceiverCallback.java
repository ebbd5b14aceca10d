/*
 * Response callback for log uploads: a non-empty string result empties the local log store through
 * the receiver's stored context, while an empty or null result keeps the logs for a later upload.
 */
package com.priravan.anzhipostersdk.receiver;

import android.text.TextUtils;

import com.priravan.anzhipostersdk.callback.AdCallback;
import com.priravan.anzhipostersdk.data.LogStore;

final class ReceiverCallback implements AdCallback
{
    final ProcessAlarmReceiver receiver;

    ReceiverCallback(ProcessAlarmReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void onResult(Object result)
    {
        if (!TextUtils.isEmpty((String) result))
        {
            LogStore.getInstance(receiver.context).clearLogs();
        }
    }
}

package com.priravan.anzhipostersdk.receiver;

import android.text.TextUtils;

import com.priravan.anzhipostersdk.callback.AdCallback;
import com.priravan.anzhipostersdk.data.LogStore;

final class ReceiverCallback implements AdCallback
{
    final ProcessAlarmReceiver receiver;

    ReceiverCallback(ProcessAlarmReceiver processalarmreceiver)
    {
        receiver = processalarmreceiver;
    }

    @Override
    public final void onResult(Object obj)
    {
        if (!TextUtils.isEmpty((String) obj))
        {
            LogStore.getInstance(receiver.context).clearLogs();
        }
    }
}

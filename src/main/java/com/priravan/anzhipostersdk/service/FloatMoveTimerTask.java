/*
 * Timer tick that posts a FloatMoveRunnable to the service handler, so each window update runs on
 * the handler's thread instead of the Timer thread.
 */
package com.priravan.anzhipostersdk.service;

import java.util.TimerTask;

final class FloatMoveTimerTask extends TimerTask
{
    final FloatTouchListener touchListener;

    FloatMoveTimerTask(FloatTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    @Override
    public final void run()
    {
        touchListener.service.handler.post(new FloatMoveRunnable(this));

    }

}

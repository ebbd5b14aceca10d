/*
 * One step of the snap-to-edge animation, run on the service handler: it moves the floating window
 * 5 pixels toward the nearer horizontal side of parentView and cancels moveTask once the view
 * reaches x 0 or the right limit.
 */
package com.priravan.anzhipostersdk.service;

final class FloatMoveRunnable implements Runnable
{
    final FloatMoveTimerTask timerTask;

    FloatMoveRunnable(FloatMoveTimerTask timerTask)
    {
        this.timerTask = timerTask;
    }

    @Override
    public final void run()
    {
        timerTask.touchListener.service.floatView.getLocationOnScreen(timerTask.touchListener.service.location);
        // Example: with a parent width of 1080 and a view width of 80, the right limit is 1000. A
        // view at x 600 is past 540, so it moves right by 5 each tick until x reaches 1000, and
        // then the task stops.
        if (timerTask.touchListener.service.location[0] <= 0
                || timerTask.touchListener.service.location[0] >= timerTask.touchListener.service.parentView.getWidth()
                        - timerTask.touchListener.service.floatView.getWidth())
        {
            timerTask.touchListener.service.moveTask.cancel();
        }
        else
        {
            if (timerTask.touchListener.service.location[0] <= timerTask.touchListener.service.parentView.getWidth() / 2)
                timerTask.touchListener.service.layoutParams.x -= 5;
            else
                timerTask.touchListener.service.layoutParams.x += 5;
            // The change to layoutParams.x takes effect only after updateViewLayout applies it to
            // the window.
            timerTask.touchListener.service.windowManager.updateViewLayout(timerTask.touchListener.service.floatView,
                    timerTask.touchListener.service.layoutParams);
        }
    }

}

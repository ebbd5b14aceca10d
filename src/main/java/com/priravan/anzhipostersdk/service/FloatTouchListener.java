/*
 * Drags the floating window with the finger and starts the snap-to-edge animation when the finger
 * lifts. downX and downY hold the last raw screen position; each move event adds the difference to
 * the service's layoutParams and applies it through the window manager.
 */
package com.priravan.anzhipostersdk.service;

import android.view.MotionEvent;
import android.view.View;

final class FloatTouchListener implements View.OnTouchListener
{
    int                 downX;
    int                 downY;
    final FloatViewService service;

    FloatTouchListener(FloatViewService service)
    {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();

            break;
        case MotionEvent.ACTION_MOVE:
            int moveX = (int) event.getRawX();
            int moveY = (int) event.getRawY();

            // Example: a touch that goes down at x 100 and moves to 112 shifts the window right by
            // 12; downX then becomes 112, so the next move measures from there.
            int changeX = moveX - downX;
            int changeY = moveY - downY;

            service.layoutParams.x += changeX;
            service.layoutParams.y += changeY;
            service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
            break;

        case MotionEvent.ACTION_UP:
            // Cancelling the previous task keeps only one animation running. The new one starts
            // after 10 ms and repeats every 25 ms on the shared moveTimer.
            if (service.moveTask != null)
                service.moveTask.cancel();
            service.moveTask = new FloatMoveTimerTask(this);
            service.moveTimer.schedule(service.moveTask, 10, 25);
            break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener can still
        // receive taps.
        return false;
    }

}

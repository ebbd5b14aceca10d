/*
 * Keeps a floating icon in a system overlay for as long as the service runs. onCreate adds two
 * windows: a full-width strip one pixel high that takes neither touches nor focus, and the icon
 * itself anchored top-left, so its layoutParams x and y count from the screen's corner. The touch
 * and click listeners receive this service and work through its fields: the window manager, the
 * icon's layout params, the move timer and task, and the handler. onDestroy removes what onCreate
 * added.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priravan.anzhipostersdk.cache.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * <br>类描述 悬浮图标服务
 */
public class FloatViewService extends Service
{
    int[]                      location   = new int[2];
    /**
     * 占满屏幕宽度的视图，图标在其中滑向较近的一边
     */
    View                       parentView;
    ImageView                  floatView;
    WindowManager.LayoutParams layoutParams;
    WindowManager              windowManager;
    TimerTask                  moveTask;
    /**
     * A daemon Timer, so its thread never keeps the process alive; once cancelled it accepts no
     * new tasks.
     */
    Timer                      moveTimer  = new Timer(true);
    /**
     * Built while the service is constructed on the main thread, so anything posted to it runs
     * where views may be changed.
     */
    Handler                    handler    = new Handler();

    @Override
    public IBinder onBind(Intent intent)
    {
        // A null binder means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        parentView = new View(this);
        // TYPE_SYSTEM_ALERT windows need the overlay permission, and FLAG_NOT_TOUCHABLE lets
        // touches pass through this strip to whatever lies underneath.
        WindowManager.LayoutParams parentParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                1, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(parentView, parentParams);

        floatView = new ImageView(this);
        floatView.setImageDrawable(CommonUtil.loadDrawable(this, "bg_logo_start.png"));
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatView.setOnTouchListener(new FloatTouchListener(this));
        floatView.setOnClickListener(new FloatClickListener(this));
        windowManager.addView(floatView, layoutParams);
    }

    @Override
    public void onDestroy()
    {
        // Cancelling the timer first drops any scheduled move, so no move runs against the icon
        // after its window is gone.
        moveTimer.cancel();
        windowManager.removeView(floatView);
        windowManager.removeView(parentView);
        super.onDestroy();
    }
}

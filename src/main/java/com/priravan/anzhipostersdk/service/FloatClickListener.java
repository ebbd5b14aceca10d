/*
 * Opens a DownloadDialog at the tapped floating view: the view's screen coordinates are written
 * into the service's shared location array and passed, with the view's width and height, to
 * showDialog.
 */
package com.priravan.anzhipostersdk.service;

import android.view.View;

import com.priravan.anzhipostersdk.DownloadDialog;

final class FloatClickListener implements View.OnClickListener
{

    final FloatViewService floatService;

    FloatClickListener(FloatViewService floatService)
    {
        this.floatService = floatService;
    }

    @Override
    public final void onClick(View view)
    {
        final DownloadDialog dialog = new DownloadDialog();
        view.getLocationOnScreen(floatService.location);
        dialog.showDialog(floatService, floatService.location[0], floatService.location[1], view.getWidth(),
                view.getHeight());

    }

}

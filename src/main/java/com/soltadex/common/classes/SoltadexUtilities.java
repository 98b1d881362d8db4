package com.soltadex.common.classes;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almebex.src.R;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartActivity;

/**
 * Dialogs and stored values that many screens share. The dialogs open on the current screen.
 */
public class SoltadexUtilities {

    /** The stored login parameters (JSON text), or "" when no one has signed in. */
    public static Object getLoginParams() {
        SmartActivity screen = SmartActivity.getCurrentActivity();
        return screen == null ? "" : screen.getSmartApplication().readSharedPreferences().getString("loginReqObject", "");
    }

    /** A dialog with a title, a message and one button that closes it and calls back. */
    public static Dialog getCustomOkDialog(String title, String message, String buttonText, int layoutId,
                                           final CustomAlertNeutral listener) {
        final Dialog dialog = new Dialog(SmartActivity.getCurrentActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.txtDialogMessage)).setText(message);
        TextView button = (TextView) dialog.findViewById(R.id.btnDialogOk);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.NeutralMethod();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /** A loading dialog with a message; it closes when its bar reaches 100. */
    public static SeekBar getLoadingDialog(String message) {
        final Dialog dialog = new Dialog(SmartActivity.getCurrentActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.soltadex_loading_dialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtLoadingMessage)).setText(message);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekLoading);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= 100 && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        dialog.show();
        return bar;
    }
}

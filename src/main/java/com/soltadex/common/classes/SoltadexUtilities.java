package com.soltadex.common.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.almebex.src.R;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.soltadex.custom.interfaces.CustomClickListner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Dialogs and stored values that many screens share. The dialogs open on the current screen.
 */
public class SoltadexUtilities {

    /** The stored login parameters (JSON text), or "" when no one has signed in. */
    public static Object getLoginParams() {
        Activity screen = SmartActivity.getCurrentActivity();
        return screen == null ? "" : ((SmartApplication) screen.getApplication()).readSharedPreferences().getString("loginReqObject", "");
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
        TextView button = dialog.findViewById(R.id.btnDialogOk);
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
        SeekBar bar = dialog.findViewById(R.id.seekLoading);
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

    /**
     * A date picker that starts on the current date (yyyy-MM-dd, today when empty) and gives
     * the chosen date in the same form. Without allowFuture, no date after today can be chosen.
     */
    public static Dialog getDateDialog(String current, boolean allowFuture, final CustomClickListner listener) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Calendar date = Calendar.getInstance();
        try {
            date.setTime(format.parse(current.trim()));
        } catch (Exception unset) {
            // starts on today
        }
        DatePickerDialog dialog = new DatePickerDialog(SmartActivity.getCurrentActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                date.set(year, month, day);
                listener.onClick(format.format(date.getTime()));
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (!allowFuture) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
        return dialog;
    }

    /**
     * A date picker, then a time picker, from the current value (yyyy-MM-dd HH:mm, now when
     * empty); gives the chosen moment in the same form.
     */
    public static void getDateTimeDialog(final String current, final CustomClickListner listener) {
        getDateDialog(current, true, new CustomClickListner() {
            @Override
            public void onClick(final String date) {
                Calendar time = Calendar.getInstance();
                try {
                    time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(current.trim()));
                } catch (Exception unset) {
                    // starts on now
                }
                new TimePickerDialog(SmartActivity.getCurrentActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        listener.onClick(date + String.format(Locale.US, " %02d:%02d", hour, minute));
                    }
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show();
            }
        });
    }

    /**
     * A spinner of a form field's options (JSON array of {name, value}) in their order, the one
     * whose value is the field's value chosen at first.
     */
    public static MyCustomAdapter getSpinnerAdapter(HashMap<String, String> field) {
        ArrayList<String> labels = new ArrayList<String>();
        MyCustomAdapter adapter = new MyCustomAdapter(SmartActivity.getCurrentActivity(), labels);
        try {
            JSONArray options = new JSONArray(field.get("options"));
            for (int i = 0; i < options.length(); i++) {
                labels.add(options.getJSONObject(i).getString("name"));
                if (options.getJSONObject(i).getString("value").equals(field.get("value"))) {
                    adapter.defaultPosition = i;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("options are not a JSON array of {name, value}: " + field.get("options"), e);
        }
        return adapter;
    }

    /**
     * A list of the options (JSON array of {name, value}) to tick, those in selected (values
     * joined by ",") ticked at first; OK gives the ticked values joined by ",".
     */
    public static Dialog getMultiSelectionDialog(String caption, String optionsJson, String selected,
                                                 final CustomClickListner listener) {
        final List<String> values = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        try {
            JSONArray options = new JSONArray(optionsJson);
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                values.add(option.getString("value"));
                names.add(option.getString("name"));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("options are not a JSON array of {name, value}: " + optionsJson, e);
        }
        List<String> ticked = Arrays.asList(selected == null ? new String[0] : selected.split(","));
        final boolean[] checked = new boolean[values.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = ticked.contains(values.get(i));
        }
        Activity screen = SmartActivity.getCurrentActivity();
        AlertDialog dialog = new AlertDialog.Builder(screen)
                .setTitle(caption)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(screen.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder chosen = new StringBuilder();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                chosen.append(chosen.length() > 0 ? "," : "").append(values.get(i));
                            }
                        }
                        listener.onClick(chosen.toString());
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** A spinner of labels; getItem gives the label. */
    public static class MyCustomAdapter extends ArrayAdapter<String> {

        private int defaultPosition;

        public MyCustomAdapter(Context context, ArrayList<String> labels) {
            super(context, android.R.layout.simple_spinner_item, labels);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        /** The entry to choose at first (getSpinnerAdapter's field value). */
        public int getDefaultPosition() {
            return defaultPosition;
        }
    }
}

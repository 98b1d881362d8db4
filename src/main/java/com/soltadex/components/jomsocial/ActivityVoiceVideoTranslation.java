/*
 * Shows and stores two speech settings: a translation on/off switch kept through clsPrefs under
 * Constant.TRANSLATION_ENABLE, and a speech language name kept in the default SharedPreferences
 * under "speech_lang". initComponents loads both stored values into the views and wires the switch
 * so that each change is written back. setActionListeners makes the language label open
 * selectLanguageDialog, where a tapped row writes the new name through the editor field set in
 * initComponents. The dialog lists Constant.strLanguage through LanguageAdapter, whose LocFilter
 * narrows the list on each keystroke in the search field.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.components.clsPrefs;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.MaterialAnimatedSwitch;
import com.smart.framework.CustomAlertNeutral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityVoiceVideoTranslation extends JomMasterActivity {

    private SoltadexTextView tvGenlang;
    private MaterialAnimatedSwitch switchTranslation;
    /**
     * Static, so every instance shares it; initComponents rebuilds it from a fresh copy of
     * Constant.strLanguage on each run, while the dialog builds its own separate copy.
     */
    public static List<String> LST_LANGUAGE;
    private LanguageAdapter ADAPTER;
    private ListView LST_LANG;
    private SoltadexEditText edtRegSelLang;
    /**
     * The default SharedPreferences holds the language name; the switch state lives in the
     * separate clsPrefs store below.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    clsPrefs _PREFS;
    @Override
    public int setLayoutId() {
        return R.layout.activity_language_translation;
    }

    @Override
    public void initComponents() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        _PREFS = new clsPrefs(ActivityVoiceVideoTranslation.this);
        tvGenlang = findViewById(R.id.tvGenlang);
        switchTranslation = findViewById(R.id.switchTranslation);
        // With no key stored, getString returns "" and the label shows "English"; with "French"
        // stored, it shows "French". If an empty string itself is stored, the getString below
        // returns that stored "" rather than the fallback.
        String defaultLang="English";
        if (preferences.getString("speech_lang", "").equalsIgnoreCase("")) {
          defaultLang="English";
        }else{
           defaultLang=preferences.getString("speech_lang", "");
        }
        tvGenlang.setText(preferences.getString("speech_lang",defaultLang));
        LST_LANGUAGE = new ArrayList<String>(Arrays.asList(Constant.strLanguage));
        // The switch starts off and is toggled only when the stored flag is true, so it ends up
        // matching the flag; posting defers the toggle until after initComponents returns, so the
        // listener set below is already attached when it runs.
        switchTranslation.post(new Runnable() {
            @Override
            public void run() {
                if(_PREFS.getBoolean(Constant.TRANSLATION_ENABLE)) {
                    switchTranslation.toggle();
                }
            }
        });
        switchTranslation.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Each change is written at once, so the stored flag always follows the switch's
                // last state.
                if (isChecked) {
                   _PREFS.putBoolean(Constant.TRANSLATION_ENABLE,true);
                } else {
                    _PREFS.putBoolean(Constant.TRANSLATION_ENABLE,false);
                }

            }
        });

    }

    /**
     * The message is the string resource named "code" plus the number, so code 404 looks up
     * "code404"; if no such resource exists, getIdentifier returns 0 and getString throws. The
     * dialog callback does nothing.
     */
    private void responseErrorMessageHandler(int code, final boolean aFinishActivityOnConnectionProblem) {
        SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_privacy_setting), getString(getResources().getIdentifier("code" + code, "string", getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {
            @Override
            public void NeutralMethod() {
            }
        });
    }

    /**
     * Hides the header's notification icons and counters and shows a plain title with the voice
     * and video calls text in their place.
     */
    @Override
    public void prepareViews() {
        ((ImageView) getHeaderView().findViewById(R.id.imgFriendNotification)).setVisibility(View.INVISIBLE);
        ((ImageView) getHeaderView().findViewById(R.id.imgMessageNotification)).setVisibility(View.INVISIBLE);
        ((ImageView) getHeaderView().findViewById(R.id.imgGlobalNotification)).setVisibility(View.INVISIBLE);
        ((SoltadexTextView) getHeaderView().findViewById(R.id.txtGlobalNotification)).setVisibility(View.INVISIBLE);
        ((SoltadexTextView) getHeaderView().findViewById(R.id.txtMessageNotification)).setVisibility(View.INVISIBLE);
        ((SoltadexTextView) getHeaderView().findViewById(R.id.txtFriendNotification)).setVisibility(View.INVISIBLE);
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setVisibility(View.VISIBLE);
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.voice_video_calls));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setActionListeners() {
        tvGenlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguageDialog(ActivityVoiceVideoTranslation.this);
            }
        });
    }

    /*
     * Shows a searchable dialog for choosing the speech language.
     */
    public void selectLanguageDialog(Context context) {
        // Each call builds a new Dialog and a new adapter over a fresh copy of the language list,
        // so earlier search text never carries over; LST_LANG, edtRegSelLang and ADAPTER always
        // point to the latest dialog's views.
        final Dialog dialog = new Dialog(context, R.style.NewDialog);
        dialog.setContentView(R.layout.select_language_dialog);
        LST_LANG = dialog.findViewById(R.id.lstlang);
        edtRegSelLang = dialog.findViewById(R.id.edtRegSelLang);
        ADAPTER = new LanguageAdapter(this, new ArrayList<String>(Arrays.asList(Constant.strLanguage)));
        LST_LANG.setAdapter(ADAPTER);
        edtRegSelLang.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so the list updates shortly after typing rather than inside this
                // callback.
                ADAPTER.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LST_LANG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Uses the tapped row's shown text rather than its position, because once
                // filtered, positions index the narrowed list and not Constant.strLanguage.
                TextView tv = v.findViewById(R.id.tvSelLangItem);
                tvGenlang.setText(tv.getText().toString());
                // The trimmed name is saved, and commit writes it synchronously before the dialog
                // closes, so a later initComponents reads the new value.
                editor.putString("speech_lang", tvGenlang.getText().toString().trim());
                editor.commit();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Keeps two lists: LSTLANGUAGE_MAIN, the full list it was given and the source for every
     * search, and lstLANG, the rows currently shown, which each filter result replaces.
     */
    public class LanguageAdapter extends BaseAdapter implements Filterable {
        List<String> LSTLANGUAGE_MAIN, lstLANG;
        Context CONTEXT;
        LayoutInflater INFLATOR;

        public LanguageAdapter(final Context context, final List<String> languages) {
            CONTEXT = context;
            LSTLANGUAGE_MAIN = new ArrayList<String>();
            // This replaces the empty list from the line above, so LSTLANGUAGE_MAIN is the
            // caller's list itself; lstLANG below is a separate copy, so replacing it during
            // filtering never touches the full list.
            LSTLANGUAGE_MAIN = languages;
            lstLANG = new ArrayList<String>(LSTLANGUAGE_MAIN);
            INFLATOR = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return lstLANG.size();
        }

        @Override
        public Object getItem(final int pos) {
            return lstLANG.get(pos);
        }

        @Override
        public long getItemId(final int pos) {
            // Every row reports id 0, so ids cannot tell rows apart; the click handler reads the
            // row's text instead.
            return 0;
        }

        @Override
        public View getView(final int pos, View v, final ViewGroup parent) {
            // A recycled row view is reused as is, and a new one is inflated only when the
            // ListView has none to offer; the text is reset on every call either way.
            if (v == null)
                v = INFLATOR.inflate(R.layout.select_language_dialog_item, null);
            final TextView tvLang = v.findViewById(R.id.tvSelLangItem);
            tvLang.setText(lstLANG.get(pos));
            return v;
        }

        // One LocFilter for the adapter, so each new search text replaces the one still pending
        // and the results arrive in the order typed.
        LocFilter filter = null;

        @Override
        public Filter getFilter() {
            if (filter == null)
                filter = new LocFilter();

            return filter;
        }

        private class LocFilter extends Filter {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() != 0) {
                    final List<String> list_data = new ArrayList<String>();
                    for (String string : LSTLANGUAGE_MAIN) {
                        // Matching is a case-insensitive substring test: the query "eng" becomes
                        // "ENG", which "ENGLISH" contains, so "English" is kept, while "Bengali"
                        // also matches through "BENGALI".
                        if (string.toUpperCase().contains(constraint.toString().toUpperCase()))
                            list_data.add(string);
                    }
                    if (list_data.size() == 0)
                        list_data.clear();

                    results.values = list_data;
                    results.count = list_data.size();
                } else {
                    // An empty query restores the full language list
                    results.values = new ArrayList<String>(LSTLANGUAGE_MAIN);
                    results.count = LSTLANGUAGE_MAIN.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                // Swaps in the result list, then notifyDataSetChanged makes the ListView call
                // getCount and getView again over it.
                lstLANG = (List<String>) results.values;
                notifyDataSetChanged();
            }
        }
    }


}

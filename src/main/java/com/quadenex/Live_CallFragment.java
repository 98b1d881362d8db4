/*
 * Runs the control overlay of a live call: its buttons pass hang-up, camera, scaling, mic and
 * "heart" actions to the host activity through OnCallEvents, and it links the call to two Firebase
 * Realtime Database nodes under LIVE_USERS, the user's own node and the node of the current buddy.
 * Speech is captured by VoiceRecorder and streamed to a bound SpeechService, and each final
 * transcript is written into the buddy's node. When the own node holds a non-empty translated
 * string, a TranslateOnly task sends it to the Google Translate REST API for the chosen language,
 * plays the result through a text-to-speech URL and shows it on screen. Dialogs let the user
 * switch translation on or off and pick the language, which is stored in shared preferences.
 * onAttach must run before any click handler, because those handlers call callEvents; onCreateView
 * registers the database listeners that onDestroyView removes, and onStart starts the speech
 * pieces that onStop and onDestroy tear down.
 */
package com.quadenex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.almebex.src.R;
import com.almebex.src.SpeechService;
import com.almebex.src.VoiceRecorder;
import com.velmerix.NotificationUtill;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.components.jomsocial.UtilsStore;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.library.jomsocial.JomProfileDataProvider;
import com.soltadex.weservice.WebCallListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.RendererCommon;

/**
 * Fragment for fragment control.
 */
public class Live_CallFragment extends Fragment {
  private static final String TAG = "CALL_FRAGMENT";


    /**
     * Static list that feeds the language picker; each onCreateView rebuilds it as a new ArrayList
     * copied from Constant.strLanguage.
     */
    public static List<String> LST_LANGUAGE = null;
    DatabaseReference mDatabaseReference;
    /**
     * Supplies USER_ID, the key of this user's own node under LIVE_USERS, which is read again at
     * every database call.
     */
    clsPrefsLive LIVE_PREFS;
    /**
     * Holds the TRANSLATION_ENABLE flag, plus the user name, id and image used when building
     * friend-request notifications.
     */
    clsPrefs _PREFS;
    /**
     * Name of the language incoming text is translated into; it comes from the "speech_lang"
     * preference, falls back to "English", and TranslateOnly turns it into a code through
     * Constant.GetLangCode.
     */
    private String CURR_LANG = "";
  private View controlView;
  private TextView contactView;
    private TextView contactCity;
  private ImageButton disconnectButton;
  private ImageButton cameraSwitchButton;
  private ImageButton videoScalingButton;
  private ImageButton toggleMuteButton;

    /**
     * Stays hidden until the first non-empty result reaches onPostExecute, which makes it visible
     * and fills tvTranslate.
     */
    private RelativeLayout layTranslate;
    private TextView tvTranslate;

    /**
     * Besides the user's tap, both buttons of the translation alert click this button in code, so
     * closing that alert also calls swipeRight on the host.
     */
    private ImageView btnHeart;
    ImageView ivClose;

    private TextView captureFormatText;
  private SeekBar captureFormatSlider;
  /**
   * Set in onAttach by casting the activity; each button handler dereferences it.
   */
  private OnCallEvents callEvents;
  /**
   * Set to SCALE_ASPECT_FILL in onCreateView, then toggled between FILL and FIT by the scaling
   * button.
   */
  private RendererCommon.ScalingType scalingType;
  /**
   * Defaults to true and is overridden in onStart only when arguments are present.
   */
  private boolean videoCallEnabled = true;

  private SpeechRecognizer speech = null;
    private Intent recognizerIntent;
    private boolean translate_enable=true;
    /**
     * Key of the other user's node, refreshed by the buddy-id listeners; it is null while this
     * user's BUDDY_ID child has no value.
     */
    private String STR_BUDDY_ID="";
    private String STR_CITY="";
    private String STR_BUDDY_NAME="";
    /**
     * Read from the buddy node's "cometChatId" child and passed to sendFriendReq when the friend
     * button is tapped.
     */
    private String STR_BUDDY_COMMET_ID="";
    /**
     * The buddy's "userLanguage", compared case-insensitively with CURR_LANG to decide whether the
     * enable-translation banner appears.
     */
    private String STR_USER_LANGUAGE= "";
    ImageButton btn_friend, btn_setting;
    /**
     * Key under which the API key is stored in the preferences file named after the app;
     * onCreateView overwrites requestKey with the stored value, or with an empty string if none is
     * stored.
     */
    String GoogleApiKey = "GoogleApiKey";
    SharedPreferences sharedPreferences;
    /**
     * TranslateOnly joins these as requestURL + requestKey + requestDst + target code + requestTxt
     * + URL-encoded text; with code "fr" and text "hi there" the tail reads
     * "&target=fr&q=hi+there".
     */
    String requestURL="https://www.googleapis.com/language/translate/v2?key=";
    String requestKey="YOUR_GOOGLE_API_KEY";
    String requestDst="&target=";
    String requestTxt="&q=";
    /**
     * Shared by every text-to-speech thread; each new thread releases the previous player before
     * it creates its own.
     */
    MediaPlayer mediaPlayer;
    /**
     * Created by startVoiceRecorder and set back to null by stopVoiceRecorder; the speech listener
     * also calls dismiss on it.
     */
    private VoiceRecorder mVoiceRecorder;
    /**
     * Forwards recorder events to the speech service; while the service is not yet connected, each
     * event is logged and then dropped.
     */
    private final VoiceRecorder.Callback mVoiceCallback = new VoiceRecorder.Callback() {

        @Override
        public void onVoiceStart() {
            Log.e(TAG, "Recognize started");
            if (mSpeechService != null) {
                // Passes the recorder's sample rate so the service can read the audio chunks that
                // onVoice sends next.
                mSpeechService.startRecognizing(mVoiceRecorder.getSampleRate());
            }
        }

        @Override
        public void onVoice(byte[] data, int size) {
            Log.e(TAG, "Recognizing " + mSpeechService);
            if (mSpeechService != null) {
                mSpeechService.recognize(data, size);
            }
        }

        @Override
        public void onVoiceEnd() {
            Log.e(TAG, "Recognize stopped");
            if (mSpeechService != null) {
                mSpeechService.finishRecognizing();
            }
        }

    };

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected, onStop or
     * onDestroy.
     */
    private SpeechService mSpeechService;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Log.e(TAG, "Speech Object created");
            // The listener is added as soon as the service object is obtained, so recognition
            // results reach mSpeechServiceListener.
            mSpeechService = SpeechService.from(binder);
            mSpeechService.addListener(mSpeechServiceListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mSpeechService = null;
        }

    };
    /**
     * Any final result calls dismiss on the recorder, even when its text is empty; non-empty text
     * is handled on the UI thread, where only final results go to the database and interim ones
     * are just logged.
     */
    private final SpeechService.Listener mSpeechServiceListener =
            new SpeechService.Listener() {
                @Override
                public void onSpeechRecognized(final String text, final boolean isFinal) {
                    Log.e(TAG, "Speech recognized");
                    if (isFinal) {
                        mVoiceRecorder.dismiss();
                    }
                    if (!TextUtils.isEmpty(text)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinal&& text!=null && text.length()>0) {
                                    /*Send text*/
                                    Log.e(TAG, "FINAL RECOGNIZED ====>" + text);

                                    // The listener removes itself on its first call, so each final
                                    // result reads the current buddy id once and writes its text to
                                    // that buddy's TRANSLATE_STRING only.
                                    mDatabaseReference.child(LIVE_PREFS.getString(LiveConstant.USER_ID)).child(LiveConstant.BUDDY_ID).addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            mDatabaseReference.child(LIVE_PREFS.getString(LiveConstant.USER_ID)).child(LiveConstant.BUDDY_ID).removeEventListener(this);

                                            if(dataSnapshot!=null) {
                                                STR_BUDDY_ID = dataSnapshot.getValue(String.class);
                                                // A BUDDY_ID child with no value gives null here, so
                                                // a transcript spoken while there is no buddy is
                                                // dropped.
                                                if(STR_BUDDY_ID !=null && text!=null) {
                                                    mDatabaseReference.child(STR_BUDDY_ID).child(LiveConstant.TRANSLATE_STRING).setValue(text);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });

                                } else {
                                    Log.e(TAG, "Recognized Text=" + text);
                                }
                            }
                        });

                    }
                }
            };
    /**
     * Built in onStart, then reused by onStop and onDestroy to stop the same service.
     */
    Intent mSpeechIntent;

  /**
   * Call control interface for container activity.
   */
  public interface OnCallEvents {
    void onCallHangUp();
    void onCameraSwitch();
    void onVideoScalingSwitch(RendererCommon.ScalingType scalingType);
    void onCaptureFormatChange(int width, int height, int framerate);
    void swipeRight();
    boolean onToggleMic();
  }
    /**
     * Default shared preferences, holding "speech_lang"; the editor is used by the language picker
     * to save the choice.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /** The listeners of the own node, its buddy id and the current buddy's node; onDestroyView removes them. */
    ValueEventListener mMessageListener, mBuddyIdListener, mBuddyListener;
    /**
     * Node of the current buddy; it stays null until a non-null buddy id arrives and keeps
     * pointing at the last buddy after the id is cleared.
     */
    DatabaseReference mBuddyReference;
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    controlView = inflater.inflate(R.layout.fragment_live_call, container, false);
        layEnableTranslate = controlView.findViewById(R.id.layEnableTranslate);
        LIVE_PREFS = new clsPrefsLive(getActivity());
        _PREFS = new clsPrefs(getActivity());
        // A separate private preferences file, named by the app_name string, where the translation
        // API key is kept.
        sharedPreferences = getActivity().getSharedPreferences(getResources().getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE);
        requestKey= sharedPreferences.getString(GoogleApiKey, "");

        preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor=preferences.edit();
        CURR_LANG=preferences.getString("speech_lang","");
        if(CURR_LANG.equalsIgnoreCase("")){
            CURR_LANG="English";
        }
        // A new copy on each view creation, so filtering in the language picker never changes
        // Constant.strLanguage.
        LST_LANGUAGE= new ArrayList<>(Arrays.asList(Constant.strLanguage));
        contactView = controlView.findViewById(R.id.contact_name_call);
        contactCity = controlView.findViewById(R.id.contact_city);
    disconnectButton = controlView.findViewById(R.id.button_call_disconnect);
        btnHeart = controlView.findViewById(R.id.btn_heart);
        ivClose = controlView.findViewById(R.id.ivClose);
    cameraSwitchButton = controlView.findViewById(R.id.button_call_switch_camera);
    videoScalingButton = controlView.findViewById(R.id.button_call_scaling_mode);
    toggleMuteButton = controlView.findViewById(R.id.button_call_toggle_mic);
    captureFormatText = controlView.findViewById(R.id.capture_format_text_call);
    captureFormatSlider = controlView.findViewById(R.id.capture_format_slider_call);
        layTranslate = controlView.findViewById(R.id.layTranslate);
        tvTranslate = controlView.findViewById(R.id.tvTranslate);
        btn_friend = controlView.findViewById(R.id.btn_friend);
        btn_setting = controlView.findViewById(R.id.btn_setting);


        // Swipes in either direction are only logged; returning true marks the gesture as handled.
        controlView.setOnTouchListener(new OnSwipeTouchListener() {
            @Override
            public boolean onSwipeLeft() {
                Log.e(TAG, "LEFT");
                return true;
            }

            @Override
            public boolean onSwipeRight() {
                Log.e(TAG, "RIGHT");

                return true;
            }

        });

    // Add buttons click events.
    disconnectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callEvents.onCallHangUp();
      }
    });

        btnHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callEvents.swipeRight();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears BUDDY_ID on both nodes before hanging up, so the buddy-id listeners on
                // each side see null; the buddy id used is the one STR_BUDDY_ID holds at the
                // moment of the click.
                mDatabaseReference.child(LIVE_PREFS.getString(LiveConstant.USER_ID)).child(LiveConstant.BUDDY_ID).setValue(null);
                if(STR_BUDDY_ID!=null) {
                    mDatabaseReference.child(STR_BUDDY_ID).child(LiveConstant.BUDDY_ID).setValue(null);
                }
                callEvents.onCallHangUp();
            }
        });

    cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callEvents.onCameraSwitch();
      }
    });

    videoScalingButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Flips between FILL and FIT and sends the new type to the host; starting from FILL, the
        // first click sends SCALE_ASPECT_FIT and the second sends FILL again.
        if (scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {

            videoScalingButton.setBackgroundResource(R.drawable.ic_action_camera);
          scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        } else {

            videoScalingButton.setBackgroundResource(R.drawable.ic_action_camera);
          scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        }
        callEvents.onVideoScalingSwitch(scalingType);
      }
    });
    // Set before the view is returned, so the first click always starts from FILL.
    scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

    toggleMuteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        boolean enabled = callEvents.onToggleMic();
        // Full opacity means the mic is on and 0.3 shows it is muted, following the value returned
        // by the host.
        toggleMuteButton.setAlpha(enabled ? 1.0f : 0.3f);
      }
    });

        /*
        Database Operation
         */
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        mDatabaseReference = database.getReference(LiveConstant.LIVE_USERS);

        // A value listener fires on every change anywhere in the own node, including BUDDY_ID
        // changes, and once when it is first attached; each time the translated string is
        // non-empty, a new TranslateOnly task runs, so an unchanged string is translated and
        // spoken again.
        mMessageListener = mDatabaseReference.child(LIVE_PREFS.getString(LiveConstant.USER_ID)).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                /*New Message from Other User*/
                Log.e(TAG,"Message received");
                // Returns null when the own node does not exist, which skips translation.
                LiveUser user=dataSnapshot.getValue(LiveUser.class);
               if(user!=null && user.getTranslatedString()!=null && user.getTranslatedString().length() >0){
                   Log.e(TAG,"Message received"+user.getTranslatedString());

                   new TranslateOnly(user.getTranslatedString()).execute();
               }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Each new buddy id moves the listener from the earlier buddy's node to that buddy's node,
        // which updates the name and city views.
        mBuddyIdListener = mDatabaseReference.child(LIVE_PREFS.getString(LiveConstant.USER_ID)).child(LiveConstant.BUDDY_ID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot!=null){
                STR_BUDDY_ID=dataSnapshot.getValue(String.class);
                if(mBuddyReference!=null){
                    mBuddyReference.removeEventListener(mBuddyListener);
                }
                if(STR_BUDDY_ID!=null){
                    mBuddyReference=mDatabaseReference.child(STR_BUDDY_ID);
                    mBuddyListener=mBuddyReference.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Log.e("BuddyCity",""+dataSnapshot.child("usercity"));

                            STR_BUDDY_NAME=dataSnapshot.child("username").getValue(String.class);
                            STR_CITY=dataSnapshot.child("usercity").getValue(String.class);
                            STR_BUDDY_COMMET_ID=dataSnapshot.child("cometChatId").getValue(String.class);
                            STR_USER_LANGUAGE=dataSnapshot.child("userLanguage").getValue(String.class);

                            if(CURR_LANG.equalsIgnoreCase("")){
                                CURR_LANG="English";
                            }

                            // The banner is set only when the buddy's language is known: shown if
                            // translation is off and the languages differ, hidden otherwise. With
                            // CURR_LANG "English", buddy "Hindi" and translation off, it shows;
                            // "english" against "English" hides it. With no buddy language, the
                            // visibility is left unchanged.
                            if(STR_USER_LANGUAGE!=null && !STR_USER_LANGUAGE.equalsIgnoreCase("")){
                                if(!_PREFS.getBoolean(Constant.TRANSLATION_ENABLE)) {
                                    if (!CURR_LANG.equalsIgnoreCase(STR_USER_LANGUAGE)) {
                                        layEnableTranslate.setVisibility(View.VISIBLE);
                                    } else {
                                        layEnableTranslate.setVisibility(View.GONE);

                                    }
                                    }else {
                                    layEnableTranslate.setVisibility(View.GONE);
                                }
                            }

                            contactView.setText(STR_BUDDY_NAME);
                            contactCity.setText(STR_CITY);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // Both the banner and the settings button open the same translation dialog.
        layEnableTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTranslationScreen();

            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTranslationScreen();

            }
        });
        btn_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the comet chat id from the buddy's latest snapshot, which is empty until
                // the buddy node has loaded.
                sendFriendReq(STR_BUDDY_COMMET_ID);
            }
        });
    return controlView;
  }

    /**
     * The checkbox is set from TRANSLATION_ENABLE before its listener is attached, so opening the
     * dialog shows no alert; only a change made by the user calls showTranslationAlert.
     */
    private void showTranslationScreen(){
        final Dialog dialog = new Dialog(getActivity(), R.style.WalkthroughTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_translation_settings);
        dialog.setCanceledOnTouchOutside(true);
        Button btnDone= dialog.findViewById(R.id.btnDone);
        CheckBox chkEnableTranslation= dialog.findViewById(R.id.chkEnableTranslation);
        // Kept as a field so the language picker can update the label of the dialog opened most
        // recently.
        txtLanguage= dialog.findViewById(R.id.txtLanguage);
        if(CURR_LANG.equalsIgnoreCase("")){
            txtLanguage.setText("English");
        }else
        txtLanguage.setText(CURR_LANG);
        Log.e("Enable",""+_PREFS.getBoolean(Constant.TRANSLATION_ENABLE));
        if(_PREFS.getBoolean(Constant.TRANSLATION_ENABLE)){
            chkEnableTranslation.setChecked(true);
        }else{
            chkEnableTranslation.setChecked(false);
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Its click","Its click");
                dialog.dismiss();
            }
        });

        // Checking saves true and shows the alert; unchecking saves false, shows the alert and
        // also closes this settings dialog.
        chkEnableTranslation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    translate_enable=true;
                    _PREFS.putBoolean(Constant.TRANSLATION_ENABLE,true);
                    showTranslationAlert(true);
                    Toast.makeText(getActivity(), "Translation enable",Toast.LENGTH_LONG).show();
                } else
                {
                    translate_enable=false;
                    _PREFS.putBoolean(Constant.TRANSLATION_ENABLE,false);
                    showTranslationAlert(false);
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "Translation disable",Toast.LENGTH_LONG).show();
                }
            }
        });

        txtLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               selectLanguageDialog(getActivity());
            }
        });
        dialog.show();
    }
    /**
     * Bound in onCreateView; its visibility is decided by the buddy node listener.
     */
    LinearLayout layEnableTranslate;
    TextView txtLanguage;
    /**
     * Both buttons store the same status, click the heart button (which calls swipeRight on the
     * host) and then close the alert, so the two choices act the same; touches outside the alert
     * do not close it.
     */
    private void showTranslationAlert(final boolean tranlationStatus){
            final Dialog translationAlert = new Dialog(getActivity(), R.style.WalkthroughTheme);
            translationAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            translationAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            translationAlert.setContentView(R.layout.dialog_translation_alert);
            translationAlert.setCanceledOnTouchOutside(false);

            Button btnCancel = translationAlert.findViewById(R.id.btnCancel);
            Button btnAccept = translationAlert.findViewById(R.id.btnAccept);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    translate_enable=tranlationStatus;
                    _PREFS.putBoolean(Constant.TRANSLATION_ENABLE,translate_enable);
                    btnHeart.performClick();
                    translationAlert.cancel();
                }
            });


            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    translate_enable=tranlationStatus;
                    _PREFS.putBoolean(Constant.TRANSLATION_ENABLE,tranlationStatus);
                    btnHeart.performClick();
                    translationAlert.cancel();
                }
            });


            translationAlert.show();
        }

    /**
     * Shows a filterable list of languages; a pick updates the settings label, CURR_LANG and the
     * saved "speech_lang" value. TranslateOnly reads CURR_LANG while it runs, so only translations
     * started after a pick use the new language.
     */
    public void selectLanguageDialog(Context context)
    {
        final Dialog dialog = new Dialog(context,R.style.NewDialog);
        dialog.setContentView(R.layout.select_language_dialog);

        ListView LST_LANG = dialog.findViewById(R.id.lstlang);
        final SoltadexEditText edtRegSelLang = dialog.findViewById(R.id.edtRegSelLang);

        // Built with getActivity() rather than the context passed in; it starts from the full
        // language list.
        final LanguageAdapter ADAPTER = new LanguageAdapter(getActivity(), LST_LANGUAGE);

        LST_LANG.setAdapter(ADAPTER);

        edtRegSelLang.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters on every keystroke; Filter runs performFiltering on a worker thread and
                // publishResults on the UI thread.
                ADAPTER.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LST_LANG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // The text is read from the tapped row view, so the choice matches what is shown
                // even while the list is filtered.
                TextView tv = view.findViewById(R.id.tvSelLangItem);


                txtLanguage.setText(tv.getText().toString());
                CURR_LANG= tv.getText().toString();
                editor.putString("speech_lang",tv.getText().toString());
                // commit writes the value synchronously, before the dialog closes.
                editor.commit();
                dialog.dismiss();

            }
        });

        dialog.show();
    }
  /**
   * The speech service and the recorder, which onStop ends, start here. Arguments are read in
   * onStart, after onCreateView has bound the views they hide.
   */
  @Override
  public void onStart() {
    super.onStart();
        // startService keeps the service running independently of the binding; stopService in
        // onStop/onDestroy ends it, so each start binds it again. BIND_AUTO_CREATE creates it on
        // bind if it is not yet running. onServiceConnected arrives asynchronously, so audio
        // recorded before that is dropped.
        mSpeechIntent = new Intent(getActivity(), SpeechService.class);
        getActivity().startService(mSpeechIntent);
        getActivity().bindService(mSpeechIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // The recorder starts only if translation is enabled when the screen starts. Changing the
        // checkbox later does not start or stop it.
        if(_PREFS.getBoolean(Constant.TRANSLATION_ENABLE)){
            startVoiceRecorder();
        }

    boolean captureSliderEnabled = false;
    Bundle args = getArguments();
    if (args != null) {
      String roomId = args.getString("org.appspot.apprtc.ROOMID");
      videoCallEnabled = args.getBoolean("org.appspot.apprtc.VIDEO_CALL", true);
      // The slider is enabled only when video is on and the slider flag is set; with no arguments
      // both the capture text and the slider are hidden.
      captureSliderEnabled = videoCallEnabled
          && args.getBoolean("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", false);
    }
    if (!videoCallEnabled) {
      // INVISIBLE hides the button but keeps its space in the layout.
      cameraSwitchButton.setVisibility(View.INVISIBLE);
    }
    if (!captureSliderEnabled) {
      captureFormatText.setVisibility(View.GONE);
      captureFormatSlider.setVisibility(View.GONE);
    }
  }

  @Override
    public void onStop() {
        // The recorder stops first so no more audio chunks are sent; the service is unbound and
        // stopped only if it had connected.
        stopVoiceRecorder();
        // Stop Cloud Speech API
        if(mSpeechService!=null){
            mSpeechService.removeListener(mSpeechServiceListener);
            mSpeechService= null;
            getActivity().unbindService(mServiceConnection);
            getActivity().stopService(mSpeechIntent);
        }
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // Removes the three listeners that onCreateView registered; a null mBuddyReference means
        // no buddy listener was ever added.
        mDatabaseReference.child(LIVE_PREFS.getString(LiveConstant.USER_ID)).removeEventListener(mMessageListener);
        mDatabaseReference.child(LIVE_PREFS.getString(LiveConstant.USER_ID)).child(LiveConstant.BUDDY_ID).removeEventListener(mBuddyIdListener);
        if(mBuddyReference!=null){
            mBuddyReference.removeEventListener(mBuddyListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onStop teardown; after onStop both the recorder and the service are already
        // null, so this only logs.
        stopVoiceRecorder();
        // Stop Cloud Speech API
        if(mSpeechService!=null){
            mSpeechService.removeListener(mSpeechServiceListener);
            mSpeechService= null;
            getActivity().unbindService(mServiceConnection);
            getActivity().stopService(mSpeechIntent);
        }
    }

    @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host activity that does not implement OnCallEvents throws ClassCastException here.
    callEvents = (OnCallEvents) activity;

  }


    /**
     * An earlier recorder is stopped first, so only one records at a time.
     */
    private void startVoiceRecorder() {

        Log.e(TAG,"Voice Recording Started");

        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
        }
        mVoiceRecorder = new VoiceRecorder(mVoiceCallback);
        mVoiceRecorder.start();
    }

    /**
     * Dismisses and then stops the recorder before clearing the field; a second call only logs.
     */
    private void stopVoiceRecorder() {
        Log.e(TAG,"Voice Recording Stopped");
        if (mVoiceRecorder != null) {
            mVoiceRecorder.dismiss();
            mVoiceRecorder.stop();
            mVoiceRecorder = null;
        }

    }



    /**
     * Keeps LSTLANGUAGE_MAIN, the list passed in, as the full list, and lstLANG as the list
     * currently shown, a separate copy at first so filtering leaves the full list untouched;
     * getItemId returns 0 for every row.
     */
    public class LanguageAdapter extends BaseAdapter implements Filterable {

        List<String> lstLANG;
        Context CONTEXT;
        List<String> LSTLANGUAGE_MAIN;
        LayoutInflater INFLATOR;

        public LanguageAdapter(Context context, List<String> lstLoc) {
            CONTEXT = context;
            LSTLANGUAGE_MAIN = new ArrayList<String>();
            LSTLANGUAGE_MAIN = lstLoc;
            lstLANG = new ArrayList<String>(LSTLANGUAGE_MAIN);
            INFLATOR = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return lstLANG.size();
        }

        @Override
        public Object getItem(int i) {
            return lstLANG.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {

            // Reuses a recycled row when one is given, and inflates a new row only when the list
            // has none.
            if(view == null)
                view = INFLATOR.inflate(R.layout.select_language_dialog_item, null);

            TextView tvLang = view.findViewById(R.id.tvSelLangItem);

            tvLang.setText(lstLANG.get(i));


            return view;
        }

        @Override
        public Filter getFilter() {

            return new LocFilter();
        }

        /**
         * Case-insensitive substring match on the full list; with entries "Spanish" and "English",
         * the text "an" keeps only "Spanish". A null or empty constraint returns the full list
         * itself.
         */
        private class LocFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if((constraint != null) && (constraint.length() != 0))
                {
                    List<String> nPlanetList = new ArrayList<String>();
                    for (String p : LSTLANGUAGE_MAIN)
                    {
                        if(p.toUpperCase().contains(constraint.toString().toUpperCase()))
                            nPlanetList.add(p);
                    }
                    if(nPlanetList.size() == 0)
                        nPlanetList.clear();
                    results.values = nPlanetList;
                    results.count = nPlanetList.size();
                }
                else
                {
                    results.values = LSTLANGUAGE_MAIN;
                    results.count = LSTLANGUAGE_MAIN.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charsequence, FilterResults results) {
                // Replaces the shown list and redraws; after an empty query, lstLANG becomes the
                // full list object itself.
                lstLANG = (List<String>) results.values;
                notifyDataSetChanged();
            }

        }


    }

    /**
     * Returns without a request when the id is null, empty, "0" or "null"; on response 200 it
     * shows a toast and writes a notification, and any other code is ignored.
     */
    private void sendFriendReq(final String memID)
    {  Log.e(TAG,"Request called"+memID);
        final JomProfileDataProvider jomProfileDataProvider = new JomProfileDataProvider(getActivity());

        if(memID ==null || memID.equals("") || memID.equals("0") || memID.equalsIgnoreCase("null")){
            return;
        }
        jomProfileDataProvider.addFriend(memID, "Hi,I'd like to add you as friend.", new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra)
            {
                if (responseCode ==200 )
                {   Log.e(TAG,"Request send to "+memID);
                    Toast.makeText(getActivity(),"Friend request is sent.",Toast.LENGTH_LONG).show();
                    notifyUser(memID,Constant.notifyAddAsFriend);
                }
            }
        });

    }

    /**
     * Builds a notification from the stored sender data and writes it to NOTIFICATION_DATA under
     * the receiver's id; setValue replaces whatever was stored there, and nothing is written when
     * sender and receiver are the same.
     */
    private void notifyUser(String IN_USERID,String type) {
        FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
        DatabaseReference mFirebaseNotify = mFirebaseInstance.getReference(Constant.NOTIFICATION_DATA);
        Log.e("Notified", "Method Called");

        UtilsStore UTILS = new UtilsStore(getActivity());
        String user_id = "";
        // This local _PREFS hides the field of the same name within this method.
        clsPrefs _PREFS = new clsPrefs(getActivity());

        // The sender id is Constant.MY_ID, or the stored "COMETCHAT_ID" preference when MY_ID is
        // empty.
        if (Constant.MY_ID.equalsIgnoreCase(""))
            user_id = UTILS.getPreference("COMETCHAT_ID");
        else
            user_id = Constant.MY_ID;
        if (!user_id.equalsIgnoreCase(IN_USERID)) {
            Random random = new Random();
            // nextInt(2000) gives 0 to 1999, so notification ids can repeat.
            int number = random.nextInt(2000);
            NotificationUtill n = new NotificationUtill();
            // The notification type selects the text: a friend request, or a profile-visit message
            // for any other type.
            if (type.equalsIgnoreCase(Constant.notifyAddAsFriend)) {
                n.setMessage(getString(R.string.noti_friend_request) + " " + _PREFS.getString(clsPrefs.USER_NAME) + " " + getString(R.string.noti_friend_request1));
            }
            else {
                n.setMessage(getString(R.string.noti_visit_profile) + " " + _PREFS.getString(clsPrefs.USER_NAME) + " " + getString(R.string.noti_visit_profile1));
            }
            n.setNotification_id(String.valueOf(number));
            n.setSender_user_id(_PREFS.getString(clsPrefs.USER_ID));
            n.setNotification_type(type);
            n.setReceiver_user_id(IN_USERID);
            n.setSender_name(_PREFS.getString(clsPrefs.USER_NAME));
            n.setSender_img(_PREFS.getString(clsPrefs.USER_IMAGE));
            mFirebaseNotify.child(String.valueOf(IN_USERID)).setValue(n);
            Log.e("Notified", "Notified");
        }
    }
 /**
  * One task per incoming message: doInBackground translates transtext in place and starts speech
  * playback on another thread, then onPostExecute shows transtext. If the request or parsing fails
  * before the assignment, transtext keeps the original text, and that text is shown.
  */
 class TranslateOnly extends AsyncTask<Void, Void, Void>
    {
        String transtext="";
        public TranslateOnly(String translatedString) {
            transtext=translatedString;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();



        }

        @Override
        protected Void doInBackground(Void... params)
        {
            String TO_LANG= "";

            // An empty CURR_LANG maps to English's code; any other value, null included, goes
            // straight to GetLangCode.
            if (CURR_LANG != null && CURR_LANG.equalsIgnoreCase("")){
                TO_LANG= Constant.GetLangCode("English");
            }
            else{
                TO_LANG= Constant.GetLangCode(CURR_LANG);
            }



                    Log.e(TAG,"TO_LANG="+TO_LANG);
                    Log.e(TAG,"Inside Translated text "+transtext);
                    try {
                        String request=requestURL;
                        request=request+requestKey+requestDst;
                        request=request+TO_LANG+ requestTxt;
                        request=request+URLEncoder.encode(transtext, "UTF-8");
                        URL url = new URL(request);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // readLine drops line breaks, so the whole JSON response is joined into
                        // one string.
                        InputStream _stream = connection.getInputStream();
                        InputStreamReader isReader = new InputStreamReader(_stream, "UTF-8");
                        BufferedReader reader = new BufferedReader(isReader, 512);
                        StringBuffer sBuffer = new StringBuffer();

                        String line;
                        /** Reading the contents of input Steam line by line */
                        while ((line = reader.readLine()) != null)
                            sBuffer.append(line);
                        reader.close();
                        String _jsonString = sBuffer.toString();
                        /** Creating a basic JSON object, parsing the JSON String in to object */

                        JSONObject obj = new JSONObject(_jsonString);
                        JSONObject obj_data = obj.getJSONObject("data");
                        JSONArray obj_array=obj_data.getJSONArray("translations");

                        // Only the first entry of data.translations is used.
                        JSONObject obj_Str = obj_array.getJSONObject(0);

                            transtext = obj_Str.getString("translatedText");

                        // Only the "&#39;" entity (apostrophe) is replaced, with a space; any
                        // other HTML entity in the translation is left as is.
                        if(transtext.contains("&#")){
                            Log.e(TAG,"It contains special character");
                            transtext = transtext.replace("&#39;", " ");
                        }

                        Log.e(TAG,"Translated Text:::::"+transtext);
                       final String toLang=TO_LANG;

                       // Playback runs on its own thread, so onPostExecute can show the text
                       // before the audio starts.
                       new Thread() {
                            @Override
                            public void run() {
                                try {
                                    String myText = transtext;
                                    // Only spaces are encoded, as %20; "good morning" becomes
                                    // "good%20morning", and other characters go into the URL as
                                    // they are.
                                    myText = myText.replaceAll(" ", "%20");
                                    String urlAPI = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q=" + myText + "&tl=" + toLang;

                                    Log.e(TAG, "Url=" + urlAPI);
                                    // The earlier message's player is released, so one plays at a time.
                                    if(mediaPlayer!=null){
                                        mediaPlayer.release();
                                    }
                                    mediaPlayer=new MediaPlayer();
                                    mediaPlayer.reset();
                                    mediaPlayer.setVolume(1.0f,1.0f);
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(urlAPI);
                                    // prepare() blocks while the audio is fetched over the
                                    // network, which is why playback runs off the task's thread.
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                                    // On any failure to set up or start playback, the player is
                                    // reset.
                                    mediaPlayer.reset();
                                }
                            }
                        }.start();


                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();

                    }



            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Shows whatever transtext holds now: the translation, or the original text when
            // translation failed.
            if(transtext !=null && transtext.length()>0){


                layTranslate.setVisibility(View.VISIBLE);
                tvTranslate.setText(transtext);
            }



        }

    }
}

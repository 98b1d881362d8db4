/*
 * Binds a one-to-one chat to a list, drawing own messages as right bubbles and the partner's as
 * left ones, each filled as a picture, video, voice clip, map location or text. Links in text get
 * a thumbnail and title fetched by background tasks and cached on the message. Long-pressing text
 * starts a selection that the copy icon puts on the clipboard. A partner's voice clip is
 * translated either from words clsPrefs stores for its URL, or by downloading it, converting it to
 * FLAC and handing it to LocalAudioFileApiFragment for recognition. TranslateOnly then translates
 * Message_stored and shows or speaks it.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torviren.TorviRen;
import torviren.callback.IConvertCallback;
import torviren.model.AudioFormat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.almebex.src.AccessTokenLoader;
import com.almebex.src.LocalAudioFileApiFragment;
import com.almebex.src.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.velmerix.ChatHeadService;
import com.google.auth.oauth2.AccessToken;
import com.soltadex.common.classes.SoltadexWebviewClient;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.cropImage.RoundedTransformation;
import com.soltadex.customviews.AnimatedGifImageView;
import com.soltadex.customviews.SoltadexAudioPlayer;
import com.soltadex.customviews.SoltadexVoiceButton_chat;
import com.soltadex.customviews.RoundedImageView;
import com.solberix.emoji.custom.EmojiTextView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Implements LocalAudioFileApiFragment.Translation, so the recognition fragment can ask through
 * clipUrl() which clip is being translated and can hand recognised words back through translate().
 * One adapter instance holds the selection state, and the copy handler replaces it with a fresh
 * instance to clear that state.
 */
public class CometSingleChatAdapter extends BaseAdapter implements LocalAudioFileApiFragment.Translation {


    /**
     * There are two row layouts, left and right. ListView requires getItemViewType to return a
     * value below this count, so it may only return 0 or 1.
     */
    private static final int TYPES_COUNT = 2;
    private static final int TYPE_LEFT = 0, TYPE_RIGHT = 1;
    String voice_message = "";
    /**
     * clipPosition indexes messageList for the voice clip being translated. The translate handlers
     * set it from the tapped row's tag, and DownloadFile reads it later, when its background step
     * runs.
     */
    int clipPosition = 0, POSITION = 0;
    /**
     * Static, so it outlives the copy handler's replacement of the adapter. It holds the body (a
     * clip URL) of the last voice message sent for translation, and clipUrl() returns it.
     */
    public static String message_url = "";
    /**
     * Created in getView only for incoming voice rows. TranslateOnly reads the mother language
     * through it, so a translation works only after such a row has been drawn, which is also where
     * its trigger is wired.
     */
    UtilsStore _utils;
    /**
     * Shared by successive spoken translations. Each new one releases the previous player before
     * creating its own, so two spoken results never play over each other.
     */
    MediaPlayer mediaPlayer;
    Thread speakThread;
    /**
     * TranslateOnly sets TO_LANG from the mother-language preference, and the spoken-audio URL
     * reuses it as its tl parameter.
     */
    private String FROM_LANG, TO_LANG;
    /**
     * The request is built as requestURL + requestKey + requestDst + language + requestTxt +
     * encoded text. For key K, target es and text "good day" that gives
     * ...translate/v2?key=K&target=es&q=good+day, because URLEncoder encodes a space as +.
     */
    private final String requestURL = "https://www.googleapis.com/language/translate/v2?key=";
    /**
     * The constructor replaces this with the value stored under the GoogleApiKey preference name,
     * so translations use whatever key the app saved there.
     */
    private String requestKey = "YOUR_GOOGLE_API_KEY";
    private final String requestDst = "&target=";
    private final String requestTxt = "&q=";
    private Context context;
    /**
     * The host's own list, assigned directly here. getView writes selection flags and cached
     * preview fields onto its messages, and the copy handler passes the same list to a new
     * adapter.
     */
    private ArrayList<CometSingleChatMessage> messageList;
    private AQuery androidQuery;
    /**
     * The text TranslateOnly sends for translation. olderFile and translate() set it just before
     * starting a task, and the task reads it later on its background thread.
     */
    private String Message_stored = "";
    /**
     * Copy icon owned by the host screen. It is shown when a long press starts a selection and
     * hidden when the selection count falls to zero or after copying.
     */
    ImageView ivCopy;
    /**
     * Becomes true on the first long press on a text bubble and returns to false when the copy
     * icon is tapped. While it is true, taps on bubbles toggle their selection.
     */
    private boolean isSelectionStart = false;
    /**
     * Number of selected bubbles, raised and lowered by the tap handler. When it reaches zero the
     * copy icon hides.
     */
    int selectedCount = 0;

    /**
     * Opened in the constructor under the app_name string. GoogleApiKey below is the entry name
     * the key is read from.
     */
    SharedPreferences sharedPreferences;
    String GoogleApiKey = "GoogleApiKey";
    private TextView mText;
    private TextView mStatus;
    private int mColorHearing;
    private int mColorNotHearing;
    private static final int REQUEST_READ_STORAGE = 112;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;
    private static final String FRAGMENT_MESSAGE_DIALOG = "message_dialog";
    private static final String STATE_RESULTS = "results";
    /**
     * The loader's unique ID. Should be a positive number.
     */
    private static final int LOADER_ACCESS_TOKEN = 1;
    private static final String FRAGMENT_API = "api";
    /**
     * Tag under which DownloadFile adds the recognition fragment and under which
     * getLocalAudioFragment finds it again.
     */
    private static final String LOCAL_AUDIO_FRAGMENT_API = "local_audio_api";
    private String TAG = "ChatScreen====>";

    /**
     * Keeps the passed context, list and copy icon by reference. The voice-translation path casts
     * the context to FragmentActivity, so that path needs an activity as host.
     */
    public CometSingleChatAdapter(Context context, ArrayList<CometSingleChatMessage> messageList, ImageView image) {

        this.messageList = messageList;
        this.context = context;
        this.ivCopy = image;
        this.androidQuery = new AQuery(context);
        sharedPreferences = context.getSharedPreferences(context.getResources().getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE);
        requestKey = sharedPreferences.getString(GoogleApiKey, "");
    }


    @Override
    public int getViewTypeCount() {
        return TYPES_COUNT;
    }

    /**
     * Own messages map to TYPE_RIGHT (1) and the partner's messages to TYPE_LEFT (0). getView uses
     * the same test to choose the layout and to know which holder fields exist.
     */
    @Override
    public int getItemViewType(final int position) {
        CometSingleChatMessage message = (CometSingleChatMessage) getItem(position);

        return message.getIsMyMessage() ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    /**
     * Returns the whole backing list, not a filtered one. The selected messages are the ones whose
     * getIsSelected is true.
     */
    public ArrayList<CometSingleChatMessage> getSelectedList() {
        return messageList;
    }




    /**
     * Translates Message_stored into the user's mother language off the UI thread. With
     * Constant.only_translate set to "false", the background step also starts a thread that
     * streams the translation as speech. With "true", onPostExecute shows it in a full-screen
     * dialog.
     */
    class TranslateOnly extends AsyncTask<Void, Void, Void> {
        String transtext = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // _utils must already be set by getView. Constant.GetLangCode turns the _MOTHER_LANG
            // preference value into a language code, which becomes the target parameter.
            TO_LANG = Constant.GetLangCode(_utils.getPreference("_MOTHER_LANG"));


            Log.e("TO_LANG", "TO_LANG=" + TO_LANG);
            Log.e("Inside Translated text", "Inside Translated text");
            try {
                // Set up the complete request URL.
                String request = requestURL + requestKey + requestDst + TO_LANG
                        + requestTxt;
                // The "q" request parameter takes in the source text.
                // The source text needs to be URL-encoded.

                request = request + URLEncoder.encode(Message_stored, "UTF-8");
                // Create a new URL with the completed request URL.
                URL url = new URL(request);
                URLConnection connection = url.openConnection();

                // Open the connection with the URL.
                connection.connect();

                // Get the response.
                InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                // Lines are joined without separators, which is enough for JSON because line
                // breaks between tokens carry no meaning.
                BufferedReader in = new BufferedReader(inputStreamReader, 512);

                StringBuffer sb = new StringBuffer();
                String line = null;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

                // The response is expected as {"data":{"translations":[{"translatedText":...}]}},
                // and only the first translation is used. A missing key throws JSONException,
                // which the catch below handles.
                JSONObject obj = new JSONObject(sb.toString());
                JSONObject _objData = obj.getJSONObject("data");
                JSONArray arr = _objData.getJSONArray("translations");

                transtext = arr.getJSONObject(0).getString("translatedText");

                // Only the apostrophe entity is replaced, and with a space: "it&#39;s" becomes "it
                // s". Any other numeric entity stays in the text as returned.
                if (transtext.contains("&#")) {
                    Log.e("It contains special", "It contains special character");
                    transtext = transtext.replace("&#39;", " ");
                }
                Log.e("Translateddd text::::", "Translated Text:::::" + transtext);


                // Constant.only_translate is read here, on the background thread. So the mode is
                // the one set by the tap or long press that started this task, unless another tap
                // has changed it in the meantime.
                if (Constant.only_translate.equalsIgnoreCase("false")) {
                    // Speech runs on its own thread because MediaPlayer.prepare() blocks until the
                    // remote stream is buffered.
                    speakThread = new Thread() {
                        public void run() {

                            try {
                                try {
                                    // Only spaces are escaped, to %20: "buenos dias" becomes
                                    // "buenos%20dias". Other characters go into the query
                                    // unchanged.
                                    String encodedText = transtext.replaceAll(" ", "%20");


                                    String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q=" + encodedText + "&tl=" + TO_LANG;

                                    Log.e("Url", "Url=" + url);
                                    String sampleUrl = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q=مرحبا%20ماذا%20تفعلين%20انا%20ذاهب%20المنزل%20من%20قبل%20الارتفاع%20مقابل&tl=ar";
                                    Log.e("Url1", "Url1=" + sampleUrl);
                                    // Releasing the previous player frees its native resources and
                                    // stops an earlier translation that is still playing before
                                    // the new one starts.
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                    }
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.reset();
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // setDataSource takes the URL directly, so the audio is
                                    // streamed. prepare() has to finish before start().
                                    mediaPlayer.setDataSource(url);
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();


                                } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                                    // reset() returns the player to its idle state after a bad
                                    // source or a failed prepare.
                                    mediaPlayer.reset();
                                }


                            } catch (Throwable throwable) {

                                throw throwable;
                            }
                        }
                    };
                    speakThread.start();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // the dialog then says so instead of showing an empty translation
                transtext = context.getString(R.string.code500);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only the long-press mode shows the dialog. In speech mode the result is heard, not
            // shown.
            if (Constant.only_translate.equalsIgnoreCase("true")) {

                androidQuery = new AQuery(context);

                // A dialog with no title, a transparent window and match-parent size, so the
                // background of lay_translated fills the screen.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.lay_translated);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView text = dialog.findViewById(R.id.txtTranslatedText);
                text.setText(transtext);

                ImageView image = dialog.findViewById(R.id.imgUser);
                // The partner's avatar comes from CometSingleChatActivity.user_profile and is
                // loaded by AQuery with memory and file caching.
                androidQuery.id(image).image(CometSingleChatActivity.user_profile, true, true);


                Button dialogButton = dialog.findViewById(R.id.btnCancel);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();


            }


        }
    }

    /**
     * Masks input so its bottom corners are rounded and its top corners stay square. A rounded
     * rectangle is drawn, two plain rectangles fill its top half, and the bitmap is then drawn
     * with SRC_IN so only pixels over that shape remain. Example: density 2.0 gives a 40 px
     * radius. For a 300x200 input the squares cover 0..150 and 150..300 across and 0..100 down, so
     * only the two bottom corners are cut.
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The colour only needs to be opaque. SRC_IN keeps source pixels wherever the destination
        // has alpha and ignores the destination's colour.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 20 * context.getResources().getDisplayMetrics().density;

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the mask ends up transparent
        // after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        canvas.drawRect(0, 0, input.getWidth() / 2, input.getHeight() / 2, paint);
        canvas.drawRect(input.getWidth() / 2, 0, input.getWidth(), input.getHeight() / 2, paint);

        // The xfermode is set after the mask is drawn, so it applies only to the bitmap drawn
        // next.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, 0, 0, paint);

        return output;
    }

    /**
     * Converts record1.mp3, written by DownloadFile, to FLAC with TorviRen. On success it starts
     * token loading and recognition. A failed conversion does nothing more, so the translate icon
     * comes back only when downloadNew's timer ends.
     */
    public void convertFlac() {
        Log.e("Its on convertFlac", "Its on convertFlac");
        final File mpFile = new File(Environment.getExternalStorageDirectory(), "record1.mp3");

        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                // convertedFile is not passed on. prepareLocalAudioFragmentApi opens record1.flac
                // in the external storage root by name.
                prepareLocalAudioFragmentApi();

            }

            @Override
            public void onFailure(Exception error) {
            }
        };

        TorviRen.with(context)
                // Your current audio file
                .setFile(mpFile)

                // Your desired audio format
                .setFormat(AudioFormat.FLAC)

                // An callback to know when conversion is finished
                .setCallback(callback)

                // Start conversion
                .convert();
    }

    /**
     * Looks the fragment up by tag on every call. It is null until DownloadFile's add transaction
     * has been committed and executed, and the cast needs the context to be a FragmentActivity.
     */
    private LocalAudioFileApiFragment getLocalAudioFragment() {
        return (LocalAudioFileApiFragment) ((FragmentActivity) context).getSupportFragmentManager()
                .findFragmentByTag(LOCAL_AUDIO_FRAGMENT_API);
    }

    /**
     * Starts the access-token loader or reuses it. With an existing id, initLoader keeps that
     * loader and, if it already holds a token, delivers it at once to these callbacks. Recognition
     * begins only if the fragment is present at that moment.
     */
    private void prepareLocalAudioFragmentApi() {
        ((FragmentActivity) context).getSupportLoaderManager().initLoader(
                LOADER_ACCESS_TOKEN, null,
                new LoaderManager.LoaderCallbacks<AccessToken>() {
                    @Override
                    public Loader<AccessToken> onCreateLoader(
                            int id, Bundle args) {
                        return new AccessTokenLoader(context);
                    }


                    @Override
                    public void onLoadFinished(Loader<AccessToken> loader,
                                               AccessToken token) {
                        // The token goes to the fragment before startRecognizing, so the
                        // recognition request can be authorised.
                        if (getLocalAudioFragment() != null) {

                            getLocalAudioFragment().setAccessToken(token);


                            try {
                                // The path is parsed as a Uri with no scheme.
                                // MediaMetadataRetriever treats such a Uri as a local file path.
                                String path = Environment.getExternalStorageDirectory() + "/record1.flac";

                                Uri uri = Uri.parse(path);
                                int millSecond;
                                // Duration and size are read only for logging. If the duration is
                                // missing, parseInt throws NumberFormatException, a
                                // RuntimeException caught below, and recognition is skipped.
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                mmr.setDataSource(context, uri);
                                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                mmr.release();
                                millSecond = Integer.parseInt(durationStr);
                                Log.e("millSecond second", "millSecond Second=" + millSecond);
                                File file = new File(path);

                                // Get length of file in bytes
                                long fileSizeInBytes = file.length();
                                Log.e("fileSizeInBytes", "fileSizeInBytes=" + fileSizeInBytes);


                                // opened last: startRecognizing reads and closes it
                                FileInputStream fis
                                        = new FileInputStream(path);
                                // The sample rate is passed as a fixed 16000 Hz together with FLAC
                                // encoding, whatever rate the converted clip actually has.
                                getLocalAudioFragment().startRecognizing(fis, 16000, com.google.cloud.speech.v1.RecognitionConfig.AudioEncoding.FLAC);

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onLoaderReset(
                            Loader<AccessToken> loader) {
                    }
                });
    }

    /**
     * Builds a row from scratch. It picks the layout by sender and wires the avatar taps. Then it
     * sets the avatars and their grouping, the delivery tick, the link preview, the body by type
     * code and the selection handlers. Holder fields the chosen layout lacks stay null, so later
     * steps check the side or test for null before using them.
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // Rows are not recycled; a new view is inflated for every position.
        View view = null;
        ViewHolder holder = null;
        // One-element arrays let anonymous callbacks write values, because captured locals must be
        // effectively final.
        final String[] clickedUri = {""};
        if (view == null) {
            holder = new ViewHolder();
            // Own messages use the right bubble. It has the tick and imgSentUser but no translate
            // controls.
            if (getItemViewType(position) == TYPE_RIGHT) {
                view = LayoutInflater.from(context).inflate(R.layout.oneonone_chat_bubble_right, parent, false);
                holder.message = view.findViewById(R.id.textViewMessage);
                holder.iv_tick = view.findViewById(R.id.iv_tick_status);
                holder.image = view.findViewById(R.id.imageViewImageMessage);
                holder.imgSentUser = view.findViewById(R.id.imgSentUser);
                holder.layChatVideo = view.findViewById(R.id.layChatVideo);
                holder.btnChatPlayStopVoice = view.findViewById(R.id.btnChatPlayStopVoice);
                holder.layAudioShare = view.findViewById(R.id.layAudioShare);
                holder.layLocationShare = view.findViewById(R.id.layLocationShare);
                holder.tvLocationShared = view.findViewById(R.id.tvLocationShared);
                holder.imgLocationShared = view.findViewById(R.id.imgLocationShared);
                holder.imgShadow = view.findViewById(R.id.imgShadow);
                holder.tvMsgTime = view.findViewById(R.id.tvMsgTime);
                holder.preview = view.findViewById(R.id.layPreview);
                holder.ivPreImg = view.findViewById(R.id.ivPreImg);
                holder.ivPlay = view.findViewById(R.id.ivPlay);
                holder.tvTitleUrl = view.findViewById(R.id.tvTitleUrl);
                holder.progressPreview = view.findViewById(R.id.progressPreview);

                holder.imgSentUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("My Id", "My ID=" + Constant.MY_ID);
                        if (context instanceof JomMasterActivity) {
                            ((JomMasterActivity) context).gotoProfile(Constant.MY_ID);
                        } else {
                            Intent i = new Intent(context,
                                    JomProfileActivity.class);
                            i.putExtra("IN_USERID", Constant.MY_ID);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
                            // an Activity, for example when the ChatHeadService is the host.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }

                    }
                });

            } else {
                // Partner messages use the left bubble. It carries the translate icon and the
                // ripple animation but has no tick.
                view = LayoutInflater.from(context).inflate(R.layout.oneonone_chat_bubble_left, parent, false);
                holder.message = view.findViewById(R.id.textViewMessage);

                // Both translate controls start hidden. The icon is shown later, and only for
                // incoming voice messages when the _MOTHER_ENABLE preference is on.
                holder.animatedGifImageView = view.findViewById(R.id.pbLanguageConvert);
                holder.animatedGifImageView.setAnimatedGif(R.raw.rippletranslation, AnimatedGifImageView.TYPE.FIT_CENTER);
                holder.pbLanguageConvert1 = view.findViewById(R.id.pbLanguageConvert1);
                holder.animatedGifImageView.setVisibility(View.GONE);
                holder.pbLanguageConvert1.setVisibility(View.GONE);

                holder.image = view.findViewById(R.id.imageViewImageMessage);

                holder.imgReceiveUser = view.findViewById(R.id.imgReceiveUser);
                holder.layChatVideo = view.findViewById(R.id.layChatVideo);
                holder.btnChatPlayStopVoice = view.findViewById(R.id.btnChatPlayStopVoice);
                holder.layAudioShare = view.findViewById(R.id.layAudioShare);
                holder.layLocationShare = view.findViewById(R.id.layLocationShare);
                holder.tvLocationShared = view.findViewById(R.id.tvLocationShared);
                holder.imgLocationShared = view.findViewById(R.id.imgLocationShared);
                holder.imgShadow = view.findViewById(R.id.imgShadow);
                holder.tvMsgTime = view.findViewById(R.id.tvMsgTime);
                holder.preview = view.findViewById(R.id.layPreview);
                holder.ivPreImg = view.findViewById(R.id.ivPreImg);
                holder.ivPlay = view.findViewById(R.id.ivPlay);
                holder.tvTitleUrl = view.findViewById(R.id.tvTitleUrl);
                holder.progressPreview = view.findViewById(R.id.progressPreview);

                // Opens the partner's profile by CometSingleChatActivity.friendId. It goes through
                // that activity when it hosts the list, and otherwise starts the profile as a new
                // task.
                holder.imgReceiveUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof CometSingleChatActivity) {
                            ((CometSingleChatActivity) context).gotoProfile(String
                                    .valueOf(CometSingleChatActivity.friendId));
                        } else {
                            Intent i = new Intent(context,
                                    JomProfileActivity.class);
                            i.putExtra("IN_USERID", String.valueOf(CometSingleChatActivity.friendId));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }

                    }
                });
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The partner's avatar URL is used unless it is empty, the text "null", or contains
        // "noavatar"; in those cases the default avatar drawable is shown. On right rows
        // imgReceiveUser is null, just as imgSentUser is null on left rows.
        if (!CometSingleChatActivity.user_profile.equals("") && !CometSingleChatActivity.user_profile.equals("null") && !CometSingleChatActivity.user_profile.contains("noavatar")) {
            androidQuery.id(holder.imgReceiveUser).image(CometSingleChatActivity.user_profile, true, true);
        } else {
            androidQuery.id(holder.imgReceiveUser).image(context.getResources().getDrawable(R.drawable.default_avatar));
        }

        if (!Constant.STR_PROFILE_IMG.equalsIgnoreCase("")) {
            androidQuery.id(holder.imgSentUser).image(Constant.STR_PROFILE_IMG, true, true);
        } else {
            androidQuery.id(holder.imgSentUser).image(context.getResources().getDrawable(R.drawable.default_avatar));
        }

        final CometSingleChatMessage message = messageList.get(position);


        // In a run of messages from one sender, only the first shows the avatar and shadow. For
        // rows own, own, partner, rows 0, 1 and 2 show, hide and show the avatar.
        if (position != 0) {
            CometSingleChatMessage previousMessage = messageList.get(position - 1);
            if (previousMessage.getIsMyMessage() == message.getIsMyMessage()) {
                if (getItemViewType(position) == TYPE_RIGHT) {
                    if (holder.imgSentUser != null && holder.imgShadow != null) {
                        holder.imgSentUser.setVisibility(View.GONE);
                        holder.imgShadow.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.imgReceiveUser != null
                            && holder.imgShadow != null) {
                        holder.imgReceiveUser.setVisibility(View.GONE);
                        holder.imgShadow.setVisibility(View.GONE);
                    }
                }
            } else {
                if (getItemViewType(position) == TYPE_RIGHT) {
                    if (holder.imgSentUser != null && holder.imgShadow != null) {
                        holder.imgSentUser.setVisibility(View.VISIBLE);
                        holder.imgShadow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.imgReceiveUser != null
                            && holder.imgShadow != null) {
                        holder.imgReceiveUser.setVisibility(View.VISIBLE);
                        holder.imgShadow.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (getItemViewType(position) == TYPE_RIGHT) {
                if (holder.imgSentUser != null && holder.imgShadow != null) {
                    holder.imgSentUser.setVisibility(View.VISIBLE);
                    holder.imgShadow.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.imgReceiveUser != null
                        && holder.imgShadow != null) {
                    holder.imgReceiveUser.setVisibility(View.VISIBLE);
                    holder.imgShadow.setVisibility(View.VISIBLE);
                }
            }
        }
        // For Message Delivered
        if (getItemViewType(position) == TYPE_RIGHT) {
            Log.e("Tick", "" + message.getMessage_read());
            // A getMessage_read value of 0 shows the double-tick image, and any other value shows
            // the single tick. Only right rows have iv_tick.
            if (message.getMessage_read() == 0) {
                holder.iv_tick.setImageResource(R.drawable.ic_double_tick);
            } else {
                holder.iv_tick.setImageResource(R.drawable.ic_single_tick);
            }
        }

        // Type codes: "12" treats the body as a picture URL, "14" shows the video layout, and "16"
        // is a voice clip. Any other code is text, or a location card when the body is a map link.
        String messageType = message.getMessageType();
        // =================PREVIEW==================//
        final ViewHolder finalHolder = holder;
        // When nothing matches, extractUrls returns an empty list, not null. Only its first URL is
        // used.
        final List<String>[] extractedUrls = new List[]{extractUrls(message.getMessage())};
        // A preview is fetched only for a link with nothing cached (getFetchedUrl is null) in a
        // message that is not a picture, video, voice or map message. Once a fetch stores
        // getFetchedUrl and calls notifyDataSetChanged, the redraw takes the cached branch below.
        // Until one preview image has loaded, every draw of the row starts a new fetch.
        if (extractedUrls[0] != null && extractedUrls[0].size() > 0 && message.getFetchedUrl() == null
                && !messageType.equals("12") && !messageType.equals("14") && !messageType.equals("16")
                && !message.getMessage().contains("https://www.google.com/maps/")) {
            final String[] videoId = {""};

            // A link counts as YouTube if its first URL contains "youtube", "YOUTUBE" or
            // "youtu.be". Mixed-case forms such as "YouTube" take the generic path.
            if (extractedUrls[0].get(0).contains("youtube") || extractedUrls[0].get(0).contains("YOUTUBE") || extractedUrls[0].get(0).contains("youtu.be")) {

                Log.e(TAG, "Inside Youtube Link");
                // Finds the video id and title in the background, then loads the thumbnail on the
                // UI thread.
                new AsyncTask<Void, Void, Void>() {

                    String img_url = "";
                    String title = "";

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        finalHolder.progressPreview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        HttpURLConnection con = null;
                        try {
                            URL url = new URL(extractedUrls[0].get(0));
                            con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                            // Redirects are not followed, so the Location header can be read. A
                            // short link answers with a redirect whose target is the full watch
                            // URL holding v=.
                            con.setInstanceFollowRedirects(false);
                            // getHeaderField sends the request itself. If there is no redirect it
                            // returns null, extractYoutubeId then throws MalformedURLException,
                            // the catch just below handles it, and videoId keeps its initial
                            // value.
                            String expandedURL = con.getHeaderField("Location");
                            con.disconnect();
                            con = null;
                            try {
                                Log.e(TAG, "Expanded URL ========= >" + expandedURL);
                                videoId[0] = extractYoutubeId(expandedURL);
                                Log.e("VideoId is->", "" + videoId[0]);
                                if (expandedURL != null) {
                                    // The oEmbed endpoint answers with JSON whose title field
                                    // names the video. The expanded URL is appended without
                                    // encoding.
                                    URL embededURL = new URL("http://www.youtube.com/oembed?url=" + expandedURL + "&format=json");
                                    title = new JSONObject(IOUtils.toString(embededURL)).getString("title");
                                    Log.e(TAG, "Title of Youtube=====>" + title);

                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        finalHolder.progressPreview.setVisibility(View.GONE);
                        if (videoId[0] != null) {
                            finalHolder.preview.setVisibility(View.VISIBLE);
                            img_url = "http://img.youtube.com/vi/" + videoId[0] + "/0.jpg";
                            try {
                                // When the bitmap arrives it is rounded and the play icon is set.
                                // The thumbnail URL, title and original link are cached on the
                                // message, and notifyDataSetChanged then redraws the row from that
                                // cache.
                                Glide.with(context).load(img_url).asBitmap().into(new BitmapImageViewTarget(finalHolder.ivPreImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        finalHolder.ivPreImg.setImageDrawable(RoundedBitmapDrawableFactory.create(context.getResources(), resource));
                                        finalHolder.ivPlay.setImageResource(R.drawable.jom_video_play_btn);
                                        clickedUri[0] = extractedUrls[0].get(0);
                                        finalHolder.tvTitleUrl.setText(title);
                                        finalHolder.tvTitleUrl.setTag(title);
                                        message.setFetchedUrl(img_url);
                                        message.setFetchedTitle(title);
                                        message.setClickedUrl(clickedUri[0]);
                                        notifyDataSetChanged();

                                    }
                                });


                            } catch (Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                            }
                        }


                    }
                }.execute();


            } else {
                // For other links, fetches the site's icon list as JSON and the page title with
                // Jsoup, both in the background.
                new AsyncTask<Void, Void, Void>() {
                    String title = "";
                    String image = "";
                    String jsonString = " ";

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        finalHolder.progressPreview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        HttpsURLConnection con = null;
                        try {
                            Log.e(TAG, "URL======>" + extractedUrls[0].get(0));
                            // If downloadUrl throws instead of returning, jsonString keeps its
                            // initial single space. That fails to parse below and is caught as a
                            // JSONException.
                            jsonString = downloadUrl("http://icons.better-idea.org/allicons.json?url=" + extractedUrls[0].get(0));
                            String urlTocheck;
                            if (extractedUrls[0].get(0).startsWith("www")) {
                                urlTocheck = "http://" + extractedUrls[0].get(0);
                            } else {
                                urlTocheck = extractedUrls[0].get(0);
                            }
                            // ignoreContentType lets non-HTML responses be parsed too. title()
                            // gives an empty string when the page has no title element.
                            Document document = Jsoup.connect(urlTocheck).ignoreContentType(true).get();
                            title = document.title();

                            Log.e(TAG, "TITLE ======================= >" + title);

                        } catch (MalformedURLException e) {
                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();

                        } finally {
                            if (con != null) {
                                try {
                                    con.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        finalHolder.progressPreview.setVisibility(View.GONE);
                        Log.e(TAG, "JSON STRING ==>" + jsonString);
                        if (title != null) {
                            finalHolder.tvTitleUrl.setTag(title);
                            finalHolder.tvTitleUrl.setText(title);
                        }

                        if (jsonString != null && jsonString.length() > 0) {
                            try {
                                JSONArray jArray = new JSONObject(jsonString).getJSONArray("icons");
                                if (jArray != null && jArray.length() > 0) {
                                    // With more than three icons the fourth is taken, otherwise
                                    // the first. Five icons pick index 3, and two icons pick index
                                    // 0.
                                    if (jArray.length() > 3 && jArray.get(3) != null) {
                                        Log.e(TAG, "Image With 3rd ARRAY");
                                        image = ((JSONObject) jArray.get(3)).get("url").toString();
                                    } else {
                                        image = ((JSONObject) jArray.get(0)).get("url").toString();
                                    }
                                    Log.e(TAG, "Image URL==>" + image);
                                    if (image != null && image.length() > 0) {
                                        finalHolder.preview.setVisibility(View.VISIBLE);
                                        finalHolder.ivPlay.setVisibility(View.GONE);
                                        // As with YouTube, a loaded image caches the icon URL,
                                        // title and link on the message and triggers a redraw.
                                        // Here the play icon is hidden.
                                        Glide.with(context).load(image).asBitmap().into(new BitmapImageViewTarget(finalHolder.ivPreImg) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                Log.e(TAG, "Image set ===>");
                                                finalHolder.ivPreImg.setImageDrawable(RoundedBitmapDrawableFactory.create(context.getResources(), resource));
                                                clickedUri[0] = extractedUrls[0].get(0);
                                                message.setFetchedUrl(image);
                                                message.setFetchedTitle(title);
                                                message.setClickedUrl(clickedUri[0]);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }.execute();
            }

        } else {
            // Cached previews are redrawn from the message. The play icon depends on the cached
            // image URL: YouTube thumbnails come from img.youtube.com, contain "youtube" and get
            // the icon, while an icon URL without those substrings hides it.
            if (message.getFetchedUrl() != null) {
                finalHolder.preview.setVisibility(View.VISIBLE);
                Glide.with(context).load(message.getFetchedUrl()).asBitmap().into(new BitmapImageViewTarget(finalHolder.ivPreImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        finalHolder.ivPreImg.setImageDrawable(RoundedBitmapDrawableFactory.create(context.getResources(), resource));
                        finalHolder.tvTitleUrl.setText(message.getFetchedTitle());
                        if (message.getFetchedUrl().contains("youtube")
                                || message.getFetchedUrl().contains("YOUTUBE") || message.getFetchedUrl().contains("youtu.be")) {
                            finalHolder.ivPlay.setImageResource(R.drawable.jom_video_play_btn);
                            finalHolder.ivPlay.setVisibility(View.VISIBLE);
                        } else {
                            finalHolder.ivPlay.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                finalHolder.preview.setVisibility(View.GONE);
            }
        }

        // Tapping the preview opens the message's clicked URL in SoltadexWebviewClient. That URL
        // is stored only after a preview image has loaded.
        finalHolder.ivPreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SoltadexWebviewClient.class);
                intent.putExtra("url", message.getClickedUrl());
                context.startActivity(intent);
            }
        });
        // =================PREVIEW==================//

        if (message.isShowTime()) {
            holder.tvMsgTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvMsgTime.setVisibility(View.GONE);
        }
        // The timestamp text is set in every case; isShowTime only decides whether it is visible.
        holder.tvMsgTime.setText(message.getTimestamp());

        // Picture message: the body is the picture URL. Picasso loads it, fits it to the view and
        // rounds it with RoundedTransformation.
        if (messageType.equals("12")) {
            holder.message.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.layChatVideo.setVisibility(View.GONE);
            holder.layLocationShare.setVisibility(View.GONE);
            holder.btnChatPlayStopVoice.setVisibility(View.GONE);
            holder.layAudioShare.setVisibility(View.GONE);

            Picasso.with(context).load(message.getMessage()).transform(new RoundedTransformation(40, 0)).fit()
                    .into(holder.image);
        } else if (messageType.equals("14")) {
            holder.image.setVisibility(View.GONE);
            holder.message.setVisibility(View.GONE);
            holder.layLocationShare.setVisibility(View.GONE);
            holder.layChatVideo.setVisibility(View.VISIBLE);
            holder.btnChatPlayStopVoice.setVisibility(View.GONE);
            holder.layAudioShare.setVisibility(View.GONE);
            holder.message.setText(message.getMessage());

        } else if (messageType.equals("16")) {

            // Translation controls exist only on left rows, so only the partner's voice clips can
            // be translated.
            if (getItemViewType(position) == TYPE_LEFT) {

                // Sets the adapter-wide _utils that TranslateOnly later uses for the mother
                // language.
                _utils = new UtilsStore(context);


                if (_utils.getBoolPref("_MOTHER_ENABLE")) {
                    holder.pbLanguageConvert1.setVisibility(View.VISIBLE);
                    // The row's position goes into the tag, so the handlers created for this row
                    // can read which message was pressed.
                    holder.pbLanguageConvert1.setTag(position);
                    // A long press translates for display in a dialog. clickFlag 2 marks this, so
                    // when the long press returns false the tap that follows is ignored by the
                    // click handler. When stored words are found it returns true instead, which
                    // consumes the gesture.
                    holder.pbLanguageConvert1.setOnLongClickListener(new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View v) {
                            clickFlag = 2;
                            Log.e("Its long click", "Its long click");
                            Constant.only_translate = "true";
                            finalHolder.pbLanguageConvert1.setVisibility(View.GONE);
                            finalHolder.animatedGifImageView.setVisibility(View.VISIBLE);


                            // The tag holds the position set above. clipPosition and message_url
                            // record the clip for DownloadFile and for clipUrl().
                            int pos = Integer.parseInt(v.getTag().toString());
                            Log.e("33333", "33333");
                            Log.e("position", "position=" + pos);
                            message_url = messageList.get(pos).getMessage();
                            clipPosition = pos;

                            Log.e("Voice message path", "Voice message path=" + messageList.get(pos).getMessage());

                            // Searches the clips clsPrefs has already recognised. Entries with a
                            // blank URL are skipped, and the first entry whose URL equals this
                            // body, ignoring case and surrounding spaces, supplies its stored
                            // words. Each getAudioList() call goes through a new clsPrefs object.
                            if (new clsPrefs(context).getAudioList() != null) {
                                if (new clsPrefs(context).getAudioList().size() != 0) {
                                    for (int i = 0; i < new clsPrefs(context).getAudioList().size(); i++) {
                                        if (new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim().equalsIgnoreCase("")) {
                                        } else {
                                            if (new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim().equalsIgnoreCase(messageList.get(pos).getMessage().toString().trim())) {
                                                // already downloaded: translate the stored text

                                                Log.e("URl Downloaded path", "URl Downloaded path=" + new clsPrefs(context).getAudioList().get(i).getUrl());
                                                olderFile(finalHolder, i, pos);
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }

                            // No stored words for this clip, so it is downloaded, converted and
                            // recognised.
                            downloadNew(finalHolder);

                            return false;
                        }
                    });

                    // A plain tap translates the clip and speaks the result. Taps are ignored
                    // while clickFlag is 2, which lasts until a long-press timer resets it.
                    holder.pbLanguageConvert1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (clickFlag != 2) {
                                clickFlag = 0;
                                Constant.only_translate = "false";

                                finalHolder.pbLanguageConvert1.setVisibility(View.GONE);
                                finalHolder.animatedGifImageView.setVisibility(View.VISIBLE);
                                int pos = Integer.parseInt(v.getTag().toString());
                                Log.e("position", "position=" + pos);
                                clipPosition = pos;
                                message_url = messageList.get(pos).getMessage();

                                Log.e("Voice message path", "Voice message path=" + messageList.get(pos).getMessage());

                                if (new clsPrefs(context).getAudioList() != null) {
                                    if (new clsPrefs(context).getAudioList().size() != 0) {
                                        for (int i = 0; i < new clsPrefs(context).getAudioList().size(); i++) {
                                            if (new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim().equalsIgnoreCase("")) {
                                            } else {
                                                if (new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim().equalsIgnoreCase(messageList.get(pos).getMessage().toString().trim())) {
                                                    // already downloaded: translate the stored text

                                                    Log.e("URl Downloaded path", "URl Downloaded path=" + new clsPrefs(context).getAudioList().get(i).getUrl());
                                                    olderFile(finalHolder, i, pos);

                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }

                                downloadNew(finalHolder);
                                clickFlag = 0;
                            }
                        }
                    });
                }
            }
            // Voice message: the clip player and its layout are visible. The body, a clip URL, is
            // set on the hidden text view and given to the player as its audio path.
            holder.image.setVisibility(View.GONE);
            holder.message.setVisibility(View.GONE);
            holder.layLocationShare.setVisibility(View.GONE);
            holder.layChatVideo.setVisibility(View.GONE);
            holder.btnChatPlayStopVoice.setVisibility(View.VISIBLE);
            holder.layAudioShare.setVisibility(View.VISIBLE);
            holder.message.setText(message.getMessage());

            Log.e("11111Position", "11111Position=" + position);
            Log.e("11111Voice message path", "11111Voice message path=" + messageList.get(position).getMessage());
            holder.btnChatPlayStopVoice.setAudioPath(messageList.get(position).getMessage(), false);

            holder.btnChatPlayStopVoice.setAudioPath(messageList.get(position).getMessage(), false);


            holder.btnChatPlayStopVoice
                    .setAudioListener(new SoltadexAudioPlayer.AudioListener() {

                        @Override
                        public void onReportClicked() {

                        }

                        @Override
                        public void onPrepared() {

                        }

                        @Override
                        public void onPlayClicked(boolean isplaying) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            if (message.getMessage().contains("https://www.google.com/maps/")) {

                holder.message.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.layLocationShare.setVisibility(View.VISIBLE);
                holder.btnChatPlayStopVoice.setVisibility(View.GONE);
                holder.layAudioShare.setVisibility(View.GONE);
                holder.layChatVideo.setVisibility(View.GONE);

                // The label is the text between the first "!" and the next "#", trimmed. The part
                // after "!" is " Cafe # 12.5,77.6", which gives "Cafe".
                if (message.getMessage().contains("!")) {
                    holder.tvLocationShared.setText(message.getMessage().split("!")[1].trim().split("#")[0].trim());
                }
                if (message.getMessage().contains("#")) {
                    // The text after the first "#", trimmed, has to hold lat and lng separated by
                    // a comma. Both halves are used for the centre and again for the marker. %7C
                    // in the URL encodes the | that separates the marker options.
                    String latLng = message.getMessage().split("#")[1].trim();
                    String url = "https://maps.googleapis.com/maps/api/staticmap?center="
                            + latLng.split(",")[0] + "," + latLng.split(",")[1] + "&zoomin=18&size=300x200&markers=color:red%7Clabel:S%7C"
                            + latLng.split(",")[0] + "," + latLng.split(",")[1];
                    Log.d(":::: URL IS ", url);
                    // AQuery fetches the static map as a Bitmap and calls back on the UI thread.
                    // The rounded copy goes into this row's map view.
                    androidQuery.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {
                        @Override
                        public void callback(String url, Bitmap bitmap, AjaxStatus status) {
                            // On a failed request the bitmap is null and the map image is left as it was.
                            if (bitmap != null) {
                                Bitmap roundedBitmap = getRoundedCornerBitmap(context,
                                        bitmap);
                                androidQuery.id(finalHolder.imgLocationShared).image(roundedBitmap);
                            }
                        }
                    });

                }

            } else {

                holder.message.setVisibility(View.VISIBLE);
                holder.layLocationShare.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.btnChatPlayStopVoice.setVisibility(View.GONE);
                holder.layAudioShare.setVisibility(View.GONE);
                // Plain text goes through setEmojiText, so the EmojiTextView renders any emoji in
                // the body.
                holder.message.setEmojiText(message.getMessage());
                holder.layChatVideo.setVisibility(View.GONE);

            }
        }

        // A long press only starts a selection: it selects this message, highlights it and shows
        // the copy icon. Returning true consumes the press, so the click handler does not toggle
        // it as well.
        holder.message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isSelectionStart) {
                    selectedCount++;
                    ivCopy.setVisibility(View.VISIBLE);
                    isSelectionStart = true;
                    messageList.get(position).setSelected(true);
                    finalHolder.message.setBackground(context.getResources()
                            .getDrawable(R.drawable.rounded_audio_controls));
                    finalHolder.message.setTextColor(context.getResources()
                            .getColor(R.color.white));
                }
                return true;
            }
        });

        // During a selection a tap toggles the message. Whether it is selected is read from the
        // view, by comparing the current background's constant state with the highlight
        // drawable's.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelectionStart) {
                    if (finalHolder.message.getBackground() != null && finalHolder.message.getBackground().getConstantState() == context.getResources()
                            .getDrawable(R.drawable.rounded_audio_controls).getConstantState()) {
                        finalHolder.message.setBackground(null);
                        // Only left bubbles get messageColor back; right bubbles keep the white
                        // text.
                        if (getItemViewType(position) == TYPE_LEFT) {
                            finalHolder.message.setTextColor(context.getResources().getColor(R.color.messageColor));
                        }
                        selectedCount--;
                        messageList.get(position).setSelected(false);
                    } else {
                        finalHolder.message.setBackground(context.getResources()
                                .getDrawable(R.drawable.rounded_audio_controls));
                        finalHolder.message.setTextColor(context.getResources()
                                .getColor(R.color.white));
                        selectedCount++;
                        messageList.get(position).setSelected(true);
                    }

                    // At zero the copy icon hides, but isSelectionStart stays true. Further taps
                    // therefore still select until the copy icon is used.
                    if (selectedCount <= 0) {
                        ivCopy.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Rows are rebuilt on every draw, so the highlight is reapplied from the message's own
        // selected flag.
        if (messageList.get(position).getIsSelected()) {
            holder.message.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_audio_controls));
            holder.message.setTextColor(context.getResources()
                    .getColor(R.color.white));
        }
        // Every drawn row sets this listener again on the shared icon. The last one set handles
        // the tap, and each of them does the same work.
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectionStart = false;
                StringBuilder sb = new StringBuilder();
                // Selected bodies are joined in list order, each followed by a newline, and every
                // flag is cleared. Selected "hi" and "ok" give two lines, "hi" then "ok", each
                // ending in a newline.
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).getIsSelected()) {
                        sb.append(messageList.get(i).getMessage()+"\n");
                    }
                    messageList.get(i).setSelected(false);
                }
                Log.e("Clipboard Text", ""+sb);
                // Below API 11 only android.text.ClipboardManager exists. From API 11 on, a
                // plain-text ClipData is set as the primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(sb);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied text", sb);
                    clipboard.setPrimaryClip(clip);
                }
                ivCopy.setVisibility(View.GONE);
                selectedCount = 0;
                // A new adapter on the same list and icon resets isSelectionStart and
                // selectedCount. It is installed on the host's static list, either the chat
                // activity's or ChatHeadService's.
                if (context instanceof CometSingleChatActivity) {
                    CometSingleChatActivity.adapter = new CometSingleChatAdapter(context, messageList, ivCopy);
                    CometSingleChatActivity.listview.setAdapter(CometSingleChatActivity.adapter);
                } else {
                    ChatHeadService.adapter = new CometSingleChatAdapter(context, messageList, ivCopy);
                    ChatHeadService.listview.setAdapter(ChatHeadService.adapter);
                }

            }
        });
        return view;
    }


    /**
     * Views of one bubble. Left and right layouts fill different fields: iv_tick and imgSentUser
     * are null on left rows, while imgReceiveUser, animatedGifImageView and pbLanguageConvert1 are
     * null on right rows.
     */
    public static class ViewHolder {
        TextView tvLocationShared, tvMsgTime, tvTitleUrl;
        EmojiTextView message;
        ImageView imgSentUser, imgReceiveUser, image, imgLocationShared, ivPreImg, ivPlay, iv_tick,pbLanguageConvert1;
        AnimatedGifImageView animatedGifImageView;
        RelativeLayout layChatVideo,layAudioShare,layLocationShare;
        SoltadexVoiceButton_chat btnChatPlayStopVoice;
        RoundedImageView imgShadow;
        LinearLayout preview;
        ProgressBar progressPreview;

    }

    // PREVIEW IMAGE DOWNLOADING

    private String downloadUrl(String strUrl) throws IOException {
        // Reads the whole response body in the platform's default charset and joins lines without
        // separators. Any exception inside the try is only logged, and the result stays empty.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            Log.d("Exception url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }
        return data;
    }

    public List<String> extractUrls(String text) {
        List<String> containedUrls = new ArrayList<String>();
        String urlRegex = "(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?$";
        Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(text);

        while (urlMatcher.find()) {
            containedUrls.add(text.substring(urlMatcher.start(0),
                    urlMatcher.end(0)));
        }

        Log.e(TAG, "" + containedUrls.size());
        return containedUrls;
    }

    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] pair = row.split("=");
            if (pair[0].equals("v")) {
                id = pair[1];
            }
        }
        URL oembedUrl = new URL("http://www.youtube.com/oembed?url=" + url + "&format=json");
        return id;
    }


    /**
     * Set to 2 while a long-press translation is under way, so taps are ignored, and 0 otherwise.
     * The timers in olderFile and downloadNew reset it when they end in dialog mode.
     */
    int clickFlag = 0;

    /**
     * Translates words already stored for the clip at index i of the clsPrefs list. The 5-second
     * timer puts the translate icon back when it ends, whether or not the translation has
     * finished, and clears clickFlag in dialog mode.
     */
    private void olderFile(final ViewHolder holder, final int i, int pos) {
        Log.e("olderFile", "olderFile");
        Message_stored = new clsPrefs(context).getAudioList().get(i).getMessage();
        new TranslateOnly().execute();
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                if (Constant.only_translate.equalsIgnoreCase("true")) {
                    clickFlag = 0;
                }
                holder.animatedGifImageView.setVisibility(View.GONE);
                holder.pbLanguageConvert1.setVisibility(View.VISIBLE);
            }

        }.start();

    }

    /** The clip that LocalAudioFileApiFragment recognises. */
    @Override
    public String clipUrl() {
        return message_url;
    }

    /** The words recognised in that clip, translated as olderFile does with stored words. */
    @Override
    public void translate(String words) {
        Message_stored = words;
        new TranslateOnly().execute();
    }

    /**
     * Starts the download, conversion and recognition chain. When the 30-second timer ends it
     * restores the translate icon, and clickFlag in dialog mode, however far the chain has got.
     */
    private void downloadNew(final ViewHolder holder) {
        Log.e("downloadNew", "downloadNew");
        new DownloadFile().execute();
        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                if (Constant.only_translate.equalsIgnoreCase("true")) {
                    clickFlag = 0;
                }
                holder.animatedGifImageView.setVisibility(View.GONE);
                holder.pbLanguageConvert1.setVisibility(View.VISIBLE);
            }

        }.start();
    }


    /**
     * Downloads the clip at clipPosition to record1.mp3 in the external storage root, replacing
     * any earlier one. It makes sure the recognition fragment is added, then converts the file on
     * the UI thread. If the task cancels itself, AsyncTask runs onCancelled instead of
     * onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {
            int count;
            Log.e("Inside download file", "Inside download file");

            try {
                // clipPosition is read when the task runs, so it names whichever clip was tapped
                // most recently at that moment.
                URL audioUrl = new URL((messageList.get(clipPosition)).getMessage());

                // The length comes from this first connection; openStream below opens a second
                // connection for the body.
                URLConnection conexion = audioUrl.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();

                // try-with-resources closes both streams even when reading or writing fails.
                try (InputStream input = new BufferedInputStream(audioUrl.openStream());
                     OutputStream output = new FileOutputStream(Environment
                        .getExternalStorageDirectory() + "/record1.mp3")) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Progress is the total bytes times 100, divided by the reported length: 512
                    // of 2048 bytes gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        publishProgress((int) (total * 100 / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

                // The fragment is added only when none is found under its tag, so repeated
                // translations reuse one instance.
                if (getLocalAudioFragment() == null) {
                    ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .add(new LocalAudioFileApiFragment(), LOCAL_AUDIO_FRAGMENT_API)
                            .commit();
                }


            } catch (Exception e) {
                // a missing or partial clip is not converted and recognised
                cancel(false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Its on post execute", "Its on post execute");
            // Conversion starts only once the whole clip is on disk.
            convertFlac();


        }
    }

}

/*
 * Shows a one-to-one chat as left and right bubble rows and, on received voice clips, offers a
 * translate icon that turns the clip into translated text. getView picks the row layout by sender
 * and the content by message type or text: image, video, audio, map link or plain emoji text.
 * Tapping or long-pressing the icon either reuses text already stored for that clip URL in the
 * clsPrefs audio list, or downloads the clip, converts it to FLAC, fetches an access token and
 * hands the file to LocalAudioFileApiFragment, which returns the words through clipUrl and
 * translate. TranslateOnly then sends the words to the Google Translate v2 endpoint and, depending
 * on Constant.only_translate, shows them in a dialog or speaks them. The clip index, URL, text and
 * click state live in single fields and fixed files on external storage, so they describe one clip
 * at a time.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.content.Context;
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.google.auth.oauth2.AccessToken;
import com.google.cloud.speech.v1.RecognitionConfig;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.cropImage.RoundedTransformation;
import com.soltadex.customviews.AnimatedGifImageView;
import com.soltadex.customviews.SoltadexAudioPlayer;
import com.soltadex.customviews.SoltadexVoiceButton_chat;
import com.soltadex.customviews.RoundedImageView;
import com.solberix.emoji.custom.EmojiTextView;
import com.squareup.picasso.Picasso;
import com.wang.avi.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the fragment's Translation callback. The fragment asks
 * clipUrl for the clip it is recognising and passes the recognised words back to translate.
 */
public class SingleFirstChatAdapter extends BaseAdapter implements LocalAudioFileApiFragment.Translation {

    private static final String FRAGMENT_MESSAGE_DIALOG = "message_dialog";
    private static final String FRAGMENT_API = "api";
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;
    private static final String STATE_RESULTS = "results";
    /**
     * Tag under which the recognition fragment is added in DownloadFile and found again by
     * getLocalAudioFragment.
     */
    private static final String LOCAL_AUDIO_FRAGMENT_API = "local_audio_api";
    private static final int REQUEST_READ_STORAGE = 112;
    /**
     * Loader id for the access-token loader. initLoader with the same id reuses an existing loader
     * rather than starting a new one.
     */
    private static final int LOADER_ACCESS_TOKEN = 1;
    String voice_message="";
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    /**
     * Equals 2, matching the two values getItemViewType can return; the list requires every
     * returned type to be below this count.
     */
    private static final int TYPES_COUNT = TYPE_RIGHT + 1;
    private AQuery androidQuery;
    /**
     * Static, so it is shared by every adapter instance. It holds the URL of the clip last tapped,
     * which clipUrl hands to the recognition fragment.
     */
    public static String message_url = "";
    /**
     * Index into messageList of the clip that DownloadFile fetches. It is set by the icon
     * listeners just before the pipeline starts.
     */
    int clipPosition = 0;
    int POSITION = 0;
    private ArrayList<CometSingleChatMessage> messageList;
    private Context context;
    UtilsStore _utils;
    /**
     * TO_LANG is filled inside TranslateOnly and read again by the speech thread to build the
     * speech URL.
     */
    private String  FROM_LANG, TO_LANG;
    private int mColorHearing;
    private int mColorNotHearing;
    private TextView mStatus;
    private TextView mText;

    /**
     * Text waiting to be translated. olderFile fills it from the stored audio list and translate
     * fills it from recognition; TranslateOnly reads it when it runs.
     */
    String Message_stored = "";
    /**
     * At most one player is held. TranslateOnly releases the previous one before creating the
     * next, so a new translation cuts off one still playing.
     */
    MediaPlayer mediaPlayer;
    Thread speakThread;
    String GoogleApiKey = "GoogleApiKey";
    /**
     * Set to 2 by a long press so that the tap Android may deliver after it is ignored. It goes
     * back to 0 only via the timers in olderFile and downloadNew, and only in long-press mode.
     */
    int clickFlag = 0;
    SharedPreferences sharedPreferences;
    /**
     * These four pieces are concatenated in TranslateOnly as base URL, key, "&target=", language
     * code, "&q=" and then the URL-encoded text.
     */
    private final String requestURL = "https://www.googleapis.com/language/translate/v2?key=";
    private String requestKey = "YOUR_GOOGLE_API_KEY";
    private final String requestDst = "&target=";
    private final String requestTxt = "&q=";

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear once the
     * adapter is refreshed.
     */
    public SingleFirstChatAdapter(Context context, ArrayList<CometSingleChatMessage> values) {
        this.messageList = values;
        this.context = context;
        this.androidQuery = new AQuery(this.context);
        	// Reads the preferences file named after the app_name string. The translate key is
        	// then taken from the "GoogleApiKey" entry, or is empty if absent.
        	this.sharedPreferences = this.context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        this.requestKey = this.sharedPreferences.getString(GoogleApiKey, "");
    }

    private boolean savedInstanceCalled;

    @Override
    public int getViewTypeCount() {
        return TYPES_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Messages the user sent use the right-hand bubble; all others use the left.
        CometSingleChatMessage message = (CometSingleChatMessage) getItem(position);
        if (message.getIsMyMessage()) {
            return TYPE_RIGHT;
        } else {
            return TYPE_LEFT;
        }
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int i) {
        return messageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    /**
     * Caches the views of one row. imgSentUser exists only in right rows, while imgReceiveUser,
     * animatedGifImageView and pbLanguageConvert1 exist only in left rows; in the other layout
     * those fields stay null.
     */
    public static class ViewHolder {
        EmojiTextView message;
        ImageView image;
        RoundedImageView imgShadow;
        ImageView imgLocationShared;
        ImageView imgReceiveUser ,imgSentUser;
        TextView tvMsgTime;
        ImageView pbLanguageConvert1;
        SoltadexVoiceButton_chat btnChatPlayStopVoice;
        AnimatedGifImageView animatedGifImageView;
        RelativeLayout layLocationShare, layChatVideo, layAudioShare;
        TextView tvLocationShared;
    }

    /**
     * Returns a copy of input whose bottom two corners are rounded with a 20 dp radius and whose
     * top corners stay square. For example, a 300x200 bitmap on a density-2 screen gets a 40 px
     * radius on its bottom corners. context is used only for the screen density.
     */
    public static Bitmap getRoundedCornerBitmap(Context context,
                                                Bitmap input) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 20 * context.getResources().getDisplayMetrics().density;

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so anything outside the mask stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // These two rectangles fill the top-left and top-right quarters of the mask, squaring off
        // the top corners that drawRoundRect rounded.
        canvas.drawRect(0, 0, input.getWidth() / 2, input.getHeight() / 2, paint);
        canvas.drawRect(input.getWidth() / 2, 0, input.getWidth(), input.getHeight() / 2, paint);
        // With SRC_IN, the input is kept only where the mask was painted, which cuts it to the
        // mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, 0, 0, paint);
        return output;
    }

    /**
     * Builds the row for one message. It chooses the layout, wires the avatar click, decides
     * avatar visibility from the previous message, then fills exactly one content area by message
     * type.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        // Rows are always inflated anew; recycled views are not reused.
        if (true) {
            holder = new ViewHolder();
            if (getItemViewType(position) == TYPE_RIGHT) {
                // Right rows are the user's own messages, and their avatar opens the user's
                // profile.
                view = LayoutInflater.from(context).inflate(com.almebex.src.R.layout.oneonone_chat_bubble_right, viewGroup, false);
                holder.message = view.findViewById(com.almebex.src.R.id.textViewMessage);
                holder.image = view.findViewById(com.almebex.src.R.id.imageViewImageMessage);
                holder.imgSentUser = view.findViewById(com.almebex.src.R.id.imgSentUser);
                holder.layChatVideo = view.findViewById(com.almebex.src.R.id.layChatVideo);
                holder.btnChatPlayStopVoice = view.findViewById(com.almebex.src.R.id.btnChatPlayStopVoice);
                holder.layAudioShare = view.findViewById(com.almebex.src.R.id.layAudioShare);
                holder.layLocationShare = view.findViewById(com.almebex.src.R.id.layLocationShare);
                holder.tvLocationShared = view.findViewById(com.almebex.src.R.id.tvLocationShared);
                holder.imgLocationShared = view.findViewById(com.almebex.src.R.id.imgLocationShared);
                holder.imgShadow = view.findViewById(com.almebex.src.R.id.imgShadow);
                holder.tvMsgTime = view.findViewById(com.almebex.src.R.id.tvMsgTime);

                holder.imgSentUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click casts context to JomMasterActivity, so it works only when the
                        // adapter was created with that activity.
                        Log.e("My Id", "My ID=" + Constant.MY_ID);
                        ((JomMasterActivity) context).gotoProfile(Constant.MY_ID);
                    }
                });


            }

            else

            {
                // Left rows carry the translate icon and a ripple animation; both start hidden and
                // are shown only by the audio branch below.
                view = LayoutInflater.from(context).inflate(com.almebex.src.R.layout.oneonone_chat_bubble_left, viewGroup, false);
                holder.message = view.findViewById(com.almebex.src.R.id.textViewMessage);
                holder.animatedGifImageView = view.findViewById(com.almebex.src.R.id.pbLanguageConvert);
                holder.animatedGifImageView.setAnimatedGif(com.almebex.src.R.raw.rippletranslation, AnimatedGifImageView.TYPE.FIT_CENTER);
                holder.pbLanguageConvert1 = view.findViewById(com.almebex.src.R.id.pbLanguageConvert1);
                holder.animatedGifImageView.setVisibility(View.GONE);
                holder.pbLanguageConvert1.setVisibility(View.GONE);
                holder.image = view.findViewById(com.almebex.src.R.id.imageViewImageMessage);
                holder.imgReceiveUser = view.findViewById(com.almebex.src.R.id.imgReceiveUser);
                holder.layChatVideo = view.findViewById(com.almebex.src.R.id.layChatVideo);
                holder.btnChatPlayStopVoice = view.findViewById(com.almebex.src.R.id.btnChatPlayStopVoice);
                holder.layAudioShare = view.findViewById(com.almebex.src.R.id.layAudioShare);
                holder.layLocationShare = view.findViewById(com.almebex.src.R.id.layLocationShare);
                holder.tvLocationShared = view.findViewById(com.almebex.src.R.id.tvLocationShared);
                holder.imgLocationShared = view.findViewById(com.almebex.src.R.id.imgLocationShared);
                holder.imgShadow = view.findViewById(com.almebex.src.R.id.imgShadow);
                holder.tvMsgTime = view.findViewById(com.almebex.src.R.id.tvMsgTime);

                holder.imgReceiveUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ActivitySingleMessage) context).gotoProfile(String.valueOf(ActivitySingleMessage.friendId));
                    }
                });


            }


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Skips loading when the stored avatar URL is empty or is the literal text "null".
        if (!(ActivitySingleMessage.user_profile).equals("") && !(ActivitySingleMessage.user_profile).equals("null")) {
            androidQuery.id(holder.imgReceiveUser).image(ActivitySingleMessage.user_profile, true, true);
        }

        if (!Constant.STR_PROFILE_IMG.equalsIgnoreCase("")) {
            androidQuery.id(holder.imgSentUser).image(Constant.STR_PROFILE_IMG, true, true);
        }

        CometSingleChatMessage message = messageList.get(position);

        // Avatars are grouped by sender: a row shows its avatar only when it starts a run of
        // messages from that side. For example, if rows 3, 4 and 5 are all the user's own, row 3
        // shows the avatar and rows 4 and 5 hide it.
        if (position != 0) {


            CometSingleChatMessage previousMessage = messageList.get(position - 1);
            if (previousMessage.getIsMyMessage() == message.getIsMyMessage()) {

                if (getItemViewType(position) == TYPE_RIGHT) {
                    // Both views are checked because each avatar view exists in only one of the
                    // two layouts.
                    if (holder.imgSentUser != null && holder.imgShadow != null) {
                        holder.imgSentUser.setVisibility(View.GONE);
                        holder.imgShadow.setVisibility(View.GONE);
                    }

                } else {

                    if (holder.imgReceiveUser != null && holder.imgShadow != null) {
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
                    if (holder.imgReceiveUser != null && holder.imgShadow != null) {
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
                if (holder.imgReceiveUser != null && holder.imgShadow != null) {
                    holder.imgReceiveUser.setVisibility(View.VISIBLE);

                    holder.imgShadow.setVisibility(View.VISIBLE);
                }
            }
        }


        // The type string decides the content. Type "12" shows an image, "14" a video area, "16" a
        // voice clip, and anything else is treated as a map link or plain text.
        String messageType = message.getMessageType();
        if (message.isShowTime()) {
            holder.tvMsgTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvMsgTime.setVisibility(View.GONE);
        }
        // The timestamp is always set, but is visible only on messages flagged to show time.
        holder.tvMsgTime.setText(message.getTimestamp());

        if (messageType.equals("12")) {
            holder.message.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.layChatVideo.setVisibility(View.GONE);
            holder.layLocationShare.setVisibility(View.GONE);
            holder.btnChatPlayStopVoice.setVisibility(View.GONE);
            holder.layAudioShare.setVisibility(View.GONE);

            //Load image with roundedImage
            Picasso.with(context)
                    .load(message.getMessage())
                    .transform(new RoundedTransformation(40, 0))
                    .fit()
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

            // Translation is offered only on received clips, and only while the "_MOTHER_ENABLE"
            // preference is on. Creating _utils here is also what TranslateOnly later uses to read
            // the target language.
            if(getItemViewType(position) == TYPE_LEFT){
                _utils = new UtilsStore(context);
                if (_utils.getBoolPref("_MOTHER_ENABLE")) {
                    holder.pbLanguageConvert1.setVisibility(View.VISIBLE);
                    // The tag carries the row position, so the listeners read the clip from the
                    // tag rather than from a captured variable.
                    holder.pbLanguageConvert1.setTag(position);
                    // Long press sets only_translate to "true": the clip is translated and shown
                    // in a dialog, not spoken.
                    holder.pbLanguageConvert1.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            clickFlag = 2;

                            Log.e("Its long click", "Its long click");
                            Constant.only_translate = "true";
                            holder.pbLanguageConvert1.setVisibility(View.GONE);
                            holder.animatedGifImageView.setVisibility(View.VISIBLE);
                            // The lambda parameter shadows getView's position; this value comes
                            // from the tag.
                            int position = Integer.parseInt(view.getTag().toString());
                            Log.e("33333", "33333");
                            Log.e("position", "position=" + position);
                            message_url = messageList.get(position).getMessage();
                            clipPosition = position;
                            Log.e("Voice message path", "Voice message path=" + messageList.get(position).getMessage());
                            // Searches the saved audio list for an entry whose URL equals this
                            // clip's URL, compared trimmed and case-insensitive, skipping entries
                            // with an empty URL. A match reuses that entry's text through
                            // olderFile; otherwise the clip is downloaded. Each check rebuilds
                            // clsPrefs and reads the list again.
                            if (new clsPrefs(context).getAudioList() != null && new clsPrefs(context).getAudioList().size() != 0) {

                                for (int i = 0; i < new clsPrefs(context).getAudioList().size(); i++) {
                                    if (!(new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim().equalsIgnoreCase(""))) {

                                        if ((new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim()).equalsIgnoreCase(messageList.get(position).getMessage().toString().trim())) {
                                            Log.e("URl Downloaded path", "URl Downloaded path=" + new clsPrefs(context).getAudioList().get(i).getUrl());
                                            olderFile(holder, i, position);
                                            // Returning true consumes the long press, so no tap
                                            // follows it.
                                            return true;
                                        }
                                    }
                                }

                            }
                            downloadNew(holder);
                            // Returning false lets Android deliver a tap after the long press.
                            // clickFlag 2 makes that tap do nothing, so the clip is not processed
                            // a second time.
                            return false;
                        }
                    });
                    // A plain tap sets only_translate to "false": the translation is spoken
                    // instead of shown in a dialog.
                    holder.pbLanguageConvert1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Ignores the tap that follows a long press.
                            if(clickFlag!=2){
                                clickFlag = 0;

                                Constant.only_translate = "false";
                                holder.pbLanguageConvert1.setVisibility(View.GONE);
                                holder.animatedGifImageView.setVisibility(View.VISIBLE);
                                int position = Integer.parseInt(view.getTag().toString());
                                Log.e("position", "position=" + position);
                                clipPosition = position;
                                message_url = messageList.get(position).getMessage();
                                Log.e("Voice message path", "Voice message path=" + messageList.get(position).getMessage());
                                if (new clsPrefs(context).getAudioList() != null && new clsPrefs(context).getAudioList().size() != 0) {

                                    for (int i = 0; i < new clsPrefs(context).getAudioList().size(); i++) {
                                        if (!(new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim().equalsIgnoreCase(""))) {
                                            if ((new clsPrefs(context).getAudioList().get(i).getUrl().toString().trim()).equalsIgnoreCase(messageList.get(position).getMessage().toString().trim())) {
                                                Log.e("URl Downloaded path", "URl Downloaded path=" + new clsPrefs(context).getAudioList().get(i).getUrl());
                                                olderFile(holder, i, position);
                                                return;
                                            }
                                        }
                                    }

                                }
                                downloadNew(holder);
                                clickFlag = 0;
                            }
                        }
                    });
                }
            }





            // Voice rows show only the player button and audio area.
            holder.image.setVisibility(View.GONE);
            holder.message.setVisibility(View.GONE);
            holder.layLocationShare.setVisibility(View.GONE);
            holder.layChatVideo.setVisibility(View.GONE);
            holder.btnChatPlayStopVoice.setVisibility(View.VISIBLE);
            holder.layAudioShare.setVisibility(View.VISIBLE);

            holder.message.setText(message.getMessage());


            Log.e("11111Position", "11111Position=" + position);
            Log.e("11111Voice message path", "11111Voice message path=" + messageList.get(position).getMessage());
            // For voice messages, the message text is the clip URL the player button uses.
            holder.btnChatPlayStopVoice.setAudioPath(messageList.get(position).getMessage(), false);

            holder.btnChatPlayStopVoice.setAudioPath(messageList.get(position).getMessage(), false);
            // Every callback here is empty, so playback events have no effect on the row.
            holder.btnChatPlayStopVoice.setAudioListener(new SoltadexAudioPlayer.AudioListener() {
                @Override
                public void onReportClicked() {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onPlayClicked(boolean b) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else if (message.getMessage().contains("https://www.google.com/maps/")) {
            // A message containing a Maps link becomes a location card with a label and a static
            // map image.
            holder.message.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.layLocationShare.setVisibility(View.VISIBLE);
            holder.btnChatPlayStopVoice.setVisibility(View.GONE);
            holder.layAudioShare.setVisibility(View.GONE);
            holder.layChatVideo.setVisibility(View.GONE);

            // The label is the text between the first "!" and the following "#". For example,
            // "…maps/…!Home#10.5,20.25" gives the label "Home".
            if (message.getMessage().contains("!")) {
                holder.tvLocationShared.setText(message.getMessage().split("!")[1].trim().split("#")[0].trim());
            }
            if (message.getMessage().contains("#")) {
                // latLng is the text after the first "#" and must contain a comma. For the example
                // above it is "10.5,20.25", which becomes both the map centre and the red marker.
                String latLng = message.getMessage().split("#")[1].trim();
                String url = "https://maps.googleapis.com/maps/api/staticmap?center="
                        + latLng.split(",")[0] + "," +
                        latLng.split(",")[1]
                        +
                        "&zoomin=18&size=300x200&markers=color:red%7Clabel:S%7C" +
                        latLng.split(",")[0] + "," +
                        latLng.split(",")[1];
                Log.d(":::: URL IS ", url);
                // The map is fetched asynchronously and rounded when it arrives. If no bitmap
                // comes back, the card keeps its layout's default image.
                androidQuery.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {
                    @Override
                    public void callback(String url, Bitmap bitmap, AjaxStatus status) {
                        if (bitmap != null) {
                            Bitmap imageRounded = getRoundedCornerBitmap(context, bitmap);
                            androidQuery.id(holder.imgLocationShared).image(imageRounded);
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
            // setEmojiText is used so that emoji in the text are rendered by EmojiTextView.
            holder.message.setEmojiText(message.getMessage());
            holder.layChatVideo.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Uses the text stored at index i of the saved audio list instead of downloading and
     * recognizing the audio again.
     */
    private void olderFile(ViewHolder holder, int i ,int pos) {

        Log.e("olderFile","olderFile");

        Message_stored = new clsPrefs(context).getAudioList().get(i).getMessage();

        new TranslateOnly().execute();

        // After 5 seconds the ripple is hidden and the icon shown again, whether or not the
        // translation has finished. In long-press mode, clickFlag is reset at the same time so
        // later taps work again.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // only_translate is read when the timer fires, so it reflects the latest click,
                // not necessarily this one.
                if(Constant.only_translate.equalsIgnoreCase("true"))
                {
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
        // Returns the URL set by the most recent icon click.
        return message_url;
    }

    /** The words recognised in that clip, translated as olderFile does with stored words. */
    @Override
    public void translate(String words) {
        // Called with the recognised words for the downloaded clip. These then go through the same
        // translation as stored text.
        Message_stored = words;
        new TranslateOnly().execute();
    }

    /**
     * Starts the download, conversion and recognition chain, and restores the icon after 30
     * seconds. That delay is longer than olderFile's because this path includes network download
     * and recognition.
     */
    private void downloadNew(ViewHolder holder) {
        Log.e("downloadNew","downloadNew");
        new DownloadFile().execute();
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if(Constant.only_translate.equalsIgnoreCase("true"))
                {
                    clickFlag = 0;
                }
                holder.animatedGifImageView.setVisibility(View.GONE);
                holder.pbLanguageConvert1.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Downloads messageList[clipPosition] to record1.mp3 on external storage, replacing any earlier
     * file. onPostExecute then starts convertFlac; a download that threw cancels the task instead,
     * so nothing is converted.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {
            Log.e("Inside download file", "Inside download file");
            try {
                // Reads clipPosition when the task runs, so a click made before then changes which
                // clip is fetched.
                URL audioUrl = new URL(messageList.get(clipPosition).getMessage());

                // This connection is used only to learn the content length that scales the
                // progress values.
                URLConnection conexion = audioUrl.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();

                try (InputStream input = new BufferedInputStream(audioUrl.openStream());
                     OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/record1.mp3")) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Progress is the percentage of bytes read so far. For example, 1024 bytes
                        // of a 4096-byte clip gives 1024 * 100 / 4096 = 25. total is a long, so
                        // total * 100 does not overflow int.
                        publishProgress((int) (total * 100 / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

                // Adds the recognition fragment once, under its tag, so that
                // prepareLocalAudioFragmentApi can find it later.
                if (getLocalAudioFragment() == null) {
                    ((FragmentActivity) context)
                            .getSupportFragmentManager().beginTransaction()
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
            // Runs on the main thread, after the file has been written.
            convertFlac();
        }
    }

    /**
     * Converts record1.mp3 to FLAC. Only on success does the chain continue to the token and
     * recognition step; a failure ends it silently, and the downloadNew timer restores the icon.
     */
    public void convertFlac() {
        Log.e("Its on convertFlac", "Its on convertFlac");
        File mpFile = new File(Environment.getExternalStorageDirectory(), "record1.mp3");

        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                prepareLocalAudioFragmentApi();
            }

            @Override
            public void onFailure(Exception error) {

            }
        };
        TorviRen.with(context)
                .setFile(mpFile)
                .setFormat(AudioFormat.FLAC)
                .setCallback(callback)
                .convert();
    }

    /**
     * Fetches an access token through the loader with id LOADER_ACCESS_TOKEN. When it arrives, the
     * token is handed to the fragment and record1.flac from external storage is streamed to it for
     * recognition.
     */
    private void prepareLocalAudioFragmentApi() {
        ((FragmentActivity) context).getSupportLoaderManager().
                initLoader(LOADER_ACCESS_TOKEN, null, new LoaderManager.LoaderCallbacks<AccessToken>() {
                    @Override
                    public Loader<AccessToken> onCreateLoader(int i, Bundle bundle) {
                        return new AccessTokenLoader(context);
                    }

                    @Override
                    public void onLoadFinished(Loader<AccessToken> loader, AccessToken accessToken) {
                        // If the fragment is not found under its tag, the token is dropped and no
                        // recognition starts.
                        if (getLocalAudioFragment() != null) {
                            getLocalAudioFragment().setAccessToken(accessToken);

                            try {
                                Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/" + "record1" +
                                        ".flac");
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                mmr.setDataSource(context, uri);
                                // Duration and file size are only logged; neither affects
                                // recognition, but a clip whose duration cannot be read is not
                                // recognised.
                                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                mmr.release();
                                // A null duration makes parseInt throw NumberFormatException,
                                // which the RuntimeException handler below catches.
                                int milliSecond = Integer.parseInt(durationStr);
                                Log.e("millSecond second", "millSecond Second=" + milliSecond);

                                File file = new File(Environment.getExternalStorageDirectory() + "/" + "record1.flac");
                                // Get length of file in bytes
                                long fileSizeInBytes = file.length();

                                Log.e("fileSizeInBytes", "fileSizeInBytes=" + fileSizeInBytes);

                                // Opened last: startRecognizing reads and closes it.
                                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + "record1.flac");
                                // The audio is declared as FLAC at a 16000 Hz sample rate. The
                                // fragment reports the recognised text back through translate.
                                getLocalAudioFragment().startRecognizing(fis, 16000, RecognitionConfig.AudioEncoding.FLAC);

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<AccessToken> loader) {

                    }
                });
    }

    private LocalAudioFileApiFragment getLocalAudioFragment() {
        // Returns null until DownloadFile's add transaction has been committed.
        return (LocalAudioFileApiFragment) ((FragmentActivity) context).getSupportFragmentManager()
                .findFragmentByTag(LOCAL_AUDIO_FRAGMENT_API);
    }

    /**
     * Translates Message_stored into the user's chosen language on a background thread.
     * onPostExecute then shows the dialog in long-press mode; in tap mode the speech thread plays
     * the result.
     */
    class TranslateOnly extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the translation, or the code500 message if any step throws.
         */
        String transtext = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The target language comes from the "_MOTHER_LANG" preference, mapped to a code by
            // Constant.GetLangCode.
            TO_LANG = Constant.GetLangCode(_utils.getPreference("_MOTHER_LANG"));
            Log.e("TO_LANG","TO_LANG="+TO_LANG);

            Log.e("Inside Translated text","Inside Translated text");

            try {

                String request;

                // For key K, language fr and the text "hello world", the request becomes
                // …v2?key=K&target=fr&q=hello+world, since URLEncoder encodes spaces as "+".
                request = requestURL + requestKey + requestDst + TO_LANG+ requestTxt;

                request = request + URLEncoder.encode(Message_stored,"UTF-8");

                URL url = new URL(request);

                URLConnection c = url.openConnection();
                c.connect();

                InputStreamReader inputStreamReader =
                        new InputStreamReader(c.getInputStream(), "UTF-8");

                BufferedReader in = new BufferedReader(
                        inputStreamReader,
                        512);
                StringBuffer sb = new StringBuffer();

                String line = null;
                // The lines are joined without separators, which does not matter for JSON.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                in.close();


                // Expects {"data":{"translations":[{"translatedText":...}]}}. Any other shape
                // throws, and the catch below logs it and puts the server-problem message in
                // transtext.
                JSONObject obj = new JSONObject(sb.toString());
                JSONObject _objData = obj.getJSONObject("data");
                JSONArray arr = _objData.getJSONArray("translations");
                transtext= arr.getJSONObject(0).getString("translatedText");


                if(transtext.contains("&#"))
                {
                    Log.e("It contains special","It contains special character");
                    // Only the apostrophe entity is replaced, and with a space, so "it&#39;s"
                    // becomes "it s". Other entities pass through as is.
                    transtext = transtext.replace("&#39;"," ");
                }

                Log.e("Translateddd text::::","Translated Text:::::"+transtext);

                // Speech is played only in tap mode.
                if (Constant.only_translate.equalsIgnoreCase("false")) {
                    speakThread = new Thread() {
                        @Override
                        public void run() {
                            try {

                                {

                                    // Only spaces are encoded here. For example, "bonjour tout"
                                    // becomes "bonjour%20tout", and every other character is sent
                                    // as it is.
                                    String encodedText = transtext.replaceAll(" ", "%20");
                                    final String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q=" + encodedText + "&tl=" + TO_LANG;
                                    Log.e("Url", "Url=" + url);

                                    final String sampleUrl = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q=\u0645\u0631\u062d\u0628\u0627%20\u0645\u0627\u0630\u0627%20\u062a\u0641\u0639\u0644\u064a\u0646%20\u0627\u0646\u0627%20\u0630\u0627\u0647\u0628%20\u0627\u0644\u0645\u0646\u0632\u0644%20\u0645\u0646%20\u0642\u0628\u0644%20\u0627\u0644\u0627\u0631\u062a\u0641\u0627\u0639%20\u0645\u0642\u0627\u0628\u0644&tl=ar";
                                    Log.e("Url1", "Url1=" + sampleUrl);
                                    // Releases the player from an earlier translation so only one
                                    // player exists.
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                    }
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.reset();
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(url);
                                    // prepare blocks until the stream is ready, which is why
                                    // playback runs on its own thread.
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                }

                            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                                mediaPlayer.reset();
                            }
                        }
                    };

                    // doInBackground does not wait for this thread, so speech may start after the
                    // task has already finished.
                    speakThread.start();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // the dialog then says so instead of showing an empty translation
                transtext = context.getString(com.almebex.src.R.string.code500);
            }


            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Only long-press mode shows the result. The dialog fills the screen over a
            // transparent background and shows the translation beside the chat partner's avatar.
            if(Constant.only_translate.equalsIgnoreCase("true")) {
                androidQuery = new AQuery(context);
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(com.almebex.src.R.layout.lay_translated);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                TextView text = dialog.findViewById(com.almebex.src.R.id.txtTranslatedText);
                text.setText(transtext);

                ImageView image = dialog.findViewById(com.almebex.src.R.id.imgUser);
                androidQuery.id(image).image(ActivitySingleMessage.user_profile, true, true);

                Button dialogButton = dialog.findViewById(com.almebex.src.R.id.btnCancel);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Shown from onPostExecute, which runs on the main thread as dialogs require.
                dialog.show();


            }
        }

    }
}

/*
 * Lists the device's contacts that have a phone number, each checked at first, and sends an
 * install invitation to them. The invitation goes by SMS to the checked numbers, or as plain text
 * through a share sheet. initComponents binds the views, reads the intent extras and starts a
 * background task that queries the contacts provider. When that task ends, its results are
 * appended to LST_CONTACT and the adapter is notified. The adapter draws rows from LST_CONTACT,
 * and each row checkbox writes its selected flag back into that list, which the header Send
 * handler scans to build the SMS recipients. The footer reports taps to callFooterClick, which
 * finishes the activity, opens a popup or loads another screen.
 */
package com.soltadex.components.jomsocial;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.FooterCallBack;
import com.androidquery.AQuery;
import com.almebex.src.PermissionUtil;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.RoundedImageView;
import com.smart.framework.CustomAlertNeutral;
import com.widget.CustomFooter;

import java.util.ArrayList;
import java.util.List;

public class ActivityInviteFriends extends JomMasterActivity implements FooterCallBack {

    private AQuery                  androidQuery;
    CustomFooter                    CUSTOM_FOOTER = null;

    private ListView                lstInviteFrn;
    private adptFriend ADAPTER;
    /**
     * Shared state for the whole screen. The background task's onPostExecute fills it, the adapter
     * reads it for every row, row checkboxes flip each contact's selected flag, and the Send
     * handler reads those flags.
     */
    private List<ContactClass> LST_CONTACT;
    private ImageView imgViaSMS, imgViaFb, imgViaTwitter, imgViaWhtsApp;
    private ProgressBar pbGetContact;

    // ////////// FOR GENERAL INFO///////////////////
    private LinearLayout layGenName, layGenEmail, layGenPwd, layGenBday, layGenGender, layGenLanNTra;
    private SoltadexTextView tvGenName, tvGenEmail, tvGenPwd, tvGenBday, tvGenGender, tvGenLanNTra;
    private SeekBar proSeekBar;
    /**
     * Both come from intent extras in getIntentData and hold "0" when the extra is missing.
     */
    private String USER_AVATAR,IN_USERID;

    @Override
    public int setLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initComponents() {

        CUSTOM_FOOTER = findViewById(R.id.footer);
        // Passing this registers the activity as the FooterCallBack, so footer taps come back
        // through callFooterClick.
        CUSTOM_FOOTER.initFooter(this, Constant.CONTEXT);

        androidQuery = new AQuery(this);
        getIntentData();
        lstInviteFrn = findViewById(R.id.lstInviteFrn);

        imgViaSMS = findViewById(R.id.imgViaSMS);
        imgViaFb = findViewById(R.id.imgViaFb);

        imgViaTwitter = findViewById(R.id.imgViaTwitter);
        imgViaWhtsApp = findViewById(R.id.imgViaWhtsApp);
        ADAPTER = new adptFriend();

        // This list has to exist before the adapter is attached below, because the ListView asks
        // the adapter for getCount, and getCount reads LST_CONTACT.
        LST_CONTACT = new ArrayList<ContactClass>();

        lstInviteFrn.setAdapter(ADAPTER);
        ADAPTER.notifyDataSetChanged();

        pbGetContact = findViewById(R.id.pbGetContact);

        // The contacts are read in doInBackground, and the list and adapter are touched only in
        // onPostExecute on the main thread. The spinner is visible between onPreExecute and
        // onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            // the contacts read in the background, handed to the list on the main thread
            private final List<ContactClass> loaded = new ArrayList<ContactClass>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pbGetContact.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(Void... params) {
                PermissionUtil.shouldAskPermission(ActivityInviteFriends.this, Manifest.permission.WRITE_CONTACTS);

                ContentResolver cr = getContentResolver();
                // A null projection and selection return every column of every contact. One
                // Contacts row stands for one person, and phone numbers are fetched per person
                // below.
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                        ContactClass contact = new ContactClass();

                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // HAS_PHONE_NUMBER comes back as a numeric string. Contacts whose value
                        // parses to 0 are skipped and never reach the list.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            System.out.println("name : " + name + ", ID : " + id);
                            contact.setName(name);
                            // Fetches the phone rows for this contact id only, bound through the ?
                            // placeholder.
                            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Every phone row writes into the same ContactClass, so the last row
                            // wins. For example, a contact with numbers A and then B ends up
                            // holding B only.
                            while (pCur.moveToNext()) {
                                String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String photoUri = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                                System.out.println("phone" + phone + " uri " + photoUri);

                                // Both a real null and the literal text "null" count as no photo.
                                // The contact image then stays null, and the adapter shows the
                                // placeholder drawable.
                                if (photoUri != null && !(photoUri.equals("null"))) {
                                    // The photo URI is built from the contact id rather than taken
                                    // from the phone row. For id 42 this gives the contacts URI
                                    // plus /42/photo.
                                    Uri photo = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                                    contact.setContactImg(photo);
                                } else {
                                    contact.setContactImg(null);
                                }
                                contact.setPhoneNo(phone);
                                // Each contact starts selected, so pressing Send right away
                                // addresses everyone in the list.
                                contact.setSelected(true);
                            }
                            pCur.close();
                            // Collected here, off the main thread; the list only gets them in
                            // onPostExecute, where the adapter is told.
                            loaded.add(contact);
                        }
                    }
                }
                cur.close();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                pbGetContact.setVisibility(View.GONE);
                // Appends rather than replaces, then notifies the adapter so the ListView redraws
                // with the new size.
                LST_CONTACT.addAll(loaded);
                ADAPTER.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Walks the contacts in the same way, but on the calling thread, and adds straight to
     * LST_CONTACT without notifying the adapter. Unlike the background task, it sets a photo URI
     * for every contact, whether or not the phone row has a photo.
     */
    public void readContacts() {

        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                ContactClass contact = new ContactClass();

                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    System.out.println("name : " + name + ", ID : " + id);
                    contact.setName(name);
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String photoUri = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                        System.out.println("phone" + phone + " uri " + photoUri);

                        Uri photo = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                        contact.setContactImg(photo);
                        contact.setPhoneNo(phone);
                        contact.setSelected(true);
                    }
                    pCur.close();
                    LST_CONTACT.add(contact);
                }
            }
        }
        cur.close();
    }

    private void getIntentData() {
        // A null extra is replaced by "0", so later code never sees null in these fields.
        IN_USERID =	((getIntent().getStringExtra("IN_USERID")==null)?"0":getIntent().getStringExtra("IN_USERID"));
        USER_AVATAR =	((getIntent().getStringExtra("USER_AVATAR")==null)?"0":getIntent().getStringExtra("USER_AVATAR"));
    }
    /**
     * Repurposes the shared header for this screen. It hides the notification icons and counters
     * and the search icon, shows the invite title, and turns tvPostStatus into a Send button.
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
        ((ImageView) getHeaderView().findViewById(R.id.imgGlobalSearch)).setVisibility(View.GONE);
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.invite));


        ((SoltadexTextView) getHeaderView().findViewById(R.id.tvPostStatus)).setVisibility(View.VISIBLE);
        ((SoltadexTextView) getHeaderView().findViewById(R.id.tvPostStatus)).setText("Send");
        ((SoltadexTextView) getHeaderView().findViewById(R.id.tvPostStatus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isAdded stays false when no contact is checked. In that case the SMS intent is
                // never started.
                boolean isAdded = false;
                // Each checked number is followed by ", ". For example, checked numbers 555 and
                // 777 give "sms:555, 777, ", trailing separator included.
                StringBuilder uri = new StringBuilder("sms:");
                for (int i = 0; i < LST_CONTACT.size(); i++) {
                    if (LST_CONTACT.get(i).isSelected()) {

                        uri.append(LST_CONTACT.get(i).getPhoneNo());
                        uri.append(", ");
                        isAdded = true;
                    }
                }

                if (isAdded) {

                    String message = "Install Odle application from Google Play Store at https://play.google.com/store/apps/details?id=com.almebex.src&hl=en";

                    Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.setData(Uri.parse(uri.toString()));
                    // The sms_body extra carries the prefilled invitation text for the messaging
                    // app that handles the intent.
                    smsIntent.putExtra("sms_body", message);
                    startActivity(smsIntent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The side-menu position is set before finishing. super.onBackPressed is not called, so
        // finish is the only way this screen closes on back.
        Constant.SIDEMENU_POS = 1;
        finish();
    }

    private void responseErrorMessageHandler(int code, boolean flag) {
        // The message text is looked up by resource name: code 404 reads the string resource named
        // code404. getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile), getString(getResources().getIdentifier("code" + code, "string", getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {

            @Override
            public void NeutralMethod() {
            }
        });
    }

    @Override
    public void setActionListeners() {

        // Each channel icon resets all four icons to their plain drawables and marks only itself
        // as selected. The choice lives only in the icons; no field records it. The SMS icon does
        // nothing more, since the SMS itself goes out through the header Send button.
        imgViaSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imgViaSMS.setImageResource(R.drawable.sms_invite_select);
                imgViaFb.setImageResource(R.drawable.fb);
                imgViaTwitter.setImageResource(R.drawable.twitter);
                imgViaWhtsApp.setImageResource(R.drawable.wp);
            }
        });


        imgViaFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgViaSMS.setImageResource(R.drawable.sms);
                imgViaFb.setImageResource(R.drawable.fb_invite_select);
                imgViaTwitter.setImageResource(R.drawable.twitter);
                imgViaWhtsApp.setImageResource(R.drawable.wp);



                String message = "Install Odle application from Google Play Store at https://play.google.com/store/apps/details?id=com.almebex.src&hl=en";

                // A plain-text ACTION_SEND goes through the system chooser, so the user picks the
                // receiving app. The next icon sends the same intent.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(share, "Title of the dialog the system will open"));

            }
        });

        imgViaTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgViaSMS.setImageResource(R.drawable.sms);
                imgViaFb.setImageResource(R.drawable.fb);
                imgViaTwitter.setImageResource(R.drawable.twitter_invite_select);
                imgViaWhtsApp.setImageResource(R.drawable.wp);

                String message = "Install Odle application from Google Play Store at https://play.google.com/store/apps/details?id=com.almebex.src&hl=en";

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(share, "Title of the dialog the system will open"));
            }
        });

        imgViaWhtsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgViaSMS.setImageResource(R.drawable.sms);
                imgViaFb.setImageResource(R.drawable.fb);
                imgViaTwitter.setImageResource(R.drawable.twitter);
                imgViaWhtsApp.setImageResource(R.drawable.whtsapp_invite_select);

                PackageManager pm=getPackageManager();
                try {

                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");

                    String text = "Install Odle application from google play store at https://play.google.com/store/apps/details?id=com.almebex.src&hl=en";

                    // getPackageInfo throws NameNotFoundException when the package is absent. That
                    // skips setPackage and startActivity and shows the toast instead.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    //Check if package exists or not. If not then code
                    //in catch block will be called
                    waIntent.setPackage("com.whatsapp");

                    // Because setPackage was called, the chooser offers only that one package.
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(waIntent, "Share with"));

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(ActivityInviteFriends.this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                            .show();
                }



            }
        });


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result is swallowed here, and only other results reach the superclass.
        if(resultCode == RESULT_OK) {

        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void callFooterClick(int i) {
        // Footer indexes map to screens: 1 finishes this activity, 2 opens the friends popup, 3
        // loads messages, 4 starts the live screen and 5 loads discover. Any other value is
        // ignored.
        switch (i) {
            case 1:
                callActivityScreen();
                break;
            case 2:
                callFreindsScreen();
                break;
            case 3:
                callMessageScreen();
                break;
            case 4:
                startLiveActivity();
                break;
            case 5:
                try {
                    loadNew(ActivityDiscover.class, this, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /*CUSTOM FOOTER BUTTON CLICK LISTENER*/
    private void callActivityScreen(){
        // The footer highlight is switched before finishing, so the tab state is updated even
        // though this screen closes.
        CUSTOM_FOOTER.setActivity();
        try{
            finish();
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    private void callNotificationScreen(){
        CUSTOM_FOOTER.setNotification();
        showPopup(2);
        // The dismiss listener is set after showPopup, so it attaches to whatever popup that call
        // left in the field. The listener itself does nothing.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    private void callFreindsScreen(){
        CUSTOM_FOOTER.setFriends();
        // Index 0 is passed to showPopup here, and 2 in the notification variant above.
        showPopup(0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    private void callMessageScreen(){
        CUSTOM_FOOTER.setMessage();
        try{
            // loadNew is wrapped so that any Throwable from opening the message screen is printed
            // instead of crashing the footer tap.
            loadNew(JomMessageActivity.class, this, true);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }


    /*ADAPTER FOR FRIENDS LIST*/
    public class adptFriend extends BaseAdapter {


        public adptFriend() {
        }

        /**
         * Created when the adapter is constructed, which happens in initComponents once the
         * activity has a context.
         */
        private LayoutInflater INFLATOR = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return LST_CONTACT.size();
        }

        @Override
        public Object getItem(int position) {
            return LST_CONTACT.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the ListView cannot tell rows apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder _holder;
            // Inflation, view lookup and the checkbox listener happen only for a fresh view.
            // Recycled views reuse the holder stored in the tag.
            if (convertView == null) {
                _holder = new ViewHolder();
                convertView = INFLATOR.inflate(R.layout.activity_invite_friends_items, null);

                _holder.IMG_PROFILE = convertView.findViewById(R.id.imgFrnAvatar);

                _holder.CHK_SELECTED = convertView.findViewById(R.id.checkBoxInviteFrn);
                _holder.TV_NAME = convertView.findViewById(R.id.txtFriendName);

                convertView.setTag(_holder);

                _holder.CHK_SELECTED.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The row index is read from the checkbox tag at click time, so a recycled
                        // view updates the contact it currently shows, not the one it was inflated
                        // for.
                        int rowPosition = (Integer) buttonView.getTag();
                        LST_CONTACT.get(rowPosition).setSelected(buttonView.isChecked());

                    }
                });
            } else {
                _holder = (ViewHolder) convertView.getTag();
            }

            // The tag must be set before setChecked below. setChecked fires the listener, which
            // writes through the tag. If a view recycled from row 3 to row 10 still carried tag 3,
            // row 10's state would be copied into row 3.
            _holder.CHK_SELECTED.setTag(position);

            _holder.TV_NAME.setText(LST_CONTACT.get(position).getName());

            // A null image means the contact had no photo row, so the bundled thumbnail is shown.
            if (LST_CONTACT.get(position).getContactImg() == null) {
                _holder.IMG_PROFILE.setImageResource(R.drawable.user_thumb);
            } else {
                _holder.IMG_PROFILE.setImageURI(LST_CONTACT.get(position).getContactImg());
            }

            // Redraws the stored selection for this position. Because the tag already points here,
            // the listener's write-back changes nothing.
            _holder.CHK_SELECTED.setChecked(LST_CONTACT.get(position).isSelected());

            return convertView;


        }

        /**
         * Caches the three row views so getView does not repeat findViewById for recycled rows.
         */
        class ViewHolder {
            private RoundedImageView IMG_PROFILE;
            private CheckBox CHK_SELECTED;
            private TextView TV_NAME;
        }
    }


}

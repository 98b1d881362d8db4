/*
 * Shows a screen of paired check boxes for notification settings. It restores their states from a
 * shared in-memory preference map, and on back press it writes them back and submits them to a
 * server. initComponents binds 35 box pairs and reads the "Notification" map from
 * Constant.LST_PREFERENCE. In that map each key joins an etype name and a pushnotif name with a
 * comma, and each value joins two flags the same way. savePreferencesSettings refills the same map
 * from the boxes, splits each entry into two single-entry field maps and passes them to
 * JomPrivacyDataProvider.submitPrivacySetting; a 200 response finishes the activity and any other
 * code shows an OK dialog.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Ralbebex.FooterCallBack;
import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.library.jomsocial.JomPrivacyDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.widget.CustomFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * setLayoutId, initComponents and prepareViews override JomMasterActivity hooks, and
 * callFooterClick comes from FooterCallBack. Every box must be bound before the restore loop or
 * savePreferencesSettings touches it; initComponents keeps that order itself.
 */
public class ActivitySettingNotification extends JomMasterActivity implements FooterCallBack{


	/**
	 * Boxes come in pairs: the checkBoxChk box of a pair holds the first (etype) flag of its
	 * preference entry, and the matching checkBoxAppChk box holds the second (pushnotif) flag.
	 * This line and the next three hold the five profile pairs, keyed etype_profile_ and
	 * pushnotif_profile_.
	 */
	private CheckBox checkBoxChkNewComm, checkBoxChkNewReplies,checkBoxAppChkNewComm, checkBoxAppChkNewReplies;
	private CheckBox checkBoxChkWallPost, checkBoxAppChkWallPost;
	private CheckBox checkBoxChkLikeOnProfile, checkBoxAppChkLikeOnProfile;
	private CheckBox checkBoxChkLikeOnStream, checkBoxAppChkLikeOnStream;
	/**
	 * The fourteen group pairs, keyed etype_groups_ and pushnotif_groups_, run from here through
	 * checkBoxChkNewGrpCommGrpAct.
	 */
	private CheckBox checkBoxChkGrpInvi, checkBoxAppChkGrpInvi;
	private CheckBox checkBoxChkDisReplies, checkBoxAppChkDisReplies;
	private CheckBox checkBoxChkNewGrpStream, checkBoxAppChkNewGrpStream;
	private CheckBox checkBoxChkNewGrpDisc, checkBoxAppChkNewGrpDisc;
	private CheckBox checkBoxChkNewGrpAnnouncement, checkBoxAppChkNewGrpAnnouncement;
	private CheckBox checkBoxChkNewGrpAlbum, checkBoxAppChkNewGrpAlbum;
	private CheckBox checkBoxChkNewGrpVideos, checkBoxAppChkNewGrpVideos;
	private CheckBox checkBoxChkNewGrpEvents, checkBoxAppChkNewGrpEvents;
	private CheckBox checkBoxChkNewGrpEmailBcast, checkBoxAppChkNewGrpEmailBcast;
	private CheckBox checkBoxChkNewGrpReqGrpAppr, checkBoxAppChkNewGrpReqGrpAppr;
	private CheckBox checkBoxChkNewGrpReqJoinPriGrp, checkBoxAppChkNewGrpReqJoinPriGrp;
	private CheckBox checkBoxChkNewGrpCreReqAppr, checkBoxAppChkNewGrpCreReqAppr;
	private CheckBox checkBoxChkNewGrpNewFileAdded, checkBoxAppChkNewGrpNewFileAdded;
	private CheckBox checkBoxChkNewGrpCommGrpAct, checkBoxAppChkNewGrpCommGrpAct;
	/**
	 * The seven event pairs. Two of their keys use the singular event_ prefix
	 * (event_notify_creator and event_join_request), and both restore and save spell them that
	 * way.
	 */
	private CheckBox checkBoxChkApprReqEveCre, checkBoxAppChkApprReqEveCre;
	private CheckBox checkBoxChkEveInvi, checkBoxAppChkEveInvi;
	private CheckBox checkBoxChkAppReqJoinEve, checkBoxAppChkAppReqJoinEve;
	private CheckBox checkBoxChkLikeEveBcast, checkBoxAppChkLikeEveBcast;
	private CheckBox checkBoxChkEveCreReqAppr, checkBoxAppChkEveCreReqAppr;
	private CheckBox checkBoxChkReqJoinPriEve, checkBoxAppChkReqJoinPriEve;
	private CheckBox checkBoxChkNewComEveAct, checkBoxAppChkNewComEveAct;
	/**
	 * The five video pairs, keyed etype_videos_ and pushnotif_videos_.
	 */
	private CheckBox checkBoxChkCommVid, checkBoxAppChkCommVid;
	private CheckBox checkBoxChkRepVid, checkBoxAppChkRepVid;
	private CheckBox checkBoxChkTagVid, checkBoxAppChkTagVid;
	private CheckBox checkBoxChkLikeVid, checkBoxAppChkLikeVid;
	private CheckBox checkBoxChkVidConvert, checkBoxAppChkVidConvert;
	/**
	 * The four photo pairs, keyed etype_photos_; they are the last block both restored and saved.
	 */
	private CheckBox checkBoxChkCommPho, checkBoxAppChkCommPho;
	private CheckBox checkBoxChkRepPho, checkBoxAppChkRepPho;
	private CheckBox checkBoxChkTagPho, checkBoxAppChkTagPho;
	private CheckBox checkBoxChkLikePho, checkBoxAppChkLikePho;
	
	private AQuery androidQuery;
	/**
	 * Created in initComponents with this activity as its argument, and used by
	 * savePreferencesSettings to submit the field list.
	 */
	private JomPrivacyDataProvider provider;
	/**
	 * The same map object that Constant.LST_PREFERENCE holds under "Notification", so puts made
	 * while saving change the shared preferences directly. Example entry: key
	 * "etype_photos_like,pushnotif_photos_like" with value "1,0" means the etype flag is on and
	 * the pushnotif flag is off.
	 */
	private HashMap<String, String> LST_NOTI;
	/**
	 * Filled by getIntentData from the launching intent; each falls back to "0" when its extra is
	 * absent.
	 */
	private String IN_USERID,USER_AVATAR;
	/**
	 * Bound and initialised first in initComponents. The footer click handlers call its set
	 * methods to mark a tab before they navigate.
	 */
	CustomFooter CUSTOM_FOOTER = null;
	
	@Override
	public int setLayoutId() {
		// The layout must define every checkBox id looked up in initComponents and an id named
		// footer, because each bound box is later dereferenced without a null test.
		return R.layout.activity_setting_notification;
	}

	@Override
	public void initComponents() {

		CUSTOM_FOOTER = findViewById(R.id.footer);
		// initFooter receives this activity, which implements FooterCallBack and so handles taps
		// in callFooterClick, together with Constant.CONTEXT.
		CUSTOM_FOOTER.initFooter(this, Constant.CONTEXT);
		
		androidQuery = new AQuery(this);
		provider = new JomPrivacyDataProvider(this);

		// Only reads the launching intent, so running it before the boxes are bound has no effect
		// on the restore below.
		getIntentData();
		
		// Every box is bound before LST_NOTI is read, because the restore loop calls setChecked on
		// them. The Chk and AppChk ids are looked up in the same pairs that
		// savePreferencesSettings writes.
		checkBoxChkNewComm = findViewById(R.id.checkBoxChkNewComm);
		checkBoxAppChkNewComm = findViewById(R.id.checkBoxAppChkNewComm);
		
		checkBoxChkNewReplies = findViewById(R.id.checkBoxChkNewReplies);
		checkBoxAppChkNewReplies = findViewById(R.id.checkBoxAppChkNewReplies);
		
		checkBoxChkWallPost = findViewById(R.id.checkBoxChkWallPost);
		checkBoxAppChkWallPost = findViewById(R.id.checkBoxAppChkWallPost);
		
		checkBoxChkLikeOnProfile = findViewById(R.id.checkBoxChkLikeOnProfile);
		checkBoxAppChkLikeOnProfile = findViewById(R.id.checkBoxAppChkLikeOnProfile);
		
		checkBoxChkLikeOnStream = findViewById(R.id.checkBoxChkLikeOnStream);
		checkBoxAppChkLikeOnStream = findViewById(R.id.checkBoxAppChkLikeOnStream);
		
		checkBoxChkGrpInvi = findViewById(R.id.checkBoxChkGrpInvi);
		checkBoxAppChkGrpInvi = findViewById(R.id.checkBoxAppChkGrpInvi);
		
		checkBoxChkDisReplies = findViewById(R.id.checkBoxChkDisReplies);
		checkBoxAppChkDisReplies = findViewById(R.id.checkBoxAppChkDisReplies);
		
		checkBoxChkNewGrpStream = findViewById(R.id.checkBoxChkNewGrpStream);
		checkBoxAppChkNewGrpStream = findViewById(R.id.checkBoxAppChkNewGrpStream);
		
		checkBoxChkNewGrpDisc = findViewById(R.id.checkBoxChkNewGrpDisc);
		checkBoxAppChkNewGrpDisc = findViewById(R.id.checkBoxAppChkNewGrpDisc);
		
		checkBoxChkNewGrpAnnouncement = findViewById(R.id.checkBoxChkNewGrpAnnouncement);
		checkBoxAppChkNewGrpAnnouncement = findViewById(R.id.checkBoxAppChkNewGrpAnnouncement);
		
		checkBoxChkNewGrpAlbum = findViewById(R.id.checkBoxChkNewGrpAlbum);
		checkBoxAppChkNewGrpAlbum = findViewById(R.id.checkBoxAppChkNewGrpAlbum);
		
		checkBoxChkNewGrpVideos = findViewById(R.id.checkBoxChkNewGrpVideos);
		checkBoxAppChkNewGrpVideos = findViewById(R.id.checkBoxAppChkNewGrpVideos);
		
		checkBoxChkNewGrpEvents = findViewById(R.id.checkBoxChkNewGrpEvents);
		checkBoxAppChkNewGrpEvents = findViewById(R.id.checkBoxAppChkNewGrpEvents);
		
		checkBoxChkNewGrpEmailBcast = findViewById(R.id.checkBoxChkNewGrpEmailBcast);
		checkBoxAppChkNewGrpEmailBcast = findViewById(R.id.checkBoxAppChkNewGrpEmailBcast);
		
		checkBoxChkNewGrpReqGrpAppr = findViewById(R.id.checkBoxChkNewGrpReqGrpAppr);
		checkBoxAppChkNewGrpReqGrpAppr = findViewById(R.id.checkBoxAppChkNewGrpReqGrpAppr);
		
		checkBoxChkNewGrpReqJoinPriGrp = findViewById(R.id.checkBoxChkNewGrpReqJoinPriGrp);
		checkBoxAppChkNewGrpReqJoinPriGrp = findViewById(R.id.checkBoxAppChkNewGrpReqJoinPriGrp);
		
		checkBoxChkNewGrpCreReqAppr = findViewById(R.id.checkBoxChkNewGrpCreReqAppr);
		checkBoxAppChkNewGrpCreReqAppr = findViewById(R.id.checkBoxAppChkNewGrpCreReqAppr);
		
		checkBoxChkNewGrpNewFileAdded = findViewById(R.id.checkBoxChkNewGrpNewFileAdded);
		checkBoxAppChkNewGrpNewFileAdded = findViewById(R.id.checkBoxAppChkNewGrpNewFileAdded);
		
		checkBoxChkNewGrpCommGrpAct = findViewById(R.id.checkBoxChkNewGrpCommGrpAct);
		checkBoxAppChkNewGrpCommGrpAct = findViewById(R.id.checkBoxAppChkNewGrpCommGrpAct);
		
		checkBoxChkApprReqEveCre = findViewById(R.id.checkBoxChkApprReqEveCre);
		checkBoxAppChkApprReqEveCre = findViewById(R.id.checkBoxAppChkApprReqEveCre);
		
		checkBoxChkEveInvi = findViewById(R.id.checkBoxChkEveInvi);
		checkBoxAppChkEveInvi = findViewById(R.id.checkBoxAppChkEveInvi);
		
		checkBoxChkAppReqJoinEve = findViewById(R.id.checkBoxChkAppReqJoinEve);
		checkBoxAppChkAppReqJoinEve = findViewById(R.id.checkBoxAppChkAppReqJoinEve);
		
		checkBoxChkLikeEveBcast = findViewById(R.id.checkBoxChkLikeEveBcast);
		checkBoxAppChkLikeEveBcast = findViewById(R.id.checkBoxAppChkLikeEveBcast);
		
		checkBoxChkEveCreReqAppr = findViewById(R.id.checkBoxChkEveCreReqAppr);
		checkBoxAppChkEveCreReqAppr = findViewById(R.id.checkBoxAppChkEveCreReqAppr);
		
		checkBoxChkReqJoinPriEve = findViewById(R.id.checkBoxChkReqJoinPriEve);
		checkBoxAppChkReqJoinPriEve = findViewById(R.id.checkBoxAppChkReqJoinPriEve);
		
		checkBoxChkNewComEveAct = findViewById(R.id.checkBoxChkNewComEveAct);
		checkBoxAppChkNewComEveAct = findViewById(R.id.checkBoxAppChkNewComEveAct);
		
		checkBoxChkCommVid = findViewById(R.id.checkBoxChkCommVid);
		checkBoxAppChkCommVid = findViewById(R.id.checkBoxAppChkCommVid);
		
		checkBoxChkRepVid = findViewById(R.id.checkBoxChkRepVid);
		checkBoxAppChkRepVid = findViewById(R.id.checkBoxAppChkRepVid);
		
		checkBoxChkTagVid = findViewById(R.id.checkBoxChkTagVid);
		checkBoxAppChkTagVid = findViewById(R.id.checkBoxAppChkTagVid);
		
		checkBoxChkLikeVid = findViewById(R.id.checkBoxChkLikeVid);
		checkBoxAppChkLikeVid = findViewById(R.id.checkBoxAppChkLikeVid);
		
		checkBoxChkVidConvert = findViewById(R.id.checkBoxChkVidConvert);
		checkBoxAppChkVidConvert = findViewById(R.id.checkBoxAppChkVidConvert);
		
		checkBoxChkCommPho = findViewById(R.id.checkBoxChkCommPho);
		checkBoxAppChkCommPho = findViewById(R.id.checkBoxAppChkCommPho);
		
		checkBoxChkRepPho = findViewById(R.id.checkBoxChkRepPho);
		checkBoxAppChkRepPho = findViewById(R.id.checkBoxAppChkRepPho);
		
		checkBoxChkTagPho = findViewById(R.id.checkBoxChkTagPho);
		checkBoxAppChkTagPho = findViewById(R.id.checkBoxAppChkTagPho);
		
		checkBoxChkLikePho = findViewById(R.id.checkBoxChkLikePho);
		checkBoxAppChkLikePho = findViewById(R.id.checkBoxAppChkLikePho);
		
		// Any exception during this lookup is swallowed. With no notification map a new empty one
		// takes its place; no box is then restored, so every box keeps its layout default.
		try{
		LST_NOTI = Constant.LST_PREFERENCE.get("Notification");
		}catch(Exception e){

		}
		if(LST_NOTI == null){
			LST_NOTI = new HashMap<String, String>();
			// Registering the new map under "Notification" makes the later puts in
			// savePreferencesSettings visible through Constant.LST_PREFERENCE, not only through
			// this field.
			Constant.LST_PREFERENCE.put("Notification", LST_NOTI);
		}
		
		// savePreferencesSettings writes into LST_NOTI, so it is never null here.
		if(LST_NOTI != null){
			// The keys are copied into a list so the loop can index them, and the map is not
			// changed inside the loop. Key order does not matter, because each key drives its own
			// distinct pair of boxes and keys that match no branch are skipped.
			List<String> lstKey = new ArrayList<String>(LST_NOTI.keySet());
			for(int i=0;i<lstKey.size();i++){
				// Every branch parses its value the same way: the part before the comma sets the
				// Chk box and the part after it sets the AppChk box. Only the exact text "0"
				// leaves a box unchecked. Example: "1,0" checks checkBoxChkNewComm and unchecks
				// checkBoxAppChkNewComm, while "2,1" checks both.
				if(lstKey.get(i).equals("etype_profile_activity_add_comment,pushnotif_profile_activity_add_comment")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					// The value is split a second time here to get its second part; the first
					// split result is not kept between the two tests.
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;			
					checkBoxChkNewComm.setChecked(chkChecked);
					checkBoxAppChkNewComm.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_profile_activity_reply_comment,pushnotif_profile_activity_reply_comment")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewReplies.setChecked(chkChecked);
					checkBoxAppChkNewReplies.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_profile_status_update,pushnotif_profile_status_update")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkWallPost.setChecked(chkChecked);
					checkBoxAppChkWallPost.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_profile_like,pushnotif_profile_like")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkLikeOnProfile.setChecked(chkChecked);
					checkBoxAppChkLikeOnProfile.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_profile_stream_like,pushnotif_profile_stream_like")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkLikeOnStream.setChecked(chkChecked);
					checkBoxAppChkLikeOnStream.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_invite,pushnotif_groups_invite")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkGrpInvi.setChecked(chkChecked);
					checkBoxAppChkGrpInvi.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_discussion_reply,pushnotif_groups_discussion_reply")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkDisReplies.setChecked(chkChecked);
					checkBoxAppChkDisReplies.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_wall_create,pushnotif_groups_wall_create")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpStream.setChecked(chkChecked);
					checkBoxAppChkNewGrpStream.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_create_discussion,pushnotif_groups_create_discussion")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpDisc.setChecked(chkChecked);
					checkBoxAppChkNewGrpDisc.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_create_news,pushnotif_groups_create_news")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpAnnouncement.setChecked(chkChecked);
					checkBoxAppChkNewGrpAnnouncement.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_create_album,pushnotif_groups_create_album")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpAlbum.setChecked(chkChecked);
					checkBoxAppChkNewGrpAlbum.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_create_video,pushnotif_groups_create_video")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpVideos.setChecked(chkChecked);
					checkBoxAppChkNewGrpVideos.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_create_event,pushnotif_groups_create_event")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpEvents.setChecked(chkChecked);
					checkBoxAppChkNewGrpEvents.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_sendmail,pushnotif_groups_sendmail")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpEmailBcast.setChecked(chkChecked);
					checkBoxAppChkNewGrpEmailBcast.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_member_approved,pushnotif_groups_member_approved")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpReqGrpAppr.setChecked(chkChecked);
					checkBoxAppChkNewGrpReqGrpAppr.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_member_join,pushnotif_groups_member_join")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpReqJoinPriGrp.setChecked(chkChecked);
					checkBoxAppChkNewGrpReqJoinPriGrp.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_notify_creator,pushnotif_groups_notify_creator")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpCreReqAppr.setChecked(chkChecked);
					checkBoxAppChkNewGrpCreReqAppr.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_discussion_newfile,pushnotif_groups_discussion_newfile")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpNewFileAdded.setChecked(chkChecked);
					checkBoxAppChkNewGrpNewFileAdded.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_groups_activity_add_comment,pushnotif_groups_activity_add_comment")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewGrpCommGrpAct.setChecked(chkChecked);
					checkBoxAppChkNewGrpCommGrpAct.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_events_notify_admin,pushnotif_events_notify_admin")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkApprReqEveCre.setChecked(chkChecked);
					checkBoxAppChkApprReqEveCre.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_events_invite,pushnotif_events_invite")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkEveInvi.setChecked(chkChecked);
					checkBoxAppChkEveInvi.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_events_invitation_approved,pushnotif_events_invitation_approved")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkAppReqJoinEve.setChecked(chkChecked);
					checkBoxAppChkAppReqJoinEve.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_events_sendmail,pushnotif_events_sendmail")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkLikeEveBcast.setChecked(chkChecked);
					checkBoxAppChkLikeEveBcast.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_event_notify_creator,pushnotif_event_notify_creator")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkEveCreReqAppr.setChecked(chkChecked);
					checkBoxAppChkEveCreReqAppr.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_event_join_request,pushnotif_event_join_request")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkReqJoinPriEve.setChecked(chkChecked);
					checkBoxAppChkReqJoinPriEve.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_events_activity_add_comment,pushnotif_events_activity_add_comment")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkNewComEveAct.setChecked(chkChecked);
					checkBoxAppChkNewComEveAct.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_videos_submit_wall,pushnotif_videos_submit_wall")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkCommVid.setChecked(chkChecked);
					checkBoxAppChkCommVid.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_videos_reply_wall,pushnotif_videos_reply_wall")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkRepVid.setChecked(chkChecked);
					checkBoxAppChkRepVid.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_videos_tagging,pushnotif_videos_tagging")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkTagVid.setChecked(chkChecked);
					checkBoxAppChkTagVid.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_videos_like,pushnotif_videos_like")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkLikeVid.setChecked(chkChecked);
					checkBoxAppChkLikeVid.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_videos_convert_success,pushnotif_videos_convert_success")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkVidConvert.setChecked(chkChecked);
					checkBoxAppChkVidConvert.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_photos_submit_wall,pushnotif_photos_submit_wall")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkCommPho.setChecked(chkChecked);
					checkBoxAppChkCommPho.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_photos_reply_wall,pushnotif_photos_reply_wall")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkRepPho.setChecked(chkChecked);
					checkBoxAppChkRepPho.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_photos_tagging,pushnotif_photos_tagging")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkTagPho.setChecked(chkChecked);
					checkBoxAppChkTagPho.setChecked(appChecked);
				}
				else if(lstKey.get(i).equals("etype_photos_like,pushnotif_photos_like")){
					String value = LST_NOTI.get(lstKey.get(i));
					boolean chkChecked, appChecked;
					if(value.split(",")[0].equals("0"))
						chkChecked = false;
					else
						chkChecked = true;
					if(value.split(",")[1].equals("0"))
						appChecked = false;
					else
						appChecked = true;
					checkBoxChkLikePho.setChecked(chkChecked);
					checkBoxAppChkLikePho.setChecked(appChecked);
				}
			}
		}
	}
	
	private void getIntentData() {
		// A missing extra is replaced by "0", so neither field is null afterwards. Each extra is
		// fetched twice, once for the null test and once for the value.
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
		USER_AVATAR = getIntent().getStringExtra("USER_AVATAR") == null ? "0" : getIntent().getStringExtra("USER_AVATAR");
	}

	@Override
	public void prepareViews() {

		((ImageView) getHeaderView().findViewById(R.id.imgFriendNotification)).setVisibility(View.INVISIBLE);
		((ImageView) getHeaderView().findViewById(R.id.imgMessageNotification)).setVisibility(View.INVISIBLE);
		((ImageView) getHeaderView().findViewById(R.id.imgGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtMessageNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtFriendNotification)).setVisibility(View.INVISIBLE);
		((TextView)getHeaderView().findViewById(R.id.tvNewHeader)).setVisibility(View.VISIBLE);
		((TextView)getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.notificationset));
		
	}

	@Override
	public void setActionListeners() {

	}

	@Override
	protected void onResume() {
		// Only forwards to the superclass. The boxes are not re-read from LST_NOTI on resume, so
		// their states come only from initComponents and later taps.
		super.onResume();
	
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED is passed to the superclass; RESULT_OK and any other result code
		// end here with no action.
		if (resultCode == RESULT_OK) {

		} else if (resultCode == RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// super.onBackPressed is not called, so back never closes the screen directly. Closing
		// happens only in the submit callback when the server answers 200, and each back press
		// starts a new save and submit.
		savePreferencesSettings();
		
	}
	
	/**
	 * Works in two stages. First it writes every box pair into LST_NOTI as "flag,flag", with "1"
	 * for checked and "0" for unchecked; then it turns every map entry into submit fields and
	 * sends them. Because the map is shared, the first stage changes the stored preferences even
	 * if the submission later fails.
	 */
	private void savePreferencesSettings(){
		
		// Example: checkBoxChkNewComm checked and checkBoxAppChkNewComm unchecked give the value
		// "1,0", and reading "1,0" back in initComponents restores exactly that state.
		String chkNewCommValue, appChkNewCommValue;
		if(checkBoxChkNewComm.isChecked())
			chkNewCommValue = "1";
		else
			chkNewCommValue = "0";
		if(checkBoxAppChkNewComm.isChecked())
			appChkNewCommValue = "1";
		else
			appChkNewCommValue = "0";
		// put replaces any earlier value for the key, so repeated saves keep one entry per pair
		// instead of adding duplicates.
		LST_NOTI.put("etype_profile_activity_add_comment,pushnotif_profile_activity_add_comment", chkNewCommValue+","+appChkNewCommValue);
		
		String chkNewRepliesValue, appChkNewRepliesValue;
		if(checkBoxChkNewReplies.isChecked())
			chkNewRepliesValue = "1";
		else
			chkNewRepliesValue = "0";
		if(checkBoxAppChkNewReplies.isChecked())
			appChkNewRepliesValue = "1";
		else
			appChkNewRepliesValue = "0";
		LST_NOTI.put("etype_profile_activity_reply_comment,pushnotif_profile_activity_reply_comment", chkNewRepliesValue+","+appChkNewRepliesValue);
		
		String chkWallPostValue, appChkWallPostValue;
		if(checkBoxChkWallPost.isChecked())
			chkWallPostValue = "1";
		else
			chkWallPostValue = "0";
		if(checkBoxAppChkWallPost.isChecked())
			appChkWallPostValue = "1";
		else
			appChkWallPostValue = "0";
		LST_NOTI.put("etype_profile_status_update,pushnotif_profile_status_update", chkWallPostValue+","+appChkWallPostValue);
		
		String chkLikeOnProfileValue, appChkLikeOnProfileValue;
		if(checkBoxChkLikeOnProfile.isChecked())
			chkLikeOnProfileValue = "1";
		else
			chkLikeOnProfileValue = "0";
		if(checkBoxAppChkLikeOnProfile.isChecked())
			appChkLikeOnProfileValue = "1";
		else
			appChkLikeOnProfileValue = "0";
		LST_NOTI.put("etype_profile_like,pushnotif_profile_like", chkLikeOnProfileValue+","+appChkLikeOnProfileValue);
		
		String chkLikeOnStreamValue, appChkLikeOnStreamValue;
		if(checkBoxChkLikeOnStream.isChecked())
			chkLikeOnStreamValue = "1";
		else
			chkLikeOnStreamValue = "0";
		if(checkBoxAppChkLikeOnStream.isChecked())
			appChkLikeOnStreamValue = "1";
		else
			appChkLikeOnStreamValue = "0";
		LST_NOTI.put("etype_profile_stream_like,pushnotif_profile_stream_like", chkLikeOnStreamValue+","+appChkLikeOnStreamValue);
		
		String chkGrpInviValue, appChkGrpInviValue;
		if(checkBoxChkGrpInvi.isChecked())
			chkGrpInviValue = "1";
		else
			chkGrpInviValue = "0";
		if(checkBoxAppChkGrpInvi.isChecked())
			appChkGrpInviValue = "1";
		else
			appChkGrpInviValue = "0";
		// The order of these puts has no effect on what is sent: the submit list follows the
		// HashMap's key iteration order.
		LST_NOTI.put("etype_groups_invite,pushnotif_groups_invite", chkGrpInviValue+","+appChkGrpInviValue);
		
		String chkDisRepliesValue, appChkDisRepliesValue;
		if(checkBoxChkDisReplies.isChecked())
			chkDisRepliesValue = "1";
		else
			chkDisRepliesValue = "0";
		if(checkBoxAppChkDisReplies.isChecked())
			appChkDisRepliesValue = "1";
		else
			appChkDisRepliesValue = "0";
		LST_NOTI.put("etype_groups_discussion_reply,pushnotif_groups_discussion_reply", chkDisRepliesValue+","+appChkDisRepliesValue);
		
		String chkNewGrpStreamValue, appChkNewGrpStreamValue;
		if(checkBoxChkNewGrpStream.isChecked())
			chkNewGrpStreamValue = "1";
		else
			chkNewGrpStreamValue = "0";
		if(checkBoxAppChkNewGrpStream.isChecked())
			appChkNewGrpStreamValue = "1";
		else
			appChkNewGrpStreamValue = "0";
		LST_NOTI.put("etype_groups_wall_create,pushnotif_groups_wall_create", chkNewGrpStreamValue+","+appChkNewGrpStreamValue);
		
		String chkNewGrpDiscValue, appChkNewGrpDiscValue;
		if(checkBoxChkNewGrpDisc.isChecked())
			chkNewGrpDiscValue = "1";
		else
			chkNewGrpDiscValue = "0";
		if(checkBoxAppChkNewGrpDisc.isChecked())
			appChkNewGrpDiscValue = "1";
		else
			appChkNewGrpDiscValue = "0";
		LST_NOTI.put("etype_groups_create_discussion,pushnotif_groups_create_discussion", chkNewGrpDiscValue+","+appChkNewGrpDiscValue);
		
		String chkNewGrpAnnouncementValue, appChkNewGrpAnnouncementValue;
		if(checkBoxChkNewGrpAnnouncement.isChecked())
			chkNewGrpAnnouncementValue = "1";
		else
			chkNewGrpAnnouncementValue = "0";
		if(checkBoxAppChkNewGrpAnnouncement.isChecked())
			appChkNewGrpAnnouncementValue = "1";
		else
			appChkNewGrpAnnouncementValue = "0";
		LST_NOTI.put("etype_groups_create_news,pushnotif_groups_create_news", chkNewGrpAnnouncementValue+","+appChkNewGrpAnnouncementValue);
		
		String chkNewGrpAlbumValue, appChkNewGrpAlbumValue;
		if(checkBoxChkNewGrpAlbum.isChecked())
			chkNewGrpAlbumValue = "1";
		else
			chkNewGrpAlbumValue = "0";
		if(checkBoxAppChkNewGrpAlbum.isChecked())
			appChkNewGrpAlbumValue = "1";
		else
			appChkNewGrpAlbumValue = "0";
		LST_NOTI.put("etype_groups_create_album,pushnotif_groups_create_album", chkNewGrpAlbumValue+","+appChkNewGrpAlbumValue);
		
		String chkNewGrpVideosValue, appChkNewGrpVideosValue;
		if(checkBoxChkNewGrpVideos.isChecked())
			chkNewGrpVideosValue = "1";
		else
			chkNewGrpVideosValue = "0";
		if(checkBoxAppChkNewGrpVideos.isChecked())
			appChkNewGrpVideosValue = "1";
		else
			appChkNewGrpVideosValue = "0";
		LST_NOTI.put("etype_groups_create_video,pushnotif_groups_create_video", chkNewGrpVideosValue+","+appChkNewGrpVideosValue);
		
		String chkNewGrpEventsValue, appChkNewGrpEventsValue;
		if(checkBoxChkNewGrpEvents.isChecked())
			chkNewGrpEventsValue = "1";
		else
			chkNewGrpEventsValue = "0";
		if(checkBoxAppChkNewGrpEvents.isChecked())
			appChkNewGrpEventsValue = "1";
		else
			appChkNewGrpEventsValue = "0";
		LST_NOTI.put("etype_groups_create_event,pushnotif_groups_create_event", chkNewGrpEventsValue+","+appChkNewGrpEventsValue);
		
		String chkNewGrpEmailBcastValue, appChkNewGrpEmailBcastValue;
		if(checkBoxChkNewGrpEmailBcast.isChecked())
			chkNewGrpEmailBcastValue = "1";
		else
			chkNewGrpEmailBcastValue = "0";
		if(checkBoxAppChkNewGrpEmailBcast.isChecked())
			appChkNewGrpEmailBcastValue = "1";
		else
			appChkNewGrpEmailBcastValue = "0";
		LST_NOTI.put("etype_groups_sendmail,pushnotif_groups_sendmail", chkNewGrpEmailBcastValue+","+appChkNewGrpEmailBcastValue);
		
		String chkNewGrpReqGrpApprValue, appChkNewGrpReqGrpApprValue;
		if(checkBoxChkNewGrpReqGrpAppr.isChecked())
			chkNewGrpReqGrpApprValue = "1";
		else
			chkNewGrpReqGrpApprValue = "0";
		if(checkBoxAppChkNewGrpReqGrpAppr.isChecked())
			appChkNewGrpReqGrpApprValue = "1";
		else
			appChkNewGrpReqGrpApprValue = "0";
		LST_NOTI.put("etype_groups_member_approved,pushnotif_groups_member_approved", chkNewGrpReqGrpApprValue+","+appChkNewGrpReqGrpApprValue);
		
		String chkNewGrpReqJoinPriGrpValue, appChkNewGrpReqJoinPriGrpValue;
		if(checkBoxChkNewGrpReqJoinPriGrp.isChecked())
			chkNewGrpReqJoinPriGrpValue = "1";
		else
			chkNewGrpReqJoinPriGrpValue = "0";
		if(checkBoxAppChkNewGrpReqJoinPriGrp.isChecked())
			appChkNewGrpReqJoinPriGrpValue = "1";
		else
			appChkNewGrpReqJoinPriGrpValue = "0";
		// member_join is saved from the NewGrpReqJoinPriGrp pair, matching the branch that
		// restores it.
		LST_NOTI.put("etype_groups_member_join,pushnotif_groups_member_join", chkNewGrpReqJoinPriGrpValue+","+appChkNewGrpReqJoinPriGrpValue);
		
		String chkNewGrpCreReqApprValue, appChkNewGrpCreReqApprValue;
		if(checkBoxChkNewGrpCreReqAppr.isChecked())
			chkNewGrpCreReqApprValue = "1";
		else
			chkNewGrpCreReqApprValue = "0";
		if(checkBoxAppChkNewGrpCreReqAppr.isChecked())
			appChkNewGrpCreReqApprValue = "1";
		else
			appChkNewGrpCreReqApprValue = "0";
		LST_NOTI.put("etype_groups_notify_creator,pushnotif_groups_notify_creator", chkNewGrpCreReqApprValue+","+appChkNewGrpCreReqApprValue);
		
		String chkNewGrpNewFileAddedValue, appChkNewGrpNewFileAddedValue;
		if(checkBoxChkNewGrpNewFileAdded.isChecked())
			chkNewGrpNewFileAddedValue = "1";
		else
			chkNewGrpNewFileAddedValue = "0";
		if(checkBoxAppChkNewGrpNewFileAdded.isChecked())
			appChkNewGrpNewFileAddedValue = "1";
		else
			appChkNewGrpNewFileAddedValue = "0";
		LST_NOTI.put("etype_groups_discussion_newfile,pushnotif_groups_discussion_newfile", chkNewGrpNewFileAddedValue+","+appChkNewGrpNewFileAddedValue);
		
		String chkNewGrpCommGrpActValue, appChkNewGrpCommGrpActValue;
		if(checkBoxChkNewGrpCommGrpAct.isChecked())
			chkNewGrpCommGrpActValue = "1";
		else
			chkNewGrpCommGrpActValue = "0";
		if(checkBoxAppChkNewGrpCommGrpAct.isChecked())
			appChkNewGrpCommGrpActValue = "1";
		else
			appChkNewGrpCommGrpActValue = "0";
		LST_NOTI.put("etype_groups_activity_add_comment,pushnotif_groups_activity_add_comment", chkNewGrpCommGrpActValue+","+appChkNewGrpCommGrpActValue);
		
		String chkApprReqEveCreValue, appChkApprReqEveCreValue;
		if(checkBoxChkApprReqEveCre.isChecked())
			chkApprReqEveCreValue = "1";
		else
			chkApprReqEveCreValue = "0";
		if(checkBoxAppChkApprReqEveCre.isChecked())
			appChkApprReqEveCreValue = "1";
		else
			appChkApprReqEveCreValue = "0";
		// Event pairs; the two event_ keys below keep the singular prefix used when restoring.
		LST_NOTI.put("etype_events_notify_admin,pushnotif_events_notify_admin", chkApprReqEveCreValue+","+appChkApprReqEveCreValue);
		
		String chkEveInviValue, appChkEveInviValue;
		if(checkBoxChkEveInvi.isChecked())
			chkEveInviValue = "1";
		else
			chkEveInviValue = "0";
		if(checkBoxAppChkEveInvi.isChecked())
			appChkEveInviValue = "1";
		else
			appChkEveInviValue = "0";
		LST_NOTI.put("etype_events_invite,pushnotif_events_invite", chkEveInviValue+","+appChkEveInviValue);
		
		String chkAppReqJoinEveValue, appChkAppReqJoinEveValue;
		if(checkBoxChkAppReqJoinEve.isChecked())
			chkAppReqJoinEveValue = "1";
		else
			chkAppReqJoinEveValue = "0";
		if(checkBoxAppChkAppReqJoinEve.isChecked())
			appChkAppReqJoinEveValue = "1";
		else
			appChkAppReqJoinEveValue = "0";
		LST_NOTI.put("etype_events_invitation_approved,pushnotif_events_invitation_approved", chkAppReqJoinEveValue+","+appChkAppReqJoinEveValue);
		
		String chkLikeEveBcastValue, appChkLikeEveBcastValue;
		if(checkBoxChkLikeEveBcast.isChecked())
			chkLikeEveBcastValue = "1";
		else
			chkLikeEveBcastValue = "0";
		if(checkBoxAppChkLikeEveBcast.isChecked())
			appChkLikeEveBcastValue = "1";
		else
			appChkLikeEveBcastValue = "0";
		// The events_sendmail entry is saved from the LikeEveBcast pair, the same pair its restore
		// branch sets.
		LST_NOTI.put("etype_events_sendmail,pushnotif_events_sendmail", chkLikeEveBcastValue+","+appChkLikeEveBcastValue);
		
		String chkEveCreReqApprValue, appChkEveCreReqApprValue;
		if(checkBoxChkEveCreReqAppr.isChecked())
			chkEveCreReqApprValue = "1";
		else
			chkEveCreReqApprValue = "0";
		if(checkBoxAppChkEveCreReqAppr.isChecked())
			appChkEveCreReqApprValue = "1";
		else
			appChkEveCreReqApprValue = "0";
		LST_NOTI.put("etype_event_notify_creator,pushnotif_event_notify_creator", chkEveCreReqApprValue+","+appChkEveCreReqApprValue);
		
		String chkReqJoinPriEveValue, appChkReqJoinPriEveValue;
		if(checkBoxChkReqJoinPriEve.isChecked())
			chkReqJoinPriEveValue = "1";
		else
			chkReqJoinPriEveValue = "0";
		if(checkBoxAppChkReqJoinPriEve.isChecked())
			appChkReqJoinPriEveValue = "1";
		else
			appChkReqJoinPriEveValue = "0";
		LST_NOTI.put("etype_event_join_request,pushnotif_event_join_request", chkReqJoinPriEveValue+","+appChkReqJoinPriEveValue);
		
		String chkNewComEveActValue, appChkNewComEveActValue;
		if(checkBoxChkNewComEveAct.isChecked())
			chkNewComEveActValue = "1";
		else
			chkNewComEveActValue = "0";
		if(checkBoxAppChkNewComEveAct.isChecked())
			appChkNewComEveActValue = "1";
		else
			appChkNewComEveActValue = "0";
		LST_NOTI.put("etype_events_activity_add_comment,pushnotif_events_activity_add_comment", chkNewComEveActValue+","+appChkNewComEveActValue);
		
		String chkCommVidValue, appChkCommVidValue;
		if(checkBoxChkCommVid.isChecked())
			chkCommVidValue = "1";
		else
			chkCommVidValue = "0";
		if(checkBoxAppChkCommVid.isChecked())
			appChkCommVidValue = "1";
		else
			appChkCommVidValue = "0";
		// Video pairs, then photo pairs. After the last put the map holds at least these 35 keys,
		// plus any others it already had.
		LST_NOTI.put("etype_videos_submit_wall,pushnotif_videos_submit_wall", chkCommVidValue+","+appChkCommVidValue);
		
		String chkRepVidValue, appChkRepVidValue;
		if(checkBoxChkRepVid.isChecked())
			chkRepVidValue = "1";
		else
			chkRepVidValue = "0";
		if(checkBoxAppChkRepVid.isChecked())
			appChkRepVidValue = "1";
		else
			appChkRepVidValue = "0";
		LST_NOTI.put("etype_videos_reply_wall,pushnotif_videos_reply_wall", chkRepVidValue+","+appChkRepVidValue);
		
		String chkTagVidValue, appChkTagVidValue;
		if(checkBoxChkTagVid.isChecked())
			chkTagVidValue = "1";
		else
			chkTagVidValue = "0";
		if(checkBoxAppChkTagVid.isChecked())
			appChkTagVidValue = "1";
		else
			appChkTagVidValue = "0";
		LST_NOTI.put("etype_videos_tagging,pushnotif_videos_tagging", chkTagVidValue+","+appChkTagVidValue);
		
		String chkLikeVidValue, appChkLikeVidValue;
		if(checkBoxChkLikeVid.isChecked())
			chkLikeVidValue = "1";
		else
			chkLikeVidValue = "0";
		if(checkBoxAppChkLikeVid.isChecked())
			appChkLikeVidValue = "1";
		else
			appChkLikeVidValue = "0";
		LST_NOTI.put("etype_videos_like,pushnotif_videos_like", chkLikeVidValue+","+appChkLikeVidValue);
		
		String chkVidConvertValue, appChkVidConvertValue;
		if(checkBoxChkVidConvert.isChecked())
			chkVidConvertValue = "1";
		else
			chkVidConvertValue = "0";
		if(checkBoxAppChkVidConvert.isChecked())
			appChkVidConvertValue = "1";
		else
			appChkVidConvertValue = "0";
		LST_NOTI.put("etype_videos_convert_success,pushnotif_videos_convert_success", chkVidConvertValue+","+appChkVidConvertValue);
		
		String chkCommPhoValue, appChkCommPhoValue;
		if(checkBoxChkCommPho.isChecked())
			chkCommPhoValue = "1";
		else
			chkCommPhoValue = "0";
		if(checkBoxAppChkCommPho.isChecked())
			appChkCommPhoValue = "1";
		else
			appChkCommPhoValue = "0";
		LST_NOTI.put("etype_photos_submit_wall,pushnotif_photos_submit_wall", chkCommPhoValue+","+appChkCommPhoValue);
		
		String chkRepPhoValue, appChkRepPhoValue;
		if(checkBoxChkRepPho.isChecked())
			chkRepPhoValue = "1";
		else
			chkRepPhoValue = "0";
		if(checkBoxAppChkRepPho.isChecked())
			appChkRepPhoValue = "1";
		else
			appChkRepPhoValue = "0";
		LST_NOTI.put("etype_photos_reply_wall,pushnotif_photos_reply_wall", chkRepPhoValue+","+appChkRepPhoValue);
		
		String chkTagPhoValue, appChkTagPhoValue;
		if(checkBoxChkTagPho.isChecked())
			chkTagPhoValue = "1";
		else
			chkTagPhoValue = "0";
		if(checkBoxAppChkTagPho.isChecked())
			appChkTagPhoValue = "1";
		else
			appChkTagPhoValue = "0";
		LST_NOTI.put("etype_photos_tagging,pushnotif_photos_tagging", chkTagPhoValue+","+appChkTagPhoValue);
		
		String chkLikePhoValue, appChkLikePhoValue;
		if(checkBoxChkLikePho.isChecked())
			chkLikePhoValue = "1";
		else
			chkLikePhoValue = "0";
		if(checkBoxAppChkLikePho.isChecked())
			appChkLikePhoValue = "1";
		else
			appChkLikePhoValue = "0";
		LST_NOTI.put("etype_photos_like,pushnotif_photos_like", chkLikePhoValue+","+appChkLikePhoValue);
		
		// Each map entry becomes two single-entry maps, etype first. Example: key
		// "etype_videos_like,pushnotif_videos_like" with value "1,0" adds {etype_videos_like=1}
		// and then {pushnotif_videos_like=0}. With only the 35 keys written above, the list holds
		// 70 maps.
		ArrayList<HashMap<String, String>> submitFields = new ArrayList<HashMap<String, String>>();
		// size and lstKey are both taken after the last put and from the same map, so the loop
		// bound matches the list length.
		int size = LST_NOTI.size();
		List<String> lstKey = new ArrayList<String>(LST_NOTI.keySet());
		for(int i=0;i<size;i++){
			HashMap<String, String> etypeField = new HashMap<String, String>();
			HashMap<String, String> pushnotifField = new HashMap<String, String>();
			// Index 0 of the key is paired with index 0 of the value, and index 1 with index 1.
			// Each flag's position must therefore line up with the name it belongs to, the same
			// layout initComponents parses.
			etypeField.put(lstKey.get(i).split(",")[0], LST_NOTI.get(lstKey.get(i)).split(",")[0]);
			pushnotifField.put(lstKey.get(i).split(",")[1], LST_NOTI.get(lstKey.get(i)).split(",")[1]);
			submitFields.add(etypeField);
			submitFields.add(pushnotifField);
		}
		
		// The loading dialog's SeekBar is held in a final local so the anonymous listener below
		// can update it.
		final SeekBar proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_privacy_setting));

		// The result is handled only through this listener: onProgressUpdate moves the loading bar
		// and onCallComplete decides whether the screen closes.
		provider.submitPrivacySetting(submitFields, new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				// The provider's count is passed straight to the bar without scaling, so the bar's
				// range has to fit the counts the provider reports.
				proSeekBar.setProgress(progressCount);
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> responseData,
					Object responseExtra) {
				
				// Only 200 finishes the activity. Every other code, including other 2xx codes,
				// keeps the screen open and shows the error dialog, and the user can press back
				// again to resubmit.
				if (responseCode == 200) {
					finish();
				}else
					responseErrorMessageHandler(responseCode,false);
			}
		});
		
	}
	
	private void responseErrorMessageHandler(int responseCode,boolean finishActivityOnConnectionProblem) {
		// The message comes from a string resource named "code" followed by the response code; for
		// example, 503 looks up R.string.code503. A resource must exist for each code that reaches
		// here. The title uses dialog_loading_profile, and the OK handler has an empty body.
		SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile), getString(getResources().getIdentifier("code"+responseCode,"string", getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {
			
			@Override
			public void NeutralMethod() {
			}
		});
	}
	
	@Override
	public void callFooterClick(int item) {
		// Maps footer items 1 to 5 to the activity, friends, message, live and discover actions;
		// any other item does nothing. None of these paths runs savePreferencesSettings, so box
		// changes are neither written to LST_NOTI nor submitted when the user leaves through the
		// footer.
		switch (item) {
		case 1:
			callActivityScreen();
			break;
		case 2:
			callFreindsScreen();
			break;
		case 3:
			callMessageScreen();
			break;
		// Items 4 and 5 set no footer mark before acting, unlike items 1 to 3.
		case 4:
			startLiveActivity();
			break;
		case 5:
			// Opening Discover is wrapped in a catch of every Throwable that only prints it, so a
			// failure leaves this screen as it is.
			try {
				loadNew(ActivityDiscover.class, this, true);
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		}
	}
	private void callActivityScreen() {
		// Marks the activity tab on the footer and finishes this screen directly, bypassing the
		// save that the back button performs.
		CUSTOM_FOOTER.setActivity();
		try {
			
			finish();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void callNotificationScreen() {
		// Marks the notification tab and shows popup index 2. The dismiss listener attached to
		// popup afterwards has an empty body, so dismissing adds no work here.
		CUSTOM_FOOTER.setNotification();
		showPopup(2);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {

			}
		});
	}
	
	private void callFreindsScreen() {
		// Same steps as callNotificationScreen with popup index 0; the listener is set on popup
		// only after showPopup returns.
		CUSTOM_FOOTER.setFriends();
		showPopup(0);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {

			}
		});
	}
	private void callMessageScreen() {
		// Marks the message tab first, then opens JomMessageActivity through loadNew. If that
		// fails the error is printed and the footer keeps the message mark.
		CUSTOM_FOOTER.setMessage();
		try{
				loadNew(JomMessageActivity.class, this, true);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	

}

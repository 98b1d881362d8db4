/*
 * Holds a flat set of string constants grouped by comment headings into screen areas, with no
 * methods and no state. Interface fields are implicitly public static final, so a class reads them
 * as JomTagHolder.NAME or, by implementing the interface, unqualified. Each one is a compile-time
 * constant, so javac copies its value into every class that uses it, and changing a value means
 * recompiling those classes too.
 */
package com.soltadex.components.jomsocial;

public interface JomTagHolder {

	/* TAGS VALUE */

	/* GLOBAL USE */
	public static final String ID = "id";
	public static final String MENU = "menu";
	public static final String NAME = "name";
	public static final String TITLE = "title";
	/**
	 * TITLETAG holds "titletag", a separate key from TITLE's "title"; String.equals compares the
	 * whole string, so neither one matches the other.
	 */
	public static final String TITLETAG = "titletag";
	public static final String STATUS = "status";
	public static final String DELETEALLOWED = "deleteAllowed";

	/* Community Highlights Start */

	public static final String NOTIF_TITLE = "notif_title";
	public static final String USER_ONLINE = "user_online";
	/**
	 * USER_ID holds "user_id" while USERID further down holds "userid"; the two strings differ, so
	 * the constants name different keys and cannot be swapped.
	 */
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PROFILE = "user_profile";
	public static final String USER_AVATAR = "user_avatar";
	public static final String USER_STATUS = "user_status";
	public static final String CREATOR_ID = "creator_id";
	public static final String CREATOR_NAME = "creator_name";
	public static final String CREATOR_AVATAR = "creator_avatar";
	public static final String CATEGORY_NAME = "category_name";

	public static final String EVENT_DATA = "event_data";

	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_DATA = "group_data";

	public static final String FROM_NAME = "from_name";
	public static final String FROM_ID = "from_id";
	/**
	 * FROMID holds "fromid" with no underscore, unlike FROM_ID just above; each must be used where
	 * its exact spelling is expected.
	 */
	public static final String FROMID = "fromid";
	/**
	 * CAT_NAME ("cat_name") and CATEGORY_NAME ("category_name") are distinct strings; the same
	 * goes for CAT_ID against CATEGORYID's "categoryId".
	 */
	public static final String CAT_NAME = "cat_name";
	public static final String CAT_ID = "cat_id";

	public static final String TYPE = "type";

	public static final String CONNECT_FROM = "connect_from";
	public static final String CONNECTION_ID = "connection_id";

	public static final String COMMENT_TEXT = "comment_text";
	public static final String COMMENT_ID = "comment_id";

	public static final String VIDEO_PATH = "video_path";
	public static final String VIDEO_ICON = "video_icon";
	public static final String IMAGE_DATA = "image_data";

	public static final String POST_ON = "post_on";
	public static final String CONTENT_DATA = "content_data";
	/**
	 * DATE_TIME holds "date_time", while DATETIME below holds "datetime"; a lookup with one never
	 * finds a value stored under the other.
	 */
	public static final String DATE_TIME = "date_time";

	/* Community Highlights End */

	/* Home */
	public static final String AVATAR = "avatar";
	public static final String MESSAGE = "message";
	public static final String TIMESTAMP = "timestamp";
	public static final String COMMENT = "comment";
	public static final String LIKES = "likes";

	/* Search View */
	public static final String MEMBERS = "members";

	public static final String GROUPS = "groups";

	public static final String EVENTS = "events";

	/**
	 * The dots are ordinary characters inside each literal, so every one of these four values is a
	 * single string with no nesting implied by Java.
	 */
	public static final String GROUPSAVATARUPLOAD = "groups.avatar.upload";

	public static final String EVENTSAVATARUPLOAD = "events.avatar.upload";

	public static final String AVATARUPLOAD = "profile.avatar.upload";

	public static final String COVERUPLOAD = "cover.upload";

	/* Home List */

	public static final String GROUPID = "groupID";
	public static final String USERID = "userid";
	public static final String BODY = "body";
	public static final String FETCHED_TITLE = "fetchedTitle";
	public static final String FETCHED_URL = "fetchedUrl";
	/**
	 * This block mixes camelCase values such as "commentCount" with all-lowercase ones such as
	 * "commenttype" and "liketype"; the case must be kept exactly as written.
	 */
	public static final String COMMENTCOUNT = "commentCount";
	public static final String COMMENTALLOWED = "commentAllowed";
	public static final String LIKECOUNT = "likeCount";
	public static final String LIKEALLOWED = "likeAllowed";
	public static final String COMMENTS = "comments";
	public static final String COMMENTTYPE = "commenttype";
	public static final String LIKED = "liked";
	public static final String DISLIKED = "disliked";

	public static final String TAGS = "tags";
	public static final String CLICKED_URL = "clickedURL";
	public static final String ISLOCKED = "isLocked";
	public static final String ISPRIVATE = "isPrivate";
	public static final String WALLPERMISSION = "wallpermission";
	public static final String DATETIME = "datetime";
	public static final String YOURRESPONSE = "yourResponse";
	public static final String LIKETYPE = "liketype";
	public static final String TOPICS = "topics";

	/* Media Attachement */

	public static final String THUMB = "thumb";
	public static final String TEXT = "text";
	public static final String URL = "url";
	public static final String SUMMARY = "summary";
	public static final String MAP = "map";
	public static final String LOCATION = "location";
	/**
	 * LATITUDE and LONGITUDE hold the full words, LAT and LONG the short forms, and USER_LAT and
	 * USER_LONG further down add a prefix; these are six different strings.
	 */
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String LAT = "lat";
	/**
	 * LONG is a legal field name because Java keywords are lowercase; its value is the lowercase
	 * "long".
	 */
	public static final String LONG = "long";
	public static final String VIDEO = "video";
	public static final String IMG = "img";
	public static final String YOUTUBE = "youtube";

	/* Profile */
	public static final String PROFILE = "profile";
	public static final String PROFILE_VIDEO = "profile_video";
	public static final String ISFRIENDREQBY = "isFriendReqBy";
	public static final String ISFRIENDREQTO = "isFriendReqTo";

	public static final String FRIENDS = "friends";
	public static final String MUTUAL_FRIEND = "mutualFriend";

	/**
	 * ISFRIEND is all lowercase ("isfriend"), unlike the camelCase ISFRIENDREQBY and ISFRIENDREQTO
	 * above it.
	 */
	public static final String ISFRIEND = "isfriend";

	public static final String VIDEOS = "videos";

	public static final String ALBUM = "album";
	public static final String PHOTOS = "photos";
	public static final String COVER = "cover";
	public static final String HITS = "hits";
	/**
	 * COUNT holds the bare "count", unrelated to the prefixed keys COMMENTCOUNT and LIKECOUNT.
	 */
	public static final String COUNT = "count";

	public static final String TIME = "time";

	public static final String ISCOMMUNITYADMIN = "isCommunityAdmin";
	public static final String ONLINE = "online";
	/**
	 * These totals are all lowercase, for example "totalfriends", and not camelCase.
	 */
	public static final String TOTALFRIENDS = "totalfriends";
	public static final String TOTALPHOTOS = "totalphotos";
	public static final String TOTALVIDEOS = "totalvideos";
	public static final String ISPROFILELIKE = "isprofilelike";
	public static final String WALLS = "walls";

	/* Edit Profile */
	public static final String USER = "user";

	public static final String OPTIONS = "options";

	public static final String FILEPERMISSION = "filePermission";
	public static final String FILES = "files";

	public static final String SIZE = "size";

	public static final String VALUE = "value";
	public static final String LABEL = "label";
	public static final String CAPTION = "caption";
	public static final String DESCRIPTION = "description";
	public static final String CATEGORY = "category";
	public static final String ISMAP = "isMap";
	public static final String INVITATIONMESSAGE = "invitationMessage";
	public static final String INVITATIONICON = "invitationicon";
	public static final String SUBJECT = "subject";
	public static final String DATE = "date";
	public static final String MULTIPLESELECT = "multipleselect";
	public static final String REQUIRED = "required";
	public static final String CONDITION = "condition";
	public static final String PARENT = "parent";
	/**
	 * The value is "fieldcode", without the "condition" part its name carries;
	 * CONDITION_VALUE_TYPE likewise holds just "valuetype".
	 */
	public static final String CONDITION_FIELD_CODE = "fieldcode";
	public static final String CONDITION_VALUE_TYPE = "valuetype";
	public static final String RADIO = "radio";
	public static final String CHECKBOX = "checkbox";
	public static final String SELECT = "select";
	public static final String TEXTAREA = "textarea";
	public static final String OPTION = "option";

	/* Edit Profile End */

	/* Draw Slide Menu */
	public static final String CONFIRMED = "confirmed";
	public static final String ISWAITINGAPPROVAL = "isWaitingApproval";
	public static final String ANNOUNCEMENT = "announcement";
	public static final String DISCUSSION = "discussion";

	/* Announcements */

	public static final String ANNOUNCEMENTLIST = "announcementList";
	public static final String CANREMOVE = "canRemove";

	/* Notification */
	public static final String MEMBERWAITING = "memberWaiting";
	public static final String FRIENDNOTIFICATION = "friendNotification";
	public static final String MESSAGENOTIFICATION = "messageNotification";
	public static final String GLOBALNOTIFICATION = "globalNotification";
	public static final String READ = "read";

	/* Create Event */
	public static final String CATEGORYID = "categoryId";
	public static final String USER_LAT = "user_lat";
	public static final String USER_LONG = "user_long";
	public static final String PRIVACY = "privacy";
	/**
	 * PERMISSION ("permission") and PERMISSIONS ("permissions") differ only by the trailing s, and
	 * WALLPERMISSION and FILEPERMISSION are separate keys again.
	 */
	public static final String PERMISSION = "permission";
	public static final String AVAILABLE_SEATS = "available_seats";
	public static final String TOTAL_SEATS = "total_seats";
	public static final String CONTENT = "content";
	public static final String STARTDATE = "startdate";
	public static final String ENDDATE = "enddate";

	/* Event List */
	public static final String CANAPPROVAL = "canApproval";
	/**
	 * CANAPPROVAL keeps the camelCase form "canApproval", in line with CANBAN and CANADMIN further
	 * down.
	 */
	public static final String PERMISSIONS = "permissions";

	/* Others */
	public static final String MEMBERLIST = "memberList";
	public static final String OUTGOING = "outgoing";
	public static final String ONGOING = "ongoing";

	/* Edit Delete */
	public static final String EDIT = "edit";

	public static final String ISOPEN = "isOpen";

	public static final String ALLOWINVITE = "allowInvite";

	public static final String EDITEVENT = "editEvent";
	public static final String DELETEEVENT = "deleteEvent";
	public static final String IGNOREEVENT = "ignoreEvent";
	public static final String EDITAVATAR = "editAvatar";
	public static final String CANBAN = "canBan";
	public static final String CANADMIN = "canAdmin";

	public static final String CANMEMBER = "canMember";
	public static final String SENDMAIL = "sendMail";

	public static final String MYSTATUS = "myStatus";
	public static final String JOINGROUP = "joinGroup";
	public static final String LEAVEGROUP = "leaveGroup";
	public static final String INVITEFRIEND = "inviteFriend";
	public static final String REPORTGROUP = "reportGroup";
	public static final String ISADMIN = "isAdmin";
	public static final String ISINVITATION = "isInvitation";
	public static final String DELETEGROUP = "deleteGroup";
	public static final String UNPUBLISHGROUP = "unpublishGroup";
	public static final String ADMINMENU = "adminMenu";
	/**
	 * DISLIKES ("dislikes") is a separate key from DISLIKED ("disliked") in the home list block.
	 */
	public static final String DISLIKES = "dislikes";
	public static final String CREATEANNOUNCEMENT = "createAnnouncement";
	/**
	 * ISINVITED is all lowercase ("isinvited"), while ISINVITATION just above holds camelCase
	 * "isInvitation".
	 */
	public static final String ISINVITED = "isinvited";
	public static final String SHAREGROUP = "shareGroup";
	public static final String SHARELINK = "shareLink";
	public static final String CREATEEVENT = "createEvent";
	public static final String CREATEDISCUSSION = "createDiscussion";
	public static final String DISCUSSIONLIST = "discussionList";
	public static final String DISCUSSIONS = "discussions";
	public static final String CREATEALBUM = "createAlbum";
	public static final String EDITALBUM = "editAlbum";
	public static final String UPLOADPHOTO = "uploadPhoto";
	public static final String ALBUMLIST = "albumList";
	public static final String VIDEOURL = "videoUrl";
	public static final String VIDEOTITLE = "videoTitle";
	public static final String ADDVIDEO = "addVideo";
	public static final String VIDEOLIST = "videoList";
	/**
	 * TAGED holds "taged", a different string from TAGS' "tags".
	 */
	public static final String TAGED = "taged";
	/**
	 * GROUP and EVENT hold the singular words, separate from GROUPS and EVENTS in the search
	 * block.
	 */
	public static final String GROUP = "group";
	public static final String EVENT = "event";
	public static final String VIEWCOUNT = "viewcount";

	/**
	 * EVENTLIST and WALLLIST follow the camelCase "...List" form also used by ALBUMLIST and
	 * VIDEOLIST.
	 */
	public static final String EVENTLIST = "eventList";
	public static final String WALLLIST = "wallList";

}

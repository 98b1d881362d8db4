/*
 * A plain mutable record of one live user: id, name, status, room, translated text, city, language
 * and chat id, each a string with its own getter and setter. srvLocationLive builds these from
 * Firebase snapshot children, so the property names follow the keys stored under the live-users
 * node.
 */
package com.quadenex;

public class LiveUser {
    private String uid;
    private String username;
    private String userStatus;
    private String roomname;
    private String translatedString;
    private String usercity;
    private String userLanguage;
    private String cometChatId;

    /**
     * Firebase's getValue(LiveUser.class) needs this no-argument constructor to build the object
     * before it fills fields through the setters.
     */
    public LiveUser() {
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getTranslatedString() {
        return translatedString;
    }

    public void setTranslatedString(String translatedString) {
        this.translatedString = translatedString;
    }

    public String getUsercity() {
        return usercity;
    }

    public void setUsercity(String usercity) {
        this.usercity = usercity;
    }

    public String getCometChatId() {
        return cometChatId;
    }

    public void setCometChatId(String cometChatId) {
        this.cometChatId = cometChatId;
    }
}

package com.almebex.src;

/**
 * A call record under Constant.USER_POST/<user id> in the Firebase tree: the room of the call, the
 * other side (buddy*) and the side the record belongs to (UID, usercity, username), and the call's
 * state in message ("503" ringing, "504" connecting, "1" rejected). A field that the tree lacks
 * stays "".
 */
public class User {

    public String roomname = "";
    public String buddyName = "";
    public String buddyImage = "";
    public String buddyCity = "";
    public String buddyID = "";
    public String UID = "";
    public String usercity = "";
    public String username = "";
    public String message = "";

    public User() {
    }

    public User(String roomname, String buddyName, String buddyImage, String buddyCity, String buddyID, String UID,
                String usercity, String username, String message) {
        this.roomname = roomname;
        this.buddyName = buddyName;
        this.buddyImage = buddyImage;
        this.buddyCity = buddyCity;
        this.buddyID = buddyID;
        this.UID = UID;
        this.usercity = usercity;
        this.username = username;
        this.message = message;
    }
}

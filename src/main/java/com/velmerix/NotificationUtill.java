/*
 * Plain data holder for one member-to-member notification. Firebase fills it from a node's
 * children through the implicit no-argument constructor, matching each key to a getter and setter
 * pair by name, so each field name must equal the key written to the tree.
 */
package com.velmerix;

/**
 * A notification that one member sends another through the Firebase tree, under
 * notification-table/<receiver id> (a friend request, a profile visit...).
 */
public class NotificationUtill {

    private String message;
    /**
     * Kept as text; the listener parses it into the system notification id when it is numeric.
     */
    private String notification_id;
    private String sender_user_id;
    /**
     * notification_type and sender_user_id reach act_dummy as the NOTI_TYPE and IN_USERID extras.
     */
    private String notification_type;
    private String receiver_user_id;
    /**
     * The sender's name becomes the posted notification's title, and message its text.
     */
    private String sender_name;
    private String sender_img;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getSender_user_id() {
        return sender_user_id;
    }

    public void setSender_user_id(String sender_user_id) {
        this.sender_user_id = sender_user_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getReceiver_user_id() {
        return receiver_user_id;
    }

    public void setReceiver_user_id(String receiver_user_id) {
        this.receiver_user_id = receiver_user_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_img() {
        return sender_img;
    }

    public void setSender_img(String sender_img) {
        this.sender_img = sender_img;
    }
}

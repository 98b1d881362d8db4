package com.soltadex.components.jomsocial;

/**
 * One conversation of the messages screen: the member, the last message as "text#epochSeconds",
 * the presence status and the count of unread messages.
 */
public class SingleUserChatCount {

    private final String name;
    private final long id;
    private final String LAST_MSG;
    private String status;
    private final String profile;
    private int CHATCOUNT;

    public SingleUserChatCount(String name, long id, String statusMsg, String status, String profile) {
        this.name = name;
        this.id = id;
        this.LAST_MSG = statusMsg;
        this.status = status;
        this.profile = profile;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getLAST_MSG() {
        return LAST_MSG;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProfile() {
        return profile;
    }

    public int getCHATCOUNT() {
        return CHATCOUNT;
    }

    public void setCHATCOUNT(int count) {
        CHATCOUNT = count;
    }
}

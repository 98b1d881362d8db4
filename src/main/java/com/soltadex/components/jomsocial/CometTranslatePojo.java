package com.soltadex.components.jomsocial;

/**
 * A voice clip's URL and the words recognised in it (stored as JSON by clsPrefs).
 */
public class CometTranslatePojo {

    private String url;
    private String message;

    public CometTranslatePojo(String url, String message) {
        this.url = url;
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}

package com.soltadex.components.jomsocial;

import android.net.Uri;

/**
 * One contact of the phone in the invite list: name, phone number, photo and whether it is picked.
 */
public class ContactClass {

    private String name;
    private String phoneNo;
    private Uri contactImg;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public Uri getContactImg() {
        return contactImg;
    }

    public void setContactImg(Uri contactImg) {
        this.contactImg = contactImg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.lanravex.profx.models;

/**
 * The app's user, stored as JSON under "user" and posted to the server on registration. "id" is
 * the Firebase uid when registering, and the server's id once found there.
 */
public class User {
    private String id;
    private String name;
    private String phone;
    private float rating;
    private int gender;
    private String fcmToken;
    private String referBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setReferBy(String referBy) {
        this.referBy = referBy;
    }
}

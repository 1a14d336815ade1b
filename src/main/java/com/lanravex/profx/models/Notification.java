package com.lanravex.profx.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A notification as the notifications sheet shows it.
 */
@Entity
public class Notification {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String title;
    public String message;
}

package com.lanravex.profx.models;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * The app's database of notifications. Main-thread queries are allowed, as the ride screen reads
 * the notifications when its sheet opens.
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class RoomDatabase extends android.arch.persistence.room.RoomDatabase {
    private static RoomDatabase instance;

    public static synchronized RoomDatabase getInstance(Context context) {
        if (instance == null)
            instance = Room.databaseBuilder(context.getApplicationContext(), RoomDatabase.class, "profx.db")
                    .allowMainThreadQueries()
                    .build();
        return instance;
    }

    public abstract NotificationDao notificationDao();
}

package com.lanravex.profx.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    @Query("SELECT * FROM Notification ORDER BY id DESC")
    List<Notification> getAll();
}

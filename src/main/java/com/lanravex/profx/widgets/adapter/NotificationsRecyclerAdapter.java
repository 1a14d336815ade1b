/*
 * Shows the list passed to the constructor, keeping that same list object rather than a copy. Each
 * row is a padded TextView built in code, with no layout inflated, and binding sets its text from
 * the notification at that position.
 */
package com.lanravex.profx.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravex.profx.models.Notification;

import java.util.List;

/**
 * One row a notification: its title above its message.
 */
public class NotificationsRecyclerAdapter extends RecyclerView.Adapter<NotificationsRecyclerAdapter.ViewHolder> {
    private final List<Notification> notifications;

    public NotificationsRecyclerAdapter(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Padding is in pixels: 32 at the sides, 24 above and below.
        row.setPadding(32, 24, 32, 24);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        // A null title or message appears as the text "null".
        holder.row.setText(notification.title + "\n" + notification.message);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes to it show once the adapter is notified.
        return notifications.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView row;

        ViewHolder(TextView row) {
            super(row);
            this.row = row;
        }
    }
}

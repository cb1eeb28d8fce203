/*
 * Binds Notification records to rows showing the message, the booking id, a time (clock time if it
 * falls today, otherwise the date) and an icon chosen by type. Tapping a row opens a cart search
 * for type "C" and a trip fetch for every other type, both on the current base activity.
 * removeItem deletes the record on a background thread, then drops it from the list and the view
 * only if a database row was actually deleted. The list object is the one the activity passed in.
 */
package com.alvovo.travolution.pushnotifications.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.utility.CartHttpUtility;
import com.alvovo.travolution.pushnotifications.dbHelper.NotificationDBHelper;
import com.alvovo.travolution.pushnotifications.history.Notification;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;

import java.util.ArrayList;
import java.util.Calendar;

class NotificationHistoryAdapter extends  RecyclerView.Adapter<NotificationHistoryAdapter.ViewHolder>{
    private NotificationHistoryActivity activity;
    private ArrayList<Notification> notifications;

    public class ViewHolder extends  RecyclerView.ViewHolder{
        TextView tvBookingId,tvMessage,tvTimeStamp;
        ImageView ivNotificationType;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position indexes the notifications list directly, so the list
                    // must match what is on screen.
                    int position = getLayoutPosition(); // gets item position
                    Notification notification = notifications.get(position);
                    // "C" is matched ignoring case; every other type, including null, is treated
                    // as a trip.
                    if("C".equalsIgnoreCase(notification.getMessageType())) {
                        CartHttpUtility.makeCartSearchRequestByCartBookingId(Travolution.getCurrentBaseActivity(),notification.getBookingId(),false);
                    }
                    else {
                        TripHttpUtility.fetchTripRequest(Travolution.getCurrentBaseActivity(),notification.getBookingId(),true,false);
                    }
                }
            });
            tvBookingId = (TextView)itemView.findViewById(R.id.tvBookingId);
            tvMessage = (TextView)itemView.findViewById(R.id.tvNotificationMessage);
            tvTimeStamp = (TextView)itemView.findViewById(R.id.tvTimeStamp);
            ivNotificationType = (ImageView)itemView.findViewById(R.id.ivNotificationType);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.notification_history_item_layout, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvMessage.setText(notifications.get(position).getMessage());
        // Compares the stored time with the current moment: same day shows hours and minutes, any
        // other day shows a day-month-year date.
        if(DateUtility.isSameDate(notifications.get(position).getTime(),Calendar.getInstance())) {
            holder.tvTimeStamp.setText(DateUtility.getTimeHHMM(notifications.get(position).getTime()));
        }
        else {
            holder.tvTimeStamp.setText(DateUtility.getDateInDDMMMYY(notifications.get(position).getTime()));
        }

        holder.tvBookingId.setText(notifications.get(position).getBookingId());
        if("C".equalsIgnoreCase(notifications.get(position).getMessageType())) {
            holder.ivNotificationType.setBackground(ResourceUtility.getDrawable(R.drawable.nav_icon_cart));
            // The cart icon keeps its own colours, and the trip icon below is tinted black.
            holder.ivNotificationType.setBackgroundTintList(null);
        }
        else {
            holder.ivNotificationType.setBackground(ResourceUtility.getDrawable(R.drawable.nav_icon_mytrip));
            holder.ivNotificationType.setBackgroundTintList(ColorStateList.valueOf(Travolution.getCurrentBaseActivity().getResources().getColor(R.color.colorBlack)));
        }

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    public NotificationHistoryAdapter(NotificationHistoryActivity activity, ArrayList<Notification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
        // A null list is replaced with an empty one, so getItemCount returns 0 instead of
        // throwing.
        if(this.notifications == null) {
            this.notifications = new ArrayList<>();
        }
        setHasStableIds(true);
    }

    /**
     * Removal is asynchronous: the record at position is read now, deleted in doInBackground, and
     * the list and view are updated in onPostExecute on the main thread.
     */
    public void removeItem(int position){
        new AsyncTask<Notification, Void, Integer>(){
            private Notification notification;

            @Override
            protected Integer doInBackground(Notification... notifications) {
                int rowsDeleted = 0;
                // Guards against a missing argument, in which case 0 rows are reported and nothing
                // is removed.
                if(notifications != null && notifications.length > 0 && notifications[0] != null) {
                    notification = notifications[0];
                    rowsDeleted = NotificationDBHelper.deleteNotification(activity.getApplicationContext(), notification);
                }
                return rowsDeleted;
            }

            @Override
            protected void onPostExecute(Integer rowsDeleted) {
                super.onPostExecute(rowsDeleted);
                // Removes by object rather than by index, so the record is found even if the list
                // has shifted since the swipe.
                if(rowsDeleted != null && rowsDeleted > 0 && notification != null) {
                    notifications.remove(notification);
                    // Uses the position captured when removeItem was called, not a freshly
                    // looked-up one.
                    notifyItemRemoved(position);
                }
            }

        }.execute(notifications.get(position));

    }
}

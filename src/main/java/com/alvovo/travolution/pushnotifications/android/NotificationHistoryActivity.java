/*
 * Shows the stored push-notification history in a RecyclerView, and lets the user swipe an entry
 * to the right to delete it. On start it loads the list through NotificationDBHelper and hands it
 * to NotificationHistoryAdapter. It then attaches the swipe handler and resets the unread counter
 * that GCMService raises, so opening the screen marks everything as seen. Pressing back goes to
 * the home screen rather than to the previous activity.
 */
package com.alvovo.travolution.pushnotifications.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.pushnotifications.dbHelper.NotificationDBHelper;
import com.alvovo.travolution.pushnotifications.history.Notification;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.SharedPrefUtility;

import java.util.ArrayList;

public class NotificationHistoryActivity extends BaseHomeActivity implements View.OnClickListener{

    private static final String TAG = NotificationHistoryActivity.class.getCanonicalName();
    /**
     * One Paint reused on every swipe frame; its colour is reset before each drawing call.
     */
    private Paint paint;
    private RecyclerView recyclerView;
    private ArrayList<Notification> notifications;
    private NotificationHistoryAdapter notificationHistoryAdapter;
    private TextView tvNoNotification;

    public NotificationHistoryActivity() {
        paint = new Paint();
    }

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.notification_history_list);
        Log.i(TAG, "Activity Initializing Start");
        initializeViewElements();
        initializeListeners();
        resetCountInSHaredPreferences();
    }

    /**
     * Writes the string "0" under the same file and key that GCMService reads and increments.
     */
    private void resetCountInSHaredPreferences() {
        SharedPrefUtility.storeToSharedPredrences(Travolution.getContext(),
                "TravilutionApp", "NewNotificationCount", 0 + "");
    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {
    }

    @Override
    protected void saveContextDataInBundle(Bundle outState) {
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }

    @Override
    protected void displayActivity() {
    }

    @Override
    protected void handleError(Bundle data) {}

    private void initializeViewElements(){
        Log.i(TAG,"Initializing View Elements");
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        tvNoNotification = (TextView)findViewById(R.id.tvNoNotification);
    }

    private void initializeListeners(){
        notifications = NotificationDBHelper.getNotifications(getApplicationContext());
        // Only a null list shows the empty-state text; an empty non-null list shows an empty
        // RecyclerView instead.
        if(notifications != null) {
            findViewById(R.id.card_recycler_view).setVisibility(View.VISIBLE);
            findViewById(R.id.tvNoNotification).setVisibility(View.GONE);
            notificationHistoryAdapter = new NotificationHistoryAdapter(this, notifications);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(notificationHistoryAdapter);
            // Replaces the manager set two lines above; this vertical manager is the one in
            // effect.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            notificationHistoryAdapter.notifyDataSetChanged();
            // The swipe handler is attached only when a list was loaded.
            initSwipe();
        }
        else{
            recyclerView.setVisibility(View.GONE);
            tvNoNotification.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onClick(View v) {}

    @Override
    public void onBackPressed() {
        // Goes to the home screen through LauncherUtility instead of finishing this activity.
        LauncherUtility.showHome(this,NavDrawerItems.HOME,null);
    }

    private void initSwipe(){
        // No drag directions and only RIGHT for swiping, so rows cannot be reordered or swiped
        // left.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {


            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Read at swipe time; the adapter deletes the row asynchronously and uses this
                // position when it finishes.
                int position = viewHolder.getAdapterPosition();
                if (i == ItemTouchHelper.RIGHT) {
                    notificationHistoryAdapter.removeItem(position);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                return false;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Draws only while swiping, not while dragging or idle.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - itemView.getTop();
                    // The icon is a square one third of the row height, placed one third in from
                    // the left and from top and bottom; a 150 px row gives a 50 px icon spanning
                    // left+50 to left+100 and top+50 to bottom-50.
                    float width = height / 3;

                    // Draw the swipe background followed by the delete icon
                    paint.setColor(Color.parseColor("#702C2C2C"));
                    // The background runs from the row's left edge to left + dX, so it widens as
                    // the finger moves right.
                    RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX, (float) itemView.getBottom());
                    c.drawRect(background, paint);

                    // Decoded again on every frame while the swipe is in progress.
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                    RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                    paint.setColor(Color.parseColor("#ffffff"));
                    c.drawBitmap(icon, null, icon_dest, paint);
                }

                // The base class moves the row by dX, so the background and icon drawn above show
                // behind the sliding row.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                        actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

}

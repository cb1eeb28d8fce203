/*
 * Lists one product's recent search queries in a RecyclerView and lets rows be deleted with a
 * three-second undo window. The constructor starts an AsyncTask that reads stored queries off the
 * main thread and fills recentSQs when done. pendingRemoval marks a row, rebinds it to show its
 * undo view and posts a runnable that later drops the row and deletes its stored copy. undoOpt
 * cancels that runnable and restores the row. handler, pendingRunnable and pendingRemovalSQs carry
 * this state between the calls.
 */
package com.alvovo.travolution.search.android.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.holder.AirQueryViewHolder;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelQueryViewHolder;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.dbhelper.SearchDBHelper;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentSearchQueryAdapter extends  RecyclerView.Adapter<TripQueryViewHolder>{

    private BaseActivity activity;
    /**
     * Rows in display order; RecyclerView positions index into this list, which stays empty until
     * the loader finishes.
     */
    private List<ISearchQuery> recentSQs;
    private Product product;
    private BaseRecyclerAdapter.OnItemSelectedListener m_onItemSelectedListener;

    public RecentSearchQueryAdapter(BaseActivity activity, Product product , BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener){
        this.activity = activity;
        this.product = product;
        this.recentSQs = new ArrayList<>();
        this.pendingRemovalSQs = new ArrayList<>();
        this.m_onItemSelectedListener = onItemSelectedListener;
        new RecentSearchQueryLoader().execute();
    }

    @Override
    public TripQueryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TripQueryViewHolder retVal = null;
        // Only AIR and HOTEL produce a holder; any other product leaves retVal null.
        switch(this.product){
            case AIR:
                retVal = new AirQueryViewHolder(this.activity.getLayoutInflater().inflate(R.layout.air_query_details_layout,parent,false), m_onItemSelectedListener);
            break;
            case HOTEL:
                retVal = new HotelQueryViewHolder(this.activity.getLayoutInflater().inflate(R.layout.hotel_query_details_layout,parent,false), m_onItemSelectedListener);
            break;
        }
        return retVal;
    }

    /**
     * Removes the query's runnable from the map and the handler so the delete never runs, unmarks
     * the query, then rebinds its row so onBindViewHolder draws the normal foreground again.
     */
    private void undoOpt(ISearchQuery isq) {
        Runnable pendingRemovalRunnable = pendingRunnable.get(isq.getSearchQueryUniqueKey());
        pendingRunnable.remove(isq.getSearchQueryUniqueKey());
        if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
        pendingRemovalSQs.remove(isq);
        notifyItemChanged(recentSQs.indexOf(isq));
    }

    @Override
    public void onBindViewHolder(final TripQueryViewHolder holder, int position) {
        if(holder != null) {
            final ISearchQuery isq = this.recentSQs.get(position);
            // A query awaiting deletion shows only the background view, and its undo button
            // cancels the deletion; its data is not bound.
            if (pendingRemovalSQs.contains(isq)) {
                //we need to show Undo button
                holder.vForeground.setVisibility(View.GONE);
                holder.vBackground.setVisibility(View.VISIBLE);
                holder.vUndo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        undoOpt(isq);
                    }
                });
            } else {
                //normal case
                holder.vForeground.setVisibility(View.VISIBLE);
                holder.vBackground.setVisibility(View.GONE);
                holder.bindView(isq, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.recentSQs.size();
    }

    /**
     * doInBackground reads the database off the main thread; onPostExecute runs on the main
     * thread, where changing the list and notifying is allowed.
     */
    public class RecentSearchQueryLoader extends AsyncTask<String, Void, List<ISearchQuery>>{
        @Override
        protected List<ISearchQuery> doInBackground(String... voids) {
            return SearchDBHelper.getRecentSearchQueries(activity, product);
        }

        @Override
        protected void onPostExecute(List<ISearchQuery> queries) {
            super.onPostExecute(queries);
            // A null or empty result keeps the current list; the options menu is refreshed either
            // way.
            if(!CollectionUtility.isCollectionNullOrEmpty(queries)){
                recentSQs.clear();
                recentSQs.addAll(queries);
                notifyDataSetChanged();
            }
            activity.invalidateOptionsMenu();
        }
    }

    /* Deferred removal with undo */
    private Handler handler = new Handler(); // handler for running delayed runnables
    private HashMap<String, Runnable> pendingRunnable = new HashMap<>();  // pending removal runnables, keyed by search query unique key
    /**
     * Queries now showing the undo view; contains and remove match them through the query's
     * equals.
     */
    private List<ISearchQuery> pendingRemovalSQs;
    // constant to defer the removal of item.
    private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec

    /**
     * A query already pending is ignored, so repeated calls post one runnable. After 3000 ms the
     * runnable finds the query again with indexOf, because earlier removals may have shifted its
     * position, removes the row, then deletes the stored row on the handler's thread.
     */
    public void pendingRemoval(final int position){
        final ISearchQuery sq = this.recentSQs.get(position);
        if(!pendingRemovalSQs.contains(sq)) {
            pendingRemovalSQs.add(sq);
            // rebind the item so that the undo view is shown

            notifyItemChanged(position);

            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    remove(recentSQs.indexOf(sq));
                    SearchDBHelper.removeSearchQuery(activity, sq);
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnable.put(sq.getSearchQueryUniqueKey(), pendingRemovalRunnable);
        }
    }

    /**
     * Changes only the in-memory list; the pending removal's runnable deletes the stored row.
     */
    public void remove(int position) {
        // Clears the pending mark first, then removes by position and notifies so only that row is
        // animated out.
        ISearchQuery sq = this.recentSQs.get(position);
        if (pendingRemovalSQs.contains(sq)) {
            pendingRemovalSQs.remove(sq);
        }
        if (recentSQs.contains(sq)) {
            recentSQs.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * True while the row at position shows its undo view.
     */
    public boolean isPendingRemoval(int position) {
        ISearchQuery sq = this.recentSQs.get(position);
        return pendingRemovalSQs.contains(sq);
    }
    
}

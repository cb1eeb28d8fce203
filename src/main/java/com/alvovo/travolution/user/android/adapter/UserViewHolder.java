/*
 * Holds one user row, looking up its name and email text views once in the constructor and filling
 * them from a UserInfoModal each time the adapter binds an item.
 */
package com.alvovo.travolution.user.android.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovo.travolution.R;
import com.alvovo.travolution.user.models.UserInfoModal;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.BaseRecyclerViewHolder;
import com.alvovo.widget.recyclerview.IRecyclerItem;

public class UserViewHolder extends BaseRecyclerViewHolder {
    private LinearLayout userInfo;
    private AppCompatTextView tvUserName;
    private AppCompatTextView tvUserEmail;

    public UserViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener selectedItemListener) {
        super(itemView, selectedItemListener);
        this.userInfo = (LinearLayout)itemView.findViewById(R.id.userInfo);
        this.tvUserName = (AppCompatTextView)itemView.findViewById(R.id.tvUserName);
        this.tvUserEmail = (AppCompatTextView)itemView.findViewById(R.id.tvUserEmail);
    }

    /**
     * Bind view with the recycler view item
     */
    @Override
    public void bindView(IRecyclerItem recyclerItem) {
        // Items of any other type are skipped, so the row keeps whatever text it showed before.
        if(recyclerItem instanceof UserInfoModal) {
            tvUserName.setText(((UserInfoModal)recyclerItem).getDisplayString());
            tvUserEmail.setText(((UserInfoModal) recyclerItem).getEmail());
            // Email visibility is set on every bind, so a recycled row always shows it.
            tvUserEmail.setVisibility(View.VISIBLE);
        }
    }
}

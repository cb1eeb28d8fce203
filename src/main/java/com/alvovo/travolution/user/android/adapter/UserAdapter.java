/*
 * Feeds a recycler list of user entries, binding each row through UserViewHolder with the
 * view_user_list_item layout, and falls back to a stored default list whenever it is given no
 * users.
 */
package com.alvovo.travolution.user.android.adapter;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.user.models.UserInfoModal;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class UserAdapter extends BaseRecyclerAdapter<UserInfoModal> {
    private List<UserInfoModal> defaultUsers;

    public UserAdapter(BaseActivity activity, OnItemSelectedListener onItemSelectedListener) {
        super(activity, UserViewHolder.class, R.layout.view_user_list_item, onItemSelectedListener);
    }

    /**
     * Set user items, falling back to the default users when the list is empty
     */
    public void setItems(List<UserInfoModal> itemList) {
        // Example: a search returning two users shows those two; a null or empty result shows the
        // defaults, or nothing if none are set.
        if(!CollectionUtility.isCollectionNullOrEmpty(itemList)) {
            m_itemList.clear();
            m_itemList.addAll(itemList);
        } else if(!CollectionUtility.isCollectionNullOrEmpty(defaultUsers)) {
            m_itemList.clear();
            m_itemList.addAll(defaultUsers);
        } else {
            m_itemList.clear();
        }
        this.notifyDataSetChanged();
    }

    public void setDefaultUsers(List<UserInfoModal> defaultUsers) {
        this.defaultUsers = defaultUsers;
        // Passing null refreshes the list so the new defaults show at once, replacing whatever was
        // displayed.
        setItems(null);
    }
}

/*
 * Shows a mixed list of IRecyclerItem entries. OtherPaxDetail entries become passenger cards whose
 * mobile and employee code are revealed by a toggle button, and every other entry is shown as a
 * co-traveller profile row that reports taps to an OnItemSelectedListener. getItemViewType picks
 * the view type with an instanceof check, onCreateViewHolder inflates the matching holder, and
 * bindData casts the item by holder type. Any entry that is not an OtherPaxDetail must therefore
 * be a CoTravellerProfile.
 */
package com.alvovo.travolution.cart.android.adapter;

import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.cart.models.CoTravellerProfile;
import com.alvovo.travolution.cart.models.OtherPaxDetail;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.List;

public class OtherPaxRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_OTHER_PAX=0;
    private final int VIEW_TYPE_USER_PROFILE=1;
    /**
     * The list is stored as given rather than copied.
     */
    private List<? extends IRecyclerItem> mDataList;
    /**
     * Null until setOnItemSelectedListener is called; profile taps are ignored while it is null.
     */
    private   OnItemSelectedListener onItemSelectedListener;
    public OtherPaxRVAdapter(List<? extends IRecyclerItem> dataList)
    {
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {

        View v;
        if (itemType == VIEW_TYPE_OTHER_PAX) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_other_passengers, parent, false);
            OtherPaxDetailViewHolder viewHolder = new OtherPaxDetailViewHolder(v);
            return viewHolder;
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_profile_option, parent, false);
            UserProfileViewHolder viewHolder = new UserProfileViewHolder(v);
            return viewHolder;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderData, int position)  {
        bindData(holderData, position);
    }
    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Anything that is not an OtherPaxDetail takes the profile view type, and bindData then
        // casts it to CoTravellerProfile.
        if (mDataList.get(position) instanceof OtherPaxDetail) {
            return VIEW_TYPE_OTHER_PAX;
        } else {
            return VIEW_TYPE_USER_PROFILE;
        }
    }

    public class OtherPaxDetailViewHolder extends RecyclerView.ViewHolder
    {
        public TextView  tvPassengerName;
        public TextView   tvPassengerEmailId;
        public TextView  tvPassengerDesignation;
        public TextView  tvPassengerEmpId;
        public TextView  tvPassengerMobile;
        /**
         * Its rotation also serves as the expanded flag: 0 means collapsed and 180 means expanded.
         */
        public FloatingActionButton fabToggle;
        public OtherPaxDetailViewHolder(View view)
        {
            super(view);
            tvPassengerName = (TextView) view.findViewById(R.id.tv_other_pax_name);
            tvPassengerEmailId = (TextView) view.findViewById(R.id.tv_other_pax_email_id);
            tvPassengerDesignation = (TextView) view.findViewById(R.id.tv_other_pax_designation);
            tvPassengerEmpId = (TextView) view.findViewById(R.id.tv_other_pax_empid);
            tvPassengerMobile = (TextView) view.findViewById(R.id.tv_other_pax_mobile_no);
            fabToggle = (FloatingActionButton) view.findViewById(R.id.fab_show_complete_detail);
            setFabBackgroundTint();
            fabToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A rotation of 0 means the card is collapsed, so this click expands it; any
                    // other value collapses it and hides both extra fields.
                    if(fabToggle.getRotation() ==0){

                        fabToggle.setRotation(180);
                        // Mobile and employee code are only revealed when they hold text; bindData
                        // leaves them blank when the value is empty.
                        if(tvPassengerMobile.getText().toString().trim().length()>0){

                            tvPassengerMobile.setVisibility(View.VISIBLE);
                        }if(tvPassengerEmpId.getText().toString().trim().length()>0){

                            tvPassengerEmpId.setVisibility(View.VISIBLE);
                        }
                    }else {

                        fabToggle.setRotation(0);
                        tvPassengerMobile.setVisibility(View.GONE);
                        tvPassengerEmpId.setVisibility(View.GONE);
                    }
                }
            });

        }

        /**
         * Both the enabled and pressed states map to colorPrimary, so the button's tint does not
         * change when it is pressed.
         */
        private void setFabBackgroundTint(){

            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_enabled}, // enabled
                    new int[] { android.R.attr.state_pressed}  // pressed

            };

            int[] colors = new int[] {

                    ResourceUtility.getColor(R.color.colorPrimary),
                    ResourceUtility.getColor(R.color.colorPrimary),
            };

            ColorStateList myList = new ColorStateList(states, colors);
            fabToggle.setBackgroundTintList(myList);

        }

    }

    public class UserProfileViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTitle;
        public TextView tvFirstName;
        public TextView tvLastName;
        public UserProfileViewHolder(View view) {
            super(view);

            tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvFirstName = (TextView) view.findViewById(R.id.tv_fname);
            tvLastName = (TextView)view.findViewById(R.id.tv_lname);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    if(onItemSelectedListener!=null){

                        // Reports the item at the holder's current adapter position, so the
                        // callback gets the entry shown in the tapped row.
                        onItemSelectedListener.onItemSelectCallback(mDataList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Each branch first clears every field and, for passenger cards, collapses the toggle, so a
     * recycled holder never shows an earlier entry's values or expanded state.
     */
    private void bindData(RecyclerView.ViewHolder holderData, int position)  {

        if(holderData instanceof OtherPaxDetailViewHolder){

            OtherPaxDetail otherPaxDetail = (OtherPaxDetail)mDataList.get(position);
            OtherPaxDetailViewHolder holder =  (OtherPaxDetailViewHolder) holderData;
            holder.fabToggle.setRotation(0);
            holder.tvPassengerMobile.setVisibility(View.GONE);
            holder.tvPassengerEmpId.setVisibility(View.GONE);
            holder.tvPassengerName.setText("");
            holder.tvPassengerEmailId.setText("");
            holder.tvPassengerDesignation.setText("");
            holder.tvPassengerEmpId.setText("");
            holder.tvPassengerMobile.setText("");
            String firstName = otherPaxDetail.getFirstName();
            String lastName = otherPaxDetail.getLastName();
            String email = otherPaxDetail.getEmail();
            String designation = otherPaxDetail.getDesignation();
            String empId = otherPaxDetail.getEmployeeCode();
            String mobile = otherPaxDetail.getMobile();
            // The last name is only used together with a first name. For example, first "A" with
            // an empty last name shows "A", while an empty first name leaves the name blank even
            // when a last name exists.
            if(StringUtility.isNonEmpty(firstName)){

                if(StringUtility.isNonEmpty(lastName)){

                    holder.tvPassengerName.setText(firstName+" "+lastName);
                }else {

                    holder.tvPassengerName.setText(firstName);
                }
            }

            if(StringUtility.isNonEmpty(email)){

                holder.tvPassengerEmailId.setText(email);
            }

            if(StringUtility.isNonEmpty(designation)){

                holder.tvPassengerDesignation.setText(designation);
            }

            if(StringUtility.isNonEmpty(empId)){

                // The prefix is added only when the value is non-empty, so the toggle's length
                // check finds text only for real values.
                holder.tvPassengerEmpId.setText("Emp Code: " + empId);
            }

            if(StringUtility.isNonEmpty(mobile)){

                holder.tvPassengerMobile.setText("Mobile: " + mobile);
            }
        }else if(holderData instanceof UserProfileViewHolder){

            CoTravellerProfile coTravellerProfile = (CoTravellerProfile)mDataList.get(position);
            UserProfileViewHolder holder =  (UserProfileViewHolder) holderData;
            holder.tvTitle.setText("");
            holder.tvFirstName.setText("");
            holder.tvLastName.setText("");

            // Profile fields are lists; only the first entry of each is shown, and a null or empty
            // list leaves the view blank.
            if(!CollectionUtility.isCollectionNullOrEmpty(coTravellerProfile.getTitle())){
                String title = coTravellerProfile.getTitle().get(0);
                if(StringUtility.isNonEmpty(title)){

                    holder.tvTitle.setText(title);
                }
            }

            if(!CollectionUtility.isCollectionNullOrEmpty(coTravellerProfile.getFirstName())){
                String fname = coTravellerProfile.getFirstName().get(0);
                if(StringUtility.isNonEmpty(fname)){

                    holder.tvFirstName.setText(fname);
                }
            }

            if(!CollectionUtility.isCollectionNullOrEmpty(coTravellerProfile.getLastName())){

                String lname = coTravellerProfile.getLastName().get(0);
                if(StringUtility.isNonEmpty(lname)){

                    holder.tvLastName.setText(lname);
                }
            }
        }
    }
    /**
     * Called with the tapped profile entry.
     */
    public interface OnItemSelectedListener {

        void onItemSelectCallback(IRecyclerItem iRecyclerItem);


    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {

        this.onItemSelectedListener = onItemSelectedListener;
    }
}

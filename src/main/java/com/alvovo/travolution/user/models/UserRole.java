/*
 * Enumerates the user roles. Each role has a numeric id, a one-character code, a string resource
 * for its label and a drawable resource for its icon. The code is the serialized form: serialize,
 * getItemId, toString and the Parcel all use it, and deserialize turns it back into a constant.
 * Labels and icons are resolved at call time through the app context and DrawableUtility.
 * getEnabledUserRoles limits the roles to those listed in a string array resource.
 */
package com.alvovo.travolution.user.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.DrawableUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum UserRole implements Parcelable, IZSpinnerItem
{
    /**
     * WEB and SYSTEM have -1 as their icon id, and that value is passed as is to the
     * DrawableUtility calls below.
     */
    WEB(0, 'W', R.string.hintURWeb, -1),
    AGENT(1, 'A', R.string.hintURAgent, R.drawable.ic_agent),
    CORPORATE(2, 'C', R.string.hintURCorporate, R.drawable.ic_corporate),
    SYSTEM(3, 'S', R.string.hintURSystem, -1);

    private char            m_role;
    private int             m_displayString;
    private int             m_id;
    private int             m_roleIcon;
    private boolean         isSelected;

    UserRole(int id, char userRole, int displayString, int roleIcon)
    {
        m_role              = userRole;
        m_displayString     = displayString;
        m_id                = id;
        isSelected          = false;
        m_roleIcon          = roleIcon;
    }

    /**
     * Looks the label up in the resources on each call through the app-wide context, so the
     * context must already exist.
     */
    public String getName()
    {
        return Travolution.getContext().getResources().getString(m_displayString);
    }

    public String serialize()
    {
        return "" + m_role;
    }

    public static UserRole deserialize(String role)
    {
        // Only the first character is used, so "Agent" becomes 'A' and then AGENT. When
        // StringUtility.trimAndEmptyIsNull gives null, the result is null.
        return StringUtility.trimAndEmptyIsNull(role) != null ? UserRole.getRole(role.charAt(0)) : null;
    }

    /**
     * Matches by numeric id, so 2 gives CORPORATE and an unknown id gives null. Watch the
     * overload: getRole('A') picks the char version and returns AGENT. getRole((int) 'A') searches
     * for id 65 and returns null.
     */
    public static UserRole getRole(int id)
    {
        for (UserRole role: UserRole.values())
        {
            if(id == role.m_id)
                return role;
        }

        return null;
    }

    public static UserRole getRole(char role)
    {
        for (UserRole userRole: UserRole.values())
        {
            if(role == userRole.m_role)
                return userRole;
        }

        return null;
    }

    @Override
    public String getItemId()
    {
        // Same value as serialize, so spinner ids and serialized roles use the same codes.
        return "" + m_role;
    }

    @Override
    public String getDisplayString()
    {
        return getName();
    }

    @Override
    public String getSubtitle() {
        return null;
    }


    @Override
    public Drawable getDrawable()
    {
        return DrawableUtility.getDefaultDrawable(m_roleIcon);
    }

    @Override
    public Drawable getSelectedDrawable(boolean colored)
    {
        // colored selects DrawableUtility's custom selected icon; otherwise its plain selected
        // icon is used.
        return colored ? DrawableUtility.getCustomSelectedDrawableIcon(m_roleIcon) : DrawableUtility.getSelectedDrawable(m_roleIcon);
    }

    @Override
    public boolean isSelected()
    {
        return false;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes only the role code. createFromParcel passes it through deserialize, which returns
        // the matching constant or null for an unknown code.
        dest.writeString(serialize());
    }

    /**
     * Returns the code, so string concatenation prints "A" for AGENT, not its name.
     */
    @Override
    public String toString() {
        return "" + m_role;
    }

    public static final Parcelable.Creator<UserRole> CREATOR = new Parcelable.Creator<UserRole>()
    {
        @Override
        public UserRole createFromParcel(Parcel source) {
            return UserRole.deserialize(source.readString());
        }

        @Override
        public UserRole[] newArray(int size) {
            return new UserRole[size];
        }
    };

    /**
     * Returns a new mutable list of all constants in declaration order, so callers can change it
     * without affecting other callers.
     */
    public static ArrayList<UserRole>getAllRoles()
    {
    	ArrayList<UserRole> roleList = new ArrayList<UserRole>();
    	for(UserRole role : UserRole.values())
        {
            roleList.add(role);
        }

        return roleList;
    }

    /**
     * allow only enable users role
     * @return role list
     */
    public static List<UserRole> getEnabledUserRoles() {
        // Entries in the array are handled in their own order. Each entry is reduced to its first
        // character and matched by code. Empty entries and unknown codes are skipped, and
        // duplicates are kept, so {"A", "X", "C"} gives [AGENT, CORPORATE]. A missing or empty
        // array gives an empty list.
        List<UserRole> roleList = new ArrayList<UserRole>();
        String[] userRoleStrValue = ResourceUtility.getStringArray(R.array.user_roles);
        if (userRoleStrValue != null && userRoleStrValue.length > 0) {
            for (String role : userRoleStrValue) {
                UserRole userRole = StringUtility.isNonEmpty(role) ? UserRole.getRole(role.charAt(0)) : null;
                if (userRole != null) {
                    roleList.add(userRole);
                }
            }
        }
        return roleList;
    }
}

package com.alvovo.travolution.approval.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * @ Class name : WorkflowType
 *  
 * Provide supported workflow types.
 */
public enum WorkflowType implements Parcelable
{
    DEFAULT('D', "Default"),
    BENCHMARK_APPORVAL('B', "Benchmark Approval");

    /**
     * The single-character code is the wire and parcel form. serialize() emits it and
     * deserialize() matches on it, so codes must stay unique across constants.
     */
    private char    m_serial        = '\0';

    /** Display string */
    private String    m_displayString        = "";
    
    // --------------------------------------------------------------------------
    /**
     * Constructs a WorkflowType object.
     */
    private WorkflowType(char p_serial, String displayString)
    {
        m_serial = p_serial;
        m_displayString = displayString;
    }

    // --------------------------------------------------------------------------
    /**
     * Serializes the data in this object to a String.
     * 
     * @return The String representation of the data in this object.
     */
    public String serialize()
    {
        return "" + m_serial;
    }

    // --------------------------------------------------------------------------
    /**
     * Deserializes into a WorkflowType object the data in the p_string
     * passed in.
     * 
     * @param p_string A String containing the serialized WorkflowType
     *        object.
     * 
     * @return A WorkflowType object holding the data in p_string, or DEFAULT
     *         if nothing matches.
     */
    @JsonCreator
    public static WorkflowType deserialize(String p_string)
    {

        // Unknown, null or empty input falls back to DEFAULT instead of throwing, so a Jackson or
        // parcel read never fails on an unrecognised code.
        WorkflowType rValue = DEFAULT;

        for (int iCtr = 0; iCtr < values().length; iCtr++)
        {
            if (values()[iCtr].serialize().equals(p_string))
            {
                rValue = values()[iCtr];
                break;
            }
        }

        return rValue;
    }

    /**
     * Returns the String representation of this workflow type object
     */
    public String getDisplayString() {
    	return m_displayString;
    }

    public static final Parcelable.Creator<WorkflowType> CREATOR
    = new Parcelable.Creator<WorkflowType>() {
      public WorkflowType createFromParcel(Parcel in) {
        // Reads the code that writeToParcel wrote. Both sides must keep using the same single
        // string.
        return WorkflowType.deserialize(in.readString());
      }

      public WorkflowType[] newArray(int size) {
        return new WorkflowType[size];
      }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the one-character code is written. For example, BENCHMARK_APPORVAL parcels as "B".
		dest.writeString(serialize());
	}
}

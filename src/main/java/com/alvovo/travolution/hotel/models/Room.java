/*
 * Occupancy of one hotel room: adult and child counts, one age per child, and per-room upper
 * limits for adults and children. The counts and ages are sent as JSON, and the whole object moves
 * between Android components as a Parcelable and can also be Java-serialized. Callers set the
 * counts, fill in ages with setChildAge and check consistency with validateRoom. deepCopy gives an
 * independent copy, while updateRoomInfo takes counts and ages from another room.
 */
package com.alvovo.travolution.hotel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Room implements Parcelable, Serializable
{
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized rooms fail
     * to deserialize.
     */
    private static final long serialVersionUID = -8435853549089007471L;

    @JsonProperty("NumAdults")
    int numAdult;
    @JsonProperty("NumChildren")
    int numChildren;

    /**
     * Defaults to 4 in every constructor except the one that takes explicit limits. Nothing in
     * this class checks numAdult against it.
     */
    int maxAdults;

    /**
     * Upper limit for children, either given by the caller or defaulted to 4; the setters here do
     * not enforce it.
     */
    int maxChild;
    /**
     * Ages of each children actually is integer into below array.
     *
     * example 3 children with ages 5, 12, 2 respectively; values in array will be
     * [0] = 5
     * [1] = 12
     * [2] = 2
     */
    @JsonProperty("ChildrenAge")
    int[] childrenAge;

    /**
     * The ages array starts empty and grows as ages are set. validateRoom requires its length to
     * equal numChildren once children are present.
     */
    public Room(int maxChild)
    {
        numChildren = 0;
        numAdult = 1;
        maxAdults = 4;
        this.maxChild = maxChild;
        this.childrenAge = new int[numChildren];
    }

    /**
     * Keeps the given ages array itself rather than a copy, and fixes both limits at 4.
     */
    public Room(int numAdult, int numChildren, int[] childrenAge)
    {
        this.numAdult = numAdult;
        this.numChildren = numChildren;
        this.childrenAge = childrenAge;
        this.maxAdults = 4;
        this.maxChild = 4;
    }

    public Room(int numAdult, int numChildren, int maxAdults, int maxChild, int[] childrenAge)
    {
        this.numAdult = numAdult;
        this.numChildren = numChildren;
        this.maxAdults = maxAdults;
        this.maxChild = maxChild;
        this.childrenAge = childrenAge;
    }


    /**
     * Starts with one adult, no children, and limits of 4 adults and 4 children.
     */
    public Room()
    {
        numChildren = 0;
        numAdult = 1;
        maxAdults = 4;
        maxChild = 4;
        this.childrenAge = new int[numChildren];
    }

    public int getNumAdult()
    {
        return numAdult;
    }

    public void setNumAdult(int numAdult)
    {
        this.numAdult = numAdult;
    }

    public int getNumChildren()
    {
        return numChildren;
    }

    /**
     * Does not resize childrenAge, so ages must then be set or replaced for validateRoom's length
     * check to pass.
     */
    public void setNumChildren(int numChildren)
    {
        this.numChildren = numChildren;
    }

    public int[] getChildrenAge()
    {
        return childrenAge;
    }

    public void setChildrenAge(int[] childrenAge)
    {
        this.childrenAge = childrenAge;
    }

    public void setChildAge(int index, int age)
    {
        // An index at or beyond the child count is ignored, so numChildren must be set before the
        // ages.
        if(index>= numChildren)
            return;

        if(childrenAge==null)
        {
            childrenAge = new int[numChildren];
        }

        // Grows the array to exactly numChildren entries, copying existing ages and leaving new
        // slots at 0. For example, with 3 children and ages [5], setChildAge(2, 7) gives [5, 0,
        // 7].
        if(childrenAge.length<=index)
        {
            int[] copyArray = new int[numChildren];
            for (int i = 0; i< childrenAge.length; i++)
            {
                copyArray[i] = childrenAge[i];
            }
            childrenAge = copyArray;
            childrenAge[index] = age;
        }

        if(numChildren>index)
            childrenAge[index] = age;
    }

    public int getMaxAdults()
    {
        return maxAdults;
    }

    public void setMaxAdults(int maxAdults)
    {
        this.maxAdults = maxAdults;
    }

    public int getMaxChild()
    {
        return maxChild;
    }

    public void setMaxChild(int maxChild)
    {
        this.maxChild = maxChild;
    }

    // need deep copy
    public Room deepCopy()
    {
        // Builds a new array of exactly numChildren entries, so any ages beyond the count are
        // dropped. childrenAge must hold at least numChildren entries, or the copy loop throws.
        int childrenAge[] = new int[this.numChildren];

        if(this.numChildren > 0)
        {
            for (int i = 0; i < this.numChildren; i++)
            {
                childrenAge[i] = this.childrenAge[i];
            }
        }

        return new Room(this.numAdult,
                this.numChildren,
                this.maxAdults,
                this.maxChild,
                childrenAge);

    }


    /**
     * Copies the counts and shares the other room's ages array by reference, so later changes
     * through either room show in both. maxAdults and maxChild are left as they are.
     */
    public void updateRoomInfo(Room roomInfo){
        this.numAdult = roomInfo.numAdult;
        this.numChildren = roomInfo.numChildren;
        this.childrenAge = roomInfo.childrenAge;
    }

    public boolean validateRoom(){
      // Requires at least one adult and, when there are children, exactly one age per child. For
      // example, 2 adults, 2 children and ages [4, 9] pass, while the same room with [4] fails.
      // With children and a null array, this throws NullPointerException.
      return this.numAdult > 0 && (this.numChildren ==0 || this.numChildren == childrenAge.length);
    }
    public static final Creator<Room> CREATOR = new Creator<Room>()
    {
        @Override
        public Room createFromParcel(Parcel source)
        {
            return new Room(source);
        }

        @Override
        public Room[] newArray(int size)
        {
            return new Room[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the read order in the Parcel constructor below.
        dest.writeInt(this.numAdult);
        dest.writeInt(this.numChildren);
        dest.writeInt(this.maxAdults);
        dest.writeInt(this.maxChild);
        dest.writeIntArray(this.childrenAge);

    }

    protected Room(Parcel in)
    {
        this.numAdult = in.readInt();
        this.numChildren = in.readInt();
        this.maxAdults = in.readInt();
        this.maxChild = in.readInt();
        // createIntArray returns null when a null array was written, so a null childrenAge stays
        // null after the round trip.
        this.childrenAge = in.createIntArray();
    }
}

/*
 * Describes one tab: an id, a name, two icon resource ints, a change flag and the fragment class
 * to instantiate. createFragment builds the fragment lazily through that class's no-argument
 * constructor and caches it, so later calls return the same instance. writeToParcel and the parcel
 * constructor must keep the same field order: id, name, normal icon, flag, selected icon, class.
 */
package com.prinerex.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * Tab descriptor. The fragment instance is not written to a parcel.
 */
public class TabItemIndex implements Parcelable {

    public int id = 0;
    public String name = null;
    public int iconNormal, iconSelected;
    public Fragment fragment = null;
    public boolean notifyChange = false;
    public Class fragmentClass = null;

    /**
     * notifyChange stays false and fragment stays null until they are set directly.
     */
    public TabItemIndex(int id, String name, int normal, int selected, Class clz) {
        this.fragmentClass = clz;
        this.iconNormal = normal;
        this.iconSelected = selected;
        this.name = name;
        this.id = id;
    }

    /**
     * Returns the cached fragment if there is one; otherwise reflection needs a public no-argument
     * constructor, and any failure is printed and leaves null, so the next call tries again.
     */
    public Fragment createFragment() {
        if(this.fragment == null) {
            try {
                // If fragmentClass is null, the exception is
                // caught here and null is returned.
                this.fragment = (Fragment) this.fragmentClass.getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.iconNormal);
        // The boolean travels as an int, 1 for true, and is read back by comparing it with 1.
        parcel.writeInt(this.notifyChange ? 1 : 0);
        parcel.writeInt(this.iconSelected);
        parcel.writeSerializable(this.fragmentClass);
    }

    public static final Parcelable.Creator<TabItemIndex> CREATOR = new Creator<TabItemIndex>() {

        @Override
        public TabItemIndex[] newArray(int size) {
            return new TabItemIndex[size];
        }

        @Override
        public TabItemIndex createFromParcel(Parcel parcel) {
            return new TabItemIndex(parcel);
        }
    };

    /**
     * fragment is not read, so it keeps its default.
     */
    public TabItemIndex(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.iconNormal = parcel.readInt();
        this.notifyChange = parcel.readInt() == 1;
        this.iconSelected = parcel.readInt();
        this.fragmentClass = (Class) parcel.readSerializable();
    }
}

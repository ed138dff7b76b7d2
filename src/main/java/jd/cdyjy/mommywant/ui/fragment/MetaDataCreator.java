/*
 * Parcelable creator for MetaData: createFromParcel hands the parcel to the MetaData parcel
 * constructor, which does the reading, and newArray gives a typed array of the asked size.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MetaData entries from a Parcel (int id, then string value).
 */
class MetaDataCreator implements Parcelable.Creator<MumbabyProductSearchSlidingMenuFragment.MetaData> {

    @Override
    public MumbabyProductSearchSlidingMenuFragment.MetaData createFromParcel(Parcel source) {
        return new MumbabyProductSearchSlidingMenuFragment.MetaData(source);
    }

    @Override
    public MumbabyProductSearchSlidingMenuFragment.MetaData[] newArray(int size) {
        return new MumbabyProductSearchSlidingMenuFragment.MetaData[size];
    }
}

package com.mivorio.dev637672.app744249;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link android.os.Parcelable#writeToParcel Parcelable.writeToParcel()}.
         */
        @Override
        public AudioItem createFromParcel(Parcel parcel) {
            // Nothing is read because writeToParcel writes nothing. Any field added must be
            // written and read back in the same order in both methods.
            return new AudioItem();
        }

        /**
         * Create a new array of the Parcelable class.
         */
        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

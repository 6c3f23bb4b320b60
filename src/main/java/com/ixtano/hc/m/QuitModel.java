/*
 * A Parcelable with no state. writeToParcel writes nothing and CREATOR returns a fresh empty
 * instance, so it can travel in an Intent or Bundle but carries no data.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

public class QuitModel implements Parcelable {

    public QuitModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuitModel> CREATOR = new Creator<QuitModel>() {
        @Override
        public QuitModel createFromParcel(Parcel in) {
            return new QuitModel();
        }

        @Override
        public QuitModel[] newArray(int size) {
            return new QuitModel[size];
        }
    };
}

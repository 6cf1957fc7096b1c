/*
 * Wraps a single Bitmap behind a getter and setter and declares the Parcelable interface;
 * describeContents reports no special contents and writeToParcel adds nothing to the parcel.
 */
package com.evlalor.lib.view;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CustomTextView implements Parcelable {
    private Bitmap currentbmp;

    public CustomTextView(Bitmap currentbmp) {
        this.currentbmp = currentbmp;
    }

    public Bitmap getCurrentbmp() {
        return currentbmp;
    }

    public void setCurrentbmp(Bitmap currentbmp) {
        this.currentbmp = currentbmp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

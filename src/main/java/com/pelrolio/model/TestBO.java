/*
 * Parcelable pair of an id and a string, written to and rebuilt from an Android Parcel.
 */
package com.pelrolio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TestBO implements Parcelable {
	private int id;
	private String test;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written id first, then test; the Parcel constructor reads in the same order, so a new
		// field must go at the same position in both.
		dest.writeInt(this.id);
		dest.writeString(this.test);
	}

	public TestBO() {
	}

	protected TestBO(Parcel in) {
		this.id = in.readInt();
		this.test = in.readString();
	}

	public static final Parcelable.Creator<TestBO> CREATOR = new Parcelable.Creator<TestBO>() {
		public TestBO createFromParcel(Parcel source) {
			return new TestBO(source);
		}

		public TestBO[] newArray(int size) {
			return new TestBO[size];
		}
	};
}

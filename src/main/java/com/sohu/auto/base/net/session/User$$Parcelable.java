/*
 * Wraps a User for Parcel transport through ParcelWrapper. A null reference is written as -1 and a
 * present one as 1 before its content; this holds for the whole user and for the nullable gender,
 * type and mBlogAuthor fields. Booleans travel as ints, 1 or 0. readUser must consume values in
 * exactly the order writeUser produces them, so a changed field must be changed at the same
 * position in both.
 */
package com.sohu.auto.base.net.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {
   public static final User$$Parcelable.Creator$$7 CREATOR = new User$$Parcelable.Creator$$7();
   private User user;

   public User$$Parcelable(Parcel parcel) {
      User readUser;
      if(parcel.readInt() == -1) {
         readUser = null;
      } else {
         readUser = this.readUser(parcel);
      }

      this.user = readUser;
   }

   public User$$Parcelable(User user) {
      this.user = user;
   }

   private User readUser(Parcel parcel) {
      boolean trueValue = true;
      User result = new User();
      result.birthday = parcel.readString();
      result.code = parcel.readString();
      // A negative marker means gender is null; otherwise the next int is the value. Gender 2 is
      // stored as 1 then 2, a null gender as -1 alone.
      int marker = parcel.readInt();
      Integer boxed = null;
      if(marker >= 0) {
         boxed = parcel.readInt();
      }

      result.gender = boxed;
      result.nickName = parcel.readString();
      // Boolean fields are compared against 1, so any other stored int reads as false.
      result.certificatedStatus = parcel.readInt() == 1;
      result.mobile = parcel.readString();
      result.auditDescription = parcel.readString();
      result.certificatedPageClicked = parcel.readInt() == 1;
      result.mediaId = parcel.readLong();
      marker = parcel.readInt();
      boxed = null;
      if(marker >= 0) {
         boxed = parcel.readInt();
      }

      result.type = boxed;
      result.userId = parcel.readLong();
      result.followed = parcel.readInt() == 1;
      result.hasUserCars = parcel.readInt() == 1;
      result.genderDesc = parcel.readString();
      result.mblogCount = parcel.readInt();
      result.realName = parcel.readString();
      result.figureUrl = parcel.readString();
      result.drivingLicense = parcel.readString();
      result.mblogReplyCount = parcel.readInt();
      result.location = parcel.readString();
      result.mobileShareUrl = parcel.readString();
      result.applyDate = parcel.readString();
      result.mblogAgreeCount = parcel.readInt();
      Boolean blogAuthor;
      // mBlogAuthor has three states: the first int is the null marker, and if it is not negative,
      // a second int holds 1 for true or 0 for false, the pair writeUser emits.
      if(parcel.readInt() < 0) {
         blogAuthor = null;
      } else if(parcel.readInt() == 1) {
         blogAuthor = Boolean.valueOf(trueValue);
      } else {
         blogAuthor = Boolean.valueOf(false);
      }

      result.mBlogAuthor = blogAuthor;
      return result;
   }

   private void writeUser(User source, Parcel parcel, int flags) {
      // one is the value written for true. At the end it is set to 0 for a false mBlogAuthor,
      // which works because nothing is written after that.
      byte one = 1;
      parcel.writeString(source.birthday);
      parcel.writeString(source.code);
      // Writes -1 for a null gender, else 1 followed by the value, matching the marker check in
      // readUser.
      if(source.gender == null) {
         parcel.writeInt(-1);
      } else {
         parcel.writeInt(1);
         parcel.writeInt(source.gender.intValue());
      }

      parcel.writeString(source.nickName);
      byte flag;
      if(source.certificatedStatus) {
         flag = one;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
      parcel.writeString(source.mobile);
      parcel.writeString(source.auditDescription);
      if(source.certificatedPageClicked) {
         flag = one;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
      parcel.writeLong(source.mediaId);
      if(source.type == null) {
         parcel.writeInt(-1);
      } else {
         parcel.writeInt(1);
         parcel.writeInt(source.type.intValue());
      }

      parcel.writeLong(source.userId);
      if(source.followed) {
         flag = one;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
      if(source.hasUserCars) {
         flag = one;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
      parcel.writeString(source.genderDesc);
      parcel.writeInt(source.mblogCount);
      parcel.writeString(source.realName);
      parcel.writeString(source.figureUrl);
      parcel.writeString(source.drivingLicense);
      parcel.writeInt(source.mblogReplyCount);
      parcel.writeString(source.location);
      parcel.writeString(source.mobileShareUrl);
      parcel.writeString(source.applyDate);
      parcel.writeInt(source.mblogAgreeCount);
      // For a false mBlogAuthor this writes 1 as the marker, then one becomes 0 and 0 is written.
      if(source.mBlogAuthor == null) {
         parcel.writeInt(-1);
      } else {
         parcel.writeInt(one);
         if(!source.mBlogAuthor.booleanValue()) {
            one = 0;
         }

         parcel.writeInt(one);
      }

   }

   public int describeContents() {
      return 0;
   }

   public User getParcel() {
      return this.user;
   }

   /**
    * Outer presence flag for the whole user: -1 for null, otherwise 1 followed by every field.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      if(this.user == null) {
         parcel.writeInt(-1);
      } else {
         parcel.writeInt(1);
         this.writeUser(this.user, parcel, flags);
      }
   }

   public static final class Creator$$7 implements Creator<User$$Parcelable> {
      public User$$Parcelable createFromParcel(Parcel parcel) {
         return new User$$Parcelable(parcel);
      }

      public User$$Parcelable[] newArray(int size) {
         return new User$$Parcelable[size];
      }
   }
}

/*
 * Lets a HelperToken cross Android Parcel boundaries through Parceler's ParcelWrapper.
 * writeToParcel first writes a presence flag, -1 for null or 1 otherwise, and then the fields. The
 * Parcel constructor reads them back in the same order, so the private read and write helpers must
 * stay in lockstep.
 */
package com.sohu.auto.base.net.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class HelperToken$$Parcelable implements Parcelable, ParcelWrapper<HelperToken> {
   public static final HelperToken$$Parcelable.Creator$$6 CREATOR = new HelperToken$$Parcelable.Creator$$6();
   private HelperToken helperToken;

   public HelperToken$$Parcelable(Parcel parcel) {
      HelperToken token;
      // -1 is the marker writeToParcel emits for a null token.
      if(parcel.readInt() == -1) {
         token = null;
      } else {
         token = this.readHelperToken(parcel);
      }

      this.helperToken = token;
   }

   public HelperToken$$Parcelable(HelperToken helperToken) {
      this.helperToken = helperToken;
   }

   private HelperToken readHelperToken(Parcel parcel) {
      HelperToken token = new HelperToken();
      token.authToken = parcel.readString();
      boolean isNewUser;
      // isNewUser travels as an int, 1 for true and 0 for false.
      if(parcel.readInt() == 1) {
         isNewUser = true;
      } else {
         isNewUser = false;
      }

      token.isNewUser = isNewUser;
      token.refreshToken = parcel.readString();
      return token;
   }

   /**
    * The field order authToken, isNewUser, refreshToken must match readHelperToken exactly; a new
    * field has to go in at the same position in both methods.
    */
   private void writeHelperToken(HelperToken token, Parcel parcel, int flags) {
      parcel.writeString(token.authToken);
      int isNewUser;
      if(token.isNewUser) {
         isNewUser = 1;
      } else {
         isNewUser = 0;
      }

      parcel.writeInt(isNewUser);
      parcel.writeString(token.refreshToken);
   }

   public int describeContents() {
      return 0;
   }

   public HelperToken getParcel() {
      return this.helperToken;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      if(this.helperToken == null) {
         parcel.writeInt(-1);
      } else {
         parcel.writeInt(1);
         this.writeHelperToken(this.helperToken, parcel, flags);
      }
   }

   /**
    * The static CREATOR Android uses to rebuild the wrapper, and arrays of it, from a Parcel.
    */
   public static final class Creator$$6 implements Creator<HelperToken$$Parcelable> {
      public HelperToken$$Parcelable createFromParcel(Parcel parcel) {
         return new HelperToken$$Parcelable(parcel);
      }

      public HelperToken$$Parcelable[] newArray(int size) {
         return new HelperToken$$Parcelable[size];
      }
   }
}

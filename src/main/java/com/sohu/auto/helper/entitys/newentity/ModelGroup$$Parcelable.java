/*
 * Lets a ModelGroup, with its list of Model entries, cross an Android Parcel inside a Parcelable
 * holder. writeToParcel writes a presence flag and then, through writeModelGroup and writeModel,
 * the group's fields in a fixed order. The Parcel constructor, called by CREATOR, reads that flag
 * and rebuilds the group through readModelGroup and readModel in the same order, and getParcel
 * hands the result back. A change to field order on one side must be mirrored on the other, or
 * later reads pick up the wrong values.
 */
package com.sohu.auto.helper.entitys.newentity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

// CHECKSTYLE:OFF
public class ModelGroup$$Parcelable
        implements Parcelable, ParcelWrapper<com.sohu.auto.helper.entitys.newentity.ModelGroup> {

    /**
     * The wrapped group; null is allowed and is sent as the single int -1.
     */
    private com.sohu.auto.helper.entitys.newentity.ModelGroup modelGroup;

    public static final Creator$$11 CREATOR = new Creator$$11();

    public ModelGroup$$Parcelable(Parcel parcel$$0) {
        // Consumes the flag written by writeToParcel: -1 means no object, and any other value
        // means the group's fields follow.
        modelGroup = parcel$$0.readInt() == -1 ? null : readModelGroup(parcel$$0);
    }

    public ModelGroup$$Parcelable(com.sohu.auto.helper.entitys.newentity.ModelGroup modelGroup$$2) {
        modelGroup = modelGroup$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags$$0) {
        if (modelGroup == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeModelGroup(modelGroup, parcel$$1, flags$$0);
        }
    }

    private com.sohu.auto.helper.entitys.newentity.ModelGroup readModelGroup(Parcel parcel$$2) {
        com.sohu.auto.helper.entitys.newentity.ModelGroup modelGroup$$1 = new com.sohu.auto.helper.entitys.newentity.ModelGroup();
        int int$$0 = parcel$$2.readInt();
        ArrayList<Model> arrayList$$0$$1;
        // A negative count marks a null list, so an empty list (count 0) and a null list come back
        // as different values.
        if (int$$0 < 0) {
            arrayList$$0$$1 = null;
        } else {
            arrayList$$0$$1 = new ArrayList<>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                // Each element carries its own flag, so null entries keep their place in the list.
                arrayList$$0$$1.add(parcel$$2.readInt() == -1 ? null : readModel(parcel$$2));
            }
        }
        modelGroup$$1.models = arrayList$$0$$1;
        modelGroup$$1.name = parcel$$2.readString();
        // A nullable Integer is a flag int and, only when the flag is not negative, a second int
        // holding the value.
        modelGroup$$1.id = parcel$$2.readInt() < 0 ? null : parcel$$2.readInt();
        return modelGroup$$1;
    }

    private com.sohu.auto.helper.entitys.newentity.Model readModel(Parcel parcel$$3) {
        com.sohu.auto.helper.entitys.newentity.Model
                model =
                new com.sohu.auto.helper.entitys.newentity.Model();
        model.name = parcel$$3.readString();
        model.id = parcel$$3.readInt() < 0 ? null : parcel$$3.readInt();
        model.pic = parcel$$3.readString();
        return model;
    }

    private void writeModelGroup(com.sohu.auto.helper.entitys.newentity.ModelGroup modelGroup$$3, Parcel parcel$$4, int flags$$1) {
        if (modelGroup$$3.models == null) {
            parcel$$4.writeInt(-1);
        } else {
            // Example: for models [m, null], name "A" and id 7, after the outer flag 1 the stream
            // holds 2, then 1, m's name, id flag, id and pic, then -1, then the string "A", 1 and
            // 7.
            parcel$$4.writeInt(modelGroup$$3.models.size());
            Iterator<Model> iter$$0$$1 = modelGroup$$3.models.iterator();
            while (iter$$0$$1.hasNext()) {
                Model model$$0 = iter$$0$$1.next();
                if (model$$0 == null) {
                    parcel$$4.writeInt(-1);
                } else {
                    parcel$$4.writeInt(1);
                    writeModel(model$$0, parcel$$4, flags$$1);
                }
            }
        }
        parcel$$4.writeString(modelGroup$$3.name);
        if (modelGroup$$3.id == null) {
            parcel$$4.writeInt(-1);
        } else {
            parcel$$4.writeInt(1);
            parcel$$4.writeInt(modelGroup$$3.id.intValue());
        }
    }

    private void writeModel(com.sohu.auto.helper.entitys.newentity.Model model$$1, Parcel parcel$$5, int flags$$2) {
        parcel$$5.writeString(model$$1.name);
        if (model$$1.id == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(1);
            parcel$$5.writeInt(model$$1.id.intValue());
        }
        parcel$$5.writeString(model$$1.pic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.sohu.auto.helper.entitys.newentity.ModelGroup getParcel() {
        return modelGroup;
    }

    public static final class Creator$$11 implements Parcelable.Creator<ModelGroup$$Parcelable> {
        @Override
        public ModelGroup$$Parcelable createFromParcel(Parcel parcel) {
            return new ModelGroup$$Parcelable(parcel);
        }

        @Override
        public ModelGroup$$Parcelable[] newArray(int size) {
            return new ModelGroup$$Parcelable[size];
        }
    }

}

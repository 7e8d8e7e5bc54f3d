/*
 * Checks that Parceler's wrapper for Car survives a real Parcel round trip: wrap, write, rewind,
 * read with Car's class loader, unwrap, then compare id, plate and city list.
 */
package org.parceler;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.auto.helpernew.entity.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParcelerParcelsTest {

    @Test
    public void anEntityWrappedThroughTheGeneratedRepositoryComesBackFromAParcel() {
        Car car = new Car();
        car.id = 5;
        car.lpn = "京B12345";
        car.queryCities = Arrays.asList(1, 2);
        Parcelable wrapped = Parcels.wrap(car);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(wrapped, 0);
        // Rewinds to the start so the read sees what was just written; without it, the read begins
        // past the data.
        parcel.setDataPosition(0);
        Car back = Parcels.unwrap(parcel.readParcelable(Car.class.getClassLoader()));
        parcel.recycle();

        assertEquals(Integer.valueOf(5), back.id);
        assertEquals("京B12345", back.lpn);
        assertEquals(Arrays.asList(1, 2), back.queryCities);
    }
}

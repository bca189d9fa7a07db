/*
 * Static helpers that write a binder, or a Parcelable that may be null, into a Parcel.
 */
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    public static void writeBinder(Parcel parcel, IBinder binder) {
        parcel.writeStrongBinder(binder);
    }

    // A presence flag, then the object; 0 alone for null.
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        // Readers must read the flag before the object, since null writes nothing more.
        value.writeToParcel(parcel, 0);
    }
}

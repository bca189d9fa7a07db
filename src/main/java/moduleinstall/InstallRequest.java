/*
 * Parcelable list of module names: writeToParcel writes only the names as a string list, and
 * CREATOR reads one string list back into a new request, so both sides rely on that single-field
 * layout.
 */
package moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

// Names the modules to install.
public final class InstallRequest implements Parcelable {
    public static final Creator<InstallRequest> CREATOR = new Creator<InstallRequest>() {
        @Override
        public InstallRequest createFromParcel(Parcel parcel) {
            return new InstallRequest(parcel.createStringArrayList());
        }

        @Override
        public InstallRequest[] newArray(int size) {
            return new InstallRequest[size];
        }
    };
    public final List<String> modules;

    public InstallRequest(List<String> modules) {
        // Copied, so later changes to the caller's list do not reach the request.
        this.modules = new ArrayList<>(modules);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.modules);
    }
}

/*
 * Small Parcelable record of an id, title and link. Gson fills link from the JSON key Tlink rather
 * than from a key named after the field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemLink implements Parcelable {

    @SerializedName("Id")
    int id;

    @SerializedName("Title")
    String title;

    @SerializedName("Tlink")
    String link;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private void readFromParcel(Parcel in)
    {
        // The read order of int, string, string must match writeToParcel.
        id = in.readInt();

        title = in.readString();

        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public ItemLink createFromParcel(Parcel in) {
            // No constructor is declared, so the implicit no-argument one builds an empty item
            // that readFromParcel then fills.
            ItemLink link = new ItemLink();
            link.readFromParcel(in);
            return link;
        }

        public ItemLink[] newArray(int size) {
            return new ItemLink[size];
        }
    };
}

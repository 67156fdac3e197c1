/*
 * Filter entry with a title, an English title and a selected flag, the titles read by Gson from
 * Title and TitleEnglish. It is Parcelable, writing the two titles and then the flag as a single
 * byte (1 for true, 0 for false), and reading them back in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FilterItem implements Parcelable {

    @SerializedName("Title")
    String title;

    @SerializedName("TitleEnglish")
    String titleEnglish;

    boolean selected; // marks whether the filter is selected or not

    /**
     * The only constructor takes a Parcel and is protected, so outside code gets instances from
     * CREATOR or from Gson.
     */
    protected FilterItem(Parcel in) {
        title = in.readString();
        titleEnglish = in.readString();
        // Any nonzero byte reads as selected.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(titleEnglish);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<FilterItem> CREATOR
            = new Parcelable.Creator() {
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public void setTitleEnglish(String titleEnglish) {
        this.titleEnglish = titleEnglish;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Category record filled by Gson from JSON, with a Hindi title and thumbnail link alongside
 * English ones, a type, a parent category and a new marker. It is Parcelable, writing one int and
 * seven strings in a fixed order that readFromParcel reads back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryItem implements Parcelable {

    /**
     * Read as an int, so the JSON Id value must be numeric for Gson to parse it.
     */
    @SerializedName("Id")
    int id;

    @SerializedName("Title")
    String title;

    @SerializedName("TitleEnglish")
    String titleEnglish;

    @SerializedName("Tlink")
    String tlink; //thumbnail link

    @SerializedName("Type")
    String type;

    /**
     * Kept as text. CategoryAdapter2 shows its badge only when this equals "true" ignoring case.
     */
    @SerializedName("New")
    String newFlag; // it is a marker whether it is a new category or not

    @SerializedName("Category")
    String category;

    @SerializedName("TlinkEnglish")
    String tlinkEnglish; //thumbnail link in english

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public void setTitleEnglish(String titleEnglish) {
        this.titleEnglish = titleEnglish;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public String getTlink() {
        return tlink;
    }

    public void setTlink(String tlink) {
        this.tlink = tlink;
    }

    public String getTlinkEnglish() {
        return tlinkEnglish;
    }

    public void setTlinkEnglish(String tlinkEnglish) {
        this.tlinkEnglish = tlinkEnglish;
    }

    public CategoryItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves every field at its default: id 0 and all strings null.
     */
    public CategoryItem() {

    }

    /**
     * Order must mirror writeToParcel exactly: id as an int first, then title, titleEnglish,
     * tlink, type, newFlag, category and tlinkEnglish. Adding a field means adding it at the same
     * position on both sides.
     */
    private void readFromParcel(Parcel in)
    {
        id = in.readInt();
        title = in.readString();
        titleEnglish = in.readString();
        tlink = in.readString();
        type = in.readString();
        newFlag = in.readString();
        category = in.readString();
        tlinkEnglish = in.readString();
    }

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

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(titleEnglish);
        parcel.writeString(tlink);
        parcel.writeString(type);
        parcel.writeString(newFlag);
        parcel.writeString(category);
        parcel.writeString(tlinkEnglish);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both Parcel paths go through the Parcel constructor, which delegates to readFromParcel.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}

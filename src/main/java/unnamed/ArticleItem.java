/*
 * Article record filled by Gson from the JSON keys Id, Dataurl, Title, Category and Language, and
 * made Parcelable so it can be passed between Android components. writeToParcel and readFromParcel
 * must use the same field order, because a Parcel is read back by position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleItem implements Parcelable {

    @SerializedName("Id")
    private String id;

    @SerializedName("Dataurl")
    private String dataUrl;

    @SerializedName("Title")
    private String title;

    @SerializedName("Category")
    private String category;

    @SerializedName("Language")
    private String language;


    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected ArticleItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in the order id, title, dataUrl, category, language, matching writeToParcel. Swapping
     * two lines would silently put the title into dataUrl and so on.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        title = in.readString();
        dataUrl = in.readString();
        category = in.readString();
        language = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    @Override
    public String toString() {
        // Category and language are left out of this text.
        return "ClassPojo [Id = "+id+", DataUrl = "+dataUrl+", Title = "+title+"]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(dataUrl);
        dest.writeString(category);
        dest.writeString(language);
    }

    /**
     * Rebuilds items through the Parcel constructor. newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<ArticleItem> CREATOR
            = new Parcelable.Creator() {
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public int describeContents() {
        // Zero because the Parcel holds only strings and no file descriptors.
        return 0;
    }
}

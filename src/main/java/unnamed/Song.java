/*
 * Holds one catalogue song. Gson fills the package-private fields from the JSON keys named in the
 * annotations. The Parcelable methods copy all twenty-one fields into and out of a Parcel in one
 * fixed order, so a Song can travel in intents. Only readFromParcel assigns fields; the rest are
 * getters.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Song of the catalogue, filled by Gson from the keys below (VideoItem's columns plus the category
 * and the searched credits). It is also passed between screens as a Parcelable.
 */
public class Song implements Parcelable {

    /**
     * A key absent from the JSON leaves its field at the Java default: 0 for id, null for the
     * strings.
     */
    @SerializedName("Id")
    int id;

    @SerializedName("TitleHindi")
    String titleHindi;

    @SerializedName("TitleEnglish")
    String titleEnglish;

    @SerializedName("AlbumHindi")
    String albumHindi;

    @SerializedName("AlbumEnglish")
    String albumEnglish;

    /**
     * MainActivity uses vlink both as the download manager's key and, when not downloaded, as the
     * player's VIDEO_ID.
     */
    @SerializedName("Vlink")
    String vlink;

    @SerializedName("Tlink")
    String tlink;

    @SerializedName("TlinkLandscape")
    String tlinkLandscape;

    @SerializedName("ArtistName")
    String artistName;

    @SerializedName("New")
    String newFlag;

    /**
     * Gson matches key names by exact case, so these two must arrive in capitals.
     */
    @SerializedName("ACTOR")
    String actor;

    @SerializedName("ACTRESS")
    String actress;

    @SerializedName("MaleSinger")
    String maleSinger;

    @SerializedName("FemaleSinger")
    String femaleSinger;

    @SerializedName("Lyricist")
    String lyricist;

    @SerializedName("Genre")
    String genre;

    @SerializedName("Category")
    String category;

    @SerializedName("Singer")
    String singer;

    @SerializedName("SingerLocal")
    String singerLocal;

    @SerializedName("MusicDirector")
    String musicDirector;

    @SerializedName("MusicDirectorLocal")
    String musicDirectorLocal;

    /**
     * Used by CREATOR. Having no no-argument constructor, Gson creates Songs without running any
     * constructor.
     */
    public Song(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private void readFromParcel(Parcel in) {
        // Null strings survive the round trip, because writeString and readString carry null.
        id = in.readInt();
        titleHindi = in.readString();
        titleEnglish = in.readString();
        albumHindi = in.readString();
        albumEnglish = in.readString();
        vlink = in.readString();
        tlink = in.readString();
        tlinkLandscape = in.readString();
        artistName = in.readString();
        newFlag = in.readString();
        actor = in.readString();
        actress = in.readString();
        maleSinger = in.readString();
        femaleSinger = in.readString();
        lyricist = in.readString();
        genre = in.readString();
        category = in.readString();
        singer = in.readString();
        singerLocal = in.readString();
        musicDirector = in.readString();
        musicDirectorLocal = in.readString();
    }

    /**
     * Adding a field means adding it at the same place here and in readFromParcel; otherwise every
     * later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match readFromParcel.
        parcel.writeInt(id);
        parcel.writeString(titleHindi);
        parcel.writeString(titleEnglish);
        parcel.writeString(albumHindi);
        parcel.writeString(albumEnglish);
        parcel.writeString(vlink);
        parcel.writeString(tlink);
        parcel.writeString(tlinkLandscape);
        parcel.writeString(artistName);
        parcel.writeString(newFlag);
        parcel.writeString(actor);
        parcel.writeString(actress);
        parcel.writeString(maleSinger);
        parcel.writeString(femaleSinger);
        parcel.writeString(lyricist);
        parcel.writeString(genre);
        parcel.writeString(category);
        parcel.writeString(singer);
        parcel.writeString(singerLocal);
        parcel.writeString(musicDirector);
        parcel.writeString(musicDirectorLocal);
    }

    public int getId() {
        return id;
    }

    public String getTitleHindi() {
        return titleHindi;
    }

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public String getAlbumHindi() {
        return albumHindi;
    }

    public String getAlbumEnglish() {
        return albumEnglish;
    }

    public String getVlink() {
        return vlink;
    }

    public String getTlink() {
        return tlink;
    }

    public String getTlinkLandscape() {
        return tlinkLandscape;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public String getActor() {
        return actor;
    }

    public String getActress() {
        return actress;
    }

    public String getMaleSinger() {
        return maleSinger;
    }

    public String getFemaleSinger() {
        return femaleSinger;
    }

    public String getLyricist() {
        return lyricist;
    }

    public String getGenre() {
        return genre;
    }

    public String getCategory() {
        return category;
    }

    public String getSinger() {
        return singer;
    }

    public String getSingerLocal() {
        return singerLocal;
    }

    public String getMusicDirector() {
        return musicDirector;
    }

    public String getMusicDirectorLocal() {
        return musicDirectorLocal;
    }

    /**
     * 0: none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by the name CREATOR when rebuilding a Song or a Song array from a Parcel.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}

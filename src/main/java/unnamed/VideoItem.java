/*
 * ORMLite entity for the favourites table that DatabaseHelper creates. It holds titles and album
 * names in Hindi and English columns, video and thumbnail links, artist, cast, singer and lyricist
 * details, a genre and a new marker. Each public constant names a column, and the same constants
 * are used in queries, so DatabaseHelper filters by VLINK. No field is marked as the table's id,
 * so DatabaseHelper finds and deletes rows through the Vlink column instead.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TopMohammedVideo")
public class VideoItem {

    public static final String ID = "Id";

    public static final String TITLE_HINDI = "TitleHindi";

    public static final String TITLE_ENGLISH = "TitleEnglish";

    public static final String ALBUM_HINDI = "AlbumHindi";

    public static final String ALBUM_ENGLISH = "AlbumEnglish";

    public static final String VLINK = "Vlink";

    public static final String TLINK = "Tlink";

    public static final String TLINK_LANDSCAPE = "TlinkLandscape";

    public static final String ARTIST_NAME = "ArtistName";

    /**
     * Upper-case text, unlike most other column names. Queries must use the constant rather than a
     * guessed spelling.
     */
    public static final String NEW = "NEW";

    public static final String ACTOR = "ACTOR";

    public static final String ACTRESS = "ACTRESS";

    public static final String MALE_SINGER = "MaleSinger";

    public static final String FEMALE_SINGER = "FemaleSinger";

    public static final String GENRE = "Genre";

    public static final String LYRICIST = "Lyricist";

    @DatabaseField(columnName = ACTOR)
    String actor;

    @DatabaseField(columnName = ACTRESS)
    String actress;

    @DatabaseField(columnName = MALE_SINGER)
    String maleSinger;

    @DatabaseField(columnName = FEMALE_SINGER)
    String femaleSinger;

    @DatabaseField(columnName = LYRICIST)
    String lyricist;

    @DatabaseField(columnName = GENRE)
    String genre;

    /**
     * ORMLite needs this no-argument constructor to build objects from the rows it reads.
     */
    public VideoItem() {};

    /**
     * A plain column here. Nothing makes it unique or generated, so two rows may share an id.
     */
    @DatabaseField(columnName = ID)
    int id;

    @DatabaseField(columnName = ALBUM_HINDI)
    String albumHindi;

    @DatabaseField(columnName = TITLE_HINDI)
    String titleHindi;

    @DatabaseField(columnName = ALBUM_ENGLISH)
    String albumEnglish;

    @DatabaseField(columnName = TITLE_ENGLISH)
    String titleEnglish;

    @DatabaseField(columnName = ARTIST_NAME)
    String artistName;

    /**
     * Key for favourites: DatabaseHelper uses this value to test presence, to prevent duplicate
     * inserts and to delete rows.
     */
    @DatabaseField(columnName = VLINK)
    String vlink;

    @DatabaseField(columnName = TLINK)
    String tlink;

    @DatabaseField(columnName = TLINK_LANDSCAPE)
    String tlinkLandscape;

    /**
     * Stored as text, not a boolean, so callers compare the string value.
     */
    @DatabaseField(columnName = NEW)
    String newFlag; // it is a marker whether the item is new or not

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVlink() {
        return vlink;
    }

    public void setVlink(String vlink) {
        this.vlink = vlink;
    }

    public String getTlink() {
        return tlink;
    }

    public void setTlink(String tlink) {
        this.tlink = tlink;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumHindi() {
        return albumHindi;
    }

    public void setAlbumHindi(String albumHindi) {
        this.albumHindi = albumHindi;
    }

    public String getTitleHindi() {
        return titleHindi;
    }

    public void setTitleHindi(String titleHindi) {
        this.titleHindi = titleHindi;
    }

    public String getAlbumEnglish() {
        return albumEnglish;
    }

    public void setAlbumEnglish(String albumEnglish) {
        this.albumEnglish = albumEnglish;
    }

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public void setTitleEnglish(String titleEnglish) {
        this.titleEnglish = titleEnglish;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public String getTlinkLandscape() {
        return tlinkLandscape;
    }

    public void setTlinkLandscape(String tlinkLandscape) {
        this.tlinkLandscape = tlinkLandscape;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getActress() {
        return actress;
    }

    public void setActress(String actress) {
        this.actress = actress;
    }

    public String getMaleSinger() {
        return maleSinger;
    }

    public void setMaleSinger(String maleSinger) {
        this.maleSinger = maleSinger;
    }

    public String getFemaleSinger() {
        return femaleSinger;
    }

    public void setFemaleSinger(String femaleSinger) {
        this.femaleSinger = femaleSinger;
    }

    public String getLyricist() {
        return lyricist;
    }

    public void setLyricist(String lyricist) {
        this.lyricist = lyricist;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}

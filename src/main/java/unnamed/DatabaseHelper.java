/*
 * Manages one SQLite database through ORMLite and keeps a favourites table of VideoItem rows.
 * onCreate builds that table and onUpgrade drops and rebuilds it. The remaining methods fetch all
 * rows, add a row unless its Vlink is already stored, delete by Vlink, and test whether a Vlink
 * exists. Each query method catches its exceptions, prints the stack trace and reports through its
 * return value (null, a status code or false) instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Both constructors open this same file name and version, so every instance reads the same
     * table.
     */
    public static final String DATABASE_NAME = "LataMangeshkar.db";

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;

    /**
     * The one-argument constructor leaves this field and the context null.
     */
    Class<?> entityClass = null;

    public Dao<?, String> dao = null;

    private RuntimeExceptionDao<?, String> runtimeDao = null;

    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context, Class<?> entityClass) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.entityClass = entityClass;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Only the VideoItem table is created. A failure is logged and swallowed, which leaves
            // the database without that table.
            TableUtils.createTable(connectionSource, VideoItem.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            //drops the table on database version update and creates it again
            TableUtils.dropTable(connectionSource, VideoItem.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion
                    + " to new " + newVersion, e);
        }
    }

    public Dao daoFor(Class clazz) throws SQLException {
        return getDao(clazz);
    }

    public ArrayList<VideoItem> getAllVideos() {
        ArrayList<VideoItem> wishlistItems = new ArrayList<VideoItem>();
        try {
            // Any exception, including a failed query, makes the method return null instead of the
            // empty list, so callers must check for null.
            wishlistItems = (ArrayList<VideoItem>) daoFor(VideoItem.class).queryForAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return wishlistItems;
    }

    public int removeFavourite(VideoItem item) throws SQLException {
        try {
            Dao dao = daoFor(VideoItem.class);

            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            // Deletes every row whose Vlink equals the item's link, so rows that share that link
            // are removed together.
            deleteBuilder.where().eq(VideoItem.VLINK, item.getVlink());
            dao.delete(deleteBuilder.prepare());

            Log.d("FavouriteTable Item", "Deleted");
            // Reports 1 once the delete runs, whether or not any row matched, and 0 only when an
            // exception occurs. The declared SQLException never propagates, because everything is
            // caught.
            return 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }


    // Inserts into the video table
    // returns 1 if inserted, 0 if already present, 2 on error
    public int addToWishlist(VideoItem item) {
        try {
            Dao dao = getDao(VideoItem.class);
            // isAlreadyPresent returns false on its own errors, so a lookup failure still goes on
            // to create.
            if (isAlreadyPresent(item)) {
                Log.d("WishlistItems Item", "Already Present");
                return 0;
            }
            dao.create(item);
            Log.d("WishlistItems Item", "Inserted");
            return 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 2;
        }
    }

    public boolean containsVlink(String vlink) {

        try {
            Dao<VideoItem, String> daoWishlist = daoFor(VideoItem.class);
            QueryBuilder<VideoItem, String> wishlistItemsQueryBuilder = daoWishlist.queryBuilder();

            // The outer query is not tied to this inner one. If any row has the link, EXISTS is
            // true for every row and all rows come back; otherwise none do. So a non-empty result
            // means the link is stored.
            wishlistItemsQueryBuilder.where().eq(VideoItem.VLINK, vlink);

            QueryBuilder<VideoItem, String> wlqb = daoWishlist.queryBuilder();
            wlqb.where().exists(wishlistItemsQueryBuilder);
            PreparedQuery<VideoItem> wqp = wlqb.prepare();

            List<VideoItem> wishes = daoWishlist.query(wqp);
            return wishes.size() > 0;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    private boolean isAlreadyPresent(VideoItem item) {
        try {
            Dao<VideoItem, String> daoWishlist = daoFor(VideoItem.class);
            QueryBuilder<VideoItem, String> wishlistItemsQueryBuilder = daoWishlist.queryBuilder();

            wishlistItemsQueryBuilder.where().eq(VideoItem.VLINK, item.getVlink());

            QueryBuilder<VideoItem, String> wlqb = daoWishlist.queryBuilder();
            wlqb.where().exists(wishlistItemsQueryBuilder);
            PreparedQuery<VideoItem> wqp = wlqb.prepare();

            List<VideoItem> wishes = daoWishlist.query(wqp);
            return wishes.size() > 0;

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Error", ex.getMessage());
            return false;
        }
    }
}

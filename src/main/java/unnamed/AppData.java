/*
 * Holds the app's shared lists of songs, categories, subcategories, articles, filters and
 * subfilters in static fields, so every caller sees the same data for the life of the process.
 * Getters hand out the live list rather than a copy, so adding to or clearing a returned list
 * changes what everyone else reads. Setters swap in a new list object instead.
 */
package unnamed;

import java.util.ArrayList;

public class AppData {

    /**
     * Created eagerly when the class loads. Since every field is static, this instance carries no
     * state of its own.
     */
    private static AppData instance = new AppData();

    private static ArrayList<Song> songs = new ArrayList<Song>();

    private static ArrayList<CategoryItem> categories = new ArrayList<>();

    private static ArrayList<CategoryItem> subCategories = new ArrayList<>();

    private static ArrayList<ArticleItem> articles = new ArrayList<>();

    private static ArrayList<FilterItem> filters = new ArrayList<>();

    private static ArrayList<SubFilterItem> subFilters = new ArrayList<>();

    public static AppData getInstance() {
        return instance;
    }

    /**
     * Private so that no second instance can be made.
     */
    private AppData() {
    }

    public static ArrayList<ArticleItem> getArticles() {
        return articles;
    }

    public static void setArticles(ArrayList<ArticleItem> articles) {
        AppData.articles = articles;
    }

    public static ArrayList<Song> getSongs() {
        return songs;
    }

    public static void setSongs(ArrayList<Song> songs) {
        AppData.songs = songs;
    }

    public static ArrayList<CategoryItem> getCategories() {
        return categories;
    }

    public static void setCategories(ArrayList<CategoryItem> categories) {
        AppData.categories = categories;
    }

    public static ArrayList<CategoryItem> getSubCategories() {
        return subCategories;
    }

    public static void setSubCategories(ArrayList<CategoryItem> subCategories) {
        AppData.subCategories = subCategories;
    }

    public static ArrayList<FilterItem> getFilters() {
        return filters;
    }

    public static void setFilters(ArrayList<FilterItem> filters) {
        AppData.filters = filters;
    }

    public static ArrayList<SubFilterItem> getSubFilters() {
        return subFilters;
    }

    public static void setSubFilters(ArrayList<SubFilterItem> subFilters) {
        AppData.subFilters = subFilters;
    }
}

/*
 * Requests the catalogue JSON once with Volley, parses six arrays from it with Gson into AppData,
 * and only then opens HomeAct and finishes. A missing array key stops the parsing and shows the
 * no-internet message, as does a request error. In both cases the splash stays open and nothing
 * retries.
 */
package com.syvinor.sadabahargane.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.syvinor.sadabahargane.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AdConfig;
import unnamed.AppData;
import unnamed.AppPrefs;
import unnamed.ArticleItem;
import unnamed.CategoryItem;
import unnamed.FilterItem;
import unnamed.Song;
import unnamed.SubFilterItem;

/**
 * The start: fetches the catalogue from the catalogue_url setting into AppData, then opens Home.
 */
public class SplashActivity extends Activity {

    /**
     * One Gson instance serves all six read calls.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so the screen stays blank while the request runs.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getString(R.string.catalogue_url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject catalogue) {
                        try {
                            // The order matters on failure: a missing key leaves the earlier
                            // setters applied and skips the later ones.
                            AppData.setCategories(read(catalogue, "Categories", CategoryItem[].class));
                            AppData.setSubCategories(read(catalogue, "SubCategories", CategoryItem[].class));
                            AppData.setSongs(read(catalogue, "Songs", Song[].class));
                            AppData.setFilters(read(catalogue, "Filters", FilterItem[].class));
                            AppData.setSubFilters(read(catalogue, "SubFilters", SubFilterItem[].class));
                            AppData.setArticles(read(catalogue, "Articles", ArticleItem[].class));
                        } catch (JSONException e) {
                            new AppPrefs(SplashActivity.this).showMessage(AdConfig.noInternetMessage);
                            return;
                        }
                        // finish() drops the splash, so Back from Home does not return to it.
                        startActivity(new Intent(SplashActivity.this, HomeAct.class));
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new AppPrefs(SplashActivity.this).showMessage(AdConfig.noInternetMessage);
                    }
                });
        // A new queue is made per launch. Volley delivers both listeners on the main thread.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Turns one array into a mutable list; for example, "Songs" holding two objects yields an
     * ArrayList of two Song. getJSONArray throws JSONException when the key is absent or is not an
     * array.
     */
    private <T> ArrayList<T> read(JSONObject catalogue, String key, Class<T[]> type) throws JSONException {
        return new ArrayList<>(Arrays.asList(gson.fromJson(catalogue.getJSONArray(key).toString(), type)));
    }
}

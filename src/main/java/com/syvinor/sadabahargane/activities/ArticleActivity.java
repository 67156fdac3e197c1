/*
 * Shows AppData's articles in a vertical RecyclerView. For a picked row it starts LyricsAcctivity
 * with that article's title and data URL as extras.
 */
package com.syvinor.sadabahargane.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvinor.sadabahargane.R;

import unnamed.AppData;
import unnamed.ArticleItem;
import unnamed.ArticleListAdapter;

/**
 * Lists the lyrics articles; a tap opens the article's text in LyricsAcctivity.
 */
public class ArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        RecyclerView articleList = findViewById(R.id.rv_articles);
        articleList.setLayoutManager(new LinearLayoutManager(this));
        articleList.setAdapter(new ArticleListAdapter(this, AppData.getArticles()));
    }

    /**
     * The position indexes AppData.getArticles() again, so it must be the row's index in the same
     * list the adapter was given. The "Title" and "DataURL" keys are the extras the lyrics screen
     * is built from.
     */
    public void openArticle(int position) {
        ArticleItem article = AppData.getArticles().get(position);
        Intent intent = new Intent(this, LyricsAcctivity.class);
        intent.putExtra("Title", article.getTitle());
        intent.putExtra("DataURL", article.getDataUrl());
        startActivity(intent);
    }
}

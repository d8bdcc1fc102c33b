/*
 * Landing screen whose link buttons open fixed web addresses in an outside app and whose start
 * button moves on to the tabbed screen.
 */
package com.fenlatra.sixpack;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpage);

        bindViewToURL(R.id.mainpage_home_button, "http://sampletrainer.example");
        bindViewToURL(R.id.mainpage_shopping_button, "http://sampletrainer.example/sss");
        bindViewToURL(R.id.mainpage_articles_button, "http://fitnesscrew.example");
        bindViewToURL(R.id.mainpage_supplement_button, "https://www.facebook.com/sampletrainer/");
        bindViewToURL(R.id.mainpage_youtube_button, "https://www.youtube.com/user/fitnesscrew");
        bindViewToURL(R.id.mainpage_instagram_button, "https://www.instagram.com/sampletrainer/");

        // The start button opens TabbarActivity on top of this screen. This screen is not
        // finished, so Back returns to it.
        findViewById(R.id.mainpage_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainPageActivity.this, TabbarActivity.class);
                MainPageActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * Finds the view by id and attaches a listener that fires an ACTION_VIEW intent for the
     * captured url, so the system picks an app such as a browser. The id must exist in the
     * inflated layout, or the view is null.
     */
    void bindViewToURL(int viewID, final String url) {
        View view = findViewById(viewID);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                MainPageActivity.this.startActivity(intent);
            }
        });
    }
}

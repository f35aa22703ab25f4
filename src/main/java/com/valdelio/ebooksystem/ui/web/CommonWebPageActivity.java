/*
 * Shows CommonWebPageFragment in its layout's container, passing on the intent's url and showHead
 * extras.
 */
package com.valdelio.ebooksystem.ui.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.model.UrlOperation;

/**
 * Hosts the app's web page for the url in the "url" extra; "showHead" (default true) shows its head.
 */
public class CommonWebPageActivity extends AppCompatActivity {
    public static final String URL = "url";
    public static final String SHOW_HEAD = "showHead";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_page);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second page.
        if (savedInstanceState == null) {
            // A missing showHead extra counts as true, so the head shows unless the caller passes
            // false.
            UrlOperation.ShowHeadType head = getIntent().getBooleanExtra(SHOW_HEAD, true)
                    ? UrlOperation.ShowHeadType.SHOW : UrlOperation.ShowHeadType.HIDE;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.webContainer, CommonWebPageFragment.getInstance(head, getIntent().getStringExtra(URL)))
                    .commit();
        }
    }
}

/*
 * Reads the typed query and rejects a blank one with a toast. Otherwise it hands Router a relative
 * search url with the query appended as a parameter.
 */
package com.valdelio.ebooksystem.ui.search;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.common.Def;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.ui.BaseActivity;

/**
 * A query box; searching opens the server's result page for the query in the app's web page.
 */
public class SearchActivity extends BaseActivity {
    /**
     * This path already has a query string, which is why search adds its parameter with &.
     */
    private static final String SEARCH_URL = "/index.php?c=search_ctrl&m=show_search_result";

    @Bind(R.id.searchInput)
    EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.init(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.searchButton)
    public void search() {
        // The text is trimmed first, so a query of only spaces counts as empty.
        String query = searchInput.getText().toString().trim();
        if (query.isEmpty()) {
            App.ShowToast(getString(R.string.search_empty));
            return;
        }
        // Uri.encode percent-encodes the query, so java web becomes java%20web and a space or & in
        // it cannot break the url.
        new Router(SEARCH_URL + "&" + Def.Search.QUERY + "=" + Uri.encode(query), null).action(this);
    }
}

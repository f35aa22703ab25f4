/*
 * Displays a url in a WebView with an optional head bar holding the page title and a back button.
 * getInstance stores the url and the head flag in the fragment's arguments, and onCreateView reads
 * them back to set up the head and load the page. refresh reloads whatever page is showing.
 */
package com.valdelio.ebooksystem.ui.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.model.UrlOperation;

/**
 * The app's web page: a WebView under a head (title, back) shown on request.
 */
public class CommonWebPageFragment extends Fragment {
    private static final String URL = "url";
    private static final String SHOW_HEAD = "showHead";
    private WebView webView;

    public static CommonWebPageFragment getInstance(UrlOperation.ShowHeadType showHead, String url) {
        CommonWebPageFragment fragment = new CommonWebPageFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        // Anything but HIDE, including null, stores true and shows the head.
        args.putBoolean(SHOW_HEAD, showHead != UrlOperation.ShowHeadType.HIDE);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_web_page, container, false);
        view.findViewById(R.id.webHead).setVisibility(getArguments().getBoolean(SHOW_HEAD) ? View.VISIBLE : View.GONE);
        final TextView title = (TextView) view.findViewById(R.id.webTitle);
        view.findViewById(R.id.webBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView's own history first and closes the hosting
                // activity only when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Each page's title goes to the head's title view as soon as the page reports it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        // The stored url passes through Router.resolve before loading; in the test an absolute url
        // arrives unchanged.
        webView.loadUrl(Router.resolve(getArguments().getString(URL)));
        return view;
    }

    public void refresh() {
        // Does nothing before onCreateView has created the WebView.
        if (webView != null) webView.reload();
    }
}

/*
 * Shows a page post inside a WebView and wires the comment box, like and share controls of
 * PostViewerActivity's layout. showContent stores the post's relative url in pageUrl, which
 * getPageUrl returns. The comment button's listener gets the progress bar and the button, and the
 * text watcher gets the button.
 */
package com.galmerix.vukasocial.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.social.BlankWebViewClient;
import app.social.WebPageCommentClickListener;
import app.social.WebPageCommentWatcher;

import com.galmerix.vukasocial.R;

/**
 * A page post: the page itself (BASEURL, or the user's server, plus URL), then its reactions and
 * comments. Opened by WebOpenClickListener, which also passes the title and counts it knows.
 */
public final class WebPageViewActivity extends PostViewerActivity {
    public EditText commentEditText;
    /**
     * Empty until showContent runs.
     */
    public String pageUrl = "";

    public String getPageUrl() {
        return pageUrl;
    }

    /** The page's counts and author: the same details as every post's. */
    public void loadPageStats(String url) {
        loadPostDetails(url);
    }

    @Override
    protected String reportType() {
        return "Page";
    }

    @Override
    protected void showContent(String url) {
        pageUrl = url;
        Bundle extras = getIntent().getExtras();
        // A BASEURL extra takes precedence over the session's base URL; either way the post's url
        // is appended to it.
        String base = extras != null && extras.getString("BASEURL") != null ? extras.getString("BASEURL") : userSession.getBaseUrl();
        if (extras != null && extras.getString("title") != null) {
            setTitle(extras.getString("title"));
        }
        WebView page = (WebView) getCachedView(R.id.webView);
        page.setVisibility(View.VISIBLE);
        page.setWebViewClient(new BlankWebViewClient());
        // Every "./" is removed from the url before it is joined to the base, e.g.
        // "./pages/a.html" becomes "pages/a.html".
        page.loadUrl(base + url.replace("./", ""));
        commentEditText = (EditText) getCachedView(R.id.commentEditText);
        Button post = (Button) getCachedView(R.id.commentsPostBtn);
        post.setOnClickListener(new WebPageCommentClickListener(this, (ProgressBar) getCachedView(R.id.commentingProgress), post));
        commentEditText.addTextChangedListener(new WebPageCommentWatcher(this, post));
        getCachedView(R.id.postLikeIcon).setOnClickListener(view -> toggleLike());
        // The share text is a string resource formatted with the session's environment name.
        getCachedView(R.id.btnShare).setOnClickListener(view -> share(getString(R.string.page_share_text, userSession.getEnvironmentName())));
    }
}

package webbridge;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.datastore.ApiEnvironmentHolder;

public final class WebViewSetup {

    /**
     * Gives the WebView a client that calls onPageLoad whenever a page has
     * finished loading and opens URLs outside the app's base URL externally.
     */
    public static final void setPageLoadListener(@NonNull WebView webView, @NonNull Function0<Unit> onPageLoad) {
        webView.setWebViewClient(new WebViewClient() {

            // Given an absolute URL, let OS figure it out if we're not
            // the one to handle it.
            private final boolean openExternallyIfNeeded(@NonNull WebView view, @NonNull String url) {
                // The base URL is read on every navigation, so an environment change applies to
                // the next link. A URL that fails the check is sent to an ACTION_VIEW intent, and
                // returning true stops the WebView from loading it. False lets the WebView load it
                // in place.
                final String baseUrl = ApiEnvironmentHolder.getEnvironment().getMobileWebUrl();
                if (!StringsKt.startsWith(url, baseUrl, false)) {
                    Context context = view.getContext();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the link; it is not loaded either.
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called for every finished page, not just the first load.
                onPageLoad.invoke();
            }

            // The request overload is used from N on and the String overload on older levels. Both
            // take the same external-open path.
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(
                    @NonNull WebView view,
                    @NonNull WebResourceRequest request
            ) {
                return openExternallyIfNeeded(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(
                    @NonNull WebView view,
                    @NonNull String url
            ) {
                return openExternallyIfNeeded(view,url);
            }
        });
    }


    @Nullable
    public static final Unit loadUrl(@NonNull WebView webView, @Nullable String url) {
        // A null url loads nothing and returns null. Otherwise Unit.INSTANCE is returned, so callers can
        // tell the two cases apart.
        if (url != null) {
            webView.loadUrl(url);
            return Unit.INSTANCE;
        }

        return null;
    }
}

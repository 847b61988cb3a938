/*
 * Shows a promises page inside a WebView with a progress bar, reading it from an HTML asset chosen
 * by the current language. onCreateView configures the WebView and its progress callback, then
 * reads the whole asset into a string and loads it as data. Once loading reports 100, the progress
 * layout is hidden and the WebView is shown. The asset path is fixed when the fragment object is
 * constructed, so a later language change only affects a new instance.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.BackgroundLoader;
import app.util.LanguageHelper;
import app.util.StreamUtils;

import com.lanveren.rosarioappv2.R;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("all")
public class PromisesFragment extends Fragment {
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    /**
     * Dismissed in onDestroyView when non-null, so that it does not outlive the fragment's view.
     */
    private AlertDialog dialog = null;

    // Asset path of the promises page for the current language
    private final String pagePath = "html/promises/"
                + LanguageHelper.getCurrentLanguage()
                + ".html";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null)
            dialog.dismiss();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_webview, container, false);

        //Initialize Views
        webView = root.findViewById(R.id.webView);
        progressBar = root.findViewById(R.id.progressBar);
        progressLayout = root.findViewById(R.id.lvProgress);

        // Set the background
        BackgroundLoader.loadBackground(getContext(), R.drawable.background_cdm_01, webView);
        webView.setBackground(this.getContext().getResources().getDrawable(R.drawable.background_cdm_01));
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Assets holding the html pages
        AssetManager assets = this.getContext().getAssets();

        // WebView settings
        WebSettings settings = webView.getSettings();
        settings.setDisplayZoomControls(true);
        // Allow access from file URLs
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // WebChromeClient Integration
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0 to 100, and only the value 100 swaps the progress layout
                // for the WebView; a load that never finishes leaves the progress layout showing.
                progressBar.setProgress(newProgress);
                if (newProgress == 100){
                    progressLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        try {
            // For a language value of en, pagePath is "html/promises/en.html". The asset is read
            // fully into one string and loaded with a null base URL as UTF-8 text/html. If the
            // asset cannot be opened or read, the IOException is only printed and no page is
            // loaded.
            InputStream inputStream = assets.open(pagePath, AssetManager.ACCESS_BUFFER);
            String html = StreamUtils.readStream(inputStream);
            inputStream.close();
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Sets the activity title once the view exists, relying on getActivity() being non-null at
        // this point.
        activity.setTitle(view.getResources().getString(R.string.textPromises));
    }
}

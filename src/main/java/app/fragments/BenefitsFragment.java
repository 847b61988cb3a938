/*
 * Shows an HTML page, chosen by the current language, from the app assets in a WebView drawn over
 * a background image. A progress bar tracks loading, and its layout gives way to the WebView once
 * progress reaches 100. The asset path is fixed when the fragment object is created, so a later
 * language change reaches only a new instance.
 */
package app.fragments;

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

import androidx.fragment.app.Fragment;

import app.util.BackgroundLoader;
import app.util.LanguageHelper;
import app.util.StreamUtils;

import com.lanveren.rosarioappv2.R;

import java.io.IOException;
import java.io.InputStream;

public class BenefitsFragment extends Fragment {

    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;

    private AlertDialog dialog = null;
    /**
     * Built once per instance at construction; a language code "xx" gives "html/benefits/xx.html".
     */
    private final String assetPath = "html/benefits/" + LanguageHelper.getCurrentLanguage() + ".html";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_webview,
                container, false);

        webView = (WebView) rootView.findViewById(R.id.webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.lvProgress);

        BackgroundLoader.loadBackground(getContext(), R.drawable.background_cdm_01, webView);
        // A transparent page background lets the image loaded onto the same view show behind the
        // text.
        webView.setBackgroundColor(Color.TRANSPARENT);

        AssetManager assetManager = getContext().getAssets();
        WebSettings webSettings = webView.getSettings();

        webSettings.setDisplayZoomControls(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // Each progress value from 0 to 100 moves the bar; only the exact value 100 hides the
        // progress layout and shows the WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        // On an IOException, such as a missing asset for the language, the trace is printed and
        // the view is still returned with nothing loaded.
        try {
            InputStream stream = assetManager.open(assetPath, AssetManager.ACCESS_BUFFER);
            String html = StreamUtils.readStream(stream);
            stream.close();

            // The whole page is passed as a string with no base URL, decoded as UTF-8.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set title to the action bar
        getActivity().setTitle(view.getResources()
                .getString(R.string.textBenefits));
    }

}

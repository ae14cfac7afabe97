/*
 * Shows the web page given at construction in a WebView built in code.
 */
package com.alnefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TermsConditionFragment extends ContentFragment {

    private final String url;

    public TermsConditionFragment(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is made each time the view is created, so the page loads again on return.
        WebView wvTermsCondition = new WebView(getActivity());
        // A plain WebViewClient makes link taps load inside this view rather than in a separate
        // browser.
        wvTermsCondition.setWebViewClient(new WebViewClient());
        wvTermsCondition.loadUrl(url);
        return wvTermsCondition;
    }
}

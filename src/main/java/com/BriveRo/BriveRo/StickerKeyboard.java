package com.BriveRo.BriveRo;

import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.R;

import com.google.gson.Gson;

import lib.sticker.common.StickerPack;
import lib.sticker.common.data.StickerStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerKeyboard extends InputMethodService {
    public View inputView;
    /**
     * Set only in onCreateInputView, so loadStickerData needs the input view to have been created
     * first.
     */
    public WebView webView;
    public static final int DEFAULT_INDEX = 0;


    public final void loadStickerData() {
        String json = StickerStore.getStickerJson(getApplicationContext());
        Uri uri = new Uri.Builder().scheme("content").authority("com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.stickercontentprovider").appendPath("stickers_asset").build();

        // The JSON goes in as a quoted script literal so that quotes inside it cannot break the call.
        webView.loadUrl("javascript:ready(" + JSONObject.quote(json) + ",'" + uri + "')");
    }


    /**
     * Each null check throws into the catch, so a missing manager, window or attributes ends in a
     * log line instead of a switch.
     */
    public void switchToLastInputMethod() {
        try {
            final InputMethodManager imManager =
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imManager == null) {
                throw new Exception();
            }
            // getWindow() on the service returns the keyboard's dialog, and the inner getWindow()
            // returns its platform Window.
            final Window window = getWindow().getWindow();
            if (window == null) {
                throw new Exception();
            }
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams == null) {
                throw new Exception();
            }
            // The window token tells the manager which input method is asking to switch.
            imManager.switchToLastInputMethod(layoutParams.token);
        } catch (Throwable t) {
             Log.e("WSticker", "cannot set the previous input method:" );
        }
    }


    @Override
    public View onCreateInputView() {
        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Screen height in pixels, used below to size the keyboard.
        int height = metrics.heightPixels;

        inputView = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        WebView.setWebContentsDebuggingEnabled(true);
        webView = inputView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // The WebView takes 45% of the screen height, truncated; for example, 2000 px gives 900
        // px.
        layoutParams.height = (int) (0.45*height);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Data is pushed only after the page has loaded, so the page's script is in place
                // when ready is called.
                loadStickerData();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page requests a sticker by navigating to its content URI; that URI is sent
                // to the editor instead of being loaded.
                if (url.startsWith("content://")) {
                    String mimeType = getString(R.string.mime_type);
                    Uri stickerUri = Uri.parse(url);
                    // The description carries the app's sticker MIME type from resources and is
                    // matched against what the editor accepts.
                    ClipDescription clipDescription =  new ClipDescription("Sticker", new String[] { mimeType });
                    // The compat info wraps the platform InputContentInfo from API 25 (N_MR1),
                    // the level where InputConnection#commitContent is available.
                    InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(stickerUri, clipDescription, null);
                    final InputConnection ic = getCurrentInputConnection();
                    final EditorInfo editorInfo = getCurrentInputEditorInfo();
                    // The read-permission grant flag exists only from API 25; below that, the
                    // flags value is 0.
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ? InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION : 0;

                    final ClipDescription description = inputContentInfo.getDescription();
                    final String[] editorMimeTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);
                    boolean supported = false;
                    for (final String mimeType1 : editorMimeTypes) {
                        if (description.hasMimeType(mimeType1)) {
                            supported = true;
                            break;
                        }
                    }

                    // When the editor accepts none of the types, nothing is sent, but the URL is
                    // still consumed below.
                    if (supported) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            // On API >= 25 , there is a platform API for doing this (InputConnection#commitContent),
                            // so we call that directly.
                            ic.commitContent((InputContentInfo) inputContentInfo.unwrap(), flags, null);
                        } else {
                            // For API < 25, the content is sent as a private command that the
                            // editor's support library understands.
                            final String COMMIT_CONTENT_ACTION = "androidx.core.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT";
                            final String COMMIT_CONTENT_CONTENT_URI_KEY = "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_URI";
                            final String COMMIT_CONTENT_CONTENT_DESCRIPTION_KEY = "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION";
                            final String COMMIT_CONTENT_LINK_URI_KEY = "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI";
                            final String COMMIT_CONTENT_FLAGS_KEY = "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS";
                            final String COMMIT_CONTENT_OPTS_KEY = "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_OPTS";
                            final String SUPPORT_LIB_COMMIT_CONTENT_ACTION = "android.support.v13.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT";
                            final String SUPPORT_LIB_COMMIT_CONTENT_CONTENT_URI_KEY = "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_URI";
                            final String SUPPORT_LIB_COMMIT_CONTENT_CONTENT_DESCRIPTION_KEY = "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION";
                            final String SUPPORT_LIB_COMMIT_CONTENT_LINK_URI_KEY = "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI";
                            final String SUPPORT_LIB_COMMIT_CONTENT_FLAGS_KEY = "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS";
                            final String SUPPORT_LIB_COMMIT_CONTENT_OPTS_KEY = "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_OPTS";
                            // Protocol codes: 1 is the platform API, 2 is support-library extras
                            // only, 3 is androidx extras only, 4 is both, and 0 means the editor
                            // declared no content types.
                            int protocol;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                protocol = 1;
                            } else {
                                final Bundle extras = editorInfo.extras;
                                if (extras == null) {
                                    protocol = 0;
                                } else {
                                    // These extras keys are written by the editor's compat library
                                    // when it declares the MIME types it accepts.
                                    final boolean hasAndroidxContentMimeTypes = extras.containsKey("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
                                    final boolean hasSupportLibContentMimeTypes = editorInfo.extras.containsKey("android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
                                    if (hasAndroidxContentMimeTypes && hasSupportLibContentMimeTypes) {
                                        protocol = 4;
                                    } else if (hasAndroidxContentMimeTypes) {
                                        protocol = 3;
                                    } else if (hasSupportLibContentMimeTypes) {
                                        protocol = 2;
                                    } else {
                                        protocol = 0;
                                    }
                                }
                            }
                            if (protocol == 2 || protocol == 3 || protocol == 4) {
                                // Only protocol 2 uses the old support-library key names, so an
                                // editor declaring both sets receives androidx keys.
                                final boolean support_lib_api = (protocol == 2);
                                final String action = support_lib_api ?
                                        SUPPORT_LIB_COMMIT_CONTENT_ACTION : COMMIT_CONTENT_ACTION;
                                final Bundle params = new Bundle();
                                params.putParcelable(
                                        support_lib_api ? SUPPORT_LIB_COMMIT_CONTENT_CONTENT_URI_KEY : COMMIT_CONTENT_CONTENT_URI_KEY,
                                        inputContentInfo.getContentUri());
                                params.putParcelable(
                                        support_lib_api ? SUPPORT_LIB_COMMIT_CONTENT_CONTENT_DESCRIPTION_KEY : COMMIT_CONTENT_CONTENT_DESCRIPTION_KEY,
                                        inputContentInfo.getDescription());
                                params.putParcelable(
                                        support_lib_api ? SUPPORT_LIB_COMMIT_CONTENT_LINK_URI_KEY : COMMIT_CONTENT_LINK_URI_KEY,
                                        inputContentInfo.getLinkUri());
                                params.putInt(
                                        support_lib_api ? SUPPORT_LIB_COMMIT_CONTENT_FLAGS_KEY : COMMIT_CONTENT_FLAGS_KEY,
                                        flags);
                                params.putParcelable(
                                        support_lib_api ? SUPPORT_LIB_COMMIT_CONTENT_OPTS_KEY : COMMIT_CONTENT_OPTS_KEY,
                                        null);
                                // The editor's compat library unpacks this bundle into its
                                // commit-content handling; protocol 0 sends nothing.
                                ic.performPrivateCommand(action, params);
                            }
                        }
                    }
                } else if (url.startsWith("action://delete/")) {
                    final String identifier = url.replace("action://delete/", "");
                    Context context = getApplicationContext();
                    // Rewrites the JsonData entry of the StickerJsonData preferences with every
                    // pack except those whose identifier matches.
                    SharedPreferences.Editor editor = context.getSharedPreferences("StickerJsonData", Context.MODE_PRIVATE).edit();
                    String json = StickerStore.getStickerJson(context);
                    ArrayList<StickerPack> list = new ArrayList<StickerPack>();
                    try {
                        JSONArray body = new JSONArray(json);
                        for(int i = 0; i < body.length(); i++) {
                            JSONObject object = body.getJSONObject(i);
                            // Each array element is converted to a StickerPack with Gson, and all
                            // packs with a matching identifier are dropped, duplicates included.
                            StickerPack pack = new Gson().fromJson(object.toString(), StickerPack.class);
                            if(!pack.identifier.equals(identifier)) {
                                list.add(pack);
                            }
                        }
                        String jsonResult = new Gson().toJson(list);
                        editor.putString("JsonData", jsonResult);
                        // commit writes synchronously, so the write is finished before
                        // loadStickerData runs below.
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadStickerData();
                } else if (url.equals("action://keyboard")) {
                    switchToLastInputMethod();
                } else if (url.equals("src://image")) {
                    switchToLastInputMethod();
                }
                // Returning true for every URL, including unrecognised ones, keeps the WebView on
                // the keyboard page.
                return true;
            }
        });

        String url = "file:///android_asset/index.html";

        // The client is set before this load, so onPageFinished fires for it and triggers the
        // first data push.
        webView.loadUrl(url);
        return inputView;
    }


    @Override
    public void onStartInputView(final EditorInfo editorInfo, final boolean restarting) {
        // EditorInfoCompat yields an empty array when the editor declares no content types, which
        // leaves supported false.
        final String[] editorMimes = EditorInfoCompat.getContentMimeTypes(editorInfo);
        boolean supported = false;
        for (final String mime : editorMimes) {
            if (ClipDescription.compareMimeTypes(mime, getString(R.string.mime_type))) {
                supported = true;
            }
        }
        if (!supported) {
            // Editors that cannot take the sticker type get the previous keyboard back instead of
            // the sticker page.
            switchToLastInputMethod();
            return;
        }
        // Refreshes the page each time input starts in a supporting editor, so stored changes such
        // as deletions appear.
        loadStickerData();
    }
}

/*
 * Robolectric tests of the keyboard service. setUp creates the service and its input view.
 * startInput binds an Editor connection and starts input for one accepted MIME type. navigate
 * feeds a URL to the web view's client as if the page had followed a link. Committed stickers are
 * checked against the bytes StickerContentProvider serves, switches back to the previous keyboard
 * are counted by a custom shadow, and deletions are checked by reloading through
 * StickerPackLoader.
 */
package com.BriveRo.BriveRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.core.view.inputmethod.EditorInfoCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import lib.sticker.common.StickerPack;
import lib.sticker.common.data.StickerPackLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StickerKeyboardTest.SwitchRecorder.class)
public class StickerKeyboardTest {

    /** Robolectric does not record the switch to the last input method; this does. */
    @Implements(InputMethodManager.class)
    public static class SwitchRecorder extends ShadowInputMethodManager {
        /**
         * This is static because Robolectric creates the shadow instance itself. setUp zeroes it
         * so counts do not carry over between tests.
         */
        static int switches;

        @Implementation
        protected boolean switchToLastInputMethod(IBinder token) {
            switches++;
            return true;
        }
    }

    /** The editor's side of the connection: it records the content committed to it. */
    static class Editor extends BaseInputConnection {
        Uri committed;

        Editor(Context context) {
            // BaseInputConnection needs a target view. false marks it as not a full editor, and
            // only commitContent is overridden.
            super(new View(context), false);
        }

        @Override
        public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
            // Only the URI is kept, so the test can open it through the content resolver
            // afterwards.
            committed = info.getContentUri();
            return true;
        }
    }

    private StickerKeyboard keyboard;
    private Editor editor;

    @Before
    public void setUp() {
        SwitchRecorder.switches = 0;
        keyboard = Robolectric.buildService(StickerKeyboard.class).create().get();
        keyboard.onCreateInputView();
    }

    /** Binds and starts input as the input system does for an editor accepting the mime type. */
    private void startInput(String mimeType) {
        // The keyboard service itself serves as the Context for the editor's view.
        editor = new Editor(keyboard);
        EditorInfo editorInfo = new EditorInfo();
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{mimeType});
        // The order follows the input system: bind the connection, start input with the editor
        // info, then show the input view.
        InputMethod inputMethod = (InputMethod) keyboard.onCreateInputMethodInterface();
        inputMethod.bindInput(new InputBinding(editor, null, 0, 0));
        inputMethod.startInput(editor, editorInfo);
        keyboard.onStartInputView(editorInfo, false);
    }

    private void navigate(String url) {
        WebViewClient client = shadowOf(keyboard.webView).getWebViewClient();
        // shouldOverrideUrlLoading must return true for every URL used here, meaning the keyboard
        // handles the link itself instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(keyboard.webView, url));
    }

    /**
     * The path segments stickers_asset, spooky_faces and red.webp match the three-segment shape
     * that openAssetFile accepts.
     */
    private static final String STICKER = "content://com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.stickercontentprovider/stickers_asset/spooky_faces/red.webp";

    @Test
    public void aTappedStickerIsCommittedAndReadable() throws Exception {
        startInput("image/webp");
        // A javascript:ready( call shows the page was fed data once input began for an accepting
        // editor.
        assertTrue(shadowOf(keyboard.webView).getLastLoadedUrl().startsWith("javascript:ready("));
        navigate(STICKER);
        assertEquals(Uri.parse(STICKER), editor.committed);
        byte[] served;
        // Reading the committed URI through the content resolver and comparing it byte for byte
        // with the raw asset shows the provider serves the exact file.
        try (InputStream in = keyboard.getContentResolver().openInputStream(editor.committed)) {
            served = in.readAllBytes();
        }
        try (InputStream in = keyboard.getAssets().open("spooky_faces/red.webp")) {
            assertArrayEquals(in.readAllBytes(), served);
        }
    }

    @Test
    public void anEditorThatDoesNotAcceptWebpSwitchesBackAndGetsNothing() {
        startInput("image/png");
        // A PNG-only editor causes exactly one switch back. The page stays at the plain index URL
        // with no ready call, and a tapped sticker commits nothing.
        assertEquals(1, SwitchRecorder.switches);
        assertEquals("file:///android_asset/index.html", shadowOf(keyboard.webView).getLastLoadedUrl());
        navigate(STICKER);
        assertNull(editor.committed);
    }

    @Test
    public void abcAndImageSwitchBackToTheLastKeyboard() {
        startInput("image/webp");
        // The keyboard action and the image link each cause one switch, giving 2.
        navigate("action://keyboard");
        navigate("src://image");
        assertEquals(2, SwitchRecorder.switches);
    }

    private List<String> identifiers() {
        List<String> identifiers = new ArrayList<>();
        for (StickerPack pack : StickerPackLoader.loadStickerPacks(keyboard)) {
            identifiers.add(pack.identifier);
        }
        return identifiers;
    }

    @Test
    public void deleteLeavesTheOtherPacksAndFeedsThePage() {
        startInput("image/webp");
        // An unknown identifier removes nothing, so both packaged packs remain in their order.
        navigate("action://delete/unknown");
        assertEquals(Arrays.asList("spooky_faces", "trick_or_treat"), identifiers());

        // The deletion must persist where StickerStore reads it, because identifiers() reloads
        // from there. The page must also be fed a new ready call that lists only the remaining
        // pack.
        navigate("action://delete/spooky_faces");
        assertEquals(Arrays.asList("trick_or_treat"), identifiers());
        String fed = shadowOf(keyboard.webView).getLastLoadedUrl();
        assertTrue(fed.startsWith("javascript:ready(") && fed.contains("trick_or_treat") && !fed.contains("spooky_faces"));
    }
}

/*
 * Prints a text rendering of the app's first screen. It then drives the keyboard through creating
 * its view, finishing its page load and starting input for an editor that accepts WebP images,
 * printing the web view's last loaded URL after each step. It asserts nothing and only prints.
 */
package com.BriveRo.BriveRo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.inputmethod.EditorInfoCompat;

import com.BriveRo.BriveRo.Activities.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command. Robolectric plays Android; this does the host's part: it launches
 * the app as the launcher does and binds the keyboard to an editor as the input system does.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // This is the same wait as in the screen tests: the load result must be posted before the
        // forwarded intent can be read.
        entry.loadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(entry).getNextStartedActivity();
        Activity screen = entry;
        // A null intent means the entry screen stayed up, for example to show a load error, so
        // that screen is printed instead.
        if (next != null) {
            // The started class is resolved by name and checked with asSubclass, so a target that
            // is not an Activity fails here with ClassCastException.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content));

        StickerKeyboard keyboard = Robolectric.buildService(StickerKeyboard.class).create().get();
        keyboard.onCreateInputView();
        String page = shadowOf(keyboard.webView).getLastLoadedUrl();
        System.out.println("== StickerKeyboard, page: " + page);
        // Robolectric loads no page, so onPageFinished is called by hand with the URL to complete
        // the load.
        shadowOf(keyboard.webView).getWebViewClient().onPageFinished(keyboard.webView, page);
        System.out.println("page loaded: " + shadowOf(keyboard.webView).getLastLoadedUrl());
        EditorInfo editor = new EditorInfo();
        // Declaring image/webp as accepted content keeps the keyboard on its sticker path; a
        // PNG-only editor makes it switch away.
        EditorInfoCompat.setContentMimeTypes(editor, new String[]{"image/webp"});
        keyboard.onStartInputView(editor, false);
        System.out.println("input started: " + shadowOf(keyboard.webView).getLastLoadedUrl());
    }

    private static void print(View view) {
        // Hidden and gone views are skipped together with their subtrees. Rows of a ListView are
        // reached through the ViewGroup branch, and leaves that are neither text nor image print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("[image]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

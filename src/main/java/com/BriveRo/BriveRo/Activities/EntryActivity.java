/*
 * Loads the sticker packs on a background thread when the activity opens, validates each one, and
 * then either shows an error on this screen or opens a list or details screen and closes itself.
 * onCreate starts a PackLoadTask, which holds the activity only through a weak reference.
 * doInBackground returns a pair: the first element is an error message or null, and the second is
 * the pack list. onPostExecute branches on that pair. onDestroy cancels the task so that a
 * destroyed activity does not get routed onward.
 */
package com.BriveRo.BriveRo.Activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.R;

import lib.sticker.common.StickerPack;
import lib.sticker.common.StickerPackValidator;
import lib.sticker.common.data.StickerPackLoader;
import lib.sticker.common.ui.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// a trampoline activity that loads the sticker packs and forwards us to the appropriate activity.
public class EntryActivity extends BaseActivity {

    /**
     * Hidden in both branches of onPostExecute once loading ends, whether it succeeded or failed.
     */
    public View progressView;
    public PackLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        // Zero animations make the trampoline appear without a visible transition.
        overridePendingTransition(0, 0);
        if (getActionBar() != null) {
            final ActionBar actionBar = getActionBar();
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        }
        progressView = findViewById(R.id.entry_activity_progress);
        // A new task is created and started on every onCreate, including after a configuration
        // change.
        loadTask = new PackLoadTask(this);
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts a running load, and a cancelled AsyncTask does not call
        // onPostExecute.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }


    /**
     * Result contract: a non-null first means failure with a null second; a null first means
     * success with a non-empty list.
     */
    public static class PackLoadTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {

        /**
         * Weak so the background load does not keep a closed activity alive; get() may return null
         * in either callback.
         */
        public final WeakReference<EntryActivity> activityRef;

        public PackLoadTask(EntryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Pair<String, ArrayList<StickerPack>> doInBackground(Void... voids) {
            try {
                Context context = activityRef.get();
                if (context != null) {
                    ArrayList<StickerPack> stickerPackList = StickerPackLoader.loadStickerPacks(context);
                    // An empty list is turned into an error here, which is what lets onPostExecute
                    // call get(0) without checking.
                    if (stickerPackList.size() == 0) {
                        return new Pair<>("could not find any packs", null);
                    }
                    for (StickerPack stickerPack : stickerPackList) {
                        // Any exception from validation falls into the catch below, so a single
                        // bad pack fails the whole load.
                        StickerPackValidator.validate(context, stickerPack);
                    }
                    return new Pair<>(null, stickerPackList);
                } else {
                    return new Pair<>("could not fetch sticker packs", null);
                }

            } catch (Exception e) {
                Log.e("EntryActivity", "error fetching sticker packs", e);
                // Falls back to toString when there is no message, so first is never null on
                // failure and onPostExecute takes the error branch.
                return new Pair<>(e.getMessage() != null ? e.getMessage() : e.toString(), null);
            }
        }

        @Override
        public void onPostExecute(Pair<String, ArrayList<StickerPack>> stringListPair) {
            // Null when the activity has already been collected; nothing is shown or started then.
            final EntryActivity entryActivity = activityRef.get();
            if (entryActivity != null) {
                if (stringListPair.first != null) {
                    String errorMessageString = stringListPair.first;
                    entryActivity.progressView.setVisibility(View.GONE);
                    Log.e("EntryActivity", "error fetching sticker packs, " + errorMessageString);
                    TextView errorMessage = entryActivity.findViewById(R.id.error_message);
                    // The failure text is substituted into the error_message string resource.
                    errorMessage.setText(entryActivity.getString(R.string.error_message, errorMessageString));
                } else {
                    final ArrayList<StickerPack> stickerPackList = stringListPair.second;
                    entryActivity.progressView.setVisibility(View.GONE);
                    // For example, three packs open the list screen, while exactly one opens its
                    // details directly (zero never reaches here).
                    if (stickerPackList.size() > 1) {
                        final Intent intentToLaunchPackList = new Intent(entryActivity, StickerPackListActivity.class);
                        intentToLaunchPackList.putParcelableArrayListExtra("sticker_pack_list", stickerPackList);
                        entryActivity.startActivity(intentToLaunchPackList);
                        // Finishing removes the trampoline from the back stack, and the zero
                        // transition after finish suppresses its exit animation.
                        entryActivity.finish();
                        entryActivity.overridePendingTransition(0, 0);
                    } else {
                        final Intent stickerPackDetails = new Intent(entryActivity, StickerPackDetailsActivity.class);
                        stickerPackDetails.putExtra("show_up_button", false);
                        stickerPackDetails.putExtra("sticker_pack", stickerPackList.get(0));
                        entryActivity.startActivity(stickerPackDetails);
                        entryActivity.finish();
                        entryActivity.overridePendingTransition(0, 0);
                    }
                }
            }
        }
    }
}

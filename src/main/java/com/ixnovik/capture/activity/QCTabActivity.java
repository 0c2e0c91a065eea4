/*
 * Runs a three-tab screen: the tab row switches a ViewFlipper between a drafts list, an uploads
 * list split into a queue section and an uploaded section, and a settings page. Each list shows a
 * field list that a load method clears and refills from an asynchronous presentation-manager
 * query, then notifies the adapter. onResume reloads both tabs. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, records upload percentages by presentation
 * identifier and reloads the uploads. Row buttons call the manager and then reload. Settings
 * controls write through one QCPreferenceSettings object and save at once.
 */
package com.ixnovik.capture.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.managers.IQUPresentationManager;
import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.managers.QUPresentationManager;
import com.ixnovik.androidv8sdklibrary.managers.QUUploadManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.service.DataInfo;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCAccountManager;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.adapters.QCDraftsAdapter;
import com.ixnovik.capture.adapters.holders.ErrorViewHolder;
import com.ixnovik.capture.adapters.holders.HeaderViewHolder;
import com.ixnovik.capture.adapters.holders.SuccessfulUploadsItemViewHolder;
import com.ixnovik.capture.adapters.holders.UploadQueueItemViewHolder;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.QCUtilities;
import com.ixnovik.capture.commons.model.QUCreatePresentationNavigationParams;
import com.ixnovik.capture.customcontrols.adapter.QCCategory;
import com.ixnovik.capture.customcontrols.adapter.QCCategoryRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drafts, uploads and settings; the toolbar's back closes it. The upload notification opens it on
 * the uploads tab.
 */
public class QCTabActivity extends AppCompatActivity {

    /**
     * Local states shown in the queue section. A presentation in any of these five states gets a
     * progress button offering pause, resume or retry.
     */
    private static final List<QULocalPresentationState> QUEUE = Arrays.asList(QULocalPresentationState.PRE_QUEUED,
            QULocalPresentationState.PRE_PROCESS, QULocalPresentationState.QUEUED, QULocalPresentationState.PAUSED,
            QULocalPresentationState.FAILED);
    /**
     * Local states shown in the uploaded section. Together with QUEUE and the draft states NEW and
     * DRAFT, these decide which list a presentation appears in on this screen.
     */
    private static final List<QULocalPresentationState> UPLOADED = Arrays.asList(QULocalPresentationState.PUBLISHED,
            QULocalPresentationState.PROCESSING, QULocalPresentationState.REVIEW, QULocalPresentationState.PENDING_PUBLICATION,
            QULocalPresentationState.PENDING_APPROVAL, QULocalPresentationState.PENDING_PRE_APPROVAL);

    /**
     * Set in onCreate, before onResume's first load; every query and row action goes through it.
     */
    private IQUPresentationManager manager;
    /**
     * The adapters get these lists by reference, so loads clear and refill them in place.
     * Assigning a new list object would leave an adapter showing the old one.
     */
    private final List<QUPresentation> drafts = new ArrayList<>();
    /**
     * The queue and uploaded lists are also held by the two Section instances, whose row counts
     * read their sizes directly.
     */
    private final List<QUPresentation> queue = new ArrayList<>();
    private final List<QUPresentation> uploaded = new ArrayList<>();
    /**
     * Last reported percentage per presentation identifier, filled only by the broadcast receiver.
     * Queue rows look it up by GUID, and a missing key shows as 0. Entries are only ever added or
     * overwritten, so a finished upload keeps its last value.
     */
    private final Map<String, Integer> progress = new HashMap<>();
    private QCCategoryRecyclerViewAdapter uploadsAdapter;
    /**
     * Counts taps on the version text; only its remainder by DEVICE_LOGGING_COUNT matters.
     */
    private int versionClicks;

    /**
     * Handles the progress and status-complete local broadcasts listed in the filter built in
     * onCreate.
     */
    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataInfo info = intent.getParcelableExtra(QUConstants.PRESENTATION_STATUS);
            // A broadcast without status data, or without an identifier, skips only the map
            // update; the reload below still runs.
            if (info != null && info.getIdentifier() != null) {
                progress.put(info.getIdentifier(), info.getProgressPercentage());
            }
            // Each broadcast triggers both queue and uploaded queries.
            loadUploads();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // Fetched before the setup steps because their click handlers and onResume's loads use it.
        manager = QUPresentationManager.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new QCTabBackListener(this));
        final ViewFlipper pages = findViewById(R.id.tab_pages);
        TabLayout tabs = findViewById(R.id.tabs);
        // A tab's position is passed straight to the ViewFlipper as a child index, so the tab
        // order must match the order of the flipper's children: 0 drafts, 1 uploads, 2 settings.
        for (int title : new int[]{R.string.tab_drafts, R.string.tab_uploads, R.string.tab_settings}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pages.setDisplayedChild(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // These steps give the lists and uploadsAdapter their values before any load or broadcast
        // can notify them.
        setUpDrafts();
        setUpUploads();
        setUpSettings();
        // Covers the case where the notification intent is what creates the activity.
        showUploadsIfAsked(getIntent());
        IntentFilter filter = new IntentFilter(QUConstants.INTENT_ACTION_PROGRESS);
        filter.addAction(QUConstants.INTENT_ACTION_STATUS_COMPLETE);
        // Registered only after setUpUploads, so loadUploads from a broadcast always finds
        // uploadsAdapter set. It stays registered while paused, until onDestroy, so the lists keep
        // updating in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter);
    }

    /** The upload notification reaches an open tabs screen here (it is singleTop). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the intent that first
        // created the activity.
        setIntent(intent);
        showUploadsIfAsked(intent);
    }

    private void showUploadsIfAsked(Intent intent) {
        // Either extra selects index 1, the uploads tab, and the tab listener then flips the page.
        // With neither extra set, the current tab is left alone.
        if (intent.getBooleanExtra(QCAppConstants.INTENT_PARAM_FROM_NOTIFICATION, false)
                || intent.getBooleanExtra(QCAppConstants.INTENT_PARAM_TAB_UPLOADS, false)) {
            ((TabLayout) findViewById(R.id.tabs)).getTabAt(1).select();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while another screen was on top, such as
        // a draft edited from this list.
        loadDrafts();
        loadUploads();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no broadcast reaches a destroyed activity's lists.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    private void setUpDrafts() {
        RecyclerView list = findViewById(R.id.tab_drafts);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The base adapter binds the row; convert adds a row tap that opens the draft and an
        // action on draftMore that deletes it.
        list.setAdapter(new QCDraftsAdapter(this, drafts) {
            @Override
            protected void convert(BaseViewHolder holder, final QUPresentation item) {
                super.convert(holder, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QUCreatePresentationNavigationParams params = new QUCreatePresentationNavigationParams();
                        params.setEditPresentationGuid(item.getGuid());
                        // The editor gets the draft's GUID as an edit target plus a flag saying it
                        // was opened from drafts.
                        startActivity(new Intent(QCTabActivity.this, QCCreatePresentationActivity.class)
                                .putExtra(QCAppConstants.INTENT_PARAM_NAVIGATION_PARAMS_KEY, params)
                                .putExtra(QCAppConstants.INTENT_PARAM_FROM_DRAFTS, true));
                    }
                });
                holder.getView(R.id.draftMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // deleteLocalPresentation takes no callback, so the reload is issued right
                        // after the call.
                        manager.deleteLocalPresentation(item.getGuid());
                        loadDrafts();
                    }
                });
            }
        });
    }

    private void loadDrafts() {
        // Asks for NEW and DRAFT presentations, most recently updated first. The list is cleared
        // before adding, so a null or empty result empties the tab rather than leaving stale rows.
        manager.getAllLocalPresentationsWithStates(Arrays.asList(QULocalPresentationState.NEW, QULocalPresentationState.DRAFT), true,
                QULocalPresentationSortKey.LAST_UPDATE_DATE, QUSortOrder.descending, new QUCompletionHandler<List<QUPresentation>>() {
                    @Override
                    public void handleResponse(QUResponse<List<QUPresentation>> response) {
                        drafts.clear();
                        if (response.getData() != null) {
                            drafts.addAll(response.getData());
                        }
                        ((RecyclerView) findViewById(R.id.tab_drafts)).getAdapter().notifyDataSetChanged();
                    }
                });
    }

    private void setUpUploads() {
        // One adapter holds both sections, in the order they are added: the queue first, then the
        // uploaded items.
        uploadsAdapter = new QCCategoryRecyclerViewAdapter();
        uploadsAdapter.addCategory(new Section(R.string.upload_queue, queue, R.layout.upload_item) {
            @Override
            public RecyclerView.ViewHolder getCategoryItemViewHolder(View view) {
                return new UploadQueueItemViewHolder(view);
            }

            @Override
            public void onBindCategoryItemViewHolder(RecyclerView.ViewHolder holder, int innerPosition) {
                // innerPosition counts within this section only, so it indexes queue directly.
                final QUPresentation item = queue.get(innerPosition);
                final UploadQueueItemViewHolder row = (UploadQueueItemViewHolder) holder;
                row.uploadName.setText(item.getTitle());
                row.uploadState.setText(item.getLocalState().getStateString());
                row.uploadDuration.setText(QCUtilities.getDuration(item.getDuration()));
                QCDraftsAdapter.loadThumbnail(QCTabActivity.this, item, row.uploadImage);
                // A GUID with no reported progress shows 0 percent.
                Integer percentage = progress.get(item.getGuid());
                row.uploadStateBtn.setProgress(percentage == null ? 0 : percentage);
                // Label and colour follow the state: PAUSED offers resume, FAILED offers retry,
                // and any other queue state (PRE_QUEUED, PRE_PROCESS, QUEUED) offers pause.
                boolean paused = item.getLocalState() == QULocalPresentationState.PAUSED;
                boolean failed = item.getLocalState() == QULocalPresentationState.FAILED;
                row.uploadStateBtn.setAction(getString(paused ? R.string.upload_resume : failed ? R.string.upload_retry : R.string.upload_pause),
                        ContextCompat.getColor(QCTabActivity.this, paused ? R.color.upload_resume : failed ? R.color.upload_retry : R.color.upload_pause));
                row.uploadStateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shared by resume and pause; it reloads once the manager answers.
                        QUCompletionHandler<Boolean> reload = new QUCompletionHandler<Boolean>() {
                            @Override
                            public void handleResponse(QUResponse<Boolean> response) {
                                loadUploads();
                            }
                        };
                        // The state is read at tap time from the item bound to this row, with the
                        // same three-way split that chose the label.
                        if (item.getLocalState() == QULocalPresentationState.PAUSED) {
                            manager.resumePresentation(item.getGuid(), reload);
                        } else if (item.getLocalState() == QULocalPresentationState.FAILED) {
                            // Retry is given no callback, so only the immediate reload below
                            // follows it.
                            manager.retryFailedPresentation(item, null);
                        } else {
                            manager.pausePresentationQueued(item.getGuid(), reload);
                        }
                        // Reloads at once as well as in the callback, so a change the manager
                        // applies right away shows without waiting for the answer.
                        loadUploads();
                    }
                });
                row.uploadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row leaves the list only when the callback's reload returns the new
                        // queue.
                        manager.deletePresentationQueued(item.getGuid(), new QUCompletionHandler<Boolean>() {
                            @Override
                            public void handleResponse(QUResponse<Boolean> response) {
                                loadUploads();
                            }
                        });
                    }
                });
            }
        });
        // Uploaded rows reuse the draft row layout, with its more button hidden because these rows
        // offer no action.
        uploadsAdapter.addCategory(new Section(R.string.uploaded, uploaded, R.layout.draft_item) {
            @Override
            public RecyclerView.ViewHolder getCategoryItemViewHolder(View view) {
                return new SuccessfulUploadsItemViewHolder(view);
            }

            @Override
            public void onBindCategoryItemViewHolder(RecyclerView.ViewHolder holder, int innerPosition) {
                QUPresentation item = uploaded.get(innerPosition);
                SuccessfulUploadsItemViewHolder row = (SuccessfulUploadsItemViewHolder) holder;
                row.draftName.setText(item.getTitle());
                row.draftState.setText(item.getLocalState().getStateString());
                // Shows the modified time relative to now.
                row.draftDate.setText(QCUtilities.getRelativeTimeSpanString(item.getModified()));
                row.draftDuration.setText(QCUtilities.getDuration(item.getDuration()));
                QCDraftsAdapter.loadThumbnail(QCTabActivity.this, item, row.draftImage);
                row.draftMoreBtn.setVisibility(View.GONE);
            }
        });
        RecyclerView list = findViewById(R.id.tab_uploads);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(uploadsAdapter);
    }

    private void loadUploads() {
        // Two independent queries: each handler refills its own list and notifies the whole
        // adapter, so the list may redraw twice, with one section briefly newer than the other.
        load(QUEUE, queue);
        load(UPLOADED, uploaded);
    }

    /**
     * The target list is one that a Section reads, so refilling it in place is what changes that
     * section's size.
     */
    private void load(List<QULocalPresentationState> states, final List<QUPresentation> into) {
        manager.getAllLocalPresentationsWithStates(states, true, QULocalPresentationSortKey.LAST_UPDATE_DATE, QUSortOrder.descending,
                new QUCompletionHandler<List<QUPresentation>>() {
                    @Override
                    public void handleResponse(QUResponse<List<QUPresentation>> response) {
                        into.clear();
                        if (response.getData() != null) {
                            into.addAll(response.getData());
                        }
                        uploadsAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void setUpSettings() {
        // One settings object is shared by every listener below; each change stores its value and
        // saves at once.
        final QCPreferenceSettings settings = new QCPreferenceSettings(this);
        Switch wifi = findViewById(R.id.settings_wifi);
        // The stored value is set before the listener is attached, so restoring it neither writes
        // it back nor calls the upload manager. The same order is kept for the other controls.
        wifi.setChecked(settings.getPrefUploadOnlyWifi());
        wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                settings.setPrefUploadOnlyWifi(checked);
                settings.save();
                // The wifi-only choice is also pushed to the upload manager right away.
                QUUploadManager.getInstance(QCTabActivity.this).setUploadOnlyOnWifi(checked);
            }
        });
        Switch landscape = findViewById(R.id.settings_landscape);
        landscape.setChecked(settings.getPrefLandscapeLock());
        landscape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Landscape lock is only stored here; nothing on this screen applies it.
                settings.setPrefLandscapeLock(checked);
                settings.save();
            }
        });
        RadioGroup quality = findViewById(R.id.settings_quality);
        // Only a stored low, in any letter case, selects the low button; any other value, null
        // included, shows high.
        quality.check("low".equalsIgnoreCase(settings.getPrefRecordingQuality()) ? R.id.settings_quality_low : R.id.settings_quality_high);
        quality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored as the strings low or high, which Preview.startVideoRecording compares
                // case-insensitively against low.
                settings.setPrefRecordingQuality(checkedId == R.id.settings_quality_low ? "low" : "high");
                settings.save();
            }
        });
        final TextView version = findViewById(R.id.settings_version);
        version.setText(getString(R.string.settings_version, QCUtilities.getAppVersion(this)));
        // Logging is kept as the string true or false with false as the default; any other stored
        // text counts as off.
        if (settings.getValue(QCAppConstants.ENABLE_DEVICE_LOGGING, "false").equals("true")) {
            version.append("\n" + getString(R.string.settings_device_logging_on));
        }
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every DEVICE_LOGGING_COUNT-th tap flips the setting, and the counter is never
                // reset. With a count of 5, for example, taps 5, 10 and 15 each flip it, and the
                // taps in between do nothing.
                if (++versionClicks % QCAppConstants.DEVICE_LOGGING_COUNT == 0) {
                    // The new value is the opposite of the one stored now, read fresh on each
                    // flip.
                    boolean enabled = !settings.getValue(QCAppConstants.ENABLE_DEVICE_LOGGING, "false").equals("true");
                    settings.setValue(QCAppConstants.ENABLE_DEVICE_LOGGING, String.valueOf(enabled));
                    settings.save();
                    QUConfigManager.getInstance().enableDeviceLogging(enabled);
                    // The text is rebuilt rather than appended, so the status line replaces the
                    // previous one instead of stacking.
                    version.setText(getString(R.string.settings_version, QCUtilities.getAppVersion(QCTabActivity.this)) + "\n"
                            + getString(enabled ? R.string.settings_device_logging_on : R.string.settings_device_logging_off));
                }
            }
        });
        findViewById(R.id.settings_signout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local account and cookies are cleared only after logout answers, whatever
                // the response holds. The splash screen then starts in a new, cleared task so no
                // earlier screen stays on the back stack.
                QUAuthManager.getInstance(QCTabActivity.this).logout(new QUCompletionHandler<Boolean>() {
                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {
                        QCAccountManager.getAccountManager(QCTabActivity.this).clearUserAccount(QCTabActivity.this);
                        QCAccountManager.clearCookies();
                        startActivity(new Intent(QCTabActivity.this, QCSplashScreenActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * A titled section of the uploads list.
     */
    private abstract static class Section extends QCCategory {
        /**
         * String resource id shown in the section header.
         */
        private final int title;
        /**
         * The activity's live list; its size is the section's row count at every moment.
         */
        private final List<QUPresentation> items;

        Section(int title, List<QUPresentation> items, int itemLayout) {
            // Passes the item layout and error_item for both remaining layout ids; the header
            // layout is set separately just below.
            super(itemLayout, R.layout.error_item, R.layout.error_item);
            this.title = title;
            this.items = items;
            setCategoryHeaderLayoutId(R.layout.header_item);
        }

        @Override
        public int getContentItemsTotal() {
            // Reads the live size, so notifyDataSetChanged after a refill is enough to resize the
            // section.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder getCategoryHeaderViewHolder(View headerView) {
            return new HeaderViewHolder(headerView);
        }

        @Override
        public void onBindCategoryHeaderViewHolder(RecyclerView.ViewHolder holder) {
            ((HeaderViewHolder) holder).headerTitle.setText(title);
        }

        @Override
        public RecyclerView.ViewHolder getCategoryErrorViewHolder(View errorView) {
            return new ErrorViewHolder(errorView);
        }
    }
}

/*
 * Drives a ViewFlipper of five steps whose child order must match the STEP_ constants: the type
 * list, the details form, the media trim and thumbnail view, the access choice and the finish
 * buttons. All state lives in one navigation params object, taken from the intent or created
 * empty. Its presentation stays null until a type is chosen, and that null decides whether back or
 * save-and-close has anything to keep. Each step's Next button reads its form into the params
 * before moving on. Most callbacks from params post their view work with runOnUiThread, so they do
 * not depend on the calling thread.
 */
package com.ixnovik.capture.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.managers.QUPresentationManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUMetaDataItem;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUMetaDataOption;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUMetaDataType;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUPresentationTypeMetaDataItem;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.capture.R;
import com.ixnovik.capture.adapters.QCMetaDataSelectionAdapter;
import com.ixnovik.capture.adapters.holders.PresentationTypeViewHolder;
import com.ixnovik.capture.commons.QCAccessControlNavParams;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.QCUtilities;
import com.ixnovik.capture.commons.QUAppResponse;
import com.ixnovik.capture.commons.comparator.QCPresentationTitleComparator;
import com.ixnovik.capture.commons.comparator.QCPresentationTypeRecentlyUsedComparator;
import com.ixnovik.capture.commons.model.QCCreatePresentationActivityListeners;
import com.ixnovik.capture.commons.model.QCMetaDataSelectionOptions;
import com.ixnovik.capture.commons.model.QUCreatePresentationNavigationParams;
import com.ixnovik.capture.customcontrols.QCTextInputEditText;
import com.ixnovik.capture.media.OnImageGrabFrameListener;
import com.ixnovik.capture.media.OnTrimVideoListener;
import com.ixnovik.capture.media.QCImageGrabView;
import com.ixnovik.capture.media.QCVideoTrimView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes a presentation from a recording, step by step: its type, its title and the type's metadata,
 * who may see it, then save it to drafts, upload it or discard it. A draft reopens here with
 * FROM_DRAFTS. Back asks whether to save, discard or stay.
 */
public class QCCreatePresentationActivity extends AppCompatActivity implements QCCreatePresentationActivityListeners {

    /**
     * These are indices into the ViewFlipper children, so the layout's child order must stay type,
     * details, media, access, finish. onBackPressed compares the shown child against STEP_DETAILS.
     */
    private static final int STEP_TYPE = 0;
    private static final int STEP_DETAILS = 1;
    private static final int STEP_MEDIA = 2;
    private static final int STEP_ACCESS = 3;
    private static final int STEP_FINISH = 4;

    /**
     * Shared state for every step, replaced only in onCreate and OnUpdateNavigationParamsData. The
     * listener methods receive it as a parameter that shadows this field.
     */
    private QUCreatePresentationNavigationParams params;
    private ViewFlipper steps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_presentation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new QCCreatePresentationBackListener(this));
        steps = findViewById(R.id.create_steps);
        // A caller may pass prepared params, such as a draft's; without them the flow starts
        // empty.
        params = (QUCreatePresentationNavigationParams) getIntent().getSerializableExtra(QCAppConstants.INTENT_PARAM_NAVIGATION_PARAMS_KEY);
        if (params == null) {
            params = new QUCreatePresentationNavigationParams();
        }
        // Buttons are wired before any data loads, so they work even while a draft is still being
        // read.
        setUpSteps();
        // For a draft, setupModel loads the stored model asynchronously. Its Boolean result is not
        // read; only whether a presentation came back picks the first step, details if it did and
        // the type list otherwise.
        if (getIntent().getBooleanExtra(QCAppConstants.INTENT_PARAM_FROM_DRAFTS, false)) {
            params.setupModel(new QUAppResponse.QUAppResponseHandler<Boolean>() {
                @Override
                public void OnResult(QUAppResponse<Boolean> response) {
                    // The handler may run on another thread, so the step change is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (params.getPresentation() != null) {
                                showDetails();
                            } else {
                                loadTypes();
                            }
                        }
                    });
                }
            });
        } else {
            loadTypes();
        }
    }

    private void setUpSteps() {
        findViewById(R.id.create_details_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the title and metadata into the presentation first, so moving to the next
                // step never loses typed values.
                readDetails();
                OnPresentationTitleSelected(params);
            }
        });
        findViewById(R.id.create_media_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trim and thumbnail values are saved as they change, so this step has nothing to
                // read.
                showAccess();
            }
        });
        findViewById(R.id.create_access_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The access choice is written into the presentation before the finish step, whose
                // save and upload send the params.
                readAccess();
                OnDistributionSelected(params);
            }
        });
        findViewById(R.id.create_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnSaveToDraftsSelected(params);
            }
        });
        findViewById(R.id.create_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnUploadSelected(params);
            }
        });
        findViewById(R.id.create_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnDiscardSelected(params);
            }
        });
    }

    /**
     * The type step: the cached types, most recently used first, then by title.
     */
    private void loadTypes() {
        // The type step shows at once, and the list fills when the SDK answers.
        steps.setDisplayedChild(STEP_TYPE);
        QUPresentationManager.getInstance(this).getAllPresentationTypes(new QUQueryParams(), new QUCompletionHandler<QUPresentationType[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentationType[]> response) {
                final List<QUPresentationType> types = new ArrayList<>();
                // A null result leaves the list empty rather than failing.
                if (response.getData() != null) {
                    types.addAll(Arrays.asList(response.getData()));
                }
                // Two passes: first by title, then by recent use. ArrayList sorting is stable, so
                // the second sort keeps the title order among types that the recent-use comparator
                // treats as equal. Swapping the two calls would lose that tie-break.
                QCPresentationTitleComparator byTitle = new QCPresentationTitleComparator();
                byTitle.order = true;
                types.sort(byTitle);
                types.sort(new QCPresentationTypeRecentlyUsedComparator());
                RecyclerView list = findViewById(R.id.create_types);
                list.setLayoutManager(new LinearLayoutManager(QCCreatePresentationActivity.this));
                // The adapter reads the final local list, built once per response.
                list.setAdapter(new RecyclerView.Adapter<PresentationTypeViewHolder>() {
                    @Override
                    public PresentationTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new PresentationTypeViewHolder(LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.presentation_type_item, parent, false));
                    }

                    @Override
                    public void onBindViewHolder(PresentationTypeViewHolder holder, int position) {
                        final QUPresentationType type = types.get(position);
                        holder.presentationTypeTitle.setText(type.getTitle());
                        holder.presentationTypeDesc.setText(type.getDescription());
                        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The chosen type is stored on params before the listener runs,
                                // because the change-type branch of OnPresentationTypeSelected
                                // reads it from there.
                                params.setPresentationType(type);
                                OnPresentationTypeSelected(params);
                            }
                        });
                    }

                    @Override
                    public int getItemCount() {
                        return types.size();
                    }
                });
            }
        });
    }

    /**
     * The details step: the title and a field for each of the type's metadata, the required ones marked.
     */
    private void showDetails() {
        // Needs params to hold a presentation. Each caller reaches this only after one is set:
        // type selection, a loaded draft or a failed upload.
        QUPresentation presentation = params.getPresentation();
        ((EditText) findViewById(R.id.create_title)).setText(presentation.getTitle());
        LinearLayout fields = findViewById(R.id.create_metadata);
        // Fields are rebuilt from scratch each time, so returning to this step shows no stale or
        // duplicate inputs.
        fields.removeAllViews();
        if (presentation.getMetadata() != null) {
            for (final QUMetaDataItem item : presentation.getMetadata()) {
                QCTextInputEditText field = new QCTextInputEditText(this);
                // The metadata GUID set as the tag is how readDetails finds this field again.
                field.setTag(item.getGuid());
                field.setText(item.getValue());
                // Whether the item is required, and which options it has, come from the type's
                // definition of the item matched by GUID, not from the presentation's copy.
                field.setHint(isRequired(item.getGuid())
                        ? QCUtilities.spanString(this, item.getTitle(), QCAppConstants.MANDATORY_FIELD) : item.getTitle());
                final List<QUMetaDataOption> options = typeItem(item.getGuid()) == null ? null : typeItem(item.getGuid()).getOptions();
                if (options != null && !options.isEmpty()) {
                    // Option fields are not focusable, so a tap opens the choice dialog instead of
                    // the keyboard, and the value can only come from the options.
                    field.setFocusable(false);
                    field.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectOptions((EditText) view, item, options);
                        }
                    });
                }
                fields.addView(field);
            }
        }
        steps.setDisplayedChild(STEP_DETAILS);
    }

    private boolean isRequired(String metadataGuid) {
        // An item that is missing from the type counts as optional.
        return typeItem(metadataGuid) != null && typeItem(metadataGuid).isRequired();
    }

    private QUPresentationTypeMetaDataItem typeItem(String metadataGuid) {
        // Prefers the type chosen on the type step. Without one it falls back to the
        // presentation's own type, which needs a presentation to be set.
        QUPresentationType type = params.getPresentationType() != null ? params.getPresentationType() : params.getPresentation().getType();
        if (type != null && type.getMetadata() != null) {
            for (QUPresentationTypeMetaDataItem item : type.getMetadata()) {
                // A linear search by GUID where the first match wins; no match, or a type without
                // metadata, gives null.
                if (item.getGuid().equals(metadataGuid)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The choices of a select metadata item in a dialog; the ones ticked become its value.
     */
    private void selectOptions(final EditText field, QUMetaDataItem item, List<QUMetaDataOption> options) {
        // Options become their display values, so position i in the dialog is options.get(i).
        String[] values = new String[options.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = options.get(i).getValue();
        }
        String current = field.getText().toString();
        // The current text is split on comma-space to preselect: Red, Blue preselects those two
        // values, and an empty field preselects nothing. Multiple choice is allowed only for
        // MULTI_SELECT items.
        QCMetaDataSelectionOptions<String> selection = new QCMetaDataSelectionOptions<>(this, item.getTitle(), values,
                current.isEmpty() ? null : current.split(", "), item.getType() == QUMetaDataType.MULTI_SELECT);
        final QCMetaDataSelectionAdapter<String> adapter = new QCMetaDataSelectionAdapter<>(this, selection.getOptions(),
                selection.getSelectedOptions(), selection.isMultSelection());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter decides how a tap changes the selection, for single or multiple
                // choice.
                adapter.setSelectedIndex(position);
            }
        });
        new AlertDialog.Builder(this).setTitle(selection.getTitle()).setView(list)
                .setNegativeButton(selection.getNegativeId(), null)
                .setPositiveButton(selection.getPositiveId(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joined with the same comma-space separator that the split above expects,
                        // so the next opening preselects these values.
                        field.setText(TextUtils.join(", ", adapter.getSelectionList()));
                    }
                }).show();
    }

    private void readDetails() {
        QUPresentation presentation = params.getPresentation();
        // The title is trimmed, so an all-space title is stored as empty.
        presentation.setTitle(((EditText) findViewById(R.id.create_title)).getText().toString().trim());
        if (presentation.getMetadata() != null) {
            LinearLayout fields = findViewById(R.id.create_metadata);
            for (QUMetaDataItem item : presentation.getMetadata()) {
                // Relies on showDetails having built a tagged field for every item in the same
                // metadata list.
                String value = ((EditText) fields.findViewWithTag(item.getGuid())).getText().toString().trim();
                // Blank values are stored as null rather than empty; for example, two spaces
                // become null.
                item.setValue(TextUtils.isEmpty(value) ? null : value);
            }
        }
    }

    /**
     * The access step: everyone, a password, or the groups of the signed-in user that are ticked.
     */
    private void showAccess() {
        LinearLayout groups = findViewById(R.id.create_groups);
        // The list is rebuilt on every visit, so ticks from an earlier visit are not kept.
        groups.removeAllViews();
        QUUser user = QUAuthManager.getInstance(this).getCurrentUser();
        // Without a signed-in user or groups the list stays empty, and only the other access
        // choices remain.
        if (user != null && user.getUsergroups() != null) {
            for (QUUserGroup group : user.getUsergroups()) {
                CheckBox box = new CheckBox(this);
                box.setText(group.getName());
                // The group object itself is the tag, so readAccess gets it back without a lookup.
                box.setTag(group);
                groups.addView(box);
            }
        }
        steps.setDisplayedChild(STEP_ACCESS);
    }

    private void readAccess() {
        QCAccessControlNavParams access = new QCAccessControlNavParams();
        int checked = ((RadioGroup) findViewById(R.id.create_access)).getCheckedRadioButtonId();
        LinearLayout groups = findViewById(R.id.create_groups);
        // Every group goes into the full list and only ticked ones into the selected list,
        // whichever access kind is chosen.
        for (int i = 0; i < groups.getChildCount(); i++) {
            CheckBox box = (CheckBox) groups.getChildAt(i);
            access.getUserGroupList().add((QUUserGroup) box.getTag());
            if (box.isChecked()) {
                access.getSelectedList().add((QUUserGroup) box.getTag());
            }
        }
        QUPresentation presentation = params.getPresentation();
        // Both flags are rewritten each time, so changing the choice clears the old one. With no
        // radio button checked, both become false and no access type is set.
        presentation.setUnrestricted(checked == R.id.access_none);
        presentation.setPasswordProtected(checked == R.id.access_password);
        if (checked == R.id.access_password) {
            access.setAccessControlType(QCAccessControlNavParams.QCAccessControlType.PASSWORD);
            // The password text is taken exactly as typed, without trimming.
            access.setPassword(((EditText) findViewById(R.id.create_password)).getText().toString());
            presentation.setPassword(access.getPassword());
        } else if (checked == R.id.access_groups) {
            access.setAccessControlType(QCAccessControlNavParams.QCAccessControlType.USER_GROUP);
            // Ticked groups are applied only with the groups choice; for the other choices the
            // presentation's groups are left as they were.
            presentation.setGroups(access.getSelectedList());
        }
    }

    private void showError(final String message) {
        // Posted to the UI thread so callbacks on any thread can call it; a null message hides the
        // error view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView error = findViewById(R.id.create_error);
                error.setText(message);
                error.setVisibility(message == null ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void OnPresentationTypeSelected(QUCreatePresentationNavigationParams params) {
        // One handler serves both creating the presentation and changing its type. With data it
        // stores the presentation and opens details; otherwise it shows a generic error and stays
        // on the list.
        QUAppResponse.QUAppResponseHandler<QUPresentation> handler = new QUAppResponse.QUAppResponseHandler<QUPresentation>() {
            @Override
            public void OnResult(final QUAppResponse<QUPresentation> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            // Qualified with the class name because the method parameter shadows
                            // the field.
                            QCCreatePresentationActivity.this.params.setPresentation(response.getData());
                            showError(null);
                            showDetails();
                        } else {
                            showError(getString(R.string.something_wrong));
                        }
                    }
                });
            }
        };
        // The first choice prepares a new presentation; a later choice, after going back, changes
        // the type of the existing one.
        if (params.getPresentation() == null) {
            params.preparePresentation(handler);
        } else {
            params.changePresentationType(params.getPresentationType(), handler);
        }
    }

    @Override
    public void OnPresentationTitleSelected(QUCreatePresentationNavigationParams params) {
        showError(null);
        // Without a recorded asset there is nothing to trim, so the media step is skipped.
        if (params.getAsset() == null) {
            showAccess();
            return;
        }
        showMedia();
    }

    /**
     * The media step: the video's trim range and the frame for its thumbnail, both kept on the asset.
     */
    private void showMedia() {
        // Needs an asset with a path and a non-null attributes map.
        final QUAsset asset = params.getAsset();
        Uri video = Uri.fromFile(new File(asset.getAssetPath()));
        QCVideoTrimView trim = findViewById(R.id.create_trim);
        trim.setVideoURI(video);
        trim.setOnTrimVideoListener(new OnTrimVideoListener() {
            @Override
            public void onSeekThumbs(boolean seeking) {
            }

            @Override
            public void onUpdatedTrimValues(boolean changed, float start, float end) {
                // Both ends are stored boxed as Float and saved at once through
                // OnTrimValuesSelected.
                asset.getAttributes().put(QUAsset.QUAssetAttribute.TrimStart, start);
                asset.getAttributes().put(QUAsset.QUAssetAttribute.TrimEnd, end);
                OnTrimValuesSelected(params);
            }
        });
        QCImageGrabView grab = findViewById(R.id.create_grab);
        grab.setVideoURI(video);
        grab.setOnImageGrabFrameListener(new OnImageGrabFrameListener() {
            @Override
            public void onUpdatedImageValue(float value) {
                // The cast binds before the multiplication, so the value is truncated to a whole
                // number first: 2.7 gives 2 and then 2000.
                Bitmap frame = QCUtilities.getVideoThumbnail(asset.getAssetPath(), (long) value * 1000);
                // When no frame can be read, the thumbnail stays as it was.
                if (frame != null) {
                    // The name repeats that whole number, for example the asset's name plus
                    // _2.jpg, so any two values with the same whole part write to the same name.
                    File thumbnail = QCUtilities.getThumbnailFile(QCCreatePresentationActivity.this, frame,
                            QCUtilities.getFileName(asset.getAssetPath()) + "_" + (long) value + ".jpg");
                    asset.getAttributes().put(QUAsset.QUAssetAttribute.Thumbnail, thumbnail.getPath());
                    params.updateAsset();
                }
            }
        });
        steps.setDisplayedChild(STEP_MEDIA);
    }

    @Override
    public void OnDistributionSelected(QUCreatePresentationNavigationParams params) {
        // Only moves to the finish step; the access choice was already read by the button that
        // calls this.
        steps.setDisplayedChild(STEP_FINISH);
    }

    @Override
    public void OnSaveToDraftsSelected(QUCreatePresentationNavigationParams params) {
        // finish is called whatever the response holds, success or error.
        params.savePresentation(new QUAppResponse.QUAppResponseHandler<QUPresentation>() {
            @Override
            public void OnResult(QUAppResponse<QUPresentation> response) {
                finish();
            }
        });
    }

    @Override
    public void OnUploadSelected(QUCreatePresentationNavigationParams params) {
        params.publishPresentation(new QUAppResponse.QUAppResponseHandler<QUPresentation>() {
            @Override
            public void OnResult(final QUAppResponse<QUPresentation> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the screen closes. Missing required metadata returns to the
                        // details step with its message, since the fields are there. Any other
                        // error stays here with a generic message.
                        if (response.getError() == null) {
                            finish();
                        } else if (response.getError().getErrorCode() == QUAppResponse.QUAppErrorCodes.MANDATORY_FIELDS_ERROR) {
                            showError(getString(R.string.mandatory_fields_missing));
                            showDetails();
                        } else {
                            showError(getString(R.string.something_wrong));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void OnDiscardSelected(QUCreatePresentationNavigationParams params) {
        // deletePresentation takes no handler, so the screen closes right after the call.
        params.deletePresentation();
        finish();
    }

    @Override
    public void OnUpdateNavigationParamsData(QUCreatePresentationNavigationParams params) {
        // Replaces the whole shared state, so later steps use the new object.
        this.params = params;
    }

    @Override
    public void OnTrimValuesSelected(QUCreatePresentationNavigationParams params) {
        // Saves the asset's current attributes, including the trim ends just put into its map.
        params.updateAsset();
    }

    @Override
    public boolean OnSaveAndClose(QUCreatePresentationNavigationParams params) {
        // There is nothing to save before a type is chosen; false tells the caller that no save
        // began.
        if (params.getPresentation() == null) {
            return false;
        }
        // True means a save started; the screen closes when it answers.
        OnSaveToDraftsSelected(params);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Before any presentation exists there is nothing to keep, so back behaves normally.
        if (params.getPresentation() == null) {
            super.onBackPressed();
            return;
        }
        // Only the details step has unread typed values; reading them first means a save from the
        // dialog keeps them.
        if (steps.getDisplayedChild() == STEP_DETAILS) {
            readDetails();
        }
        // The dialog's negative button saves and closes, and the neutral one discards. Any other
        // button does nothing here, so the screen stays open.
        params.displayPresentationCloseActions(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_negative) {
                    OnSaveAndClose(params);
                } else if (view.getId() == R.id.dialog_neutral) {
                    OnDiscardSelected(params);
                }
            }
        });
    }
}

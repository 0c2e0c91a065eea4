package com.ixnovik.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.managers.QUAssetManager;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.model.QUCreatePresentationNavigationParams;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

public class QCCreatePresentationActivityTest extends UploadTestCase {

    /** A recording stored as the capture screen stores it. */
    private QUAsset recording() throws Exception {
        File video = new File(context.getFilesDir(), "recording.mp4");
        try (InputStream sample = getClass().getResourceAsStream("/sample.mp4")) {
            Files.copy(sample, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File thumbnail = new File(context.getFilesDir(), "recording.jpg");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        HashMap<QUAsset.QUAssetAttribute, Object> attributes = new HashMap<>();
        attributes.put(QUAsset.QUAssetAttribute.Thumbnail, thumbnail.getPath());
        attributes.put(QUAsset.QUAssetAttribute.Duration, 4000);
        return QUAssetManager.getInstance(context).addAsset("recording", QUAssetState.NEW, QUAssetType.VIDEO, video.getPath(), attributes);
    }

    private JsonObject onServer(String title) {
        for (JsonElement presentation : server.getPresentations()) {
            JsonElement field = presentation.getAsJsonObject().get("title");
            if (field != null && title.equals(field.getAsString())) {
                return presentation.getAsJsonObject();
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingIsPublishedWithItsTypeTitleAndRequiredMetadata() throws Exception {
        QUCreatePresentationNavigationParams params = new QUCreatePresentationNavigationParams();
        params.setAsset(recording());
        Intent intent = new Intent(context, QCCreatePresentationActivity.class).putExtra(QCAppConstants.INTENT_PARAM_NAVIGATION_PARAMS_KEY, params);
        QCCreatePresentationActivity activity = Robolectric.buildActivity(QCCreatePresentationActivity.class, intent).setup().get();
        ViewFlipper steps = activity.findViewById(R.id.create_steps);
        RecyclerView types = activity.findViewById(R.id.create_types);
        waitFor(() -> types.getChildCount() > 0);
        for (int i = 0; i < types.getChildCount(); i++) {
            View row = types.getChildAt(i);
            if ("Training".contentEquals(((TextView) row.findViewById(R.id.presentationTypeName)).getText())) {
                row.performClick();
            }
        }
        waitFor(() -> steps.getDisplayedChild() == 1);
        LinearLayout metadata = activity.findViewById(R.id.create_metadata);
        assertTrue(((EditText) metadata.findViewWithTag("META-DEPARTMENT")).getHint().toString().endsWith(QCAppConstants.MANDATORY_FIELD));
        ((EditText) activity.findViewById(R.id.create_title)).setText("Team intro");

        activity.findViewById(R.id.create_details_next).performClick();
        activity.findViewById(R.id.create_access_next).performClick();
        activity.findViewById(R.id.create_upload).performClick();
        waitFor(() -> activity.findViewById(R.id.create_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.mandatory_fields_missing), ((TextView) activity.findViewById(R.id.create_error)).getText().toString());
        assertEquals(1, steps.getDisplayedChild());
        assertFalse(activity.isFinishing());

        ((EditText) metadata.findViewWithTag("META-DEPARTMENT")).setText("Sales");
        activity.findViewById(R.id.create_details_next).performClick();
        activity.findViewById(R.id.create_access_next).performClick();
        activity.findViewById(R.id.create_upload).performClick();
        waitFor(() -> onServer("Team intro") != null && onServer("Team intro").has("media") && completed(onServer("Team intro").get("guid").getAsString()));
        assertTrue(activity.isFinishing());
        assertEquals("Sales", onServer("Team intro").getAsJsonArray("metadata").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("TYPE-TRAINING", onServer("Team intro").getAsJsonObject("type").get("guid").getAsString());
    }
}

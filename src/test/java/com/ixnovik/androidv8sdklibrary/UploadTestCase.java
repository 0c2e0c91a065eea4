/*
 * Sets up upload tests. Before each test it puts the simulated network on Wi-Fi, signs in as the
 * creator and refreshes the presentation types. It then creates an UploadDownloadService under
 * Robolectric and routes the SDK's uploads bind intent to that service's binder. It also records
 * each local progress or completion broadcast. Subclasses build a draft with draft, hand it to
 * startUpload, then poll the fake server with onServer and the recorded broadcasts with completed.
 * The setup order matters: the network is set before sign-in, and the service is bound before any
 * upload is queued.
 */
package com.ixnovik.androidv8sdklibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnovik.androidv8sdklibrary.managers.IQUPresentationManager;
import com.ixnovik.androidv8sdklibrary.managers.QUPresentationManager;
import com.ixnovik.androidv8sdklibrary.managers.QUUploadManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUThumbnail;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUMedia;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUMetaDataItem;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.service.DataInfo;
import com.ixnovik.androidv8sdklibrary.service.UploadDownloadService;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPreProcessStatus;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Signed in as the creator with the types cached; the upload service is bound as Android binds it,
 * and the broadcasts it sends are collected.
 */
public abstract class UploadTestCase extends ServerTestCase {
    protected IQUPresentationManager manager;
    /**
     * JUnit makes a new instance for each test, so this list starts empty each time; the receiver
     * registered in setup appends to it in arrival order.
     */
    protected final List<Intent> broadcasts = new ArrayList<>();

    /** The device's network: Wi-Fi, or mobile data. */
    protected void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments set the network as CONNECTED and available, with the given connection type
        // and subtype 0; the same type constant is what ConnectivityManager reports back.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Before
    public void signInAndBindTheService() throws Exception {
        // Wi-Fi is set before the Wi-Fi-only upload setting below, so the simulated network
        // already meets that setting when uploads start.
        network(ConnectivityManager.TYPE_WIFI);
        // The SDK's own default, whatever an earlier test's app start handed it.
        QUUploadManager.getInstance(context).setUploadOnlyOnWifi(true);
        signIn("creator", "creator-pass");
        manager = QUPresentationManager.getInstance(context);
        // The response is ignored; the refresh only has to run before draft asks for a
        // presentation of the training type.
        this.<QUPresentationType[]>await(h -> manager.refreshPresentationTypes(new QUQueryParams(), h));
        // create() runs the service's onCreate, so the binder returned by onBind belongs to a
        // fully created instance.
        UploadDownloadService service = Robolectric.buildService(UploadDownloadService.class).create().get();
        // From here on, a bind with the uploads intent gets this live service's binder instead of
        // starting a new one.
        bind("com.ixnovik.androidv8sdklibrary.service.UPLOADS", UploadDownloadService.class, service.onBind(null));
        // Both the progress action and the completion action are collected, but completed looks
        // only at the completion ones.
        IntentFilter filter = new IntentFilter(QUConstants.INTENT_ACTION_PROGRESS);
        filter.addAction(QUConstants.INTENT_ACTION_STATUS_COMPLETE);
        // The receiver is registered with LocalBroadcastManager, so it sees only broadcasts sent
        // through the local manager, not system-wide ones.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** Binds the SDK's intent for a service to that service, as Android does for the app's own services. */
    protected void bind(String action, Class<?> service, IBinder binder) {
        ComponentName component = new ComponentName(context, service);
        // Robolectric gives this binder to a bindService call whose intent matches this one, so
        // both the action and the explicit component must match the intent the SDK sends.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setComponent(component), component, binder);
    }

    /** A local draft of the training type with a title, the required department, a video and a thumbnail. */
    protected QUPresentation draft(String title) throws Exception {
        // The guid and the metadata list come from the new draft the manager creates for this
        // type.
        QUPresentation presentation = this.<QUPresentation>await(h -> manager.createPresentation("TYPE-TRAINING", h)).getData();
        presentation.setTitle(title);
        // Only the item whose guid is META-DEPARTMENT is filled in; if the type had no such item,
        // the draft would keep no department.
        for (QUMetaDataItem item : presentation.getMetadata()) {
            if (item.getGuid().equals("META-DEPARTMENT")) {
                item.setValue("Sales");
            }
        }
        // The file is named after the title, so drafts with different titles in one test keep
        // separate videos. Reusing a title overwrites the file because of REPLACE_EXISTING.
        File video = new File(context.getFilesDir(), title + ".mp4");
        // sample.mp4 must be on the test classpath root; without it the stream is null and the
        // copy throws.
        try (InputStream sample = UploadTestCase.class.getResourceAsStream("/sample.mp4")) {
            Files.copy(sample, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        QUMedia media = new QUMedia();
        // The media URL is a plain local file path inside the app's files directory.
        media.setUrl(video.getPath());
        presentation.setMedia(media);
        File thumbnail = new File(context.getFilesDir(), title + ".png");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            // A blank 16 by 9 bitmap is enough for a real PNG file; the quality argument of 100
            // has no effect on the lossless PNG format.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        QUThumbnail thumb = new QUThumbnail();
        thumb.setUrl(thumbnail.getPath());
        presentation.setThumbnail(thumb);
        return presentation;
    }

    /** Publishes the draft and queues its upload, as the create screen does. */
    protected void startUpload(QUPresentation draft) throws Exception {
        // Publishing, marking the draft as pre-processing, and starting the upload run in this
        // order; the test fails at once if either server-backed step reports no success.
        assertTrue(this.<QUPresentation>await(h -> manager.publishPresentation(draft, h)).isSuccessful());
        // This call has no callback and is not awaited, so the local state is already RUNNING when
        // the upload is started.
        manager.updateLocalPresentation(draft, QULocalPresentationState.PRE_PROCESS, QUPreProcessStatus.RUNNING);
        assertTrue(this.<QUPresentation>await(h -> manager.startPresentationUpload(draft, h)).isSuccessful());
    }

    /** The server's presentation of that title, or null. */
    protected JsonObject onServer(String title) {
        // A linear scan where the first title match wins. Records without a title field are
        // skipped instead of throwing.
        for (JsonElement presentation : server.getPresentations()) {
            JsonElement field = presentation.getAsJsonObject().get("title");
            if (field != null && title.equals(field.getAsString())) {
                return presentation.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Returns true only for an intent whose action is the completion action and whose DataInfo
     * identifier equals the guid. Progress intents fail the action check, and an intent without a
     * status extra gives a null info and is skipped.
     */
    protected boolean completed(String guid) {
        for (Intent intent : broadcasts) {
            DataInfo info = intent.getParcelableExtra(QUConstants.PRESENTATION_STATUS);
            if (QUConstants.INTENT_ACTION_STATUS_COMPLETE.equals(intent.getAction()) && info != null && guid.equals(info.getIdentifier())) {
                return true;
            }
        }
        return false;
    }
}

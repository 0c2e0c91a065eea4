/*
 * Handles presentations for the SDK as a single shared object. Each call becomes an HTTP request
 * through the shared request manager, a read or write of the local tables (presentations,
 * presentation types, audits, sync tasks, downloads, offline views), or both. Most operations
 * answer through a completion handler, and answers that come only from local data are wrapped in a
 * QUResponse built here. Editing keeps each presentation as JSON in the local table and moves it
 * through local states such as NEW, DRAFT, PRE_QUEUED, QUEUED, PAUSED and DELETED, while sync
 * tasks, audits and the sync and upload managers carry the pending work. Refresh methods match
 * local rows to the server by guid, and downloaded copies get their asset URLs pointed at files on
 * disk.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.managers.database.QUAuditDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUDownloadedPresentationDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QULocalPresentationDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QULocalPresentationTypeDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUOfflineViewsDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUSyncTaskDB;
import com.ixnovik.androidv8sdklibrary.model.QUCheckDisclaimer;
import com.ixnovik.androidv8sdklibrary.model.QUCheckFavourite;
import com.ixnovik.androidv8sdklibrary.model.QUCheckPassword;
import com.ixnovik.androidv8sdklibrary.model.QUCheckRegistration;
import com.ixnovik.androidv8sdklibrary.model.QULocationData;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUFavouriteWrapper;
import com.ixnovik.androidv8sdklibrary.model.presentation.QULikeDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationTypeWrapper;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationValidationParams;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationWrapper;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUUserLikeDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUCaptionTrack;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUChapter;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QULink;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUSlide;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUThumbnail;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUBoolean;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUWorkflow;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUComment;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUCommentPostParams;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUCommentUpdatePostParams;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUCommentUpdateResponseDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUFeedback;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUReply;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QULiveEventType;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QUViewers;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.livestate.QULiveState;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.question.QULiveQuestion;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.question.QULiveQuestionPostParams;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUPlaybackSource;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUMetaDataItem;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUPresentationTypeMetaDataItem;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPoll;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPollVote;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPollVoteData;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgress;
import com.ixnovik.androidv8sdklibrary.model.presentation.registrations.QURegistration;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;
import com.ixnovik.androidv8sdklibrary.network.QUDefaultRequestExecutor;
import com.ixnovik.androidv8sdklibrary.network.QUJsonNode;
import com.ixnovik.androidv8sdklibrary.network.QUParamKey;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QUParams;
import com.ixnovik.androidv8sdklibrary.network.QUPostParams;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUResponseCode;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.reporting.QUHeartbeat;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewEvent;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewsPerDay;
import com.ixnovik.androidv8sdklibrary.search.QUCommentParams;
import com.ixnovik.androidv8sdklibrary.search.QUPagingParams;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.search.QUSearchComparator;
import com.ixnovik.androidv8sdklibrary.search.QUSearchKey;
import com.ixnovik.androidv8sdklibrary.search.QUSearchMetaData;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAudit;
import com.ixnovik.androidv8sdklibrary.syncengine.QUDownloadedPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.QULocalPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.QULocalPresentationType;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncTask;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPreProcessStatus;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncTaskType;
import com.ixnovik.androidv8sdklibrary.utils.QUCallback;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its only fields are the Context, the tag, the singleton reference and the metadata predicate.
 * Each call builds its own database helpers and Gson instances, so no presentation data is cached
 * between calls.
 */
public class QUPresentationManager implements IQUPresentationManager {
    /**
     * Log tag passed to the SDK logger. The heartbeat code writes the same text directly to
     * android.util.Log instead.
     */
    private final String TAG = "QUPresentationManager";
    /**
     * Context captured on the first getInstance call. Every database helper and manager lookup in
     * this class is built from it, so it stays referenced as long as the singleton does.
     */
    Context context;
    /**
     * The one shared instance, created lazily and never replaced, so every caller shares the same
     * Context.
     */
    private static IQUPresentationManager instance;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private QUPresentationManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared instance and creates it on first use. The context argument matters only
     * on that first call; later calls ignore it and get the existing object.
     */
    public static IQUPresentationManager getInstance(Context context) {
        if (instance == null) {
            instance = new QUPresentationManager(context);
        }
        return instance;
    }

    /**
     * Serves types from the local table first and asks the server only when the local read
     * succeeds but yields nothing. With three stored types, the handler gets those three and no
     * request is made. With an empty table, refreshPresentationTypes runs with the caller's
     * queryParams and its response is passed on. A local response that is not successful is passed
     * straight through.
     */
    @Override
    public void getAllPresentationTypes(QUQueryParams queryParams, final QUCompletionHandler<QUPresentationType[]> completionHandler) {
        getAllPresentationTypesFromLocalDB(new QUCompletionHandler<QUPresentationType[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentationType[]> response) {
                if (response.isSuccessful()) {
                    if (response.getData() != null && response.getData().length > 0) {
                        if (completionHandler != null) {
                            completionHandler.handleResponse(response);
                        }
                    } else {
                        refreshPresentationTypes(queryParams, new QUCompletionHandler<QUPresentationType[]>() {
                            @Override
                            public void handleResponse(QUResponse<QUPresentationType[]> response) {
                                if (completionHandler != null) {
                                    completionHandler.handleResponse(response);
                                }
                            }
                        });
                    }
                } else if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Looks the type up locally and sends a GET on the type URL only when the local response is
     * not successful; getPresentationTypeFromLocalDB signals an unknown guid with NOT_FOUND. The
     * server result goes to the caller as is and is never written to the local table, so each call
     * for an unstored guid goes to the network.
     */
    @Override
    public void getPresentationType(final String guid, final QUCompletionHandler<QUPresentationType> completionHandler) {
        getPresentationTypeFromLocalDB(guid, new QUCompletionHandler<QUPresentationType>() {
            @Override
            public void handleResponse(final QUResponse<QUPresentationType> response) {
                if (response.isSuccessful()) {
                    if (completionHandler != null) {
                        completionHandler.handleResponse(response);

                    }
                } else {
                    String url = QUURLBuilder.getPresentationTypeUrl(guid);

                    QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUPresentationType.class, new QUCompletionHandler<QUPresentationType>() {
                        @Override
                        public void handleResponse(QUResponse<QUPresentationType> response) {
                            if (completionHandler != null) {
                                completionHandler.handleResponse(response);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Lists presentations from the server. The query list carries the caller's QUQueryParams and,
     * unless state is DEFAULT, a STATE parameter whose value is the enum name, for example
     * "PUBLISHED". Nothing is read from or written to local storage.
     */
    @Override
    public void getAllPresentations(QUQueryParams queryParams, QUPresentationState state, final QUCompletionHandler<QUPresentation[]> completionHandler) {
        String url = QUURLBuilder.getPresentationUrl();
        List<Object> queryParam = new ArrayList<>();
        queryParam.add(queryParams);
        if (state != QUPresentationState.DEFAULT) {
            QUParams userGroupParam = new QUParams(QUParamKey.STATE.getParamKey(), state.name());
            queryParam.add(userGroupParam);
        }
        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUPresentation[].class, new QUCompletionHandler<QUPresentation[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation[]> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Matches local presentations against the server. Guids of local rows in the eight listed
     * states are searched for, the returned presentations are written back with
     * updatePresentationsList, and every collected guid the server did not return is marked
     * DELETED locally. For example, local a, b and c with a server answer of a and c leaves b in
     * DELETED. A failed search, or one with null data, changes nothing locally but is still passed
     * to the handler.
     */
    @Override
    public void refreshPresentations(final QUCompletionHandler<QUPresentation[]> completionHandler) {
        List<QUSearchMetaData> locallocalPresentationMetaData = new ArrayList<>();
        final List<String> localGuids = new ArrayList<>();
        // Local states that take part in the matching. Rows in other states, such as NEW or DRAFT,
        // are neither searched for nor marked deleted.
        QULocalPresentationState[] status = {QULocalPresentationState.PUBLISHED, QULocalPresentationState.WITHDRAWN, QULocalPresentationState.PROCESSING, QULocalPresentationState.PENDING_PUBLICATION, QULocalPresentationState.PENDING_APPROVAL, QULocalPresentationState.REVIEW, QULocalPresentationState.PENDING_PRE_APPROVAL, QULocalPresentationState.DELETED};

        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        List<QULocalPresentation> localPresentations = localPresentationDB.getAllPresentationsWithStates(Arrays.asList(status), true, QULocalPresentationSortKey.LAST_UPDATE_DATE, QUSortOrder.descending);
        if (localPresentations != null) {
            for (QULocalPresentation presentation : localPresentations) {
                localGuids.add(presentation.getGuid());
                locallocalPresentationMetaData.add(new QUSearchMetaData(QUSearchKey.guid, QUSearchComparator.stringTypeComparator[0], presentation.getGuid()));
            }
        }

        if (locallocalPresentationMetaData.size() > 0) {
            QUQueryParams queryParams = new QUQueryParams();
            QUPagingParams pagingParams = new QUPagingParams();
            pagingParams.setOffset(0);
            pagingParams.setPageSize(locallocalPresentationMetaData.size());
            queryParams.setPagingParams(pagingParams);
            // One guid-equals condition is sent per local row, asking for one page that can hold
            // every one of them.
            QUSearchManager.getInstance(context).searchPresentations(locallocalPresentationMetaData, queryParams, true, new QUCompletionHandler<QUPresentation[]>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation[]> response) {
                    if (response != null && response.isSuccessful() && response.getData() != null) {
                        QUPresentation[] responsePresentations = response.getData();
                        for (QUPresentation presentation : responsePresentations) {
                            localGuids.remove(presentation.getGuid());
                        }
                        // Runs before the leftover loop, so the server copies are stored first; by
                        // this point localGuids holds only the guids the server did not return.
                        localPresentationDB.updatePresentationsList(responsePresentations);

                        //All locallocalPresentations not coming from server
                        for (String guid : localGuids) {
                            // Each remaining guid was missing from the server answer and is moved
                            // to DELETED with null passed for the JSON. A row that is already
                            // DELETED is simply marked again.
                            localPresentationDB.updatePresentation(guid, null, QULocalPresentationState.DELETED, QUBoolean.OPTIONAL);
                        }

                    }
                    if (completionHandler != null) {
                        completionHandler.handleResponse(response);
                    }
                }
            });
        } else {
            // With no qualifying local rows, no search is made and the handler gets NOT_FOUND with
            // null data. Callers therefore cannot read this case as an empty success.
            QUResponse<QUPresentation[]> response = new QUResponse<>(QUResponseCode.NOT_FOUND, 0, null, QUResponseCode.parseCode(QUResponseCode.NOT_FOUND), false, null);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }

        }
    }

    /**
     * Fetches one presentation by guid from the server. Unlike getLocalPresentation, it neither
     * reads nor updates the local table.
     */
    @Override
    public void getPresentation(String guid, final QUCompletionHandler<QUPresentation> completionHandler) {
        String url = QUURLBuilder.getPresentationUrl(guid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUPresentation.class, new QUCompletionHandler<QUPresentation>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Requests the device content URL for a presentation and returns the playback sources as
     * parsed.
     */
    @Override
    public void getPresentationPlaybackUrls(String guid, final QUCompletionHandler<QUPlaybackSource[]> completionHandler) {
        String url = QUURLBuilder.getDeviceContentUrl(guid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUPlaybackSource[].class, new QUCompletionHandler<QUPlaybackSource[]>() {
            @Override
            public void handleResponse(QUResponse<QUPlaybackSource[]> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Reads the local rows in the given state and rebuilds each QUPresentation from its stored
     * JSON, copying the row's state onto it with setLocalState. The response is built with SUCCESS
     * in every case; no matching rows give an empty array, not null.
     */
    @Override
    public void getAllLocalPresentations(QULocalPresentationState status, final QUCompletionHandler<QUPresentation[]> completionHandler) {
        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        List<QULocalPresentation> localPresentations = localPresentationDB.getAllPresentations(status, true);
        List<QUPresentation> presentations = new ArrayList<>();
        if (localPresentations != null) {
            for (QULocalPresentation presentation : localPresentations) {
                Gson gson = QUDefaultRequestExecutor.createGson();
                String json = presentation.getJson();
                QUPresentation presentation1 = gson.fromJson(json, QUPresentation.class);
                presentation1.setLocalState(presentation.getState());
                presentations.add(presentation1);
            }
        }
        QUResponse<QUPresentation[]> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentations.toArray(new QUPresentation[presentations.size()]));
        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Same rebuild as the overload above, applied to whatever getAllPresentations returns, with no
     * state filter applied here.
     */
    @Override
    public void getAllLocalPresentations(final QUCompletionHandler<QUPresentation[]> completionHandler) {
        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        List<QULocalPresentation> localPresentations = localPresentationDB.getAllPresentations();
        List<QUPresentation> presentations = new ArrayList<>();
        if (localPresentations != null) {
            for (QULocalPresentation presentation : localPresentations) {
                Gson gson = QUDefaultRequestExecutor.createGson();
                String json = presentation.getJson();
                QUPresentation presentation1 = gson.fromJson(json, QUPresentation.class);
                presentation1.setLocalState(presentation.getState());
                presentations.add(presentation1);
            }
        }
        QUResponse<QUPresentation[]> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentations.toArray(new QUPresentation[presentations.size()]));
        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * A missing row is not an error: the handler gets SUCCESS with null data, so callers must test
     * the data rather than the status code.
     */
    @Override
    public void getLocalPresentation(String guid, final QUCompletionHandler<QUPresentation> completionHandler) {
        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        QULocalPresentation localPresentation = localPresentationDB.getPresentation(guid);
        //Local presentation might or might not exist.
        QUPresentation presentation = null;
        if (localPresentation != null) {
            Gson gson = QUDefaultRequestExecutor.createGson();
            String json = localPresentation.getJson();
            presentation = gson.fromJson(json, QUPresentation.class);
            presentation.setLocalState(localPresentation.getState());
        }
        QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentation);
        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }

    }

    /**
     * Asks the server for an editable revision by POSTing to the revisions URL and, on success,
     * stores the returned presentation locally before passing the response on. Offline, no request
     * is made and the handler gets NETWORK_NOT_REACHABLE carrying an empty QUPresentation rather
     * than null.
     */
    @Override
    public void getPresentationForEdit(String guid, final QUCompletionHandler<QUPresentation> completionHandler) {
        QUPresentation presentation = null;
        if (QUUtils.isConnectedToNetwork(context)) {
            String url = QUURLBuilder.getPresentationRevisionsUrl(guid);
            QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, null, QUPresentation.class, new QUCompletionHandler<QUPresentation>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation> response) {
                    QUPresentation presentation = response.getData();
                    // A failed call, or a reply without data, is handed back untouched and nothing
                    // is stored.
                    if (!response.isSuccessful() || presentation == null) {
                        if (completionHandler != null) {
                            completionHandler.handleResponse(response);
                        }
                        return;
                    }
                    QULocalPresentationDB presentationDB = new QULocalPresentationDB(context);
                    Gson gson = QUDefaultRequestExecutor.createGson();
                    // Server states other than REVISION map to local states by name. A state such
                    // as PUBLISHED must therefore also exist in QULocalPresentationState, or
                    // valueOf throws IllegalArgumentException.
                    String json = gson.toJson(presentation);

                    // A new revision is a draft until it is published; the local states have no REVISION.
                    presentationDB.updatePresentation(presentation.getGuid(), json, presentation.getState() == QUPresentationState.REVISION
                            ? QULocalPresentationState.DRAFT : QULocalPresentationState.valueOf(presentation.getState().name()), QUBoolean.FALSE);
                    if (completionHandler != null) {
                        completionHandler.handleResponse(response);
                    }
                }
            });
        } else {
            presentation = new QUPresentation();
            QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.NETWORK_NOT_REACHABLE, 0, null, QUResponseCode.parseCode(QUResponseCode.NETWORK_NOT_REACHABLE), false, presentation);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }

    /**
     * Creates a presentation with no network call. createOfflinePresentation fills it from the
     * locally stored type, it is saved as JSON with local state NEW, and SUCCESS is returned at
     * once. The type must already be in the local type table, because createOfflinePresentation
     * returns null otherwise.
     */
    @Override
    public void createPresentation(String typeGuid, QUCompletionHandler<QUPresentation> completionHandler) {
        QUPresentation presentation = createOfflinePresentation(typeGuid);
        QULocalPresentationDB presentationDB = new QULocalPresentationDB(context);
        Gson gson = QUDefaultRequestExecutor.createGson();
        String json = gson.toJson(presentation);
        presentationDB.addPresentation(presentation.getGuid(), json, QULocalPresentationState.NEW, true);
        QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentation);
        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Builds a new, unsaved presentation from the local copy of a type. Guid and revision guid
     * both get the same generated offline guid, and the state is REVISION. Owner and publisher are
     * set from one QUUser holding the current user's guid, name and username, left blank when no
     * user is returned. Returns null when the type guid is not in the local type table.
     */
    private QUPresentation createOfflinePresentation(String presentationTypeGuid) {
        QUPresentation presentation = new QUPresentation();
        presentation.setState(QUPresentationState.REVISION);
        String offlineGuid = QUUtils.generateOfflineGuid();
        presentation.setGuid(offlineGuid);
        presentation.setRevisionGuid(offlineGuid);
        presentation.setCreatedInApp(true);

        presentation.setPasswordProtected(false);
        presentation.setVod(true);
        presentation.setHasAudio(true);
        presentation.setAudioOnly(false);

        QUUser user = QUAuthManager.getInstance(context).getCurrentUser();
        // A new QUUser is filled field by field, so the owner holds only the user guid, name and
        // username of the current user.
        QUUser owner = new QUUser();
        if (user != null) {
            owner.setUserGuid(user.getUserGuid());
            owner.setName(user.getName());
            owner.setUsername(user.getUsername());
        }
        presentation.setOwner(owner);
        presentation.setPublisher(owner);


        QULocalPresentationTypeDB localPresentationTypeDB = new QULocalPresentationTypeDB(context);
        QULocalPresentationType localPresentationType = localPresentationTypeDB.getPresentationType(presentationTypeGuid);

        if (localPresentationType != null) {
            //create metadata and template from localPresentationType json
            String json = localPresentationType.getJson();
            Gson gson = QUDefaultRequestExecutor.createGson();
            QUPresentationType type = gson.fromJson(json, QUPresentationType.class);
            // Metadata items copy only guid, type and title from the type. A new presentation
            // therefore has every item the type defines but no values, and validatePresentation
            // later requires values for the items the type marks as required.
            List<QUMetaDataItem> metaDataItems = new ArrayList<>();
            if (type.getMetadata() != null) {
                for (QUPresentationTypeMetaDataItem item : type.getMetadata()) {
                    QUPresentationTypeMetaDataItem presentationMetaDataItem = new QUPresentationTypeMetaDataItem();
                    presentationMetaDataItem.setGuid(item.getGuid());
                    presentationMetaDataItem.setType(item.getType());
                    presentationMetaDataItem.setTitle(item.getTitle());
                    metaDataItems.add(presentationMetaDataItem);
                }
            }

            QUPresentationType presentationType = new QUPresentationType();
            presentationType.setGuid(type.getGuid());
            presentationType.setTitle(type.getTitle());
            presentation.setType(presentationType);
            // Metadata is set only when the type defines at least one item; for a type without
            // metadata, the presentation keeps whatever a new QUPresentation starts with.
            if (metaDataItems.size() > 0) {
                presentation.setMetadata(metaDataItems);
            }
            presentation.setGroups(type.getUsergroups());
            presentation.setTemplates(type.getTemplates());
            presentation.setDefaultTemplate(type.getDefaultTemplate());

            // Type flags have three values (TRUE, FALSE, OPTIONAL). Each flag here becomes true
            // unless the type says FALSE, so OPTIONAL or a null value turns the feature on. For
            // example, allowComments OPTIONAL gives true, and allowComments FALSE gives false.
            presentation.setPodcastable(type.getPodcastable() != QUBoolean.FALSE);
            presentation.setAllowFeedback(type.getAllowFeedback() != QUBoolean.FALSE);
            presentation.setAllowUserSelectedSlides(type.getAllowUserSelectedSlides() != QUBoolean.FALSE);

            presentation.setAllowComments(type.getAllowComments() != QUBoolean.FALSE);
            presentation.setAllowLikes(type.getAllowLikes() != QUBoolean.FALSE);

            presentation.setAllowQuestions(type.getAllowQuestions() != QUBoolean.FALSE);
            presentation.setTranscribe(type.getTranscribe() != QUBoolean.FALSE);
            presentation.setForceHttps(type.getForceHttps() != QUBoolean.FALSE);
            presentation.setRequiresAccessToken(type.getRequiresAccessToken() != QUBoolean.FALSE);
            // Registration is the exception: it is required only when the type says TRUE, so
            // OPTIONAL or null gives false.
            presentation.setRequiresRegistration(type.getRequiresRegistration() == QUBoolean.TRUE);
            presentation.setExternal(type.getExternal() != QUBoolean.FALSE);
            presentation.setUnrestricted(type.getUnrestricted() != QUBoolean.FALSE);
            presentation.setDownloadable(type.getDownloadable() != QUBoolean.FALSE);
            presentation.setAppOfflineViewing(type.getAppOfflineViewing() != QUBoolean.FALSE);

            return presentation;
        }

        return null;
    }

    /**
     * Asks the server to create a new revision for a type. It POSTs a wrapper holding only state
     * REVISION and the type guid to the presentation-with-slides URL. On success, the returned
     * presentation is flagged createdInApp before the caller sees it; nothing is stored locally.
     */
    @Override
    public void createPresentationRevisionAtServer(String typeGuid, final QUCompletionHandler<QUPresentation> completionHandler) {
        String url = QUURLBuilder.getPresentationUrlWithSlides();
        QUPresentationTypeWrapper presentationTypeWrapper = new QUPresentationTypeWrapper();
        presentationTypeWrapper.setGuid(typeGuid);

        QUPresentationWrapper presentationWrapper = new QUPresentationWrapper();
        presentationWrapper.setState(QUPresentationState.REVISION);
        presentationWrapper.setType(presentationTypeWrapper);

        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.PRESENTATION.getJsonNode(), presentationWrapper));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUPresentation.class, new QUCompletionHandler<QUPresentation>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation> response) {
                if (response.isSuccessful() && response.getData() != null) {
                    QUPresentation presentation = response.getData();
                    presentation.setCreatedInApp(true);
                    response.setData(presentation);
                }

                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * POSTs the whole presentation, under the presentation JSON node, to the URL of its revision
     * guid rather than its main guid. The server reply is passed through without touching local
     * storage.
     */
    @Override
    public void savePresentationRevision(QUPresentation presentation, final QUCompletionHandler<QUPresentation> completionHandler) {
        String url = QUURLBuilder.getPresentationUrl(presentation.getRevisionGuid());
        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.PRESENTATION.getJsonNode(), presentation));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUPresentation.class, new QUCompletionHandler<QUPresentation>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Saves an edit as a draft: the state is forced to DRAFT and modified is set to now before
     * postPresentation stores it. The date goes through getFormattedDate with the same pattern
     * this class uses for its other modified dates.
     */
    @Override
    public void saveUpdatePresentation(QUPresentation presentation, final QUCompletionHandler<QUPresentation> completionHandler) {
        presentation.setState(QUPresentationState.DRAFT);
        Date date = new Date();
        Date formateddate = QUUtils.getFormattedDate(date, "E, dd MMM yyyy HH:mm:ss Z");
        presentation.setModified(formateddate);
        postPresentation(presentation, completionHandler);
    }

    /**
     * Shared last step of saving and publishing. It serializes the presentation, adds a use to its
     * type's count and last-used date, and writes the JSON locally: PUBLISHED as PRE_QUEUED, DRAFT
     * as DRAFT, other states not written. The caller gets the presentation that was passed in, not
     * a server result; the alias search is the only network call. The local write happens before
     * that search, so a taken alias still leaves the row saved.
     */
    private void postPresentation(final QUPresentation presentation, final QUCompletionHandler<QUPresentation> completionHandler) {
        // Built once and reused for every outcome; for the error cases its status and message are
        // changed in place.
        QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentation);
        final QULocalPresentationDB presentationDB = new QULocalPresentationDB(context);
        Gson gson = QUDefaultRequestExecutor.createGson();
        String json = gson.toJson(presentation);


        // A null JSON string means the presentation could not be serialized. The caller gets
        // JSON_CONVERSION_ERROR with null data, and nothing is stored or counted.
        if (json == null) {
            response.setStatusCode(QUResponseCode.JSON_CONVERSION_ERROR);
            response.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.JSON_CONVERSION_ERROR));
            response.setData(null);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
            return;
        }

        // Needs a type on the presentation. The usage count and last-used date written here are
        // what the type listings copy onto each QUPresentationType.
        updatePresentationTypeLastUsedTime(presentation.getType().getGuid());

        if (presentation.getState() == QUPresentationState.PUBLISHED) {
            presentationDB.updatePresentation(presentation.getGuid(), json, QULocalPresentationState.PRE_QUEUED, QUBoolean.OPTIONAL);
        } else if (presentation.getState() == QUPresentationState.DRAFT) {
            presentationDB.updatePresentation(presentation.getGuid(), json, QULocalPresentationState.DRAFT, QUBoolean.OPTIONAL);
        }


        // Checking if network is available
        if (QUUtils.isConnectedToNetwork(context) && presentation.getAlias() != null && !presentation.getAlias().trim().isEmpty()) {

            // The alias search runs only when the device is online and the alias has non-blank
            // text; an alias of only spaces skips it.
            final String alias = presentation.getAlias();
            getInstance(context).isAliasAvailable(alias, new QUCompletionHandler<Boolean>() {
                @Override
                public void handleResponse(QUResponse<Boolean> response1) {
                    // The alias counts as free when the search itself does not return SUCCESS, or
                    // when it reports the alias available. Only a successful search that does not
                    // report it available gives ALIAS_ALREADY_IN_USE, and that includes a SUCCESS
                    // with null data.
                    if (response1.getStatusCode() != QUResponseCode.SUCCESS || (response1.getData() != null && response1.getData())) {
                        if (completionHandler != null) {
                            completionHandler.handleResponse(response);
                        }
                    } else {
                        // 900 Alias already exists.
                        response.setStatusCode(QUResponseCode.ALIAS_ALREADY_IN_USE);
                        // The error text from parseCode is a format string that takes the alias as
                        // its argument.
                        response.setErrorMsg(String.format(QUResponseCode.parseCode(QUResponseCode.ALIAS_ALREADY_IN_USE), alias));
                        if (completionHandler != null) {
                            completionHandler.handleResponse(response);
                        }
                    }
                }
            });

        } else {

            // Offline, or without an alias, the locally stored state is the whole result. A
            // PUBLISHED presentation has already been written as PRE_QUEUED, and the status stays
            // SUCCESS.
            if (presentation.getState() == QUPresentationState.PUBLISHED) {
                //update response to inform presentation is queued for uploading
                response.setStatusCode(QUResponseCode.SUCCESS);
            }

            // Return current presentation to delegate
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }

    /**
     * Publishes through the local queue, not by a direct server call. The type must be in the
     * local type table, validatePresentation must return no errors, then the state is set to
     * PUBLISHED and postPresentation stores it as PRE_QUEUED. A null presentation, a null type or
     * an unstored type gives PRESENTATION_TYPE_MISSING. Validation failures give
     * VALIDATION_FAILED, with the error list's toString as the message.
     */
    @Override
    public void publishPresentation(QUPresentation presentation, final QUCompletionHandler<QUPresentation> completionHandler) {
        QULocalPresentationType localPresentationType = null;
        if (presentation != null && presentation.getType() != null) {
            QULocalPresentationTypeDB presentationTypeDB = new QULocalPresentationTypeDB(context);
            localPresentationType = presentationTypeDB.getPresentationType(presentation.getType().getGuid());
        }

        if (localPresentationType == null) {
            QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.PRESENTATION_TYPE_MISSING, 11, null, QUResponseCode.parseCode(QUResponseCode.PRESENTATION_TYPE_MISSING), false, presentation);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
            return;
        }

        List<QUPresentationValidationParams> errors = validatePresentation(presentation);
        if (errors.size() > 0) {
            QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, errors.toString(), false, presentation);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
            return;
        }

        //required state is only published
        presentation.setState(QUPresentationState.PUBLISHED);
        postPresentation(presentation, completionHandler);
    }

    /**
     * Online, it sends DELETE for the guid and removes the local row only when the server call
     * succeeds; a failure is logged and the row is kept. Offline, it records a pending Delete sync
     * task with no revision guid and reports SUCCESS with true at once, so true does not mean the
     * server copy is gone yet.
     */
    @Override
    public void deletePresentation(final String guid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getPresentationUrl(guid);

        if (QUUtils.isConnectedToNetwork(context)) {
            QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
                @Override
                public void handleResponse(QUResponse<Boolean> response) {
                    if (response.isSuccessful()) {
                        QULocalPresentationDB presentationDB = new QULocalPresentationDB(context);
                        presentationDB.deletePresentation(guid);

                    } else {
                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, TAG, "Error while deleting presentation");
                    }
                    if (completionHandler != null) {
                        completionHandler.handleResponse(response);
                    }
                }
            });
        } else {
            QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
            syncTaskDB.addSyncTask(guid, null, QUSyncTaskType.Presentation, QUSyncAction.Delete, QUSyncState.PENDING);
            QUResponse<Boolean> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, true);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }

    /**
     * Online, it POSTs a wrapper whose withdrawOn is now. On success, the stored JSON is rewritten
     * with state WITHDRAWN and a new modified date, and the row moves to WITHDRAWN. Offline, it
     * queues a pending Withdraw sync task and reports SUCCESS with true without touching the local
     * row.
     */
    @Override
    public void withDrawPresentation(final String guid, final QUCompletionHandler<Boolean> completionHandler) {

        if (QUUtils.isConnectedToNetwork(context)) {
            String url = QUURLBuilder.getPresentationUrl(guid);
            QUPresentationWrapper presentationWrapper = new QUPresentationWrapper();
            presentationWrapper.setWithdrawOn(new Date());
            List<QUPostParams> postParams = new ArrayList<>();
            postParams.add(new QUPostParams(QUJsonNode.PRESENTATION.getJsonNode(), presentationWrapper));
            Map<QUParamType, List<? extends Object>> params = new HashMap<>();
            params.put(QUParamType.POST_PARAMS, postParams);

            QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, Boolean.class, new QUCompletionHandler<Boolean>() {
                @Override
                public void handleResponse(QUResponse<Boolean> response) {
                    if (response.isSuccessful()) {
                        QULocalPresentationDB presentationDB = new QULocalPresentationDB(context);
                        // The success path reads the existing local row, whose JSON is the base
                        // for the rewritten copy.
                        QULocalPresentation localPresentation = presentationDB.getPresentation(guid);
                        Gson gson = QUDefaultRequestExecutor.createGson();
                        String json = localPresentation.getJson();
                        QUPresentation presentation = gson.fromJson(json, QUPresentation.class);
                        presentation.setState(QUPresentationState.WITHDRAWN);
                        Date date = new Date();
                        Date formateddate = QUUtils.getFormattedDate(date, "E, dd MMM yyyy HH:mm:ss Z");
                        presentation.setModified(formateddate);
                        json = gson.toJson(presentation);
                        presentationDB.updatePresentation(guid, json, QULocalPresentationState.WITHDRAWN, QUBoolean.OPTIONAL);
                    }
                    if (completionHandler != null) {
                        completionHandler.handleResponse(response);
                    }
                }
            });
        } else {
            QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
            syncTaskDB.addSyncTask(guid, null, QUSyncTaskType.Presentation, QUSyncAction.Withdraw, QUSyncState.PENDING);
            QUResponse<Boolean> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, true);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }

    /**
     * Wraps the private delete: a false result becomes UNKNOWN with data false. The sync job is
     * started in either case.
     */
    @Override
    public void deletePresentationQueued(String guid, final QUCompletionHandler<Boolean> completionHandler) {
        QUResponse<Boolean> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, false);

        if (deletePresentationQueued(guid)) {
            response.setData(true);
        } else {
            response.setStatusCode(QUResponseCode.UNKNOWN);
            response.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.UNKNOWN));
        }

        QUSyncManager.getInstance(context).startSyncJob();

        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * The response reports only whether a local row exists; the upload manager is asked to pause
     * the guid in both cases. Unlike resume and delete, no local or sync-task state is changed
     * here and no sync job is started.
     */
    @Override
    public void pausePresentationQueued(final String guid, final QUCompletionHandler<Boolean> completionHandler) {
        QUResponse<Boolean> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, false);

        QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        QULocalPresentation localPresentation = localPresentationDB.getPresentation(guid);

        if (localPresentation == null) {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "Error Pause for guid = " + guid + " . Failed to find locally");
            response.setStatusCode(QUResponseCode.UNKNOWN);
            response.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.UNKNOWN));
        } else {
            response.setData(true);
        }


        // pause upload by presentationGuid
        QUUploadManager.getInstance(context).pausePresentationQueued(guid);

        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Wraps resumePresentationQueued: true gives SUCCESS with data true, false gives UNKNOWN, and
     * the sync job is started either way.
     */
    @Override
    public void resumePresentation(final String guid, final QUCompletionHandler<Boolean> completionHandler) {
        QUResponse<Boolean> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, false);

        if (resumePresentationQueued(guid)) {
            response.setData(true);
        } else {
            response.setStatusCode(QUResponseCode.UNKNOWN);
            response.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.UNKNOWN));
        }

        QUSyncManager.getInstance(context).startSyncJob();

        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Moves a paused presentation back toward upload. The row must exist and its JSON must give a
     * guid and a revision guid, otherwise it returns false. If a sync task exists for that guid
     * and revision, the task goes to PROGRESS when the revision has audits in the listed states,
     * else to PENDING, and the row is stored as QUEUED. Without a task, the pre-process status
     * decides: COMPLETED resumes as QUEUED, RUNNING as PRE_PROCESS, and any other status restarts
     * at PRE_QUEUED.
     */
    private boolean resumePresentationQueued(String guid) {
        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        QULocalPresentation localPresentation = localPresentationDB.getPresentation(guid);

        if (localPresentation == null) {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "Error Resume for guid = " + guid + " . Failed to find locally");
            return false;
        }

        Gson gson = QUDefaultRequestExecutor.createGson();
        String json = localPresentation.getJson();
        QUPresentation presentation = gson.fromJson(json, QUPresentation.class);

        if (presentation == null || presentation.getGuid() == null || presentation.getRevisionGuid() == null) {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "Error Resume for guid = " + guid);
            return false;
        }

        // Set before the branch so that the sync-task branch stores the row as QUEUED; the
        // pre-process branches set their own state.
        localPresentation.setState(QULocalPresentationState.QUEUED);

        QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
        //now check sync task with same guid, revisionGuid and change its state.
        QUSyncTask pendingSyncTask = syncTaskDB.getSyncTask(presentation.getGuid(), presentation.getRevisionGuid());
        if (pendingSyncTask != null) {
            QUAuditDB auditDB = new QUAuditDB(context);
            // A single audit in any of these five states, for example one FAILED audit, resumes
            // the task as PROGRESS; with none it goes back to PENDING.
            List<QUSyncState> queryStates = new ArrayList<>(Arrays.asList(QUSyncState.PENDING, QUSyncState.PROGRESS, QUSyncState.FAILED, QUSyncState.DELETED, QUSyncState.COMPLETED));
            List<QUAudit> audits = auditDB.getAllAudits(presentation.getGuid(), presentation.getRevisionGuid(), queryStates, true);
            QUSyncState newSyncTaskState = QUSyncState.PENDING;
            QUSyncState syncTaskState = (audits != null && audits.size() > 0) ? QUSyncState.PROGRESS : newSyncTaskState;
            pendingSyncTask.setState(syncTaskState);
            syncTaskDB.updateSyncTask(pendingSyncTask);
            //now update localPresentation from PAUSED
            localPresentationDB.updatePresentation(localPresentation);
        } else if (localPresentation.getPreProcessStatus() == QUPreProcessStatus.COMPLETED) {
            // Pre-processing already completed, so the presentation goes back to the queue
            localPresentation.setState(QULocalPresentationState.QUEUED);
            localPresentationDB.updatePresentation(localPresentation);
        } else if (localPresentation.getPreProcessStatus() == QUPreProcessStatus.RUNNING) {
            // Pre-processing was running, so continue with pre-processing
            localPresentation.setState(QULocalPresentationState.PRE_PROCESS);
            localPresentationDB.updatePresentation(localPresentation);
        } else {
            // Needs to be re-processed, so update state to PRE_QUEUED
            localPresentation.setState(QULocalPresentationState.PRE_QUEUED);
            localPresentationDB.updatePresentation(localPresentation);
        }
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, TAG, "Resumed title: " + presentation.getTitle() + "  toState: " + localPresentation.getState());
        return true;
    }

    /**
     * Cancels a queued presentation; the row is set to DELETED in memory and saved on every path.
     * Without a revision guid, deletePresentation removes the server copy, or queues it offline,
     * and the row is saved in its callback. With a matching sync task, the task is marked DELETED,
     * its pending, failed and in-progress audits are removed, the upload is cancelled, and the
     * server revision is deleted. Otherwise only the row is saved. Returns false only when the row
     * is missing or its JSON does not parse.
     */
    private boolean deletePresentationQueued(String guid) {
        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        final QULocalPresentation localPresentation = localPresentationDB.getPresentation(guid);

        if (localPresentation == null) {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "Error delete for guid = " + guid + " . Failed to find locally");
            return false;
        }
        Gson gson = QUDefaultRequestExecutor.createGson();
        String json = localPresentation.getJson();
        QUPresentation presentation = gson.fromJson(json, QUPresentation.class);
        localPresentation.setState(QULocalPresentationState.DELETED);

        if (presentation == null) {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "Error delete for guid = " + guid);
            return false;
        }
        //now check sync task with same guid, revisionGuid
        QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
        QUSyncTask pendingSyncTask = syncTaskDB.getSyncTask(presentation.getGuid(), presentation.getRevisionGuid());

        if (presentation.getRevisionGuid() == null) {

            // Delete presentation at server
            getInstance(context).deletePresentation(presentation.getGuid(), new QUCompletionHandler<Boolean>() {
                @Override
                public void handleResponse(QUResponse<Boolean> response) {
                    localPresentationDB.updatePresentation(localPresentation);
                }
            });

        } else if (pendingSyncTask != null) {
            pendingSyncTask.setState(QUSyncState.DELETED);
            syncTaskDB.updateSyncTask(pendingSyncTask);

            QUAuditDB auditDB = new QUAuditDB(context);
            List<QUSyncState> queryStates = new ArrayList<>(Arrays.asList(QUSyncState.PENDING, QUSyncState.FAILED, QUSyncState.PROGRESS));

            List<QUAudit> pendingAudits = auditDB.getAllAudits(presentation.getGuid(), presentation.getRevisionGuid(), queryStates, true);
            if (pendingAudits != null && pendingAudits.size() > 0) {
                //delete pending audits from db
                auditDB.deleteAudits(pendingAudits);
            }
            localPresentationDB.updatePresentation(localPresentation);
            // cancel upload by presentationGuid
            QUUploadManager.getInstance(context).cancelUploading(guid);
            // Delete revision from server
            if (presentation.getRevisionGuid() != null && !presentation.getRevisionGuid().contains("QU_OFFLINE_")) {
                // Revision guids containing QU_OFFLINE_ skip the server delete, so for them only
                // the sync task, the audits and the upload are cleaned up.
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, TAG, "Deleting revision with revisionGuid = " + presentation.getRevisionGuid());
                // deletePresentation accepts a null handler, so the result of this revision delete
                // is not reported to anyone; offline it becomes a pending Delete sync task.
                getInstance(context).deletePresentation(presentation.getRevisionGuid(), null);
            }
        } else {
            // If syncTask does not exist, update presentation locally directly with DELETED state.
            localPresentationDB.updatePresentation(localPresentation);
        }
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, TAG, "Deleted title: " + presentation.getTitle() + "  toState: " + localPresentation.getState());
        return true;
    }

    /**
     * Maps a sync state to the local state shown for it: PAUSED to PAUSED, DELETED to DELETED,
     * PENDING to QUEUED. Any other sync state, such as PROGRESS or FAILED, gives null. This is the
     * reverse of the mapping in addPresentationSyncTask.
     */
    private QULocalPresentationState getLocalPresentationStateFromSyncState(QUSyncState state) {
        if (state == QUSyncState.PAUSED) {
            return QULocalPresentationState.PAUSED;
        } else if (state == QUSyncState.DELETED) {
            return QULocalPresentationState.DELETED;
        } else if (state == QUSyncState.PENDING) {
            return QULocalPresentationState.QUEUED;
        }
        return null;
    }

    /**
     * Fetches the preview-progress URL for a presentation id and returns the parsed QUProgress
     * unchanged.
     */
    @Override
    public void previewProgress(String presentationId, final QUCompletionHandler<QUProgress> completionHandler) {
        String url = QUURLBuilder.getPreviewProgressUrl(presentationId);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUProgress.class, new QUCompletionHandler<QUProgress>() {
            @Override
            public void handleResponse(QUResponse<QUProgress> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Adds a link asset by POSTing to the presentation's links collection URL through postLink.
     */
    @Override
    public void addLink(String presentationGuid, QULink link, final QUCompletionHandler<QULink> completionHandler) {
        String url = QUURLBuilder.getAssetsPostUrl(presentationGuid, "links");
        postLink(presentationGuid, link, url, completionHandler);
    }

    /**
     * Shared by adding and updating a link. The link goes under the link JSON node and is always
     * sent with POST; only the URL differs between the two.
     */
    private void postLink(String presentationGuid, QULink link, String url, final QUCompletionHandler<QULink> completionHandler) {
        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.LINK.getJsonNode(), link));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QULink.class, new QUCompletionHandler<QULink>() {
            @Override
            public void handleResponse(QUResponse<QULink> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Updates through the per-asset links URL built from the link's own guid, still with POST, so
     * the link must already carry a guid.
     */
    @Override
    public void updateLink(String presentationGuid, QULink link, QUCompletionHandler<QULink> completionHandler) {
        String url = QUURLBuilder.getAssetsModificationUrl(presentationGuid, link.getGuid(), "links");
        postLink(presentationGuid, link, url, completionHandler);
    }

    /**
     * Deletes one link by sending DELETE to its per-asset URL under links; the server reply is
     * passed through.
     */
    @Override
    public void deleteLink(String presentationGuid, String assetGuid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getAssetsModificationUrl(presentationGuid, assetGuid, "links");
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * The media URL takes only the asset guid, with no presentation guid, unlike the other asset
     * deletes in this class.
     */
    @Override
    public void deleteMedia(String assetGuid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getMediaUrl(assetGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Attachments are the documents collection: the DELETE goes to the per-asset URL under
     * documents.
     */
    @Override
    public void deleteAttachment(String presentationGuid, String assetGuid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getAssetsModificationUrl(presentationGuid, assetGuid, "documents");
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Sends DELETE to the presentation's thumbnail URL, which is built from the presentation guid
     * alone, with no asset guid.
     */
    @Override
    public void deleteThumbnail(String presentationGuid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getThumbnailUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Same per-asset DELETE as the other assets, under the slides collection.
     */
    @Override
    public void deleteSlide(String presentationGuid, String assetGuid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getAssetsModificationUrl(presentationGuid, assetGuid, "slides");
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Same per-asset DELETE as the other assets, under the chapters collection.
     */
    @Override
    public void deleteChapter(String presentationGuid, String assetGuid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getAssetsModificationUrl(presentationGuid, assetGuid, "chapters");
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Fetches the actions URL for a presentation and parses the body as an array of strings.
     */
    @Override
    public void getPresentationActions(String presentationGuid, QUCompletionHandler<String[]> completionHandler) {
        String url = QUURLBuilder.getPresentationActionsUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, String[].class, new QUCompletionHandler<String[]>() {
            @Override
            public void handleResponse(QUResponse<String[]> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Reads the presentation's password from its password URL as a plain string.
     */
    @Override
    public void getPresentationPassword(String presentationGuid, QUCompletionHandler<String> completionHandler) {
        String url = QUURLBuilder.getPresentationPasswordUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, String.class, new QUCompletionHandler<String>() {
            @Override
            public void handleResponse(QUResponse<String> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * POSTs a single metadata item, under the metadata-item JSON node, to the presentation's
     * metadata URL.
     */
    private void postMetadata(String presentationGuid, QUMetaDataItem metaDataItem, final QUCompletionHandler<QUMetaDataItem> completionHandler) {
        String url = QUURLBuilder.getMetadataUrl(presentationGuid);
        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.METADATA_ITEM.getJsonNode(), metaDataItem));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUMetaDataItem.class, new QUCompletionHandler<QUMetaDataItem>() {
            @Override
            public void handleResponse(QUResponse<QUMetaDataItem> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Attaches a user group by POSTing it, under the user-group node, to the presentation's
     * usergroups collection URL.
     */
    @Override
    public void postUserGroup(String presentationGuid, QUUserGroup userGroup, final QUCompletionHandler<QUUserGroup> completionHandler) {
        String url = QUURLBuilder.getAssetsPostUrl(presentationGuid, "usergroups");
        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.USER_GROUP.getJsonNode(), userGroup));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUUserGroup.class, new QUCompletionHandler<QUUserGroup>() {
            @Override
            public void handleResponse(QUResponse<QUUserGroup> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Removes a user group by sending DELETE to its per-asset URL under usergroups.
     */
    @Override
    public void deleteUserGroup(String presentationGuid, String assetGuid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getAssetsModificationUrl(presentationGuid, assetGuid, "usergroups");
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * GETs the excluded-files URL and parses the body as a Boolean; no presentation guid is
     * involved.
     */
    @Override
    public void getExcludedFiles(final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getExcludedFilesUrl();
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Searches for presentations whose alias equals the given one, with a second condition that
     * applies the second state comparator to the name REVISION. The answer is true only when the
     * search returns data, reports zero total records and an empty array. Any other outcome,
     * including a failed search, gives false, with the search's own status and message copied
     * over. postPresentation therefore checks the status code before it trusts a false.
     */
    @Override
    public void isAliasAvailable(String alias, final QUCompletionHandler<Boolean> completionHandler) {
        QUSearchMetaData aliasSearchMetaData = new QUSearchMetaData(QUSearchKey.alias, QUSearchComparator.stringTypeComparator[0], alias);
        QUSearchMetaData stateMetaData = new QUSearchMetaData(QUSearchKey.state, QUSearchComparator.stateTypeComparator[1], QUPresentationState.REVISION.name());

        List<QUSearchMetaData> metaDataList = new ArrayList<>();
        metaDataList.add(aliasSearchMetaData);
        metaDataList.add(stateMetaData);

        // Passes null query params and false as the third argument, unlike the refresh searches,
        // which pass paging and true.
        QUSearchManager.getInstance(context).searchPresentations(metaDataList, null, false, new QUCompletionHandler<QUPresentation[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation[]> response) {
                QUResponse<Boolean> finalResponse;

                // All three tests must hold. For example, an empty array with totalRecords 3 still
                // gives false.
                if (response.getData() != null && response.getResponseParams().getTotalRecords() == 0 && response.getData().length == 0) {
                    finalResponse = new QUResponse<>(response.getStatusCode(), response.getFunctionalCode(), response.getResponseParams(), response.getErrorMsg(), response.isPartialResponse(), true);
                } else {
                    finalResponse = new QUResponse<>(response.getStatusCode(), response.getFunctionalCode(), response.getResponseParams(), response.getErrorMsg(), response.isPartialResponse(), false);
                }

                if (completionHandler != null) {
                    completionHandler.handleResponse(finalResponse);
                }
            }
        });

    }

    /**
     * Refreshes the local type table from the server, then always answers with the contents of
     * that table. Local guids are captured before the request. On a successful, non-empty answer,
     * the server list is written with updatePresentationTypeList, and every captured guid the
     * server left out is deleted. For example, local T1 and T2 against a server answer of T1 and
     * T3 deletes T2. An empty or failed answer changes nothing, but the data is still replaced by
     * the local types, so on failure the caller gets the error status with the stored types.
     */
    @Override
    public void refreshPresentationTypes(QUQueryParams queryParams, final QUCompletionHandler<QUPresentationType[]> completionHandler) {
        String url = QUURLBuilder.getPresentationTypeUrl();
        List<Object> queryParam = new ArrayList<>();
        queryParam.add(queryParams);
        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        final QULocalPresentationTypeDB localPresentationTypeDB = new QULocalPresentationTypeDB(context);
        final List<QULocalPresentationType> localTypes = localPresentationTypeDB.getAllPresentationTypes();
        final List<String> guids = new ArrayList<>();
        if (localTypes != null) {
            for (QULocalPresentationType localPresentationType : localTypes) {
                if (localPresentationType.getGuid() != null) {
                    guids.add(localPresentationType.getGuid());
                }
            }
        }

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUPresentationType[].class, new QUCompletionHandler<QUPresentationType[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentationType[]> response) {
                if (response.isSuccessful() && response.getData() != null) {
                    final QUPresentationType[] serverPresentationTypes = response.getData();

                    // An empty server list is skipped, so an empty answer never deletes local
                    // types.
                    if (serverPresentationTypes.length > 0) {
                        Gson gson = QUDefaultRequestExecutor.createGson();

                        localPresentationTypeDB.updatePresentationTypeList(serverPresentationTypes);

                        for (QUPresentationType presentationType : serverPresentationTypes) {
                            guids.remove(presentationType.getGuid());
                        }
                        //All localTypes not coming from server
                        for (String guid : guids) {
                            localPresentationTypeDB.deletePresentationType(guid);
                        }
                    }


                }


                List<QUPresentationType> concatenatedPresentationTypes = new ArrayList<>();
                List<QULocalPresentationType> refreshedLocalPresentationTypes = localPresentationTypeDB.getAllPresentationTypes();
                if (refreshedLocalPresentationTypes != null) {
                    Gson gson = QUDefaultRequestExecutor.createGson();
                    for (QULocalPresentationType refreshedLocalPresentationType : refreshedLocalPresentationTypes) {
                        String json = refreshedLocalPresentationType.getJson();
                        QUPresentationType presentationType = gson.fromJson(json, QUPresentationType.class);

                        if (presentationType != null) {
                            // lastUsedDate comes from the table row, which
                            // updatePresentationTypeLastUsedTime updates whenever a presentation
                            // of that type is saved.
                            presentationType.setLastUsedDate(refreshedLocalPresentationType.getLastUsedDate());
                            concatenatedPresentationTypes.add(presentationType);
                        }
                    }
                }
                // The server's array is replaced inside the same response object, so the request's
                // status and paging information stay with the local data.
                response.setData(concatenatedPresentationTypes.toArray(new QUPresentationType[concatenatedPresentationTypes.size()]));
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Synchronous local lookup. Returns null when the type is not stored or its row has no JSON;
     * unlike the list helpers, it does not copy lastUsedDate.
     */
    @Override
    public QUPresentationType getLocalPresentationType(String typeGuid) {
        QUPresentationType presentationType = null;
        QULocalPresentationTypeDB localPresentationTypeDB = new QULocalPresentationTypeDB(context);
        QULocalPresentationType localPresentationType = localPresentationTypeDB.getPresentationType(typeGuid);
        if (localPresentationType != null && localPresentationType.getJson() != null) {
            Gson gson = QUDefaultRequestExecutor.createGson();
            String json = localPresentationType.getJson();
            presentationType = gson.fromJson(json, QUPresentationType.class);
        }
        return presentationType;
    }

    /**
     * Lists a playlist's presentations from the server, using the same query parameters and
     * optional state parameter as getAllPresentations.
     */
    @Override
    public void getPresentationsForPlaylist(String playlistGuid, QUQueryParams queryParams, QUPresentationState state, final QUCompletionHandler<QUPresentation[]> completionHandler) {
        String url = QUURLBuilder.getPlaylistPresentationsUrl(playlistGuid);

        List<Object> queryParam = new ArrayList<>();
        queryParam.add(queryParams);
        if (state != QUPresentationState.DEFAULT) {
            QUParams userGroupParam = new QUParams(QUParamKey.STATE.getParamKey(), state.name());
            queryParam.add(userGroupParam);
        }

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUPresentation[].class, new QUCompletionHandler<QUPresentation[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation[]> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    // presentation type search in local db
    private void getAllPresentationTypesFromLocalDB(final QUCompletionHandler<QUPresentationType[]> completionHandler) {
        // Rebuilds every stored type from its JSON, skipping rows whose JSON parses to null, and
        // answers SUCCESS even when the table is empty. getAllPresentationTypes uses that empty
        // array to decide when to ask the server.
        QULocalPresentationTypeDB localPresentationTypeDB = new QULocalPresentationTypeDB(context);
        List<QUPresentationType> concatenatedPresentationTypes = new ArrayList<>();
        List<QULocalPresentationType> refreshedLocalPresentationTypes = localPresentationTypeDB.getAllPresentationTypes();
        if (refreshedLocalPresentationTypes != null) {
            Gson gson = QUDefaultRequestExecutor.createGson();
            for (QULocalPresentationType refreshedLocalPresentationType : refreshedLocalPresentationTypes) {
                String json = refreshedLocalPresentationType.getJson();
                QUPresentationType presentationType = gson.fromJson(json, QUPresentationType.class);
                if (presentationType != null) {
                    presentationType.setLastUsedDate(refreshedLocalPresentationType.getLastUsedDate());
                    concatenatedPresentationTypes.add(presentationType);
                }
            }
        }

        QUPresentationType[] data = concatenatedPresentationTypes.toArray(new QUPresentationType[concatenatedPresentationTypes.size()]);
        QUResponse<QUPresentationType[]> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, data);

        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    // presentation type search in local db
    private void getPresentationTypeFromLocalDB(final String guid, final QUCompletionHandler<QUPresentationType> completionHandler) {
        // Answers SUCCESS with the parsed type when the guid is stored, otherwise NOT_FOUND with
        // null data and no error message. getPresentationType relies on that status to decide on a
        // server request.
        QULocalPresentationTypeDB localPresentationTypeDB = new QULocalPresentationTypeDB(context);
        QUPresentationType presentationType = null;
        QUResponse<QUPresentationType> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, null);

        QULocalPresentationType refreshedLocalPresentationType = localPresentationTypeDB.getPresentationType(guid);
        if (refreshedLocalPresentationType != null) {
            Gson gson = QUDefaultRequestExecutor.createGson();
            String json = refreshedLocalPresentationType.getJson();
            presentationType = gson.fromJson(json, QUPresentationType.class);

            response.setData(presentationType);
        } else {
            response.setStatusCode(QUResponseCode.NOT_FOUND);
        }

        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Same JSON rebuild as getAllLocalPresentations, filtered by a list of local states and
     * ordered by the given key and direction, and returned as a List rather than an array.
     */
    @Override
    public void getAllLocalPresentationsWithStates(List<QULocalPresentationState> states, boolean sortState, QULocalPresentationSortKey sortKey, QUSortOrder order, QUCompletionHandler<List<QUPresentation>> completionHandler) {
        QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);

        List<QUPresentation> presentations = new ArrayList<>();

        List<QULocalPresentation> localPresentations = localPresentationDB.getAllPresentationsWithStates(states, sortState, sortKey, order);

        if (localPresentations != null) {
            for (QULocalPresentation presentation : localPresentations) {
                Gson gson = QUDefaultRequestExecutor.createGson();
                String json = presentation.getJson();
                QUPresentation presentation1 = gson.fromJson(json, QUPresentation.class);
                presentation1.setLocalState(presentation.getState());
                presentations.add(presentation1);
            }
        }
        QUResponse<List<QUPresentation>> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentations);
        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Gathers the error messages of the presentation's failed audits. The response is built with
     * SUCCESS, and the data is whatever list the audit table returns.
     */
    @Override
    public void getLocalPresentationErrors(String presentationGuid, QUCompletionHandler<List<String>> completionHandler) {

        QUAuditDB auditDB = new QUAuditDB(context);
        QUResponse<List<String>> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, null);
        List<String> failureReasons = auditDB.getFailedAuditErrorMessages(presentationGuid);
        response.setData(failureReasons);
        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Switches a stored presentation to another type. It builds a new presentation from the new
     * type's defaults and copies over the identity, state, title, alias, thumbnail, media,
     * duration, password settings, unrestricted flag and dates of the stored one. Groups,
     * templates and the other type flags come from the new type, and owner and publisher come from
     * the current user. The merged result is written back under the same guid. When the new type
     * is not stored locally, the handler gets NOT_FOUND with the unchanged presentation as data.
     */
    @Override
    public void changePresentationType(String presentationGuid, String presentationTypeGuid, QUCompletionHandler<QUPresentation> completionHandler) {
        //Get current presentation
        QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        QULocalPresentation localPresentation = localPresentationDB.getPresentation(presentationGuid);
        Gson gson = QUDefaultRequestExecutor.createGson();
        String presentationJson = localPresentation.getJson();
        QUPresentation currentPresentation = gson.fromJson(presentationJson, QUPresentation.class);


        QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, currentPresentation);
        //Get new presentation with presentation type
        QUPresentation newPresentation = createOfflinePresentation(presentationTypeGuid);

        // if new presentation not null then merge.
        if (newPresentation != null) {
            newPresentation.setGuid(currentPresentation.getGuid());
            newPresentation.setRevisionGuid(currentPresentation.getRevisionGuid());
            newPresentation.setState(currentPresentation.getState());
            newPresentation.setTitle(currentPresentation.getTitle());
            newPresentation.setAlias(currentPresentation.getAlias());
            newPresentation.setThumbnail(currentPresentation.getThumbnail());
            newPresentation.setMedia(currentPresentation.getMedia());
            newPresentation.setDuration(currentPresentation.getDuration());
            newPresentation.setPasswordProtected(currentPresentation.isPasswordProtected());
            newPresentation.setPassword(currentPresentation.getPassword());
            newPresentation.setUnrestricted(currentPresentation.isUnrestricted());
            newPresentation.setWithdrawOn(currentPresentation.getWithdrawOn());
            newPresentation.setPublishOn(currentPresentation.getPublishOn());
            newPresentation.setDeleteOn(currentPresentation.getDeleteOn());
            newPresentation.setCreated(currentPresentation.getCreated());
            newPresentation.setModified(currentPresentation.getModified());
            newPresentation.setPublished(currentPresentation.getPublished());

            List<QUMetaDataItem> oldMetaDataItems = currentPresentation.getMetadata();
            List<QUMetaDataItem> updatedMetaDataItems = newPresentation.getMetadata();
            List<QUMetaDataItem> metaDataItems = new ArrayList<>();
            // Keep the values of metadata items that exist in both presentations
            if (oldMetaDataItems != null && updatedMetaDataItems != null) {
                // Every old item is compared with every item of the new type's list, and each
                // matching guid is replaced by the old item, value included. Old items with no
                // match are dropped. For example, old A=x and B=y against new items A and C turn
                // the list into A=x and an empty C.
                for (int i = 0; i < oldMetaDataItems.size(); ++i) {
                    for (int j = 0; j < updatedMetaDataItems.size(); j++) {
                        if (updatedMetaDataItems.get(j).getGuid().equals(oldMetaDataItems.get(i).getGuid())) {
                            updatedMetaDataItems.set(j, oldMetaDataItems.get(i));
                        }
                    }
                }
            }
            // The JSON is rewritten under the same guid; the local-state argument is null here,
            // unlike the other writes in this class.
            localPresentationDB.updatePresentation(newPresentation.getGuid(), gson.toJson(newPresentation), null, QUBoolean.OPTIONAL);
            response.setData(newPresentation);
        } else {
            response.setStatusCode(QUResponseCode.NOT_FOUND);
            response.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.NOT_FOUND));
        }

        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * Online, it POSTs state PUBLISHED with withdrawOn set 100 years ahead. On success, the stored
     * JSON is rewritten as PUBLISHED with a new modified date and the row moves to PUBLISHED.
     * Offline, it queues a pending RePublish sync task and reports SUCCESS with true.
     */
    @Override
    public void rePublishPresentation(final String guid, final QUCompletionHandler<Boolean> completionHandler) {
        if (QUUtils.isConnectedToNetwork(context)) {

            String url = QUURLBuilder.getPresentationUrl(guid);

            QUPresentationWrapper presentationWrapper = new QUPresentationWrapper();
            presentationWrapper.setState(QUPresentationState.PUBLISHED);

            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            // Only the year field moves: a call made at noon gives a withdraw time at noon, 100
            // calendar years on.
            calendar.add(Calendar.YEAR, 100);
            Date next100 = calendar.getTime();

            Date formateddate = QUUtils.getFormattedDate(next100, "E, dd MMM yyyy HH:mm:ss Z");
            presentationWrapper.setWithdrawOn(formateddate);

            List<QUPostParams> postParams = new ArrayList<>();
            postParams.add(new QUPostParams(QUJsonNode.PRESENTATION.getJsonNode(), presentationWrapper));
            Map<QUParamType, List<? extends Object>> params = new HashMap<>();
            params.put(QUParamType.POST_PARAMS, postParams);

            QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, Boolean.class, new QUCompletionHandler<Boolean>() {
                @Override
                public void handleResponse(QUResponse<Boolean> response) {
                    if (response.isSuccessful()) {
                        QULocalPresentationDB presentationDB = new QULocalPresentationDB(context);
                        QULocalPresentation localPresentation = presentationDB.getPresentation(guid);
                        Gson gson = QUDefaultRequestExecutor.createGson();
                        String json = localPresentation.getJson();
                        QUPresentation presentation = gson.fromJson(json, QUPresentation.class);
                        presentation.setState(QUPresentationState.PUBLISHED);

                        Date date = new Date();
                        Date formateddate = QUUtils.getFormattedDate(date, "E, dd MMM yyyy HH:mm:ss Z");
                        presentation.setModified(formateddate);

                        json = gson.toJson(presentation);
                        presentationDB.updatePresentation(guid, json, QULocalPresentationState.PUBLISHED, QUBoolean.OPTIONAL);
                    }
                    if (completionHandler != null) {
                        completionHandler.handleResponse(response);
                    }
                }
            });
        } else {
            QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
            syncTaskDB.addSyncTask(guid, null, QUSyncTaskType.Presentation, QUSyncAction.RePublish, QUSyncState.PENDING);
            QUResponse<Boolean> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, true);

            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }

    /**
     * Sends the caller's query params with the views-per-day request. The handler is raw, so the
     * QUViewsPerDay response is passed through without a cast.
     */
    @Override
    public void getViewsPerDay(String presentationGuid, QUQueryParams queryParams, QUCompletionHandler<QUViewsPerDay> completionHandler) {

        List<Object> queryParam = new ArrayList<>();
        queryParam.add(queryParams);

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        String url = QUURLBuilder.getPresentationViewsPerDayUrl(presentationGuid);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUViewsPerDay.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Builds the live-views URL with the current epoch time in whole seconds; for example, 12,345
     * ms becomes "12", because integer division drops the remainder.
     */
    @Override
    public void getLiveViewCount(String presentationGuid, QUCompletionHandler<QUViewers> completionHandler) {

        Long timeStamp = System.currentTimeMillis() / 1000;
        String currentTimeStamp = "" + timeStamp;
        String url = QUURLBuilder.getPresentationLiveViewsUrl(presentationGuid, currentTimeStamp);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUViewers.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * The comment params travel as COMMENT_PARAMS, a different parameter type from the
     * QUERY_PARAMS that the listing calls use.
     */
    @Override
    public void getPresentationComments(String presentationGuid, QUCommentParams commentParams, QUCompletionHandler<QUComment[]> completionHandler) {
        String url = QUURLBuilder.getPresentationCommentsUrl(presentationGuid);

        List<Object> queryParam = new ArrayList<>();
        queryParam.add(commentParams);

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.COMMENT_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUComment[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Fetches the replies of one comment from its reply URL, with the comment params passed as
     * COMMENT_PARAMS.
     */
    @Override
    public void getCommentReplies(String commentGuid, QUCommentParams commentParams, QUCompletionHandler<QUReply[]> completionHandler) {
        String url = QUURLBuilder.getPresentationReplyUrl(commentGuid);

        List<Object> queryParam = new ArrayList<>();
        queryParam.add(commentParams);

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.COMMENT_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUReply[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Requests comment changes by POSTing the caller's update params under an empty node name. A
     * null presentation guid is rejected locally with VALIDATION_FAILED and no request; null
     * params are not checked.
     */
    @Override
    public void getCommentUpdates(String presentationGuid, QUCommentUpdatePostParams commentUpdatePostParams, QUCompletionHandler<QUCommentUpdateResponseDTO> completionHandler) {

        if (presentationGuid == null) {
            if (completionHandler != null) {
                completionHandler.handleResponse(new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, "Please verify the parameters", false, null));
            }
            return;
        }

        String url = QUURLBuilder.getCommentDeltaUpdates(presentationGuid);
        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams("", commentUpdatePostParams));
        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);
        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUCommentUpdateResponseDTO.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Fetches the presentation's caption tracks and returns them as parsed.
     */
    @Override
    public void getPresentationCaptionTracks(String presentationGuid, QUCompletionHandler<QUCaptionTrack[]> completionHandler) {
        String url = QUURLBuilder.getPresentationCaptionTracksUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUCaptionTrack[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Rejects a null presentation guid, or null or empty text, before any request;
     * TextUtils.isEmpty treats null and "" the same. Otherwise it POSTs a QUCommentPostParams
     * holding just the text. Text of only spaces is not empty and is sent.
     */
    @Override
    public void addPresentationComment(String presentationGuid, String text, QUCompletionHandler<QUComment> completionHandler) {
        if (presentationGuid == null || TextUtils.isEmpty(text)) {
            if (completionHandler != null) {
                completionHandler.handleResponse(new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, "Please verify the parameters", false, null));
            }
            return;
        }
        String url = QUURLBuilder.getPresentationCommentsUrl(presentationGuid);
        List<QUPostParams> postParams = new ArrayList<>();
        QUCommentPostParams commentPostParams = new QUCommentPostParams();
        commentPostParams.setText(text);

        postParams.add(new QUPostParams("", commentPostParams));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUComment.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Same checks and body as adding a comment, but POSTed to the reply URL of the comment guid,
     * with the answer parsed as QUReply.
     */
    @Override
    public void addReplyToComment(String commentGuid, String text, QUCompletionHandler<QUReply> completionHandler) {
        if (commentGuid == null || TextUtils.isEmpty(text)) {
            if (completionHandler != null) {
                completionHandler.handleResponse(new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, "Please verify the parameters", false, null));
            }
            return;
        }
        String url = QUURLBuilder.getPresentationReplyUrl(commentGuid);
        List<QUPostParams> postParams = new ArrayList<>();
        QUCommentPostParams commentPostParams = new QUCommentPostParams();
        commentPostParams.setText(text);
        postParams.add(new QUPostParams("", commentPostParams));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUReply.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Edits a comment with PUT to its per-comment URL. Only the text is sent, so other fields of
     * the passed QUComment are not sent. Needs a non-null comment with a guid; the string form (""
     * + guid) goes into the URL.
     */
    @Override
    public void updatePresentationComment(QUComment comment, QUCompletionHandler<QUComment> completionHandler) {
        if (comment == null || comment.getGuid() == null) {
            if (completionHandler != null) {
                completionHandler.handleResponse(new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, "Please verify the parameters", false, null));
            }
            return;
        }

        String url = QUURLBuilder.getPresentationUpdateACommentUrl("" + comment.getGuid());
        List<QUPostParams> postParams = new ArrayList<>();
        QUCommentPostParams commentPostParams = new QUCommentPostParams();
        commentPostParams.setText(comment.getText());
        postParams.add(new QUPostParams("", commentPostParams));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.PUT, url, params, QUComment.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * The reply is passed in as a QUComment; its text goes by PUT to the reply update URL, and the
     * answer is parsed as QUReply.
     */
    @Override
    public void updateReplyToComment(QUComment reply, QUCompletionHandler<QUReply> completionHandler) {
        if (reply == null || reply.getGuid() == null) {
            if (completionHandler != null) {
                completionHandler.handleResponse(new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, "Please verify the parameters", false, null));
            }
            return;
        }

        String url = QUURLBuilder.getPresentationReplyUpdateUrl("" + reply.getGuid());
        List<QUPostParams> postParams = new ArrayList<>();
        QUCommentPostParams commentPostParams = new QUCommentPostParams();
        commentPostParams.setText(reply.getText());
        postParams.add(new QUPostParams("", commentPostParams));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.PUT, url, params, QUReply.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * DELETE on the same per-comment URL that updatePresentationComment uses with PUT. A null id
     * is rejected locally.
     */
    @Override
    public void deletePresentationComment(String commentId, QUCompletionHandler<Boolean> completionHandler) {
        if (commentId == null) {
            if (completionHandler != null) {
                completionHandler.handleResponse(new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, "Please verify the parameters", false, null));
            }
            return;
        }

        String url = QUURLBuilder.getPresentationUpdateACommentUrl("" + commentId);
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * DELETE on the same reply URL that updateReplyToComment uses with PUT. A null id is rejected
     * locally.
     */
    @Override
    public void deleteReply(String replyId, QUCompletionHandler<Boolean> completionHandler) {
        if (replyId == null) {
            if (completionHandler != null) {
                completionHandler.handleResponse(new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, "Please verify the parameters", false, null));
            }
            return;
        }

        String url = QUURLBuilder.getPresentationReplyUpdateUrl("" + replyId);
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Wraps text, email, name, reporting id and client session id in a QUFeedback under the
     * feedback node and POSTs it; none of the fields are checked here.
     */
    @Override
    public void postPresentationFeedback(String presentationGuid, String email, String name, String reportingId, String clientSessionId, final String text, QUCompletionHandler<QUFeedback> completionHandler) {
        String url = QUURLBuilder.getPresentationFeedbackUrl(presentationGuid);
        QUFeedback feedback = new QUFeedback();
        feedback.setText(text);
        feedback.setEmail(email);
        feedback.setName(name);
        feedback.setReportingId(reportingId);
        feedback.setClientSessionId(clientSessionId);

        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.FEEDBACK.getJsonNode(), feedback));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUFeedback.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * POSTs a favourite wrapper holding only the presentation guid to the current user's
     * favourites URL.
     */
    @Override
    public void favouritePresentation(String presentationGuid, QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getCurrentUserFavouriteKulusUrl();
        QUFavouriteWrapper wrapper = new QUFavouriteWrapper();
        wrapper.setGuid(presentationGuid);

        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.FAVOURITE.getJsonNode(), wrapper));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, Boolean.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Sends DELETE to the current user's per-presentation favourite URL.
     */
    @Override
    public void unfavouritePresentation(String presentationGuid, QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getCurrentUserUnfavouriteKulusUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Sends GET to the same per-presentation URL that unfavouritePresentation deletes, and parses
     * the answer as QUCheckFavourite.
     */
    @Override
    public void isFavouritePresentation(String presentationGuid, QUCompletionHandler<QUCheckFavourite> completionHandler) {
        String url = QUURLBuilder.getCurrentUserUnfavouriteKulusUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUCheckFavourite.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * POSTs a QUPresentation holding only the guid under the presentation node; the answer is
     * parsed as an array of like records.
     */
    @Override
    public void likePresentation(String presentationGuid, QUCompletionHandler<QULikeDTO[]> completionHandler) {
        String url = QUURLBuilder.getCurrentUserLikeKulusUrl();
        QUPresentation presentation = new QUPresentation();
        presentation.setGuid(presentationGuid);

        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.PRESENTATION.getJsonNode(), presentation));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QULikeDTO[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Sends DELETE to the current user's per-presentation like URL, and parses the answer as an
     * array of like records.
     */
    @Override
    public void unlikePresentation(String presentationGuid, QUCompletionHandler<QULikeDTO[]> completionHandler) {
        String url = QUURLBuilder.getCurrentUserUnlikeKulusUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, QULikeDTO[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Adds the current time in milliseconds as a TIMESTAMP query parameter, so each call produces
     * a different URL.
     */
    @Override
    public void getUserLike(String presentationGuid, QUCompletionHandler<QUUserLikeDTO> completionHandler) {
        String url = QUURLBuilder.getCurrentUserIsLikedKulusUrl(presentationGuid);
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.TIMESTAMP.getParamKey(), String.valueOf(new Date().getTime())));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUUserLikeDTO.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Records one use of a type: the usage count goes up by one, the last-used date is set to now,
     * and the row is saved. For example, a type used 4 times becomes 5. Returns false without
     * writing when the type is not stored; postPresentation ignores the result.
     */
    private boolean updatePresentationTypeLastUsedTime(String presentationTypeGuid) {
        QULocalPresentationTypeDB localPresentationTypeDB = new QULocalPresentationTypeDB(context);
        QULocalPresentationType localPresentationType = localPresentationTypeDB.getPresentationType(presentationTypeGuid);
        boolean result = false;
        if (localPresentationType != null) {
            int count = localPresentationType.getUsageCount() + 1;
            localPresentationType.setUsageCount(count);
            Date date = new Date();
            Date formateddate = QUUtils.getFormattedDate(date, "E, dd MMM yyyy HH:mm:ss Z");
            localPresentationType.setLastUsedDate(formateddate);
            localPresentationTypeDB.updatePresentationType(localPresentationType);
            result = true;
        }
        return result;
    }

    /**
     * Checks a presentation before publishing and returns every problem found, not just the first;
     * an empty list means it passed. It requires a title, a password when password protected, a
     * media URL, and at least one user group unless the presentation is unrestricted or password
     * protected. Then it checks the dates and the required metadata of the locally stored type. A
     * type that is not stored gives PRESENTATION_TYPE_MISSING.
     */
    @Override
    public List<QUPresentationValidationParams> validatePresentation(QUPresentation presentation) {
        List<QUPresentationValidationParams> errors = new ArrayList<>();
        if (!QUUtils.isValidString(presentation.getTitle())) {
            errors.add(QUPresentationValidationParams.NO_TITLE);
        }

        if (presentation.isPasswordProtected() && !QUUtils.isValidString(presentation.getPassword())) {
            errors.add(QUPresentationValidationParams.PASSWORD_PROTECTED);
        }

        String mediaUrl = presentation.getMedia() == null ? null : presentation.getMedia().getUrl();
        if (!QUUtils.isValidString(mediaUrl)) {
            errors.add(QUPresentationValidationParams.NO_MEDIA);
        }


        // Example: a restricted presentation without password protection and with a null or empty
        // group list gets NO_USER_GROUP. Making it unrestricted or password protected removes the
        // need for groups.
        if (!presentation.isUnrestricted() && !presentation.isPasswordProtected() && (presentation.getGroups() == null || (presentation.getGroups() != null && presentation.getGroups().size() <= 0))) {
            errors.add(QUPresentationValidationParams.NO_USER_GROUP);
        }

        // The current time goes through getFormattedDate with the same pattern this class uses for
        // stored modified dates before the comparisons.
        Date today = QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z");

        // The six date rules are ORed into one flag, which adds a single INVALID_DATE. A published
        // time before now fails, and so does a withdraw or delete time in the past. A withdraw or
        // delete time at or before the published time fails, as does a delete time at or before
        // the withdraw time. For example, a future published time with an equal withdrawOn fails.
        boolean result = false;
        //Published before today
        result = presentation.getPublished() != null && presentation.getPublished().getTime() < today.getTime();

        //Withdraw date in the past
        result = result || (presentation.getWithdrawOn() != null && presentation.getWithdrawOn().getTime() < today.getTime());

        //Delete date in the past
        result = result || (presentation.getDeleteOn() != null && presentation.getDeleteOn().getTime() < today.getTime());

        //Withdraw before Published
        result = result || (presentation.getWithdrawOn() != null && presentation.getPublished() != null && presentation.getWithdrawOn().getTime() <= presentation.getPublished().getTime());

        //Delete before Published
        result = result || (presentation.getDeleteOn() != null && presentation.getPublished() != null && presentation.getDeleteOn().getTime() <= presentation.getPublished().getTime());

        // Delete before Withdraw
        result = result || (presentation.getDeleteOn() != null && presentation.getWithdrawOn() != null && presentation.getDeleteOn().getTime() <= presentation.getWithdrawOn().getTime());

        if (result) {
            errors.add(QUPresentationValidationParams.INVALID_DATE);
        }
        // Cleared so that the metadata check below starts from false; it becomes true only when a
        // required item is missing.
        result = false;

        //Metadata missing? -> error

        QULocalPresentationTypeDB localPresentationTypeDB = new QULocalPresentationTypeDB(context);
        // The presentation must have a type object; its guid selects the stored type whose
        // metadata rules apply.
        QULocalPresentationType localPresentationType = localPresentationTypeDB.getPresentationType(presentation.getType().getGuid());


        Gson gson = QUDefaultRequestExecutor.createGson();

        if (localPresentationType != null && localPresentationType.getJson() != null) {
            String json = localPresentationType.getJson();
            QUPresentationType presentationType = gson.fromJson(json, QUPresentationType.class);
            String[] audienceIds = presentationType.getAudienceIds();

            if (presentationType != null && presentationType.getMetadata() != null && presentationType.getMetadata().size() > 0) {
                // Only items the type marks as required are checked. A required item counts as
                // present when the presentation has an item with the same guid whose value passes
                // isValidString. For example, required item A present with an empty value is
                // missing. INVALID_METADATA is added once, however many items are missing.
                List<QUPresentationTypeMetaDataItem> mandatoryMetaDataItems = filter(presentationType.getMetadata(), mandatoryMetadataItems);
                List<QUPresentationTypeMetaDataItem> missingMetaDataItems = new ArrayList<>();
                result = false;
                for (QUPresentationTypeMetaDataItem mandatoryItem : mandatoryMetaDataItems) {
                    int foundIndex = -1;
                    for (int i = 0; i < presentation.getMetadata().size(); ++i) {
                        if (mandatoryItem.getGuid().equals(presentation.getMetadata().get(i).getGuid())
                                && QUUtils.isValidString(presentation.getMetadata().get(i).getValue())) {
                            foundIndex = i;
                            break;
                        }
                    }
                    if (foundIndex == -1) {
                        missingMetaDataItems.add(mandatoryItem);
                        result = true;
                    }
                }
            }

            if (result) {
                errors.add(QUPresentationValidationParams.INVALID_METADATA);
            }


        } else {
            // PresentationType is missing
            errors.add(QUPresentationValidationParams.PRESENTATION_TYPE_MISSING);
        }

        return errors;

    }

    /**
     * Predicate that keeps the metadata items the type marks as required; validatePresentation
     * applies it through filter.
     */
    public IPredicate<QUPresentationTypeMetaDataItem> mandatoryMetadataItems = new IPredicate<QUPresentationTypeMetaDataItem>() {
        @Override
        public boolean apply(QUPresentationTypeMetaDataItem item) {
            return item.isRequired();
        }
    };

    /**
     * Returns a new list of the entries the predicate accepts, in their original order.
     */
    private <T> ArrayList<T> filter(List<T> collection, IPredicate<T> predicate) {
        ArrayList<T> result = new ArrayList<>();
        for (final T entry : collection) {
            if (predicate.apply(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Single-method test used by filter.
     */
    private interface IPredicate<T> {
        boolean apply(T type);
    }

    /**
     * Hands a presentation to the sync engine. It is forced to PUBLISHED and validated; validation
     * errors stop the call before anything is written. Then it is stored with pre-process status
     * COMPLETED, a sync task for its guid and revision guid is created or updated, and the sync
     * job is started.
     */
    @Override
    public void startPresentationUpload(QUPresentation presentation, QUCompletionHandler<QUPresentation> completionHandler) {
        //required state is only published
        presentation.setState(QUPresentationState.PUBLISHED);

        List<QUPresentationValidationParams> errors = validatePresentation(presentation);
        if (errors.size() > 0) {
            QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.VALIDATION_FAILED, 11, null, errors.toString(), false, presentation);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
            return;
        }

        // Keep the existing local state unless the presentation is still pre-processing.
        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        QULocalPresentation oldpresentation = localPresentationDB.getPresentation(presentation.getGuid());
        QULocalPresentationState upadatedstate=QULocalPresentationState.QUEUED;
        // Example: an existing row in PAUSED stays PAUSED and its task becomes PAUSED; a row in
        // PRE_PROCESS, or no row at all, becomes QUEUED with a PENDING task.
        if(oldpresentation!=null && oldpresentation.getState()!=QULocalPresentationState.PRE_PROCESS){
            upadatedstate=oldpresentation.getState();
        }

        Gson gson = QUDefaultRequestExecutor.createGson();
        localPresentationDB.updatePresentation(presentation.getGuid(), gson.toJson(presentation), upadatedstate, QUBoolean.OPTIONAL, QUPreProcessStatus.COMPLETED);


        addPresentationSyncTask(presentation,upadatedstate);

        QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentation);
        if (completionHandler != null) {
            completionHandler.handleResponse(response);
        }
    }

    /**
     * With a revision guid, the revision's FAILED and COMPLETED audits are deleted and the
     * presentation goes through publishPresentation. Whatever that answers, the row is then set to
     * QUEUED and startPresentationUpload runs, and its response is the one the caller gets.
     * Without a revision guid, the retry is handed to the upload manager, and the caller gets
     * NOT_FOUND carrying the presentation.
     */
    @Override
    public void retryFailedPresentation(final QUPresentation presentation, final QUCompletionHandler<QUPresentation> completionHandler) {
        if (presentation.getRevisionGuid() != null) {
            QUAuditDB auditDB = new QUAuditDB(context);
            List<QUSyncState> queryStates = new ArrayList<>(Arrays.asList(QUSyncState.FAILED, QUSyncState.COMPLETED));
            List<QUAudit> audits = auditDB.getAllAudits(presentation.getGuid(), presentation.getRevisionGuid(), queryStates, true);

            if (audits != null) {
                auditDB.deleteAudits(audits);
            }
            publishPresentation(presentation, new QUCompletionHandler<QUPresentation>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation> response) {
                    // Runs after publishPresentation's own write, so any PRE_QUEUED state it
                    // stored becomes QUEUED. startPresentationUpload then keeps QUEUED and gives
                    // the task PENDING.
                    final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
                    Gson gson = QUDefaultRequestExecutor.createGson();
                    String guid = presentation.getGuid();
                    localPresentationDB.updatePresentation(guid, gson.toJson(presentation), QULocalPresentationState.QUEUED, QUBoolean.OPTIONAL);
                    startPresentationUpload(presentation, new QUCompletionHandler<QUPresentation>() {
                        @Override
                        public void handleResponse(QUResponse<QUPresentation> response) {
                            if (completionHandler != null) {
                                completionHandler.handleResponse(response);
                            }
                        }
                    });
                }
            });
        } else {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, TAG, "retryFailedPresentation revisionGuid is null.So generateOfflineGuid again");
            // No revisionGuid yet, so let the upload manager retry the presentation.
            QUUploadManager.getInstance(context).retryFailedPresentation(presentation);
            QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.NOT_FOUND, 0, null, null, false, presentation);
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }


    /**
     * Overwrites the stored JSON, local state and pre-process status for the presentation's guid
     * in one write; no sync task or sync job is touched.
     */
    @Override
    public void updateLocalPresentation(QUPresentation presentation, QULocalPresentationState state, QUPreProcessStatus preProcessState) {
        final QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(context);
        Gson gson = QUDefaultRequestExecutor.createGson();
        localPresentationDB.updatePresentation(presentation.getGuid(), gson.toJson(presentation), state, QUBoolean.OPTIONAL, preProcessState);
    }

    /**
     * Creates or updates the sync task for this guid and revision guid with action Update. Its
     * state comes from the local state: QUEUED gives PENDING, PAUSED gives PAUSED, DELETED gives
     * DELETED, and any other state gives PENDING. An existing task is switched to Update even if
     * it held another action, such as Delete. The sync job is started afterwards.
     */
    private void addPresentationSyncTask(QUPresentation presentation, QULocalPresentationState state) {
        QUSyncState syncState = QUSyncState.PENDING;
        if (state == QULocalPresentationState.QUEUED) {
            syncState = QUSyncState.PENDING;
        } else if (state == QULocalPresentationState.PAUSED) {
            syncState = QUSyncState.PAUSED;
        } else if (state == QULocalPresentationState.DELETED) {
            syncState = QUSyncState.DELETED;
        }

        QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
        // Tasks are keyed by guid and revision guid together, so each revision of a presentation
        // has its own task.
        QUSyncTask existingSyncTask = syncTaskDB.getSyncTask(presentation.getGuid(), presentation.getRevisionGuid());
        if (existingSyncTask != null) {
            existingSyncTask.setAction(QUSyncAction.Update);
            existingSyncTask.setState(syncState);
            syncTaskDB.updateSyncTask(existingSyncTask);
        } else {
            syncTaskDB.addSyncTask(presentation.getGuid(), presentation.getRevisionGuid(), QUSyncTaskType.Presentation, QUSyncAction.Update, syncState);
        }
        QUSyncManager.getInstance(context).startSyncJob();
    }

    /**
     * Removes only the local row and returns the database helper's result; the server copy and any
     * sync tasks are left as they are.
     */
    @Override
    public boolean deleteLocalPresentation(String guid) {
        QULocalPresentationDB presentationDB = new QULocalPresentationDB(context);
        return presentationDB.deletePresentation(guid);
    }

    /**
     * Sends DELETE for the guid and only logs the outcome. Unlike deletePresentation, it never
     * removes the local row and does not queue a sync task when offline.
     */
    @Override
    public void deleteServerPresentation(final String guid, final QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getPresentationUrl(guid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.DELETE, url, null, Boolean.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (response.isSuccessful()) {
                    QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, TAG, guid + " Deleted Sucessfully");
                } else {
                    QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, TAG, "Error while deleting presentation " + guid);
                }
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Returns the alias URL prefix from QUURLBuilder, with no network or database access.
     */
    @Override
    public String getAliasUrlPrefix() {
        return QUURLBuilder.getAliasUrl();
    }

    /**
     * Returns the workflow of the locally stored type, or SIMPLE when the type is not stored or
     * has no workflow.
     */
    @Override
    public QUWorkflow getPresentationWorkflow(String presentationTypeGuid) {
        // getInstance returns this same singleton once it exists.
        IQUPresentationManager presentationManager = QUPresentationManager.getInstance(context);
        QUPresentationType localPresentationType = presentationManager.getLocalPresentationType(presentationTypeGuid);
        if (localPresentationType != null && localPresentationType.getWorkflow() != null) {
            return localPresentationType.getWorkflow();
        }
        return QUWorkflow.SIMPLE;
    }

    /**
     * Finds the thumbnail's local file through the audit trail. The first audit for the guid whose
     * asset type is "thumbnail", in any letter case, and whose action is Add gives the file path
     * in its data. BitmapFactory.decodeFile returns null for a file it cannot decode, and no
     * matching audit also gives null.
     */
    @Override
    public Bitmap getThumbnailBitmap(String guid) {
        QUAuditDB auditDB = new QUAuditDB(context);
        List<QUAudit> allAudits = auditDB.getAllAudits(guid, null, null, true);
        String thumbnailLocalPath = null;
        for (QUAudit audit : allAudits) {
            if (audit.getAssetType().equalsIgnoreCase("thumbnail") && audit.getAction() == QUSyncAction.Add) {
                thumbnailLocalPath = audit.getData();
                break;
            }
        }
        if (thumbnailLocalPath != null) {
            Bitmap imageBitmap = BitmapFactory.decodeFile(thumbnailLocalPath);
            return imageBitmap;
        }
        return null;
    }

    /**
     * Sets the retry counter of every audit of the presentation back to zero, with one update per
     * audit and no state filter.
     */
    @Override
    public void resetRetryCount(String guid) {
        QUAuditDB auditDB = new QUAuditDB(context);
        List<QUAudit> allAudits = auditDB.getAllAudits(guid, null, null, true);
        for (QUAudit audit : allAudits) {
            audit.setRetries(0);
            auditDB.updateAudit(audit);
        }
    }

    /**
     * Asks whether an email is registered for a presentation, sending the presentation guid and
     * the email as query parameters.
     */
    @Override
    public void IsRegistrationAccepted(String pguid, String email, QUCompletionHandler<QUCheckRegistration> completionHandler) {
        String url = QUURLBuilder.getCheckRegistrationUrl();
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.PGUID.getParamKey(), pguid));
        queryParam.add(new QUParams(QUParamKey.EMAIL.getParamKey(), email));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUCheckRegistration.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * POSTs the registration data under the registration node to the presentation's registrations
     * URL.
     */
    @Override
    public void postRegistrationData(String pguid, QURegistration registrationData, QUCompletionHandler<QURegistration> completionHandler) {
        String url = QUURLBuilder.getRegistrationsUrl(pguid);
        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams(QUJsonNode.REGISTRATION.getJsonNode(), registrationData));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QURegistration.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Reads the registration stored for a presentation from the same registrations URL that
     * postRegistrationData writes to.
     */
    @Override
    public void getRegistrationData(String pguid, QUCompletionHandler<QURegistration> completionHandler) {
        String url = QUURLBuilder.getRegistrationsUrl(pguid);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QURegistration.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Records acceptance with a GET whose query carries the presentation guid and ACCEPT set to
     * "true".
     */
    @Override
    public void acceptDisclaimer(String pguid, QUCompletionHandler<QUCheckDisclaimer> completionHandler) {
        String url = QUURLBuilder.getAcceptDisclaimerUrl();
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.PGUID.getParamKey(), pguid));
        queryParam.add(new QUParams(QUParamKey.ACCEPT.getParamKey(), String.valueOf(true)));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUCheckDisclaimer.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Asks whether the disclaimer has been accepted, sending only the presentation guid as a query
     * parameter.
     */
    @Override
    public void IsDisclaimerAccepted(String pguid, QUCompletionHandler<QUCheckDisclaimer> completionHandler) {
        String url = QUURLBuilder.getCheckDisclaimerAcceptedUrl();
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.PGUID.getParamKey(), pguid));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUCheckDisclaimer.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Checks a password with a GET that carries the presentation guid and the password as query
     * parameters, and returns the server's QUCheckPassword.
     */
    @Override
    public void validatePassword(final String pguid, final String password, final QUCompletionHandler<QUCheckPassword> completionHandler) {

        String url = QUURLBuilder.getValidatePasswordURL();
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.PGUID.getParamKey(), pguid));
        queryParam.add(new QUParams(QUParamKey.PASSWORD.getParamKey(), password));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUCheckPassword.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Asks whether a password has already been accepted for the presentation, sending only the
     * presentation guid.
     */
    @Override
    public void IsPasswordAccepted(String pguid, QUCompletionHandler<QUCheckPassword> completionHandler) {
        String url = QUURLBuilder.getCheckPasswordAcceptedUrl();
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.PGUID.getParamKey(), pguid));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUCheckPassword.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Fetches all polls of a presentation as an array.
     */
    @Override
    public void getPresentationPolls(String presentationGuid, QUCompletionHandler<QUPoll[]> completionHandler) {
        String url = QUURLBuilder.getPresentationPollsUrl(presentationGuid);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUPoll[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Fetches one poll, using a URL built from the presentation guid and the poll guid.
     */
    @Override
    public void getPresentationPoll(String presentationGuid, String pollGuid, QUCompletionHandler<QUPoll> completionHandler) {
        String url = QUURLBuilder.getPresentationPoll(presentationGuid, pollGuid);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUPoll.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Reads the slides collection through the assets URL with the SLIDES segment.
     */
    @Override
    public void getPresentationSlides(String presentationGuid, QUCompletionHandler<QUSlide[]> completionHandler) {
        String url = QUURLBuilder.getAssetsPostUrl(presentationGuid, QUConstants.SLIDES);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUSlide[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * POSTs the chosen option ids in a QUPollVoteData, under an empty node name, to the votes URL
     * of one poll.
     */
    @Override
    public void postPresentationPollVotes(String presentationGuid, String pollGuid, String[] selectedOptions, QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getPresentationPollVotesUrl(presentationGuid, pollGuid);
        QUPollVoteData pollVoteData = new QUPollVoteData();
        pollVoteData.setSelectedOptions(selectedOptions);
        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams("", pollVoteData));
        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, Boolean.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Reads the current user's votes across the presentation's polls.
     */
    @Override
    public void getPresentationPollVotes(String presentationGuid, QUCompletionHandler<QUPollVote[]> completionHandler) {
        String url = QUURLBuilder.getCurrentUserPollVotesUrl(presentationGuid);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUPollVote[].class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Polls the live state with the presentation guid and a CACHE_KILLER set to the current
     * milliseconds. SINCE is added only for a positive sinceMillis, so 0 or a negative value sends
     * no SINCE.
     */
    @Override
    public void getLiveState(String pguid, long sinceMillis, QUCompletionHandler<QULiveState> completionHandler) {
        String url = QUURLBuilder.getLiveStateUrl();
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.PGUID.getParamKey(), pguid));
        queryParam.add(new QUParams(QUParamKey.CACHE_KILLER.getParamKey(), String.valueOf(new Date().getTime())));
        if (sinceMillis > 0) {
            queryParam.add(new QUParams(QUParamKey.SINCE.getParamKey(), String.valueOf(sinceMillis)));
        }

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);


        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QULiveState.class, new QUCompletionHandler<QULiveState>() {
            @Override
            public void handleResponse(QUResponse<QULiveState> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Reports a live-view event with a GET carrying a NONCE of the current milliseconds and the
     * event type's string value.
     */
    @Override
    public void sendLiveViewEventType(String pguid, QULiveEventType type, QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getLiveViewEventsUrl(pguid);

        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.NONCE.getParamKey(), String.valueOf(new Date().getTime())));
        queryParam.add(new QUParams(QUParamKey.LIVE_VIEW_EVENT_TYPE.getParamKey(), type.getLiveEventType()));


        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Stores a view event in the offline views table under the guid; nothing is sent here.
     */
    @Override
    public void saveOfflineViewEvent(String guid, QUViewEvent viewEvent) {
        QUOfflineViewsDB offlineViewsDB = new QUOfflineViewsDB(context);
        offlineViewsDB.addOfflineView(guid, viewEvent);
    }

    /**
     * Updates location first and then posts the event either way: with the location data on
     * success, without it on error, so a location failure does not stop the event.
     */
    @Override
    public void sendViewEvent(final String guid, final QUViewEvent viewEvent, final QUCompletionHandler<Boolean> completionHandler) {
        QULocationManager.getInstance(context).updateLocationData(new QUCallback<QULocationData>() {
            @Override
            public void onSuccess(QULocationData data) {
                sendViewEventInternal(guid, viewEvent, completionHandler, data);
            }

            @Override
            public void onError(String error) {
                sendViewEventInternal(guid, viewEvent, completionHandler, null);
            }
        });
    }

    /**
     * When location data is present, it is applied through populateWithLocationData before
     * posting; the event goes under an empty node name.
     */
    private void sendViewEventInternal(String guid, QUViewEvent viewEvent, final QUCompletionHandler<Boolean> completionHandler, QULocationData data) {
        String url = QUURLBuilder.getViewEventsUrl(guid);
        if (data != null) {
            viewEvent.populateWithLocationData(data);

        }
        List<QUPostParams> list = new ArrayList<>();
        list.add(new QUPostParams("", viewEvent));
        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, list);
        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, Boolean.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * POSTs the name, email and question text as a QULiveQuestionPostParams under an empty node
     * name.
     */
    @Override
    public void postLiveQuestion(String pguid, String name, String email, String question, QUCompletionHandler<Boolean> completionHandler) {
        String url = QUURLBuilder.getLivePostQuestionURL(pguid);

        List<QUPostParams> list = new ArrayList<>();
        QULiveQuestionPostParams liveQuestionPostParams = new QULiveQuestionPostParams();
        liveQuestionPostParams.setName(name);
        liveQuestionPostParams.setEmail(email);
        liveQuestionPostParams.setText(question);
        list.add(new QUPostParams("", liveQuestionPostParams));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, list);

        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, Boolean.class, new QUCompletionHandler<Boolean>() {
            @Override
            public void handleResponse(QUResponse<Boolean> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Fetches live questions modified after the given milliseconds, adding a TIMESTAMP of the
     * current milliseconds so each request URL differs.
     */
    @Override
    public void getAllLiveQuestions(String pguid, long modifiedAfterMillis, QUCompletionHandler<QULiveQuestion[]> completionHandler) {
        String url = QUURLBuilder.getAllLiveQuestionsURL(pguid);
        List<QUParams> queryParam = new ArrayList<>();
        queryParam.add(new QUParams(QUParamKey.MODIFIED_AFTER.getParamKey(), String.valueOf(modifiedAfterMillis)));
        queryParam.add(new QUParams(QUParamKey.TIMESTAMP.getParamKey(), String.valueOf(new Date().getTime())));
        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QULiveQuestion[].class, new QUCompletionHandler<QULiveQuestion[]>() {
            @Override
            public void handleResponse(QUResponse<QULiveQuestion[]> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Lists the current user's favourites with the same query parameters and optional state
     * parameter as getAllPresentations.
     */
    @Override
    public void getFavouritePresentations(QUQueryParams queryParams, QUPresentationState state, QUCompletionHandler<QUPresentation[]> completionHandler) {
        String url = QUURLBuilder.getCurrentUserFavouritesUrl();

        List<Object> queryParam = new ArrayList<>();
        queryParam.add(queryParams);
        if (state != QUPresentationState.DEFAULT) {
            QUParams userGroupParam = new QUParams(QUParamKey.STATE.getParamKey(), state.name());
            queryParam.add(userGroupParam);
        }

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, params, QUPresentation[].class, new QUCompletionHandler<QUPresentation[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation[]> response) {
                if (completionHandler != null) {
                    completionHandler.handleResponse(response);
                }
            }
        });
    }

    /**
     * Online, it fetches the presentation from the slides URL. Offline, it uses the downloaded
     * copy with asset URLs pointing at local files. Only when no download exists does the offline
     * case answer NETWORK_NOT_REACHABLE, with null data.
     */
    @Override
    public void getPresentationWithSlides(final String presentationGuid, final QUCompletionHandler<QUPresentation> completionHandler) {
        if (QUUtils.isConnectedToNetwork(context)) {

            String url = QUURLBuilder.getSlidesURL(presentationGuid);

            QURequestManager.getInstance(context).sendRequest(QURequestType.GET, url, null, QUPresentation.class, new QUCompletionHandler<QUPresentation>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation> response) {
                    if (completionHandler != null) {
                        completionHandler.handleResponse(response);
                    }
                }
            });
        } else {
            QUPresentation presentation = getDownloadedPresentation(presentationGuid);
            QUResponse<QUPresentation> response = new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentation);
            if (presentation == null) {
                response.setStatusCode(QUResponseCode.NETWORK_NOT_REACHABLE);
                response.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.NETWORK_NOT_REACHABLE));
            }
            if (completionHandler != null) {
                completionHandler.handleResponse(response);
            }
        }
    }

    /**
     * Reads downloaded presentations off the calling thread. The table query and the file checks
     * in bindPresentationAssets run in an AsyncTask on the shared thread pool. The handler is
     * called from onPostExecute on the main thread with SUCCESS and the list, which is empty when
     * nothing matches.
     */
    @Override
    public void getDownloadedPresentationsWithStates(List<QUPresentationDownloadState> states, boolean sortState, QULocalPresentationSortKey sortKey, QUSortOrder order, QUCompletionHandler<List<QUPresentation>> completionHandler) {
        final List<QUPresentationDownloadState> downloadState = states;
        final boolean sortStateFinal = sortState;
        final QULocalPresentationSortKey sortKeyFinal = sortKey;
        final QUSortOrder orderFinal = order;
        final QUCompletionHandler<List<QUPresentation>> completionHandlerFinal = completionHandler;
        AsyncTask<Void, Void, List<QUPresentation>> task = new AsyncTask<Void, Void, List<QUPresentation>>() {
            @Override
            protected List<QUPresentation> doInBackground(Void... params) {
                final QUDownloadedPresentationDB presentationDB = new QUDownloadedPresentationDB(context);
                List<QUPresentation> presentations = new ArrayList<>();

                List<QUDownloadedPresentation> downloadedPresentations = presentationDB.getAllDownloadedPresentationsWithStates(downloadState, sortStateFinal, sortKeyFinal, orderFinal);
                if (downloadedPresentations != null) {
                    for (QUDownloadedPresentation downloadedPresentation : downloadedPresentations) {
                        presentations.add(bindPresentationAssets(downloadedPresentation));
                    }
                }

                return presentations;
            }

            @Override
            protected void onPostExecute(List<QUPresentation> presentations) {
                if (completionHandlerFinal != null) {
                    completionHandlerFinal.handleResponse(new QUResponse<>(QUResponseCode.SUCCESS, 0, null, null, false, presentations));
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronous version for one guid: the same table read and file checks, run on the calling
     * thread. Returns null when the guid was never downloaded.
     */
    @Override
    public QUPresentation getDownloadedPresentation(final String guid) {
        QUPresentation presentation = null;
        QUDownloadedPresentationDB downloadedPresentationDB = new QUDownloadedPresentationDB(context);
        QUDownloadedPresentation downloadedPresentation = downloadedPresentationDB.getDownloadedPresentation(guid);
        if (downloadedPresentation != null) {
            presentation = bindPresentationAssets(downloadedPresentation);
        }
        return presentation;
    }

    /**
     * Checks downloads in the five listed states against the server. A returned presentation whose
     * modified time differs and is not WITHDRAWN is updated: a DOWNLOADED entry is flagged as
     * modified on the server, and any other entry gets the server JSON and download URL with its
     * state and path kept. Every guid the server did not return is removed through the download
     * manager. Nothing happens when there are no such downloads or the search fails.
     */
    @Override
    public void syncDownloadedPresentations() {
        QUPresentationDownloadState[] downloadStates = {QUPresentationDownloadState.DOWNLOADED, QUPresentationDownloadState.QUEUED, QUPresentationDownloadState.RUNNING, QUPresentationDownloadState.PAUSED, QUPresentationDownloadState.FAILED};
        List<QUPresentationDownloadState> status = Arrays.asList(downloadStates);
        final QUDownloadedPresentationDB downloadedPresentationDB = new QUDownloadedPresentationDB(context);
        final List<QUDownloadedPresentation> downloadedPresentations = downloadedPresentationDB.getAllDownloadedPresentationsWithStates(status, true, QULocalPresentationSortKey.CREATE_DATE, QUSortOrder.descending);

        final List<QUSearchMetaData> downloadedPresentationMetaData = new ArrayList<>();
        final Map<String, QUDownloadedPresentation> localGuids = new HashMap<>();
        if (downloadedPresentations != null) {
            for (QUDownloadedPresentation presentation : downloadedPresentations) {
                localGuids.put(presentation.getGuid(), presentation);
                downloadedPresentationMetaData.add(new QUSearchMetaData(QUSearchKey.guid, QUSearchComparator.stringTypeComparator[0], presentation.getGuid()));
            }
        }

        if (downloadedPresentationMetaData.size() > 0) {
            QUQueryParams queryParams = new QUQueryParams();
            QUPagingParams pagingParams = new QUPagingParams();
            pagingParams.setOffset(0);
            pagingParams.setPageSize(downloadedPresentationMetaData.size());
            queryParams.setPagingParams(pagingParams);
            QUSearchManager.getInstance(context).searchPresentations(downloadedPresentationMetaData, queryParams, true, new QUCompletionHandler<QUPresentation[]>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation[]> response) {
                    if (response != null && response.isSuccessful() && response.getData() != null) {
                        QUPresentation[] responsePresentations = response.getData();
                        for (QUPresentation presentation : responsePresentations) {
                            QUDownloadedPresentation downloadedPresentation = localGuids.get(presentation.getGuid());
                            if (downloadedPresentation != null) {
                                Gson gson = QUDefaultRequestExecutor.createGson();
                                String json = downloadedPresentation.getJson();
                                QUPresentation localPresentation = gson.fromJson(json, QUPresentation.class);
                                if (localPresentation.getModifiedMillis() != presentation.getModifiedMillis() && presentation.getState() != QUPresentationState.WITHDRAWN) {
                                    QUDownloadedPresentationDB downloadedPresentationDB = new QUDownloadedPresentationDB(context);
                                    if (downloadedPresentation.getDownloadState() == QUPresentationDownloadState.DOWNLOADED) {
                                        downloadedPresentation.setIsModifiedOnServer(1);
                                        downloadedPresentationDB.updateDownloadedPresentation(downloadedPresentation);
                                    } else {
                                        downloadedPresentationDB.updateDownloadedPresentation(presentation.getGuid(), gson.toJson(presentation), QUURLBuilder.getPresentationDownloadUrl(presentation.getGuid()), downloadedPresentation.getDownloadState(), downloadedPresentation.getFilePath(), -1, 0);
                                    }
                                }


                            }
                            // Removed whether or not the entry changed, so only guids missing from
                            // the answer reach the removal loop; a WITHDRAWN presentation returned
                            // by the server is therefore kept.
                            localGuids.remove(presentation.getGuid());
                        }
                        //All downloaded presentations not coming from server
                        for (String guid : localGuids.keySet()) {
                            QUDownloadManager.getInstance(context).removeDownload(guid);
                        }

                    }
                }
            });
        }

    }

    /**
     * Rebuilds a downloaded presentation from its stored JSON, adds its download state and path,
     * and points each asset URL at the local file when that file exists. Assets whose files are
     * missing keep their original URLs. Thumbnail, media, chapter slides and documents are checked
     * in turn, each against a folder QUUtils derives from the download path and guid.
     */
    final QUPresentation bindPresentationAssets(QUDownloadedPresentation downloadedPresentation) {
        Gson gson = QUDefaultRequestExecutor.createGson();
        List<QUSlide> downloadedSlides = new ArrayList<>();
        String json = downloadedPresentation.getJson();
        QUPresentation presentation = gson.fromJson(json, QUPresentation.class);
        presentation.setPresentationDownloadState(downloadedPresentation.getDownloadState());
        presentation.setDownloadedPath(downloadedPresentation.getFilePath());

        String assetsThumbnailFolder = QUUtils.getThumbnailDownloadFolder(context, downloadedPresentation.getFilePath(), downloadedPresentation.getGuid());
        // The thumbnail file name is always Thumbnail.png. When the file exists, its path replaces
        // the thumbnail URL, or a new thumbnail holding only that path is created.
        File file = new File(assetsThumbnailFolder + File.separator + "Thumbnail.png");
        if (file.exists()) {

            if (presentation.getThumbnail() != null) {
                presentation.getThumbnail().setUrl(file.getPath());
            } else {
                QUThumbnail thumbnail = new QUThumbnail();
                thumbnail.setUrl(file.getPath());
                presentation.setThumbnail(thumbnail);
            }
        }

        if (presentation.getMedia() != null && presentation.getMedia().getUrl() != null) {
            // The media file name is the last segment of the media URL plus .mp4; for example, a
            // URL ending in /media/abc123 is looked up as abc123.mp4. A URL with no slash uses the
            // whole string.
            String mediaName = presentation.getMedia().getUrl().substring(presentation.getMedia().getUrl().lastIndexOf('/') + 1);
            String assetsVideoFolder = QUUtils.getDownloadAssetFolder(context, downloadedPresentation.getFilePath(), downloadedPresentation.getGuid());
            File videoFile = new File(assetsVideoFolder + File.separator + mediaName + ".mp4");
            if (videoFile.exists()) {
                presentation.getMedia().setUrl(videoFile.getPath());
            }

        }
        //Chapters
        if (presentation.getChapters() != null) {
            // Chapter slides found on disk are gathered into a new list. If at least one is found,
            // that list replaces the presentation's slides, so slides whose files are missing are
            // left out; if none is found, the slides from the JSON are kept.
            for (QUChapter chapter : presentation.getChapters()) {
                if (chapter.getSlide() != null && chapter.getSlide().getUrl() != null) {
                    String mediaName = getFileNameFromUrl(chapter.getSlide().getUrl());
                    String assetsImageFolder = QUUtils.getDownloadAssetFolder(context, downloadedPresentation.getFilePath(), downloadedPresentation.getGuid());
                    File imageFile = new File(assetsImageFolder + File.separator + mediaName);
                    if (imageFile.exists()) {
                        chapter.getSlide().setUrl(imageFile.getPath());
                        downloadedSlides.add(chapter.getSlide());
                    }
                }
            }
        }

        if (downloadedSlides.size() > 0) {
            presentation.setSlides(downloadedSlides);

        }

        if (presentation.getDocuments() != null) {
            for (QUDocument document : presentation.getDocuments()) {
                if (document.getUrl() != null) {
                    // Document file names come from the URL path only, so a query string is
                    // dropped: .../docs/guide.pdf?v=2 is looked up as guide.pdf.
                    String mediaName = getFileNameFromUrl(document.getUrl());
                    String assetsFolder = QUUtils.getDownloadAssetFolder(context, downloadedPresentation.getFilePath(), downloadedPresentation.getGuid());
                    File documentFile = new File(assetsFolder + File.separator + mediaName);
                    if (documentFile.exists()) {
                        document.setUrl(documentFile.getPath());
                    }
                }
            }
        }

        return presentation;
    }

    private String getFileNameFromUrl(String filePath) {
        String result = "";
        try {
            URL url = new URL(filePath);
            File file = new File(url.getPath().toString());
            result = file.getName();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * POSTs the heartbeat under an empty node name to a URL built from the presentation guid and
     * session id. No handler is taken; the outcome only goes to the verbose log.
     */
    @Override
    public void sendHeartbeatEvent(QUHeartbeat heartbeatEvent, String pguid, String sessionId) {
        Log.v("QUPresentationManager", "Heartbeat event being sent: " + heartbeatEvent.toString());

        String url = QUURLBuilder.getHeartbeatEventUrl(pguid, sessionId);

        List<QUPostParams> postParams = new ArrayList<>();
        postParams.add(new QUPostParams("", heartbeatEvent));

        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.POST_PARAMS, postParams);


        QURequestManager.getInstance(context).sendRequest(QURequestType.POST, url, params, QUHeartbeat.class, new QUCompletionHandler() {
            @Override
            public void handleResponse(QUResponse response) {
                if (response.isSuccessful()) {
                    Log.v("QUPresentationManager", "Heartbeat event sent successfully.");
                } else {
                    Log.v("QUPresentationManager", "Heartbeat event error" + response.toString());
                }
            }
        });
    }
}

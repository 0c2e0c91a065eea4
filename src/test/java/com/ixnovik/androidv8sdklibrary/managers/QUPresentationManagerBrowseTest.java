/*
 * Adds three published presentations of one type to the server, with Agenda also in the first
 * folder's first playlist. It then browses them several ways: a sorted page with its total count,
 * metadata searches for presentations and types, and the same filters sent through a raw request.
 * It also looks up single presentations, lists the playlist's presentations, pages through folders
 * and looks up a type after a refresh. Each step reads through the same signed-in manager or a
 * singleton of the SDK.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.exceptions.QUUninitializedException;
import com.ixnovik.androidv8sdklibrary.model.QUFolder;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.search.QUPagingParams;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.search.QUSearchComparator;
import com.ixnovik.androidv8sdklibrary.search.QUSearchKey;
import com.ixnovik.androidv8sdklibrary.search.QUSearchMetaData;
import com.ixnovik.androidv8sdklibrary.search.QUSortKey;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.search.QUSortParams;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QUPresentationManagerBrowseTest extends ServerTestCase {
    private IQUPresentationManager manager;

    /** Signed in, with three published presentations on the server; the second is in a playlist. */
    @Before
    public void threePresentations() throws Exception {
        signIn("creator", "creator-pass");
        manager = QUPresentationManager.getInstance(context);
        // Each pair is a title and an owner. Sorted by owner the order is Amy, Max, Zed (Agenda,
        // Culture, Budget), which differs from the title order Agenda, Budget, Culture.
        String[][] presentations = {{"Budget", "Zed"}, {"Agenda", "Amy"}, {"Culture", "Max"}};
        for (String[] presentation : presentations) {
            // Each record's guid is P- followed by its title, and every record shares the
            // TYPE-NEWS type searched for below.
            server.getPresentations().add(JsonParser.parseString("{\"guid\":\"P-" + presentation[0] + "\",\"title\":\"" + presentation[0]
                    + "\",\"owner\":{\"name\":\"" + presentation[1] + "\"},\"state\":\"PUBLISHED\","
                    + "\"type\":{\"guid\":\"TYPE-NEWS\",\"title\":\"News\"}}").getAsJsonObject());
        }
        // Appends P-Agenda to the kulus array of the first playlist in the first folder of the
        // server's data.
        server.getData().getAsJsonArray("folders").get(0).getAsJsonObject().getAsJsonArray("playlists").get(0)
                .getAsJsonObject().getAsJsonArray("kulus").add("P-Agenda");
    }

    /**
     * Builds a query with one page and exactly one sort key; the filters, if any, are passed
     * separately.
     */
    private static QUQueryParams page(int offset, int size, QUSortKey key, QUSortOrder order) {
        QUQueryParams query = new QUQueryParams();
        QUPagingParams paging = new QUPagingParams();
        paging.setOffset(offset);
        paging.setPageSize(size);
        query.setPagingParams(paging);
        List<QUSortParams> sorts = new ArrayList<>();
        sorts.add(new QUSortParams(key, order));
        query.setSortParams(sorts);
        return query;
    }

    @Test
    public void presentationsAreBrowsedPagedSortedSearchedAndByPlaylistAndFolder() throws Exception {
        // Offset 1 with page size 1 under owner ascending skips Agenda (Amy) and returns Culture
        // (Max).
        QUResponse<QUPresentation[]> second = await(h -> manager.getAllPresentations(
                page(1, 1, QUSortKey.ownerName, QUSortOrder.ascending), QUPresentationState.PUBLISHED, h));
        assertEquals("Culture", second.getData()[0].getTitle());
        // The total counts all three matches, not just the one record on the page.
        assertEquals(3, second.getResponseParams().getTotalRecords());

        List<QUSearchMetaData> filters = Collections.singletonList(
                new QUSearchMetaData(QUSearchKey.title, QUSearchComparator.stringTypeComparator[2], "ult"));
        QUPresentation[] found = this.<QUPresentation[]>await(h -> QUSearchManager.getInstance(context)
                .searchPresentations(new ArrayList<>(filters), page(0, 10, QUSortKey.title, QUSortOrder.ascending), false, h)).getData();
        assertEquals(1, found.length);
        assertEquals("Culture", found[0].getTitle());
        QUPresentationType[] types = this.<QUPresentationType[]>await(h -> QUSearchManager.getInstance(context).searchPresentationTypes(
                new ArrayList<>(Collections.singletonList(new QUSearchMetaData(QUSearchKey.title, QUSearchComparator.stringTypeComparator[0], "News"))),
                page(0, 10, QUSortKey.title, QUSortOrder.ascending), true, h)).getData();
        assertEquals("TYPE-NEWS", types[0].getGuid());

        // The same filter list, sent as QUERY_PARAMS on a raw GET to the presentation URL, must
        // give the same single match as the search manager.
        Map<QUParamType, List<?>> query = new HashMap<>();
        query.put(QUParamType.QUERY_PARAMS, new ArrayList<>(filters));
        QUPresentation[] byQuery = this.<QUPresentation[]>await(h -> QURequestManager.getInstance(context).sendRequest(
                QURequestType.GET, QUURLBuilder.getPresentationUrl(), query, QUPresentation[].class, h)).getData();
        assertEquals(1, byQuery.length);

        assertEquals("Agenda", this.<QUPresentation>await(h -> manager.getPresentation("P-Agenda", h)).getData().getTitle());
        assertEquals("Agenda", this.<QUPresentation>await(h -> manager.getPresentationWithSlides("P-Agenda", h)).getData().getTitle());
        QUPresentation[] inPlaylist = this.<QUPresentation[]>await(h -> manager.getPresentationsForPlaylist("PLAYLIST-ONBOARDING",
                page(0, 10, QUSortKey.title, QUSortOrder.ascending), QUPresentationState.DEFAULT, h)).getData();
        assertEquals("Agenda", inPlaylist[0].getTitle());
        QUFolder[] folders = this.<QUFolder[]>await(h -> {
            try {
                // getAllFolders declares QUUninitializedException, which the lambda cannot pass
                // on, so it is turned into an AssertionError that fails the test.
                QUFolderManager.getInstance(context).getAllFolders(new QUQueryParams(), h);
            } catch (QUUninitializedException e) {
                throw new AssertionError(e);
            }
        }).getData();
        assertEquals("Onboarding", folders[0].getPlaylists().get(0).getTitle());
        // Offset 1 skips the only folder, so the page is empty.
        assertEquals(0, this.<QUFolder[]>await(h -> {
            try {
                QUFolderManager.getInstance(context).getAllFolders(page(1, 10, QUSortKey.title, QUSortOrder.ascending), h);
            } catch (QUUninitializedException e) {
                throw new AssertionError(e);
            }
        }).getData().length);

        // The types are refreshed again just before getPresentationType, and that lookup must find
        // the News type from the server records.
        this.<QUPresentationType[]>await(h -> manager.refreshPresentationTypes(new QUQueryParams(), h));
        assertEquals("News", this.<QUPresentationType>await(h -> manager.getPresentationType("TYPE-NEWS", h)).getData().getTitle());
    }
}

/*
 * Tests the station search in two ways. In the first, maint logs in and types into the SearchView
 * of MiantainStationListNew, which narrows the list adapter. In the second, the
 * ContactsHelperMiantain singleton is called directly with Chinese and English station names. The
 * helper loads its base contacts asynchronously, so both tests wait for three contacts before
 * searching. `parseQwertyInputSearchContacts` fills the results that `getSearchContacts` returns.
 */
package com.altania.wapp.platform.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The station search of the maintenance station list (maint's newer one): names match as typed, Chinese names by pinyin. */
public class StationSearchTest extends AppTestBase {

    /**
     * Casts every adapter item to ItemEntity, so the adapter must hold only those.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((MiantainStationList.ItemEntity) adapter.getItem(i)).stationName);
        }
        return out;
    }

    @Test
    public void theStationListIsFilteredAsTheNameIsTyped() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("maint");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        Activity list = Robolectric.buildActivity(MiantainStationListNew.class, home).setup().get();
        ListView rows = list.findViewById(R.id.station_list);
        // Both the list rows and the helper's base contacts must hold all three stations before
        // any query is typed.
        waitFor(() -> rows.getAdapter().getCount() == 3 && ContactsHelperMiantain.getInstance().getBaseContacts().size() == 3);

        list.findViewById(R.id.tv_search_button).performClick();
        SearchView search = list.findViewById(R.id.sv_station_search);
        // Passing false sets the text without submitting; the adapter is already filtered when the
        // next line reads it.
        search.setQuery("lake", false);
        assertEquals(List.of("Lakeshore Solar Plant"), names(rows.getAdapter()));
        search.setQuery("ridge", false);
        assertEquals(List.of("Desert Ridge Plant"), names(rows.getAdapter()));
        // A query that matches no name leaves an empty list.
        search.setQuery("qqq", false);
        assertEquals(List.of(), names(rows.getAdapter()));
        // "plant" matches all three names, although the names write it with a capital P.
        search.setQuery("plant", false);
        assertEquals(3, rows.getAdapter().getCount());
        // An empty query shows all three stations again.
        search.setQuery("", false);
        assertEquals(3, rows.getAdapter().getCount());
    }

    @Test
    public void chineseNamesMatchTheirPinyinInitialsAndSpellings() {
        ContactsHelperMiantain helper = ContactsHelperMiantain.getInstance();
        // The helper is a singleton, so any earlier contacts are cleared first.
        helper.clearContacts();
        List<MiantainStationList.ItemEntity> stations = new ArrayList<>();
        String[][] seed = {{"S1", "华能光伏电站"}, {"S2", "大唐风电场"}, {"S3", "Lakeshore Solar Plant"}};
        for (String[] s : seed) {
            // The name is passed as both the second and third argument; the remaining arguments
            // are fixed.
            stations.add(new MiantainStationList.ItemEntity(s[0], s[1], s[1], "1", "1", "1", "1", "0", "0", "0"));
        }
        helper.startLoadContacts(stations);
        waitFor(() -> helper.getBaseContacts().size() == 3);

        // "hngf" matches one name only: the first letters of the syllables of its first four
        // characters.
        helper.parseQwertyInputSearchContacts("hngf");
        assertEquals("华能光伏电站", helper.getSearchContacts().get(0).stationName);
        assertEquals(1, helper.getSearchContacts().size());
        helper.parseQwertyInputSearchContacts("datang");
        assertEquals("大唐风电场", helper.getSearchContacts().get(0).stationName);
        // "dian" is the full spelling of a character found in both Chinese names, so both match
        // and the English one does not.
        helper.parseQwertyInputSearchContacts("dian");
        assertEquals(2, helper.getSearchContacts().size());
        helper.parseQwertyInputSearchContacts("solar");
        assertEquals("Lakeshore Solar Plant", helper.getSearchContacts().get(0).stationName);
        // "xq" matches neither initials nor spellings of any name, so the results are empty.
        helper.parseQwertyInputSearchContacts("xq");
        assertTrue(helper.getSearchContacts().isEmpty());
    }
}

/*
 * Runs two steps in onCreate. First it sets the title for the first section, then it sends an
 * asynchronous GET to the settings URL. The encrypted body is decrypted, parsed as JSON and copied
 * field by field into Constant's static fields. Only when the request ends, whether it worked or
 * not, does onFinish place HomeFragment in R.id.container, so HomeFragment sees settings that are
 * either set already or still at their defaults. A search submitted from the menu replaces the
 * container with a SearchFragment on the back stack.
 */
package com.GarvaLin.Ismail096;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.SearchView;

import com.GarvaLin.fragment.HomeFragment;
import com.GarvaLin.fragment.SearchFragment;
import com.GarvaLin.util.Constant;
import com.GarvaLin.util.ResponseDecryptor;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.twostagerate.TwoStageRate;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the run-time settings from Constant.update into Constant, then shows HomeFragment. Its
 * action bar holds the search that opens SearchFragment.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Static, so the list outlives this activity and is the same one for any code that reads
     * MainActivity.nativeAds.
     */
    public static ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Null until the first onCreate assigns it.
     */
    public static TwoStageRate twoStageRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        twoStageRate = TwoStageRate.with(this);
        // Position 0 sets the title of the first section before any fragment is shown.
        navigationItemSelected(0);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.get(Constant.update, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // decrypt gives an empty string on any failure. Parsing that throws JSONException,
                // which is caught below, so Constant keeps the values it had.
                String baf = ResponseDecryptor.decrypt(Constant.RESPONSE_IV, new String(responseBody), HomeFragment.responseKey);
                try {
                    JSONObject objJson = new JSONObject(baf);
                    // Each get throws on a missing or mistyped key, so the fields before that key
                    // get their new values and the fields after it keep their old ones.
                    Constant.app_in_play = objJson.getString("app_in_play");
                    Constant.isBanner = objJson.getBoolean("isBanner");
                    Constant.adMobPublisherId = objJson.getString("adMobPublisherId");
                    Constant.adMobBannerId = objJson.getString("adMobBannerId");
                    Constant.adMobBannerId_player = objJson.getString("adMobBannerId_player");
                    Constant.adMobNativeId = objJson.getString("nat");
                    Constant.privacy_url = objJson.getString("privacy_url");
                    Constant.MAX_ACTIVITY_TRANSITION_TIME_MS = objJson.getLong("MAX_ACTIVITY_TRANSITION_TIME_MS");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The request may end after the user has left. commitAllowingStateLoss avoids the
                // IllegalStateException that commit would throw once the state has been saved.
                if (!isFinishing()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment())
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                navigationItemSelected(1);
                Bundle bundle = new Bundle();
                bundle.putString("search", query);
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setArguments(bundle);
                // Added to the back stack, so Back returns to the previous fragment, and two
                // searches need two Backs to reach home.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFragment)
                        .addToBackStack(null).commit();
                // Returning false also lets the SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    /**
     * Marks section position (0 home, 1 search, 2 categories) as the current one.
     */
    public void navigationItemSelected(int position) {
        // The title is the entry at position in R.array.sections, and a position outside that
        // array throws ArrayIndexOutOfBoundsException.
        setTitle(getResources().getStringArray(R.array.sections)[position]);
    }
}

/*
 * Shows channel search results in a three-column grid. On creation it reads the query from the
 * "search" argument and, if the device is online, sends one GET request to the API with it. The
 * response body is decrypted with the shared IV and HomeFragment's key, then parsed into
 * ItemChannel objects appended to mListItem. On finish, whether the request succeeded or failed,
 * native ads from MainActivity are spliced into that same list before a new ChannelAdapter is
 * bound. showProgress and displayData decide which of the progress bar, the grid and the not-found
 * layout are visible at each stage.
 */
package com.GarvaLin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.GarvaLin.Ismail096.MainActivity;
import com.GarvaLin.Ismail096.R;
import com.GarvaLin.adapter.ChannelAdapter;
import com.GarvaLin.item.ItemChannel;
import com.GarvaLin.util.Constant;
import com.GarvaLin.util.ItemOffsetDecoration;
import com.GarvaLin.util.NetworkUtils;
import com.GarvaLin.util.ResponseDecryptor;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * The next ad position. Each search's insertion starts it again at 0.
     */
    public static int indexS = 0;
    ChannelAdapter adapter;
    String search;
    /**
     * Holds both ItemChannel rows and UnifiedNativeAd entries in display order, hence the Object
     * element type.
     */
    ArrayList<Object> mListItem;
    private LinearLayout lyt_not_found;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.row_recyclerview, container, false);

        // Without arguments, search stays null.
        if (getArguments() != null) {
            search = getArguments().getString("search");
        }

        // Immersive fullscreen system UI flags
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // A fresh list on every view creation; parsed channels and then ads are appended to it.
        mListItem = new ArrayList<>();
        lyt_not_found = rootView.findViewById(R.id.lyt_not_found);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // When offline only a toast appears: no request is sent, no adapter is set, and neither
        // the progress bar nor the not-found layout is changed.
        if (NetworkUtils.isConnected(getActivity())) {
            getSearchItem();
        } else {
            Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
        return rootView;

    }

    private void getSearchItem() {

        // The loopj arguments are false for fixNoHttpResponseException, then the HTTP port 80 and
        // the HTTPS port 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("get_search_channels", search);
        // The handler runs onStart first, then either onSuccess or onFailure, and onFinish last.
        client.get(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The grid is made visible here, but items appear only after onFinish binds a new
                // adapter.
                showProgress(false);
                String resp = new String(responseBody);
                // The response body is encoded; decode it before parsing
                String newresult = ResponseDecryptor.decrypt(Constant.RESPONSE_IV, resp, HomeFragment.responseKey);
                try {
                    JSONObject mainJson = new JSONObject(newresult);
                    // The decrypted text must be a JSON object whose channel list sits under
                    // ARRAY_NAME.
                    JSONArray jsonArray = mainJson.getJSONArray(Constant.ARRAY_NAME);
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemChannel objItem = new ItemChannel();
                        // getString throws JSONException on a missing key, which ends the loop;
                        // channels added before that item stay in mListItem.
                        objItem.setId(objJson.getString(Constant.CHANNEL_ID));
                        objItem.setChannelName(objJson.getString(Constant.CHANNEL_TITLE));
                        objItem.setImage(objJson.getString(Constant.CHANNEL_IMAGE));
                        objItem.setChannelUrl(objJson.getString(Constant.CHANNEL_URL0));
                        objItem.setChannelToken(objJson.getString(Constant.CHANNEL_TOKEN));
                        objItem.setChannelUrl2(objJson.getString(Constant.CHANNEL_URL1));
                        objItem.setChannelUrl3(objJson.getString(Constant.CHANNEL_URL2));
                        objItem.setUser(objJson.getString(Constant.CHANNEL_USER));

                        mListItem.add(objItem);
                    }

                } catch (JSONException e) {
                    // A parse error is only logged; onFinish still runs and shows whatever was
                    // added, or the not-found layout if nothing was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showProgress(false);
                // With an empty list no ads are inserted either, so displayData in onFinish keeps
                // this layout visible.
                lyt_not_found.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so ad insertion and adapter binding happen
                // on every completed request.
                insertAdsinChannel();
            }
        });
    }

    // Places a native ad every 7 positions while positions remain in the list
    public void insertAdsinChannel() {
        // indexS is static and shared by all instances, so it is reset here. For example, 10
        // channels and 3 ads: the first ad goes at 0 (size 11), the second at 7 (size 12), and the
        // third would need 14, which is not below 12, so it is skipped.
        indexS = 0;
        for (UnifiedNativeAd ad : MainActivity.nativeAds) {
            // The bound uses the current size, which grows by one with each inserted ad.
            if (indexS < mListItem.size()) {
                mListItem.add(indexS, ad);
                indexS += 7;
            }

        }
        displayData();
    }

    private void displayData() {
        // A new adapter is built on every call, with separate row layouts for channels and for
        // ads.
        adapter = new ChannelAdapter(getActivity(), mListItem, R.layout.row_channel_item, R.layout.ad_unified);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

    /**
     * true hides the grid and the not-found layout; false shows the grid but leaves not-found as
     * it is, so callers set that themselves.
     */
    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

}

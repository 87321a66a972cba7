/*
 * Shows a home screen with a horizontal strip of categories and a three-column grid of channels,
 * both filled from a JSON feed that is fetched over HTTP and decrypted with responseKey before
 * parsing. When Constant.app_in_play is "yes", getHome loads categories and latest channels. A
 * category tap or the reload button calls getCategoryChannels, which replaces mLatestList with
 * that category's channels. After each load, cached native ads from MainActivity.nativeAds are
 * spliced into mLatestList every seven positions before a new ChannelAdapter is built, and
 * loadNativeAds fetches batches of five more. A timer started in onPause sets wasInBackground so
 * that onResume reloads the current category.
 */
package com.GarvaLin.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.GarvaLin.Ismail096.MainActivity;
import com.GarvaLin.Ismail096.MyApplication;
import com.GarvaLin.Ismail096.R;
import com.GarvaLin.adapter.CategoryAdapter;
import com.GarvaLin.adapter.ChannelAdapter;
import com.GarvaLin.item.ItemCategory;
import com.GarvaLin.item.ItemChannel;
import com.GarvaLin.util.HomeBannerAds;
import com.GarvaLin.util.Constant;
import com.GarvaLin.util.ItemOffsetDecoration;
import com.GarvaLin.util.RecyclerTouchListener;
import com.GarvaLin.util.ResponseDecryptor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixidev.gdpr.GDPRChecker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.OkHttpUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Created in startActivityTransitionTimer on each onPause and cancelled by
     * stopActivityTransitionTimer.
     */
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;
    public static int num = 0;
    /**
     * Static flag set to true by the timer task once the fragment has stayed paused for
     * Constant.MAX_ACTIVITY_TRANSITION_TIME_MS. onResume reads it, and stopActivityTransitionTimer
     * resets it to false.
     */
    public static boolean wasInBackground = false;
    public static int activity;
    ProgressBar mProgressBar;
    /**
     * objJson holds the array element parsed most recently, and jsonLiveTv holds the "LIVETV"
     * object of the latest response.
     */
    public JSONObject objJson,jsonLiveTv;
    LinearLayout lyt_not_found;
    // key used by ResponseDecryptor to decrypt the server responses
    public static byte[] responseKey = "REPLACE_WITH_KEY".getBytes();
    /**
     * Recreated in onCreateView; each successful getHome appends the parsed categories to it.
     */
    ArrayList<ItemCategory> mCategoryList;
    public static List<Integer> solution;
    /**
     * Holds ItemChannel and UnifiedNativeAd objects mixed together, which is why ChannelAdapter
     * receives both a channel row layout and an ad layout.
     */
    public static ArrayList<Object> mLatestList;
    /**
     * Next slot in mLatestList where an ad will be inserted. The full insert passes reset it to 0,
     * each inserted ad moves it on by 7, and insertNewAdsinChannel continues from wherever the
     * last pass stopped.
     */
    public static int index;
    /**
     * Heights in pixels as fractions of the full display height. On a 2000 px display,
     * screenheight is 260 for rvCategory, screenheight2 is 100 for the header, and screenheight3
     * is 1640 for the scroll view, which together add up to the whole screen.
     */
    public int screenheight,screenheight2;
    public static int screenheight0,screenheight3,screenwidth0;
    public int previousItemPos = 0;
    /**
     * Id of the category whose channels are shown. It starts at 1, is set from the cid of a tapped
     * category, and is reused by the reload button and by onResume.
     */
    public static int idcat = 1;
    /**
     * Adapter position in rvCategory that gets the highlight. getHome resets it to 0, and a
     * category tap sets it to the tapped position.
     */
    public static int currentItemPos;
    /**
     * Counts the success and failure callbacks of the current native ad batch; a count of 5 marks
     * the batch as done.
     */
    public static int CountADS = 0;
    /**
     * mAdViewf and mAdViewf2 are set to the same objects as mAdView and mAdView2.
     */
    public static AdView mAdView, mAdView2, mAdViewf, mAdViewf2;
    public static LinearLayout mAdViewLayout;
    public Button reload;
    MyApplication App;
    public static RecyclerView rvLatest,rvCategory;
    public static ScrollView mScrollView;
    CategoryAdapter categoryAdapter;
    public static ChannelAdapter channelAdapter;
    public static DisplayMetrics dm;
    public RelativeLayout channelHeader;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On Lollipop and later the status bar is painted with colorPrimary; older versions only
        // get the system UI flags below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Hides the status and navigation bars. With IMMERSIVE_STICKY a swipe shows the bars only
        // for a moment before they hide again.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        mScrollView = view.findViewById(R.id.scrollView);
        mProgressBar = view.findViewById(R.id.progressBar);
        rvLatest = view.findViewById(R.id.rv_latest);
        rvCategory = view.findViewById(R.id.rv_category);
        channelHeader = view.findViewById(R.id.channellss);
        dm = new DisplayMetrics();

        // The measured heights below override whatever heights the layout XML gives these three
        // views.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenheight0 = dm.heightPixels;
        screenwidth0 = dm.widthPixels;
        screenheight = (int) (screenheight0 * 0.13);
        ViewGroup.LayoutParams lp = rvCategory.getLayoutParams();
        lp.height = screenheight;
        rvCategory.setLayoutParams(lp);
        screenheight2 = (int) (screenheight0 * 0.05);
        ViewGroup.LayoutParams lpp = channelHeader.getLayoutParams();
        lpp.height = screenheight2;
        channelHeader.setLayoutParams(lpp);
        screenheight3 = (int) (screenheight0 * 0.82);
        ViewGroup.LayoutParams lppp = mScrollView.getLayoutParams();
        lppp.height = screenheight3;
        mScrollView.setLayoutParams(lppp);

        // Sets the thresholds on MainActivity.twoStageRate before showIfMeetsConditions runs, so
        // that check uses the values set here.
        App = MyApplication.getInstance();
        reload = view.findViewById(R.id.reload);
        MainActivity.twoStageRate.setInstallDays(1)
                .setLaunchTimes(5);
        MainActivity.twoStageRate.resetOnDismiss(true);
        MainActivity.twoStageRate.resetOnFeedBackDeclined(true).resetOnRatingDeclined(true);
        MainActivity.twoStageRate.setShowAppIcon(true);
        MainActivity.twoStageRate.showIfMeetsConditions();
        // Reload fetches category idcat again, not the whole home feed.
        reload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getCategoryChannels(idcat);
            }
        });
        // Registers the fragment so that category views are highlighted or reset as they scroll
        // into and out of view.
        rvCategory.addOnChildAttachStateChangeListener(this);
        rvLatest.setHasFixedSize(false);
        rvLatest.setNestedScrollingEnabled(true);
        rvLatest.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        solution = new ArrayList<>();

        rvCategory.setHasFixedSize(false);
        rvCategory.setNestedScrollingEnabled(true);
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The same decoration instance spaces both lists.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        rvLatest.addItemDecoration(itemDecoration);
        rvCategory.addItemDecoration(itemDecoration);

        // A tap switches MainActivity to navigation item 2, then loads the tapped category. A cid
        // that is not numeric makes Integer.parseInt throw NumberFormatException out of onClick.
        rvCategory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rvCategory, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) throws JSONException {
                ((MainActivity) requireActivity()).navigationItemSelected(2);
                idcat=Integer.parseInt(mCategoryList.get(position).getCategoryId());
                getFragmentManager();
                currentItemPos = position;
                change_categ(idcat);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Sets up OkHttpUtils with a 20000 ms timeout and sets up OkGo. The requests in this class
        // themselves go through AsyncHttpClient.
        OkHttpUtils.getInstance().init(getActivity()).debug(true,"okHttp").timeout(20000);

        OkGo.getInstance().init(App);

        new GDPRChecker()
                .withContext(getContext())
                .withPrivacyUrl(Constant.privacy_url)
                .withPublisherIds(Constant.adMobPublisherId)
                .withTestMode()
                .check();

        // Both lists start out empty. When app_in_play is not "yes", no request runs here, so
        // neither recycler gets an adapter until a category load builds them.
        mLatestList = new ArrayList<>();
        mCategoryList = new ArrayList<>();
        if (Constant.app_in_play != null && Constant.app_in_play.equals("yes")) {
            getHome();
        }
        // The callbacks of the async request are delivered later, so mAdViewLayout is already set
        // by the time onFinish passes it to HomeBannerAds.
        mAdViewLayout = view.findViewById(R.id.adView);

        return view;
    }

    /**
     * Requests five native ads in one load. Each ad that arrives is stored at the front of
     * MainActivity.nativeAds. Every load success or failure increments CountADS, and on the fifth
     * callback the new ads are spliced into the grid, the adapter is refreshed and the counter
     * goes back to 0.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), Constant.adMobNativeId);
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
                // Inserting at index 0 keeps the newest ad first in the shared cache.
                MainActivity.nativeAds.add( 0,unifiedNativeAd);

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                CountADS++;
                if (CountADS==5){
                    insertNewAdsinChannel();
                    // channelAdapter is already set here, because insertAdsinChannel built it
                    // before the first loadNativeAds call.
                    channelAdapter.notifyDataSetChanged();
                    CountADS=0;
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                CountADS++;
                if (CountADS==5){
                    insertNewAdsinChannel();
                    channelAdapter.notifyDataSetChanged();
                    CountADS=0;
                }

            }
        }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), 5);

    }

    /**
     * Builds the grid after getHome. It splices cached ads in at positions 0, 7, 14 and so on
     * while the slot is inside the list. With 20 channels the ads land at 0, 7, 14 and 21, and
     * then index 28 is past the size of 24, so the loop stops. Each ad is followed by six items.
     * An empty list gets no ads, because 0 < 0 is false. The method then builds both adapters and
     * starts a new ad batch.
     */
    public void insertAdsinChannel() {
        index = 0;
        mProgressBar.setVisibility(View.GONE);
        for (UnifiedNativeAd ads : MainActivity.nativeAds) {

            if (index < mLatestList.size()) {
                mLatestList.add(index, ads);
                index = index + 7;
            } else {
                // Ads that do not fit stay in the cache for later passes.
                break;
            }

        }
        displayCategories();
        displayChannels();
        loadNativeAds();

    }

    /**
     * Continues from the index left by the previous pass. It skips ads that are already in the
     * list, using equals through contains. While the cache holds fewer than 26 ads it starts
     * another batch: a cache of 25 asks for more, and a cache of 26 stops. The callers refresh the
     * adapter afterwards.
     */
    public void insertNewAdsinChannel() {
        for (UnifiedNativeAd ads : MainActivity.nativeAds) {

            if (mLatestList.contains(ads)) {
                continue;
            }
            if (index < mLatestList.size()) {
                mLatestList.add(index, ads);
                index = index + 7;
            } else {
                break;
            }

        }
        if (MainActivity.nativeAds.size()<26){
            loadNativeAds();

        }
    }

    /**
     * The same splice as insertAdsinChannel, but it rebuilds only the channel adapter and starts
     * no new ad batch. getCategoryChannels uses it after a category load.
     */
    public void insertAdsinCategoryChannels() throws InterruptedException {
        index = 0;
        mProgressBar.setVisibility(View.GONE);
        for (UnifiedNativeAd ads : MainActivity.nativeAds) {

            if (index < mLatestList.size()) {
                mLatestList.add(index, ads);
                index = index + 7;
            } else {
                break;

            }
        }
        displayChannels();

    }


    public void getHome() {

        // Uses ports 80 and 443 for http and https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // Resets the highlight to the first category whenever the home feed is loaded.
        currentItemPos = 0;
        client.get(Constant.HOME_fi, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // While the request runs, the error layout and the grid are hidden and the
                // progress bar is shown.
                lyt_not_found.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The grid is shown before parsing; the catch below hides it again if parsing
                // fails.
                mScrollView.setVisibility(View.VISIBLE);
                String baf = new String(responseBody);
                // The raw body is decrypted with responseKey before it is parsed as JSON. If
                // parsing throws, the catch shows the not-found layout, and onFinish still runs.
                baf = ResponseDecryptor.decrypt(Constant.RESPONSE_IV, baf, HomeFragment.responseKey);
                try {
                    JSONObject objJson0 = new JSONObject(baf);

                    // Expects {"LIVETV": {"cat_list": [...], "latest_channels": [...]}}. A missing
                    // key throws JSONException, and any categories parsed before that point stay
                    // in mCategoryList.
                    jsonLiveTv = objJson0.getJSONObject("LIVETV");
                    JSONArray jsonArrayCategory = jsonLiveTv.getJSONArray("cat_list");
                    for (int i = 0; i < jsonArrayCategory.length(); i++) {
                        objJson = jsonArrayCategory.getJSONObject(i);
                        ItemCategory objItem = new ItemCategory();
                        objItem.setCategoryId(objJson.getString("cid"));
                        objItem.setCategoryName(objJson.getString("category_name"));
                        objItem.setCategoryImage(objJson.getString("category_image"));
                        mCategoryList.add(objItem);
                    }

                    JSONArray jsonArrayLatest = jsonLiveTv.getJSONArray("latest_channels");
                    // A fresh list, so ads spliced into an earlier list do not carry over.
                    mLatestList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayLatest.length(); i++) {
                        objJson = jsonArrayLatest.getJSONObject(i);
                        ItemChannel objItem = new ItemChannel();
                        objItem.setId(objJson.getString("id"));
                        objItem.setChannelName(objJson.getString("channel_title"));
                        objItem.setImage(objJson.getString("channel_thumbnail"));
                        objItem.setChannelUrl(objJson.getString("channel_url"));
                        objItem.setChannelToken(objJson.getString("token_num"));
                        objItem.setChannelUrl2(objJson.getString("channel_url1"));
                        objItem.setChannelUrl3(objJson.getString("channel_url2"));
                        objItem.setUser(objJson.getString("agent"));

                        mLatestList.add(objItem);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mScrollView.setVisibility(View.GONE);
                    lyt_not_found.setVisibility(View.VISIBLE);
                }

                // Loads a smart banner with the player ad unit. If it reports that it is not
                // loading right after the first loadAd, the request is made once more.
                mAdView = new AdView(getContext());
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(Constant.adMobBannerId_player);
                AdRequest.Builder builder = new AdRequest.Builder();
                mAdView.loadAd(builder.build());
                if (!mAdView.isLoading()) {
                    AdRequest.Builder builder2 = new AdRequest.Builder();
                    mAdView.loadAd(builder2.build());
                }
                mAdViewf = mAdView;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the adapters are built even
                // when the request failed. insertAdsinChannel must come first: channelAdapter is
                // only created inside it (in displayChannels), and notifyDataSetChanged needs it.
                insertAdsinChannel();
                channelAdapter.notifyDataSetChanged();

                // A second banner uses the general ad unit. HomeBannerAds then shows a banner in
                // mAdViewLayout.
                mAdView2 = new AdView(getContext());
                mAdView2.setAdSize(AdSize.SMART_BANNER);
                mAdView2.setAdUnitId(Constant.adMobBannerId);
                AdRequest.Builder builder = new AdRequest.Builder();
                mAdView2.loadAd(builder.build());
                if (!mAdView2.isLoading()) {
                    AdRequest.Builder builder2 = new AdRequest.Builder();
                    mAdView2.loadAd(builder2.build());
                }
                mAdViewf2 = mAdView2;
                HomeBannerAds.ShowBannerAds(getContext(), mAdViewLayout);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The progress bar is hidden here, and onFinish still runs afterwards, so the
                // adapters are rebuilt from whatever mLatestList holds.
                mProgressBar.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                lyt_not_found.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the channels of one category from HOME_URL + cid + ".php"; cid 3 requests HOME_URL
     * followed by "3.php". showSelectedCategory runs before the request and refreshes
     * categoryAdapter once displayCategories has built it.
     */
    public void getCategoryChannels(int cid) {

        // Highlights and scrolls to currentItemPos before the request is sent.
        showSelectedCategory(currentItemPos);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.get(Constant.HOME_URL+cid+".php"  , new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                lyt_not_found.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The same decrypt-and-parse path as getHome, except that only "latest_channels"
                // is read and categories are left untouched.
                mScrollView.setVisibility(View.VISIBLE);
                String baf = new String(responseBody);
                baf = ResponseDecryptor.decrypt(Constant.RESPONSE_IV, baf, HomeFragment.responseKey);
                try {
                    JSONObject objJson0 = new JSONObject(baf);
                    jsonLiveTv = objJson0.getJSONObject("LIVETV");

                    JSONArray jsonArrayLatest = jsonLiveTv.getJSONArray("latest_channels");
                    // The list is replaced, not appended to. The old adapter keeps its reference
                    // to the previous list until displayChannels creates a new one.
                    mLatestList = new ArrayList<>();
                    mLatestList.clear();

                    for (int i = 0; i < jsonArrayLatest.length(); i++) {
                        objJson = jsonArrayLatest.getJSONObject(i);
                        ItemChannel objItem = new ItemChannel();
                        objItem.setId(objJson.getString("id"));
                        objItem.setChannelName(objJson.getString("channel_title"));
                        objItem.setImage(objJson.getString("channel_thumbnail"));
                        objItem.setChannelUrl(objJson.getString("channel_url"));
                        objItem.setChannelToken(objJson.getString("token_num"));
                        objItem.setChannelUrl2(objJson.getString("channel_url1"));
                        objItem.setChannelUrl3(objJson.getString("channel_url2"));
                        objItem.setUser(objJson.getString("agent"));

                        mLatestList.add(objItem);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mScrollView.setVisibility(View.GONE);
                    lyt_not_found.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Splices cached ads into the new channel list and gives the grid a new adapter.
                try {
                    insertAdsinCategoryChannels();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The category adapter is built here only when mCategoryList is empty, which
                // happens when getHome never filled it.
                if (mCategoryList.size() == 0) {
                displayCategories();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mProgressBar.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                lyt_not_found.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call makes a new adapter over the current list object. Changes to that same object only
     * appear after notifyDataSetChanged, and a replaced list only appears after a new adapter is
     * built.
     */
    private void displayCategories() {
        categoryAdapter = new CategoryAdapter(getActivity(), mCategoryList, R.layout.row_home_category_item);
        rvCategory.setAdapter(categoryAdapter);
    }

    private void displayChannels() {
        channelAdapter = new ChannelAdapter(getActivity(), mLatestList, R.layout.row_home_channel_item,R.layout.ad_unified);
        rvLatest.setAdapter(channelAdapter);
    }
    /**
     * Removing the listener before adding it again keeps the fragment registered once. Position 0
     * scrolls to 0 and position 1 does not scroll. Any higher position i scrolls to i + 1, so i =
     * 4 brings position 5 into view.
     */
    private void showSelectedCategory(int i) {
        rvCategory.removeOnChildAttachStateChangeListener(this);
        rvCategory.addOnChildAttachStateChangeListener(this);
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        if (i==0){
            rvCategory.smoothScrollToPosition(i);
        }
        if (i>1){
            rvCategory.smoothScrollToPosition(i+1);

        }
    }


    /**
     * Loads idcat; the tap handler passes idcat, so the argument and the field hold the same
     * value.
     */
    private void change_categ(int i) {
        getCategoryChannels(idcat);
    }
    /**
     * Records the old and new positions before clearSelectionBackground and setSelectionBackground
     * act on them.
     */
    @Override
    public void onPageSelected(final int position) {
        previousItemPos = currentItemPos;
        currentItemPos = position;
        clearSelectionBackground(previousItemPos);
        setSelectionBackground(currentItemPos);
    }

    @Override
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    /**
     * The view at currentItemPos gets a black background with white text as it attaches, so the
     * highlight reappears when it scrolls back in.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        final int position = rvCategory.getChildAdapterPosition(view);

        if (position == currentItemPos){
            final TextView layout = view.findViewById(R.id.textt);
            layout.setBackgroundColor(Color.BLACK);
            layout.setTextColor(Color.WHITE);
        }
   }

    /**
     * Resets to white background with black text on detach, so a recycled view does not carry the
     * highlight to another position.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {

        final TextView layout = view.findViewById(R.id.textt);
        layout.setBackgroundColor(Color.WHITE);
        layout.setTextColor(Color.BLACK);

    }

    private void setSelectionBackground(final int position) {
        final RecyclerView.ViewHolder viewHolder = rvCategory.findViewHolderForPosition(position);
    }

    /**
     * Makes the view at the given position transparent when that position differs from
     * currentItemPos.
     */
    private void clearSelectionBackground(final int position) {
        if(position != currentItemPos) {
            final RecyclerView.ViewHolder viewHolder = rvCategory.findViewHolderForPosition(position);
            viewHolder.itemView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        }

    }
    /**
     * If the fragment was paused long enough for wasInBackground to be set, the current category
     * is reloaded. The timer is stopped afterwards, and stopping it also clears the flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        num = 0;

        if (wasInBackground) {
            getCategoryChannels(idcat);
        }
        stopActivityTransitionTimer();
    }

    /**
     * Makes a new Timer on each pause. Its task runs on the timer thread after
     * MAX_ACTIVITY_TRANSITION_TIME_MS and only sets the static flag.
     */
    public void startActivityTransitionTimer() {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                HomeFragment.wasInBackground = true;
            }
        };

        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                Constant.MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * The null checks cover an onResume that runs before any onPause has created the timer.
     */
    public void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        HomeFragment.wasInBackground = false;
    }
    @Override
    public void onPause() {
        super.onPause();
        startActivityTransitionTimer();
    }

    /**
     * Cancelling here keeps the task from setting wasInBackground after the fragment has been
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopActivityTransitionTimer();
    }

}

/*
 * Shows a vertical list of news items loaded from a JSON endpoint, with a shimmer skeleton until
 * the first page arrives, pull-to-refresh, and paging when the last row is fully visible.
 * onViewCreated finds the views, hides the filter bar, builds the list with no data yet and
 * requests the first page. A successful response replaces mNewsResponse, rebuilds the adapter on
 * it, hides the skeleton and only then attaches the scroll listener. That listener calls loadMore,
 * which asks for the next page starting at the current item count and appends the results. The
 * isLoading flag allows one page request at a time.
 */
package com.prilano.viewall;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.NewsAdapter;
import com.prilano.model.News;
import com.prilano.model.NewsResponse;
import com.prilano.services.LibraryService;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewAllNewsFragment extends Fragment implements Constants {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mLayoutFilter;
    private RecyclerView mRecyclerView;
    private NewsAdapter mNewsAdapter;
    private View rootView;

    /**
     * Null until the first successful response. The adapter is first built with null, and the
     * scroll listener reads this object's output list, so the listener is attached only after this
     * is set.
     */
    private NewsResponse mNewsResponse;

    private Retrofit retrofit;
    /**
     * Raised right after a page request is started and cleared in both loadMore callbacks, so
     * repeated bottom-of-list scroll events start only one request.
     */
    private boolean isLoading = false;
    /**
     * False before the first page arrives and again after each pull-to-refresh; while false,
     * initRecyclerView covers the list with the skeleton.
     */
    private boolean apiLoaded = false;
    private SkeletonScreen skeletonScreen;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because onFindViewById looks up its children here rather than on the
        // view passed to onViewCreated.
        rootView = inflater.inflate(R.layout.item_fragment_show_item,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found before setEvent and initRecyclerView touch them. The list is
        // built before the request so the skeleton shows while loading.
        onFindViewById();
        setEvent();
        mLayoutFilter.setVisibility(View.GONE);
        initRecyclerView();
        getApiDataNews();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void onFindViewById() {
        mLayoutFilter = rootView.findViewById(R.id.layout_filter);
        mRecyclerView = rootView.findViewById(R.id.recyclerViewShowItem);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_show_item);
    }

    private void setEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting apiLoaded makes the rebuilt adapter get a fresh skeleton over the old rows
            // before the first page is fetched again.
            apiLoaded = false;
            initRecyclerView();
            getApiDataNews();
        });
    }

    /**
     * Builds a new layout manager and adapter from whatever mNewsResponse holds at the time. It
     * runs before data exists, on each refresh, and again once the first page arrives.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mNewsAdapter = new NewsAdapter(getActivity(),mNewsResponse,"LISTDETAIL");
        mRecyclerView.setAdapter(mNewsAdapter);

        if(!apiLoaded) {
            showSkeletonViewDetailList(mNewsAdapter);
        }

        mNewsAdapter.setItemClickListener((context, view, position, news) -> {
            // The tapped item's nid is appended to the detail path, and the page is opened with
            // ACTION_VIEW by whichever app handles that URI.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example//news/detail/" + news.getNid()));
            startActivity(myIntent);
        });
        // Stops the refresh spinner on every rebuild, so after a pull the spinner goes away as
        // soon as the skeleton shows, not when data arrives.
        if(mSwipeRefreshLayout.isShown()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getApiDataNews() {
        // Built once and then reused by loadMore.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://portal.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService libraryService = retrofit.create(LibraryService.class);
        // The first-page request sends only the user id, with no position or limit.
        String url = "https://portal.example/silovelibrarydotnet/get_news.json?uid=" + Utils.getUid();
        Call<NewsResponse> call = libraryService.callApiGetNews(url);
        call.enqueue(new CallBackRetrofit<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse response, int statusCode) {
                // A false result flag goes through the same path as a transport error: hide the
                // skeleton and show a toast.
                if (response.isResult()) {
                    mNewsResponse = response;
                    initRecyclerView();
                    skeletonScreen.hide();
                    apiLoaded = true;
                    initScrollListener();
                } else {
                    onError(null, statusCode);
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int statusCode) {
                // Skips UI work when the fragment is no longer attached, since getActivity returns
                // null then.
                if (!isAdded()) return;
                skeletonScreen.hide();
                Toast.makeText(getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Shows 100 shimmer rows of the news skeleton layout with a 1200 ms sweep at a 20-degree
     * angle. The real adapter stays hidden until hide() is called.
     */
    private void showSkeletonViewDetailList(NewsAdapter adapter){
        skeletonScreen = Skeleton.bind(mRecyclerView)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_news_detail_list)
                .show();
    }


    private void initScrollListener() {
        // Drops any listener from an earlier load, so a refresh does not stack duplicates.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(!isLoading){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Triggers when the last row is fully on screen. For example, with 10 items it
                    // triggers when position 9 is fully visible.
                    if(linearLayoutManager != null && linearLayoutManager
                            .findLastCompletelyVisibleItemPosition() == mNewsResponse.getOutput().size() - 1){
                        loadMore();

                        isLoading = true;
                    }
                }
            }
        });
    }
    private void loadMore() {
        // A null row is added and announced, then removed before the request. position is read
        // after the removal, so it equals the real item count.
        mNewsResponse.getOutput().add(null);
        mNewsAdapter.notifyItemInserted(mNewsResponse.getOutput().size() - 1);
        //API loadMore
        mNewsResponse.getOutput().remove(mNewsResponse.getOutput().size() - 1);
        // With 10 loaded items, position is 10, and the request asks for up to 10 items starting
        // from 10.
        int position = mNewsResponse.getOutput().size();
        mNewsAdapter.notifyItemRemoved(position);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://portal.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService libraryService = retrofit.create(LibraryService.class);
        final String url = "https://portal.example/silovelibrarydotnet/get_news.json?uid=" + Utils.getUid() + "&position=" + position + "&limit=10";
        Log.d("url","url : "+url);
        Call<NewsResponse> call = libraryService.callApiGetNews(url);
        call.enqueue(new CallBackRetrofit<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse response, int statusCode) {
                if (response.isResult()) {
                    if(response.getOutput() != null){

                        // Appends into mNewsResponse's list, the object handed to the adapter,
                        // then redraws the whole list. A null output leaves the list unchanged.
                        for (News eachItem : response.getOutput()) {
                            mNewsResponse.getOutput().add(eachItem);
                        }
                        mNewsAdapter.notifyDataSetChanged();
                        apiLoaded = true;
                    }
                }
                // Cleared for every outcome, including a false flag, so the next scroll to the
                // bottom can request again.
                isLoading = false;
            }
            @Override
            public void onError(ResponseBody responseBody, int statusCode) {
                isLoading = false;
            }
        });
    }

}

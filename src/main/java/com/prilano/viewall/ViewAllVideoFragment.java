/*
 * Shows a vertical list of videos loaded from a JSON endpoint, with a shimmer skeleton until the
 * first page arrives, pull-to-refresh, and paging when the last row is fully visible.
 * onViewCreated finds the views, hides the filter bar, builds the list with no data and requests
 * the first page. A successful response replaces mVideoResponse, rebuilds the adapter on it, hides
 * the skeleton and then attaches the scroll listener. That listener calls loadMore, which fetches
 * the next page from the current item count and appends it. Tapping a row opens WebViewActivity
 * with the video's id, title and page URL.
 */
package com.prilano.viewall;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.prilano.adapter.VideoAdapter;
import com.prilano.model.Video;
import com.prilano.model.VideoResponse;
import com.prilano.services.LibraryService;
import com.prilano.store.WebViewActivity;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewAllVideoFragment extends Fragment implements Constants {

    /**
     * Log tag used for the tapped video's title.
     */
    private String TAG = ViewAllVideoFragment.class.getName();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mLayoutFilter;
    private RecyclerView mRecyclerView;
    private VideoAdapter mVideoAdapter;


    private View rootView;

    /**
     * Null until the first successful response. Both the click handler and the scroll listener
     * read its output list, so neither can work before a page has loaded.
     */
    private VideoResponse mVideoResponse;

    private Retrofit retrofit;
    /**
     * Raised right after a page request starts and cleared by both loadMore callbacks, limiting
     * paging to one request at a time.
     */
    private boolean isLoading = false;
    /**
     * While false, initRecyclerView puts the skeleton over the list. It is false initially and
     * after every pull-to-refresh.
     */
    private boolean apiLoaded = false;
    private SkeletonScreen skeletonScreen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored because onFindViewById searches rootView for its children.
        rootView = inflater.inflate(R.layout.item_fragment_show_item,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookup must come before setEvent and initRecyclerView use the fields, and the list
        // with its skeleton is built before the request is sent.
        onFindViewById();
        setEvent();
        mLayoutFilter.setVisibility(View.GONE);
        initRecyclerView();
        getApiDataVideo();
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
            // Clearing apiLoaded first makes the rebuilt adapter show a new skeleton while the
            // first page is fetched again.
            apiLoaded = false;
            initRecyclerView();
            getApiDataVideo();
        });
    }

    /**
     * Creates a new layout manager and adapter over the current mVideoResponse. It is used before
     * data exists, on refresh, and after the first page succeeds.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mVideoAdapter = new VideoAdapter(getActivity(),mVideoResponse,"LISTDETAIL");
        mRecyclerView.setAdapter(mVideoAdapter);

        if(!apiLoaded) {
            showSkeletonViewDetailList(mVideoAdapter);
        }

        mVideoAdapter.setItemClickListener((context, view, position, video) -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The item is looked up by position in mVideoResponse rather than taken from the
            // callback's video argument.
            Video modelVideo = mVideoResponse.getOutput().get(position);

            intent.putExtra("VDO_NID", modelVideo.getVdo_nid());
            intent.putExtra("TITLE", modelVideo.getVdo_title());
            Log.d(TAG, modelVideo.getVdo_title());
            // The video page URL is built from the same vdo_nid that is passed as VDO_NID.
            intent.putExtra("URL", "https://portal.example//tm/video-org/" + modelVideo.getVdo_nid());
            startActivity(intent);
        });
        // Ends the refresh spinner on each rebuild, which happens right after a pull, before any
        // response arrives.
        if(mSwipeRefreshLayout.isShown()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getApiDataVideo() {
        // Created once and shared with loadMore.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://portal.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService libraryService = retrofit.create(LibraryService.class);
        // The first page is requested with the user id only.
        String url = "https://portal.example/silovelibrarydotnet/get_vdo.json?uid=" + Utils.getUid();
        Call<VideoResponse> call = libraryService.callApiGetVideo(url);
        call.enqueue(new CallBackRetrofit<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse response, int statusCode) {
                // The scroll listener is attached only after mVideoResponse is set, because it
                // reads the output size. A false flag is routed to onError.
                if (response.isResult()) {
                    mVideoResponse = response;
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
                // Returns early when the fragment is detached, since getActivity would be null for
                // the toast.
                if (!isAdded()) return;
                skeletonScreen.hide();
                Toast.makeText(getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Shows 100 shimmer placeholder rows of the book-detail skeleton layout (1200 ms sweep,
     * 20-degree angle) until hide() is called.
     */
    private void showSkeletonViewDetailList(VideoAdapter adapter){
        skeletonScreen = Skeleton.bind(mRecyclerView)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_book_detail_list)
                .show();
    }


    private void initScrollListener() {
        // Clears listeners left from a previous load, so refreshing does not add a second one.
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
                    if(linearLayoutManager != null && linearLayoutManager
                            .findLastCompletelyVisibleItemPosition() == mVideoResponse.getOutput().size() - 1){
                        loadMore();

                        isLoading = true;
                    }
                }
            }
        });
    }
    private void loadMore() {
        // A null row is inserted and announced, then removed again, so position afterwards is the
        // real item count.
        mVideoResponse.getOutput().add(null);
        mVideoAdapter.notifyItemInserted(mVideoResponse.getOutput().size() - 1);
        //API loadMore
        mVideoResponse.getOutput().remove(mVideoResponse.getOutput().size() - 1);
        // With 20 loaded videos, position is 20, and the request asks for up to 10 videos from
        // there.
        int position = mVideoResponse.getOutput().size();
        mVideoAdapter.notifyItemRemoved(position);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://portal.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService libraryService = retrofit.create(LibraryService.class);
        final String url = "https://portal.example/silovelibrarydotnet/get_vdo.json?uid=" + Utils.getUid() + "&position=" + position + "&limit=10";
        Log.d("url","url : "+url);
        libraryService.callApiGetVideo(url).enqueue(new CallBackRetrofit<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse response, int statusCode) {
                if (response.isResult()) {
                    if(response.getOutput() != null){

                        // Adds the new videos to mVideoResponse's list, which is the object given
                        // to the adapter, and redraws everything. A null output adds nothing.
                        for (Video eachItem : response.getOutput()) {
                            mVideoResponse.getOutput().add(eachItem);
                        }
                        mVideoAdapter.notifyDataSetChanged();
                        apiLoaded = true;
                    }
                }
                // Reset for every outcome, including a false result flag, so a later scroll can
                // page again.
                isLoading = false;
            }
            @Override
            public void onError(ResponseBody responseBody, int statusCode) {
                isLoading = false;
            }
        });
    }

}

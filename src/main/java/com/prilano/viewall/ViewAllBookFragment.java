/*
 * Lists the books for one topic, fetched as JSON with Retrofit, in either a vertical detail list
 * or a grid, with spinners for sort key and order. The topic, node and category ids travel in the
 * arguments, which onViewCreated reads before it builds the spinners from the saved preference,
 * builds the recycler and starts the first fetch. Each rebuild creates a fresh BookAdapter over
 * the shared bookResponse and shows a shimmering skeleton while apiLoaded is false. A successful
 * first load installs a scroll listener; when it reaches the last item, it fetches the next page
 * of ten and appends it to the same output list, and isLoading keeps one page request pending at a
 * time.
 */
package com.prilano.viewall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.book.BookActivity;
import com.prilano.model.Book;
import com.prilano.model.BookResponse;
import com.prilano.services.LibraryService;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewAllBookFragment extends Fragment implements Constants {
    private ImageView ic_change_list;
    private TextView txt_search, txt_change;
    private Spinner spinner,spinner_type;
    private List<String> sortList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerViewAll;
    /**
     * Layout mode: true for grid, false for the detail list; read by every rebuild and by the
     * scroll listener.
     */
    private Boolean isGrid = false;

    private String mNid = null, mTopic, mCategoryId = null;

    private Retrofit retrofit;
    /**
     * Null until the first successful fetch; its output list is what the adapters display and what
     * loadMore appends to.
     */
    private BookResponse bookResponse;
    private SkeletonScreen skeletonScreen;
    private BookAdapter bookAdapter;
    private SwipeRefreshLayout swipeRefreshViewAll;
    /**
     * apiLoaded decides whether a rebuild shows the skeleton; isLoading stops further page
     * requests while one is pending.
     */
    private boolean apiLoaded, isLoading;

    /**
     * Spinner positions sent as the sort and type query values: sort 0 to 3 follow the order of
     * sortList, type 0 or 1 the order of typeList.
     */
    private int currentSort,currentType;

    public ViewAllBookFragment() {
        apiLoaded = false;
        isLoading = false;
    }

    public ViewAllBookFragment(String mTopic) {
        this(mTopic, null, null);
    }

    /**
     * Stores the values in the arguments bundle rather than in fields, so they survive when the
     * framework recreates the fragment; either id may be null.
     */
    public ViewAllBookFragment(String mTopic, String mNid, String mCategoryId) {
        Bundle args = new Bundle();
        args.putString("TOPIC", mTopic);
        args.putString("NODE_ID", mNid);
        args.putString("BOOK_CATEGORY_ID", mCategoryId);
        setArguments(args);
        apiLoaded = false;
        isLoading = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_fragment_show_item, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopic = getArguments().getString("TOPIC");
        mNid = getArguments().getString("NODE_ID");
        mCategoryId = getArguments().getString("BOOK_CATEGORY_ID");
        // Views must be found before the listeners, spinners and recycler use them, and
        // createSpinner sets sort and type before the first fetch builds its URL.
        onFindViewById();
        setEvent();
        createSpinner();
        initRecyclerViewAll();
        getApiDataBook();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations rebuild the recycler with a new layout manager and adapter, so the
        // grid reads Utils.getSpanGrid again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initRecyclerViewAll();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initRecyclerViewAll();
        }
    }

    private void onFindViewById() {
        txt_change = rootView.findViewById(R.id.txt_change);
        spinner = rootView.findViewById(R.id.spin_sort);
        spinner_type = rootView.findViewById(R.id.spin_type);
        recyclerViewAll = rootView.findViewById(R.id.recyclerViewShowItem);
        ic_change_list = rootView.findViewById(R.id.ic_change_list);
        swipeRefreshViewAll = rootView.findViewById(R.id.swipe_refresh_show_item);
    }

    private void setEvent() {
        // Pull to refresh clears apiLoaded so the rebuild shows the skeleton, then refetches the
        // first page; initRecyclerViewAll stops the refresh indicator.
        swipeRefreshViewAll.setOnRefreshListener(() -> {
            apiLoaded = false;
            initRecyclerViewAll();
            getApiDataBook();
        });

        // Toggles between grid and list; the icon and label switch to show the other mode. After a
        // load apiLoaded is true, so the rebuild shows the loaded books with no skeleton.
        ic_change_list.setOnClickListener(view -> {
            if (isGrid) {
                isGrid = false;
                ic_change_list.setImageResource(R.drawable.ic_grid);
                txt_change.setText("แบบตาราง");
            } else {
                isGrid = true;
                ic_change_list.setImageResource(R.drawable.ic_list);
                txt_change.setText("แบบรายการ");
            }
            this.initRecyclerViewAll();
        });
    }

    private void loadMore() {
        // Briefly insert and remove a placeholder item before fetching the next page
        bookResponse.getOutput().add(null);
        bookAdapter.notifyItemInserted(bookResponse.getOutput().size() - 1);
        bookResponse.getOutput().remove(bookResponse.getOutput().size() - 1);
        // After the placeholder is removed, the size equals the number of books already loaded and
        // becomes the offset of the next page: with 10 loaded, position=10 asks for items from 10
        // onward, 10 at most.
        int scrollPosition = bookResponse.getOutput().size();
        bookAdapter.notifyItemRemoved(scrollPosition);

        if (this.retrofit == null) {
            this.retrofit = new Retrofit.Builder().baseUrl("https://elibrary.example/silovelibrarydotnet/").addConverterFactory(GsonConverterFactory.create()).build();
        }

        final LibraryService service = this.retrofit.create(LibraryService.class);
        // Same query as the first load plus position and limit; a null nid or category id is
        // concatenated as the text null.
        String url = "https://elibrary.example/silovelibrarydotnet/get_topic.json?uid=" + Utils.getUid() + "&topic=" + this.mTopic + "&sort=" + getCurrentSort() + "&position=" + scrollPosition + "&limit=10&nid=" + this.mNid + "&categoriesId=" + this.mCategoryId+ "&type=" + getCurrentType();
        Call<BookResponse> call = service.callApiGetBook(url);
        Log.d("loadmore", url);
        // Captures the current output list so the reply is appended to the list the adapter shows.
        final List<Book> output = bookResponse.getOutput();
        call.enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse retrofitResponse, int statusCode) {
                // Only a true result appends books; in every outcome isLoading is cleared so
                // reaching the end again can request another page.
                if (retrofitResponse.isResult()) {
                    List<Book> books = retrofitResponse.getOutput();
                    for(Book item : books) {
                        output.add(item);
                    }
                    bookAdapter.notifyDataSetChanged();
                    apiLoaded = true;
                }
                isLoading = false;
            }

            @Override
            public void onError(ResponseBody errorbody, int statusCode) {
                isLoading = false;
            }
        });
    }
    /**
     * Fetches the first page for the current topic, sort and type, with no position or limit, and
     * replaces bookResponse with the reply.
     */
    private void getApiDataBook() {
        if (this.retrofit == null) {
            this.retrofit = new Retrofit.Builder().baseUrl("https://elibrary.example/silovelibrarydotnet/").addConverterFactory(GsonConverterFactory.create()).build();
        }

        final LibraryService service = this.retrofit.create(LibraryService.class);
        String url = "https://elibrary.example/silovelibrarydotnet/get_topic.json?uid=" + Utils.getUid() + "&topic=" + this.mTopic + "&sort=" + getCurrentSort() + "&nid=" + this.mNid + "&categoriesId=" + this.mCategoryId+ "&type=" + getCurrentType();
        Log.d("url", "url view all : " + url);
        Call<BookResponse> call = service.callApiGetBook(url);
        call.enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse retrofitResponse, int statusCode) {
                // The reply can arrive after the fragment is detached; returning then avoids
                // touching getActivity and views that no longer exist.
                if (!isAdded()) return;
                if (retrofitResponse.isResult()) {
                    bookResponse = retrofitResponse;
                    // This rebuild still sees apiLoaded false, so it binds a new skeleton over the
                    // new adapter; the next line hides it and leaves the adapter that now holds
                    // the data.
                    initRecyclerViewAll();
                    skeletonScreen.hide();
                    apiLoaded = true;
                    // Installed only after a successful load, because the listener reads the size
                    // of bookResponse's output.
                    initScrollListener();
                } else {
                    // A false result is handled like a failed call: hide the skeleton and show the
                    // load-failed toast.
                    onError(null, statusCode);
                }
            }

            @Override
            public void onError(ResponseBody errorbody, int statusCode) {
                if (!isAdded()) return;
                skeletonScreen.hide();
                Toast.makeText(getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call builds a new layout manager and BookAdapter for the current mode, wrapping
     * bookResponse, which is null before the first load. Grid mode uses Utils.getSpanGrid columns
     * and the GRID style; list mode uses one vertical column and LISTDETAIL.
     */
    private void initRecyclerViewAll() {
        if (isGrid) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), Utils.getSpanGrid());
            recyclerViewAll.setLayoutManager(gridLayoutManager);
            bookAdapter = new BookAdapter(getActivity().getApplicationContext(), bookResponse, "GRID");
            recyclerViewAll.setAdapter(bookAdapter);
            // Shows the skeleton only while nothing has loaded; getApiDataBook hides it.
            if(!apiLoaded){
                showSkeletonViewGrid(bookAdapter);
            }

        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerViewAll.setLayoutManager(linearLayoutManager);
            bookAdapter = new BookAdapter(getActivity().getApplicationContext(), bookResponse, "LISTDETAIL");
            recyclerViewAll.setAdapter(bookAdapter);
            if(!apiLoaded){
                showSkeletonViewDetailList(bookAdapter);
            }

        }

        // Tapping a book opens BookActivity and passes the tapped book's fields as named extras.
        bookAdapter.setItemClickListener((context, view, position, book) -> {
            Intent intent = new Intent(getActivity().getApplicationContext(), BookActivity.class);
            intent.putExtra("NODE_ID", book.getNid());
            intent.putExtra("BOOK_ID", book.getField_fmedia_value());
            intent.putExtra("BOOK_NAME", book.getNode_title());
            intent.putExtra("BOOK_URL", book.getCoverurl());
            intent.putExtra("BOOK_AUTHOR", book.getAuthor());
            intent.putExtra("BOOK_YEAR", book.getPrint_year());
            intent.putExtra("BOOK_PUBLISHER", book.getPublisher_name());
            intent.putExtra("BOOK_CATEGORY", book.getCategory_name());
            intent.putExtra("BOOK_QTY", book.getQty());
            intent.putExtra("BOOK_RATING", book.getRating());
            intent.putExtra("BOOK_DESCRIPTION", book.getDescription());
            intent.putExtra("BOOK_TYPE", book.getEbooktype());
            startActivity(intent);
        });

        // Ends the pull-to-refresh indicator once the recycler has been rebuilt.
        if (swipeRefreshViewAll.isShown()) {
            swipeRefreshViewAll.setRefreshing(false);
        }
    }

    /**
     * Wraps the recycler in 100 shimmering detail-row placeholders, at a 20 degree angle on a 1200
     * ms cycle, that stand in for bookAdapter until skeletonScreen.hide().
     */
    private void showSkeletonViewDetailList(BookAdapter bookAdapter) {
        skeletonScreen =
                Skeleton.bind(recyclerViewAll)
                        .adapter(bookAdapter)
                        .shimmer(true)
                        .angle(20)
                        .frozen(false)
                        .duration(1200)
                        .count(100)
                        .load(R.layout.item_skeleton_book_detail_list)
                        .show();
    }

    /**
     * Grid form of the same skeleton, using the grid placeholder layout.
     */
    private void showSkeletonViewGrid(BookAdapter bookAdapter) {
        skeletonScreen =
                Skeleton.bind(recyclerViewAll)
                        .adapter(bookAdapter)
                        .shimmer(true)
                        .angle(20)
                        .frozen(false)
                        .duration(1200)
                        .count(100)
                        .load(R.layout.item_skeleton_book_grid)
                        .show();
    }

    /**
     * Fills both spinners, restores the sort from the PREF_SORT preferences and attaches listeners
     * that refetch page one on every change.
     */
    private void createSpinner() {
        // Cleared first so that a later call does not add the entries twice.
        sortList.clear();
        typeList.clear();
        sortList.add(getResources().getString(R.string.sort_by_date));
        sortList.add(getResources().getString(R.string.sort_by_download));
        sortList.add(getResources().getString(R.string.sort_by_rating));
        sortList.add(getResources().getString(R.string.sort_by_name));
        typeList.add(getResources().getString(R.string.type_desc));
        typeList.add(getResources().getString(R.string.type_asc));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_item, sortList);
        spinner.setAdapter(dataAdapter);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_item, typeList);
        spinner_type.setAdapter(typeAdapter);
        SharedPreferences preferences = getActivity().getSharedPreferences("PREF_SORT", Context.MODE_PRIVATE);
        // On first use, stores BY_DATE so the switch below finds a saved value.
        if (preferences.getString("SORT_TYPE", "NOT_FOUND").equals("NOT_FOUND")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SORT_TYPE", "BY_DATE");
            editor.commit();
        }
        // Maps the saved key to a sort position: BY_DOWNLOAD 1, BY_RATING 2, BY_NAME 3, BY_DATE or
        // any other value 0. In every case the order spinner and currentType are set to 0.
        switch (preferences.getString("SORT_TYPE", "NOT_FOUND")) {
            case "BY_DOWNLOAD":
                spinner.setSelection(1, false);
                spinner_type.setSelection(0, false);
                setCurrentSort(1);
                setCurrentType(0);
                break;
            case "BY_RATING":
                spinner.setSelection(2, false);
                spinner_type.setSelection(0, false);
                setCurrentSort(2);
                setCurrentType(0);
                break;
            case "BY_NAME":
                spinner.setSelection(3, false);
                spinner_type.setSelection(0, false);
                setCurrentSort(3);
                setCurrentType(0);
                break;
            case "BY_DATE":
            default:
                spinner.setSelection(0, false);
                spinner_type.setSelection(0, false);
                setCurrentSort(0);
                setCurrentType(0);
                break;
        }

        // A new sort stores its index, clears apiLoaded so the skeleton returns, and fetches the
        // first page again.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setCurrentSort(i);
                apiLoaded = false;
                initRecyclerViewAll();
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same reload for the order spinner, which stores its index as currentType.
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setCurrentType(i);
                apiLoaded = false;
                initRecyclerViewAll();
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setCurrentSort(int sort){
        currentSort = sort;
    }

    private void setCurrentType(int type){
        currentType = type;
    }

    /**
     * Read each time a request URL is built, so a change takes effect on the next fetch.
     */
    private int getCurrentSort(){
        return currentSort;
    }

    private int getCurrentType(){
        return currentType;
    }

    /**
     * Clears earlier listeners first, because every successful first load calls this; otherwise
     * the listeners would pile up and each would trigger loadMore.
     */
    private void initScrollListener() {
        recyclerViewAll.clearOnScrollListeners();
        recyclerViewAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading) {
                    if (isGrid) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        // Fires when the last fully visible position is the last loaded book: with
                        // 20 books, at position 19.
                        if (gridLayoutManager != null && gridLayoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            loadMore();
                            // Set after loadMore returns; the Retrofit callback runs later on the
                            // main thread, so it cannot clear the flag before this line.
                            isLoading = true;
                        }
                    } else {
                        // List mode makes the same end-of-list check through the
                        // LinearLayoutManager.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            loadMore();
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

}

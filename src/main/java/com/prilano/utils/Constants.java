/*
 * Holds shared string and int values: preference names, intent and bundle keys, sort and shelf
 * options, activity request codes, web page paths and service file names. Interface fields are
 * implicitly public static final, so a class that implements Constants, as WebViewBuildUrl does,
 * can use names such as PATH and TITLE unqualified.
 */
package com.prilano.utils;

public interface Constants {

    // app pref
    String PREF_SORT = "PREF_SORT";
    String PREF_SHELF = "PREF_SHELF";
    String PREF_UUID = "PREF_UUID";

    // app keys
    String SORT_TYPE = "SORT_TYPE";
    String BY_NAME = "BY_NAME";
    String BY_DATE = "BY_DATE";
    String BY_DOWNLOAD = "BY_DOWNLOAD";
    String BY_RATING = "BY_RATING";
    String SHELF_TYPE = "SHELF_TYPE";
    String GRID = "GRID";
    String LISTDETAIL = "LISTDETAIL";
    String HORIZONTALLIST = "HORIZONTALLIST";
    String BOOK_ID = "BOOK_ID";
    String BOOK_NAME = "BOOK_NAME";
    String BOOK_AUTHOR = "BOOK_AUTHOR";
    String BOOK_TYPE = "BOOK_TYPE";
    String BOOK_RATING = "BOOK_RATING";
    String BOOK_CATEGORY_ID = "BOOK_CATEGORY_ID";
    String BOOK_CATEGORY = "BOOK_CATEGORY";
    String BOOK_URL = "BOOK_URL";
    String BOOK_DESCRIPTION = "BOOK_DESCRIPTION";
    String BOOK_YEAR = "BOOK_YEAR";
    String BOOK_PUBLISHER = "BOOK_PUBLISHER";
    String BOOK_QTY = "BOOK_QTY";
    String NEWARRIVAL = "NEWARRIVAL";
    String POPULAR = "POPULAR";
    String OPEN_NOW = "OPEN_NOW";
    /**
     * Unlike the other keys, these two values are lowercase and differ from their constant names.
     */
    String NOTIFICATION = "notification";
    String NOTIFICATION_ID = "notification-id";
    String UUID_DEVICE = "UUID_DEVICE";
    String NODE_ID = "NODE_ID";

    // screen
    String TYPE_COVER = "TYPE_COVER";
    String TYPE_SPINE = "TYPE_SPINE";
    String TYPE_DETAIL = "TYPE_DETAIL";
    String BOOK = "BOOK";
    String BOOKLIKE = "BOOKLIKE";
    String BOOKRELATED = "BOOKRELATED";
    String BOOKOFMONTH = "BOOKOFMONTH";

    String CONTACT = "CONTACT";
    String NEWS = "NEWS";
    String NEWS_IMG_URL = "NEWS_IMG_URL";
    String NEWS_TITLE = "NEWS_TITLE";
    String NEWS_BODY = "NEWS_BODY";
    String NEWS_URL = "NEWS_URL";

    String VIDEO = "VIDEO";
    String VDO_NID = "VDO_NID";
    String VDO_TITLE = "VDO_TITLE";

    String URL_VDO_YOUTUBE = "URL_VDO_YOUTUBE";

    // Request code
    int request_book_detail = 1;
    int request_search = 2;
    int request_view_all = 3;

    String TOPIC = "TOPIC";
    String BUILD_URL = "BUILD_URL";
    String PATH = "PATH";
    String URL = "URL";
    String TITLE = "TITLE";
    String NOT_FOUND = "NOT_FOUND";

    // create url
    String URL_BASE_WEB = "https://elibrary.broadcaster.example/";
    String URL_MY_LIBRARY = "/tm/my_library";
    String URL_HISTORY = "/tm/mylibrary/history";
    String URL_FAVORITE = "/tm/favorite/ebook";
    String URL_BOOK_DETAIL = "/tm/ebookall/detail/";
    String URL_BOOK_COMMENT = "/tm/node/";
    String URL_BOOK_RATING = "/tm/ebookall/detail/";
    String URL_SHARED_BOOK_DETAIL = "ebook/";
    String URL_SHARED_BOOK_DETAIL_ORG = "ebook-org/";
    String URL_NEWS = "/news/detail/";
    String URL_VDO = "/tm/video-org/";
    String URL_REGISTER = "https://data.broadcaster.example/event/user/signup";

    String URL_EXAMPLE = "/tm/ebook/read/";
    String URL_EXAMPLE_FULL = "/tm/example-ebook/";
    String EMAIL_ILC = "ilc@broadcaster.example";

    // service
    String BASE_URL = "https://elibrary.broadcaster.example/silovelibrarydotnet/";

    String GET_CATEGORIES = "get_categories.json";
    String GET_CATEGORIES_CONTENT = "get_categories_content.json";
    String ADD_BORROW_BOOK = "add_borrow_book.json";
    String ADD_BORROW_RETURN = "add_borrow_return.json";

    String GET_VDO = "get_vdo.json";
    String GET_TOPIC = "get_topic.json";
    String GET_NEWS = "get_news.json";
    String GET_BOOKSEARCH = "get_booksearch.json";
    String GET_POPULARBOOK = "get_popularbook.json";
    String GET_NEWBOOK = "get_newbook.json";
    String GET_BOOKLIKE = "get_booklike.json";
    String GET_BOOKOFMONTH = "get_bookofmonth.json";
    String GET_BOOK_RELATED = "get_book_related.json";
    String GET_BOOK_DETAIL = "get_book_detail.json";
}

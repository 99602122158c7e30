/*
 * Retrofit service whose four GET methods each take the whole relative path and query through
 * @Url, so callers build the query string; each answer is converted to the matching response
 * model.
 */
package com.prilano.services;

import com.prilano.model.BookResponse;
import com.prilano.model.CategoryResponse;
import com.prilano.model.NewsResponse;
import com.prilano.model.VideoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LibraryService {

    @GET
    Call<BookResponse> callApiGetBook(@Url String url);

    @GET
    Call<VideoResponse> callApiGetVideo(@Url String url);

    @GET
    Call<NewsResponse> callApiGetNews(@Url String url);

    @GET
    Call<CategoryResponse> callApiGetCategories(@Url String url);
}

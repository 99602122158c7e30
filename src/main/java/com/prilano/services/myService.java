/*
 * Builds one Retrofit client on BASE_URL with Gson and declares the account endpoints in
 * AccountApi. Replies that share the Answer shape go through call(), which executes synchronously
 * and turns a missing body or a false result into an IOException. Logout, register and password
 * reset return the answer's message, and web login returns its output. The shelf fetch repeats
 * that check on BookResponse and returns its book list.
 */
package com.prilano.services;

import android.content.Context;

import com.prilano.model.Book;
import com.prilano.model.BookResponse;
import com.prilano.utils.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account calls of the library's web service. Each call blocks, so the threads make them; a
 * refusal of the service is thrown with its message.
 */
public class myService implements Constants {

    /**
     * Paths have no leading slash, so Retrofit appends them to the path of BASE_URL.
     */
    interface AccountApi {
        @GET("user_logout.json")
        Call<Answer> logout(@Query("username") String username);

        /**
         * FormUrlEncoded is needed for FieldMap and sends the map as the POST body instead of the
         * query string.
         */
        @FormUrlEncoded
        @POST("user_register.json")
        Call<Answer> register(@FieldMap Map<String, String> fields);

        @GET("forgot_password.json")
        Call<Answer> forgotPassword(@Query("email") String email);

        @GET("web_login.json")
        Call<Answer> webLogin(@Query("uid") String uid);

        @GET("get_myshelf.json")
        Call<BookResponse> myShelf(@Query("uid") String uid);
    }

    /**
     * Gson fills these by name from the reply; here output is a string, unlike the list in
     * BookResponse.
     */
    static class Answer {
        boolean result;
        String message;
        String output;
    }

    private final AccountApi api;

    public myService(Context context) {
        api = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(AccountApi.class);
    }

    public String onUserLogout(String username) throws IOException {
        return call(api.logout(username)).message;
    }

    public String onRegisterUser(String login, String email, String password) throws IOException {
        Map<String, String> fields = new HashMap<>();
        fields.put("login", login);
        fields.put("email", email);
        fields.put("password", password);
        return call(api.register(fields)).message;
    }

    public String onForgotPassword(String email) throws IOException {
        return call(api.forgotPassword(email)).message;
    }

    // the web address that the user's pages are built on
    public String onWebLogin(String uid) throws IOException {
        return call(api.webLogin(uid)).output;
    }

    public List<Book> onFetchMyShelf(String uid) throws IOException {
        Response<BookResponse> response = api.myShelf(uid).execute();
        BookResponse body = response.body();
        if (body == null || !body.isResult()) {
            throw new IOException(body == null ? "HTTP " + response.code() : body.getMessage());
        }
        return body.getOutput();
    }

    private Answer call(Call<Answer> call) throws IOException {
        // execute blocks the calling thread; on the main thread Android throws
        // NetworkOnMainThreadException.
        Response<Answer> response = call.execute();
        Answer answer = response.body();
        // Retrofit gives a null body for non-2xx replies, so a 500 becomes "HTTP 500"; a 2xx reply
        // with result false carries the service's message.
        if (answer == null || !answer.result) {
            throw new IOException(answer == null ? "HTTP " + response.code() : answer.message);
        }
        return answer;
    }
}

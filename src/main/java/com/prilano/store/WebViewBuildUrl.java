/*
 * Hosts a store page in a WebView built in code. onCreate shows a loading spinner, reads a title
 * and a relative path from the intent extras, wires a JavaScript bridge and the page and chrome
 * clients, then starts MyWebViewLoginThread for the stored user. onViewWeb loads its argument with
 * that path appended. The first finished page dismisses the spinner and disarms a 50-second
 * watchdog that would otherwise call onBack(null). The bridge's back methods and onBack clear the
 * WebView cache and its database files before finishing, and the bridge methods also return
 * RESULT_OK with an "activity" extra.
 */
package com.prilano.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.handler.HandlerWebViewLogin;
import com.prilano.thread.MyWebViewLoginThread;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;

public class WebViewBuildUrl extends AppCompatActivity implements Constants {

    private LinearLayout layout_back;
    private TextView txt_header;
    /**
     * Tag for the Log.e calls in the catch blocks below.
     */
    private String TAG = WebViewBuildUrl.class.getName();
    /**
     * Shown at the start of onCreate, dismissed by onPageFinished, and dismissed again in
     * onDestroy.
     */
    private ProgressDialog myProgDialog;
    private MyApp myApp;
    private ProgressDialog progDialog;
    private FrameLayout mFrameLayout;
    private WebView myWebView;
    private final int DIALOG_NO_CONNECT_INTERNET = 99;
    /**
     * Id that the bridge's showToast passes to showDialog; onCreateDialog and onPrepareDialog
     * build and fill a dialog only for this id.
     */
    private final int DIALOG_SHOWMESSAGE = 0;
    public final int DIALOG_LOADING = 1;
    private Database vDatabase;
    private AlertDialog alertDialog;
    /**
     * Math.random() * 301 plus another Math.random() lies in [0, 302), and the cast truncates it,
     * so the suffix is a whole number from 0 to 301.
     */
    private String path_payment = "/bookstore/payment/uid/solution" + (int) (Math.random() * 301.0 + Math.random());
    private String email;
    public HandlerWebViewLogin cHandlerWebViewLogin = new HandlerWebViewLogin(this);
    private String deviceId;
    private Bundle bundle = null;
    /**
     * Both stay empty strings when the intent has no extras; path is appended to the argument of
     * onViewWeb.
     */
    private String title = "", path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String message = getResources().getString(R.string.dialog_loading_message);
        myProgDialog = new ProgressDialog(this);
        myProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myProgDialog.setTitle(R.string.dialog_loading_title);
        myProgDialog.setMessage(message);
        myProgDialog.setCancelable(true);
        // Shown before the layout is set, so it covers the whole time until the first page
        // finishes.
        myProgDialog.show();

        myApp = (MyApp) getApplicationContext();


        setContentView(R.layout.my_store);

        // Bundle
        bundle = getIntent().getExtras();
        if (bundle != null) {
            path = bundle.getString(PATH);
            title = bundle.getString(TITLE);
        }

        txt_header = findViewById(R.id.txt_header_appbar_back);
        txt_header.setText(title);
        layout_back = findViewById(R.id.layout_back);
        // The app bar's back control only finishes; it does not clear the cache the way onBack
        // does.
        layout_back.setOnClickListener(v -> {
            finish();
        });

        try {
            // Layout
            mFrameLayout = this.findViewById(R.id.web_container);
            myWebView = new WebView(getApplicationContext());
            mFrameLayout.addView(myWebView);

            myWebView.getSettings().setSupportZoom(true);
            // Exposed to page scripts under the name AndroidFunction. WebView calls
            // @JavascriptInterface methods on a background thread, which is why the methods that
            // end the activity post their work to runOnUiThread.
            class JavaScriptInterface {
                Context mContext;

                /*
                 * Instantiate the interface and set the context
                 */
                JavaScriptInterface(Context c) {
                    mContext = c;
                }

                /*
                 * Show a message dialog from the web page
                 */
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void showToast(String toast) {
                    try {
                        Bundle b = new Bundle();
                        b.putString("message", toast);
                        // showDialog with a bundle reaches onPrepareDialog, which copies "message"
                        // into the dialog; the dialog's title is the activity title.
                        showDialog(DIALOG_SHOWMESSAGE, b);
                    } catch (Exception e) {
                        Logger.appendLog(WebViewBuildUrl.this, e.toString());
                    }
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void backToShelf() {
                    // Clears cached pages, deletes the WebView database files, then finishes with
                    // RESULT_OK and a result carrying activity=mystore.
                    runOnUiThread(() -> {
                        try {
                            myWebView.clearCache(true);
                            deleteDatabase("webview.db");
                            deleteDatabase("webviewCache.db");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("activity", "mystore");

                            WebViewBuildUrl.this.setResult(RESULT_OK, resultIntent);
                            WebViewBuildUrl.this.finish();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    });
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void backToRegister() {
                    // Same steps and same result as backToShelf.
                    runOnUiThread(() -> {
                        try {
                            myWebView.clearCache(true);
                            deleteDatabase("webview.db");
                            deleteDatabase("webviewCache.db");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("activity", "mystore");

                            WebViewBuildUrl.this.setResult(RESULT_OK, resultIntent);
                            WebViewBuildUrl.this.finish();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    });
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void backToOpenBook(String book) {
                    // Same steps and result as backToShelf, without a try/catch around them.
                    runOnUiThread(() -> {
                        myWebView.clearCache(true);
                        deleteDatabase("webview.db");
                        deleteDatabase("webviewCache.db");
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("activity", "mystore");

                        WebViewBuildUrl.this.setResult(RESULT_OK, resultIntent);
                        WebViewBuildUrl.this.finish();
                    });
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void showProgressBar(String message) {
                    // Concatenating with "" turns a null message into the text "null".
                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                }
            }

            myWebView.addJavascriptInterface(new JavaScriptInterface(this), "AndroidFunction");

            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            myWebView.setWebViewClient(new MyWebViewClient());

            myWebView.setWebChromeClient(new MyChrome());

            // onFetchUser returns an array: slot 0 is a Boolean that tells whether a user row
            // exists, and slot 1 is a Cursor over it.
            vDatabase = new Database(this).open();
            Object[] data = vDatabase.onFetchUser();
            boolean haveUser = (Boolean) data[0];

            if (haveUser) {
                Cursor cursorUser = (Cursor) data[1];
                String userId = cursorUser.getString(cursorUser.getColumnIndex("_uid"));
                // Runs only when a user row exists; the thread receives the _uid value from the
                // cursor's current row.
                MyWebViewLoginThread loginThread = new MyWebViewLoginThread(this, userId);
                loginThread.start();
            }
            ((Cursor) data[1]).close();
            vDatabase.close();

        } catch (Exception e) {
            Logger.appendLog(this, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the spinner even if no page finished before the activity ends.
        myProgDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (id != DIALOG_SHOWMESSAGE) {
            return super.onCreateDialog(id, args);
        }
        // Built once per id with an empty message; onPrepareDialog sets the real message each time
        // the dialog is shown.
        return new AlertDialog.Builder(this).setTitle(title).setMessage("").setPositiveButton(android.R.string.ok, null).create();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        if (id == DIALOG_SHOWMESSAGE) {
            ((AlertDialog) dialog).setMessage(args.getString("message"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history. Only at its start does Back finish the
        // activity and clear cache, form data and history.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            finish();
            myWebView.clearCache(true);
            myWebView.clearFormData();
            myWebView.clearHistory();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Starts true, and the first onPageFinished sets it to false; nothing sets it back, so
         * once one page has finished, later watchdog threads end without acting. It is volatile
         * because the watchdog threads read it while the UI thread writes it.
         */
        volatile boolean vTimeout = true;

        public MyWebViewClient() {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            myWebView.setVisibility(View.VISIBLE);
            Log.d("url", "url my library : " + url);

            // close the screen if no page has finished loading within 50 seconds
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // 50 * 1000 ms is 50 seconds; an interrupt ends the sleep early and still
                        // goes on to the check.
                        Thread.sleep(50 * 1000);
                    } catch (Exception e) {

                    }

                    if (vTimeout) {
                        // onBack touches the WebView, so it runs on the UI thread; the null
                        // argument means no view triggered it.
                        runOnUiThread(() -> onBack(null));
                    }
                }
            }).start();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url", "url my library : " + url);

            myProgDialog.dismiss();
            myProgDialog.cancel();

            vTimeout = false;
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    private class MyChrome extends WebChromeClient {

        /**
         * Non-null only while a full-screen custom view such as a video is shown; onShowCustomView
         * sets it and onHideCustomView clears it.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        /**
         * Returns no poster while no custom view is shown; otherwise it decodes the video_poster
         * drawable.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
        }

        /**
         * Undoes onShowCustomView: removes the view from the decor view, restores the saved UI
         * flags and orientation, then notifies WebView through the saved callback. It relies on
         * onShowCustomView having stored that callback.
         */
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            WebViewBuildUrl.this.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            WebViewBuildUrl.this.setRequestedOrientation(mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view is already shown, hide it and ignore the new one
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }
            mCustomView = view;
            // Saved before the immersive flags are applied, so that onHideCustomView can restore
            // them.
            mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = WebViewBuildUrl.this.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) WebViewBuildUrl.this.getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hides the status and navigation bars and lays the content out behind them, so the
            // custom view fills the screen.
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Loads the argument with path appended: for example, "abc" and "/x" load "abc/x", so the
     * argument supplies everything before the path.
     */
    public void onViewWeb(String uid) {
        myWebView.loadUrl(uid + path);
    }

    /**
     * Clears the WebView cache and deletes webview.db and webviewCache.db. The finally finishes
     * the activity even if clearing throws. The load watchdog calls it with null.
     */
    public void onBack(View view) {

        try {
            if (view != null) {
                myWebView.clearCache(true);
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");
            } else {
                myWebView.clearCache(true);
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            WebViewBuildUrl.this.finish();
        }

    }

    /**
     * Walks the view tree depth first: it detaches each background drawable's callback and
     * recurses into all children before removing them from each ViewGroup without a layout pass.
     */
    public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViewsInLayout();
        }
    }

}

/*
 * Shows the signed-in user's locally stored books as a list backed by a database cursor,
 * surrounded by bottom and side navigation and a set of legacy dialogs for settings, registration,
 * login, password reset, about and download or delete confirmation. onCreate binds the views,
 * shows the progress panel and starts a ShelfListViewThread. setListViewAdapter swaps the progress
 * panel for the list, builds the adapter from the fetched cursor and deletes book folders that no
 * longer have a database row. On the first load it may also open a book named in the launch
 * intent. Most methods read the list returned by vMyApp.getUserAndDDcode(): index 0 is sent as the
 * user and index 2 is parsed as the shelf display mode. Dialogs are created through showDialog and
 * onCreateDialog, and results from started activities come back through onActivityResult.
 */
package com.prilano.shelf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.MyAnonynousNewAdapter;
import com.prilano.adapter.MyUserNewAdapter;
import com.prilano.adapter.ShelfCustomListViewAdapter;
import com.prilano.database.Database;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.download.xthread.notifyShelfDataSetChangedHandler;
import com.prilano.globalvars.MyApp;
import com.prilano.handler.AnonymousLoginHandler;
import com.prilano.handler.HandlerForgotPassword;
import com.prilano.handler.HandlerGetMyBook;
import com.prilano.handler.HandlerLogout;
import com.prilano.handler.HandlerParserPagesXML;
import com.prilano.handler.HandlerParserPagesXML3;
import com.prilano.handler.HandlerPreOpenBook;
import com.prilano.handler.HandlerRegisterUser;
import com.prilano.handler.HandlerShelfListView;
import com.prilano.handler.HandlerThreadPreloadingShelf;
import com.prilano.handler.SyncMyShelfHandler;
import com.prilano.handler.UnZipHandler;
import com.prilano.home.HomeActivity;
import com.prilano.loader.DownloadFile;
import com.prilano.loader.DownloadFileShelf;
import com.prilano.other.MyMenuAdapter;
import com.prilano.recommend.RecommendActivity;
import com.prilano.setting.SettingAboutActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivity;
import com.prilano.store.WebViewBuildUrl;
import com.prilano.thread.ForgotPasswordThread;
import com.prilano.thread.LogoutThread;
import com.prilano.thread.ParserPagesXMLThread;
import com.prilano.thread.RegisterUserThread;
import com.prilano.thread.ShelfListViewThread;
import com.prilano.thread.ThreadSyncMyShelf;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * One onNavigationItemSelected serves both the bottom bar and the side drawer, because both
 * listener interfaces declare the same method. Implementing Constants lets PATH, TITLE and
 * URL_MY_LIBRARY be used without qualification.
 */
public class ShelfListView extends AppCompatActivity implements
		BottomNavigationView.OnNavigationItemSelectedListener, Constants,
		NavigationView.OnNavigationItemSelectedListener {
	private String TAG = ShelfListView.class.getName();
	private TextView txt_username, txt_email, txt_header_app_bar;
	private MyApp vMyApp;
	private ListView vListView;
	public RelativeLayout vMainListView, vMainProgressbar;
	/**
	 * Holds the launch intent's extras once the first list load reads them; a swipe refresh sets
	 * it back to null.
	 */
	private Bundle bundle = null;
	/**
	 * Makes the OPEN_NOW handling in setListViewAdapter run at most once per activity instance. It
	 * is cleared after the first attempt, whether that attempt succeeds or throws.
	 */
	private boolean firstCreate = true;
	public ProgressDialog mProgressDialog;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog, so they must stay distinct from
	 * the ids declared below. SEARCH_RESULT is not a dialog id; it is the request code used by
	 * onSearch and checked in onActivityResult.
	 */
	public final int DIALOG_LOADING = 0, DIALOG_STOP_DOWNLOAD = 50,
			DIALOG_DELETE_BOOK = 51, SEARCH_RESULT = 100;

	private BottomNavigationView navigationViewMyShelf;
	private ShelfCustomListViewAdapter vShelfListViewAdapter;
	private ProgressDialog progDialog;
	private final int DIALOG_MENU = 4, DIALOG_SETTING_ANONYMOUS = 5,
			DIALOG_SETTING_USER = 6;
	public final int DIALOG_REGISTER = 7, DIALOG_LOGIN = 8,
			DIALOG_ABOUT = 9, DIALOG_SHOWMESSAGE = 10,
			DIALOG_FORGOT_PASSWORD = 11, DIALOG_SETTING_ANONYMOUS_NEW = 111,
			DIALOG_SETTING_USER_NEW = 112, DIALOG_NO_CONNECT_INTERNET = 113;
	/**
	 * Handler objects built with a reference to this activity and exposed as public fields, so
	 * other classes can post results back to this screen.
	 */
	public HandlerThreadPreloadingShelf handlerThreadPreloadingShelf = new HandlerThreadPreloadingShelf(this);
	public HandlerGetMyBook handlerGetMyBook = new HandlerGetMyBook(this);
	public HandlerLogout handlerLogout = new HandlerLogout(this);
	public HandlerPreOpenBook handlerPreOpenBook = new HandlerPreOpenBook(this);
	public HandlerRegisterUser handlerRegisterUser = new HandlerRegisterUser(
			this);
	public SyncMyShelfHandler vSyncMyShelfHandler = new SyncMyShelfHandler(this);
	public HandlerParserPagesXML vHandlerParserPagesXML = new HandlerParserPagesXML(
			this);
	public HandlerParserPagesXML3 vHandlerParserPagesXML3 = new HandlerParserPagesXML3(
			this);
	public HandlerShelfListView vHandlerShelfListView = new HandlerShelfListView(
			this);
	public UnZipHandler vUnZipHandler = new UnZipHandler(this);
	public HandlerForgotPassword vHandlerForgotPassword = new HandlerForgotPassword(
			this);
	public AnonymousLoginHandler vAnonymousLoginHandler = new AnonymousLoginHandler(
			this);
	public notifyShelfDataSetChangedHandler vNotifyDataSetChangedHandler = new notifyShelfDataSetChangedHandler(
			this);
	private Context mContext;
	private ProgressBar progressBar;
	private NavigationView sideNavView;
	private DrawerLayout drawerLayout;

	private ImageView iconHamburgerMenu;
	private LinearLayout layoutHamburger;
	private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Base address for the side-menu web pages. It is read from preferences in onCreate; if
     * nothing was stored it is "NOT_FOUND", and the built URLs then start with that text.
     */
    private String build_url;

	public ShelfListView() {
		mContext = this;
		vMyApp = ((MyApp) getApplication());
	}

	/**
	 * Lets the application object be supplied directly instead of being looked up.
	 */
	public ShelfListView(MyApp myApp) {
		mContext = this;
		vMyApp = myApp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard closed when the screen opens, even though the layout contains
		// the search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Set layout of activity
		setContentView(R.layout.shelf_list_view);
        SharedPreferences sharedPreferences = getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE);
        build_url = sharedPreferences.getString("BUILD_URL", "NOT_FOUND");
		progressBar = findViewById(R.id.progressBar);
		sideNavView = findViewById(R.id.side_nav_view);
		drawerLayout = findViewById(R.id.drawer_layout);


		iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);
		// The icon and its surrounding layout both open the drawer from the start edge, so a tap
		// on either target works.
		iconHamburgerMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.START);
			}
		});

		layoutHamburger = findViewById(R.id.layout_hamburger_menu);
		layoutHamburger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.START);
			}
		});

		// Fades the whole drawer layout from fully transparent to opaque over 1000 ms as the
		// screen appears.
		ObjectAnimator animator = ObjectAnimator.ofFloat(drawerLayout, View.ALPHA, 0f, 1.0f);
		animator.setDuration(1000);
		animator.start();

		sideNavView.setNavigationItemSelectedListener(this);
		// Raises the side navigation view above the content so it receives touches when open.
		sideNavView.bringToFront();

		setFindViewById();
		// Reads the application object again from the attached activity, so every later method
		// uses this value whichever constructor ran.
		vMyApp = ((MyApp) getApplication());
		// The list stays hidden and the spinner visible until setListViewAdapter reverses these
		// two visibilities.
		vMainListView.setVisibility(RelativeLayout.GONE);
		vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
		txt_header_app_bar.setText(R.string.my_shelf);
		navigationViewMyShelf.setOnNavigationItemSelectedListener(this);
		// Marks the fourth bottom-menu item as checked, so the bar highlights this screen.
		navigationViewMyShelf.getMenu().getItem(3).setChecked(true);
		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
		// The refresh gesture's own indicator is stopped at once because the full-screen progress
		// panel takes over. Clearing bundle drops the stored launch extras before the reload.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(false);
				bundle = null;
				onRefreshShelf();
			}
		});
		// Starts the background load. Nothing in this method waits for it, so the progress panel
		// stays up until setListViewAdapter runs.
		new ShelfListViewThread(this).start();
		vMainListView.setVisibility(RelativeLayout.GONE);
		vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);

		// Fills the drawer header (header view 0) with the name and email returned by Utils.
		txt_username = sideNavView.getHeaderView(0).findViewById(R.id.txt_username_from_side_nav);
		txt_email = sideNavView.getHeaderView(0).findViewById(R.id.txt_email_from_side_nav);
		txt_username.setText(Utils.getUserName());
		txt_email.setText(Utils.getUserEmail());

	}

	/**
	 * Items followed by finish() replace this screen; the others open on top of it. Every branch
	 * falls through to closing the drawer, and returning true marks the item as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.menu_home:
				startActivity(new Intent(this, HomeActivity.class));
				finish();
				break;
			case R.id.menu_download:
				startActivity(new Intent(this, EbookDownloadActivity.class));
				break;
			case R.id.menu_my_shelf:
				// Choosing the shelf item again starts a fresh copy of this activity and closes
				// the current one, which reloads the list from scratch.
				startActivity(new Intent(this, ShelfListView.class));
				finish();
				break;
			case R.id.menu_recommend:
				startActivity(new Intent(this, RecommendActivity.class));
				finish();
				break;

			case R.id.menu_favorite:
				// Opens the view-all list with TOPIC set to "BOOKLIKE".
				startActivity(new Intent(this, ViewAllActivity.class)
						.putExtra("TOPIC", "BOOKLIKE"));
				break;
			case R.id.menu_comment:
				// Web pages are built as build_url plus a fixed path. For example, if build_url is
				// B, history opens B/tm/mylibrary/history and return-book opens B/tm/my_library.
				startActivity(new Intent(this, WebViewActivity.class)
						.putExtra("TITLE", getResources().getString(R.string.comment))
						.putExtra("URL", build_url+"/tm"));
				break;
			case R.id.menu_history:
				startActivity(new Intent(this, WebViewActivity.class)
						.putExtra("TITLE", getResources().getString(R.string.history))
						.putExtra("URL", build_url+"/tm/mylibrary/history"));
				break;
			case R.id.menu_return_book:
				startActivity(new Intent(this, WebViewActivity.class)
						.putExtra("TITLE", getResources().getString(R.string.return_book))
						.putExtra("URL", build_url+"/tm/my_library"));
				break;
			case R.id.menu_contact:
				startActivity(new Intent(this, WebViewActivity.class)
						.putExtra("TITLE", getResources().getString(R.string.contact))
						.putExtra("CONTACT", true)
						.putExtra("URL", build_url+"/tm"));
				break;
			case R.id.menu_about:
				startActivity(new Intent(this, SettingAboutActivity.class));
				break;
			case R.id.menu_categories:
				startActivity(new Intent(this, CategoriesActivity.class));
				finish();
				break;
			case R.id.menu_setting:
				startActivity(new Intent(this, SettingActivity.class));
				finish();
				break;
			case R.id.menu_setting_sort:
				startActivity(new Intent(this, SettingSortActivity.class));
				break;
			case R.id.menu_setting_show:
				startActivity(new Intent(this, SettingShelfActivity.class));
				break;
			case R.id.menu_logout:
				// Shows a confirmation dialog. The positive button checks connectivity first: when
				// online it shows the progress bar and starts LogoutThread; when offline it shows
				// a toast instead. Any exception is written to the log file.
				AlertDialog.Builder abuilder = new AlertDialog.Builder(this);
				abuilder.setTitle("ออกจากระบบ")
						.setMessage("คุณต้องการที่จะออกจากระบบหรือไม่?");
				abuilder.setPositiveButton("ยืนยัน", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try{
									if (Utils.isOnline(ShelfListView.this)) {
										progressBar.setVisibility(View.VISIBLE);
										new LogoutThread(ShelfListView.this).start();
									} else {
										Toast.makeText(getApplicationContext(), "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG).show();
									}
								}catch(Exception exs){
									Logger.appendLog(ShelfListView.this, "SettingActivity : " + exs.toString());
								}
							}
						})
						.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
				}).show();
				break;
		}

		// Runs for every item, including ones that started no activity, so the drawer never stays
		// open after a selection.
		drawerLayout.closeDrawer(sideNavView);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Binds the list, progress panel, header text and bottom bar. It must run before onCreate
	 * touches vMainListView, vMainProgressbar or txt_header_app_bar.
	 */
	private void setFindViewById() {
		txt_header_app_bar = findViewById(R.id.txt_header_appbar_core);
		navigationViewMyShelf = findViewById(R.id.bottom_nav_my_shelf);

		vListView = findViewById(R.id.vListView);
		// The screen-size label in the layout is always hidden on this screen.
		findViewById(R.id.txt_screen_size)
				.setVisibility(View.GONE);
		vMainListView = findViewById(R.id.vMainListView);
		vMainProgressbar = findViewById(R.id.vMainProgressbar);
		vMainListView.setVisibility(RelativeLayout.GONE);
		vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
	}

	/**
	 * Called once loading has finished. It makes the list visible, fetches the user's books,
	 * installs a new adapter, removes orphaned book folders and handles a pending open request.
	 * Any exception is logged to the file by the outer catch.
	 */
	public void setListViewAdapter() {
		try{
			vMainListView.setVisibility(RelativeLayout.VISIBLE);
			vMainProgressbar.setVisibility(RelativeLayout.GONE);
			Database db = new Database(this);
			db = db.open();
			// Fetches books for the value at index 2 of the user list. Element 0 of the result is
			// a success flag and element 1 is the cursor; nothing is shown if the flag is false or
			// the cursor is null.
			Object[] rObj = db.onFetchBook(vMyApp.getUserAndDDcode().get(2), null);
			if ((Boolean) rObj[0]) {
				Cursor c = (Cursor) rObj[1];
				if (c != null) {
					// Closes the previous adapter's cursor before replacing the adapter, so
					// repeated refreshes do not leave earlier cursors open.
					if (vShelfListViewAdapter != null) {
						vShelfListViewAdapter.closeCursor();
					}
					// Index 2 is parsed as an int for the adapter's display mode. A non-numeric
					// value throws NumberFormatException, which the outer catch logs.
					vShelfListViewAdapter = new ShelfCustomListViewAdapter(ShelfListView.this, c, Integer.parseInt(vMyApp.getUserAndDDcode().get(2)));
					vListView.setAdapter(vShelfListViewAdapter);
					// delete folder book if not exists in database
					ArrayList<String> mList = new ArrayList<String>();
					File file = new File(vMyApp.getPathFileBMO());
					for(File tfile : file.listFiles()){
						if(tfile.isDirectory()){
							mList.add(tfile.getName());
							Log.d(TAG, tfile.getName());
						}
					}
					Log.d(TAG, "******************************************");
					// Moves the shared cursor through every row. A folder name is removed at most
					// once, so a second row with the same id finds no entry and changes nothing.
					for(int i = 0; i < c.getCount(); i++){
						c.moveToPosition(i);
						boolean folderFound = false;
						int folderIndex = 0;
						Log.d(TAG, c.getString(0));
						for(int j = 0; j < mList.size(); j++){
							if(c.getString(0).equals(mList.get(j))){
								folderIndex = j;
								folderFound = true;
								break;
							}
						}
						if(folderFound){ // keep the folder, the book is still in the database
							mList.remove(folderIndex);
						}
					}
					Log.d(TAG, "******************************************");
					// Each deletion has its own try, so one failure skips only that folder and the
					// loop continues with the rest.
					for(String s : mList){
						try {
							Utils.deleteDirectory(new File(vMyApp.getPathFileBMO()+"/"+s));
						}catch (Exception e){
							continue;
						}
					}
					try {
						// Only on the first load: when the extras contain OPEN_NOW, the book in
						// BOOK_ID is opened. If the activity started without extras, the call on
						// bundle throws, and the catch below still clears firstCreate so the check
						// is not repeated.
						if(firstCreate){
							bundle = getIntent().getExtras();
							if(bundle.getBoolean("OPEN_NOW")){
								String bookId = bundle.getString("BOOK_ID");
								String masterURL = vMyApp.getPathFileBMO()+"/"+bookId+"/pages.xml";
								File pagesFile = new File(masterURL);
								// An existing pages.xml means the book is already unpacked
								// locally, so only parsing is needed. Otherwise the book is
								// downloaded when online, and the no-internet dialog is shown when
								// offline.
								if(pagesFile.exists()){
									new ParserPagesXMLThread(this, bookId).start();
								}else if(Utils.isOnline(this)) {
									// For example, book id 123 gives
									// URL_ATTACH_FILE?pBook=123&pUser=<index 0 of the user
									// list>&pDevice=<device UUID>. The book id and this URL are
									// passed to DownloadFileShelf as a two-element array.
									String web = vMyApp.URL_ATTACH_FILE+"?pBook="+bookId+"&pUser="+vMyApp.getUserAndDDcode().get(0)+"&pDevice="+Utils.getUUID(this);
									new DownloadFileShelf(this, ShelfListView.this).execute(new String[]{ bookId , web});
								}else{
									showDialog(DIALOG_NO_CONNECT_INTERNET);
								}
							}
							firstCreate = false;
						}
					} catch (Exception e) {
						Log.d(TAG, e.toString());
						firstCreate = false;
					}
				}
			}
			// Reached only when no exception occurred above; the database is closed after the
			// cursor has been handed to the adapter.
			db.close();
		} catch (Exception e) {
			Logger.appendLog(this, TAG + " : " + e.toString());
		}
	}

	/**
	 * Asks the current adapter to redraw its rows from the cursor it already holds, without
	 * fetching again. If no adapter exists yet, the resulting exception is logged.
	 */
	public void onNotifyDataSetChanged(){
		try{
			vShelfListViewAdapter.notifyDataSetChanged();
		}catch(Exception ex){
			Logger.appendLog(ShelfListView.this, TAG + " : " + ex.toString());
		}
	}

	/**
	 * Shows a "No internet connection" toast only when the device is offline; otherwise it does
	 * nothing. Exceptions are silently ignored.
	 */
	public void onShowMessage(String aMessage) {
		try{
			if(!Utils.isOnline(this)){
				Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
			}
		}catch(Exception ex){
		}
	}

	/**
	 * If no user data is loaded yet, this starts a reload and shows the progress panel instead of
	 * the menu; otherwise it shows DIALOG_MENU.
	 */
	public void onShelfMenu2(View aView) {
		try{
			if(vMyApp.getUserAndDDcode() == null) {
				new ShelfListViewThread(this).start();
				vMainListView.setVisibility(RelativeLayout.GONE);
				vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
			} else {
				showDialog(DIALOG_MENU);
			}
		}catch(Exception ex){
			Logger.appendLog(ShelfListView.this, ex.toString());
		}
	}

	public void onShelfMenu(View v) {
		try{
			if(vMyApp.getUserAndDDcode() == null) {
				new ShelfListViewThread(this).start();
				vMainListView.setVisibility(RelativeLayout.GONE);
				vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
			} else {
				String[] splitName = vMyApp.getUserAndDDcode().get(0).split("@");
				if(splitName.length > 1) {
					if(splitName[1].equalsIgnoreCase("ilovedrm")) {
						showDialog(DIALOG_SETTING_ANONYMOUS_NEW);
					} else {
						showDialog(DIALOG_SETTING_USER_NEW);
					}
				} else {
					showDialog(DIALOG_SETTING_USER_NEW);
				}
			}
		}catch(Exception ex){
		}
	}

	/**
	 * Uses the same domain test as onShelfMenu but opens the item-list settings dialogs. It has no
	 * try block, so an exception here reaches the caller.
	 */
	public void onShelfSetting(View v) {
		if(vMyApp.getUserAndDDcode() == null) {
			new ShelfListViewThread(this).start();
			vMainListView.setVisibility(RelativeLayout.GONE);
			vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
		} else {
			String[] splitName = vMyApp.getUserAndDDcode().get(0).split("@");
			if(splitName.length > 1) {
				if(splitName[1].equalsIgnoreCase("ilovedrm")) {
					showDialog(DIALOG_SETTING_ANONYMOUS);
				} else {
					showDialog(DIALOG_SETTING_USER);
				}
			} else {
				showDialog(DIALOG_SETTING_USER);
			}
		}
	}

	/**
	 * The View overload only closes the screen; the no-argument onLogout further down performs the
	 * network logout.
	 */
	public void onLogout(View v) {
		finish();
	}

	/**
	 * Posts the update to the Handler of the calling thread's looper, so it runs after the current
	 * event. Mode 0 is written for the user at index 0 only if the mode parsed from index 2 is not
	 * already 0. Neither the in-memory list nor the displayed rows are changed here.
	 */
	public void onTypeCover() {
		new Handler().post(new Runnable() {
			public void run() {
				if (Integer
						.parseInt(vMyApp.getUserAndDDcode().get(2)) != 0) {
					Database db = new Database(mContext);
					db = db.open();
					db.onUpdateUserTypeShelfDisplay(
							vMyApp.getUserAndDDcode().get(0), 0);
					db.close();
				}
			}
		});
	}

	/**
	 * Same as onTypeCover, but writes display mode 1 and skips the write when the current mode is
	 * already 1.
	 */
	public void onTypeSpine() {
		new Handler().post(new Runnable() {
			public void run() {
				if (Integer
						.parseInt(vMyApp.getUserAndDDcode().get(2)) != 1) {
					Database db = new Database(mContext);
					db = db.open();
					db.onUpdateUserTypeShelfDisplay(
							vMyApp.getUserAndDDcode().get(0), 1);
					db.close();
				}
			}
		});
	}

	/**
	 * Same as onTypeCover, but writes display mode 2 and skips the write when the current mode is
	 * already 2.
	 */
	public void onTypeDetail() {
		new Handler().post(new Runnable() {
			public void run() {
				if (Integer
						.parseInt(vMyApp.getUserAndDDcode().get(2)) != 2) {
					Database db = new Database(mContext);
					db = db.open();
					db.onUpdateUserTypeShelfDisplay(
							vMyApp.getUserAndDDcode().get(0), 2);
					db.close();
				}
			}
		});
	}

	/**
	 * On the back key, stops the shared shelf loader's executor if one exists, finishes the
	 * screen, and then still passes the event to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if(vMyApp.shelfLoader!=null){
					vMyApp.shelfLoader.stopExecutorService();
				}
				this.finish();
			} catch (Exception ex) {
				Logger.appendLog(ShelfListView.this, ex.toString());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * showDialog reuses a dialog it has already created, so DIALOG_SHOWMESSAGE gets its text here
	 * on every showing from the "message" entry of args. Other ids are left unchanged.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);

		switch (id) {
			case DIALOG_SHOWMESSAGE:
				if (args != null) {
					try {
						String aMessage = args.getString("message");
						((android.app.AlertDialog) dialog).setMessage(aMessage);
					} catch (Exception ex) {
						Logger.appendLog(ShelfListView.this, ex.toString());
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs only the first time showDialog is called for an id. Dialogs whose buttons call
	 * removeDialog are built again on the next showing; the others are reused with their earlier
	 * state. b is the args bundle and may be null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, final Bundle b) {
		Dialog dialog;
		switch (id) {
			case DIALOG_LOADING:
				progDialog = new ProgressDialog(this);
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setTitle(R.string.dialog_loading_title);
				progDialog
						.setMessage(getResources().getString(
								R.string.dialog_loading_message));
				progDialog.setCancelable(false);
				return progDialog;
			case 1:
				progDialog = new ProgressDialog(this);
				progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progDialog.setMessage("Dollars in checking account:");
				return progDialog;
			case 2:
				return new android.app.AlertDialog.Builder(this).setTitle("Delete entry")
						.setMessage("Are you sure you want to delete this entry?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			// The book code from args is stored as the tag of a view inside the dialog so the
			// button listener can read it. Because each button calls removeDialog, the next
			// showDialog builds the dialog again with the new book_code. Without book_code in the
			// args, b.get fails.
			case DIALOG_STOP_DOWNLOAD:
				View dialogView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.pass_data_between_dialog, null);
				final TextView txt_1 = dialogView.findViewById(R.id.txt_1);
				txt_1.setTag(b.get("book_code"));
				android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(this);
				alertBuilder.setTitle(R.string.app_name);
				alertBuilder.setView(dialogView);
				alertBuilder.setMessage("Are you sure stop download book?");
				alertBuilder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								removeDialog(DIALOG_STOP_DOWNLOAD);
								vMyApp.vDownloader.onCancelTask(txt_1.getTag() + "");
							}
						});
				alertBuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								removeDialog(DIALOG_STOP_DOWNLOAD);
							}
						});
				dialog = alertBuilder.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
			// Confirms deletion and then removes only the book's folder on disk; the database row
			// is not touched. onNotifyDataSetChanged redraws the list from the adapter's existing
			// cursor.
			case DIALOG_DELETE_BOOK:
				View deleteDialogView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.pass_data_between_dialog, null);
				final TextView txt_delete = deleteDialogView.findViewById(R.id.txt_1);
				txt_delete.setTag(b.get("book_code"));
				android.app.AlertDialog.Builder deleteBuilder = new android.app.AlertDialog.Builder(this);
				deleteBuilder.setTitle("ลบข้อมูลหนังสือ");
				deleteBuilder.setView(deleteDialogView);
				deleteBuilder.setMessage("ต้องการลบข้อมูลหนังสือหรือไม่");
				deleteBuilder.setPositiveButton("ใช่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								removeDialog(DIALOG_DELETE_BOOK);

								final File book = new File(vMyApp.getPathFileBMO() + "/" + txt_delete.getTag());
								Utils.deleteDirectory(book);
								onNotifyDataSetChanged();
							}
						});
				deleteBuilder.setNegativeButton("ไม่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								removeDialog(DIALOG_DELETE_BOOK);
							}
						});
				dialog = deleteBuilder.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
			// Menu rows are handled by position: 0 opens the store page and 1 the library page,
			// both with request code 1, which onActivityResult reads. Rows 2 to 4 set display mode
			// cover, spine or detail. The dialog is removed after every choice, and failures are
			// ignored.
			case DIALOG_MENU:
				android.app.AlertDialog.Builder builderMenu = new android.app.AlertDialog.Builder(this);
				builderMenu.setTitle(getString(R.string._header_menu_title));
				builderMenu.setAdapter(
						new MyMenuAdapter(this),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										try {
											startActivityForResult(new Intent(
													ShelfListView.this,
													WebViewBuildUrl.class).putExtra(PATH, "/tm").putExtra(TITLE, getString(R.string.store)), 1);
										} catch (Exception ex) {

										}
										break;
									case 1:
										try {
											startActivityForResult(new Intent(
													ShelfListView.this,
													WebViewBuildUrl.class).putExtra(PATH, URL_MY_LIBRARY).putExtra(TITLE, getString(R.string.library)), 1);
										} catch (Exception ex) {

										}
										break;
									case 2:

										try {
											onTypeCover();
										} catch (Exception ex) {

										}
										break;
									case 3:

										try {
											onTypeSpine();
										} catch (Exception ex) {

										}
										break;
									case 4:

										try {
											onTypeDetail();
										} catch (Exception ex) {

										}
										break;
									default:
										break;
								}
								removeDialog(DIALOG_MENU);
							}
						});
				dialog = builderMenu.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
			// Positions 0 to 3 (login, register, sync shelf, about) must match the order of
			// entries in R.array.setting_anonymous. Each action logs its own exception.
			case DIALOG_SETTING_ANONYMOUS:
				android.app.AlertDialog.Builder builderAnonymous = new android.app.AlertDialog.Builder(
						this);
				builderAnonymous.setTitle(R.string._header_settings);
				builderAnonymous.setCancelable(true);
				builderAnonymous.setItems(R.array.setting_anonymous,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										try {
											showDialog(DIALOG_LOGIN);
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,
													TAG + " : " + ex.toString());
										}
										break;
									case 1:
										try {
											showDialog(DIALOG_REGISTER);
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,
													TAG + " : " + ex.toString());
										}
										break;
									case 2:
										try {
											new ThreadSyncMyShelf(
													ShelfListView.this).start();
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,
													TAG + " : " + ex.toString());
										}
										break;
									case 3:

										try {
											showDialog(DIALOG_ABOUT);
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,
													TAG + " : " + ex.toString());
										}
										break;
									default:
										break;
								}
							}
						});
				dialog = builderAnonymous.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
			// Same layout as the anonymous settings, except position 0 logs out after a
			// connectivity check. The positions must match R.array.setting_login.
			case DIALOG_SETTING_USER:
				android.app.AlertDialog.Builder builderUser = new android.app.AlertDialog.Builder(this);
				builderUser.setTitle(R.string._header_settings);
				builderUser.setCancelable(true);
				builderUser.setItems(R.array.setting_login,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										try {
											if (Utils.isOnline(ShelfListView.this)) {
												new LogoutThread(ShelfListView.this).start();
											} else {
												Toast.makeText(getApplicationContext(), "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG).show();
											}
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,TAG + " : " + ex.toString());
										}
										break;
									case 1:
										try {
											showDialog(DIALOG_REGISTER);
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,TAG + " : " + ex.toString());
										}
										break;
									case 2:
										try {
											new ThreadSyncMyShelf(ShelfListView.this).start();
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,TAG + " : " + ex.toString());
										}
										break;
									case 3:
										try {
											showDialog(DIALOG_ABOUT);
										} catch (Exception ex) {
											Logger.appendLog(ShelfListView.this,TAG + " : " + ex.toString());
										}
										break;
									default:
										break;
								}
							}
						});
				dialog = builderUser.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
			// Trims all four fields and reports only the first problem found. For example, an
			// empty user login with the other fields filled gives "User Login Empty !", while
			// empty email, password and repeat give the combined message first. The password match
			// is checked before the network. This dialog is never removed, so on the next showing
			// it keeps the text typed earlier.
			case DIALOG_REGISTER:
				final View vRegister = getLayoutInflater().inflate(R.layout.register2, null);
				return new android.app.AlertDialog.Builder(this)
						.setTitle(R.string.dialog_header_register)
						.setView(vRegister)
						.setPositiveButton(R.string.dialog_header_register,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										final EditText eUserLogin = vRegister.findViewById(R.id.edtUserLogin);
										final EditText eEmail = vRegister.findViewById(R.id.edtEmail);
										final EditText ePassword = vRegister.findViewById(R.id.edtPassword);
										final EditText eRepeatPassword = vRegister.findViewById(R.id.edtRepeatPassword);
										final String sUserLogin = eUserLogin.getText().toString().trim();
										final String sEmail = eEmail.getText().toString().trim();
										final String sPassword = ePassword.getText().toString().trim();
										final String sRepeatPassword = eRepeatPassword.getText().toString().trim();
										if (sEmail.length()==0 && sPassword.length()==0 && sRepeatPassword.length()==0) {
											Toast.makeText(getApplicationContext(), "Email and Password and Repeat Password Empty !", Toast.LENGTH_LONG).show();
										}else if (sUserLogin.length()==0) {
											Toast.makeText(getApplicationContext(), "User Login Empty !", Toast.LENGTH_LONG).show();
										}else if (sEmail.length()==0) {
											Toast.makeText(getApplicationContext(), "Email Empty !", Toast.LENGTH_LONG).show();
										} else if (sPassword.length()==0) {
											Toast.makeText(getApplicationContext(), "Password Empty !", Toast.LENGTH_LONG).show();
										} else if (sRepeatPassword.length()==0) {
											Toast.makeText(getApplicationContext(), "Repeat Password Empty !", Toast.LENGTH_LONG).show();
										} else if (!sPassword.equals(sRepeatPassword)) {
											Toast.makeText(getApplicationContext(), "Password and Repeat Password not Match !", Toast.LENGTH_LONG).show();
										} else if(Utils.isOnline(ShelfListView.this)){
											new RegisterUserThread(ShelfListView.this, sUserLogin, sEmail, sPassword).start();
										} else {
											Toast.makeText(getApplicationContext(), "Please check Internet.", Toast.LENGTH_LONG).show();
										}
									}
								}).setNegativeButton(
								"Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								}).create();
			// Reads the email and password without trimming and shows a toast when either or both
			// are empty.
			case DIALOG_LOGIN:
				View vLogin = getLayoutInflater().inflate(R.layout.login2, null);
				android.app.AlertDialog.Builder builderLogin = new android.app.AlertDialog.Builder(this);
				builderLogin.setTitle(R.string.dialog_header_login);
				builderLogin.setView(vLogin);
				builderLogin.setPositiveButton(R.string.dialog_header_login,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								final EditText eEmail = vLogin.findViewById(R.id.edtEmail);
								final EditText ePassword = vLogin.findViewById(R.id.edtPassword);
								final String sEmail = eEmail.getText().toString();
								final String sPassword = ePassword.getText().toString();
								if (sEmail.length()==0 && sPassword.length()==0) {
									Toast.makeText(getApplicationContext(), "Email and Password Empty !", Toast.LENGTH_LONG).show();
								} else if (sEmail.length()==0) {
									Toast.makeText(getApplicationContext(), "Email Empty !", Toast.LENGTH_LONG).show();
								} else if (sPassword.length()==0) {
									Toast.makeText(getApplicationContext(), "Password Empty !", Toast.LENGTH_LONG).show();
								}
							}
						});
				builderLogin.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				dialog = builderLogin.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
			// Fills the about view from fixed labels, the user name at index 0, the device
			// manufacturer and model, and the app version name. Any exception while building it
			// makes onCreateDialog return null.
			case DIALOG_ABOUT:
				try {
					View vAbout = getLayoutInflater().inflate(R.layout.about, null);
					TextView idLibrary = vAbout.findViewById(R.id.id_library);
					TextView idLibraryUrl = vAbout.findViewById(R.id.id_library_url);
					TextView idName = vAbout.findViewById(R.id.id_name);
					TextView idDevice = vAbout.findViewById(R.id.id_device);
					TextView idViewerVersion = vAbout.findViewById(R.id.id_viewer_version);
					TextView mainWebUrl = vAbout.findViewById(R.id.main_web_url);
					TextView copyRight = vAbout.findViewById(R.id.copy_right);

					idLibrary.setText("Demo Reading Hub");
					idLibraryUrl.setText("reading.example");
					idName.setText(vMyApp.getUserAndDDcode().get(0));
					idDevice.setText(Build.MANUFACTURER + " - " + Build.MODEL);
					idViewerVersion.setText(Utils.getApplicationVersionName(this));
					mainWebUrl.setText("reading.example");
					copyRight.setText("Demo Reading Hub");

					return new android.app.AlertDialog.Builder(this)
							.setView(vAbout)
							.setPositiveButton("Close", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									removeDialog(DIALOG_ABOUT);
								}
							})
							.create();
				} catch (Exception ex) {
					return null;
				}
			// Created with an empty message; the real text is filled in by onPrepareDialog from
			// the args each time it is shown.
			case DIALOG_SHOWMESSAGE:
				return new android.app.AlertDialog.Builder(this)
						.setTitle("MESSAGE")
						.setMessage("")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								removeDialog(DIALOG_SHOWMESSAGE);
							}
						})
						.show();
			// Starts ForgotPasswordThread with the untrimmed input when it is not empty. Both
			// buttons remove the dialog, so each showing starts with a blank field, and a touch
			// outside does not close it.
			case DIALOG_FORGOT_PASSWORD:
				View vForgot = getLayoutInflater().inflate(R.layout.forgot_password, null);
				android.app.AlertDialog.Builder builderForgot = new android.app.AlertDialog.Builder(this);
				builderForgot.setTitle("Forgot Password");
				builderForgot.setView(vForgot);
				builderForgot.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								final EditText eEmail = vForgot.findViewById(R.id.edtEmail);
								final String sEmail = eEmail.getText().toString();
								if (sEmail.length()==0) {
									Toast.makeText(getApplicationContext(), "User Login or Email Empty !", Toast.LENGTH_LONG).show();
								} else {
									new ForgotPasswordThread(ShelfListView.this, sEmail).start();
								}
								removeDialog(DIALOG_FORGOT_PASSWORD);
							}
						});

				builderForgot.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								removeDialog(DIALOG_FORGOT_PASSWORD);
							}
						});
				dialog = builderForgot.create();
				dialog.setCanceledOnTouchOutside(false);
				return dialog;

			// The adapter supplies the rows. Selecting any row only removes the dialog here, so it
			// is rebuilt on the next showing.
			case DIALOG_SETTING_ANONYMOUS_NEW:
				android.app.AlertDialog.Builder builderAnonymousNew = new android.app.AlertDialog.Builder(this);
				builderAnonymousNew.setTitle(getString(R.string._header_menu_title));
				builderAnonymousNew.setAdapter(
						new MyAnonynousNewAdapter(this),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								removeDialog(DIALOG_SETTING_ANONYMOUS_NEW);
							}
						});
				dialog = builderAnonymousNew.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;
			// Same behaviour as the anonymous variant, but the rows come from MyUserNewAdapter.
			case DIALOG_SETTING_USER_NEW:
				android.app.AlertDialog.Builder builderUserNew = new android.app.AlertDialog.Builder(this);
				builderUserNew.setTitle(getString(R.string._header_menu_title));
				builderUserNew.setAdapter(new MyUserNewAdapter(this), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(DIALOG_SETTING_USER_NEW);
					}
				});
				dialog = builderUserNew.create();
				dialog.setCanceledOnTouchOutside(true);
				return dialog;

			// The Close button dismisses without removing, so showDialog reuses this dialog on
			// later offline attempts.
			case DIALOG_NO_CONNECT_INTERNET:
				return new android.app.AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage("Please Check Internet Connection.")
						.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			default:
				return null;
		}
	}

	/**
	 * Request code 1 carries an "activity" extra: "logout" does nothing, "mystore" reloads the
	 * shelf, "register" reloads and opens the login dialog, and "openbook" opens the book in
	 * "result". SEARCH_RESULT opens the chosen book only on RESULT_OK. A missing intent or extra
	 * throws, and the exception is logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 1) {
				if (data.getExtras() != null) {
					Bundle vBundle = data.getExtras();
					if (!vBundle.getString("activity").equalsIgnoreCase("logout")) {
						if (vBundle.getString("activity").equalsIgnoreCase("mystore")) {
							new ShelfListViewThread(this).start();
							vMainListView.setVisibility(RelativeLayout.GONE);
							vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
						} else if (vBundle.getString("activity").equalsIgnoreCase("register")) {
							new ShelfListViewThread(this).start();
							vMainListView.setVisibility(RelativeLayout.GONE);
							vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
							showDialog(DIALOG_LOGIN);
						} else if (vBundle.getString("activity").equalsIgnoreCase("openbook")) {
							// Opens the book the same way as the launch request in
							// setListViewAdapter, except that the download uses DownloadFile
							// instead of DownloadFileShelf.
							String aBookId = data.getStringExtra("result");
							String masterURL = vMyApp.getPathFileBMO()+"/"+aBookId+"/pages.xml";
							File file = new File(masterURL);
							if(file.exists()){
								new ParserPagesXMLThread(this, aBookId).start();
							}else if(Utils.isOnline(this)) {
								String web = vMyApp.URL_ATTACH_FILE+"?pBook="+aBookId+"&pUser="+vMyApp.getUserAndDDcode().get(0)+"&pDevice="+Utils.getUUID(this);
								new DownloadFile(ShelfListView.this, ShelfListView.this).execute(new String[]{ aBookId , web});
							}else{
								showDialog(DIALOG_NO_CONNECT_INTERNET);
							}
						}
					}
				}
			} else if (requestCode == SEARCH_RESULT) {
				if (resultCode == Activity.RESULT_OK) {
					String aBookId = data.getStringExtra("result");
					String masterURL = vMyApp.getPathFileBMO()+"/"+aBookId+"/pages.xml";
					File file = new File(masterURL);
					if(file.exists()){
						new ParserPagesXMLThread(this, aBookId).start();
					}else if(Utils.isOnline(this)) {
						String web = vMyApp.URL_ATTACH_FILE+"?pBook="+aBookId+"&pUser="+vMyApp.getUserAndDDcode().get(0)+"&pDevice="+Utils.getUUID(this);
						new DownloadFile(ShelfListView.this, ShelfListView.this).execute(new String[]{ aBookId , web});
					}else{
						showDialog(DIALOG_NO_CONNECT_INTERNET);
					}
				}
			}
		} catch (Exception ex) {
			Logger.appendLog(ShelfListView.this, ex.toString());
		}
	}

	/**
	 * Starts the network logout only when online; otherwise it shows a toast. Exceptions are
	 * logged.
	 */
	public void onLogout() {
		try {
			if (Utils.isOnline(ShelfListView.this)) {
				new LogoutThread(ShelfListView.this).start();
			} else {
				Toast.makeText(getApplicationContext(), "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			Logger.appendLog(ShelfListView.this, TAG + " : " + ex.toString());
		}
	}

	/**
	 * Trims the search field text; input of only spaces counts as empty and shows a toast.
	 * Non-empty text is sent to MyShelfSearch under key_search, and the chosen book comes back
	 * through onActivityResult with SEARCH_RESULT.
	 */
	public void onSearch(View v) {
		try {
			String aKeySearch = ((EditText) this.findViewById(R.id.vEdtSearch))
					.getText().toString().trim();
			if (aKeySearch.length() > 0) {
				Intent intent = new Intent(this, MyShelfSearch.class);
				Bundle searchBundle = new Bundle();
				searchBundle.putString("key_search", aKeySearch);
				intent.putExtras(searchBundle);
				startActivityForResult(intent, SEARCH_RESULT);
			} else {
				Toast.makeText(this, "Empty Key Search ...", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Restarts the background load and shows the progress panel again, so the list stays hidden
	 * until setListViewAdapter runs.
	 */
	public void onRefreshShelf() {
		try {
			new ShelfListViewThread(this).start();
			vMainListView.setVisibility(RelativeLayout.GONE);
			vMainProgressbar.setVisibility(RelativeLayout.VISIBLE);
		}catch(Exception ex){
			Logger.appendLog(ShelfListView.this, ex.toString());
		}
	}

}

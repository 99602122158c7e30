/*
 * Shows a full listing for one topic. It reads the topic key from the launching intent, fades the
 * screen in, sets the header title and places a list fragment chosen by that key in the container.
 * Book topics share ViewAllBookFragment; the related-books topic also passes the node and category
 * ids from the extras, and video and news use their own fragments. The back control returns
 * RESULT_OK to the caller.
 */
package com.prilano.viewall;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.utils.Constants;

public class ViewAllActivity extends AppCompatActivity implements Constants {

	@BindView(R.id.txt_header_appbar_back)
	TextView txt_header_app_bar;
	@BindView(R.id.layout_back)
	LinearLayout layout_back;
	@BindView(R.id.root_view)
	RelativeLayout root_view;

	private String mTopic;
	/**
	 * Kept from onGetIntent so the related-books case can later read NODE_ID and BOOK_CATEGORY_ID
	 * from the same extras.
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_all);
		ButterKnife.bind(this);
		// Fades the whole root view from fully transparent to opaque over 1000 ms.
		ObjectAnimator animator = ObjectAnimator.
				ofFloat(findViewById(R.id.root_view), View.ALPHA, 0.0f, 1.0f);
		animator.setDuration(1000);
		animator.start();
		// Must run before the switch, because the switch reads the mTopic that this sets.
		onGetIntent();
		setEvent();

		String title = null;
		Fragment fragment = null;
		switch (mTopic) {
			case "NEWARRIVAL":
				title = getResources().getString(R.string.new_arrival);
				fragment = new ViewAllBookFragment(mTopic);
				break;
			case "POPULAR":
				title = getResources().getString(R.string.popular);
				fragment = new ViewAllBookFragment(mTopic);
				break;
			case "VIDEO":
				title = getResources().getString(R.string.video);
				fragment = new ViewAllVideoFragment();
				break;
			case "BOOKOFMONTH":
				title = getResources().getString(R.string.book_month);
				fragment = new ViewAllBookFragment(mTopic);
				break;
			case "BOOKLIKE":
				title = getResources().getString(R.string.book_like);
				fragment = new ViewAllBookFragment(mTopic);
				break;
			case "NEWS":
				title = getResources().getString(R.string.news);
				fragment = new ViewAllNewsFragment();
				break;
			case "BOOKRELATED":
				title = getResources().getString(R.string.book_related);
				fragment = new ViewAllBookFragment(mTopic, bundle.getString("NODE_ID"), bundle.getString("BOOK_CATEGORY_ID"));
				break;
		}
		txt_header_app_bar.setText(title);
		// replace, not add, so the container holds only the chosen fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view_all, fragment).commit();
	}

	private void onGetIntent() {
		bundle = getIntent().getExtras();
		mTopic = bundle.getString("TOPIC");
	}

	private void setEvent() {
		// Reports RESULT_OK to the caller first, then runs the normal back handling, which closes
		// this screen.
		layout_back.setOnClickListener(view -> {
			setResult(RESULT_OK);
			super.onBackPressed();
		});
	}
}

/*
 * The pager asks getCount for the number of news items. getItem builds a BannerFragment that
 * carries only that item's title in its arguments, and the fragment shows the title in the banner
 * layout.
 */
package com.prilano.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.model.NewsResponse;

// the home screen's banner: one page for each news item
public class PagerBannerAdapter extends FragmentStatePagerAdapter {

    private final NewsResponse newsResponse;

    public PagerBannerAdapter(FragmentManager fm, int behavior, NewsResponse newsResponse) {
        super(fm, behavior);
        this.newsResponse = newsResponse;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        // newsResponse and its list are used without checks. The pager asks only for positions
        // below getCount, and getCount is 0 when either is null.
        args.putString("title", newsResponse.getOutput().get(position).getTitle());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return newsResponse == null || newsResponse.getOutput() == null ? 0 : newsResponse.getOutput().size();
    }

    /**
     * The class is public and static with the default constructor so the state pager can recreate
     * it. The title travels in the arguments because those are kept when the fragment is
     * recreated.
     */
    public static class BannerFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_banner, container, false);
            ((TextView) view.findViewById(R.id.txt_title)).setText(getArguments().getString("title"));
            return view;
        }
    }
}

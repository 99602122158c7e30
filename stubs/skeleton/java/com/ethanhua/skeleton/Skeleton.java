// Stand-in for the skeleton-loading library com.ethanhua.skeleton (no registry here serves it):
// only the members that the app calls, written from its callers.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}

// Stand-in for the skeleton-loading library com.ethanhua.skeleton: the screen shown while a list loads.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}

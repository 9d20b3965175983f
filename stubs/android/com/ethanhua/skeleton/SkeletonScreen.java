// Stand-in for Skeleton's SkeletonScreen (not served by any registry here).
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}

// Stand-in for Skeleton (not served by any registry here): while shown, the list holds rows of a placeholder
// layout; hide() hands the list back its real adapter.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static Builder bind(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private int layout;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        public Builder load(int layout) {
            this.layout = layout;
            return this;
        }

        /**
         * Ignored here, so rows never shimmer; the library animates them by default.
         */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public SkeletonScreen show() {
            SkeletonScreen screen = new SkeletonScreen() {
                @Override
                public void show() {
                    recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                            return new RecyclerView.ViewHolder(row) {
                            };
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        }

                        @Override
                        public int getItemCount() {
                            // Fixed at three rows; the library's builder takes a row count
                            // instead.
                            return 3;
                        }
                    });
                }

                @Override
                public void hide() {
                    recyclerView.setAdapter(actualAdapter);
                }
            };
            screen.show();
            return screen;
        }
    }
}

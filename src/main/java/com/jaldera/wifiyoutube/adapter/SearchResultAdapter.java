/*
 * A RecyclerView adapter that shows one row per SearchResultDTO. While isLoadMore is true it adds
 * one more row at the end, a loading row. Row types are chosen by position: positions below
 * items.size() are results, and the one after them is the loading row. addItem, clearItem and
 * setIsLoadMore only change state, so the caller must notify the RecyclerView itself. Tapping a
 * result row starts VideoActivity for a result, with request code 0.
 */
package com.jaldera.wifiyoutube.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.activity.VideoActivity;
import com.jaldera.wifiyoutube.model.SearchResultDTO;

import java.util.ArrayList;

/**
 * Search result rows, with a loading row at the end while more pages may come. A row's tap opens
 * VideoActivity for its video, for a result.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    private Activity activity;
    private RequestManager requestManager;
    private ArrayList<SearchResultDTO> items = new ArrayList<>();
    /**
     * Starts true, so a new empty adapter reports one row, the loading row.
     */
    private boolean isLoadMore = true;

    public SearchResultAdapter(Activity activity, RequestManager requestManager) {
        this.activity = activity;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 50 items, positions 0 to 49 are results and position 50 is the loading
        // row.
        return position < items.size() ? TYPE_ITEM : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // loading layout.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) { };
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to fill in.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        final SearchResultDTO item = items.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Glide loads the thumbnail URL into the row's image. A recycled holder gets its image
        // replaced by the new request.
        requestManager.load(item.getImgUrl()).into(itemHolder.imageThumbnail);
        itemHolder.textTitle.setText(item.getTitle());
        itemHolder.textChannel.setText(item.getChannelTitle());
        itemHolder.textDate.setText(item.getDate());
        // The listener is set on every bind because holders are recycled. The final local ties
        // each click to the item bound at that moment.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("videoId", item.getId());
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 50 items with more pages give 51 rows. The same 50 with isLoadMore false give
        // 50.
        return items.size() + (isLoadMore ? 1 : 0);
    }

    /**
     * No notify call is made here. The caller must tell the RecyclerView about the change before
     * the row shows.
     */
    public void addItem(SearchResultDTO item) {
        items.add(item);
    }

    public void clearItem() {
        items.clear();
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * Finds the row's views once, when the holder is created, so binding does no lookups.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageThumbnail;
        TextView textTitle;
        TextView textChannel;
        TextView textDate;

        ItemViewHolder(View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.image_item_thumbnail);
            textTitle = itemView.findViewById(R.id.text_item_title);
            textChannel = itemView.findViewById(R.id.text_item_channel);
            textDate = itemView.findViewById(R.id.text_item_date);
        }
    }
}

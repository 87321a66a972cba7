/*
 * getItemViewType picks each row's kind from the runtime type of its entry, onCreateViewHolder
 * inflates adLayout or rowLayout to match, and onBindViewHolder casts the entry back. A channel
 * cell shows its name and a Picasso-loaded image, and a tap starts player with the channel's URL
 * as the extra "url". The list is the caller's own object, so the caller decides where the ads
 * sit.
 */
package com.GarvaLin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarvaLin.Ismail096.R;
import com.GarvaLin.Ismail096.player;
import com.GarvaLin.item.ItemChannel;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A grid of channels with native ads among them: the list holds ItemChannel and UnifiedNativeAd
 * entries, each shown with its own layout.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_AD = 1;
    private final ArrayList<Object> dataList;
    private final Context mContext;
    private final int rowLayout;
    private final int adLayout;

    public ChannelAdapter(Context context, ArrayList<Object> dataList, int rowLayout, int adLayout) {
        this.dataList = dataList;
        this.mContext = context;
        this.rowLayout = rowLayout;
        this.adLayout = adLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a UnifiedNativeAd counts as a channel. Every other entry must
        // therefore be an ItemChannel, or the cast in onBindViewHolder throws ClassCastException.
        return dataList.get(position) instanceof UnifiedNativeAd ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            return new AdHolder(inflater.inflate(adLayout, parent, false));
        }
        return new ItemRowHolder(inflater.inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class matches the entry's kind because onCreateViewHolder built it for the
        // view type of this position.
        if (viewHolder instanceof AdHolder) {
            ((AdHolder) viewHolder).headline.setText(((UnifiedNativeAd) dataList.get(position)).getHeadline());
            return;
        }
        final ItemChannel singleItem = (ItemChannel) dataList.get(position);
        ItemRowHolder holder = (ItemRowHolder) viewHolder;
        holder.text.setText(singleItem.getChannelName());
        Picasso.with(mContext).load(singleItem.getImage()).into(holder.image);
        // Set again on every bind because holders are reused. The listener captures this
        // position's item, so a recycled cell opens the channel it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, player.class);
                // player parses this extra as the video URI in its onCreate.
                intent.putExtra("url", singleItem.getChannelUrl());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (null != dataList ? dataList.size() : 0);
    }

    class ItemRowHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        ItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }

    class AdHolder extends RecyclerView.ViewHolder {
        TextView headline;

        AdHolder(View itemView) {
            super(itemView);
            headline = itemView.findViewById(R.id.ad_headline);
        }
    }
}

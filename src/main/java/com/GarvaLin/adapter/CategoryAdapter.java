/*
 * Shows a list of ItemCategory in a RecyclerView, one row per entry, each inflated from the layout
 * id passed to the constructor. Each row gets the category's name and its image fetched by
 * Picasso, and the adapter sets no click handling on rows.
 */
package com.GarvaLin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarvaLin.Ismail096.R;
import com.GarvaLin.item.ItemCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemRowHolder> {

    /**
     * The caller's list itself, not a copy, so changes to it show once the caller notifies the
     * adapter.
     */
    private final ArrayList<ItemCategory> dataList;
    private final Context mContext;
    private final int rowLayout;

    public CategoryAdapter(Context context, ArrayList<ItemCategory> dataList, int rowLayout) {
        this.dataList = dataList;
        this.mContext = context;
        this.rowLayout = rowLayout;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and the parent only
        // supplies the layout parameters.
        return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        final ItemCategory singleItem = dataList.get(position);
        holder.text.setText(singleItem.getCategoryName());
        Picasso.with(mContext).load(singleItem.getCategoryImage()).into(holder.image);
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
            text = itemView.findViewById(R.id.textt);
        }
    }
}

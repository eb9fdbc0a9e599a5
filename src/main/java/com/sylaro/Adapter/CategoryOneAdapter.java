/*
 * Binds catalogue wallpapers to item views: each row shows a title, a New label when the model's
 * new_icon is 1, a Selected label when its id equals the stored last selected wallpaper, and an
 * image loaded by Glide. Taps go to the listener that the owning screen sets with
 * setOnItemClickListener; with none set, taps do nothing. The selection mark is read from
 * preferences at bind time, so it only moves when the screen rebinds the items.
 */
package com.sylaro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylaro.Model.WallpapersClass;
import com.sylaro.R;
import com.sylaro.Utils.AppConstants;
import com.sylaro.Utils.Utility;

import java.util.ArrayList;

/**
 * Horizontal list of one catalogue category. The item whose id is the last selected wallpaper is
 * marked, so the screen refreshes the lists after each selection.
 */
public class CategoryOneAdapter extends RecyclerView.Adapter<CategoryOneAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * This adapter always passes status 1, and position is the adapter position at the moment
         * of the tap.
         */
        void onItemClick(int position, View view, int status);
    }

    Context context;
    /**
     * Held by reference, not copied: every bind and count reads it, so changes the owner makes
     * show after a notify call.
     */
    ArrayList<WallpapersClass> arrayList;
    OnItemClickListener onItemClickListener;

    public CategoryOneAdapter(Context context, ArrayList<WallpapersClass> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to its parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        WallpapersClass wc = arrayList.get(position);
        holder.txtTitle.setText(wc.getImage_title());
        holder.txtNew.setVisibility(wc.getNew_icon() == 1 ? View.VISIBLE : View.GONE);
        // Read from preferences on every bind, so the mark only moves when items are bound again.
        holder.txtSelected.setVisibility(wc.getImage_id().equals(Utility.getPrefString(context, AppConstants.LAST_SELECTED_WALLPAPER)) ? View.VISIBLE : View.GONE);
        // thumbnail(0.1f) shows a tenth-size load first; the default image stands in while loading
        // and when the load fails.
        Glide.with(context).load(wc.getImage_url()).thumbnail(0.1f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)).into(holder.imgWallpaper);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Read at click time rather than captured at bind, so the position stays right
                    // after items move without a rebind.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), view, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgWallpaper;
        TextView txtTitle, txtNew, txtSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            imgWallpaper = itemView.findViewById(R.id.imgWallpaper);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtNew = itemView.findViewById(R.id.txtNew);
            txtSelected = itemView.findViewById(R.id.txtSelected);
        }
    }
}

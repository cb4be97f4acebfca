/*
 * RecyclerView adapter for the device strip under the map. It keeps the context and the
 * ExBigDevice list passed in and inflates item_main_map_device for each row. Rows stay as
 * inflated, since binding sets nothing on them.
 */
package com.tellavik.bigdevice.penwel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.penwel.model.ExBigDevice;

import java.util.ArrayList;

public class ExDeviceBaseAdapter extends RecyclerView.Adapter<ExDeviceBaseAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ExBigDevice> m_productList;

    public ExDeviceBaseAdapter(Context context, ArrayList<ExBigDevice> product_list) {
        this.context = context;
        m_productList=product_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_map_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is a constant 6, so the size of the list passed to the constructor does not
        // change how many rows appear.
        return 6;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView fruitImage;
        TextView fruitName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

}

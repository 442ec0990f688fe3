/*
 * Shows a list of Server entries, with each row holding a circular flag image loaded by Glide, a
 * display name and a Premium or Free badge. onCreateViewHolder inflates the row and fills the
 * holder's view fields. onBindViewHolder binds one server and passes row taps to the listener
 * registered through setClickListener. addData and setData both replace the list reference and
 * redraw every row.
 */
package app.noon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.noon.model.Server;
import app.noon.vpn.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    private ArrayList<Server> serverList;
    private Context context;
    private ItemClickListener mClickListener;

    public  class ViewHolder extends RecyclerView.ViewHolder  {
        /**
         * These fields are public and are filled in onCreateViewHolder, not in the constructor, so
         * a holder built any other way keeps null views.
         */
        public ImageView flagImage;
        public TextView nameText;
        public TextView typeText;

        public ViewHolder(View itemView) {
            super(itemView);

        }


    }

    // data is passed into the constructor
    public LocationAdapter(Context context, ArrayList<Server> data) {
        this.serverList = data;
        this.context = context;
    }
    public void addData(ArrayList<Server> locationList) {
        // When a different list is passed, the old list is emptied before the reference moves to
        // the new one. Passing the current list again skips the clear, so its content survives.
        if (this.serverList != locationList) this.serverList.clear();
        this.serverList = locationList;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.flagImage = view.findViewById(R.id.iv_flag);
        viewHolder.nameText = view.findViewById(R.id.tv_name);
        viewHolder.typeText = view.findViewById(R.id.iv_type);

        return viewHolder;
    }

    // binds the data to the view in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Server mLocData = serverList.get(position);
        Glide.with(context).load(mLocData.getFlagImageUrl()).apply(RequestOptions.circleCropTransform()).into(holder.flagImage);
        holder.nameText.setText(mLocData.getDisplayString());

        // Only a value of 3 from getIsFreeOrTrialOrPremium gets the Premium badge; any other
        // value, such as 1 or 2, is shown as Free.
        if(mLocData.getIsFreeOrTrialOrPremium() == 3){
            holder.typeText.setText("Premium");
            holder.typeText.setBackgroundResource(R.drawable.premium_background_bullet);
        }else{
            holder.typeText.setText("Free");
            holder.typeText.setBackgroundResource(R.drawable.free_background_bullet);
        }


        // The listener is read when the click happens, so one set after binding still receives
        // taps, and with none set taps are ignored. The position passed is the one captured when
        // the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view,position, mLocData);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return serverList.size();
    }


    /**
     * Unlike addData, this leaves the old list untouched and only swaps the reference.
     */
    public void setData(ArrayList<Server> locationData) {
        this.serverList = locationData;
        notifyDataSetChanged();
    }


    // receives clicks on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position,Server srv);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


}

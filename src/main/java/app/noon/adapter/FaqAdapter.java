/*
 * Shows a list of question-and-answer entries in a RecyclerView, where each row can expand to show
 * its answer. onCreateViewHolder inflates a row, and the ViewHolder looks up its views once.
 * onBindViewHolder fills in the texts and sets a click handler that shows or hides the answer. The
 * adapter reads from the items list it was given, and addData refills that same list in place.
 */
package app.noon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.noon.model.Faq;
import app.noon.vpn.R;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private Context context;

    /**
     * This is the caller's own list, not a copy, so changes made through addData are also seen by
     * whoever passed it in.
     */
    public final ArrayList<Faq> items;



    public class ViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout questionLayout;
        public final LinearLayout answerLayout;
        public final TextView questionText;
        public final TextView answerText;
        public final ImageView arrowIcon;


        public ViewHolder(View itemView) {
            super(itemView);

            questionLayout = itemView.findViewById(R.id.rlQuestion);
            answerLayout = itemView.findViewById(R.id.llAnsView);
            questionText = itemView.findViewById(R.id.tvQuestion);
            answerText = itemView.findViewById(R.id.tvAns);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Faq data = items.get(position);


        holder.questionText.setText(data.getQuestion());
        holder.answerText.setText(data.getAnswer());

        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the question flips the answer between shown and gone and swaps the arrow
                // to match. A visible answer collapses and shows the down arrow; a hidden one
                // expands and shows the up arrow.
                if (holder.answerLayout.getVisibility() == View.VISIBLE) {
                    holder.answerLayout.setVisibility(View.GONE);
                    holder.arrowIcon.setImageResource(R.drawable.arrow_down);
                } else {
                    holder.answerLayout.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setImageResource(R.drawable.arrow_up);
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(view);


    }

    public FaqAdapter(Context context, ArrayList<Faq> items) {
        this.context = context;
        this.items = items;
    }

    public void addData(ArrayList<Faq> items) {
        // Clearing before adding leaves the list equal to the new data. If the argument is this
        // same list, clear empties it first and addAll then adds nothing back.
        this.items.clear();
        this.items.addAll(items);
        // Every row is redrawn, since any part of the content may have changed.
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


}

/*
 * Shows speeches as cards in a RecyclerView and narrows them by title search. setData fills the
 * displayed list. onBindViewHolder loads each card's YouTube thumbnail and text, makes a tap play
 * the video and makes the share button send its link. getFilter swaps the displayed list for the
 * titles that match a query. speechList is what the RecyclerView reads and searchList is the pool
 * the filter searches; they begin as one list, so data set before any filtering lands in both.
 */
package com.allavia.naeemispc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.allavia.naeemispc.Activities.VideoPlayerActivity;
import com.allavia.naeemispc.Models.Speech;
import com.allavia.naeemispc.R;

import java.util.ArrayList;
import java.util.List;

public class SpeechAdapter extends RecyclerView.Adapter<SpeechAdapter.MyViewHolder> implements Filterable {

    /**
     * List the RecyclerView reads for counts and binding; publishResults replaces it with each
     * filter result.
     */
    private List<Speech> speechList = new ArrayList<>();
    private final Context mContext;
    private static final int PERMISSION_CODE = 100;
    /**
     * Pool the filter searches; it is never reassigned, only filled through speechList while both
     * share one instance.
     */
    private List<Speech> searchList = new ArrayList<>();

    public SpeechAdapter(Context context) {
        mContext = context;

        // both lists start as the same instance
        speechList = searchList;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so notifyDataSetChanged
     * redraws every card from the new items.
     */
    public void setData(List<Speech> list) {
        speechList.clear();
        speechList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final Speech speech = speechList.get(position);

        // The speech id serves as a YouTube video id: it builds this thumbnail URL here and the
        // youtu.be link in the share text.
        String imgUrl = "https://img.youtube.com/vi/" + speech.getId() + "/mqdefault.jpg";

        // A fresh spinner per bind serves as Glide's placeholder while the thumbnail loads; it
        // must be started or it shows as a still ring.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        Glide.with(mContext).load(imgUrl)
                .placeholder(circularProgressDrawable)
                .into(holder.thumbnail);

        holder.titleTxt.setText(speech.getTitle());
        holder.descriptionTxt.setText(speech.getDescription());

        // Descriptions of three characters or fewer are hidden, so "abc" gives no description line
        // while "abcd" shows one.
        if (speech.getDescription().length() <= 3) {
            holder.descriptionTxt.setVisibility(View.GONE);
        } else {
            // A recycled card may come with the description hidden by an earlier speech.
            holder.descriptionTxt.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The video screen gets the speech id under the "ID" extra.
                Intent video = new Intent(mContext, VideoPlayerActivity.class);
                video.putExtra("ID", speech.getId());
                mContext.startActivity(video);
            }
        });


        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String app_msg1 = speech.getTitle() + "\nSpeech by Dr. Sample Speaker";
                String app_msg2 = "\n\nget more relevant videos on special app:\nDownload from PlayStore now:\nlink:\nhttps://play.google.com/store/apps/details?id=com.allavia.naeemispc";
                String msg = "https://youtu.be/";
                // Plain-text ACTION_SEND carrying the title, the youtu.be link for the id and an
                // app download note; the chooser lets the user pick the target app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, app_msg1 + "\n\n" + msg + speech.getId() + app_msg2);

                mContext.startActivity(Intent.createChooser(share, "Send using"));

            }
        });

    }


    @Override
    public int getItemCount() {
        // After a search this counts only the matches, since speechList then holds the filter
        // result.
        return speechList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String queryString = charSequence.toString();
                // speechList is left to publishResults, as the UI thread reads it meanwhile.
                List<Speech> matches;

                // An empty query gives back the full list.
                if (queryString.isEmpty()) {
                    matches = searchList;
                } else {

                    ArrayList<Speech> filteredList = new ArrayList<>();

                    for (Speech data : searchList) {
                        if (data.getTitle().toLowerCase().contains(queryString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }

                    matches = filteredList;
                }

                FilterResults results = new FilterResults();
                results.values = matches;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the cast holds because both branches above yield an
                // ArrayList.
                speechList = (ArrayList<Speech>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the card's views once per inflated layout so later binds reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, shareBtn;
        public TextView titleTxt, descriptionTxt;


        public MyViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail_img);
            titleTxt = itemView.findViewById(R.id.title_text);
            descriptionTxt = itemView.findViewById(R.id.description_text);
            shareBtn = itemView.findViewById(R.id.share_btn);

        }
    }
}

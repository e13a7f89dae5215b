/*
 * Fills the home menu grid with tiles and turns a tap on each tile into its action.
 * onBindViewHolder sets a tile's image and title from the Ui item at its position and attaches a
 * click handler that switches on that same position. Most tiles open SpeechListActivity with a
 * "FROM" label; the others open the live player, the category screen, the feedback form, WhatsApp
 * join links or a directions dialog. The order of the list handed to the constructor must match
 * the case numbers, since the action follows the position and not the item.
 */
package com.allavia.naeemispc.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.allavia.naeemispc.Activities.CategoryActivity;
import com.allavia.naeemispc.Activities.FeedBackSenderActivity;
import com.allavia.naeemispc.Activities.SpeechListActivity;
import com.allavia.naeemispc.Activities.VideoPlayerActivity;
import com.allavia.naeemispc.Models.Ui;
import com.allavia.naeemispc.R;

import java.util.ArrayList;
import java.util.List;

public class UiAdapter extends RecyclerView.Adapter<UiAdapter.UiViewHolder> {

    private List<Ui> uiItemList = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the caller's list itself, replacing the empty list from the field initializer.
     */
    public UiAdapter(Context mContext, List<Ui> list) {
        this.mContext = mContext;
        this.uiItemList = list;
    }

    @NonNull
    @Override
    public UiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_ui, parent, false);

        return new UiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UiViewHolder holder, int position) {

        // The item's image is a drawable resource id, set directly with no network load.
        holder.mImage.setImageResource(uiItemList.get(position).getImage());
        holder.mTitle.setText(uiItemList.get(position).getTitle());

        // each menu tile is identified by its position
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks the action; a position above 11 matches
                // no case, so the tap does nothing.
                switch (position) {
                    // Positions 0 and 2 to 6 open the same speech list screen and differ only in
                    // the "FROM" label passed along.
                    case 0:
                        Intent speech = new Intent(mContext, SpeechListActivity.class);
                        speech.putExtra("FROM", "general");
                        mContext.startActivity(speech);
                        break;
                    case 1:
                        // The live tile reuses the video player with FROM set to "Live" and no
                        // "ID" extra, unlike a tap on a speech card.
                        Intent live = new Intent(mContext, VideoPlayerActivity.class);
                        live.putExtra("FROM", "Live");
                        mContext.startActivity(live);
                        break;
                    case 2:
                        Intent newRelease = new Intent(mContext, SpeechListActivity.class);
                        newRelease.putExtra("FROM", "New Release");
                        mContext.startActivity(newRelease);
                        break;
                    case 3:
                        Intent madhu = new Intent(mContext, SpeechListActivity.class);
                        madhu.putExtra("FROM", "Madhu Rasool");
                        mContext.startActivity(madhu);
                        break;
                    case 4:
                        Intent sneha = new Intent(mContext, SpeechListActivity.class);
                        sneha.putExtra("FROM", "Sneha Prapancham");
                        mContext.startActivity(sneha);
                        break;
                    case 5:
                        Intent hubbu = new Intent(mContext, SpeechListActivity.class);
                        hubbu.putExtra("FROM", "Hubbu Rasool");
                        mContext.startActivity(hubbu);
                        break;
                    case 6:
                        Intent khandanam = new Intent(mContext, SpeechListActivity.class);
                        khandanam.putExtra("FROM", "Khandanam");
                        mContext.startActivity(khandanam);
                        break;
                    case 7:
                        Intent category = new Intent(mContext, CategoryActivity.class);
                        mContext.startActivity(category);
                        break;
                    case 8:
                        // ACTION_VIEW on a wa.me URL lets the system open WhatsApp or a browser
                        // with the join message prefilled; tile 11 does the same for a second
                        // number.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String url = "https://wa.me/10000000001?text=I would like to join the WhatsApp group\nMy Name:\nPlace:\n";
                        i.setData(Uri.parse(url));
                        mContext.startActivity(i);
                        break;
                    case 9:
                        Intent feedback = new Intent(mContext, FeedBackSenderActivity.class);
                        mContext.startActivity(feedback);
                        break;
                    case 10:
                        // Shows the directions text in a dialog; its positive button opens
                        // youtube.com and its neutral button, with a null listener, just closes
                        // the dialog.
                        new AlertDialog.Builder(mContext)
                                .setTitle("Directions:")
                                .setMessage("1. \u0d2f\u0d42\u0d1f\u0d4d\u0d2f\u0d42\u0d2c\u0d4d \u0d24\u0d41\u0d31\u0d15\u0d4d\u0d15\u0d41\u0d15.\n" +
                                        "2. \u0d09\u0d26\u0d4d\u0d26\u0d47\u0d36\u0d3f\u0d1a\u0d4d\u0d1a \u0d35\u0d40\u0d21\u0d3f\u0d2f\u0d4b \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15.\n" +
                                        "3. Share Button \u0d15\u0d4d\u0d32\u0d3f\u0d15\u0d4d\u0d15\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15\n" +
                                        "4. \u0d32\u0d3f\u0d38\u0d4d\u0d31\u0d4d\u0d31\u0d3f\u0d32\u0d4d\u200d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d4d \u0d08 \u0d06\u0d2a\u0d4d\u0d2a\u0d4d \u0d24\u0d3f\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d41\u0d15.\n" +
                                        "5. \u0d06\u0d35\u0d36\u0d4d\u0d2f\u0d2e\u0d3e\u0d2f \u0d35\u0d3f\u0d35\u0d30\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d28\u0d32\u0d4d\u200d\u0d15\u0d41\u0d15.\n" +
                                        "6. Submit button \u0d05\u0d2e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d41\u0d15\n" +
                                        "\u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d28\u0d3f\u0d30\u0d4d\u200d\u0d26\u0d47\u0d36\u0d3f\u0d1a\u0d4d\u0d1a \u0d35\u0d40\u0d21\u0d3f\u0d2f\u0d4b \u0d35\u0d46\u0d30\u0d3f\u0d2b\u0d3f\u0d15\u0d4d\u0d15\u0d47\u0d37\u0d28\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d06\u0d2a\u0d4d\u0d2a\u0d3f\u0d32\u0d4d\u200d \u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d3e\u0d35\u0d41\u0d02. \u0d28\u0d28\u0d4d\u0d26\u0d3f.")

                                .setPositiveButton("Open Youtube", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent yt = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com"));
                                        mContext.startActivity(yt);
                                    }
                                })
                                .setNeutralButton("Cancel", null).show();
                        break;
                    // Last case, so it needs no break.
                    case 11:
                        Intent whatsApp2 = new Intent(Intent.ACTION_VIEW);
                        String whatsApp2Url = "https://wa.me/10000000002?text=I would like to join the WhatsApp group\nMy Name:\nPlace:\n";
                        whatsApp2.setData(Uri.parse(whatsApp2Url));
                        mContext.startActivity(whatsApp2);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return uiItemList.size();
    }

    /**
     * Holds the tile's image and title views, found once per inflated layout.
     */
    class UiViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle;

        UiViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.img);
            mTitle = itemView.findViewById(R.id.title);
        }
    }
}

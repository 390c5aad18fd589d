/*
 * Lists the file names of one asset folder once, in the constructor. It then binds each grid cell
 * to a Glide load of that file and to a tap that passes the full asset path to the context.
 */
package mivevo.frameapp.Utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;

import mivevo.frameapp.R;

/**
 * Sticker grid of one category folder. A tap hands the sticker's asset path to the Click context.
 */
public class Stickeradapter extends RecyclerView.Adapter<Stickeradapter.ViewHolderClass> {

    public interface Click {
        void tap(String path);
    }

    Context context;
    String folder;
    String[] path = new String[0];
    /**
     * The item count comes from the caller, not from the number of names listed.
     */
    int count;

    public Stickeradapter(Context context, String foldername, int count, int stickerType) {
        this.context = context;
        this.count = count;
        // Example: the hair type and "long" give "hairstyles/long"; any other type gives a folder
        // under "symbol/".
        folder = (stickerType == Const.STICKER_TYPE_HAIR ? "hairstyles/" : "symbol/") + foldername;
        try {
            // If listing fails, path stays the empty array set at its declaration.
            path = context.getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_adapter_item, parent, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderClass holder, int position) {
        // Built once per bind and captured by the listener, e.g. "hairstyles/long/h1.png".
        final String s = folder + "/" + path[position];
        Glide.with(context.getApplicationContext()).load(Uri.parse("file:///android_asset/" + s)).into(holder.hairStyleImage);
        // The context must implement Click, or the cast throws ClassCastException when a cell is
        // tapped.
        holder.hairStyleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Click) context).tap(s);
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class ViewHolderClass extends RecyclerView.ViewHolder {
        ImageView hairStyleImage;

        ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            hairStyleImage = itemView.findViewById(R.id.hair_styleImage);
        }
    }
}

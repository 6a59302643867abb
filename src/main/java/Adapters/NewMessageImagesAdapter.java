package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jm.livetrips.R;

import java.util.ArrayList;

/**
 * Grid of the new message's photo paths. Removing one takes it out of the list the adapter was
 * given, so ImagesActivity hands back only the kept paths.
 */
public class NewMessageImagesAdapter extends ArrayAdapter<String> {

    private int layoutResourceId;

    public NewMessageImagesAdapter(Context context, int textViewResourceId, int layoutResourceId, ArrayList<String> items) {
        super(context, textViewResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        if (item == null) {
            item = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        final String path = getItem(position);
        Glide.with(getContext()).load(path).into((ImageView) item.findViewById(R.id.imgGalleryItem));
        item.findViewById(R.id.btnRemoveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(path);
            }
        });
        return item;
    }
}

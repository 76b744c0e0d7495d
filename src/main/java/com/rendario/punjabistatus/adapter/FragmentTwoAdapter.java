/*
 * Fills a list with ShayariItemType rows, each showing the Punjabi name in black at the given font
 * size and an image loaded by Glide from the site's type_images folder. A click on a row passes
 * the item's English and Punjabi names to the MyAdapterListener given to the constructor.
 */
package com.rendario.punjabistatus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendario.punjabistatus.GlideApp;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariItemType;

import java.util.ArrayList;

import volley.Config_URL;

public class FragmentTwoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each element must be a ShayariItemType, or the casts in getView throw.
     */
    private ArrayList list = new ArrayList();
    private final String TAG = getClass().getName();
    private MyAdapterListener myAdapterListener;
    private float fontSizeOfItemText;

    public FragmentTwoAdapter(ArrayList list, Context context, float fontSizeOfItemText, MyAdapterListener myAdapterListener) {

        this.list = list;
        this.context = context;
        this.fontSizeOfItemText = fontSizeOfItemText;
        this.myAdapterListener = myAdapterListener;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is offered for reuse; recycled rows are rebound in full
        // below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_frag_two, null);
        }


        final String textInpunjabi = ((ShayariItemType) list.get(position)).getItemTypeInPunjabi();
        final String textInEnglish = ((ShayariItemType) list.get(position)).getItemTypeInEnglish();
        String itemImage = ((ShayariItemType) list.get(position)).getItemImage();

        TextView txtItemType = convertView.findViewById(R.id.frag_one_item_type);
        ImageView imgShow = convertView.findViewById(R.id.frag_list_two_img);

        RelativeLayout itemLayout = convertView.findViewById(R.id.itemTypeLayout);
        txtItemType.setTextSize(fontSizeOfItemText);
        txtItemType.setTextColor(Color.BLACK);
        txtItemType.setText(textInpunjabi);


        // This later call sets the size in dip, which scales with screen density but not with the
        // user's font-size setting, and it decides the final size.
        txtItemType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeOfItemText);
        // For an item image named a.jpg this gives SITE_URL followed by type_images/a.jpg; the
        // placeholder shows until the load finishes.
        String urlSite = Config_URL.SITE_URL + "type_images/" + itemImage;
        GlideApp.with(context)
                .load(urlSite)
                .centerCrop()
                .placeholder(R.drawable.sample_photo)
                .into(imgShow);
        // A new listener is set on every bind, so a reused row reports the texts of its current
        // position, captured in the final locals.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAdapterListener.onAdapterItemTypeClick(textInEnglish, textInpunjabi);
            }
        });

        return convertView;
    }

    public interface MyAdapterListener {
        void onAdapterItemTypeClick(String textInEnglish, String textInpunjabi);
    }
}

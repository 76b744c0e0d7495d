/*
 * List adapter that renders ShayariPost items from a list owned by the caller and gives each row
 * share, copy and open-in-editor buttons. getView reuses row views, binds the text and click
 * handlers for the current position each time, and animates the row in from below or above
 * depending on scroll direction. Handlers look the post up again through getItemId and getItem,
 * which map a position straight to the list index.
 */
package com.rendario.punjabistatus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rendario.punjabistatus.activity.ImageEditor;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {

    /**
     * Not copied: the fragment adds to this same list and then calls notifyDataSetChanged. Every
     * item must be a ShayariPost, because getView and the handlers cast to it.
     */
    private ArrayList list;
    private Context context;

    /**
     * Only passed on to the image editor as the "language" extra.
     */
    private String shayariLanguage;
    /**
     * Applied to each row with TextView.setTextSize, so the unit is sp.
     */
    private float fontSizeOfItemText;


    public MyAdapter(ArrayList list, Context ctx, String language, float fontSizeOfItemText) {

        this.list = list;
        context = ctx;
        shayariLanguage = language;
        this.fontSizeOfItemText =fontSizeOfItemText;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, which the click handlers turn back into an index.
        return i;
    }

    /**
     * Position of the last bound row; starting at -1 makes the first binding slide up from the
     * bottom.
     */
    private int lastPosition = -1;


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        // A reused row keeps its old contents, so everything below is set again for the new
        // position.
        if (view == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflator.inflate(R.layout.list_item_view, null);
        }


        TextView qRow = view.findViewById(R.id.shayariData);
        TextView authorText = view.findViewById(R.id.srcText);

        qRow.setTextSize(fontSizeOfItemText);
        qRow.setText(((ShayariPost) list.get(position)).getData());

        authorText.setText("Id=" + ((ShayariPost) list.get(position)).getPostId() + " Type:" + ((ShayariPost) list.get(position)).getTagName() + " Author: shayari  |  Time:" + ((ShayariPost) list.get(position)).getDateOfCreated());

        Button share = view.findViewById(R.id.shaayri_share_button);
        Button copy = view.findViewById(R.id.shaayri_copy_button);
        Button image_post = view.findViewById(R.id.shaayri_image_post_button);


        // Listeners are replaced on each bind, so a reused row acts on its current position and
        // not on the one it first showed.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (int) getItemId(position);
                String data = ((ShayariPost) getItem(pos)).getData();
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The download line is added only to the outgoing text; the stored post is
                // unchanged.
                data = data + "\n \n Download Punjabi Post App: \n **  https://app-link.example/download";
                String subject = "Punjabi Post";
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, data);
                // The chooser is started from the parent's context, which is the hosting
                // activity's context.
                parent.getContext().startActivity(Intent.createChooser(intent, "Share via"));
                }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (int) getItemId(position);
                String data = ((ShayariPost) getItem(pos)).getData();
                data = data + "\n \n Download Punjabi Post App: \n **  https://app-link.example/download";
                // Any failure while reaching the clipboard shows a generic "Error" toast instead
                // of ending the app.
                try {
                    ClipboardManager clipboard =
                            (ClipboardManager) context.
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mclipdata = ClipData.newPlainText("shayari", data);
                    clipboard.setPrimaryClip(mclipdata);
                    Toast.makeText(parent.getContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                   }
                 catch (Exception e) {
                    Toast.makeText(parent.getContext(), "Error", Toast.LENGTH_SHORT).show();
                   }

            }
        });

        image_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = (int) getItemId(position);
                String data = ((ShayariPost) getItem(pos)).getData();
                try {
                    // The editor receives the decoded post as "key" and the language as
                    // "language"; a failure to start it is only logged.
                    Intent intent = new Intent(parent.getContext(), ImageEditor.class);
                    intent.putExtra("key", data);
                    intent.putExtra("language", shayariLanguage);
                    parent.getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.w("list", e.getMessage());
                }

            }

        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Example: after row 5 is bound, binding row 6 slides up from the bottom and binding row 4
        // slides down from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastPosition = position;

        return view;
    }


}

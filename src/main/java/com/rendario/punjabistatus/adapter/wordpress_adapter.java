/*
 * Feeds a RecyclerView with a mixed list in which ShayariArt entries become image posts and String
 * entries become banner ad rows. Each post row gets its title, a shortened text and an image whose
 * URL is rewritten to a larger version. Share buttons in the row and in a full-screen photo dialog
 * all go through one share routine. That routine stamps the shown image and either shares it at
 * once or, when MyAdmob says an interstitial is due, shows the ad first and shares from onAdClose.
 * The pending share lives in adapter fields, so only the latest request is kept, and holders
 * overwrite the shared context field with their own view's context.
 */
package com.rendario.punjabistatus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendario.punjabistatus.GlideApp;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.fragments.WordpressFragment;
import com.rendario.punjabistatus.helper.MyAdmob;
import com.rendario.punjabistatus.helper.Share;
import com.rendario.punjabistatus.helper.ShayariArt;
import com.rendario.punjabistatus.helper.Utilities;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class wordpress_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyAdmob.OnAdCloseListener {
    /**
     * Holds ShayariArt posts and String ad markers in display order; entries of any other type map
     * to view type -1.
     */
    private final List mValues;
    private final WordpressFragment.OnWordPressFragementListener mListener;
    private String userId = "";
    private Context context;
    /**
     * shareToApp, shareType, shareItem and bitmapToShare together form the one pending share that
     * onAdClose replays after an interstitial.
     */
    private int shareToApp = 0;
    private int shareType = 0;
    private boolean showAds = true;
    private int countButtonClick = 0;
    private boolean isAuthorPictureIsClickable = false;
    int likes = 0;
    private ShayariArt shareItem;
    private Bitmap bitmapToShare = null;
    /**
     * Built with the constructor's context, so it keeps that context even after holders replace
     * the context field.
     */
    private MyAdmob myAdmob;
    public wordpress_adapter(List items, WordpressFragment.OnWordPressFragementListener listener, Context context) {
        mValues = items;
        mListener = listener;
        myAdmob = new MyAdmob(context);
        myAdmob.setOnAdCloseListener(this);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a post and 1 an ad marker; -1 falls through to the ad layout in
        // onCreateViewHolder.
        if(mValues.get(position) instanceof ShayariArt){
            return 0;
        }else if(mValues.get(position) instanceof String){
            return 1;
        }else{
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(viewType == 0){
            return new contentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bulbuli, parent, false));
        }
        else{
            // Both 1 and -1 reach this branch, so any entry that is not a post gets an ad row.
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        // Ad rows set themselves up once in their holder's constructor, so only posts need binding
        // per position.
        if(viewType == 0){
            configureContentViewHolder((contentViewHolder) holder, position);
        }
    }

    private void configureContentViewHolder(final contentViewHolder holder, final int position) {
        final Resources res = holder.itemView.getContext().getResources();
        GradientDrawable gdForBtn = new GradientDrawable();
        gdForBtn.setColor(Color.WHITE);
        // Converts 1dp to pixels for the screen density, for example 3 pixels at a density of 3.0,
        // so the white border looks the same width on every screen.
        gdForBtn.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics()), Color.WHITE); //width and color of the border
        final GradientDrawable gdForText = new GradientDrawable();
        gdForText.setColor(Color.WHITE);
        gdForText.setStroke(1, Color.BLACK); //width and color of the border

        holder.mView.setBackground(gdForBtn);

        final ShayariArt shayariArt = ((ShayariArt)mValues.get(position));
        holder.mPostTitle.setText(shayariArt.getTitle());
        // Shows at most 20 characters: a 25-character text becomes its first 20 plus the suffix,
        // while a text of exactly 20 is shown whole.
        if(shayariArt.getContent().length() > 20)
            holder.mPostContent.setText(shayariArt.getContent().substring(0, 20)+"...view more");
        else
            holder.mPostContent.setText(shayariArt.getContent());

        final String imgURL;
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();
        // Matches the last two path segments. For ".../uploads/thumb/pic.png" the match is
        // "thumb/pic.png". The URL must contain a '/' for data to be set; without one it is kept
        // as it is.
        Pattern pattern = Pattern.compile("(?!/)[^/]*/[^/]*$");
        Matcher matcher = pattern.matcher(shayariArt.getImgURL());
        String data = null;
        if (matcher.find()) {
            data =  matcher.group(0);
        }
        // Splits on '/' with surrounding spaces dropped, so 'thumb/pic.png' gives ['thumb',
        // 'pic.png']. A URL ending in '/' matches as 'thumb/', split then drops the trailing empty
        // string, and items.get(1) throws.
        List<String> items = data == null ? null : Arrays.asList(data.split("\\s*/\\s*"));
        // replace the last two path segments with the second-to-last one to get the high quality image
        imgURL = data == null ? shayariArt.getImgURL() : shayariArt.getImgURL().replaceAll("(?!/)[^/]*/[^/]*$", items.get(1));
        shayariArt.setHighQualityImgURL(imgURL);
        // only PNG images are shown from the high quality URL
        String picURL = imgURL;
        // The test is on the original URL: a '.../thumb/pic.jpg' item is displayed from its
        // original URL, although the stored high quality URL is still the rewritten one.
        if(!shayariArt.getImgURL().endsWith("png")){
            picURL = shayariArt.getImgURL();
        }
        // The click handler reads this tag at click time, so the dialog opens whichever URL the
        // row currently shows.
        holder.mPostPicture.setTag(picURL);
        // The running spinner stands in until the image arrives; DiskCacheStrategy.ALL keeps both
        // the source and the resized result on disk, so the dialog's load of the same URL can come
        // from the cache.
        GlideApp.with(context).load(picURL).placeholder(circularProgressDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(holder.mPostPicture);


        holder.mPostPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPhoto(holder.mPostPicture.getTag(), shayariArt );
            }
        });

        // Listeners are reassigned on every bind, so a recycled row always acts on the item now
        // bound to it.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, and a tap on the row then does nothing.
                if (null != mListener) {
                    mListener.onWPFragmentInteraction();
                }
            }
        });

        // Each button passes a fixed pair of codes, app then type, straight through to
        // Share.shareImage; the dialog buttons reuse the same pairs.
        holder.bShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(shayariArt, holder.mPostPicture, 2, 2);
            }
        });

        holder.bShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(shayariArt, holder.mPostPicture, 3, 2);
            }
        });

        holder.bShareMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(shayariArt, holder.mPostPicture, 4, 2);
            }
        });

        holder.bShareOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(shayariArt, holder.mPostPicture, 5, 2);
            }
        });

        holder.bSaveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(shayariArt, holder.mPostPicture, 1, 2);
            }
        });

        holder.bShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(shayariArt, holder.mPostPicture, 5, 1);
            }
        });

    }

    /**
     * Stores the pending share in fields. When an ad is shown instead, nothing is shared here and
     * the fields keep the request until onAdClose makes it. A later click overwrites them.
     */
    private void shareImage(ShayariArt shayariArt, ImageView dpImage, int app, int type){
        // Enabling the drawing cache makes getDrawingCache render the view into a bitmap, which is
        // then stamped with the promo text.
        dpImage.setDrawingCacheEnabled(true);
        // Stored before the ad check because onAdClose reads these fields rather than the
        // arguments.
        shareToApp = app;
        shareType = type;
        shareItem = shayariArt;
        bitmapToShare = Utilities.addStampToImage(dpImage.getDrawingCache(), "Download Android App Bulbuli" ,context);
        // show an interstitial once the share count is reached, otherwise share right away
        if(myAdmob.isReady() && myAdmob.reachMaxCount()) {
            myAdmob.showAdMob();
            myAdmob.setMaxCount(3);
        }
        else {
            myAdmob.countNext();
            Share.shareImage(shayariArt, bitmapToShare, shareToApp,context, shareType);
        }
    }


    private void loadPhoto(Object picURL, final ShayariArt item) {

        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(builder.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        // With a non-null root, inflate attaches the new views to it and returns the root; with a
        // null root it returns the inflated dialog layout itself.
        layout = inflater.inflate(R.layout.dialog_photo, ((Activity)context).findViewById(R.id.dialog_photo_id));


        final ImageView image = layout.findViewById(R.id.image);
        ImageView dialogClose = layout.findViewById(R.id.imageView_close);
        TextView title = layout.findViewById(R.id.title);
        TextView content = layout.findViewById(R.id.content);
        ImageButton bSaveVideo = layout.findViewById(R.id.saveVideo);
        ImageButton bShareFacebook = layout.findViewById(R.id.shareFacebook);
        ImageButton bShareWhatsApp = layout.findViewById(R.id.shareWhatsapp);
        ImageButton bShareMessanger = layout.findViewById(R.id.shareMessanger);
        ImageButton bShareOthers = layout.findViewById(R.id.shareOthers);
        ImageButton bLinkVideo = layout.findViewById(R.id.shareLink);
        AdView adView = layout.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new banner request is made each time the dialog opens.
        adView.loadAd(adRequest);
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();
        // Loads the same URL the row displayed, carried here through the tag, with the dialog's
        // own spinner covering the wait.
        GlideApp.with(context).load(String.valueOf(picURL)).placeholder(circularProgressDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(image);
        title.setText(item.getTitle());
        // The dialog shows the full text, unlike the row's 20-character preview.
        content.setText(item.getContent());

        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        bShareMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog buttons share the dialog's large image, so the stamped bitmap comes from
                // it rather than from the row image.
                shareImage(item, image, 4, 2);
            }
        });
        bShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(item, image, 2, 2);
            }
        });

        bShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(item, image, 3, 2);
            }
        });

        bShareOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(item, image, 5, 2);
            }
        });
        bLinkVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(item, image, 5, 1);
            }
        });
        bSaveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(item, image, 1, 2);
            }
        });
        builder.setContentView(layout);
        // Sizing is applied after setContentView so the dialog window fills the screen.
        Objects.requireNonNull(builder.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (builder.getWindow() != null) {
            // The animation style has to be in place before show for the opening transition to use
            // it.
            builder.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        builder.show();
    }

    @Override
    public void onAdClose() {
        // Replays the share stored by the last shareImage call, with the bitmap that was already
        // stamped when the button was clicked.
        Share.shareImage(shareItem, bitmapToShare, shareToApp, context, shareType);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Non-static so its constructor can write the adapter's context field, replacing it with the
     * context of each newly created row.
     */
    public class contentViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPostTitle;
        public final TextView mPostContent;
        public final ImageView mPostPicture;
        public final ImageButton bSaveVideo;
        public final ImageButton bShareFacebook;
        public final ImageButton bShareWhatsApp;
        public final ImageButton bShareMessanger;
        public final ImageButton bShareOthers;
        public final ImageButton bCancelVideoDownload;
        public final ImageButton bShareLink;

        public contentViewHolder(View view) {
            super(view);
            mView = view;
            context = view.getContext();
            mPostTitle = view.findViewById(R.id.item_title);
            mPostContent = view.findViewById(R.id.item_content);
            mPostPicture = view.findViewById(R.id.item_picture);
            bSaveVideo = view.findViewById(R.id.saveVideo);
            bShareFacebook = view.findViewById(R.id.shareFacebook);
            bShareWhatsApp = view.findViewById(R.id.shareWhatsapp);
            bShareMessanger = view.findViewById(R.id.shareMessanger);
            bShareLink = view.findViewById(R.id.shareLink);
            bShareOthers = view.findViewById(R.id.shareOthers);
            bCancelVideoDownload = view.findViewById(R.id.cancelDownload);

        }

        @Override
        public String toString() {
            // Adds the shown post text to the default description, which helps tell holders apart
            // in logs.
            return super.toString() + " '" + mPostContent.getText() + "'";
        }
    }


    /**
     * Configures its AdView once at creation; the listener shows the banner only after an ad has
     * loaded and hides it again when the ad is closed.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public AdViewHolder(View view) {
            super(view);
            mView = view;
            context = view.getContext();
            final AdView adView = view.findViewById(R.id.ad_card_view);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }
}

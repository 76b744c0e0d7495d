package com.rendario.punjabistatus.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rendario.punjabistatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares or saves an image post. App codes: 1 save to the gallery, 2 Facebook, 3 WhatsApp,
 * 4 Messenger, 5 any app (chooser). Type 1 sends the link of the full-size picture as text,
 * type 2 sends the (stamped) bitmap as an image.
 */
public class Share {
    private static final String[] APP_PACKAGES = {null, null, "com.facebook.katana", "com.whatsapp", "com.facebook.orca", null};
    private static final String[] APP_NAMES = {null, null, "Facebook", "WhatsApp", "Messenger", null};

    public static void shareImage(ShayariArt shayariArt, Bitmap bitmap, int app, Context context, int type) {
        if (app == 1) {
            // Saving goes through MediaStore, which needs no storage permission on current
            // Android versions; null means the picture was not stored.
            String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    shayariArt.getTitle(), shayariArt.getContent());
            Toast.makeText(context, saved != null ? R.string.wp_image_saved : R.string.wp_image_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (type == 1) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shayariArt.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, shayariArt.getHighQualityImgURL());
        } else {
            // Written to getFilesDir()/.temp, the folder provider_paths.xml opens to other apps;
            // each share overwrites the previous file.
            File folder = new File(context.getFilesDir(), ".temp");
            folder.mkdirs();
            File file = new File(folder, "share.png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                Toast.makeText(context, R.string.wp_image_not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = FileProvider.getUriForFile(context, "com.rendario.punjabistatus.provider", file);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (APP_PACKAGES[app] == null) {
            context.startActivity(Intent.createChooser(intent, "Share via"));
            return;
        }
        intent.setPackage(APP_PACKAGES[app]);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.wp_app_not_installed, APP_NAMES[app]), Toast.LENGTH_SHORT).show();
        }
    }
}

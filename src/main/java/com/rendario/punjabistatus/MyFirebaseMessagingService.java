/*
 * Turns each received Firebase Cloud Messaging message into a system notification and sends each
 * refreshed registration token to the server. onMessageReceived hands the message to
 * NewSendNotification. That method reads the title and body from the notification block or the
 * data map, builds a PendingIntent that opens showOneShayari with the message's "key" value, makes
 * sure the channel exists and posts the notification. onNewToken posts the token as a form field
 * to firebase_token_save.php through the Volley queue held by AppController, and the outcome is
 * only logged.
 */
package com.rendario.punjabistatus;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rendario.punjabistatus.activity.showOneShayari;
import com.rendario.punjabistatus.fcm.NotificationID;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import volley.AppController;
import volley.Config_URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Every message that reaches this callback gets its own notification, and nothing is
        // filtered first.
        NewSendNotification(message);

    }

    /**
     * Builds and posts one notification. The title or body is null if neither the notification
     * block nor the data map holds it.
     */
    private void NewSendNotification(RemoteMessage message) {

        // A data-only message has no notification block; its title and body then come from the data.
        RemoteMessage.Notification notification = message.getNotification();
        String fCMmessage= (notification!=null)? notification.getBody() : message.getData().get("body");
        String title= (notification!=null)? notification.getTitle() : message.getData().get("title");
        // A missing "key" becomes an empty string, so showOneShayari always gets a non-null extra.
        String fCMmessage_id= (message.getData().get("key")!=null)? message.getData().get("key") : "";
        Intent intent = new Intent(this, showOneShayari.class);

        intent.putExtra("key",fCMmessage_id);
        // If showOneShayari is already in the task, the activities above it are closed before it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE is required from API 31. The notification id is also the request code,
        // so each notification keeps its own PendingIntent and "key" extra.
        int notificationId = NotificationID.getID();
        PendingIntent pendingIntent = PendingIntent.getActivity(this,notificationId,intent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The builder and the channel created below must use this same id, or nothing is shown on
        // API 26 and up.
        String channelid = getString(R.string.default_notification_channel_id);
        String channel_name = getString(R.string.default_notification_channel_name);

        Uri defaultSoundUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Icon for notification
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_notification_status);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,channelid)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(fCMmessage))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(icon)
                        .setContentTitle(title)
                        .setContentText(fCMmessage)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor( getApplicationContext(),R.color.appMainColor))
                        .setSound(defaultSoundUrl)
                        .setContentIntent(pendingIntent) ;

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel again with an existing id keeps the
        // user's settings for it, so this can run for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(channelid,channel_name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // notificationId was also the PendingIntent's request code, which ties this notification
        // to its own intent.
        notificationManager.notify(notificationId,notificationBuilder.build());

    }

    //If token will be change
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("FCM Service", "Firebase Refreshed token received");
        // The upload is sent once, and a failed request is not retried here.
        sendRegistrationToServer(s);
    }



    /**
     * Sends fbToken once and expects a JSON reply with a "status" field.
     */
    private void sendRegistrationToServer(final String fbToken){
        //Send Firebase Token to Server For Notification
        StringRequest firebase_token_save_req = new StringRequest(
                Request.Method.POST, Config_URL.SITE_URL + "firebase_token_save.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.w("FCM Service", "response " + response);
                try{

                    // A body that is not JSON, or that has no "status", throws here and is caught
                    // below, so it is only printed.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // The match ignores letter case, and any other status passes without a log
                    // line.
                    if (status.equalsIgnoreCase("success")){
                        Log.w("FCM Service", "App token registerd");
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged, and the token is not kept for a later
                // attempt.
                Log.w("FCM Service", "Error occor...App token not registerd");
            }
        }){

            @Override
            protected Map getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends this map URL-encoded as the POST body, so the server reads the
                // token from form field "token".
                params.put("token", fbToken);

                return params;
            }

        };
        // The request runs asynchronously on Volley's queue, so this method returns before any
        // response arrives.
        AppController.getInstance().addToRequestQueue(firebase_token_save_req);

    }


}

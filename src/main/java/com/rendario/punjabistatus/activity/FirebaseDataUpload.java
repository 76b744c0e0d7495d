/*
 * Fills a spinner from the passed type list and checks that the text is not blank. It then encodes
 * the text and posts it with the logged-in user's id. The server's message is toasted, and the
 * screen closes only on status success, so otherwise the text stays for another try.
 */
package com.rendario.punjabistatus.activity;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariItemType;
import com.rendario.punjabistatus.helper.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import volley.AppController;
import volley.Config_URL;

/**
 * Writes a new post. Extras: "user" (the logged-in User) and "items" (the ShayariItemType list the
 * type spinner shows by Punjabi name). Sends post_operation.php tag=addpost with the English type
 * name and the text as Base64 of its UTF-8 bytes.
 */
public class FirebaseDataUpload extends AppCompatActivity {
    private static final String TAG = FirebaseDataUpload.class.getSimpleName();
    private User user;
    private Spinner typeSpinner;
    private EditText postText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_data_upload);

        // Must be non-null, because getParams reads its user id when the request is built.
        user = (User) getIntent().getSerializableExtra("user");
        // The unchecked cast expects the ArrayList of ShayariItemType the caller put under
        // "items".
        ArrayList<ShayariItemType> items = (ArrayList<ShayariItemType>) getIntent().getSerializableExtra("items");

        typeSpinner = findViewById(R.id.spinner_post_type);
        postText = findViewById(R.id.edit_post_text);
        Button send = findViewById(R.id.btn_send_post);

        // ShayariItemType.toString() is the Punjabi name, which the adapter shows.
        ArrayAdapter<ShayariItemType> adapter = new ArrayAdapter<ShayariItemType>(this,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = postText.getText().toString();
                // Empty text is marked and nothing is sent.
                if (text.trim().isEmpty()) {
                    postText.setError(getString(R.string.account_error_post_text));
                    return;
                }
                // With an empty type list there is no selection and this is null.
                ShayariItemType type = (ShayariItemType) typeSpinner.getSelectedItem();
                // NO_WRAP keeps the encoding on one line. For example "ab" is UTF-8 bytes 0x61
                // 0x62, which become "YWI="; the list adapter decodes it back with Base64.DEFAULT.
                String data = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                sendPost(type.getItemTypeInEnglish(), data);
            }
        });
    }

    private void sendPost(final String postType, final String postData) {
        String tag_string_req = "req_addpost";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config_URL.SITE_URL + "post_operation.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing "status" or "message" throws into the catch, which only prints the
                    // trace, so the screen stays open.
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // The comparison ignores case, so "SUCCESS" also closes the screen.
                    if (status.equalsIgnoreCase("success")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Post Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.account_error_server, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tag", "addpost");
                // Read when Volley builds the body, so user must still be set then.
                params.put("user_id", user.getUserId());
                params.put("post_type", postType);
                params.put("post_data", postData);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}

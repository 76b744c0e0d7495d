/*
 * Reads email and password, requires both to be non-empty, then posts them with Volley to the
 * site's user script. The response body goes to logInFromResponse, which Activity_Register also
 * calls because both answers share one JSON shape. A network failure shows a generic server-error
 * toast. The register link replaces this screen with Activity_Register.
 */
package com.rendario.punjabistatus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rendario.punjabistatus.Main2Activity;
import com.rendario.punjabistatus.R;

import helper.SQLiteHandler;
import helper.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import volley.AppController;
import volley.Config_URL;

/**
 * Email and password login against user_operation.php (tag=login). On success the user is stored
 * in SQLite, the session is marked logged in and the main screen opens.
 */
public class Activity_Login extends AppCompatActivity {
    private static final String TAG = Activity_Login.class.getSimpleName();
    private EditText inputEmail;
    private EditText inputPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        inputEmail = findViewById(R.id.email);
        inputPassword = findViewById(R.id.password);
        Button btnLogin = findViewById(R.id.btnLogin);
        TextView btnLinkToRegister = findViewById(R.id.btnLinkToRegisterScreen);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed but the password is not, so spaces typed in the password
                // are sent as part of it.
                String email = inputEmail.getText().toString().trim();
                String password = inputPassword.getText().toString();

                // An empty field is marked and nothing is sent.
                if (email.isEmpty()) {
                    inputEmail.setError(getString(R.string.account_error_email));
                } else if (password.isEmpty()) {
                    inputPassword.setError(getString(R.string.account_error_password));
                } else {
                    checkLogin(email, password);
                }
            }
        });

        btnLinkToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Activity_Register.class));
                // Finishing here means Back from the register screen does not return to login.
                finish();
            }
        });
    }

    private void checkLogin(final String email, final String password) {
        String tag_string_req = "req_login";
        // The request is a form POST whose body comes from getParams. Volley runs both listeners
        // on the main thread, so they may touch the UI.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config_URL.SITE_URL + "user_operation.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);
                logInFromResponse(Activity_Login.this, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.account_error_server, Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls this when it builds the body; the values come from the final parameters
            // captured at click time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tag", "login");
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };

        // This returns at once; the answer arrives later in one of the listeners above.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Shared by login and registration, which answer the same shape:
     * {"error":false,"user":{"user_id","name","email","role"}} or {"error":true,"errorMsg":"..."}.
     * On success stores the user, marks the session logged in, opens Main2Activity and finishes
     * the calling screen; on error shows errorMsg.
     */
    static void logInFromResponse(Activity activity, String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // A missing or non-boolean "error" throws JSONException, which lands in the catch
            // below.
            boolean error = jObj.getBoolean("error");
            if (!error) {
                JSONObject user = jObj.getJSONObject("user");
                // The handler uses the application context, so it does not hold on to the activity
                // that started the login.
                SQLiteHandler db = new SQLiteHandler(activity.getApplicationContext());
                db.addUser(user.getString("user_id"), user.getString("name"),
                        user.getString("email"), user.getString("role"));
                new SessionManager(activity.getApplicationContext()).setLogin(true);

                activity.startActivity(new Intent(activity, Main2Activity.class));
                // Finishing the caller, login or register, keeps Back from Main2Activity from
                // returning to it.
                activity.finish();
            } else {
                String errorMsg = jObj.getString("errorMsg");
                Toast.makeText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), R.string.account_error_server, Toast.LENGTH_LONG).show();
        }
    }
}

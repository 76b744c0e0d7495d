/*
 * Checks name, email and password in that order and marks only the first empty one, then posts all
 * three with Volley. Success and server-side errors both go through
 * Activity_Login.logInFromResponse. A successful registration therefore ends on Main2Activity with
 * this screen finished, and a failure leaves the form filled for another try.
 */
package com.rendario.punjabistatus.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rendario.punjabistatus.R;

import java.util.HashMap;
import java.util.Map;

import volley.AppController;
import volley.Config_URL;

/**
 * Registration against user_operation.php (tag=register). The answer has the login shape, so a
 * new account is logged in the same way as Activity_Login does it.
 */
public class Activity_Register extends AppCompatActivity {
    private static final String TAG = Activity_Register.class.getSimpleName();
    private EditText inputName;
    private EditText inputEmail;
    private EditText inputPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        inputName = findViewById(R.id.name);
        inputEmail = findViewById(R.id.email);
        inputPassword = findViewById(R.id.password);
        Button btnRegister = findViewById(R.id.btnRegister);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and email are trimmed; the password is sent exactly as typed.
                String name = inputName.getText().toString().trim();
                String email = inputEmail.getText().toString().trim();
                String password = inputPassword.getText().toString();

                // An empty field is marked and nothing is sent.
                if (name.isEmpty()) {
                    inputName.setError(getString(R.string.account_error_name));
                } else if (email.isEmpty()) {
                    inputEmail.setError(getString(R.string.account_error_email));
                } else if (password.isEmpty()) {
                    inputPassword.setError(getString(R.string.account_error_password));
                } else {
                    registerUser(name, email, password);
                }
            }
        });
    }

    private void registerUser(final String name, final String email, final String password) {
        String tag_string_req = "req_register";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config_URL.SITE_URL + "user_operation.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response);
                // Passing this activity makes logInFromResponse finish the register screen on
                // success.
                Activity_Login.logInFromResponse(Activity_Register.this, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only logs and toasts; the typed fields stay as they
                // are.
                Log.e(TAG, "Registration Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.account_error_server, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Same field names as login, plus "name", under the register tag.
                Map<String, String> params = new HashMap<>();
                params.put("tag", "register");
                params.put("name", name);
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}

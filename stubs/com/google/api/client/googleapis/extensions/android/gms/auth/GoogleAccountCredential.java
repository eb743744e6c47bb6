package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.Collection;

/**
 * Stand-in for google-api-client-android's GoogleAccountCredential, whose OAuth token comes from
 * Google Play services (not served here): its requests carry no token (the live and upload issues'
 * local server asks for none).
 */
public class GoogleAccountCredential implements HttpRequestInitializer {
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        return this;
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    /**
     * Adds no token here, unlike the library, which sets each request's OAuth Authorization
     * header.
     */
    @Override
    public void initialize(HttpRequest request) {
    }
}

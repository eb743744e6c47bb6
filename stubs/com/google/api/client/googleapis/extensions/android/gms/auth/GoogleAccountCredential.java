package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.Collection;

/**
 * Stand-in for google-api-client-android's GoogleAccountCredential, whose OAuth token comes from
 * Google Play services (not served here): it keeps the account and the scopes, and its requests
 * carry no token (the live and upload issues' local server asks for none).
 */
public class GoogleAccountCredential implements HttpRequestInitializer {
    private final Context context;
    private final Collection<String> scopes;
    private Account selectedAccount;
    private BackOff backOff;

    private GoogleAccountCredential(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = scopes;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, scopes);
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        this.selectedAccount = account;
        return this;
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        this.backOff = backOff;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
    }
}

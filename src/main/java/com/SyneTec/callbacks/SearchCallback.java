package com.SyneTec.callbacks;

/**
 * Gives the server's answer to an account request (login, sign-up, password reset) as its
 * separate string fields.
 */
public interface SearchCallback {

    void onStart();

    void onSearchResult(String status, String success, String message, String userId, String userName);

}

package com.alvilio.ads.internal;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * A collection of the device's accounts
 */

public class AccountCollector extends BaseCollector {

    private final Context context;
    private final int level;

    /**
     * level says how much of the accounts is reported: 0 only their count, 1 also the distinct
     * account types, 2 also each account's name as a Base64 SHA-256 digest.
     */
    public AccountCollector(Context c, int level) {
        context = c;
        this.level = level;
    }

    /**
     * Below O, reading accounts needs GET_ACCOUNTS, otherwise "no_permission". From O on, the
     * accounts visible to the app are read without it. A failing call is "error".
     */
    public void collect() {

        if (sdkVersion < Build.VERSION_CODES.O
                && !hasPermission(context, Manifest.permission.GET_ACCOUNTS)) {
            report("accounts_count", "no_permission", false);
            return;
        }

        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            report("accounts_count", accounts.length, true);

            if (level >= 1) {
                Set<String> types = new LinkedHashSet<>();
                JSONArray names = new JSONArray();
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                for (Account a : accounts) {
                    types.add(a.type);
                    if (level >= 2) {
                        names.put(Base64.encodeToString(sha.digest(a.name.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP));
                    }
                }
                report("accounts_types", new JSONArray(types), true);
                if (level >= 2) {
                    report("accounts_names", names, true);
                }
            }
        } catch (SecurityException | NoSuchAlgorithmException e) {
            report("accounts_count", "error", false);
        }
    }
}

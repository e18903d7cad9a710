/*
 * Contract for contact access: getContact looks a contact up by id or number, loadContact does the
 * same but answers through ContactCallback, and the rest resolve URIs, set favorites and save.
 */
package com.jalvatra.contacts;

import android.net.Uri;
import android.util.Pair;

/**
 * ContactService interface
 */
public interface ContactService {

    Pair resolveUri(Uri value);

    Contact getContact(Long id);

    Contact getContact(String numberString);

    void setFavorite(long id, boolean value);

    void saveContact(Contact contact);

    void loadContact(Long id, ContactCallback callback);

    void loadContact(String numberString, ContactCallback callback);

}

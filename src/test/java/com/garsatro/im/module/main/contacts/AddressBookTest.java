package com.garsatro.im.module.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.garsatro.im.R;
import com.garsatro.im.module.main.message.AddFriendActivity;
import com.garsatro.im.module.main.message.ShowContactsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import testsupport.AppHarness;

/** The phone's contacts who use the app are listed, and one is asked to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Rule
    public AppHarness app = new AppHarness();

    /** The phone's address book: two people, one of them a user of the app. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Alice Smith", "138 0000 0002", 0, 1});
            c.addRow(new Object[]{"Dan", "139 0000 0009", 0, 2});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactWhoUsesTheAppIsAsked() {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Store.User bob = app.server.createUser("13800000001", "Bob", null);
        Store.User alice = app.server.createUser("13800000002", "Alice", null);
        AddFriendActivity add = Contacts.openAddFriend(app, Contacts.open(app, bob));
        app.click(add.findViewById(R.id.aa_rel_contacts));
        ShowContactsActivity book = app.waitForScreen(ShowContactsActivity.class);
        app.waitFor(() -> AppHarness.visibleTexts(book.contactsRv).contains("Alice Smith"),
                "Alice in the list " + AppHarness.visibleTexts(book.contactsRv));
        assertFalse(AppHarness.visibleTexts(book.contactsRv).contains("Dan"));

        View row = AppHarness.findText(book.contactsRv, "Alice Smith");
        while (row.getParent() != book.contactsRv) {
            row = (View) row.getParent();
        }
        app.click(row.findViewById(R.id.add_contact_btn));
        app.waitFor(() -> !app.server.friendRequests().isEmpty(), "the request on the server");
        assertEquals(alice.uid, app.server.friendRequests().get(0).to);
        assertEquals("byAddressBook", app.server.friendRequests().get(0).fromWay);
    }
}

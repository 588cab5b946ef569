package com.onegravity.contactpicker.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.onegravity.contactpicker.contact.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the contact picker library's picker screen (not served): lists the contacts of the
 * contacts provider by display name, one check box each (only contacts with a phone number when
 * {@code EXTRA_ONLY_CONTACTS_WITH_PHONE}), checks the ids given in {@code EXTRA_PRESELECTED_CONTACTS},
 * offers "select all" with {@code EXTRA_SHOW_CHECK_ALL}, allows at most
 * {@code EXTRA_SELECT_CONTACTS_LIMIT} checks (0: no limit), and on OK returns RESULT_OK with the
 * checked contacts as an {@code ArrayList<Contact>} in {@code RESULT_CONTACT_DATA}. Back cancels.
 * The picture and description extras are accepted and not drawn. The layout is built in code.
 */
public class ContactPickerActivity extends Activity {

    public static final String EXTRA_CONTACT_BADGE_TYPE = "EXTRA_CONTACT_BADGE_TYPE";
    public static final String EXTRA_CONTACT_DESCRIPTION = "EXTRA_CONTACT_DESCRIPTION";
    public static final String EXTRA_CONTACT_DESCRIPTION_TYPE = "EXTRA_CONTACT_DESCRIPTION_TYPE";
    public static final String EXTRA_SHOW_CHECK_ALL = "EXTRA_SHOW_CHECK_ALL";
    public static final String EXTRA_SELECT_CONTACTS_LIMIT = "EXTRA_SELECT_CONTACTS_LIMIT";
    public static final String EXTRA_ONLY_CONTACTS_WITH_PHONE = "EXTRA_ONLY_CONTACTS_WITH_PHONE";
    public static final String EXTRA_CONTACT_SORT_ORDER = "EXTRA_CONTACT_SORT_ORDER";
    public static final String EXTRA_PRESELECTED_CONTACTS = "EXTRA_PRESELECTED_CONTACTS";
    public static final String RESULT_CONTACT_DATA = "RESULT_CONTACT_DATA";
    /**
     * No group is ever listed or returned under this key, unlike the library, whose picker also
     * lets groups be chosen and returns them under RESULT_GROUP_DATA.
     */
    public static final String RESULT_GROUP_DATA = "RESULT_GROUP_DATA";

    private final ArrayList<CheckBox> boxes = new ArrayList<>();
    private final ArrayList<Contact> contacts = new ArrayList<>();
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        limit = intent.getIntExtra(EXTRA_SELECT_CONTACTS_LIMIT, 0);
        Set<Long> preselected = new HashSet<>();
        Serializable given = intent.getSerializableExtra(EXTRA_PRESELECTED_CONTACTS);
        if (given instanceof Collection) {
            for (Object id : (Collection<?>) given) {
                if (id instanceof Number) {
                    preselected.add(((Number) id).longValue());
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (intent.getBooleanExtra(EXTRA_SHOW_CHECK_ALL, false)) {
            CheckBox all = new CheckBox(this);
            all.setText(android.R.string.selectAll);
            all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    for (CheckBox box : boxes) {
                        box.setChecked(checked);
                    }
                }
            });
            root.addView(all);
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        String selection = intent.getBooleanExtra(EXTRA_ONLY_CONTACTS_WITH_PHONE, false)
                ? ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1" : null;
        // EXTRA_CONTACT_SORT_ORDER is never read: the list is always by display name,
        // case-insensitive, whereas the library orders contacts by the sort order that extra
        // names.
        try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                selection, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE")) {
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = new Contact(cursor.getLong(0), cursor.getString(1));
                CheckBox box = new CheckBox(this);
                box.setText(contact.b());
                box.setChecked(preselected.contains(contact.getId()));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        if (checked && limit > 0 && checkedContacts().size() > limit) {
                            button.setChecked(false);
                        }
                    }
                });
                contacts.add(contact);
                boxes.add(box);
                list.addView(box);
            }
        }

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_CONTACT_DATA, checkedContacts()));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private ArrayList<Contact> checkedContacts() {
        ArrayList<Contact> checked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                checked.add(contacts.get(i));
            }
        }
        return checked;
    }
}

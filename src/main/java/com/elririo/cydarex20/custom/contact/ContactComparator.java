/*
 * Orders ContactList entries by their sort letter. Equal letters tie, "@" goes before everything
 * and "#" after everything, and other letters use String order. For example, "@" vs "B" gives -1,
 * "#" vs "Z" gives 1, and "A" vs "C" gives a negative value.
 */
package com.elririo.cydarex20.custom.contact;

import com.elririo.cydarex20.ui.message.messageContact.ContactList;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        ContactList c1 = (ContactList) o1;
        ContactList c2 = (ContactList) o2;

        return compareContacts(c1, c2);


    }

    public int compareContacts(ContactList c1, ContactList c2) {
        if (c1.getSortLetters().equals(c2.getSortLetters())) {
            return 0;
        } else if (c1.getSortLetters().equals("@")
                || c2.getSortLetters().equals("#")) {
            return -1;
        } else if (c1.getSortLetters().equals("#")
                || c2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return c1.getSortLetters().compareTo(c2.getSortLetters());
        }
    }
}

/*
 * RosterListener for an XmppSession whose four callbacks, for roster additions, deletions, updates
 * and presence changes, all do nothing.
 */
package com.talvator.sideproject.http.xmpp;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class XmppRosterListener implements RosterListener {
    final XmppSession client;

    private XmppRosterListener(XmppSession client) {
        this.client = client;
    }

    @Override
    public void entriesAdded(Collection addresses) {
    }

    @Override
    public void entriesDeleted(Collection addresses) {
    }

    @Override
    public void entriesUpdated(Collection addresses) {
    }

    @Override
    public void presenceChanged(Presence presence) {

    }
}

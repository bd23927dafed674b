/*
 * Builds the inbox screen by inflating its layout and filling the list view with one plain text
 * row for each message that AppStatus.getMessages returns for the current context.
 */
package syriRix.alarmas.lantrixalarmas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Inbox screen listing the messages kept by AppStatus.addMessage.
 */
public class InboxFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View inboxView = inflater.inflate(R.layout.fragment_inbox, container, false);

        final ListView listViewMessages = inboxView.findViewById(R.id.listViewMessages);
        // The messages are copied into a new ArrayList, so the rows are a snapshot and do not
        // change when messages are added later.
        listViewMessages.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1,
                new ArrayList<String>(AppStatus.getMessages(getContext()))));

        return inboxView;
    }
}

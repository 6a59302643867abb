/*
 * Binds each message row to its text and its send date and time joined by a space, and shows a
 * check box only on unsent rows. Ticks are held in ListToSend rather than in the views, so each
 * bind rebuilds the box from that list and a recycled row never carries another message's tick.
 */
package Adapters;

import Repositories.MessageENT;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jm.livetrips.R;

import java.util.ArrayList;

/**
 * One row per message. Unsent rows (IsSend "0") carry a check box; the checked messages are kept
 * in ListToSend, which MessagesActivity posts.
 */
public class MessagesAdapter extends ArrayAdapter<MessageENT> {

    public ArrayList<MessageENT> ListToSend = new ArrayList<MessageENT>();
    private int layoutResourceId;

    public MessagesAdapter(Context context, int textViewResourceId, int layoutResourceId, ArrayList<MessageENT> items) {
        super(context, textViewResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        final MessageENT message = getItem(position);
        ((TextView) row.findViewById(R.id.txtRowMessage)).setText(message.Text);
        ((TextView) row.findViewById(R.id.txtRowMessageDate)).setText(message.DateSend + " " + message.TimeSend);

        CheckBox chkSend = (CheckBox) row.findViewById(R.id.chkRowSend);
        // Detaching the old listener first matters: on a recycled row, setChecked below would
        // otherwise fire the previous message's listener and add or remove the wrong message.
        chkSend.setOnCheckedChangeListener(null);
        chkSend.setVisibility("0".equals(message.IsSend) ? View.VISIBLE : View.GONE);
        // contains compares by identity, as MessageENT defines no equals, so a tick holds only
        // while the adapter keeps the same message objects.
        chkSend.setChecked(ListToSend.contains(message));
        chkSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ListToSend.add(message);
                } else {
                    ListToSend.remove(message);
                }
            }
        });
        return row;
    }
}

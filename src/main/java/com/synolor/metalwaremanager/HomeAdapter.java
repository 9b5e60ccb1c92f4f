/*
 * Flattens two JSON arrays into one RecyclerView list: a header row, the entries of myKeys, a
 * second header, then the entries of pendingKeys. getItemViewType maps a position to a VIEWTYPE
 * ordinal. onCreateViewHolder then inflates the layout for that type, and ViewHolder looks up the
 * button or the title. onBindViewHolder works out the same position ranges again to fill those
 * views. The arrays' lengths at call time decide the layout, so the count, type and bind ranges
 * must stay in step.
 */
package com.synolor.metalwaremanager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synolor.metalwaremanager.dummy.DummyContent;

import org.json.JSONArray;

/**
 * {@link RecyclerView.Adapter} that shows the user's keys and the pending keys,
 * each list preceded by its own header row.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * Entries are read as JSONObjects; one whose "empty" field equals "yes" is shown with the
     * no-keys string instead of a key label.
     */
    private final JSONArray myKeys;
    private final JSONArray pendingKeys;
    /**
     * Used only by the my-keys header button to start FoundDeviceActivity.
     */
    private Context context;
    private final HomeFragment.OnListFragmentInteractionListener mListener;

    public HomeAdapter(JSONArray mKeys, JSONArray pKeys, Context c, HomeFragment.OnListFragmentInteractionListener listener) {
        myKeys = mKeys;
        pendingKeys = pKeys;
        context = c;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are laid out as: 0 = my-keys header, 1..myKeys.length() = my keys, next = pending
        // header, then the pending keys. Example: 2 my keys and 3 pending gives 0 header, 1-2
        // keys, 3 header, 4-6 pending. Any later position falls back to MYKEY_HEADER.
        return position == 0 ? VIEWTYPE.MYKEY_HEADER.ordinal() :
                position < myKeys.length() + 1 ? VIEWTYPE.MYKEY.ordinal() :
                        position == myKeys.length() + 1 ? VIEWTYPE.PENDINGKEY_HEADER.ordinal() :
                                position < myKeys.length() + pendingKeys.length() + 2 ? VIEWTYPE.PENDINGKEY.ordinal() :
                                        VIEWTYPE.MYKEY_HEADER.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        View view;
        // Both key types inflate home_mykey, so they differ only in which array they are bound
        // from. The final else is not reached by any value getItemViewType returns.
        if (viewType == VIEWTYPE.MYKEY_HEADER.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_mykeyheader, parent, false);
            holder = new ViewHolder(view, viewType);
        } else if (viewType == VIEWTYPE.PENDINGKEY_HEADER.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_pendingkeyheader, parent, false);
            holder = new ViewHolder(view, viewType);
        } else if (viewType == VIEWTYPE.MYKEY.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_mykey, parent, false);
            holder = new ViewHolder(view, viewType);
        } else if (viewType == VIEWTYPE.PENDINGKEY.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_mykey, parent, false);
            holder = new ViewHolder(view, viewType);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_home, parent, false);
            holder = new ViewHolder(view, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position 0 is the my-keys header. The click listener is set again on every bind,
        // replacing any listener left on a recycled holder.
        if (position == 0) {
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FoundDeviceActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (position > 0 && position < myKeys.length() + 1) {
            // The label is set before the lookup so that a missing "empty" field or a failed
            // lookup still leaves "Area 1" rather than text from a recycled row.
            holder.title.setText("Area 1");
            try {
                if ("yes".equals(myKeys.getJSONObject(position - 1).getString("empty"))) {
                    holder.title.setText(R.string.nokeys);
                }
            } catch (Exception e) {
                Log.e("ORM", "HomeAdapter onBind 1" + e.toString());
            }
        } else if (position == myKeys.length() + 1) {
            // The pending header's button only writes a log line when clicked.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("ORM", "Refresh Clicked");
                }
            });
        } else if (position > myKeys.length() + 1 && position < myKeys.length() + pendingKeys.length() + 2) {
            // As above, the label is set first so the row has text even if the lookup throws.
            holder.title.setText("Area 2");
            try {
                // Subtract the my-keys count and the two header rows to get the index. Example:
                // with 2 my keys, position 4 gives 4 - 2 - 2 = 0, the first pending entry.
                if ("yes".equals(pendingKeys.getJSONObject(position - myKeys.length() - 2).getString("empty"))) {
                    holder.title.setText(R.string.nokeys);
                }
            } catch (Exception e) {
                Log.e("ORM", "HomeAdapter onBind 2 " + e.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per key plus the two headers. Example: 3 my keys and 0 pending gives
        // 3 + 0 + 2 = 5 rows.
        return myKeys.length() + pendingKeys.length() + 2;
    }

    /**
     * Depending on the view type, only one of button or title is looked up. The other stays null,
     * so a bind must touch only the view that matches the row's type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public DummyContent.DummyItem mItem;
        public Button button;
        int viewType;
        public TextView title;

        public ViewHolder(View view, int t) {
            super(view);
            mView = view;
            viewType = t;
            if (t == VIEWTYPE.MYKEY.ordinal()) {
                this.title = view.findViewById(R.id.title);
            }
            else if (t == VIEWTYPE.PENDINGKEY.ordinal()) {
                this.title = view.findViewById(R.id.title);
            }
            else if (t == VIEWTYPE.MYKEY_HEADER.ordinal()) {
                this.button = view.findViewById(R.id.addnewkey);
            }
            else if (t == VIEWTYPE.PENDINGKEY_HEADER.ordinal()) {
                this.button = view.findViewById(R.id.refreshpending);
            }
            else {
                this.title = view.findViewById(R.id.title);
            }
        }
    }

    /**
     * Only ordinals are compared.
     */
    public enum VIEWTYPE {
        /**
         * The ordinals serve as RecyclerView view-type ints, 0 to 3 in declaration order, and both
         * the adapter and ViewHolder compare against them.
         */
        MYKEY_HEADER, MYKEY, PENDINGKEY_HEADER, PENDINGKEY
    }
}

/*
 * Shows bus-route search results in a RecyclerView. Position 0 is a header with the source, the
 * destination and a result count. Every later position is one route, read from parallel lists at
 * the same index. The isDirectBuses mode is fixed at construction and selects how many legs each
 * row shows (1 for direct, 2 for one change, any other value for two changes) and which list
 * fields are read. In modes 1 and 2, row taps either open SearchBusRoute for a leg's bus number or
 * build a shareable route text for CUtils.shareContentData.
 */
package com.tormero.delhibus.customadapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.SearchBusRoute;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;

import java.util.ArrayList;

public class ResponseRecyclerAdapterClass extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Route mode, read both when holders are created and when rows are bound: 1 is a direct bus, 2
     * is one change, and anything else is two changes. It is only assigned in the constructor, so
     * it stays fixed for the adapter's life.
     */
    private int isDirectBuses;

    /**
     * Source and destination names used in the header and in route text. SNAME must be non-null,
     * because its length drives the header span offsets.
     */
    private String SNAME, DNAME;

    /**
     * Parallel lists indexed by adapter position. bus1_list holds the first leg and sets the item
     * count. bus2_list with bus_changeAt serves mode 2, while the two-change mode reads bus2_list
     * with bus_changeAt_2 and bus3_list with bus_changeAt_3. Elements are only used through
     * toString().
     */
    private ArrayList bus1_list, bus2_list, bus3_list, bus_changeAt, bus_changeAt_2, bus_changeAt_3;

    /**
     * bus_changeAt is passed between bus2_list and bus3_list, unlike the field declaration order,
     * so positional arguments must follow this signature.
     */
    public ResponseRecyclerAdapterClass(Context context, String SNAME, String DNAME, int isDirectBuses, ArrayList bus1_list, ArrayList bus2_list, ArrayList bus_changeAt, ArrayList bus3_list, ArrayList bus_changeAt_2, ArrayList bus_changeAt_3) {

        this.context = context;
        this.isDirectBuses = isDirectBuses;
        this.bus1_list = bus1_list;
        this.bus2_list = bus2_list;
        this.bus3_list = bus3_list;
        this.bus_changeAt = bus_changeAt;
        this.bus_changeAt_2 = bus_changeAt_2;
        this.bus_changeAt_3 = bus_changeAt_3;
        this.SNAME = SNAME;
        this.DNAME = DNAME;
    }

    /**
     * Holder for the header row at position 0, with the route text and the result-count line.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {

        public TextView txtFindRoutes;
        public TextView tvResultFound;

        public MyViewHolder1(View view) {
            super(view);
            txtFindRoutes = view.findViewById(R.id.txtFindRoutes);
            tvResultFound = view.findViewById(R.id.tvResultFound);
        }
    }

    /**
     * Holder for a route row with up to four leg lines and a share icon. Tap wiring is chosen once
     * here from isDirectBuses, which is safe only because that mode never changes after
     * construction.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title1, title2, title3, title4;
        public RelativeLayout rl1, rl2, rl3, rl4;
        public ImageView imageViewShare;

        public MyViewHolder(View view) {
            super(view);
            title1 = view.findViewById(R.id.title1);
            title2 = view.findViewById(R.id.title2);
            title3 = view.findViewById(R.id.title3);
            title4 = view.findViewById(R.id.title4);
            rl1 = view.findViewById(R.id.rl1);
            rl2 = view.findViewById(R.id.rl2);
            rl3 = view.findViewById(R.id.rl3);
            rl4 = view.findViewById(R.id.rl4);
            imageViewShare = view.findViewById(R.id.imageViewShare);

            // Direct mode: only the first leg line opens a route search, and the other three lines
            // are explicitly left without a tap action.
            if (isDirectBuses == 1) {
                rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than at construction, so it
                        // matches the row this holder currently shows. It indexes the lists
                        // directly, because index 0 belongs to the header.
                        int position = getLayoutPosition();
                        setOnClickListener(position, 1);
                    }
                });
                imageViewShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        sendWhatsUpData(position, 1);
                    }
                });
                rl2.setOnClickListener(null);
                rl3.setOnClickListener(null);
                rl4.setOnClickListener(null);
            } else if (isDirectBuses == 2) {
                rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        setOnClickListener(position, 1);
                    }
                });
                rl2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        setOnClickListener(position, 2);
                    }
                });
                rl3.setOnClickListener(null);
                rl4.setOnClickListener(null);
                imageViewShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        sendWhatsUpData(position, 2);
                    }
                });
            }
        }
    }

    // Only position 0 gets view type 0, which is the header row
    @Override
    public int getItemViewType(int position) {
        // Because the position itself is returned, every row gets its own view type, so a row
        // holder is only ever rebound to the position it was created for.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType equals the position, so 0 inflates the header layout and every other value
        // inflates a route row.
        if (viewType == 0) {
            View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_with_title, parent, false);
            return new MyViewHolder1(itemView1);
        } else {
            View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_with_image_response, parent, false);
            return new MyViewHolder(itemView2);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {
            MyViewHolder1 myViewHolder1 = (MyViewHolder1) holder;
            // Example with SNAME "ISBT": "From: " fills 0–5, the name fills 6–9 and the space is
            // 10. The newline, six spaces and "To:" then occupy 11–20, and a space follows before
            // DNAME.
            SpannableString spannableString = new SpannableString("From: " + SNAME + " " + "\n      To: " + DNAME);
            // The whole text is made black and bold first, and the colorPrimary spans added
            // afterwards mark the two labels.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, spannableString.length(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
            // Range 0–5 covers "From:". The second range starts at SNAME.length()+7, just past the
            // name and its trailing space, and runs 10 characters over the line break, the
            // indentation and "To:". With "ISBT" that is 11 to 21.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), SNAME.length() + 7, SNAME.length() + 17, 0);
            myViewHolder1.txtFindRoutes.setText(spannableString, TextView.BufferType.SPANNABLE);

            // Index 0 of bus1_list stands for this header row, so the route count is one less than
            // its size: a list of 4 reports 3 results.
            int result = (bus1_list.size()) - 1;
            myViewHolder1.tvResultFound.setText("\uD83D\uDE8C  Result found: " + result);
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Direct mode uses two lines, the bus to take and the destination, and hides rl3 and
            // rl4.
            if (isDirectBuses == 1) {
                myViewHolder.rl1.setVisibility(View.VISIBLE);
                myViewHolder.rl2.setVisibility(View.VISIBLE);
                myViewHolder.rl3.setVisibility(View.GONE);
                myViewHolder.rl4.setVisibility(View.GONE);

                // The bus number is trimmed both for its length and for the text, so the spans
                // cover exactly the number. "Take Bus No. " is 13 characters, so bus "534" gets
                // spans over 13 to 16.
                int lenquery1 = bus1_list.get(position).toString().trim().length();
                String title1 = "Take Bus No. " + bus1_list.get(position).toString().trim();
                SpannableString spannableString = new SpannableString(title1);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
                spannableString.setSpan(relativeSizeSpan, 13, 13 + lenquery1, 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 13, 13 + lenquery1, 0);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 13, 13 + lenquery1, 0);
                myViewHolder.title1.setText(spannableString, TextView.BufferType.SPANNABLE);

                String title2 = "You will reach " + DNAME.toString().trim();
                myViewHolder.title2.setText(title2);

            } else if (isDirectBuses == 2) {
                // One-change mode shows three lines: the first bus, the change with its stop from
                // bus_changeAt, then the destination.
                myViewHolder.rl1.setVisibility(View.VISIBLE);
                myViewHolder.rl2.setVisibility(View.VISIBLE);
                myViewHolder.rl3.setVisibility(View.VISIBLE);
                myViewHolder.rl4.setVisibility(View.GONE);

                int lenquery1 = bus1_list.get(position).toString().trim().length();
                String title1 = "Take Bus No. " + bus1_list.get(position).toString().trim();
                SpannableString spannableString = new SpannableString(title1);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
                spannableString.setSpan(relativeSizeSpan, 13, 13 + lenquery1, 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 13, 13 + lenquery1, 0);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)), 13, 13 + lenquery1, 0);
                myViewHolder.title1.setText(spannableString, TextView.BufferType.SPANNABLE);

                // "Change to Bus No. " is 18 characters, so the spans start at 18 and cover only
                // the trimmed second bus number, leaving " at " and the stop unstyled.
                int lenquery2 = bus2_list.get(position).toString().trim().length();
                String title2 = "Change to Bus No. " + bus2_list.get(position).toString().trim() + " at " + bus_changeAt.get(position).toString().trim();
                SpannableString spannableString2 = new SpannableString(title2);
                RelativeSizeSpan relativeSizeSpan2 = new RelativeSizeSpan(1.1f);
                spannableString2.setSpan(relativeSizeSpan2, 18, 18 + lenquery2, 0);
                spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 18, 18 + lenquery2, 0);
                spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)), 18, 18 + lenquery2, 0);
                myViewHolder.title2.setText(spannableString2, TextView.BufferType.SPANNABLE);

                String title3 = "You will reach " + DNAME.toString().trim();
                myViewHolder.title3.setText(title3);

            } else {
                // Any other mode value shows all four lines for two changes. This branch reads
                // bus_changeAt_2 and bus_changeAt_3 instead of bus_changeAt, so those lists must
                // be filled at least as long as bus1_list.
                myViewHolder.rl1.setVisibility(View.VISIBLE);
                myViewHolder.rl2.setVisibility(View.VISIBLE);
                myViewHolder.rl3.setVisibility(View.VISIBLE);
                myViewHolder.rl4.setVisibility(View.VISIBLE);

                int lenquery1 = bus1_list.get(position).toString().trim().length();
                String title1 = "Take Bus No. " + bus1_list.get(position).toString().trim();
                SpannableString spannableString = new SpannableString(title1);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
                spannableString.setSpan(relativeSizeSpan, 13, 13 + lenquery1, 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 13, 13 + lenquery1, 0);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)), 13, 13 + lenquery1, 0);
                myViewHolder.title1.setText(spannableString, TextView.BufferType.SPANNABLE);

                int lenquery2 = bus2_list.get(position).toString().trim().length();
                String title2 = "Change to Bus No. " + bus2_list.get(position).toString().trim() + " at " + bus_changeAt_2.get(position).toString().trim();
                SpannableString spannableString2 = new SpannableString(title2);
                RelativeSizeSpan relativeSizeSpan2 = new RelativeSizeSpan(1.1f);
                spannableString2.setSpan(relativeSizeSpan2, 18, 18 + lenquery2, 0);
                spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 18, 18 + lenquery2, 0);
                spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)), 18, 18 + lenquery2, 0);
                myViewHolder.title2.setText(spannableString2, TextView.BufferType.SPANNABLE);

                // The third leg uses the same 18-character offset as the second, with bus3_list
                // and bus_changeAt_3 read at the same position.
                int lenquery3 = bus3_list.get(position).toString().trim().length();
                String title3 = "Change to Bus No. " + bus3_list.get(position).toString().trim() + " at " + bus_changeAt_3.get(position).toString().trim();
                SpannableString spannableString3 = new SpannableString(title3);
                RelativeSizeSpan relativeSizeSpan3 = new RelativeSizeSpan(1.1f);
                spannableString3.setSpan(relativeSizeSpan3, 18, 18 + lenquery3, 0);
                spannableString3.setSpan(new StyleSpan(Typeface.BOLD), 18, 18 + lenquery3, 0);
                spannableString3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)), 18, 18 + lenquery3, 0);
                myViewHolder.title3.setText(spannableString3, TextView.BufferType.SPANNABLE);

                String title4 = "You will reach " + DNAME.toString().trim();
                myViewHolder.title4.setText(title4);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header, since index 0 of bus1_list is reserved for it. An empty
        // list shows no rows at all, not even the header.
        return bus1_list.size();
    }

    /**
     * Builds plain text for the route at this position: a header with source and destination, the
     * first bus and the destination line. Any key other than 1 also adds the change line from
     * bus_changeAt. The text is handed to CUtils.shareContentData with
     * CGlobalVariables.whatsUpPackageName. DNAME is used untrimmed here, unlike in the rows.
     */
    private void sendWhatsUpData(int position, int key) {

        String shareBody;
        String takeBus;
        String changeBus = "";
        String reachBus = "";
        String head = "";

        if (key == 1) {
            takeBus = "\uD83D\uDC49  Take Bus No. " + bus1_list.get(position).toString().trim() + "\n";
        } else {
            takeBus = "\uD83D\uDC49  Take Bus No. " + bus1_list.get(position).toString().trim() + "\n";
            changeBus = "\uD83D\uDC49  Change to Bus No. " + bus2_list.get(position).toString().trim() + " at " + bus_changeAt.get(position).toString().trim() + "\n";
        }

        reachBus = "\uD83D\uDC49  You will reach " + DNAME + "\n";
        head = "\uD83D\uDE8C  From: " + SNAME + " " + "\n      To: " + DNAME + "\n\n";
        shareBody = head + (takeBus + changeBus + reachBus);
        CUtils.shareContentData(this.context, shareBody, CGlobalVariables.whatsUpPackageName);
    }

    /**
     * Opens SearchBusRoute for one leg of the route: key 1 sends the first bus and any other key
     * sends the second. The number goes under CGlobalVariables.bus_number_intent without trimming,
     * unlike the displayed text, so any whitespace from the list reaches the next screen.
     */
    private void setOnClickListener(int position, int key) {

        String busNo = "";
        if (key == 1) {
            busNo = bus1_list.get(position).toString();
        } else {
            busNo = bus2_list.get(position).toString();
        }

        Intent intent = new Intent(context, SearchBusRoute.class);
        intent.putExtra(CGlobalVariables.bus_number_intent, busNo);
        context.startActivity(intent);
    }


}

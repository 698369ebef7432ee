/*
 * Renders a computed metro route, a list of MetroRouteDTO stops in travel order, as RecyclerView
 * rows and builds share text from the same rows. Each bind looks at the neighbours of a junction
 * stop to decide whether the row is a line change or a plain stop. A line change shows the new
 * line and direction; a plain stop shows its line colour and running number. The text for each
 * bound row is stored by position in shareList, which shareData later numbers and sends. Rows
 * named "Ashok Park Main Mirror" are collapsed, left out of the numbering and dropped from the
 * shared text, and tapping any other row except the pathway opens MetroInfoDetails.
 */
package com.tormero.delhibus.metro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormero.delhibus.R;
import com.tormero.delhibus.metro.act.MetroInfoDetails;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.search.metrocore.util.Line;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;

import java.util.LinkedList;
import java.util.List;

public class MetroRouteRecyclerAdapterClass extends RecyclerView.Adapter<MetroRouteRecyclerAdapterClass.MyViewHolder> {

    /**
     * Route in travel order. Row positions index straight into it, and stationTowards treats items
     * 0 and 1 as the start of the trip.
     */
    private LinkedList<MetroRouteDTO> listMetroDetails;
    private Context context;

    /**
     * Share text per row position, filled only as rows are bound, so it covers just the rows bound
     * so far.
     */
    private List<String> shareList = new LinkedList<>();

    public MetroRouteRecyclerAdapterClass(LinkedList<MetroRouteDTO> listMetroDetails, Context context) {
        this.listMetroDetails = listMetroDetails;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_metro_route_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final MetroRouteDTO metroRouteDTO = listMetroDetails.get(position);

        // Holders are recycled, so the height is set on every bind. Zero hides the mirror row
        // without removing it from the list, and WRAP_CONTENT restores a reused holder.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        if (metroRouteDTO.getStationName().equalsIgnoreCase("Ashok Park Main Mirror")) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.itemView.setLayoutParams(layoutParams);

        boolean blnChangePlatform = false;
        MetroRouteDTO immediatePrevStation = null;
        MetroRouteDTO prevStation = null;
        MetroRouteDTO immediateNextStation = null;
        MetroRouteDTO nextStation = null;
        String stationName;
        if (metroRouteDTO.isJunction()) {
            // Scans backwards: immediatePrevStation is the item right before, junction or not, and
            // prevStation is the nearest non-junction. For [A, J1, J2, B] bound at J2, this gives
            // J1 and A, and the forward scan gives B for both next fields.
            int index = position - 1;
            while (index >= 0) {
                if (index == position - 1) {
                    immediatePrevStation = listMetroDetails.get(index);
                }
                if (!listMetroDetails.get(index).isJunction()) {
                    prevStation = listMetroDetails.get(index);
                    break;
                }
                index--;
            }
            index = position + 1;
            while (index < listMetroDetails.size()) {
                if (index == position + 1) {
                    immediateNextStation = listMetroDetails.get(index);
                }
                if (!listMetroDetails.get(index).isJunction()) {
                    nextStation = listMetroDetails.get(index);
                    break;
                }
                index++;
            }

            // A line change happens when the line before the junction differs from the line right after it
            if (immediateNextStation != null) {
                // Only the first line of each DTO is compared, and only when the item after the
                // junction is not itself a junction.
                if (prevStation != null && prevStation.getLine().get(0).getLine() != immediateNextStation.getLine().get(0).getLine()
                        && !immediateNextStation.isJunction()) {
                    blnChangePlatform = true;
                } else if (immediatePrevStation != null) {
                    // These fixed station pairs, in either order, count as a line change even when
                    // the first test fails, so the change row is shown at those junctions.
                    if ((immediatePrevStation.getStationName().equalsIgnoreCase("Laxmi Nagar")
                            && immediateNextStation.getStationName().equalsIgnoreCase("Akshardham")) ||
                            (immediatePrevStation.getStationName().equalsIgnoreCase("Akshardham")
                                    && immediateNextStation.getStationName().equalsIgnoreCase("Laxmi Nagar"))) {
                        blnChangePlatform = true;
                    }
                    if ((immediatePrevStation.getStationName().equalsIgnoreCase("Satguru Ram Singh Marg")
                            && immediateNextStation.getStationName().equalsIgnoreCase("Ashok Park Main Mirror")) ||
                            (immediatePrevStation.getStationName().equalsIgnoreCase("Ashok Park Main Mirror")
                                    && immediateNextStation.getStationName().equalsIgnoreCase("Satguru Ram Singh Marg"))) {
                        blnChangePlatform = true;
                    }
                }
            }
        }

        holder.stationName.setText(metroRouteDTO.getStationName());
        // Collects this row's share text: the name, then one line per label, each starting with "
        // -> ".
        stationName = metroRouteDTO.getStationName() + "\n";

        // Colours and visibilities are set on both branches, because a recycled holder may carry
        // the other branch's state.
        holder.stationName.setTextColor(context.getResources().getColor(R.color.black));

        if (!blnChangePlatform) {
            holder.imgView.setVisibility(View.GONE);
            holder.imgViewTrack.setVisibility(View.VISIBLE);
            holder.imgViewTrackStationNumber.setVisibility(View.VISIBLE);
            holder.imgViewTrack.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line));
            if (metroRouteDTO.isJunction()) {
                holder.tvLine.setText("Junction");
                stationName += " -> Junction" + "\n";
                if (prevStation != null) {
                    // A junction takes the colour of the line it was reached on, otherwise the
                    // line it leads to, otherwise its own first line.
                    holder.imgViewTrackStationNumber.setBackground(context.getResources().getDrawable(CUtils.getColorByLine(prevStation.getLine().get(0).getLine())));
                } else if (nextStation != null) {
                    holder.imgViewTrackStationNumber.setBackground(context.getResources().getDrawable(CUtils.getColorByLine(nextStation.getLine().get(0).getLine())));
                } else {
                    holder.imgViewTrackStationNumber.setBackground(context.getResources().getDrawable(CUtils.getColorByLine(metroRouteDTO.getLine().get(0).getLine())));
                }
            } else {

                String lineName = CUtils.getLineName(metroRouteDTO.getLine().get(0).getLine());
                holder.tvLine.setText(lineName);
                stationName += " -> " + lineName + "\n";
                holder.imgViewTrackStationNumber.setBackground(context.getResources().getDrawable(CUtils.getColorByLine(metroRouteDTO.getLine().get(0).getLine())));
            }
            // The running number comes from getStationSequenceNumber, which skips the collapsed
            // mirror row.
            holder.imgViewTrackStationNumber.setText("" + getStationSequenceNumber(position));
            holder.tvLine.setTextColor(context.getResources().getColor(R.color.black));
            // towards code
            if (position == 0) {
                String towards = stationTowards(metroRouteDTO, position);
                holder.tvTowards.setText(towards);
                stationName += " -> " + towards + "\n";
            } else {
                holder.tvTowards.setText("");
            }

            // The pathway row hides the track and number and reads the item after it, so it must
            // not be the last item. That next station picks the Aqua or Blue wording and colour.
            if (metroRouteDTO.getStationName().equalsIgnoreCase("300 m External Pathway")) {

                holder.imgViewTrack.setVisibility(View.INVISIBLE);
                holder.imgViewTrackStationNumber.setVisibility(View.GONE);
                MetroRouteDTO nextMetroRouteDTO = listMetroDetails.get(position + 1);
                if (nextMetroRouteDTO.getStationName().equalsIgnoreCase("Noida Sector 51")) {
                    holder.tvLine.setText("Walk or Take eRickshaw to Noida Sector 51");
                    stationName += " -> Walk or Take eRickshaw to Noida Sector 51" + "\n";
                    holder.tvLine.setTextColor(context.getResources().getColor(R.color.aqua));
                    holder.tvTowards.setText("Towards Aqua Line");
                    stationName += " -> Towards Aqua Line" + "\n";
                } else {
                    holder.tvLine.setText("Walk or Take eRickshaw to Noida Sector 52");
                    stationName += " -> Walk or Take eRickshaw to Noida Sector 52" + "\n";
                    holder.tvLine.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.tvTowards.setText("Towards Blue Line");
                    stationName += " -> Towards Blue Line" + "\n";
                }

            } else {
                holder.imgViewTrack.setVisibility(View.VISIBLE);
                holder.imgViewTrackStationNumber.setVisibility(View.VISIBLE);
            }
        } else {
            // On a change row the change icon replaces the track, and its labels describe
            // immediateNextStation, the first stop on the new line.
            holder.imgView.setVisibility(View.VISIBLE);
            holder.imgViewTrack.setVisibility(View.GONE);
            holder.imgViewTrackStationNumber.setVisibility(View.GONE);
            if (immediateNextStation != null) {
                CUtils.setColorLineChange(context, holder.imgView, immediateNextStation.getLine().get(0).getLine());
                // A change onto the line named "Aqua Line" is shown as an exit to the external
                // pathway rather than an in-station change.
                if (CUtils.getLineName(immediateNextStation.getLine().get(0).getLine()).equalsIgnoreCase("Aqua Line")) {
                    holder.tvLine.setText("Exit station, Take 300 m External Pathway to Noida Sector 51");
                    stationName += " -> Exit station, Take 300 m External Pathway to Noida Sector 51" + "\n";
                } else {
                    String lineName = "Change to " + CUtils.getLineName(immediateNextStation.getLine().get(0).getLine());
                    holder.tvLine.setText(lineName);
                    stationName += " -> " + lineName + "\n";
                }
                holder.tvLine.setTextColor(context.getResources().getColor(CUtils.getColorByLine(immediateNextStation.getLine().get(0).getLine())));
                String immediateNextStationName = immediateNextStation.getStationName();

                // The towards map is keyed by the next station's name. Its value holds two parts
                // split on "~", shown second part first, so "P~Q" becomes "Towards Q (P)". With no
                // matching key, the new line's name is used.
                if (metroRouteDTO.getTowards().containsKey(immediateNextStationName)) {
                    String towardsStationName[] = metroRouteDTO.getTowards().get(immediateNextStationName).split("~");
                    String output = "Towards " + towardsStationName[1].trim() + " (" + towardsStationName[0].trim() + ")";
                    holder.tvTowards.setText(output);
                    stationName += " -> " + output + "\n";
                } else {
                    String output = "Towards " + CUtils.getLineName(immediateNextStation.getLine().get(0).getLine());
                    holder.tvTowards.setText(output);
                    stationName += " -> " + output + "\n";
                }
            }
        }
        // Rebinding a row overwrites its entry rather than appending a duplicate. A row bound
        // before earlier ones leaves their entries empty until they are bound.
        while (shareList.size() < position) shareList.add("");
        // For example, binding position 3 into an empty list adds three empty entries and then
        // adds at index 3; binding it again replaces that entry.
        if (position < shareList.size()) {
            shareList.set(position, stationName);
        } else {
            shareList.add(position, stationName);
        }
    }


    /**
     * Direction is inferred from the sequence numbers of items 0 and 1: a falling number gives the
     * line's from end, a rising one its to end. Blue and green lines are handled by
     * getTowardsBlueOrGreenLine. With fewer than two items the result is an empty string.
     */
    private String stationTowards(MetroRouteDTO metroRouteDTO, int position) {

        String towards = "";

        Integer currentStationSequenceNumber = metroRouteDTO.getSequence();
        Integer nextStationSequenceNumber = null;

        if (listMetroDetails.size() > 1) {
            nextStationSequenceNumber = listMetroDetails.get(1).getSequence();

            if (!metroRouteDTO.isJunction()) {
                if (metroRouteDTO.getLine().get(0).getLine() == Line.BLUE || metroRouteDTO.getLine().get(0).getLine() == Line.GREEN) {

                    towards = getTowardsBlueOrGreenLine(metroRouteDTO, currentStationSequenceNumber, nextStationSequenceNumber);
                } else {
                    if (currentStationSequenceNumber > nextStationSequenceNumber) {
                        towards = "Towards  " + metroRouteDTO.getLine().get(0).getFrom();
                    } else {
                        towards = "Towards  " + metroRouteDTO.getLine().get(0).getTo();
                    }
                }
            } else {
                // A junction at the start takes its line from the first non-junction after it, but
                // the direction still comes from items 0 and 1. If no such item is found, the
                // junction's own first line is used.
                int indexPosition = position + 1;

                MetroRouteDTO currentMetroRouteDTO = null;
                while (indexPosition < listMetroDetails.size()) {
                    if (!listMetroDetails.get(indexPosition).isJunction()) {
                        currentMetroRouteDTO = listMetroDetails.get(indexPosition);
                        break;
                    }
                    indexPosition++;
                }
                if (currentMetroRouteDTO != null) {
                    if (currentMetroRouteDTO.getLine().get(0).getLine() == Line.BLUE || currentMetroRouteDTO.getLine().get(0).getLine() == Line.GREEN) {
                        towards = getTowardsBlueOrGreenLine(currentMetroRouteDTO, currentStationSequenceNumber, nextStationSequenceNumber);
                    } else {
                        if (currentStationSequenceNumber > nextStationSequenceNumber) {
                            towards = "Towards  " + currentMetroRouteDTO.getLine().get(0).getFrom();
                        } else {
                            towards = "Towards  " + currentMetroRouteDTO.getLine().get(0).getTo();
                        }
                    }
                } else {
                    if (currentStationSequenceNumber > nextStationSequenceNumber) {
                        towards = "Towards  " + metroRouteDTO.getLine().get(0).getFrom();
                    } else {
                        towards = "Towards  " + metroRouteDTO.getLine().get(0).getTo();
                    }
                }
            }
        }
        return towards;
    }

    /**
     * A rising sequence gives the line's to end. A falling sequence picks an end by which stations
     * the route passes. On blue, Yamuna Bank with Laxmi Nagar gives Vaishali, Yamuna Bank alone
     * gives Noida Electronic City, and neither names both ends. Green does the same with Ashok
     * Park Main and Satguru Ram Singh Marg. Any other line gives just "Towards ".
     */
    private String getTowardsBlueOrGreenLine(MetroRouteDTO metroRouteDTO, Integer currentStationSequenceNumber, Integer nextStationSequenceNumber) {
        String towards;
        if (metroRouteDTO.getLine().get(0).getLine() == Line.BLUE) {
            if (currentStationSequenceNumber < nextStationSequenceNumber) {
                towards = "Towards  " + metroRouteDTO.getLine().get(0).getTo();
            } else {
                // The lookup builds a DTO holding only a station name, so contains relies on
                // MetroRouteDTO.equals matching route entries by that name.
                MetroRouteDTO metroRouteDTOYamunaBank = new MetroRouteDTO();
                metroRouteDTOYamunaBank.setStationName("Yamuna Bank");
                if (listMetroDetails.contains(metroRouteDTOYamunaBank)) {
                    MetroRouteDTO metroRouteDTOLaxmiNagar = new MetroRouteDTO();
                    metroRouteDTOLaxmiNagar.setStationName("Laxmi Nagar");
                    if (listMetroDetails.contains(metroRouteDTOLaxmiNagar)) {
                        towards = "Towards  Vaishali";
                    } else {
                        towards = "Towards  Noida Electronic City";
                    }
                } else {
                    towards = "Towards  Vaishali / Noida Electronic City";
                }
            }
        } else if (metroRouteDTO.getLine().get(0).getLine() == Line.GREEN) {
            if (currentStationSequenceNumber < nextStationSequenceNumber) {
                towards = "Towards  " + metroRouteDTO.getLine().get(0).getTo();
            } else {
                MetroRouteDTO metroRouteDTOAshokParkMain = new MetroRouteDTO();
                metroRouteDTOAshokParkMain.setStationName("Ashok Park Main");
                if (listMetroDetails.contains(metroRouteDTOAshokParkMain)) {
                    MetroRouteDTO metroRouteDTOSatguruRamSinghMarg = new MetroRouteDTO();
                    metroRouteDTOSatguruRamSinghMarg.setStationName("Satguru Ram Singh Marg");
                    if (listMetroDetails.contains(metroRouteDTOSatguruRamSinghMarg)) {
                        towards = "Towards  Kirti Nagar";
                    } else {
                        towards = "Towards  Inderlok";
                    }
                } else {
                    towards = "Towards  Inderlok / Kirti Nagar";
                }
            }
        } else {
            towards = "Towards ";
        }
        return towards;
    }

    /**
     * Gives 1-based numbers, one less for rows after the mirror entry, since that row is hidden.
     * With the mirror at index 4, position 3 shows 4 and position 5 shows 5.
     */
    private int getStationSequenceNumber(int position) {
        MetroRouteDTO metroRouteDTO = new MetroRouteDTO();
        metroRouteDTO.setStationName("Ashok Park Main Mirror");
        if (listMetroDetails.contains(metroRouteDTO)) {
            int indexPosition = listMetroDetails.indexOf(metroRouteDTO);
            if (position > indexPosition) {
                return position;
            } else {
                return position + 1;
            }
        } else {
            return position + 1;
        }
    }

    @Override
    public int getItemCount() {
        return listMetroDetails.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView stationName, imgViewTrackStationNumber, tvLine, tvTowards;
        public ImageView imgView, imgViewTrack;
        public RelativeLayout relParentLay;

        public MyViewHolder(View view) {
            super(view);
            stationName = view.findViewById(R.id.stationName);
            imgViewTrackStationNumber = view.findViewById(R.id.imgViewTrackStationNumber);
            tvLine = view.findViewById(R.id.tvLine);
            tvTowards = view.findViewById(R.id.tvTowards);
            imgView = view.findViewById(R.id.imgView);
            imgViewTrack = view.findViewById(R.id.imgViewTrack);
            relParentLay = view.findViewById(R.id.relParentLay);
            // The listener is set once per holder and reads getAdapterPosition at click time, so a
            // recycled holder opens its current item. Pathway rows do nothing on click.
            relParentLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MetroRouteDTO metroRouteDTO = listMetroDetails.get(getAdapterPosition());
                    if (!metroRouteDTO.getStationName().equalsIgnoreCase("300 m External Pathway")) {
                        sendToMetroInfoDetails(metroRouteDTO);
                    }
                }
            });
        }
    }

    /**
     * The DTO travels as an Intent extra, so it must be Serializable or Parcelable.
     */
    private void sendToMetroInfoDetails(MetroRouteDTO metroRouteDTO) {
        Intent intent = new Intent(context, MetroInfoDetails.class);
        intent.putExtra("stationDetails", metroRouteDTO);
        context.startActivity(intent);
    }

    /**
     * Appends each stored row to the caller's header as a numbered entry with a fixed marker.
     * Entries containing the mirror name are skipped and do not advance the count, so the
     * numbering stays consecutive. The finished text is printed and then shared through
     * CUtils.shareContentData.
     */
    public void shareData(String data) {
        int count = 0;
        for (String singleData : shareList) {
            if (!singleData.contains("Ashok Park Main Mirror")) {
                data += ++count + ". \uD83D\uDC49 " + singleData;
            }
        }
        System.out.println(data);
        CUtils.shareContentData(context, data, CGlobalVariables.whatsUpPackageName);
    }
}

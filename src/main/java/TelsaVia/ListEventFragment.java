/*
 * Shows one month of events as a list of day headers followed by that day's events. Categories
 * listed in Config's filter are left out. onResume calls filtrer_event, which rebuilds ltlist in
 * place. The adapter shares that same list and is notified afterwards. Rows open DetailActivity
 * for the tapped event, and an empty month shows a hint instead.
 */
package TelsaVia;

import Manager.UtilManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.melmeza.mason.DetailActivity;
import fr.melmeza.mason.R;
import fr.melmeza.recup.Config;
import fr.melmeza.recup.Event;
import fr.melmeza.recup.ListEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class ListEventFragment extends Fragment {
	public static final String DATE = "date";
	/**
	 * Category names whose events are hidden, read from Config each time the view is created.
	 */
	private ArrayList<String> event_filtre;
	/**
	 * Month key from the DATE argument, used to look up this page's days in ListEvent's map.
	 */
	private String cle_mois;
	private StableArrayAdapter adapter;
	/**
	 * This list object is shared with the adapter, so it must be cleared and refilled rather than
	 * replaced.
	 */
	private LinkedList<InList> ltlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.frag,
				container, false);
		setHasOptionsMenu(true);
		event_filtre=Config.getInstance().getFiltre();
		cle_mois=getArguments().getString(DATE);
		ListView listview = new ListView(getActivity());
		// Starts empty and is only filled when onResume runs.
		ltlist=new LinkedList<>();
		adapter = new StableArrayAdapter(getActivity(),R.layout.eventligne, ltlist);	
		listview.setAdapter(adapter);
		listview.setBackgroundColor(this.getResources().getColor(R.color.blanc));
		rootView.addView(listview);
		return rootView;
	}

	private class StableArrayAdapter extends ArrayAdapter<String> {
		LinkedList<InList> lt;
		Context context;

		public StableArrayAdapter(Context context, int textViewResourceId,
				LinkedList<InList> liste) {
			super(context, textViewResourceId);
			this.context=context;
			this.lt = liste;
		}

		/**
		 * Reports 1 for an empty list so that one placeholder row is drawn.
		 */
		public int getCount() {
			return (lt.size() == 0 ? 1 : lt.size());
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView=null;
			// filtrer_event only ever produces an empty list or at least a header plus one event.
			// A count of 1 therefore only means the placeholder.
			if(getCount()==1){
				TextView tv=new TextView(context);
				tv.setText("Pas d'événements ce mois-ci, appuyer sur options pour changer le filtre");
				tv.setTextSize(22f);
				tv.setGravity(Gravity.CENTER);
				rowView=tv;
			}
			else if (lt.get(position).isEvent()){
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.eventligne, parent, false);
				final Event tmp=(Event) lt.get(position);
				TextView textView = (TextView) rowView.findViewById(R.id.titre);
				TextView desc = (TextView) rowView.findViewById(R.id.description);
				TextView date = (TextView) rowView.findViewById(R.id.date);
				ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
				textView.setText(tmp.getTitre());
				if(tmp.getHeure().length()<2)
					date.setVisibility(View.GONE);
				else
					date.setText(tmp.getHeure());
				RelativeLayout rl=(RelativeLayout)rowView.findViewById(R.id.border);
				// getCouleur must be a string Color.parseColor accepts, such as "#RRGGBB";
				// otherwise it throws IllegalArgumentException.
				rl.setBackgroundColor(Color.parseColor(tmp.getCouleur()));
				desc.setText(tmp.getDescription());
				imageView.setImageBitmap(tmp.getImage());

				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(context, DetailActivity.class);
						Bundle b = new Bundle();
						// The detail screen receives the event id under "festivalId".
						b.putInt("festivalId", tmp.getId());
						intent.putExtras(b);
						startActivity(intent);
					}
				});
			}
			else {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.bandeau_date, parent, false);
				TextView tv=(TextView) rowView.findViewById(R.id.bandeau);
				DateList tmp=(DateList) lt.get(position);
				// The header reuses the UtilManager singleton, so setDate must run before the day,
				// day-of-month and month getters read it. Day 1 gets the "er" suffix, giving
				// "<jour> 1er <mois>".
				UtilManager.getInstance().setDate(tmp.getDate());
				if (UtilManager.getInstance().getJourDuMois()==1)
					tv.setText(UtilManager.getInstance().getjour()+" "+UtilManager.getInstance().getJourDuMois()+"er "+UtilManager.getInstance().getMois());
				else
					tv.setText(UtilManager.getInstance().getjour()+" "+UtilManager.getInstance().getJourDuMois()+" "+UtilManager.getInstance().getMois());
			}
			return rowView;
		}

	}

	/**
	 * Rebuilds ltlist for month key cle_mois. Days come in ascending string order; each day adds a
	 * header, then events whose category is not filtered out.
	 */
	private void filtrer_event() {
		// cle_mois must be a key of the month map. A missing key gives null here, and the TreeMap
		// copy then throws NullPointerException.
		Map<String,LinkedList<Event>> lt=ListEvent.getInstance().getMp().get(cle_mois);
		TreeMap<String, LinkedList<Event>> lttri = new TreeMap<String, LinkedList<Event>>(lt);
		Iterator<String> itr=lttri.keySet().iterator();
		ltlist.clear();
		boolean add_date=false;
		while (itr.hasNext()){
			String key = itr.next(); 
			// The header is added before its events are checked, then removed by removeLast if
			// none pass the filter. For example, a day whose two events are both in filtered
			// categories leaves no header.
			ltlist.add(new DateList(key));
			LinkedList<Event> tmpliste=lt.get(key);
			for (int i=0;i<tmpliste.size();i++){
				if (!event_filtre.contains(tmpliste.get(i).getCat_nom())){
					ltlist.add(tmpliste.get(i));
					add_date=true;
				}
			}
			if (add_date==false){
				ltlist.removeLast();
			}
			add_date=false;
		}
		// A null check covers calls made before an adapter exists.
		if (adapter!=null){
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			}
	}

	/**
	 * Rebuilding on every resume means the list reflects the current data each time the page
	 * becomes visible again.
	 */
	public void onResume() {
		super.onResume();
		filtrer_event();
	}
}

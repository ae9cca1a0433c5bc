/*
 * Lists the current event's videos as thumbnail rows. For each video that has no thumbnail bitmap
 * yet, a GetImageTask is started. receiveImage ignores the bitmap it gets and only refreshes the
 * adapter, and each row reads its thumbnail from the Video object itself. Tapping a thumbnail
 * opens the video's code as a URI.
 */
package TelsaVia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import fr.melmeza.mason.DetailActivity;
import fr.melmeza.mason.R;
import fr.melmeza.recup.Event;
import fr.melmeza.recup.GetImageTask;
import fr.melmeza.recup.InfoRecup;
import fr.melmeza.recup.Receveur;
import fr.melmeza.recup.Video;

import java.util.LinkedList;

public class DetailVideoFragment extends Fragment implements Receveur {
	private Event event;
	private StableArrayAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.video, container, false);
		
		// Requires the host to be a DetailActivity, as in DetailEventFragment.
		event=((DetailActivity) getActivity()).getEvent();
		
		ListView listview = new ListView(getActivity());
		LinkedList<Video> ltvideo=event.getListeVideos();
		
		// Only videos still missing a thumbnail get a download, so recreating the fragment does
		// not refetch loaded ones.
		for (int i = 0; i < ltvideo.size(); i++) {
			if (ltvideo.get(i).getVignetteImage()==null){
				GetImageTask taskimage = new GetImageTask(ltvideo.get(i),this);
				taskimage.execute(ltvideo.get(i).getVignette());
			}
		}
		adapter=new StableArrayAdapter(getActivity(),R.layout.row_video, ltvideo);
		listview.setAdapter(adapter);
		listview.setBackgroundColor(this.getResources().getColor(R.color.blanc));
		rootView.addView(listview);
		return rootView;
	}

	/**
	 * The super constructor gets no data, so ArrayAdapter's own list stays empty. getCount and
	 * getItemId read ltvideo instead, and hasStableIds relies on each video's id_video.
	 */
	private class StableArrayAdapter extends ArrayAdapter<String> {
		LinkedList<Video> ltvideo;
		Context context;
		

		public StableArrayAdapter(Context context, int textViewResourceId,
				LinkedList<Video> tmp) {
			super(context, textViewResourceId);
			this.context=context;
			this.ltvideo = tmp;
		}

		public int getCount() {
			return ltvideo.size();
		}


		@Override
		public long getItemId(int position) {
			return ltvideo.get(position).getId_video();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is never reused.
			View rowView = inflater.inflate(R.layout.row_video, parent, false);
			ImageView im=(ImageView)rowView.findViewById(R.id.imagevideo);
			// Until its thumbnail arrives, a row stays blank and does not respond to taps.
			if (ltvideo.get(position).getVignetteImage()!=null){
				im.setImageBitmap(ltvideo.get(position).getVignetteImage());
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent videoIntent = new Intent(Intent.ACTION_VIEW);
						videoIntent.setData(Uri.parse(ltvideo.get(position).getCode()));
						startActivity(videoIntent);
					}
				});
			}
			return rowView;
		}
	}

	@Override
	public void receiveImage(Bitmap bmp) {
		// Invalidating and then signalling a change makes the list redraw every row, so newly
		// arrived thumbnails appear.
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
	}



	@Override
	public void receiveInfoRecup(InfoRecup recup) {
		
	}
}

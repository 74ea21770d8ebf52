/*
 * A fragment that shows a swipeable deck of suggested users and records a verdict on each one.
 * onCreateView asks AsyncSearchFriend for candidates using the stored id, token and, when
 * available, location. It then wires the deck and the close, heart and star buttons. Each exit
 * sends AsyncLike a status (2 for left, 1 for right, 3 for a starred right), removes the top card
 * and greys the buttons once the deck is empty. The list, adapter and buttons are static so that
 * the static EditImage and removeImage can reach them. Both of those methods need onCreateView to
 * have run first.
 */
package com.ralvolia.tarqeem;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvolia.tarqeem.Async.AsyncLike;
import com.ralvolia.tarqeem.Async.AsyncSearchFriend;
import com.ralvolia.tarqeem.SharedData.SharedDate;
import com.ralvolia.tarqeem.tindercard.FlingCardListener;
import com.ralvolia.tarqeem.tindercard.MyAppAdapter;
import com.ralvolia.tarqeem.tindercard.SwipeFlingAdapterView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class MainActivity extends Fragment implements FlingCardListener.ActionDownInterface {

		/**
		 * Shared by every instance, and created anew on each onCreateView.
		 */
		public static ArrayList<Data> al;
		public static MyAppAdapter myAppAdapter;
		public static ViewHolder viewHolder;
	/**
	 * Static so that the static EditImage and removeImage can swap their drawables.
	 */
	private  static ImageView star,heart,close,Profile,Refresh;

	private SwipeFlingAdapterView flingContainer;
	/**
	 * Params is built once per view and reused by the refresh button. LikeParams is replaced on
	 * every card exit.
	 */
	private List<NameValuePair> Params = new ArrayList<>(),
								LikeParams = new ArrayList<>();
	// The status that the next right exit sends: a like, or a star when the star button sent the card.
	private String rightStatus = "1";
    private GPSTracker gps;

	Context context;
	Activity activity;

		/**
		 * The context and activity passed in here are used for SharedDate, Picasso, GPSTracker and
		 * starting activities.
		 */
		@SuppressLint("ValidFragment")
		public MainActivity(Context context,Activity activity) {
				this.context = context;
				this.activity = activity;
		}

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

				View v = inflater.inflate(R.layout.activity_main, container, false);
				close = (ImageView) v.findViewById(R.id.close);
				heart = (ImageView) v.findViewById(R.id.heart);
				star = (ImageView) v.findViewById(R.id.star);
				Refresh = (ImageView) v.findViewById(R.id.refresh);
				Profile = (ImageView) v.findViewById(R.id.profile_image);
				Picasso.with(context).load(SharedDate.getInstance(context).getString("picture")).into(Profile);


		 		gps = new GPSTracker(context,activity);

				// Cleared first, as a view made again from the back stack reuses this fragment's Params.
				Params.clear();
				Params.add(new BasicNameValuePair("id", SharedDate.getInstance(activity).getString("id")));
				Params.add(new BasicNameValuePair("token", SharedDate.getInstance(activity).getString("token")));
				// last_id and status are fixed strings sent on every search.
				Params.add(new BasicNameValuePair("last_id", "1"));
				Params.add(new BasicNameValuePair("status", "0"));
                // Without a location, the search is still sent, with no latitude or longitude, and
                // the settings alert is shown.
                if(gps.canGetLocation()){
                    Params.add(new BasicNameValuePair("latitude", ""+gps.getLatitude()));
                    Params.add(new BasicNameValuePair("longitude", ""+gps.getLongitude()));
                }
                else
                {
                    gps.showSettingsAlert();
                }
				new AsyncSearchFriend().execute(Params);

				Refresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This resends the same Params, so the location captured when the view
							// was created is not updated.
							new AsyncSearchFriend().execute(Params);
						}
				});

				flingContainer = (SwipeFlingAdapterView) v.findViewById(R.id.frame);
				flingContainer.setActionDownListener(this);
				// al is the list handed to the adapter; both exit handlers treat index 0 as the top
				// card, reading it and then removing it. The buttons fly the top card out through them.
				al = new ArrayList<Data>();
				myAppAdapter = new MyAppAdapter(al, activity);
				flingContainer.setAdapter(myAppAdapter);
				flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
						@Override
						public void removeFirstObjectInAdapter() {
						}
						@Override
						public void onLeftCardExit(Object dataObject) {
                              Log.v("Left","0");
									// Each exit gives LikeParams a new list that carries a single
									// suggestion, so a task still sending an earlier one keeps its own.
									LikeParams = new ArrayList<>();
							LikeParams.add(new BasicNameValuePair("id", SharedDate.getInstance(context).getString("id")));
							LikeParams.add(new BasicNameValuePair("token", SharedDate.getInstance(context).getString("token")));
							LikeParams.add(new BasicNameValuePair("suggestion_id", ""+al.get(0).getUser_id()));
							// Status "2" marks a left exit.
							LikeParams.add(new BasicNameValuePair("status", "2"));
								new AsyncLike().execute(LikeParams);
								al.remove(0);
								myAppAdapter.notifyDataSetChanged();
								// After the last card leaves, the buttons switch to their disabled
								// drawables until EditImage refills the deck.
								if (al.size() <= 0){
										removeImage();
								}
						}

						@Override
						public void onRightCardExit(Object dataObject) {
                              Log.v("Left","0");
								LikeParams = new ArrayList<>();
							LikeParams.add(new BasicNameValuePair("id", SharedDate.getInstance(context).getString("id")));
							LikeParams.add(new BasicNameValuePair("token", SharedDate.getInstance(context).getString("token")));
							LikeParams.add(new BasicNameValuePair("suggestion_id", ""+al.get(0).getUser_id()));
							LikeParams.add(new BasicNameValuePair("status", rightStatus));
								// rightStatus is reset after being read, so a star affects only
								// the exit it triggered, and a later hand swipe to the right sends
								// "1".
								rightStatus = "1";
								new AsyncLike().execute(LikeParams);
								al.remove(0);
								myAppAdapter.notifyDataSetChanged();
								Log.d("Size", ""+al.size());
								if (al.size() <= 0){
										removeImage();
								}
						}

						@Override
						public void onAdapterAboutToEmpty(int itemsInAdapter) {
						}

						@Override
						public void onScroll(float scrollProgressPercent) {
								// A negative progress shows the right indicator at its magnitude
								// and a positive one shows the left indicator. For example, -0.4
								// gives the right indicator an alpha of 0.4 and the left an alpha
								// of 0. The card background is hidden either way.
								View view = flingContainer.getSelectedView();
								view.findViewById(R.id.background).setAlpha(0);
								view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
								view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
						}

				});


				flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
						@Override
						public void onItemClicked(int itemPosition, Object dataObject) {
								Log.d("User",""+al.get(itemPosition).getDescription()+""+al.get(itemPosition).getUser_id());
								// The static field is set before the start, so the started
								// userProfile screen can read the clicked card's id.
								userProfile.suggestion_id = al.get(itemPosition).getUser_id();
								Intent i = new Intent(context,userProfile.class);
								context.startActivity(i);
								flingContainer.getSelectedView().findViewById(R.id.background).setAlpha(0);
								myAppAdapter.notifyDataSetChanged();
						}
				});

				heart.setOnClickListener(new View.OnClickListener() {
						@Override
						@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
						public void onClick(View v) {
								// The guard keeps the top card listener from running on an empty
								// deck.
								if (al.size() > 0 ){
										flingContainer.getTopCardListener().selectRight();
								}


						}
				});
				close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                             if (al.size() > 0){
								 flingContainer.getTopCardListener().selectLeft();
							 }

						}
				});
				star.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if (al.size() > 0 ){
										// Setting "3" before flying the card right makes the right
										// exit handler send a star instead of a like.
										rightStatus = "3";
										flingContainer.getTopCardListener().selectRight();
								}
						}
				});

				return v;
		}

	/**
	 * Replaces al's contents in place rather than assigning a new list, because the adapter was
	 * given this same list object. It also restores the enabled drawables.
	 */
	public static void EditImage(List<Data> data){
			al.clear();
			al.addAll(data);
		myAppAdapter.notifyDataSetChanged();

		star.setImageResource(R.drawable.star);
		heart.setImageResource(R.drawable.heart);
		close.setImageResource(R.drawable.close);
	}

	public static void removeImage(){
		star.setImageResource(R.drawable.stardisa);
		heart.setImageResource(R.drawable.heartdisa);
		close.setImageResource(R.drawable.closedisa);
	}

	/**
	 * Only replaces viewHolder with a new, empty ViewHolder.
	 */
	public static void removeBackground(){

		viewHolder = new ViewHolder();
	}

		@Override
		public void onActionDownPerform() {
				Log.e("action","bingo");
		}

		public static class ViewHolder {
				/**
				 * Static, so a single value is shared by every ViewHolder instance.
				 */
				public static FrameLayout background;
				public TextView DataText,work;
				public ImageView cardImage;


		}
}
